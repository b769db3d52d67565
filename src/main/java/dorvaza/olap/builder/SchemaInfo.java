/*
 * Object info of kind "Schema", which BuildSchema.setInfo casts to, with public fields recording
 * the last execution's date and text.
 */
package dorvaza.olap.builder;

import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;

import java.io.Serializable;
import java.util.Date;

public class SchemaInfo extends ObjectInfo implements Serializable {

    public Date lastExecutionDate;
    public String lastExecutionInfo;

    public SchemaInfo(SName n) {
        super("Schema", n);
    }

}
