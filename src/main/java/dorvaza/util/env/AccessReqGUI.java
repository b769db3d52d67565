package dorvaza.util.env;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.awt.Frame;

import javax.swing.SwingUtilities;

/**
 *	AcessReq is an object used to ask the access info (login) to a service
 *	The method used to ask for a valid account is "loginTo(LoginReq)" that
 *	returns true or false if canceled
 *
 */
public  class AccessReqGUI extends AccessReq {


	/**
	 * True means the dialog is shown; false means the stored credentials are tried first.
	 */
	protected boolean 		 gui;
	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public AccessReqGUI(Frame frame) {

		this.frame=frame;
		dialog = null;
    // title is set here, while the no-argument super constructor has already set source.
    title = messages.getString("title");
		gui = true;
	}
	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public AccessReqGUI(String login, String password, Frame frame) {

    // this(frame) sets gui to true, so gui must be reset after it.
    this(frame);
		this.login=login;
		this.password=password;
		gui = false;
	}
	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public AccessReqGUI(String login, String password) {

    super(login,password);
		gui = false;
	}
	/**
	 *	Closes the access request dialog
	 */
	public void close() {
 		// Swing components must be changed on the event dispatch thread, so the close is handed
 		// over and waited for when called from elsewhere.
 		if (!SwingUtilities.isEventDispatchThread()) {
  			try {
   			SwingUtilities.invokeAndWait(new Runnable() {public void run() {closeDialog();}});
  			} catch (Exception e) {
  				Log.debug(e);
  			}
 		} else {
  			closeDialog();
 		}

	}

	/**
	 *	Completes an AccessInfo with the info asked to the user
	 *
	 *	@return	the completed AccessInfo
	 */
	public AccessInfo setInfo(AccessInfo info) {
 		if (gui) {
    		final String message = ((info.host!=null) ? info.host:"")+" ("+info.service+")";
    		boolean isED = SwingUtilities.isEventDispatchThread();

     	     // The dialog is created once and reused for each retry until closeDialog clears it.
     	     if (dialog == null)
       		dialog= new LoginDialog(frame,title,message);

    		// On the event thread the call is made directly, because invokeAndWait cannot be
    		// called from that thread.
    		if (!isED)
      	  		try{
      	    		SwingUtilities.invokeAndWait(new Runnable() {public void run() {showDialog(message);}});
      			} catch (Exception e) {
           			Log.debug(e);
      			}
  			else
    			showDialog(message);
  			// Any exit other than a confirmed login returns null; only an explicit cancel sets
  			// cancelStatus.
  			if (dialog.getLoginStatus()) { 		  // a result
     		  		info.user=dialog.getLogin();
     		  		info.password=dialog.getPassword();
     		  		login = info.user;
              	info.setLicenceInfo(getLicenceInfo());
     		  		cancelStatus=false;
     		  		return info;
  			}// end of if ()
  			else
    			if (dialog.isCancelPressed()) { // canceled
      		  		cancelStatus=true;
      		  		return null;
    			} else {      // other exit
      		  		return null;
    			} // end of else
 		} else {
      /* NON GUI */
  			if (retry) {
        		retry = false;
     	   		gui   = true;
        		return setInfo(info); // trying to get a real login
  		}
      // default info
      info.user = login;
			info.password=password;
			retry = true;
			info.setLicenceInfo(getLicenceInfo());
			return info;
 		}
	}
	/**
	 *	Shows a dialog box
	 */
	protected void showDialog(String message) {

  		dialog.setSubtitle(message);
  		dialog.setLogin((login!=null) ? login : "");
  		dialog.setVisible(true);

	}
	/**
	 *	Closes the dialog box
	 */
	protected void closeDialog() {

  		if (dialog!=null) {
    			dialog.dispose();
    			dialog=null;
		}
	}
	public boolean isCanceled() {

  		return cancelStatus;
	}

	protected transient Frame 			 frame=null;
	/**
	 *	Dialog box used to set the login
	 *	@see LoginDialog
	 */
	protected transient LoginDialog 	dialog;
	/**
	 *	Cancel status
	 */
	protected boolean					cancelStatus = false;
  /**
   *	Message text
   */
   protected String           title;
  /**
   *  retry flag of the non GUI mode
   */
  protected boolean retry = false;
  /**
   *  Localized messages
   */
  static I18N messages = new I18N("dorvaza.util.env.msg.logindialog");
}
