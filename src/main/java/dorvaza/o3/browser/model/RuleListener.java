/*
 * Callback that receives a rule state as an int.
 */
package dorvaza.o3.browser.model;

public interface RuleListener {
	public void ruleChanged(int state);
}
