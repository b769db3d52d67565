/*
 * External field format for a SQL column, handing name, type and address to ExternalFieldFormat.
 */
package dorvaza.olap.mdm;

import java.io.Serializable;

public class SQLFieldFormat extends ExternalFieldFormat implements Serializable {

	public SQLFieldFormat (String sqlColName, int type, int address) {
		super (sqlColName, type, address);
	}

	
}
