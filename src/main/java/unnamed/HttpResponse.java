/*
 * Plain holder for the outcome of one request: a user-facing message, the reply body and the
 * error-body text. toString leaves out the message and uses a different class label.
 */
package unnamed;

public class HttpResponse {

	private String message;
	/**
	 * Public as well as settable, and still null when no connection was made.
	 */
	public StringBuilder response;
	private String errorCode;

	public HttpResponse() {
		super();
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public StringBuilder getResponse() {
		return response;
	}

	public void setResponse(StringBuilder response) {
		this.response = response;
	}

	public String getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(String errorCode) {
		this.errorCode = errorCode;
	}

	@Override
	public String toString() {
		return "InternalTaskResponse{"
				+ "errorCode='" + errorCode + '\'' +
				", response=" + response +
				'}';
	}
}
