package dorvaza.o3.report;

import dorvaza.util.PropertyChange;
import dorvaza.util.reflect.FieldAccess;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.DefaultButtonModel;

/**
 * Es un <b>Model<\b> que permite conectar un botón <b>JToggleButton<\b> o
 * <b>JRadioButton<\b> en su estado seleccionado o pulsado,
 * con una propiedad de un objeto <PropertyChange<\b>,
 * Cuando propiedad sea cambiada mediante la sentencia 
 * <b>setProperty(JComponent, Object)<\b> de la clase PropertyChange
 * el botón <JComponent<\b> conectado por medio de este modelo
 * se pondrá en estado pulsado si <Object<\b> es igual al valor de referencia <refObject<\b>
 * enviado al construir este modelo, si es distinto quedará no pulsado.
 *
*/
public class RPropertyButtonModel extends DefaultButtonModel implements PropertyChangeListener
{
 	/** Objeto cuya propiedad está siendo modificada */
   protected PropertyChange pChange;
 	/** Manager para acceder de manera reflexiva a la propiedad */
 	protected FieldAccess fAccess = null;
	/** Nombre de la propiedad a controlar */
 	protected String propertyName;
	/** Valor que indica que la propiedad está seleccionada */
 	protected Object pValue;
	
	/**
	 *  Construye el modelo para conectar el estado seleccionado del botón
	 *  con el estado de la propiedad <b>propertyName<\b> del objeto
	 *  <b>change<\b>, con el valor que indique la selección <b>value<\b>.
	 */
	
	public RPropertyButtonModel(PropertyChange change, String propertyName, Object value)
	{
		super();
		this.propertyName = propertyName;
		this.pValue = value;
		setPropertyChange(change);	
	}
	/**
	 *  Cuando el objeto a controlar sea cambiado, la conexión
	 *  debe ser cambiada, ésta sentencia se encarga de realizarlo.
	 *  
	 */
	public void setPropertyChange(PropertyChange change)
	{
		if(pChange != null)
			pChange.removePropertyChangeListener(this);
		pChange = change;
		if(change != null)
		{
			pChange.addPropertyChangeListener(this);
			// The initial state is read reflectively, because no change event has fired yet. The
			// cached FieldAccess is retargeted to the new object.
			FieldAccess fAccess = getFieldAccess();
			super.setSelected(pValue.equals(fAccess.getValue()));
		}
		else
			setSelected(false);
	}
	/**
	 *  Detecta los cambios que se produzcan en las propiedades
	 *  de <PropertyChange<\b> y verifica si el conjunto de cambios
	 *  contiene a la propiedad <propertyName<\b>.
	*/
	public void propertyChange(PropertyChangeEvent e)
	{
		if(e.getPropertyName().equals(propertyName)){
			super.setSelected(pValue.equals(e.getNewValue()));
		}
	}
	/**
	 * Builds the accessor lazily and reuses it afterwards. Returns null only while no object has
	 * been set.
	 */
	protected FieldAccess getFieldAccess()
	{
		if(fAccess != null)
		{
			fAccess.setObject(pChange);
			return fAccess;
		}
		if(pChange != null)
		{
			fAccess = new FieldAccess(pChange, propertyName);
		}
		return fAccess;
	}	
}
