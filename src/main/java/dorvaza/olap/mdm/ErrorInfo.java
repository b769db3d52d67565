package dorvaza.olap.mdm;

/**
 * Outcome of a cube build: 0 when it succeeded, else an error code and its message.
 */
public class ErrorInfo {
	/**
	 * Only code 0 means success.
	 */
	public static final int OK = 0;
	/** The model failed its verification. */
	public static final int MODEL_ERROR = 1;
	/** Reading the sources or building the cube failed. */
	public static final int BUILD_ERROR = 2;

	private int code;
	private String message;

	public ErrorInfo(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String toString() {
		// Without a message the text is the code alone, e.g. "2".
		return message == null ? String.valueOf(code) : message;
	}
}
