/*
 * Runs the JDesktop program inside a GProgramFrame. initializeProgram wraps the frame in a
 * JProgramFrame and starts it, and startProgram then reads the options, schedules the initial
 * desktop on the Swing event thread and notifies listeners of the new JProgramFrame. Because
 * startProgram, createNewDesktop and getUserProperties all use programFrame, initializeProgram
 * must run first. Toolbar and menu interactions are passed to the GuiApplicationType of the
 * application behind the current view. User properties combine the options with the name of the
 * current desktop.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.gclient.GAbstractProgramInstance;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.GVersionInfo;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.app.gclient.UserPropertiesInstance;
import com.dorvaza.app.gclient.jdesktop.actions.OpenDesktopAction;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;

import dorvaza.util.I18N;
import dorvaza.util.app.program.BasicViewSpec;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.ViewSpec;
import dorvaza.util.log.Log;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

public class JDesktopProgramInstance 
                            extends GAbstractProgramInstance
                            implements UserPropertiesInstance {

	private JProgramFrame programFrame;
	/**
	 * Listeners get JPROGRAM_FRAME_PROPERTY from startProgram, with null as the old value.
	 */
	private PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);
	private String frameTitle;
	private JDesktopOptions options;

	public void addPropertyChangeListener( PropertyChangeListener listener ){
		propertyChangeSupport.addPropertyChangeListener ( listener );
	}

	public void removePropertyChangeListener( PropertyChangeListener listener ){
		propertyChangeSupport.removePropertyChangeListener ( listener );
	}

	/**
	 * Inicialización de JDesktop
	 */    
	public void initializeProgram( GProgramFrame frame ) {
		// The frame property must be absent or hold a JProgramModel; any other type throws
		// ClassCastException.
		JProgramModel model = (JProgramModel) frame.getUserProperty("jProgramModel");

		if (model == null) {
			model = new JProgramModel();
		} else {
			Log.debug("JDesktop ProgramInstance using specified JProgramModel");
		}

		programFrame = new JProgramFrame( model, frame );
        
		programFrame.start();
	}

	public final static I18N i18n = 
		new I18N("com.dorvaza.app.gclient.jdesktop.msg.jdesktopBundle");
                    
	public final static String JPROGRAM_FRAME_PROPERTY = "jProgramFrame";

	public I18N getI18N() {
		return i18n;
	}

	public void startProgram(GProgramFrame frame) {
		// A null title becomes "default". This title is passed to DesktopModelManager.newModel for
		// each new desktop.
		frameTitle = 
			(frame.getTitle() == null ? "default" : frame.getTitle());
		
		// Each start builds new options from the Context properties and replaces any value given
		// earlier through setOptions.
		options = new JDesktopOptions();
		
		// open the initial desktop only in environment 0
		if (frame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING) {
			
			// Deferring the open with invokeLater lets it run on the event dispatch thread after
			// startProgram returns, once options and programFrame are set.
			class OpenInitialDesktop implements Runnable {

				private final GProgramFrame frame;
				
				OpenInitialDesktop(GProgramFrame frame) {
					this.frame = frame;
				}
				
				public void run() {
					openInitialDesktop(frame);
				}

			};	// end of OpenInitialDesktop
			
			// open initial desktop later on the event dispatch thread
			SwingUtilities.invokeLater(new OpenInitialDesktop(frame));
		}
		
		//## notifica la creacion de JProgramFrame.
		propertyChangeSupport.firePropertyChange( JPROGRAM_FRAME_PROPERTY, null, programFrame );
	}

	public JProgramModel getJProgramModel(){
		// Returns null until initializeProgram has created the frame.
		return programFrame == null ? null : programFrame.getJProgramModel();
	}

	public void finalizeProgram( ) {
	}

	public String getToolBarName() {
		return "jdesktop.toolbar";
	}
	public String getName() {
		return "jdesktop";
	}

	//
	// Operaciones sobre los Desktops
	//
	public void createNewDesktop(GProgramFrame frame, String desktopName) {

		// verifies that the desktop storage can be created
		try {
			// The storage is fetched only to check that it can be created, and the result is
			// discarded. On failure the error is logged, a dialog is shown only in the Swing
			// environment, and no desktop is created.
			StorageFactory.getInstance().getDesktopStorage();
		} catch (StorageException e) {
			Log.logStackTrace(i18n.getString("jdesktop.error.createStorage")
							  + ": " + e.toString(), e, 1);
			if (frame.getGProgramModel().getEnvironment() == GProgramModel.ENVIRONMENT_SWING) {
				JOptionPane.showMessageDialog(frame.getFrame(),
											  i18n.getString("jdesktop.error.createStorage"),
											  i18n.getString("jdesktop.error.createStorage.title"),
											  JOptionPane.ERROR_MESSAGE);
			}
			return;
		}
		
		// desktopName may be null; openInitialDesktop passes null when it falls back to a new
		// desktop.
		DesktopModelManager.newModel(programFrame, desktopName, frameTitle);
	}

	public ViewSpec createView( GViewModel model, GProgramFrame programFrame ) {
		    
		JViewModel jmodel = (JViewModel) model;
		// The view model's application must be a GuiApplication, and its component becomes the
		// view.
		return new BasicViewSpec( ((GuiApplication)jmodel.getApplication()).getComponent());
	}

	public GViewModel createViewModel(GProgramFrame programFrame) {
		// Always throws; views here are built through createView from an existing view model.
		throw new UnsupportedOperationException ( "Method createViewModel() not implemented." );
	}

	public GVersionInfo getVersionInfo() {
		return new GVersionInfo();
	}

	public String getMenuBarName() {
		return "jdesktop.menu";
	}
	public String getLabel() {
		return "JDesktop";
	}

	public void installToolBarInteraction(GProgramFrame programFrame,
										  GToolBar toolBar, 
										  String interactionId) {
		// With no current view model, nothing is installed. An application type that is not a
		// GuiApplicationType only produces a warning.
		JViewModel bookModel = (JViewModel) programFrame.getGProgramModel().getBookModel().getCurrentViewModel();
        
		if ( bookModel != null ) {
			Application application = bookModel.getApplication();
			ApplicationType appType = application.getApplicationType();

			if (appType instanceof GuiApplicationType) {
				((GuiApplicationType) appType).installToolBarActions(toolBar, 
																	 interactionId);
			} else {
				Log.warning("Invalid application type for installing toolBar interaction: " +
							interactionId + " type: " + appType.getClass()
							);
			}
        }        
	}

	public void installMenuInteraction ( GProgramFrame programFrame,
										 Menu menu,
										 String interactionId ) {
		JViewModel bookModel =
            (JViewModel) programFrame.getGProgramModel().getBookModel().getCurrentViewModel();
		if ( bookModel != null ) {
			Application application = bookModel.getApplication();
			ApplicationType appType = application.getApplicationType();
            
			if (appType instanceof GuiApplicationType) {
				((GuiApplicationType) appType).installMenuActions(menu, 
																  interactionId);
			} else {
				Log.warning("Invalid application type for installing menu interaction: " +
							interactionId + " type: " + appType.getClass()
							);
			}
        }    
	}

	//
	// Propiedades globales de usuario
	//

	public final static String DESKTOP_OPTION = "desktop";

	public void setDefaultDesktop(String name) {
		// JDesktopOptions reads this property only when it is constructed, so an existing options
		// object keeps its old default desktop.
		Context.setProperty("jdesktop.defaultDesktop", name);
	}
	
	public Properties getUserProperties() {

		Properties userProperties = new Properties();

		// options
		if (options == null) {
			// Options are created here if startProgram has not run yet.
			options = new JDesktopOptions();
		}
		options.saveTo(userProperties);
		
		// last desktop
		String lastDesktop = programFrame.getJProgramModel().getDesktopName();
		// A null desktop name is stored as an empty string, which openInitialDesktop treats as no
		// desktop.
		userProperties.setProperty("jdesktop.lastDesktop",
								   lastDesktop == null ? "" : lastDesktop);
		
		return userProperties;
	}

	public JDesktopOptions getOptions() {
		return options;
	}

	public void setOptions(JDesktopOptions options) {
		this.options = options;
	}
	
	/**
	 * The name is chosen in this order: the "desktop" command-line option, then the default
	 * desktop, then, only if the name is still null or empty and openLastDesktop is set, the
	 * stored last desktop. For example, with no option, an empty default, openLastDesktop true and
	 * lastDesktop "work", the desktop "work" is opened.
	 */
	private void openInitialDesktop(GProgramFrame frame) {
		
		// see if the desktop was given as a command-line parameter
		String desktopName = ContextUtils.getOption(DESKTOP_OPTION);
		if (desktopName == null) {
			desktopName = options.getDefaultDesktop();
		}
		
		boolean newDesktop = true;
		
		if ((desktopName == null || desktopName.length() == 0) && options.getOpenLastDesktop()) {
			// open last desktop
			desktopName = Context.getProperty("jdesktop.lastDesktop");			
		}
		
		if (desktopName != null && desktopName.length() > 0) {
			// open a desktop
			
			OpenDesktopAction action =
				(OpenDesktopAction) frame.getProgramModel().getCommander().getProgramAction("OpenDesktopAction");
			// If the action is missing, or opening throws, the flag stays true and a new desktop
			// is created instead.
			if (action != null) {

				try {
					action.open(StorageFactory.getInstance().getDesktopStorage(),
								desktopName);
					// Reached only when open returns normally.
					newDesktop = false;
					
				} catch (Exception e) {
					// ignore (create a new one)
					Log.debug("Exception re-opening last desktop", e);	
				}
			}
		}
		
		if (newDesktop) {
			// create a new desktop
			createNewDesktop(frame, null);
		}
	}
}
