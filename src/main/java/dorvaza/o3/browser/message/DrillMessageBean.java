/*
 * Carries a drill request as parallel arrays of dimension names and path strings;
 * BrowserMessageReceiver checks it with isValidDrill and resolves path[i] within dimensions[i].
 */
package dorvaza.o3.browser.message;

import dorvaza.util.ArrayUtilities;

import java.util.StringTokenizer;

public class DrillMessageBean
{
	private String[] dimensions;
	private String[] path;
	
	public DrillMessageBean(String dimensions[], String[] path)
	{
		this.dimensions = dimensions;
		this.path = path;
	}
	
	public DrillMessageBean(String dimension, String path[])
	{
		this.dimensions = new String[] {dimension};
		this.path = path;
	}
	
	/**
	 * Both arrays must be non-null and non-empty. With two or more dimensions the lengths must
	 * match; a single dimension accepts a path of any length. For example, {A,B} with {x} is
	 * invalid.
	 */
	public boolean isValidDrill() {
		boolean lengthOk = (dimensions != null && path != null && dimensions.length > 0 && path.length > 0);
		return !lengthOk ? false : (dimensions.length > 1 ? dimensions.length == path.length : true);
	}

	/**
	 * Splits a comma-separated path into elements. StringTokenizer skips empty tokens, so "a,,b"
	 * gives {a, b}.
	 */
	public static DrillMessageBean getBean(String dimension, String path) 
	{
		StringTokenizer tokenizer = new StringTokenizer(path, ",");
		String[] pathArray = new String[tokenizer.countTokens()];
		int i=0;
		while (tokenizer.hasMoreTokens()) {
			pathArray[i++] = tokenizer.nextToken();
		}
		return getBean(dimension, pathArray);
	}

	public static DrillMessageBean getBean(String dimension, String path[]) 
	{
		return new DrillMessageBean(new String[] {dimension}, path);
	}

	public static DrillMessageBean getBean(String[] dimensions, String path[]) 
	{
		return new DrillMessageBean(dimensions, path);
	}
	
	public boolean isMultipleDrill() {
		return dimensions != null && dimensions.length > 1;
	}
	
	public String[] getDimension()
	{
		return dimensions;
	}
	
	public String[] getPath()
	{
		return path;
	}
	
	/**
	 * Replaces any earlier dimensions with a one-element array; path is left as it was.
	 */
	public void setDimension(String dimension)
	{
		this.dimensions = new String[] {dimension};
	}
	
	public void setPath(String path[])
	{
		this.path = path;
	}
	
	public String toString() {
		StringBuffer buf = new StringBuffer("DrillMessageBean:");
		buf.append("\n");
		buf.append("Dimension: "); buf.append(ArrayUtilities.toString(dimensions));
		buf.append("\n");
		buf.append("Path: "); buf.append(ArrayUtilities.toString(path));
		return buf.toString();
	}
}
