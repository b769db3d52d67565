/*
 * Describes a scope on one axis: a dimension index plus an optional array of value strings. The
 * single-argument constructor leaves values null, so getValues(int) must only be called once an
 * array is set. clone gives the copy its own array, holding the same string references, so editing
 * the slots of one object does not change the other.
 */
package dorvaza.o3.rules;

import java.io.Serializable;

public class AxisScope implements Serializable, Cloneable {
	private int dimension;
	private String[]  values;

	public AxisScope() {
	}

	/**
	 * @param dimension
	 * @param values
	 */
	public AxisScope(int dimension, String[] values) {
		this.dimension = dimension;
		this.values = values;
	}

	public AxisScope(int dimension ) {
		this.dimension = dimension;

		this.values = null;
	}

	public int getDimension() {
		return dimension;
	}

	public String[] getValues() {
		return values;
	}

	public String getValues(int index) {
		return values[index];
	}

	public void setDimension(int i) {
		dimension = i;
	}

	public void setValues(String[] strings) {
		values = strings;
	}

	/**
	 * Object.clone shares the values array, so a fresh array is filled here to keep the copy's
	 * slots independent.
	 */
	public Object clone() throws CloneNotSupportedException {
		AxisScope scope = (AxisScope) super.clone();

		if(values != null) {
			int ni, nii;
			nii = values.length;
			scope.values = new String[nii];
			for(ni = 0; ni < nii; ni++) {
				scope.values[ni] = values[ni];
			}
		}
		return scope;
	}

}
