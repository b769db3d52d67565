/*
 * A BuilderNode fixed to type MODEL, the only type BuildSchema accepts directly under its root. It
 * carries its own ExecutionDef, which is null until set.
 */
package dorvaza.olap.builder;

import dorvaza.olap.mdm.ExecutionDef;
import dorvaza.olap.mdm.SName;

import java.io.Serializable;

public class ModelNode extends BuilderNode implements Serializable {
    
    protected ExecutionDef execDef = null;

    public ModelNode(SName n) {
        super(n, BuildSchema.MODEL);
    }

    public void setExecutionDef(ExecutionDef execDef) {
        this.execDef = execDef;
    }
    
    public ExecutionDef getExecutionDef() {
        return execDef;
    }
}
