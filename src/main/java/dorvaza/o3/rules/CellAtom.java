/*
 * Operand that names one cell, kept as parallel arrays of dimension indexes and member labels.
 * CellMatrixTerm turns the pair into expression text. clone gives the copy its own arrays so that
 * either object can be changed alone.
 */
package dorvaza.o3.rules;

import dorvaza.o3.rules.expression.CellMatrixTerm;

import java.io.Serializable;

public class CellAtom extends Atom implements Serializable {
	/**
	 * Este arreglo de miembros contiene todos los miembros de todas
	 * las dimensiones que conforman la celda
	 */
	private String[] labels;
	private int[] dimensions;

	public CellAtom() {
	}

	/**
	 * @param dimensions
	 * @param labels
	 */
	public CellAtom(int[] dimensions, String[] labels) {
		this.dimensions = dimensions;
		this.labels = labels;
	}

	public String[] getLabels() {
		return labels;
	}

	public void setLabels(String[] strings) {
		labels = strings;
	}

	public int[] getDimensions() {
		return dimensions;
	}

	public void setDimensions(int[] is) {
		dimensions = is;
	}

 	/**
 	 * The text depends only on the two arrays, so changing either array through its setter changes
 	 * the next result.
 	 */
 	public String getExpression() {

		return CellMatrixTerm.getExternalString(dimensions, labels);

	}

	/**
	 * Object.clone shares both arrays; copying them here keeps the clone's entries separate from
	 * this object's.
	 */
	public Object clone() throws CloneNotSupportedException {
		CellAtom cellAtom = (CellAtom) super.clone();

		//clones labels and dimensions
		if(labels != null) {
			int length = labels.length;

			cellAtom.labels = new String[length];
			System.arraycopy(labels, 0, cellAtom.labels, 0, length);
		}

		if(dimensions != null) {
			int length = dimensions.length;

			cellAtom.dimensions = new int[length];
			System.arraycopy(dimensions, 0, cellAtom.dimensions, 0, length);
		}

		return cellAtom;
	}

}
