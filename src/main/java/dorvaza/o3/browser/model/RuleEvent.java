/*
 * Log event with the "RULE" target that carries one of four rule states.
 */
package dorvaza.o3.browser.model;

public class RuleEvent extends StandardEvent {
	public static final int NO_RULE = 0;
	public static final int ACTIVE_RULE_OK = 1;
	public static final int ACTIVE_RULE_ERROR = 2;
	public static final int NO_RULE_ACTIVE = 3;
	/**
	 * Expected to be one of the constants above; the constructor does not check it.
	 */
	private int state;
	
	public RuleEvent(int state) {
		super("RULE");
		this.state = state;
	}

	public int getState() {
		return state;
	}
}
