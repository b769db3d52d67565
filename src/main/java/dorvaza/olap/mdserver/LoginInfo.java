package dorvaza.olap.mdserver;

/**
 * Login of the client a profile is applied for: user name and main role name, read by
 * LoginDataTerm in profile expressions.
 */
public class LoginInfo
{
	private String userName;
	private String roleName;

	/**
	 * The names are stored as given, without checks.
	 */
	public LoginInfo(String userName, String roleName)
	{
		this.userName = userName;
		this.roleName = roleName;
	}

	public String getUserName()
	{
		return userName;
	}

	public String getRoleName()
	{
		return roleName;
	}
}
