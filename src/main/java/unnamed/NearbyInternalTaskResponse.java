/*
 * Mutable holder for a nearby-query result: an error code, the items found and a status code, all
 * set through setters after the no-argument constructor. toString prints the error code and items
 * but leaves out the status code.
 */
package unnamed;

import java.util.List;

class NearbyInternalTaskResponse {
    private String errorCode;
    private List<WishListEvent> itemList;
    private int statusCode;

    public NearbyInternalTaskResponse() {
    }

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public List<WishListEvent> getItemList() {
        return itemList;
    }

    public void setItemList(List<WishListEvent> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("NearbyInternalTaskResponse{");
        sb.append("errorCode='").append(errorCode).append('\'');
        sb.append(", welraNixItemList=").append(itemList);
        sb.append('}');
        return sb.toString();
    }
}
