/*
 * Serializable pair of a cube name and the names of its rules; the array is stored and returned by
 * reference, so a caller that changes it changes this object's contents.
 */
package dorvaza.olap.mdserver.rules;

import java.io.Serializable;

public class CubeInfo implements Serializable {
    private String cubeName;
    private String[] ruleNames;
	
	public CubeInfo() {
	}
	
	public CubeInfo(String cubeName, String[] ruleNames) {
		this.cubeName = cubeName;
		this.ruleNames = ruleNames;
	}

    public String getCubeName() {
        return cubeName;
    }

    public void setCubeName(String cubeName) {
        this.cubeName = cubeName;
    }

    public String[] getRuleNames() {
        return ruleNames;
    }

    public void setRuleNames(String[] ruleNames) {
        this.ruleNames = ruleNames;
    }
}
