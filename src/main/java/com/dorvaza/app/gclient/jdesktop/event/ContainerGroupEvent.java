/*
 * Event for a container added to, removed from or moved within a group; the type comes from the
 * constructor and a move direction may be set afterwards.
 */
package com.dorvaza.app.gclient.jdesktop.event;

import com.dorvaza.app.gclient.jdesktop.Container;

import java.util.EventObject;

/**
 * ContainerGroup Event
 * 
 */
public class ContainerGroupEvent extends EventObject {

	protected Container container;
	protected int type = ADD_CONTAINER;
	protected int direction = MOVE_RIGTH;
	// container events
	public static final int MOVE_LEFT = 0;
	/**
	 * Direction and type constants share values (MOVE_LEFT and MOVE_CONTAINER are both 0), so
	 * compare each only against its own field.
	 */
	public static final int MOVE_RIGTH = 1;
	// container Group Events
	public static final int MOVE_CONTAINER = 0;
	public static final int ADD_CONTAINER = 1;
	public static final int REMOVE_CONTAINER = 2;

	public ContainerGroupEvent(Object source, int type, Container container) {
		super(source);
		this.type = type;
		this.container = container;
	}

	/**
	 * Any other value is stored as MOVE_RIGTH; setDirection(5) leaves direction 1.
	 */
	public void setDirection(int direction) {
		if (direction == MOVE_LEFT || direction == MOVE_RIGTH) {
			this.direction = direction;
		} else {
			this.direction = MOVE_RIGTH;
		}
	}

	public Container getContainer() {
		return container;
	}

	public int getDirection() {
		return direction;
	}

	public int getType() {
		return type;
	}

}
