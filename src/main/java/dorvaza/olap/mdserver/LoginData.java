/*
 * Plain holder pairing a user name with a role name. Both stay null when the no-argument
 * constructor is used, and the setters replace either one at any time without checks.
 */
package dorvaza.olap.mdserver;

public class LoginData
{
	// ============================= ATRIBUTOS ===================================
	private String userName;
	private String roleName;

	// ============================= CONSTRUCTORES ===================================
	// ----------------------------------------------------------------------------
	public LoginData()
	{
	}

	// ----------------------------------------------------------------------------
	public LoginData(String userName, String roleName)
	{
		setUserName(userName);
		setRoleName(roleName);
	}

	// ======================= METODOS DE INSTANCIA ==================================
	public String getUserName()
	{
		return userName;
	}

	// ----------------------------------------------------------------------------
	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	// ----------------------------------------------------------------------------
	public void setRoleName(String roleName)
	{
		this.roleName = roleName;
	}

	// ----------------------------------------------------------------------------
	public String getRoleName()
	{
		return roleName;
	}

} // class LoginData
