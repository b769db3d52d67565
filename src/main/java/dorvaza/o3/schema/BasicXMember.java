/*
 * Identifies a dimension member for a query by integer path, string path, key, or key under an
 * alternate root, and the constructors for these set type to SINGLE_TYPE. Ranged constructors add
 * a range count, leave the integer path null and set type to 3 in delta mode or 2 otherwise.
 * Key-based ranged constructors all funnel into the string-path one with a null path, then fill in
 * key and alternate root. Only the ranged-node label can change after construction.
 */
package dorvaza.o3.schema;

import java.io.Serializable;

public class BasicXMember implements XMember,Serializable {
    private int type;
    private int[] iPath;
    private String[] sPath;
    private int rangeCount;
    private String key;
    private String alternateRoot;

    static final long serialVersionUID = 1;

    private String rangedNodeLabel;

    public BasicXMember() {
        type = SINGLE_TYPE;
    }
    
    public BasicXMember(int[] iPath) {
        type = SINGLE_TYPE;
        this.iPath=iPath;
    }
   
    public BasicXMember(String[] sPath) {
        type = SINGLE_TYPE;
        this.sPath=sPath;
    }

    public BasicXMember(String key) {
        type = SINGLE_TYPE;
        this.key = key;
    }

    public BasicXMember(String alternateRoot,String key) {
        type = SINGLE_TYPE;
        this.key = key;
        this.alternateRoot = alternateRoot;
    }
    
    public BasicXMember(String[] sPath, int rangeCount) {
        this(sPath,rangeCount,false);
    }
    
    public BasicXMember(String key, int rangeCount) {
        this(key,rangeCount,false);
    }

    public BasicXMember(String alternateRoot, String key, int rangeCount) {
        this(alternateRoot,key,rangeCount,false);
    }
    
    public BasicXMember(String[] sPath, int rangeCount, boolean deltaMode) {
        // The ranged types are literal numbers here, not constants from the interface.
        type = deltaMode?3:2; // 3 = ranged delta, 2 = ranged nodes
        this.sPath=sPath;
        this.rangeCount=rangeCount;
    }

    public BasicXMember(String key, int rangeCount, boolean deltaMode) {
        this((String)null,key,rangeCount,deltaMode);
        this.key = key;
    }

    public BasicXMember(String alternateRoot, String key, int rangeCount, boolean deltaMode) {
        // The cast selects the String[] constructor, because a bare null would be ambiguous with
        // the (String, int, boolean) overload.
        this((String[])null,rangeCount,deltaMode);
        this.key = key;
        this.alternateRoot = alternateRoot;
    }

    public int getType() {
        return type;
    }

    public int [] getIPath() {
        return iPath;
    }
    
    public String[] getSPath() {
        return sPath;
    }

    public String getKey() {
        return key;
    }

	public String getAlternateRoot()
	{
		return this.alternateRoot;
	}

    public void setRangedNodeLabel(String label) {
        rangedNodeLabel=label;
    }
    
    public String getRangedNodeLabel() {
        return rangedNodeLabel;
    }
    
    public int getRangeCount() {
        return rangeCount;
    }
}
