package dorvaza.util.env;

/**
 *	FTPAccessInfo is the access info to enter
 *	an FTP protected area.
 *	The User interface is the edit() method
 *
 */
public class FTPAccessInfo extends AccessInfo {

	/**
	 * These fields hide any user or password fields of the same name in AccessInfo.
	 */
	String user;
	String password;

	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public FTPAccessInfo() { 
	}
	/**
	 *	Basic constructor to avoid anonymous creations
	 */
	public FTPAccessInfo(String user, String password) {

		this.user=user;
		this.password=password;
	}
	/**
	 *	Sets the user name
	 */
	public void setUser(String user) {
		
		this.user = user;
	}
	/**
	 *	Gets the user name
	 */
	public String getUser() {
		
		return user; 
	} 
	/**
	 *	Sets the password
	 */
	public void setPassword(String password) {
		
		this.password = password;
	}
	/**
	 *	Gets the password
	 */
	public String getPassword() {
		
		return password;
	}
	/**
	 *	Edit the User and the password for a login request
	 *	This information is used by the access control
	 */
	public boolean edit(String serverIP, String service) {
  		// Blocks until the frame is closed; returns true only when Ok is pressed.
  		return (new FTPEditFrame(this,serverIP,service)).run();
	}	
}
