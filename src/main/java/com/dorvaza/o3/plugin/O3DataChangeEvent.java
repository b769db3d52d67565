package com.dorvaza.o3.plugin;

/** Advertise about changes in the data model or data views.
 * The type is -1 when undefined, or VIEW_CLOSED when a view was closed.
 */
public class O3DataChangeEvent {
	/**
	 * Not final, so code can reassign it; constructors compare nothing against it.
	 */
	public static int VIEW_CLOSED = 0;

	/**
	 * Stays -1 unless a constructor taking a type is used.
	 */
	private int type = -1;
	private Object source;

	public O3DataChangeEvent() {}

	public O3DataChangeEvent(Object source) {
		this.source = source;
	}

	public O3DataChangeEvent(int type) {
		this.type = type;
	}

	public O3DataChangeEvent(Object source, int type) {
		this.source = source;
		this.type = type;
	}

	public int getType() {
		return type;
	}
	
	public Object getSource() {
		return source;
	}
}
