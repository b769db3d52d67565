package dorvaza.config;

import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Hashtable;

/**
 * This class find all the fields greated in a Group of any LocalConfig
 * in other to prevent conflicts with the replication of the IDs between
 * diferents Groups in diferents Config where fields has the same name in
 * different classes.
 * 
 * @see dorvaza.config.IntrospectorGroup
 */
public class Ofuscate {

	/** This is the PrintWriter where the properties of a Group is written. */
    private static PrintWriter writer;

	/** Class names already walked, so that each class is walked only once. */
    private static Hashtable visited = new Hashtable();
    
	/**
	 * Gets all the properties of a class using an IntrospectorGroup.
	 * Writes the class names found by the IntrospectorGroup
	 * in the file specified.
	 * 
	 * @param args Shold has 2 parameters (file name and base class name)
	 */
      public static void main(String[] args) {
        try {
			// Expects args[0] as the output file and args[1] as the root class name; fewer
			// arguments throw ArrayIndexOutOfBoundsException.
			writer = new PrintWriter( new FileWriter(args[0]) );
			getAllFields (args[1]);
			writer.close();
		} catch (IOException ioe) {
			ioe.getMessage();
		}
      }


   /**
    * Gets all the properties on a class.
    * If the property is a class it also do the same, a.k.a recurtion.
    * An IntrospectorGroup is created for the class received and all the
    * information is obtained.
    *
    * @param rootConfigName  Class name from which all the properties has to be obtained
    */
    public static void getAllFields(String rootConfigName) {

        // Gets a hashtable with all the properties of the current class
       	    Hashtable groups = dorvaza.config.IntrospectorGroup.getAllProperties(rootConfigName);
       	    Object obj=null;
       	    
            if (groups!=null) {           
				Enumeration properties=groups.elements();
                while (properties.hasMoreElements()) { 
					IntrospectorGroup.PropertyInfo info = (IntrospectorGroup.PropertyInfo) properties.nextElement();
					// Only properties with type -1 are followed; their leaf class is written and
					// then walked recursively. Each class is walked only once, so a cycle between
					// classes ends.
					if (info.type==-1) {
						Class cls=getLeafClass(info.cType);
						if (cls!=null) {
							if(cls.isInterface())
								writer.println("Class name: " + cls.getName() + "  [Interface]");
							else
								writer.println("Class name: " + cls.getName());

							if (visited.put(cls.getName(), cls) == null)
								getAllFields(cls.getName());
						}
					}
                }
			}
      }
      
    /**
     * Returns the innermost component class of an array class, or the
     * class itself if it isn't an array.
     *
     * @param cls the class to inspect.
     * @return the innermost component class, or null for primitives and String.
     */
    private static Class getLeafClass(Class cls) {
        // Arrays are stripped level by level, for example String[][] ends at String and returns
        // null, while Foo[] returns Foo.
        if(cls.isPrimitive() || cls.equals(String.class)) {
            return null;
        } else if(cls.getComponentType() == null) {
            return cls;
        } else {
            return getLeafClass(cls.getComponentType());
        }
    }
}
