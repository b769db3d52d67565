package dorvaza.expr;

import java.util.Vector;

/**
 * Identifiers provider with a name, some of whose identifiers can be left out of the lists
 * offered to the user (see ExprContext.setNotSelectedIdentifiersAt).
 */
public abstract class DefaultSelectIdentProvider implements IdentifiersProvider {

	private String providerName;
	private Vector notSelected = new Vector();

	public DefaultSelectIdentProvider(String providerName) {
		this.providerName = providerName;
	}

	public String getProviderName() {
		return providerName;
	}

	/**
	 * Replaces the whole list; null clears it.
	 */
	public void setNotSelected(String[] names) {
		notSelected.removeAllElements();
		for (int i = 0; names != null && i < names.length; i++)
			notSelected.addElement(names[i]);
	}

	public boolean isSelected(String name) {
		// Exact, case-sensitive match on the name.
		return !notSelected.contains(name);
	}
}
