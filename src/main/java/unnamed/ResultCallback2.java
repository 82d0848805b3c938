package unnamed;

import java.util.List;

public interface ResultCallback2 {

    void onResults(List<WishListEvent> results);

    void onError(String errorMsg);
}
