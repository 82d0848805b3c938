/*
 * Mutable holder for a tours result, an error code and a list of tour items, both set through
 * setters after the no-argument constructor. toString prints both fields.
 */
package unnamed;

import java.util.List;

class ToursInternalTaskResponse {
    private String errorCode;
    private List<TourItem> itemList;

    public ToursInternalTaskResponse() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public List<TourItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<TourItem> itemList) {
        this.itemList = itemList;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ToursInternalTaskResponse{");
        sb.append("errorCode='").append(errorCode).append('\'');
        sb.append(", welraNixItemList=").append(itemList);
        sb.append('}');
        return sb.toString();
    }
}
