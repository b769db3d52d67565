/*
 * Getters and setters for a DName string and a URL string.
 */
package dorvaza.o3.schema;

public interface SName {
	public String getDName();
	public String getURL();
	
	public void setURL(String URL);
	void setDName(String dName);
}
