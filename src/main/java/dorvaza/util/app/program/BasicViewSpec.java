/*
 * Simple ViewSpec holding the component, title, preferred size, location, layer and parent view id
 * a book can use to build a view, plus a show-when-created flag that defaults to true.
 */
package dorvaza.util.app.program;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Point;

public  class BasicViewSpec implements ViewSpec{
	protected Component component;
	protected Dimension preferredSize;
	protected Point preferredLocation;
	protected String   title;
	protected int layer;
	protected String parentView;	
	protected boolean showView=true;
	
	public BasicViewSpec(Component aComp, String titulo,Dimension tamano, Point posicion, int layer) {
		this.component = aComp;
		this.title = titulo;
		this.preferredSize = tamano;
		this.preferredLocation = posicion;
		this.layer = layer;
	}	
	/**
	 * Constructors chain to the five-argument one, filling defaults: layer -1, location (0,0),
	 * size from the component's preferred size at construction time, and a null title.
	 */
	public BasicViewSpec(Component aComp, String titulo,Dimension tamano, Point posicion) {
		this(aComp, titulo, tamano, posicion, -1);
	}	
	public BasicViewSpec(Component aComp, String titulo,Dimension tamano) {
		this(aComp, titulo, tamano, new Point(0,0));
	}

	/**
	 * Calls aComp.getPreferredSize() directly, so aComp must not be null here; later size changes
	 * of the component are not reflected in the spec.
	 */
	public BasicViewSpec(Component aComp, String titulo) {
        this(aComp, titulo, aComp.getPreferredSize());
	}    
	public BasicViewSpec(Component aComp) {        
        this(aComp, null, aComp.getPreferredSize());
	}    

public Component getComponent() {
	return component;
}

public int getLayer() {
	return layer;
}

public Point getPreferredLocation() {
	return preferredLocation;
}

public Dimension getPreferredSize() {
	return preferredSize;
}

public String getTitle() {
	return title;
}

public void setTitle(String viewTitle) {
	title = viewTitle;
}

	public String getParentViewId() {
		return parentView;
	}

	public void setParentViewId(String string) {
		parentView = string;
	}

	/* (sin Javadoc)
	 * @see dorvaza.util.app.program.ViewSpec#setShowWhenCreated(boolean)
	 */
	public void setShowWhenCreated(boolean flag) {
		showView=flag;
		
	}

	/* (sin Javadoc)
	 * @see dorvaza.util.app.program.ViewSpec#showWhenCreated()
	 */
	public boolean showWhenCreated() {
		return showView;
	}
}
