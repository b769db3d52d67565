package dorvaza.olap.mdm;

import java.io.Serializable;

public class SQLFieldFormat extends ExternalFieldFormat implements Serializable {

	public SQLFieldFormat (String sqlColName, int position, int type) {
		super (sqlColName, position, type);
	}

	
}
