package dorvaza.o3.report;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Vector;

/** Permite registrar PropertyChangeListener correspondientes.<br>
 * @see PropertyChangeEvent<br>
 */
public final class PropertyChangeManager {
	/**
	<i>ZOOM_FACTOR</i>
	<ul>
	<li>oldVal = null
	<li>newVal = Integer con el nuevo factor de escala.
	</ul>
	*/
	public static final String ZOOM_FACTOR = "zoomFactor";
	/**
	 * Property names passed as propName to firePropertyChange.
	 */
	public static final String PAGE_SELECTED = "PageSelected";
	public static final String BACK_PAGE_SELECTED = "BackPageSelected";
	public static final String PAGE_COUNT = "PageCount";
	public static final String STORAGE_MODEL_SELECTED = "StorageModelSelected";

	/**
	 * Shared by every storage; listeners receive every property, since the name given on
	 * registration is ignored.
	 */
	private static Vector listeners = new Vector();


	/** Agrega un PropertyChangeListener si todavía no está registrado.
	@param String con el nombre del tipo de evento.
	@see String			constantes del nombre del tipo de evento.
	@see PropertyChangeManager	en particular las públicas.
	*/
	public static synchronized void addPropertyChangeListener(String propName, PropertyChangeListener listener) {
		// Duplicate registration is ignored, so each listener is notified at most once per event.
		if (!listeners.contains(listener)) {
			listeners.addElement(listener);
		}
	}

	/** Remueve un PropertyChangeListener.<p>
	*/
	public static synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
		listeners.removeElement(listener);
	}

	/** Notifica el evento a los listeners registrados, salvo a la fuente.<p>
	@param String con el nombre del tipo de evento.
	@see String			constantes del nombre del tipo de evento.
	@see PropertyChangeManager	en particular las públicas.
	*/
	public static synchronized void firePropertyChange(Object source, String propName, Object oldValue, Object newValue) {
		// Equal non-null old and new values fire nothing; a null old value, as the callers here
		// pass, always fires.
		if (oldValue != null && newValue != null && oldValue.equals(newValue)) {
			return;
		}
		if (listeners != null) {
			PropertyChangeEvent pce = new PropertyChangeEvent(source, propName, oldValue, newValue);

			if (listeners != null) {
				for (int i = 0; i < listeners.size(); i++) {
					PropertyChangeListener pcl = (PropertyChangeListener) listeners.elementAt(i);
					// The source is skipped, so a listener that fires an event is not notified of
					// its own change.
					if(pcl!=source) {//para que se distinga el evento cuando no se incluya el componente en si
						pcl.propertyChange(pce);
					}
				}
			}
		}
	}

}
