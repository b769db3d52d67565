/*
 * Keeps a start timestamp, a current timestamp and an access counter for a connection, and exposes
 * them as named fields of a configuration group whose schema is built in the constructor. getValue
 * turns each field id into a displayable value, while calcActualValues refreshes the current
 * timestamp that toString prints.
 */
package com.dorvaza.cs.server.stats;

import com.dorvaza.app.Context;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.util.Constants;

import java.io.Serializable;
import java.util.Date;

/**
 *  Clase que mantiene informacion sobre el estado de una conexion.
 * 
 */

public class Stats extends BasicGroup implements Serializable {

	long startTime;
	long actualTime;
	int accessCount=0;
	
	public static final String START_ID="Start Time";
	public static final String ACTUAL_ID="Current Time";
	public static final String ACCESS_ID="Access Count";
	


	public Stats() {
		this("Stats");
	}
	
	public Stats(String name) {
		this(name, System.currentTimeMillis(), 0);
	}

	public Stats(String name, long startTime, long accessCount) {
		super(name);
		this.setSchema(Stats.createNewSchema("Stats"));
		this.startTime=startTime;
		this.actualTime=accessCount;
		this.accessCount=0;
	}

	public GroupSchema createSchema(String sType) {
		return null;
	}

	/**
	 * Start Time is formatted from the stored timestamp, but Current Time is formatted from the
	 * clock at the moment of the call; any other id gives null.
	 */
	public Object getValue(String id) {
		if (id.equals(START_ID))
			return new Date(startTime).toLocaleString();
		else if (id.equals(ACTUAL_ID))
			return new Date().toLocaleString();
		else if (id.equals(ACCESS_ID))
			return new Integer(accessCount);
		else
			return null;
	}
	
	public void calcActualValues() {
		actualTime=System.currentTimeMillis();
	}


	public String toString() {
		StringBuffer result=new StringBuffer("Stats:"+Constants.LINE_SEPARATOR);
		Date start=new Date(startTime);
		Date actual=new Date(actualTime);
		
		result.append("Start time: "+start.toString()+"\n");
		result.append("Current time: "+actual.toString()+"\n");

		return result.toString();
	}
	
	
	protected static GroupSchema createNewSchema(String schemaName) {
		GroupSchema schema = new GroupSchema(schemaName);

		schema.addFieldSchema(new FieldSchema(START_ID, null, true, FieldSchema.TYPE_STRING));
		schema.addFieldSchema(new FieldSchema(ACTUAL_ID, null, true, FieldSchema.TYPE_STRING));
		// The access count field is added to the schema only when a debug property is present.
		if (Context.getProperty("debug")!=null)
			schema.addFieldSchema(new FieldSchema(ACCESS_ID, new Integer(0), true, FieldSchema.TYPE_INTEGER));

		return schema;
	}

}
