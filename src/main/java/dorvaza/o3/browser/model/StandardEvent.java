/*
 * Log event that always passes 0 as its first argument along with the given target.
 */
package dorvaza.o3.browser.model;

import dorvaza.util.log.LogEvent;

public class StandardEvent extends LogEvent {
	public StandardEvent(String target) {
		super(0, target);
	}
}
