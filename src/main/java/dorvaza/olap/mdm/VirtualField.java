/*
 * Abstract base for fields whose values are computed rather than read; subclasses supply
 * evaluation, source names and verification against a cube.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public abstract class VirtualField extends ExternalFieldFormat implements Serializable {

    static final long serialVersionUID = 1L;
    public VirtualField(String aName, int aFieldType) {
        super(aName, aFieldType);
    }

    public abstract boolean evaluate(CellValue2 vc) throws MdmException;
    public abstract String[] getSourceNames();

    public String getFirstSourceName() {
        // Returns the first entry of getSourceNames, or null when that array is null or empty.
        String[] names = getSourceNames();
        if ( names != null && names.length > 0 ) {
            return names[0];
        }
        return null;
    }
    
    public abstract boolean verify(CubeDef cube, String fileLabel);

    public void setFormula(String formula) { 

    }
}
