/*
 * Gives access to a Rule and a boolean hasRule check.
 */
package dorvaza.o3.schema;

import dorvaza.o3.rules.Rule;

public interface RuleContainer {
	public boolean hasRule();
	public Rule getRule();
}
