package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorCapabilities;
import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.ObjectAccess;
import com.dorvaza.edf.data.cursor.api.RecordAccess;
import com.dorvaza.scorecard.batch.Generator;

import java.util.Iterator;
import java.util.List;

/*
 * Clase para encapsular los datos provenientes del O3DM.
 * Los datos provenientes del O3DM son String, sin
 * embargo para el ZodDropDown debe regresarse String[]
 * para cubrir el caso de Descripcion (se usa el mismo valor)
 */
public class O3DMCursor implements Cursor{

	/*
	 * Datos del O3DM
	 */
	private List<String> data = null;
	private O3DMDataAccess dataAccess;
	private Iterator<String> iterator;

	/**
	 * Holds the row last produced by next(); null until next() is first called, and shared with
	 * dataAccess so both see the same array.
	 */
	private String[] currentData;
	/**
	 * True until the first next() call, which yields the fixed "-- Not Defined --" row before any
	 * item of data.
	 */
	private boolean initial = true;

	public O3DMCursor(List<String> data){
		this.data = data;
		dataAccess = new O3DMDataAccess();
		iterator = data.iterator();
		initial = true;
	}

	public String getId() {
		return null;
	}

	public boolean moreThan(int n) {
		return false;
	}

	public void search(Object s) {
	}

	/**
	 * The first call always returns true with the default row, so an empty list still yields
	 * exactly one row; later calls walk the list once, with no rewind.
	 */
	public boolean next() {		
		if(initial){
			setData("-- Not Defined --",Generator.i18n.getString("editor.cubeMapping.defaultValue"));
			initial=false;
			return true;
		}else{		
			if(iterator.hasNext()){
				setData(iterator.next());
				return true;
			}else{
				return false;
			}
		}		
	}

	/*
	 * Datos son String[]
	 */
	private void setData(String data,String label) {
		// Index 0 is the label and index 1 the stored value, matching colLabel=0 and colValue=1 in
		// O3DMDataAccessMetadata.
		currentData = new String[2]; //Datos de Description, el valor es irrelevante (para el O3DM)
		currentData[0]=new String(label); //Datos de Description		
		currentData[1]=new String(data); //Datos de Value		
		dataAccess.setCurrentData(currentData);
	}
	private void setData(String data) {
		// Label and value are the same string here, so the drop-down shows exactly what gets
		// stored.
		currentData = new String[2]; //Datos de Description, el valor es irrelevante (para el O3DM)
		currentData[0]=new String(data); //Datos de Description
		currentData[1]=new String(data); //Datos de Value		
		dataAccess.setCurrentData(currentData);
	}

	public boolean previous() {
		return false;
	}

	public boolean first() {
		return false;
	}

	public boolean last() {
		return false;
	}

	public void beforeFirst() {
	}

	public void afterLast() {
	}

	public boolean absolute(int n) {
		return false;
	}

	public boolean relative(int n) {
		return false;
	}

	public int getRow() {
		return 0;
	}

	public ObjectAccess getObjectAccess() {
		return null;
	}

	public RecordAccess getRecordAccess() {
		return null;
	}

	public DataAccess getDataAccess() {
		return dataAccess;
	}

	public CursorCapabilities getCursorCapabilities() {
		return new BSCCursorCapabilities(this);
	}

	/**
	 * After close(), next() and getDataAccess() no longer work, because iterator and dataAccess
	 * are cleared.
	 */
	public void close() {		
		data = null;
		dataAccess = null;
		iterator = null;
	}

	public String[] getCurrentData() {		
		return currentData;
	}
	
}
