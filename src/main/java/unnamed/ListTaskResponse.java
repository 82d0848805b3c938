/*
 * Pairs a result code with an optional list of wish-list events. When only a code is given, the
 * list stays null, so callers must check getList before they use it.
 */
package unnamed;

import java.util.List;

class ListTaskResponse {

    private ResultCode code;
    private List<WishListEvent> list;

    public ListTaskResponse(ResultCode code, List<WishListEvent> list) {
        this.code = code;
        this.list = list;
    }

    /**
     * The list is left null here, which marks a result that carries only a code.
     */
    public ListTaskResponse(ResultCode code) {
        this.code = code;
    }

    public ResultCode getCode() {
        return code;
    }

    public List<WishListEvent> getList() {
        return list;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InternalTaskResponse{");
        sb.append("code=").append(code);
        sb.append(", map=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
