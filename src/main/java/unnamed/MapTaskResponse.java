/*
 * Pairs a result code with an optional map of wish-list events keyed by string. When only a code
 * is given, the map stays null and getMap returns null.
 */
package unnamed;

import java.util.Map;

class MapTaskResponse {

    private ResultCode code;
    private Map<String, WishListEvent> map;

    public MapTaskResponse(ResultCode code, Map<String, WishListEvent> map) {
        this.code = code;
        this.map = map;
    }

    /**
     * The map is left null here, which marks a result that carries only a code.
     */
    public MapTaskResponse(ResultCode code) {
        this.code = code;
    }

    public ResultCode getCode() {
        return code;
    }

    public Map<String, WishListEvent> getMap() {
        return map;
    }



    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("InternalTaskResponse{");
        sb.append("code=").append(code);
        sb.append(", map=").append(map);
        sb.append('}');
        return sb.toString();
    }
}
