/*
 * Holds the resolver's repository, profile and prefix definitions and optional JNDI settings, read
 * from and written to a text format of bracketed section headers, each followed by one element per
 * line. Parsing finds the first header, then each section loader consumes lines until the next
 * header and returns that header's type, so sections may appear in any order. Prefix matching
 * takes three calls in order: initPrefixSearch stores the text, getPrefix picks the longest
 * matching prefix and records its length, and getSuffix returns the rest of the text.
 */
package dorvaza.olap.mdserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.util.Vector;

public class ResolverConfig
{
	public static final char SEP=',';

	protected Vector profiles = new Vector();
	protected Vector repositories = new Vector();
	protected Vector prefixes = new Vector();
	protected String actualProfile = null;
	/**
	 * Length of the prefix last chosen by getPrefix, or 0 when none matched; getSuffix depends on
	 * it.
	 */
	protected int suffixStart;
	protected String text;
	protected JNDIConfig jndiConfig = null;

	/**
	 * Caps how many sections the constructor processes; any headers after that are ignored.
	 */
	protected static final int NUMBER_OF_SECTIONS = 4;

	private static final String REPOSITORIES_HEADER = "[REPOSITORIES]";
	private static final String PROFILES_HEADER = "[PROFILES]";
	private static final String PREFIXES_HEADER = "[PREFIXES]";

	private static final int SECTION_NONE = 0;
	private static final int SECTION_REPOSITORIES = 1;
	private static final int SECTION_PROFILES = 2;
	private static final int SECTION_PREFIXES = 3;
	private static final int SECTION_JNDI = 4;

 /****************************************************************************************
  * Interface Pública
  ****************************************************************************************/

	public ResolverConfig()
	{
	}

	public ResolverConfig(InputStream is) throws IOException
	{
		this();

		BufferedReader reader = new BufferedReader( new InputStreamReader(is) );
		int i;
		int type;

		jndiConfig = null;

		type = searchHeader(reader);

		i = 0;
		// At end of input getType returns SECTION_NONE, which ends the loop by setting i to the
		// cap.
		while (i<NUMBER_OF_SECTIONS) {
			switch (type) {
			case SECTION_NONE:
				i = NUMBER_OF_SECTIONS;
				continue;
			case SECTION_REPOSITORIES:
			case SECTION_PROFILES:
			case SECTION_PREFIXES:
				type = loadElements( type, reader );
				i++;
				break;
			case SECTION_JNDI:
				jndiConfig = new JNDIConfig();
				// The line that readJNDI returns is classified here as the next section header.
				type = getType( jndiConfig.readJNDI( reader ) );
				i++;
				break;
			}
		}
	}

	public void write(OutputStream os)  throws IOException
	{
		PrintWriter writer = new PrintWriter(os, true);
		Vector sect;
		String header;
		int i;

		sect=null;
		header=null;

		// Writes repositories, then prefixes, then profiles. The order differs from the other
		// methods but causes no problem, because reading accepts sections in any order.
		for (i=0; i < 3; i++)
		{
	   		switch(i)
			{
				case 0:
					sect = repositories;
					header = REPOSITORIES_HEADER;
					break;

				case 1:
					sect = prefixes;
					header = PREFIXES_HEADER;
					break;

				case 2:
					sect = profiles;
					header = PROFILES_HEADER;
	      			break;
			}

      		writer.println(header);

	  		for ( int j=0; j<sect.size(); j++)
	   		{
				((ElementDef)sect.elementAt(j)).write(writer);
			}
		}

		if (jndiConfig != null) {
			jndiConfig.write(writer);
		}
	}

	/**
	 * Matches the string against each ProfileDef using the ProfileDef's equals. An unknown name
	 * throws Error and leaves the current profile unchanged.
	 */
	public void setActualProfile( String profile )
	{
   		boolean found = false;
   		for ( int i=0; i<profiles.size(); i++)
   		{
   			if (profiles.elementAt(i).equals( profile ))
   				found = true;
   		}
   		if (!found)
	 		throw new Error( "Profile not found" );

		actualProfile = profile;
	}

	public void addRepository( RepositoryDef rep )
	{
   		repositories.addElement( rep );
	}

	public void addPrefix( PrefixDef prefix )
	{
   		prefixes.addElement( prefix );
	}

	public void addProfile( ProfileDef profile )
	{
		profiles.addElement( profile );
	}

	public boolean needRepClass( String protocol )
	{
 		RepositoryDef rep;

		for ( int i=0; i<repositories.size(); i++)
		{
     		rep = (RepositoryDef)repositories.elementAt(i);

      		// A null actual profile accepts repositories from every profile.
      		if ((actualProfile == null ||
              	 	actualProfile.equals( rep.profile )) &&
          	   	protocol.equals(rep.type)) return true;
		}

		return false;
	}

	public String getProtocol(PrefixDef prefixDef)
	{
		// prefixDef must already be in the list by equals; otherwise index is -1 and elementAt
		// throws. Its repository is then looked up by name.
		int index = prefixes.indexOf(prefixDef);
		PrefixDef pdef = (PrefixDef)prefixes.elementAt(index);
		RepositoryDef rep = getRepository(pdef.repository);

		return rep.type;
	}

	public String getArgs(PrefixDef prefixDef)
	{
		int index = prefixes.indexOf(prefixDef);
		PrefixDef pdef = (PrefixDef)prefixes.elementAt(index);
		RepositoryDef rep = getRepository(pdef.repository);

		return rep.args;
	}

	/**
	 * Returns the first repository, in insertion order, whose name equals name; name must be
	 * non-null.
	 */
	public RepositoryDef getRepository( String name )
	{
		RepositoryDef rep = null;

		for( int i=0; i<repositories.size(); i++)
		{
     		rep = (RepositoryDef)repositories.elementAt(i);

     		if( name.equals( rep.name ))
	 			break;
		}

		return rep;
	}

	public void initPrefixSearch( String text )
	{
		this.text = text;
	}

	/**
	 * initPrefixSearch must run first. Picks the longest prefix that text starts with, and the
	 * earlier one wins on equal lengths because the test is strictly greater. Example: prefixes
	 * "db" and "db/sales" with text "db/sales/q1" give "db/sales" and suffixStart 8, so getSuffix
	 * returns "/q1". An empty prefix is never chosen, and with no match the result is null and the
	 * suffix is the whole text.
	 */
	public PrefixDef getPrefix()
	{
   		 int maxLength=0;
         int maxIndex=-1;
		 PrefixDef pdef;
		 String prefix;

		 for ( int i=0; i<prefixes.size(); i++)
		 {
			pdef = (PrefixDef)prefixes.elementAt(i);
	  		prefix = pdef.prefix;

            if (prefix.length() > maxLength)
            {
	    		if (text.startsWith(prefix))
		  		{
          			maxLength = prefix.length();
		  			maxIndex = i;
   		  		}
       		}
		 }

		 suffixStart = maxLength;

         return (maxIndex == -1)? null : (PrefixDef)prefixes.elementAt(maxIndex);
	}

	public String getSuffix()
	{
		return text.substring(suffixStart);
	}

	public JNDIConfig getJNDIConfig()
	{
		return jndiConfig;
	}

	public void setJNDIConfig( JNDIConfig jndiConfig )
	{
		this.jndiConfig = jndiConfig;
	}

	public String toString()
	{
		StringBuffer sBuf;
  		sBuf = new StringBuffer("ResolverConfig:\n");

		sBuf.append(REPOSITORIES_HEADER +"\n");
		sBuf.append(repositories.toString() + "\n");
		sBuf.append(PROFILES_HEADER + "\n");
		sBuf.append(profiles.toString() + "\n");
		sBuf.append(PREFIXES_HEADER + "\n");
		sBuf.append(prefixes.toString() + "\n");

		if (jndiConfig != null) {
			sBuf.append(jndiConfig.toString());
		}

		return sBuf.toString();
	}

	/**
	 * Two repositories, for file and ftp, with no profiles or prefixes and the default JNDI
	 * settings.
	 */
	public static ResolverConfig getDefaultConfig()
	{
		ResolverConfig config = new ResolverConfig();

		RepositoryDef rep;

		rep = new RepositoryDef( "FileSystem", "file", "", "" );
		config.addRepository(rep);
		rep = new RepositoryDef( "FTP", "ftp", "", "" );
		config.addRepository(rep);
		config.jndiConfig = JNDIConfig.getDefaultConfig();

		return config;
	}

 /****************************************************************************************
  * Interface Protegida
  ****************************************************************************************/

  	/**
  	 *  Busca la etiqueta de la proxima sección
  	 */
	protected int searchHeader(BufferedReader reader) throws IOException
	{
		int type;
		String line;

		// Lines before the first header are discarded.
		line = reader.readLine();

     	while( line != null)
		{
			type = getType(line);
			if (type != -1)
				return type;

			line = reader.readLine();
		}

		return SECTION_NONE;
	}

 	/**
  	 *  Devuelve qué tipo de etiqueta es (-1 si la linea no es una etiqueta)
  	 */
	protected int getType(String line)
	{
		String header;

      	// Null means end of input and maps to SECTION_NONE, which stops every reading loop.
      	if (line == null)
	 		return SECTION_NONE;

     	// Headers match case-insensitively and ignore surrounding blanks, so " [prefixes] " counts
     	// as a header.
     	header = line.trim().toUpperCase();

		if (header.equals(REPOSITORIES_HEADER))
	  		return SECTION_REPOSITORIES;

      	if (header.equals(PROFILES_HEADER))
	  		return SECTION_PROFILES;

    	if (header.equals(PREFIXES_HEADER))
	  		return SECTION_PREFIXES;

    	if (header.equals("[JNDI]"))
	  		return SECTION_JNDI;

		return -1;
	}

	protected int loadElements(int section, BufferedReader reader) throws IOException
	{
  			ElementDef element;
			String line;
			int type;

     	line = reader.readLine();
     	type = getType(line);

    	while (type == -1)
		{
	  		element = newElement(section);

	  		// Each line gets a fresh element, which is kept only when loadElement reports success.
	  		if (ElementDef.loadElement(element, line))
          		addElement(section, element);

	  		line = reader.readLine();
	  		type = getType(line);
		}

		return type;
	}

	protected ElementDef newElement(int type)
	{
		ElementDef element;

    	switch(type)
		{
	  		case SECTION_PREFIXES:
	     		element = new PrefixDef();
	     		break;

	  		case SECTION_PROFILES:
				element = new ProfileDef();
        		break;

	  		case SECTION_REPOSITORIES:
				element = new RepositoryDef();
				break;

	  		default:
				// Only the three list sections have element types; the JNDI section is read by
				// JNDIConfig instead.
				throw new Error("newElement -> Unknown type: "+type);
		}

		return element;
	}

	protected void addElement(int type, ElementDef element)
	{
		Vector sect;

    	switch(type)
		{
	 		case SECTION_PREFIXES:
				sect = prefixes;
       			break;

	 		case SECTION_PROFILES:
				sect = profiles;
       			break;

	 		case SECTION_REPOSITORIES:
				sect = repositories;
       			break;

	 		default:
				throw new Error("newElement -> Unknown type: "+type);
		}

		sect.addElement(element);
	}

}
