package dorvaza.util.swing;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.EventObject;

import javax.swing.JTable;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.EventListenerList;
import javax.swing.table.TableCellEditor;

/**
 * A TableCellEditor that edits integer values with a DecimalField.
 */
public class IntegerCellEditor implements TableCellEditor, Serializable
{
	/** The registered cell editor listeners. */
	protected EventListenerList listenerList = new EventListenerList();
	/** The Swing component being edited. */
	protected DecimalField editorComponent;
	/**
	 * The delegate class which handles all methods sent from the
	 * <code>CellEditor</code>.
	 */
	protected EditorDelegate delegate;
	/**
	 * An integer specifying the number of clicks needed to start editing.
	 * Default value is 2.
	 */
	protected int clickCountToStart = 2;
	/**
	 * Only one ChangeEvent is needed since the event's only (read-only)
	 * state is the source property.  The source of events generated is
	 * always <I>this</I>.
	 */
	protected transient ChangeEvent changeEvent = null;
	/** Cached CellEditorListener class, loaded on first use. */
	static Class cellEditorListenerClass;
	
	/**
	 * Constructs a IntegerCellEditor that uses a decimal field.
	 *
	 */
	public IntegerCellEditor(final DecimalField x) {
		editorComponent = x;
		delegate = new EditorDelegate() {
			// An Integer is shown as its number and a String as raw text, without parsing. Null
			// shows 0, and any other type leaves the field unchanged.
			public void setValue( Object value ) {
				super.setValue( value );
				if( value != null ) {
					if( value instanceof Integer )
						editorComponent.setValue( ( (Integer)value).intValue() );
					else if( value instanceof String )
						editorComponent.setText((String)value);
				}
				else
					editorComponent.setValue( (double)0 );

			}
			
			public Object getCellEditorValue() {
				// Returns a String, not an Integer. The field's double value is truncated toward
				// zero, so 3.9 gives "3".
				return (new Integer( (int)editorComponent.getValue())).toString();
			}
			
			public boolean startCellEditing( EventObject anEvent ) {
				// A null event means editing was started from code, so the field takes focus; a
				// mouse start leaves focus to the table.
				if ( anEvent == null )	editorComponent.requestFocus();
				return true;
			}
			
			public boolean stopCellEditing() {
				return true;
			}
		};
		// Pressing Enter in the field fires an action, which ends editing through
		// fireEditingStopped.
		editorComponent.addActionListener( delegate );
	}
	
	
	/**
	 * Returns the a reference to the editor component.
	 *
	 * @return  The editor component.
	 */
	public Component getComponent() {
		return editorComponent;
	}
	
	
	/**
	 * Specifies the number of clicks needed to start editing.
	 *
	 * @param count  An int specifying the number of clicks needed to start editing
	 *
	 * @see  #getClickCountToStart
	 */
	public void setClickCountToStart( int count ) {
		clickCountToStart = count;
	}
	
	
	//
	// CellEditor
	//
	/**
	 * Returns the cell editor's current value.
	 *
	 * @return  The cell editor value.
	 */
	public Object getCellEditorValue() {
		return delegate.getCellEditorValue();
	}
	

	/**
	 * Returns the number of clicks needed to start editing.
	 *
	 * @return  Integer the number of clicks needed to start editing.
	 */
	public int getClickCountToStart() {
		return clickCountToStart;
	}
	
	
	
	/**
	 * Returns false if <code>anEvent</code> is a <code>MouseEvent</code>
	 * with fewer clicks than <code>clickCountToStart</code>; otherwise
	 * asks the delegate.
	 *
	 * @see  #setClickCountToStart
	 */
	public boolean isCellEditable( EventObject anEvent ) {
		// Any event that is not a mouse event, including null, is left to the delegate, which
		// always accepts it.
		if ( anEvent instanceof MouseEvent )
			if ( ( ( MouseEvent )anEvent ).getClickCount() < clickCountToStart ){
				return false;
			}
		return delegate.isCellEditable( anEvent );
	}


	//
	// CellEditor
	//
	/**
	 * Starts editing through the delegate when the cell is editable and
	 * the event is null or has at least <code>clickCountToStart</code>
	 * clicks; otherwise returns true.
	 *
	 * @return  true if the cell may be selected, false otherwise.
	 *
	 * @see  #setClickCountToStart
	 * @see  #getClickCountToStart
	 */
	
	
	public boolean shouldSelectCell( EventObject anEvent ) {
		boolean retValue = true;
		// The cast only happens when the event is not null. isCellEditable passes any other
		// non-mouse event, and the cast then throws ClassCastException.
		if ( isCellEditable( anEvent ) && ( anEvent == null ||
											( ( MouseEvent )anEvent ).getClickCount() >= clickCountToStart ) ) {
			retValue = delegate.startCellEditing( anEvent );
		}
		return retValue;
	}
	

	
	
	//
	// CellEditor
	//
	/**
	 * Tells the editor to stop editing and accept any partially edited
	 * value as the value of the editor.
	 *
	 * @return  true if editing was stopped; false if editing was vetoed.
	 */
	public boolean stopCellEditing() {
		// The delegate never vetoes, so every call notifies the listeners.
		boolean value = delegate.stopCellEditing();
		if ( value )
			fireEditingStopped();
		return value;
	}
	

	//
	// CellEditor
	//
	/**
	 * Tells the editor to cancel editing and not accept any partially
	 * edited value.
	 */
	public void cancelCellEditing() {
		delegate.cancelCellEditing();
		fireEditingCanceled();
	}
	
	
	//
	// Registers listeners
	//
	/**
	 * Adds a listener to the TableCellEditor.
	 *
	 * @param l  The new listener to be added.
	 */
	public void addCellEditorListener( CellEditorListener l ) {
		// The class object is looked up once and cached in a static field; add, remove and fire
		// all use the same key.
		listenerList.add( cellEditorListenerClass == null ?
						  ( cellEditorListenerClass = classForName(
							"javax.swing.event.CellEditorListener" ) ) : cellEditorListenerClass, l );
	}
	
	
	//
	// Removes listeners
	//
	/**
	 * Removes a listener from the TableCellEditor.
	 *
	 * @param l  The listener to be removed.
	 */
	public void removeCellEditorListener( CellEditorListener l ) {
		listenerList.remove( cellEditorListenerClass == null ?
							 ( cellEditorListenerClass = classForName(
							   "javax.swing.event.CellEditorListener" ) ) : cellEditorListenerClass, l );
	}
	

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  The event instance is lazily created.
	 *
	 * @see  EventListenerList
	 */
	protected void fireEditingStopped() {
		Object[] listeners = listenerList.getListenerList();
		// EventListenerList stores class and listener pairs, so the loop steps by 2 from the end
		// and listeners are notified from the last added to the first.
		for ( int i = listeners.length - 2; i >= 0; i-=2 ) {
			if ( listeners[ i ] == ( cellEditorListenerClass == null ?
									 ( cellEditorListenerClass = classForName(
									   "javax.swing.event.CellEditorListener" ) ) : cellEditorListenerClass ) ) {
				// One ChangeEvent is reused for every notification, because its only state is the
				// source.
				if ( changeEvent == null )
					changeEvent = new ChangeEvent( this );
				( ( CellEditorListener )listeners[ i + 1 ] ).editingStopped( changeEvent );
			}
		}
	}
	

	/**
	 * Notify all listeners that have registered interest for
	 * notification on this event type.  The event instance is lazily created.
	 *
	 * @see  EventListenerList
	 */
	protected void fireEditingCanceled() {
		Object[] listeners = listenerList.getListenerList();
		for ( int i = listeners.length - 2; i >= 0; i-=2 ) {
			if ( listeners[ i ] == ( cellEditorListenerClass == null ?
									 ( cellEditorListenerClass = classForName(
									   "javax.swing.event.CellEditorListener" ) ) : cellEditorListenerClass ) ) {
				if ( changeEvent == null )
					changeEvent = new ChangeEvent( this );
				( ( CellEditorListener )listeners[ i + 1 ] ).editingCanceled( changeEvent );
			}
		}
	}
	

	//
	// TableCellEditor
	//
	/**
	 *
	 * Sets an initial <code>value</code> for the editor. <p>
	 *
	 * Returns the component that should be added to the client's
	 * <code>Component</code> hierarchy.  Once installed in the client's
	 * hierarchy this component will then be able to draw and receive
	 * user input.
	 *
	 * @param  table       the <code>JTable</code> that is asking the
	 * editor to edit; can be <code>null</code>
	 * @param  value       the value of the cell to be edited; it is up to the
	 * specific editor to interpret and draw the value.
	 * <code>null</code> is a valid value
	 * @param  isSelected  true if the cell is to be rendered with highlighting
	 * @param  row         the row of the cell being edited
	 * @param  column      the column of the cell being edited
	 * @return             the component for editing
	 */
	public Component getTableCellEditorComponent( JTable table, Object value, boolean isSelected, int row, int column ) {
		// The value is set on every call, so the field reflects the current cell before it is
		// returned.
		delegate.setValue( value );
		return editorComponent;
	}
	

	/**
	 * Loads a class by name, turning a missing class into an error.
	 */
	static Class classForName( String name ) {
		try {
			return Class.forName( name );
		}
		catch ( ClassNotFoundException e ) {
			// A missing class is turned into an Error, so callers need no checked exception.
			throw new NoClassDefFoundError( e.getMessage() );
		}
	}


	//
	// Implementing the CellEditor Interface
	//
	/** Implements the <code>CellEditor</code> interface. */
	protected class EditorDelegate implements ActionListener, ItemListener, Serializable {
		/** The value of this cell. */
		protected Object value;
		
		
		/**
		 * Returns the value of this cell.
		 *
		 * @return  the value of this cell
		 */
		public Object getCellEditorValue() {
			return value;
		}
		
		
		/**
		 * Sets the value of this cell.
		 *
		 * @param  value, the new value of this cell
		 */
		public void setValue( Object value ) {
			this.value = value;
		}

		
		/**
		 * Always returns true.
		 *
		 * @return  true
		 */
		public boolean isCellEditable( EventObject anEvent ) {
			return true;
		}
	

		/**
		 * Returns true to indicate that the editing cell may
		 * be selected.
		 *
		 * @return  true
		 *
		 */
		public boolean startCellEditing( EventObject anEvent ) {
			return true;
		}
		
		
		/**
		 * Always allows editing to stop.
		 *
		 * @return  true
		 */
		public boolean stopCellEditing() {
			return true;
		}
	

		/** Does nothing */
		public void cancelCellEditing() {
		}
		

		//
		// Implementing ActionListener Interface
		//
		/** Stops editing when the editor component fires an action. */
		public void actionPerformed( ActionEvent e ) {
			fireEditingStopped();
		}
		

		//
		// Implementing ItemListener Interface
		//

		/**
		 * Stops editing when an item state changes.
		 */
		public void itemStateChanged( ItemEvent e ) {
			fireEditingStopped();
		}
	}
	
}
