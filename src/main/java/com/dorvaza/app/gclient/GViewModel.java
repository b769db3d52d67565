package com.dorvaza.app.gclient;

import dorvaza.util.app.program.ViewModel;

import java.awt.Frame;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.beans.VetoableChangeSupport;
import java.util.HashMap;

import javax.swing.ImageIcon;

/** Esta clase actúa como Modelo asociado a una vista (View), de acuerdo al paradigma de
Modelo-Vista-Controlador.
<p>
  Mientras que el propósito del GProgramModel es administrar el programa, esta clase debe
  aportar el modelo del problema concreto que se desea resolver.
  */

public class GViewModel extends ViewModel {
protected GProgramFrame programFrame;
protected Frame parentFrame;
protected GProgramInstance programInstance;
protected String fileLocation;
protected GViewModel parentModel;
protected GViewModel childModel;
protected HashMap propMap;
/** 0 - Not modified
	1 - Modified
*/
protected int saveStatus;


private VetoableChangeSupport vetoableChangeSupport = new VetoableChangeSupport(this);

/** Constante property
*/
public static final String CLOSING_PROPERTY = "closing";
/** Constant for Not Modified save Status  */
public static final int STATUS_NOT_MODIFIED = 0;
/** Constant for  Modified save Status */
public static final int STATUS_MODIFIED = 1;

/**
 * The frame's book must exist when this runs, since the base model is taken from it.
 */
public GViewModel(GProgramInstance programInstance, GProgramFrame programFrame) {
  super(programFrame.getBook().getBookModel());
  this.programInstance = programInstance;
  this.programFrame = programFrame;
  parentFrame = this.programFrame.getFrame();
}

public void addVetoableChangeListener(VetoableChangeListener listener) {

  vetoableChangeSupport.addVetoableChangeListener(listener);
}
public void removeVetoableChangeListener(VetoableChangeListener listener) {

  vetoableChangeSupport.removeVetoableChangeListener(listener);
}


public GProgramInstance getProgramInstance() {
  return programInstance;
}

public GProgramFrame getProgramFrame() {
  return programFrame;
}

public Frame getParentFrame() {
  return parentFrame;
}
public String getProgramInstanceName() {
  return programInstance.getName();
}

/** Returns the file or an URL name associated with this model view
*/
public String getFileLocation() { return fileLocation;}
/** Set the file or an URL name associated with this model view
* @param fileLocation
*/
public void setFileLocation(String fileLocation) { this.fileLocation = fileLocation;};

public ImageIcon getIcon() {
  return programFrame.getAppIconImage();
}
/**
 * While a child exists this model's view stays locked; only one child is tracked, so a second
 * child replaces the first.
 */
public void childCreated(GViewModel child) {

  childModel = child;
  child.parentModel = this;
  programFrame.lockView(this);
}

/**
 * Releases the lock taken in childCreated.
 */
public void childClosed() {

  childModel = null;
  programFrame.unlockView(this);
}

/** Returns true if there isn't a child window
*/
public boolean isActive() {

  return childModel == null;
}
public GViewModel getParentModel() {

  return parentModel;
}
/**
 * Unmodified models always close. Modified ones close unless a listener vetoes.
 */
public boolean closing() {
/*
Asks the registered vetoable change listeners whether a modified model may be closed.
A listener vetoes the change to cancel the closing.
*/

  if(saveStatus == STATUS_MODIFIED)
  // not saved.
    try { vetoableChangeSupport.fireVetoableChange(CLOSING_PROPERTY, false,true); }
    catch(PropertyVetoException vEx){return false;} // cierre anulado

  return true;
}

/**
 * The parent is told after the base close so its view is unlocked once this one is closed.
 */
public void close() {
  super.close();
  if (parentModel != null) parentModel.childClosed();
	propMap = null; // prevent memory leaks
}

/* Intenta guardar el modelo (model) de esta ventana (window). Si fue guardado con éxito, entonces devuelve
* true. De lo contrario false.
*/
public boolean save() { return true;} // @todo, implement save

public String getOnCloseMessage() {
 return programFrame.getGProgramModel().getI18N().getString("closeMessage");
}

/**
 * The map is created on first use; reads and removals before that see no properties.
 */
public void setUserProperty(String key, Object value) {
	// create map
	if(propMap == null) propMap = new HashMap();

	// Note: put returns an eventual object previously associated with this key
	propMap.put(key, value);
}

public Object getUserProperty(String key) {
	return propMap==null ? null : propMap.get(key);
}

public void removeUserProperty(String key) {
	if(propMap != null) propMap.remove(key);
}

}
