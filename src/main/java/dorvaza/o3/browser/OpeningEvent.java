/*
 * Describes how an opening ended: a type code (FINISHED_OK, FINISHED_WITH_RULES_FAIL,
 * FINISHED_WITH_ERROR or CANCELED), an optional message and an optional OpeningResult. The shorter
 * constructors leave the message and the result null, and only the result can be replaced after
 * construction.
 */
package dorvaza.o3.browser;

public class OpeningEvent {
	public final static int FINISHED_OK = 0;

	public final static int FINISHED_WITH_RULES_FAIL = 1;

	public final static int FINISHED_WITH_ERROR = 2;

	public final static int CANCELED = 3;

	private int type;

	private String message;

	private OpeningResult openingResult;

	public OpeningEvent(int type) {
		this(type, null);
	}

	public OpeningEvent(int type, String message) {
		this(type, message, null);
	}

	public OpeningEvent(int type, String message, OpeningResult openingResult) {
		this.type = type;
		this.message = message;
		this.openingResult = openingResult;
	}

	public OpeningResult getOpeningResult() {
		return openingResult;
	}

	public void setOpeningResult(OpeningResult openingResult) {
		this.openingResult = openingResult;
	}

	public int getType() {
		return type;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Maps the type code to its constant name; any other value gives "UNKNOW".
	 */
	public String toString() {
		switch (type) {
		case FINISHED_OK:
			return "FINISHED_OK";
		case FINISHED_WITH_ERROR:
			return "FINISHED_WITH_ERROR";
		case FINISHED_WITH_RULES_FAIL:
			return "FINISHED_WITH_RULES_FAIL";
		case CANCELED:
			return "CANCELED";
		default:
			return "UNKNOW";
		}
	}
}
