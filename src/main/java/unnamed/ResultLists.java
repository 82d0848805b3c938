package unnamed;

import java.util.List;

public class ResultLists {

    private List<WishListEvent> first;
    private List<WishListEvent> second;

    public ResultLists(List<WishListEvent> first, List<WishListEvent> second) {
        this.first = first;
        this.second = second;
    }

    public List<WishListEvent> getFirst() {
        return first;
    }

    public List<WishListEvent> getSecond() {
        return second;
    }
}
