package dorvaza.util.swing;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.BadIDException;
import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.InvalidHelpSetContextException;
import javax.help.JHelp;
import javax.help.Map.ID;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;

/**
 * Help broker that can also display its content in a dialog
 * prepared by <code>initForDialog</code>
 */
public class ModalSupportHelpBroker extends DefaultHelpBroker {

	private static int dialogWidth= 645;
	private static int dialogHeight = 495;
	
	/**
	 * When modal is true, every call goes to modalDialogContainer instead of the inherited frame.
	 * The dialog's close listener sets modal back to false.
	 */
	private boolean modal = false;
	private ID currentID;
	private boolean shown;
	/**
	 * JavaHelp 2 keeps the window's own JHelp private, so the dialog shows a JHelp of its own.
	 */
	private JHelp jhelp;
	/**
	 * Initializes modal support help broker over <tt>hs</tt>
	 * @param hs help set
	 */
	public ModalSupportHelpBroker(HelpSet hs) {
		super(hs);
	}
 
	/**
	 * Initializes help broker
	 */
	public ModalSupportHelpBroker() {
		super();
	}
	
	/**
	 * Creates the presentation and the JHelp that the dialog shows
	 */
	public void initPresentation() {
		super.initPresentation();
		if(jhelp==null) jhelp = new JHelp(getHelpSet());
	}

	/**
	 * Returns true if HelpBroker is displayed
	 */
	public boolean isDisplayed() {
		if(!modal) return super.isDisplayed();
		else return modalDialogContainer.isVisible();
	}

	/**
	 * Any frame already showing is hidden before switching to the dialog. Otherwise the shared
	 * jhelp component would be in two windows.
	 */
	public void initForDialog(JComponent parent) {
		if (isDisplayed())
			setDisplayed(false);

		modal = true;

		createDialog(parent);
	}

	/**
	 * Sets visibility
	 * @param display
	  */
	public void setDisplayed(boolean display) {
		if(!modal) {
			super.setDisplayed(display);
		} else {
			modalDialogContainer.setVisible(display);
		}
	}

	/**
	 * Sets location of window or dialog
	 */
	public void setLocation(java.awt.Point point) throws javax.help.UnsupportedOperationException {
		if(!modal) super.setLocation(point);
		else modalDialogContainer.setLocation(point);
	}

	/**
	 * Returns point of Window
	 */
	public java.awt.Point getLocation() throws javax.help.UnsupportedOperationException {
		// An IllegalComponentStateException is thrown before initPresentation has created jhelp,
		// whatever the mode.
		if(jhelp==null) throw new java.awt.IllegalComponentStateException("presentation not displayed");
		else if(!modal) return super.getLocation();
		else return modalDialogContainer.getLocation();
	}

	/**
	 * Sets current ID
	 * @param id id
	  */
	public void setCurrentID(String id) throws BadIDException {
		try {
			setCurrentID(ID.create(id, getHelpSet()));
		} catch (InvalidHelpSetContextException e) {
		new Error("internal error");
		}
	}

	/**
	 * Sets current ID
	 * @param id Map.ID
	 */
	public void setCurrentID(ID id) throws InvalidHelpSetContextException {
		if(!modal) {
			super.setCurrentID(id);
			
		} else {
			// In the dialog case the model is updated directly, and the dialog is shown even if it
			// was hidden.
			currentID = id;
			jhelp.getModel().setCurrentID(id);
			modalDialogContainer.setVisible(true);
			modalDialogContainer.show();
		}
	}

	protected JDialog modalDialogContainer;
	private synchronized void createDialog(JComponent parent) {
		// jhelp must exist before it is added to the dialog's content pane below.
		if(jhelp==null) initPresentation();

		String title = getHelpSet().getTitle();

		// The dialog has no owner and is not modal, despite the class name.
		modalDialogContainer = new JDialog((JFrame)null ,false);
		modalDialogContainer.setSize(dialogWidth, dialogHeight);
		if(title!=null) modalDialogContainer.setTitle(title);
		WindowAdapter listener = new WindowAdapter() {
			public void windowClosing(WindowEvent e){
				close();
			}
			public void windowClosed(WindowEvent e) {
				close();
			}
			// The null check stops a second run, since windowClosed follows dispose() after
			// windowClosing.
			private void close() {
			       if (modalDialogContainer != null) {
					modalDialogContainer.setVisible(false);
					modalDialogContainer.dispose();
					modalDialogContainer = null;
					modal = false;
		    			}
			}	
		} ;
		
		modalDialogContainer.addWindowListener(listener);
		modalDialogContainer.getContentPane().add(jhelp);
		
	}
}
