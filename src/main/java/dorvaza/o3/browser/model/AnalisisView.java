/*
 * View state of an analysis that holds rules and a cube URL and can be converted to or from a form
 * tied to given Metadata, or adapted to it.
 */
package dorvaza.o3.browser.model;

import dorvaza.o3.schema.Metadata;
import dorvaza.o3.schema.RuleContainer;

public interface AnalisisView extends RuleContainer {
	
	void convertToInternalFormat(Metadata metadata);
	void convertToExternalFormat(Metadata metadata);
	public void setCubeURL(String url);
	public String getCubeURL();

	public boolean adaptTo(Metadata metadata); 
}
