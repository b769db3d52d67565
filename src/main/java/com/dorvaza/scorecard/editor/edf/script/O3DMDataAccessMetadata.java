/*
 * Fixed metadata for O3DMDataAccess that reports which array indexes hold the label and the value;
 * O3DMDataAccess builds it with 0 and 1.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;

import java.sql.ResultSetMetaData;

/*
 * Metadata para O3DMDataAccess
 */
public class O3DMDataAccessMetadata implements DataAccessMetaData{
	
	private int colLabel;
	private int colValue;


	public O3DMDataAccessMetadata(int colLabel, int colValue) {
		super();
		this.colLabel = colLabel;
		this.colValue = colValue;
	}

	public int getColumnLabel() {
		return colLabel;
	}

	public int getColumnValue() {
		return colValue;
	}
	public int getDescriptionColumn() {
		return -1;
	}

	/**
	 * No JDBC metadata backs this data, so this method returns null.
	 */
	public ResultSetMetaData getResultSetMetadata() {
		return null;
	}

}
