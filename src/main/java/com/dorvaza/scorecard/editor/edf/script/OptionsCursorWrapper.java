/*
 * Wraps another cursor so that its rows are preceded by one synthetic "not defined" row. The first
 * next() call returns true without moving the wrapped cursor. While that first row is current,
 * getDataAccess hands out a private access that yields the default text for every column. Later
 * next() calls and every other cursor operation are delegated to the wrapped cursor unchanged.
 */
package com.dorvaza.scorecard.editor.edf.script;

import com.dorvaza.edf.data.cursor.api.Cursor;
import com.dorvaza.edf.data.cursor.api.CursorCapabilities;
import com.dorvaza.edf.data.cursor.api.DataAccess;
import com.dorvaza.edf.data.cursor.api.DataAccessAdapter;
import com.dorvaza.edf.data.cursor.api.DataAccessMetaData;
import com.dorvaza.edf.data.cursor.api.ObjectAccess;
import com.dorvaza.edf.data.cursor.api.RecordAccess;
import com.dorvaza.scorecard.editor.BSCEditor;

/**
 * Wraps the cursor in order to add the "Not defined" option.
 */
public class OptionsCursorWrapper implements Cursor {
        private Cursor cursor;
        private String defaultValue;
        /**
         * Data access for the synthetic row. It reuses the wrapped cursor's metadata so label and
         * value column indexes resolve the same way as for real rows.
         */
        private DataAccess defaultDataAccess;
        /**
         * Counts next() calls. 0 means before the first row, 1 means the synthetic row is current,
         * and 2 or more means the wrapped cursor's rows. Only next() changes it.
         */
        private int count = 0;
                
        public OptionsCursorWrapper(Cursor cursor,String defaultValue){
        	this.cursor = cursor;
        	this.count = 0;
        	this.defaultValue = defaultValue;
        	// Looks up a localized label under a prefixed key, e.g. defaultValue "none" is looked
        	// up as "OptionsCursorWrapper.none". When a translation exists it replaces the raw
        	// value.
        	String key = "OptionsCursorWrapper."+defaultValue;
        	String defaultLabelValue = BSCEditor.i18n.getString(key);
        	if (null!=defaultLabelValue)
        		this.defaultValue = defaultLabelValue;  
        	// Reads the wrapped cursor's data access at construction time, so that cursor must
        	// already return a non-null DataAccess here.
        	this.defaultDataAccess = new GroupInfoDataAccess(this, this.defaultValue,cursor.getDataAccess().getMetaData());
        }

		public String getId() {
			return cursor.getId();
		}

		public boolean moreThan(int n) {
			return cursor.moreThan(n);
		}

		public void search(Object s) {
			cursor.search(s);
		}

		public boolean next() {
			// Post-increment: the first call sees 0, leaves count at 1 and reports a row without
			// advancing the wrapped cursor. The second call leaves count at 2 and moves the
			// wrapped cursor onto its first row.
			if(this.count++ == 0) return true;
			return cursor.next();
		}

		public boolean previous() {
			return cursor.previous();
		}

		public boolean first() {
			return cursor.first();
		}

		public boolean last() {
			return cursor.last();
		}

		public void beforeFirst() {
			cursor.beforeFirst();
		}

		public void afterLast() {
			cursor.afterLast();
		}

		public boolean absolute(int n) {
			return cursor.absolute(n);
		}

		public boolean relative(int n) {
			return cursor.relative(n);
		}

		public int getRow() {
			return cursor.getRow();
		}

		public ObjectAccess getObjectAccess() {
			return cursor.getObjectAccess();
		}

		public RecordAccess getRecordAccess() {
			return cursor.getRecordAccess();
		}

		public DataAccess getDataAccess() {
			// Before any next() (count 0) and after the synthetic row, the wrapped cursor's own
			// access is returned.
			if(this.count==1){
				return defaultDataAccess;
			}else{
				return cursor.getDataAccess();
			}
		}

		public CursorCapabilities getCursorCapabilities() {
			return cursor.getCursorCapabilities();
		}

		public void close() {
			cursor.close();
		}
		
		static class GroupInfoDataAccess extends DataAccessAdapter
	    {
			String defaultValue;
			DataAccessMetaData metadata;	
			private final OptionsCursorWrapper owner;
	        
	        public GroupInfoDataAccess(OptionsCursorWrapper owner, String defaultValue,DataAccessMetaData metadata){
	        	this.owner = owner; 
	        	this.defaultValue = defaultValue;
	        	this.metadata = metadata;
	        }

			/**
			 * Ignores the index and returns the same default text for every column, so the label
			 * and value both come out as the default.
			 */
			public Object getObject(int index) {
				return this.defaultValue;
			}

			public String getString(int index)
	        {
	            return defaultValue;          
	        }

	        public DataAccessMetaData getMetaData()
	        {
	            return this.metadata;         
	        }
	    }
}
