/*
 * Pairs an SName with an int type code, which BuildSchema.checkHierarchy compares against MODEL,
 * CUBE or CHECK when nodes are attached.
 */
package dorvaza.olap.builder;

import dorvaza.olap.mdm.SName;

import java.io.Serializable;

public class BuilderNode implements Serializable {
    protected SName sName;
    protected int type;

    public BuilderNode(SName n, int type) {
        this.sName = n;
        this.type = type;
    }

    public SName getSName() {
        return sName;
    }

    public int getType() {
        return type;
    }
}
