/*
 * Keeps a column-and-row layout of application ids inside an XmlTemplate, where each column holds
 * a share of the width and each row a share of its column, both as percentages. The outer class
 * edits the list of XmlTColumn entries, and ColumnImpl wraps one XmlTColumn to edit its XmlTRow
 * entries. Both levels rebalance shares through setColumnPercent and setRowPercent whenever an
 * entry is added, removed or resized. The optional JProgramFrame, set by installed and cleared by
 * uninstalled, is consulted only to skip internal applications when adding.
 */
package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlColumnTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTColumn;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTRow;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;

import dorvaza.util.log.Log;

public class ColumnTemplateImpl 
		implements ColumnTemplate, ColumnTemplateConstants {
    
    /**
     * Share given to each column appended after the first, before the link rule rebalances it.
     */
    protected static final double INITIAL_PERCENT = 100 / 4.0d;

    // ----------------------------------------------------------- Members
    
    private XmlTemplate spec;
    /**
     * Always the XmlColumnTemplate of spec: setSpec updates both together, and some methods read
     * through spec while others read this field.
     */
    private XmlColumnTemplate columnTemplate;
	private JProgramFrame frame;
	
    // ----------------------------------------------------------- Constructors

    public ColumnTemplateImpl() {
    	// A fresh template has no columns, so setSpec below appends one holding 100 percent.
    	spec = new XmlTemplate();
    	columnTemplate = new XmlColumnTemplate();
    	spec.setXmlColumnTemplate( columnTemplate );
    	setSpec( spec );
    } 

    public ColumnTemplateImpl( XmlTemplate spec ) {
        setSpec( spec );   
    } 

    // ------------------------------------------------- Applications
	
	public void addApplication( int appId ) {
		// Without an installed frame the application stays null and the id is always added.
		Application application;
		if ( frame != null ) {
			application = frame.getJProgramModel().getApplication( appId );
		} else {
			application = null;
		}
		if ( application != null 
				&& application.getApplicationType().isInternal() ) {
			Log.debug( "ColumnTemplate: ignoring the addition " +
					"of an internal application: " + 
					application.getTitle() );
		} else {
			// New applications always go to the end of the first column, which setSpec keeps in
			// existence.
			getColumn( 0 ).addApplication( appId );
		}
	}
	
    /**
     * Scans every column and row from the end, returning on the first match.
     */
    public boolean findApplication( int appId ) {
		for ( int i = getColumnsCount() - 1; i >= 0; i-- ) {
			final Column column = getColumn( i );
			for ( int j = column.getRowsCount() - 1; j >= 0; j-- ) {
				if ( column.getApplication( j ) == appId ) {
				    return true;
				}
			}
		}
		
		return false;
	}
	
	/**
	 * Two passes, one to size the array and one to fill it from the back with a decrementing
	 * index, so ids come out column by column and row by row in layout order. Example: columns
	 * [a,b] and [c] give count 3, then c lands in slot 2, b in slot 1 and a in slot 0, yielding
	 * [a,b,c].
	 */
	public int[] getApplications() {
		int count = 0;
		for ( int i = columnTemplate.getXmlTColumnCount() - 1; i >= 0; i-- ) {
			final XmlTColumn column = columnTemplate.getXmlTColumn( i );
			count += column.getXmlTRowCount();
		}
		final int[] apps = new int[ count ];
		for ( int i = columnTemplate.getXmlTColumnCount() - 1; i >= 0; i-- ) {
			final XmlTColumn column = columnTemplate.getXmlTColumn( i );
			for ( int j = column.getXmlTRowCount() - 1; j >= 0; j-- ) {
				apps[ --count ] = column.getXmlTRow( j ).getAppId();
			}
		}
		
		return apps;
	}
	
	/**
	 * Only the first match found scanning from the last column is removed; a column left empty is
	 * dropped, though removeColumn refuses to drop the only column.
	 */
	public boolean removeApplication( int appId ) {
		for ( int i = getColumnsCount() - 1; i >= 0; i-- ) {
			final Column column = getColumn( i );
			if ( column.removeApplication( appId ) ) {
				if ( column.getRowsCount() == 0 ) {
					removeColumn( i );
				}
				return true;
			}
		}
		
		return false;
	}
	
    public XmlTemplate getSpec() {
        return spec;
    } 
    
    /**
     * Guarantees at least one column, which addApplication and removeLastColumn rely on.
     */
    public void setSpec( XmlTemplate spec ) { 
        this.spec = spec; 
        this.columnTemplate = spec.getXmlColumnTemplate();
        if ( columnTemplate.getXmlTColumnCount() == 0 ) {
	        setColumns( 1 );
        }
    } 
    
    public void installed( JProgramFrame frame ) { 
        this.frame = frame;
    } 

    /**
     * The argument is ignored; any uninstall clears the frame.
     */
    public void uninstalled( JProgramFrame frame ) { 
        this.frame = null;
    } 
    
    // ----------------------------------------------- Implements ColumnTemplate
    
	public boolean addColumn( int column ) {
		// An index equal to the count is allowed and appends at the end.
		if ( column < 0 || column > getColumnsCount() ) {
			return false;
		}				
		final XmlTColumn newColumn = new XmlTColumn();
		// The new column takes no share, so the existing percentages still add up as before and
		// nothing is rebalanced.
		newColumn.setPercent( 0.0d );
		columnTemplate.addXmlTColumn( column, newColumn );
				
		return true;
	}

	public boolean removeColumn( int column ) {
		if ( isValidColumnIndex( column ) 
				&& getColumn( column ).getRowsCount() == 0
				// removing the last remaining column is not allowed
				&& getColumnsCount() > 1 
				) {
			// Zeroing the percent first lets the remaining columns take over its share under the
			// given link mode before the entry is dropped.
			setColumnPercent( column, 0.0d, 4 );
			columnTemplate.removeXmlTColumn( columnTemplate.getXmlTColumn( column ) );

			return true;
		}
		
		return false;
	}

	public boolean setColumns( int count ) {
		if ( count <= 0 ) {
			return false;
		}
		// Columns are appended or removed one at a time at the end, each step rebalancing
		// percentages; the result reports whether the count changed.
		int diff = count - columnTemplate.getXmlTColumnCount();
		if ( diff > 0 ) {
			for ( int i = 0; i < diff; i++ ) {
				appendColumn();
			}
		} else if ( diff < 0 ) {
			diff = -diff;
			for ( int i = 0; i < diff; i++ ) {
				removeLastColumn();
			}
		}

		return diff != 0.0d;
	}

	public int getColumnsCount() {
		return spec.getXmlColumnTemplate().getXmlTColumnCount();
	}

	/**
	 * Each call builds a new wrapper over the live XmlTColumn, so changes made through it land in
	 * the template.
	 */
	public Column getColumn( int column ) {
	    return new ColumnImpl( spec.getXmlColumnTemplate().getXmlTColumn( column ) );
	}

	public double getColumnPercent( int column ) {
		return spec.getXmlColumnTemplate().getXmlTColumn( column ).getPercent();
	}

	/**
	 * Fewer than two columns, a bad index or a percent outside 0..100 returns false without
	 * changes; a linkPercent matching no case also leaves everything as it was.
	 */
	public boolean setColumnPercent( int column, double percent, int linkPercent ) {
 		if ( !isValidPercent( percent ) 
 		        || !isValidColumnIndex( column ) 
				|| columnTemplate.getXmlTColumnCount() <= 1 ) {
			return false;
		}

		boolean updated = false;
		final XmlTColumn modified = columnTemplate.getXmlTColumn( column );
		// Positive diff means the column shrinks and the freed share goes to others; negative
		// means it grows and takes share from them.
		final double diff = modified.getPercent() - percent;
		switch ( linkPercent ) {
		case RESIZE_PREVIOUS:
			// balance against the previous column
			if ( isValidColumnIndex( column - 1 ) ) {
				final XmlTColumn prev = columnTemplate.getXmlTColumn( column - 1 );
				// Example: the column goes from 30 to 50, diff is -20, so a previous column at 40
				// drops to 20; if the sum would leave 0..100 nothing is updated.
				final double prevPercent = prev.getPercent() + diff;
				if ( isValidPercent( prevPercent ) ) {
					prev.setPercent( prevPercent );
					updated = true;
				}
			}
			break;
		case RESIZE_NEXT:
			// balance against the next column
			if ( isValidColumnIndex( column + 1 ) ) {
				final XmlTColumn next = columnTemplate.getXmlTColumn( column + 1 );
				final double nextPercent = next.getPercent() + diff;
				if ( isValidPercent( nextPercent ) ) {
					next.setPercent( nextPercent );
					updated = true;
				}
			}
			break;
		case RESIZE_ALL:
			// balance against all the other columns
			double totalCorrection = 0.0d;
			if ( diff > 0.0d ) {
				// propagate the positive difference between the original and
				// new percent over the other columns...
				final double correction = ( diff 
						/ ( columnTemplate.getXmlTColumnCount() - 1 ) );
				int i = columnTemplate.getXmlTColumnCount() - 1;
				for ( ; i >= 0; i-- ) {
					if ( i != column ) {
						final XmlTColumn columnToCorrect = 
							columnTemplate.getXmlTColumn( i );
						// The float cast rounds each value; the modified column later absorbs the
						// rounding remainder so the total stays at 100.
						final double correctedPercent = (float)
								( columnToCorrect.getPercent() + correction );
						columnToCorrect.setPercent( correctedPercent );
						totalCorrection += correctedPercent;
					}
				}
			} else if ( diff < 0.0d ) {
				// propagate the negative difference between the original and
				// new percent over the other columns...
				final double correction = 
					( 100 - modified.getPercent() ) / ( 100 - percent );
				int i = columnTemplate.getXmlTColumnCount() - 1;
				for ( ; i >= 0; i-- ) {
					if ( i != column ) {
						final XmlTColumn columnToCorrect = 
							columnTemplate.getXmlTColumn( i );
						final double correctedPercent = (float)
								( columnToCorrect.getPercent() / correction );
						columnToCorrect.setPercent( correctedPercent );
						totalCorrection += correctedPercent;
					}
				}
			} else {
				totalCorrection = ( 100 - percent );
			}
	
			// the column gets whatever the other columns left over: 
			percent = 100 - totalCorrection;
			updated = true;
			break;
		}
		if ( updated ) {
			modified.setPercent( percent );
		}

		return updated;
	}

	/**
	 * The insert index applies to the list after the column has been taken out.
	 */
	public boolean setColumnPosition( int column, int newColumn ) {
		if ( column < 0 || column == newColumn ) {
			return false;
		}
		final XmlTColumn columnI = columnTemplate.getXmlTColumn( column );
		columnTemplate.removeXmlTColumn( columnI );
		columnTemplate.addXmlTColumn( newColumn, columnI );

		return true;
	}
	
	// --------------------------------------------------- Private Methods
	
	private boolean isValidPercent( double percent ) {
		return percent >= 0.0 && percent <= 100.0;
	}
	
	private boolean isValidColumnIndex( int column ) {
		return column >= 0 && column < columnTemplate.getXmlTColumnCount();
	}

	private void appendColumn() {
		final XmlTColumn column = new XmlTColumn();
		final int count = columnTemplate.getXmlTColumnCount();
		if ( count == 0 ) {
			column.setPercent( 100 );
			columnTemplate.addXmlTColumn( column );
		} else {
			column.setPercent( 0.0d );
			columnTemplate.addXmlTColumn( column );
			// Rebalances the new zero-share column up to INITIAL_PERCENT; count is its index, and
			// there are at least two columns here, so setColumnPercent does not refuse.
			setColumnPercent( count, INITIAL_PERCENT, 4 );
		}
	}
	
	/**
	 * Called by setColumns only when shrinking to a count of one or more, so last is always above
	 * first.
	 */
	private void removeLastColumn() {
		final int first = 0;
		final int last = columnTemplate.getXmlTColumnCount() - 1;
		final Column firstColumn = getColumn( first );
		final Column lastColumn = getColumn( last );
		setColumnPercent( last, 0.0d, 4 );
		// move the applications of the last column into the first one
		final int count = lastColumn.getRowsCount();
		for ( int i = 0; i < count; i++ ) {
			// Always taking index 0 (first doubles as the row index) moves the applications in
			// their original order to the end of the first column.
			final int appId = lastColumn.getApplication( first );
			lastColumn.removeApplicationAt( first );
			firstColumn.addApplication( appId );
		}
		columnTemplate.removeXmlTColumn( columnTemplate.getXmlTColumn( last ) );
	}
	
    // --------------------------------------------------------- Inner Classes
       
    class ColumnImpl implements Column {
    
    	private XmlTColumn column;
    	
    	public ColumnImpl( XmlTColumn column ) {
    		this.column = column;
    	}
    	
    	/**
    	 * The first row takes 100; later rows enter at zero and are rebalanced to an even share,
    	 * e.g. 100 / (3 + 1) = 25 when three rows exist.
    	 */
    	public void addApplication( int appId, int row ) {
			final XmlTRow application = new XmlTRow();
			application.setAppId( appId );
    		if ( column.getXmlTRowCount() == 0 ) {
    			application.setPercent( 100 );
				column.addXmlTRow( row, application );
    		} else {
    			application.setPercent( 0.0d );
				final double percent = 100.0d / ( 1 + column.getXmlTRowCount() );
				column.addXmlTRow( row, application );
				setRowPercent( row, percent, 4 );
			}
    	}
    	
        public void addApplication( int appId ) {
            final XmlTRow application = new XmlTRow();
            application.setAppId( appId );
            if ( column.getXmlTRowCount() == 0 ) {
                application.setPercent( 100 );
                column.addXmlTRow( application );
            } else {
                application.setPercent( 0.0d );
                final double percent = 100.0d / ( 1 + column.getXmlTRowCount() );
                column.addXmlTRow( application );
                setRowPercent( 
                        column.getXmlTRowCount() - 1, percent, 4 );
            }
        }
		
		public int getApplication( int row ) {
    		return column.getXmlTRow( row ).getAppId();
    	}
		
		/**
		 * Same search as findRowIndex; with duplicate ids the highest row index is returned, and
		 * -1 when absent.
		 */
		public int getRow( int appId ) {
			int i = column.getXmlTRowCount() - 1;
			for ( ; i >= 0; i-- ) {
				if ( appId == column.getXmlTRow( i ).getAppId() ) {
					return i;
				}
			}
			return -1;
    	}
		
		public boolean removeApplication( int appId ) {
			int row = findRowIndex( appId );
			if ( row >= 0 ) {
				removeApplicationAt( row );
				return true;
			} else {
				return false;
			}
		}
		
		/**
		 * When the row is the only one, setRowPercent returns early and the row is removed with
		 * its percent unchanged.
		 */
		public boolean removeApplicationAt( int row ) {
			setRowPercent( row, 0.0d, 4 );
			return column.removeXmlTRow( column.getXmlTRow( row ) );
		}

		public double getRowPercent( int row ) {
			return column.getXmlTRow( row ).getPercent();
		}
    	
		public int getRowsCount() {
    		return column.getXmlTRowCount();
    	}

		/**
		 * Same rules and arithmetic as setColumnPercent applied to the rows of this column, but
		 * failures are silent because nothing is returned.
		 */
		public void setRowPercent( int row, double percent, int linkPercent ) {
			if ( !isValidPercent( percent ) || !isValidRowIndex( row ) 
					|| column.getXmlTRowCount() <= 1 ) {
				return;
			} 
			final XmlTRow application = column.getXmlTRow( row );
			boolean updated = false;
			final double diff = application.getPercent() - percent;
			switch ( linkPercent ) {
			case RESIZE_PREVIOUS:
				// balance against the previous row
				if ( isValidRowIndex( row - 1 ) ) {
					final XmlTRow prev = column.getXmlTRow( row - 1 );
					final double prevPercent = prev.getPercent() + diff;
					if ( isValidPercent( prevPercent ) ) {
						prev.setPercent( prevPercent );
						updated = true;
					}
				}
				break;
			case RESIZE_NEXT:
				// balance against the next row
				if ( isValidRowIndex( row + 1 ) ) {
					final XmlTRow next = column.getXmlTRow( row + 1 );
					final double nextPercent = next.getPercent() + diff;
					if ( isValidPercent( nextPercent ) ) {
						next.setPercent( nextPercent );
						updated = true;
					}
				}
				break;
			case RESIZE_ALL:
				// balance against all the other rows
				double totalCorrection = 0.0d;
				if ( diff > 0 ) {
					// propagate the positive difference between the original and
					// new percent over the other rows...
					final double correction = ( diff / ( column.getXmlTRowCount() - 1 ) );
					int i = column.getXmlTRowCount() - 1;
					for ( ; i >= 0; i-- ) {
						if ( i != row ) {
							final XmlTRow rowToCorrect = column.getXmlTRow( i );
							final double correctedPercent = (float)( rowToCorrect.getPercent() + correction );
							rowToCorrect.setPercent( correctedPercent );
							totalCorrection += correctedPercent;
						}
					}
				} else if ( diff < 0 ) {
					// propagate the negative difference between the original and
					// new percent over the other rows...
					final double correction = ( 100 - application.getPercent() ) 
							/ ( 100 - percent );
					int i = column.getXmlTRowCount() - 1;
					for ( ; i >= 0; i-- ) {
						if ( i != row ) {
							final XmlTRow rowToCorrect = column.getXmlTRow( i );
							final double correctedPercent = (float)( rowToCorrect.getPercent() / correction );
							rowToCorrect.setPercent( correctedPercent );
							totalCorrection += correctedPercent;
						}
					}
				} else {
					totalCorrection = ( 100 - percent );
				}
		
				// the row gets whatever the other rows left over: 
				percent = 100 - totalCorrection;
				updated = true;
				break;
			}
			if ( updated ) {
				application.setPercent( percent );
			}
		}
		
		/**
		 * Returns false when the id is absent or already at that row; the target index applies
		 * after removal.
		 */
		public boolean setApplicationRow( int appId, int row ) {
			int curRow = findRowIndex( appId );
			if ( curRow < 0 || curRow == row ) {
				return false;
			}
			
			final XmlTRow applicationI = column.getXmlTRow( curRow );
			column.removeXmlTRow( applicationI );
			column.addXmlTRow( row, applicationI );

			return true;
		}

		private boolean isValidPercent( double percent ) {
			return percent >= 0.0 && percent <= 100.0;
		}
		
		private boolean isValidRowIndex( int row ) {
			return row >= 0 && row < column.getXmlTRowCount();
		}
		
		private int findRowIndex( int appId ) {
			int i = column.getXmlTRowCount() - 1;
			for ( ; i >= 0; i-- ) {
				if ( appId == column.getXmlTRow( i ).getAppId() ) {
					return i;
				}
			}
			return -1;
		}
		
    }

}
