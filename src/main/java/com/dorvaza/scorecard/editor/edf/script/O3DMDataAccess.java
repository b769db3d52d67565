/*
 * Adapts one row of O3DM strings to the DataAccess interface for a drop-down. O3DMCursor builds a
 * two-element array per row and hands it over through setCurrentData. getString(int) and
 * getObject(int) then read from that array. The metadata says column 0 is the label and column 1
 * the value. Every other typed or name-based getter throws UnsupportedOperationException, so
 * callers may read this row only by index, as String or Object.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;

import dorvaza.util.log.Log;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/*
 * Clase para encapsular la visualizacion de los datos provenientes del O3DM.
 * Los datos provenientes del O3DM son String, sin
 * embargo para el ZodDropDown debe regresarse String[]
 * para cubrir el caso de Descripcion (se usa el mismo valor)
 */
public class O3DMDataAccess implements DataAccess{

	/**
	 * Label column 0 and value column 1 match the array layout O3DMCursor writes: slot 0 holds the
	 * description and slot 1 the stored value.
	 */
	private O3DMDataAccessMetadata metadata = new O3DMDataAccessMetadata(0,1);
	/**
	 * Holds the row most recently pushed by O3DMCursor.next. It stays null until the first
	 * setCurrentData call, so index reads must come after the cursor has advanced at least once.
	 */
	private String[] currentData;

	/**
	 * This and the other throwing getters mean only getString(int), getObject(int), getMetaData
	 * and getPersistentDataAccess are usable on this access.
	 */
	public int getRow() {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public boolean wasNull() {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	/*
	 * Currentdata[0]=Description (el mismo valor que Value es util para este caso), Es solo para visualizacion
	 * Currentdata[1]=Value (Valor real a almacenar en la instancia)
	 */
	public String getString(int par1) {
		Log.debug("Buscand par1="+par1);
		// Only indexes 0 and 1 exist. Any other index, negative or not, returns null instead of
		// reading the array. For example, getString(2) gives null, while getString(1) gives the
		// value for the current row.
		if(par1<0||par1>1)
			return null;
		// For a plain O3DM entry both slots hold the same text. For the first row built by
		// O3DMCursor, slot 0 holds the localized label and slot 1 holds "-- Not Defined --".
		String ret = currentData[par1];
		Log.debug("valor de currentData="+currentData[par1]);
		return ret;
	}

	public boolean getBoolean(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public byte getByte(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public short getShort(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public int getInt(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public long getLong(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public float getFloat(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public double getDouble(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public BigDecimal getBigDecimal(int par1, int par2) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public byte[] getBytes(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public Date getDate(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public Time getTime(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public Timestamp getTimestamp(int par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public String getString(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public boolean getBoolean(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public byte getByte(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public short getShort(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public int getInt(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public long getLong(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public float getFloat(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public double getDouble(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public BigDecimal getBigDecimal(String par1, int par2) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public byte[] getBytes(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public Date getDate(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	

	public Timestamp getTimestamp(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public Time getTime(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	/**
	 * Returns the single metadata instance created with this object, so every row reports label
	 * column 0 and value column 1.
	 */
	public DataAccessMetaData getMetaData() {
		return metadata ;
	

	}

	public Object getObject(int par1) {
	
		// Uses the same 0..1 bound as getString(int). Outside it the result is null; inside it the
		// String from the current row is returned as an Object.
		if(par1<0||par1>1)
			return null;
		return currentData[par1];
	}

	public Object getObject(String par1) {
		throw new UnsupportedOperationException(
				"Method getResultSetMetadata() not yet implemented.");
	}

	public int findColumn(String par1) {
		throw new UnsupportedOperationException("Method getResultSetMetadata() not yet implemented.");
	}

	public BigDecimal getBigDecimal(int par1) {
		throw new UnsupportedOperationException("Method getResultSetMetadata() not yet implemented.");
	}

	public BigDecimal getBigDecimal(String par1) {
		throw new UnsupportedOperationException("Method getResultSetMetadata() not yet implemented.");
	}

	public DataAccess getPersistentDataAccess() {
		// Returns this same object rather than a snapshot. Anything holding the result therefore
		// sees each later row set by setCurrentData.
		return this;
	}
	public void setCurrentData(String[] currentData) {
		// Stores the given array reference. O3DMCursor allocates a new array per row, so a row
		// handed out earlier is not altered when the next one is stored.
		this.currentData = currentData;
	}
}
