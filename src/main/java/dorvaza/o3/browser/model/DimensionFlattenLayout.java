/*
 * Per-dimension settings for flattening levels into one label: whether the order is reversed, how
 * many levels to use, and the separator between them. Defaults are read once from application
 * properties when the class loads. Each setter notifies property-change listeners under the
 * matching constant name.
 */
package dorvaza.o3.browser.model;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;

public class DimensionFlattenLayout implements Cloneable, Serializable {
	/**
	 * Fixed so that serialized instances stay readable while the class's serial form stays
	 * compatible.
	 */
	static final long serialVersionUID = 8660950944987857281L; 
	public static final String
	    REVERSE = "reverse",
	    LEVELS_COUNT = "levelsCount",
	    SEPARATOR = "separator";
	  
	/**
	 * Read once at class load, so changing these properties later does not affect new instances.
	 */
	static final int defaultLevelsCount = ContextUtils.getIntegerProperty("browser.levelsCount", 0);
	static final boolean defaultReverse = ContextUtils.getBooleanProperty("browser.reverse", false);
	static final String defaultSeparator = Context.getProperty("browser.separator", " - ");

	private boolean reverse;
	private int levelsCount;
	private String separator;

	/**
	 * Transient, so it is rebuilt after deserialization. clone gives each copy its own support,
	 * so listeners on one copy do not hear changes made to the other.
	 */
	private transient PropertyChangeSupport propertyChangeSupport;

	public DimensionFlattenLayout() {
		levelsCount = DimensionFlattenLayout.defaultLevelsCount;
		reverse = DimensionFlattenLayout.defaultReverse;
		separator = DimensionFlattenLayout.defaultSeparator;
    propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
	
	
	public String getSeparator() {
		return separator;
	}
	
	public void setSeparator(String separator) {
		String old = this.separator;
		this.separator = separator;
		firePropertyChange(SEPARATOR, old, separator);
	}

	
	
	public boolean isReverse() {
		return reverse;
	}
	
	public void setReverse(boolean reverse) {
		boolean old = this.reverse;
		this.reverse = reverse;
		// PropertyChangeSupport sends no event when the old and new values are equal, so setting
		// the same value notifies no one.
		firePropertyChange(REVERSE, new Boolean(old), new Boolean(reverse));
	}

	

	public int getLevelsCount() {
		return levelsCount;
	}
	
	public void setLevelsCount(int levelsCount) {
		int old = this.levelsCount;
		this.levelsCount = levelsCount;
		firePropertyChange(LEVELS_COUNT, new Integer(old), new Integer(levelsCount));
	}



	/**
	 * The shallow copy shares the separator string, which is immutable, and gets its own listener
	 * support.
	 */
	public Object clone() throws CloneNotSupportedException {
		DimensionFlattenLayout copy = (DimensionFlattenLayout) super.clone();
		copy.propertyChangeSupport = new PropertyChangeSupport(copy);
		return copy;
	}

	/**
	 * Default deserialization leaves the transient support null, so it is rebuilt here before any
	 * setter can fire.
	 */
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		in.defaultReadObject();
		propertyChangeSupport = new PropertyChangeSupport(this);
	}
	
  /**
   * Synchronized on this layout; the setters and firing are not.
   */
  public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.removePropertyChangeListener(listener);
  }

  public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
    propertyChangeSupport.addPropertyChangeListener(listener);
  }
  
  private void firePropertyChange(String propertyName, Object oldValue, Object newValue) {
    propertyChangeSupport.firePropertyChange(propertyName, oldValue, newValue);
  }

	public String toString() {
		StringBuffer ret = new StringBuffer();
		ret.append("DFL: ")
			.append("Reverse=").append(reverse).append(" ")
			.append("levelsCount=").append(levelsCount).append(" ")
			.append("separator='").append(separator).append("'")
		;
		return ret.toString();
	}
}
