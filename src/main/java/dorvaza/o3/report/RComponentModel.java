package dorvaza.o3.report;

import java.awt.Rectangle;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * Model of a component placed on a report page: its bounds, whether it may grow over further
 * sheets (expandible), its type and its selection state. Types: 1 a component of the page,
 * 2 of the back page, 3 header, 4 footer.
 */
public class RComponentModel {
	/** A new model stands at x 10, which its view takes as not placed yet: it sizes and places it. */
	private int x = 10, y = 10, width, height;
	private boolean expandible;
	/**
	 * A new component belongs to the page.
	 */
	private int type = 1;
	/**
	 * Selection and edit state are not kept when the model is serialized.
	 */
	private transient boolean selected;
	private transient boolean editable;
	protected transient PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public RComponentModel() {
	}

	/**
	 * Sets the bounds without firing any event.
	 */
	public RComponentModel(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public int getX() {
		return x;
	}

	/**
	 * The single setters fire nothing; views hear of moves and resizes only through setRectangle.
	 */
	public void setX(int x) {
		this.x = x;
	}

	public int getY() {
		return y;
	}

	public void setY(int y) {
		this.y = y;
	}

	public int getWidth() {
		return width;
	}

	public void setWidth(int width) {
		this.width = width;
	}

	public int getHeight() {
		return height;
	}

	public void setHeight(int height) {
		this.height = height;
	}

	public Rectangle getRectangle() {
		return new Rectangle(x, y, width, height);
	}

	/** Moves and resizes the component; its views follow through "changedSize". */
	public void setRectangle(Rectangle r) {
		Rectangle old = getRectangle();
		x = r.x;
		y = r.y;
		width = r.width;
		height = r.height;
		// One event carries position and size together.
		firePropertyChange("changedSize", old, getRectangle());
	}

	public boolean isExpandible() {
		return expandible;
	}

	public void setExpandible(boolean expandible) {
		boolean old = this.expandible;
		this.expandible = expandible;
		// Delivered only when the value really changes, as PropertyChangeSupport drops equal old
		// and new values.
		firePropertyChange("expandible", Boolean.valueOf(old), Boolean.valueOf(expandible));
	}

	/** Only a cube view shown as a grid can grow over further sheets. */
	public boolean isPotentiallyExpandible() {
		return false;
	}

	/** Only an inactive cube view standing for an expanded one is expanded. */
	public boolean isExpanded() {
		return false;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		int old = this.type;
		this.type = type;
		firePropertyChange("type", new Integer(old), new Integer(type));
	}

	public boolean isEmpty() {
		return false;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isEditable() {
		return editable;
	}

	protected void select() {
		selected = true;
		// Old and new always differ, so the event fires even when the component was already
		// selected.
		firePropertyChange("selected", Boolean.FALSE, Boolean.TRUE);
	}

	protected void unSelect() {
		selected = false;
		firePropertyChange("selected", Boolean.TRUE, Boolean.FALSE);
	}

	protected void editable() {
		editable = true;
		firePropertyChange("editable", Boolean.FALSE, Boolean.TRUE);
	}

	protected void unEditable() {
		editable = false;
		firePropertyChange("editable", Boolean.TRUE, Boolean.FALSE);
	}

	/** Releases what the component holds; nothing for a plain component. */
	public void close() {
	}

	public void addPropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.addPropertyChangeListener(listener);
	}

	public void removePropertyChangeListener(PropertyChangeListener listener) {
		propertyChangeSupport.removePropertyChangeListener(listener);
	}

	public void firePropertyChange(String name, Object oldValue, Object newValue) {
		propertyChangeSupport.firePropertyChange(name, oldValue, newValue);
	}
}
