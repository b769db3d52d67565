/*
 * Range sub-condition with two atom operands, used as lower and upper bound. getExpression wraps
 * the current matrix term and both atoms' expression texts in a between test from
 * BetweenMatrixTerm. clone copies the atom array deeply.
 */
package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.BetweenMatrixTerm;
import dorvaza.o3.rules.expression.CurrentMatrixTerm;

public class BinarySubCondition extends SubCondition  {
	private Atom[] atoms;

	public BinarySubCondition() {
	}

	/**
	 * The operand array is always two long here; the no-argument constructor leaves it null, so
	 * setAtom needs setAtoms to be called first.
	 */
	public BinarySubCondition(int oper, int logicOper, Atom atom1, Atom atom2) {
		super(oper, logicOper);
		this.atoms = new Atom[2];
		this.atoms[0] = atom1;
		this.atoms[1] = atom2;
	}

	public Atom[] getAtoms() {
		return atoms;
	}

	public Atom getAtoms(int index) {
		return atoms[index];
	}

	public void setAtoms(Atom[] atoms) {
		this.atoms = atoms;
	}

	public void setAtom(Atom atom, int index) {
		this.atoms[index] = atom;
	}

 	public String getExpression() {

		// BETWEEN is the range test; any other operator negates it
		if(oper == BETWEEN)
		
			return BetweenMatrixTerm.getExternalString(CurrentMatrixTerm.getExternalString(), 
					atoms[0].getExpression(), atoms[1].getExpression());
		
		else
		
			return "!" + BetweenMatrixTerm.getExternalString(CurrentMatrixTerm.getExternalString(), 
					atoms[0].getExpression(), atoms[1].getExpression());
		
	}

	/**
	 * Each atom is cloned as well, so every entry must be non-null; a null entry would throw a
	 * NullPointerException here.
	 */
	public Object clone() throws CloneNotSupportedException {
		BinarySubCondition subCondition = (BinarySubCondition) super.clone();

		if(atoms != null) {
			int ni, nii;
			nii = atoms.length;
			subCondition.atoms = new Atom[nii];
			for(ni = 0; ni < nii; ni++) {
				subCondition.atoms[ni] = (Atom) atoms[ni].clone();
			}
		}
		return subCondition;
	}

}
