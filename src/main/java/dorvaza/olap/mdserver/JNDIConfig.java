/*
 * Holds the settings for a JNDI initial context and turns them into the Properties that Context
 * expects. Settings are read from the part of a text stream that follows a [JNDI] line, one "KEY,
 * value" pair per line, and write and toString emit the same layout. The no-argument constructor
 * and getDefaultConfig start from the LDAP defaults, while the stream constructor leaves every
 * field null until readJNDI runs.
 */
package dorvaza.olap.mdserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.util.Properties;

import javax.naming.Context;

/**
 * Almacena los datos necesarios para inicializar un contexto JNDI.
 */
public class JNDIConfig {
    public static final String JNDI_HEADER = "[JNDI]";

    public static final String defaultJNDIHost = "ldap://localhost:389";
    public static final String defaultJNDIFactory = "com.sun.jndi.ldap.LdapCtxFactory";
    
    public static final String HOST_STR = "HOST";
    public static final String FACT_STR = "FACTORY";
    public static final String SBASE_STR = "SEARCHBASE";
    public static final String USER_STR = "USER";
    public static final String PASS_STR = "PASSWORD";
    
    protected String jndiHost;
    protected String factory;
    protected String searchBase;
    protected String user;
    protected String password;
    
    /**
     * Codes used only to pick the target field in readJNDI's switch.
     */
    private static final int HOST_INDEX = 0;
    private static final int FACTORY_INDEX = 1;
    private static final int SEARCHBASE_INDEX = 2;
    private static final int USER_INDEX = 3;
    private static final int PASSWORD_INDEX = 4;
    
    public JNDIConfig(){
    	factory = defaultJNDIFactory;
        jndiHost = defaultJNDIHost;
        searchBase = "";
        password = null;
        user = null;
    }
    
    /**
     * The header match ignores case and surrounding spaces. If no [JNDI] line is found, readJNDI
     * never runs and every field stays null. The line readJNDI returns is ignored here.
     */
    public JNDIConfig(InputStream is) throws IOException{
		BufferedReader br = new BufferedReader(new InputStreamReader(is));
		String line = br.readLine();
		while(line != null)
		{
			line = line.trim().toUpperCase();
			if(line.equals(JNDI_HEADER)){
				 readJNDI(br); 
				 break;
			}				
			line = br.readLine();
		}
    }
    	
    public void write(PrintWriter out) {
        out.println(JNDI_HEADER);
        out.println(HOST_STR +", "+jndiHost);
        out.println(FACT_STR +", "+factory);
        out.println(SBASE_STR +", "+searchBase);
        out.println(USER_STR+", " + user);
        out.println(PASS_STR+", " + password);
        // checkError flushes the writer; the error flag it returns is not examined.
        out.checkError();
    }

    public void setJNDIHost(String h){
        jndiHost = h;
    }

    public String getJNDIHost() {
        return jndiHost;
    }

    public void setJNDIFactory(String factory) {
        this.factory = factory;
    }

    public String getJNDIFactory() {
        return factory;
    }

    public void setSearchBase(String s){
        searchBase = s;
    }

    public String getSearchBase() {
        return searchBase;
    }
    
    public void setUser(String user) {
        this.user = user;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public java.util.Properties getProperties() {
        Properties props = new Properties();
        props.put(Context.INITIAL_CONTEXT_FACTORY,factory);
        props.put(Context.PROVIDER_URL,jndiHost);
        
        // Simple authentication and credentials are added only when both user and password are
        // set; otherwise only the factory and provider URL are present.
        if (null != user && null != password) {
        	props.put(Context.SECURITY_AUTHENTICATION, "simple");
        	props.put(Context.SECURITY_PRINCIPAL, user);
        	props.put(Context.SECURITY_CREDENTIALS, password);
        }
        return props;
    }
    
    public String toString()
    {
		StringBuffer sb = new StringBuffer(JNDI_HEADER+"\n");
		sb.append(HOST_STR+", "+ jndiHost + "\n");
		sb.append(FACT_STR+", "+ factory + "\n");
		sb.append(SBASE_STR+", "+ searchBase + "\n");
		sb.append(USER_STR+", "+ user + "\n");
		sb.append(PASS_STR+", "+ password + "\n");
		return sb.toString();
    }
    
	/**
	 * Consumes lines until the end of the stream or the next line starting with '[', and returns
	 * that line (null at the end) so a caller can go on with the next section. Keys match by
	 * prefix of the trimmed, upper-cased line, so "Host, srv" and "HOSTNAME, srv" both set
	 * jndiHost to "srv". Unknown keys are skipped.
	 */
	public String readJNDI(BufferedReader br)throws IOException
	{
		String line = br.readLine();

		while(line != null && !line.startsWith("["))
		{
			int code = -1;
			String key = line.trim().toUpperCase();
			
			if(key.startsWith(HOST_STR)) code = HOST_INDEX;
			else if (key.startsWith(FACT_STR)) code = FACTORY_INDEX;
			else if (key.startsWith(SBASE_STR)) code = SEARCHBASE_INDEX;
			else if (key.startsWith(USER_STR)) code = USER_INDEX;
			else if (key.startsWith(PASS_STR)) code = PASSWORD_INDEX;
			
			if (code != -1)
			{
				// the value keeps its original case
				String value = line.substring(line.indexOf(',')+1).trim();
				switch (code)
				{
					case HOST_INDEX:
						jndiHost = value;
						break;
					case FACTORY_INDEX:
						factory = value;
						break;
					case SEARCHBASE_INDEX:
						searchBase = value;
						break;
					case USER_INDEX:
						user = value;
						break;
					case PASSWORD_INDEX:
						password = value;
						break;
					default:
				}
			}			
			line = br.readLine();	
		}
		
		// Host, factory and search base fall back to defaults if still null; user and password may
		// stay null.
		if (jndiHost == null) jndiHost = defaultJNDIHost;
		if (factory == null)  factory = defaultJNDIFactory;
		if (searchBase == null) searchBase = "";
		
        return line;        
	}
    
    /**
     * Yields the same values as the no-argument constructor.
     */
    public static JNDIConfig getDefaultConfig(){
    	JNDIConfig jndiConfig =new JNDIConfig();
    	jndiConfig.jndiHost = JNDIConfig.defaultJNDIHost;
    	jndiConfig.factory = JNDIConfig.defaultJNDIFactory;
    	jndiConfig.searchBase = "";
    	jndiConfig.user = null;
    	jndiConfig.password = null;
    	return jndiConfig;
    }
}
