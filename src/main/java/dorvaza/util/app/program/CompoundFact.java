package dorvaza.util.app.program;

import java.util.Vector;

/**
 * El propósito de esta clase es el poder agrupar facts en uno sólo. 
 */
public class CompoundFact implements Fact {
	//TODO: Que pasa si falla el apply de un Fact
	
	protected Vector facts = new Vector();

	public void add(Fact fact) {
		facts.addElement(fact);
	}

	/**
	 * Replaces the vector rather than clearing it, so any outside reference to the old list is
	 * left untouched.
	 */
	public void removeAll() {
		facts = new Vector();
	}

	public int getFactsCount() {
		return facts.size();
	}

	/**
	 * @see dorvaza.util.app.program.Fact#apply()
	 */
	public void apply() {
		// Facts are applied in the order they were added.
		for (int i = 0; i < facts.size(); i++) {
			Fact fact = (Fact)facts.elementAt(i);
			fact.apply();
		}
	}

	/**
	 * @see dorvaza.util.app.program.Fact#revert()
	 */
	public void revert() {
		// Reverted in reverse order so each fact is undone on the state it produced.
		for (int i = facts.size() - 1 ; i > -1 ; i--) {
			Fact fact = (Fact)facts.elementAt(i);
			fact.revert();
		}
	}

}
