/*
 * Carries only an error message. It stays null when the tags were fetched and saved, and
 * TagsLoadTask reads that as success.
 */
package unnamed;

class TagsResponse {

    private String errorCode;

    public TagsResponse() {
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    @Override
    public String toString() {
        final StringBuffer sb = new StringBuffer("ToursInternalTaskResponse{");
        sb.append("errorCode='").append(errorCode).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
