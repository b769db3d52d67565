/*
 * Holds optional JDBC tuning for a database: a fetch size, and a transaction isolation level kept
 * both as a number and as its name. ISOLATION_LEVELS_NAMES and ISOLATION_LEVELS are parallel, so
 * each name sits at the same index as its Connection constant. Each setter updates the other form.
 * Only the name is serialized, and readObject rebuilds the number from it.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class DBDefAdvanced implements Serializable, Cloneable {

	private int fetchSize;
	private transient int isolationLevel;
	private String isolationLevelStr = DEFAULT_ISOLATION_LEVEL_NAME;

	public static int DEFAULT_ISOLATION_LEVEL = -1;
	public static String DEFAULT_ISOLATION_LEVEL_NAME = "DRIVER_DEFAULT";

	public static final String[] ISOLATION_LEVELS_NAMES =  new String[]{
		"TRANSACTION_READ_UNCOMMITTED",
		"TRANSACTION_READ_COMMITTED",
		"TRANSACTION_REPEATABLE_READ",
		"TRANSACTION_SERIALIZABLE",
		DEFAULT_ISOLATION_LEVEL_NAME
	};
	
	

	public static final int[] ISOLATION_LEVELS =  new int[]{
		java.sql.Connection.TRANSACTION_READ_UNCOMMITTED,
		java.sql.Connection.TRANSACTION_READ_COMMITTED,
		java.sql.Connection.TRANSACTION_REPEATABLE_READ,
		java.sql.Connection.TRANSACTION_SERIALIZABLE,
		DEFAULT_ISOLATION_LEVEL
		
	};

	/**
	 * Index of the driver-default entry, used for any numeric level not in the table.
	 */
	private static final int lastIsolationIndex = ISOLATION_LEVELS.length - 1;

	static final long serialVersionUID = 1L;
	
	
	public DBDefAdvanced() {
		this.setFetchSize(0);
		this.setIsolationLevel(DEFAULT_ISOLATION_LEVEL);
	}
	
	public Object clone() throws CloneNotSupportedException {
		return super.clone();	
	}

	public int getFetchSize() {
		return fetchSize;
	}
	
	/**
	 * A fetch size of zero or a negative value means none is set.
	 */
	public boolean hasFetchSize() {
		return this.fetchSize > 0;
	}

	public int getIsolationLevel() {
		return isolationLevel;
	}


	public void setFetchSize(int fetchSize) {
		this.fetchSize = fetchSize;
		
	}

	/**
	 * An unknown number such as 99 maps to the last index. The name then becomes DRIVER_DEFAULT,
	 * and setIsolationLevelStr resets the number to -1.
	 */
	public void setIsolationLevel(int isolationLevel) {
		this.isolationLevel = isolationLevel;
		int index = indexOfIsolationLevel(isolationLevel); 
		setIsolationLevelStr(ISOLATION_LEVELS_NAMES[index]);
	}	
	
	public String getIsolationLevelStr() {
		return isolationLevelStr;
	}
	
	public void setIsolationLevelStr(String isolationLevelStr) {
		this.isolationLevelStr = isolationLevelStr;
		
		boolean requestedLevelNotFound = true;
		for (int i = 0; i < ISOLATION_LEVELS_NAMES.length; i++) {
			if (ISOLATION_LEVELS_NAMES[i].equals(this.isolationLevelStr)) {
				this.isolationLevel = ISOLATION_LEVELS[i];
				requestedLevelNotFound = false;
				break;
			}
		}
		
		// An unrecognized name is kept as given, but the number falls back to the driver default
		// of -1.
		if (requestedLevelNotFound) {
			this.isolationLevel = DEFAULT_ISOLATION_LEVEL;
		}
	}

	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();

		setIsolationLevelStr(getIsolationLevelStr());
	}

	private void writeObject(ObjectOutputStream out) throws IOException {
		out.defaultWriteObject();
	}

	private static int indexOfIsolationLevel(int isolationLevel) {
		
		for (int i = 0; i < ISOLATION_LEVELS.length; i++) {
			if (ISOLATION_LEVELS[i] == isolationLevel) {
				return i;
			}			
		}

		return lastIsolationIndex;
	}
	
}
