package com.dorvaza.o3.olapserver.generator;

/**
 * Set expression for one dimension; when built from a member, that member is kept as the parent
 * for children mode.
 */
public class DimensionSetState extends SetState{

	/**
	 * Model Tree Parent.
	 */
	private String parentMember;

	/**
	 * Value Suffix.
	 */
	private String suffix;

	/**
	 * Indicates if the DimensionSetState has a Suffix
	 */
	private boolean withSuffix;

	/**
	 * Creates a new DimensionSetState object.
	 * 
	 * @param value Dimension value
	 * @param isMember For flag the DimensionSetState as ModelTree Member
	 * @param suffix Suffix for complete the Dimension members value   
	 */
	public DimensionSetState(
		String value,
		boolean isMember,
		String suffix,
		boolean withSuffix) {
		super();

		this.withSuffix = withSuffix;
		this.suffix = suffix;
		setValue(value, isMember);
	}

	/**
	 * Sets the value.
	 * 
	 * @param value New Dimension value
	 * @param isMember Flag the DimensionSetState as ModelTree Member
	 */
	public void setValue(String value, boolean isMember) {
		// A member value becomes "[m]" + suffix (e.g. "[m].children") or "{ [m] }"; a non-member
		// value is used as is and turns off children mode.
		if (isMember) {
			setParentMember(value);
			if (withSuffix)
				value = bracket(value) + suffix;
			else
				value = "{ " + bracket(value) + " }";
		}
		else
			setParentMember(null);

		super.setValue(value);
	}

	/**
	 * Returns the Model Tree Parent.
	 * 
	 * @return Holds the Model Tree Parent or null if Model Tree is not active.
	 */
	public String getParentMember() {
		return parentMember;
	}

	/**
	 * Sets the Model Tree Parent.
	 * 
	 * @param parentMember New Model Tree Parent
	 */
	public void setParentMember(String parentMember) {
		this.parentMember = parentMember;
	}

	/**
	 * Indicate if the Model Tree is active.
	 * 
	 * @return true if the Model Tree is active; otherwise false
	 */
	public boolean isChildrenModeActive() {
		return this.parentMember != null;
	}

	/**
	 * Values that already start with "[" are left alone, so bracketing twice does not nest
	 * brackets.
	 */
	private String bracket(String value) {
		if (value == null)
			return null;
		if (value.startsWith("["))
			return value;
		return "[" + value + "]";
	}

}
