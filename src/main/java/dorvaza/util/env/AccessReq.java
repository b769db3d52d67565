package dorvaza.util.env;

import com.dorvaza.app.ContextNet;
import com.dorvaza.app.ContextUtils;

import java.io.Serializable;

/**
 *	AccessReq is an object used to ask the access info (login) to a service
 *	The method used to ask for a valid account is "loginTo(LoginReq)" that
 *	returns true or false if canceled
 *
 */
public  class AccessReq implements Serializable {

	/**
	 * Each of these fields may be null; the getters fall back to host, context or user values.
	 */
	protected String source;
	protected String title;
	protected String user;
	protected String login;
	protected String ip;
	protected String password;

	/**
	 * Fixed so that serialized requests stay compatible while the class changes.
	 */
	static final long serialVersionUID = 3301255049459346794L;

	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public AccessReq(String login, String password) {

		// The no-argument constructor runs first so that source is set from the local host name.
		this();
		this.login=login;
		this.password=password;
	}
	/**
	 *	Asks the requestor for an account
	 *
	 *	@return	TRUE if the operation is not canceled
	 */
	public boolean loginTo(LoginRequestor requestor) {

		AccessInfo info = null;
		// Repeats until the requestor returns null, meaning accepted, which gives true; a null
		// from setInfo, meaning cancel or no more retries, ends with false.
		do {
    		info=requestor.login(info);
	  		if (info==null) return true;
		}  while ((info = setInfo(info))!=null);
  		// Exit by cancel
  		return false;
	}
	/**
	 *	Returns the source name
	 */
	public String getSource() {

		// An empty source falls back to the IP as well, not only a null one.
		return (source!=null && source.length()>0)? source : getIP();

	}
	/**
	 *	Closes the access request dialog
	 */
	public void close() {

	}
	/**
	 *	Returns a default login name
	 */
	public String getLogin() {

		return (login!=null) ? login: getUser();

	}
	/**
	 *	Return the user login name
	 */
	public String getUser() {

		// The user is looked up on first use and cached.
		return (user!=null) ? user : (user = ContextUtils.getUser());
	}
	/**
	 *	Return the user IP identification
	 */
	public String getIP() {

		// The IP is looked up on first use and cached.
		return (ip!=null) ? ip : (ip = ContextNet.getLocalHostIP());
	}

	/**
	 *	Return serializable information from this request
	 */
	public Object getLicenceInfo() {

    return null;
	}
	/**
	 * Constructor
	 */
	protected AccessReq(){

		source = ContextNet.getLocalHostName();


	}
	/**
	 *	Completes an AccessInfo with the info asked to the user
	 *
	 *	@return	the completed AccessInfo
	 */
	public AccessInfo setInfo(AccessInfo info) {

    	// The stored credentials are offered only once; the second call returns null, which makes
    	// loginTo stop.
    	if (retry) return null;

    	info.user = login;
    	info.password=password;
    	retry = true;
    	info.setLicenceInfo(getLicenceInfo());
    	return info;
	}
	/**
	 *	Shows a dialog box
	 */
	protected void showDialog(String message) {

	}
	/**
	 *	Closes the dialog box
	 */
	protected void closeDialog() {
	}

	public boolean isCanceled() {

  		return retry;
	}
  /**
   *  retry flag
   */
  protected boolean retry = false;

  public boolean checkPassword(AccessReq req) {
    
    // Throws a NullPointerException when this request has no login or password.
    return login.equals(req.login) && password.equals(req.password); 
  }
  
}
