/*
 * Eager singleton list of components, each held alone or tied to a frame, whose look and feel
 * updateUI refreshes. While updateUI iterates, add, remove and clear calls are queued as commands
 * instead of changing the list, since changing an ArrayList during iteration would throw
 * ConcurrentModificationException. The queue is applied in order once the loop ends.
 */
package dorvaza.util.swing;

import java.awt.Component;
import java.awt.Frame;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.SwingUtilities;

public class ComponentCache  {
	
	private static ComponentCache instance;
	private List elements;
	/**
	 * True only while updateUI is looping; it sends every change into the pending queue.
	 */
	private boolean deferred = false;
	private List pendingCommands;
	
	private static final int COMMAND_ADD = 0;
	private static final int COMMAND_REMOVE = 1;
	private static final int COMMAND_CLEAR_FRAME = 2;
	
	static {
		instance = new ComponentCache();
	}
	
	private ComponentCache() {
		elements = new ArrayList();	
	}
	
	
	public static ComponentCache getInstance() {
		return instance;
	}
	
	public int getElementCount() {
		return elements.size();
	}
	
	/**
	 * Duplicates are kept; each remove takes out one matching entry.
	 */
	public void add( Component component ){
		if ( deferred ) {
			queueCommand( new Command( COMMAND_ADD, component ) );
		} else {
			elements.add(component);
		}
	}
	
	/**
	 * Entries tied to a frame can be dropped all at once through clearEntries.
	 */
	public void add( Component component, Frame associatedFrame ){
		if ( deferred ) {
			queueCommand( new Command( COMMAND_ADD, new ComposeElement( component, associatedFrame ) ) );
		} else {
			elements.add(new ComposeElement( component, associatedFrame ));
		}
	}
	
	public void remove( Component component ){
		if ( deferred ) {
			queueCommand( new Command( COMMAND_REMOVE, component ) );
		} else {
			// Matches by equality; a component added with a frame is not removed here.
			elements.remove(component);
		}
	}
	
	public void remove( Component component, Frame associatedFrame ){
		if ( deferred ) {
			queueCommand( new Command( COMMAND_REMOVE, new ComposeElement( component, associatedFrame ) ) );
		} else {
			// Uses a fresh wrapper that equals the stored one when both the component and the
			// frame are the same objects.
			elements.remove(new ComposeElement( component, associatedFrame ));
		}
	}
	
	/**
	 * Drops only entries tied to exactly this frame object; entries added without a frame stay.
	 */
	public void clearEntries(Frame associatedFrame) {
		if ( deferred ) {
			queueCommand( new Command( COMMAND_CLEAR_FRAME, associatedFrame ) );
		} else {
			int entrySearchCount = elements.size();
			for (Iterator itr = elements.listIterator(); itr.hasNext();) {
				Object element = itr.next();
				if (element instanceof ComposeElement) {
					if (((ComposeElement)element).getFrame() == associatedFrame) {
						itr.remove();
					}
				}
			}		
		}
	}
	
	/**
	 * The finally block turns deferral off and applies the queued changes even if a UI update
	 * throws.
	 */
	public void updateUI() {
		int elementCount = elements.size();
		deferred = true;
		try {
			for (Iterator itr = elements.listIterator(); itr.hasNext();) {
				Object element = itr.next();
				Component component;
				if (element instanceof ComposeElement) {
					component = ((ComposeElement)element).getComponent();
				} else {
					component = (Component)element;
				}
				SwingUtilities.updateComponentTreeUI(component);
			}
		} finally {
			deferred = false;
			flushCommands();
		}
	}
	
	/**
	 * Needs an exact class match; instances of subclasses do not count.
	 */
	public boolean hasInstanceOf(Class clazez){
		
		for (Iterator itr = elements.listIterator(); itr.hasNext();) {
			Object element = itr.next();
			
			Component component;
			if (element instanceof ComposeElement) {
				component = ((ComposeElement)element).getComponent();
			} else 
				component = (Component)element;
	
			if(component.getClass() == clazez)
				return true;
		}
		
		return false;
	}
	
	
	private void queueCommand( Command command ) {
		if ( pendingCommands == null ) {
			pendingCommands = new ArrayList();
		}
		pendingCommands.add( command );
	}
	
	/**
	 * Does nothing while still deferred; a queued frame clear runs clearEntries directly, because
	 * deferral is already off.
	 */
	private void flushCommands() {
		if ( pendingCommands == null || deferred ) {
			return;
		}
		for (Iterator itr = pendingCommands.listIterator(); itr.hasNext();) {
			Command command = (Command)itr.next();
			switch ( command.code ) {
				case COMMAND_ADD:
					elements.add(command.target);
					break;
				case COMMAND_REMOVE:
					elements.remove(command.target);
					break;
				case COMMAND_CLEAR_FRAME:
					this.clearEntries( (Frame)command.target );
					break;
			} 
		}
		pendingCommands.clear();
		pendingCommands = null;
	}

	/**
	 * A queued change: the operation code and its target, which is a Component, a wrapper or a
	 * Frame.
	 */
	class Command {
		int code;
		Object target;

		public Command( int command, Object target) {
			this.code = command;
			this.target = target;
		}
	}

	class ComposeElement {

		Component component;
		Frame frame;

		public ComposeElement(Component component, Frame frame) {
			this.component = component;
			this.frame = frame;
		}

		public Component getComponent() {
			return component;
		}

		public Frame getFrame() {
			return frame;
		}
		/**
		 * Equal only when both the component and the frame are the same objects.
		 */
		public boolean equals(Object other){
			if(!(other instanceof ComposeElement))
				return false;
		
			
			ComposeElement el = (ComposeElement)other;
			
			return ((el.getComponent() == this.component) && (el.getFrame() == this.frame));
		}

		

		
		
	}

}
