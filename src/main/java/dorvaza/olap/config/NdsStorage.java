package dorvaza.olap.config;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.GroupSchema;
import dorvaza.config.Storage;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.BasicAttribute;
import javax.naming.directory.BasicAttributes;
import javax.naming.directory.DirContext;
import javax.naming.directory.InitialDirContext;

/**
 * <p>Title: NdsStorage</p>
 * <p>Description: impl GroupStorage para NDS</p>
 * 
 */
public class NdsStorage implements Storage
{
	
	// ==========================================================
	// Constants 
	// ==========================================================
	/** Identifier of this storage type */
    public static final String NDS_TYPE = "NDS";

	// ==========================================================
	// Variables - instance 
	// ==========================================================
	/** search base */
	private String searchBase;

	
	/** Attribute set */
	protected Attributes attrSet;
	protected DirContext nameCtx;
	
	/** Custom primitive group manager */
	private GroupManager groupManager;

	// ==========================================================
	// Variables - instance - NDS static 
	// ==========================================================
    private static final String principal = "cn=Sample User, o=Example Org, c=UY";
    private static final String credentials = "<credentials>";

	
	// ==========================================================
	// Constructors
	// ==========================================================
	/**
	 * A NDS storage handler for a group.
	 * @param config The configuration holding search base, factory and host.
	 */
	public NdsStorage(NdsConfiguration config)
	{
        // Grab parameters required
        searchBase = (String) config.getValue("searchBase");
        
        // Set up environment for creating initial context
        Properties env = new Properties();
        // The factory class name and provider URL come straight from the configuration; neither is
        // checked here, so a missing key surfaces only when the context is created.
        env.put(Context.INITIAL_CONTEXT_FACTORY, 
                config.getValue("factory"));
        env.put(Context.PROVIDER_URL, 
                config.getValue("host"));
        // Simple bind with the fixed principal and credentials below; every instance binds as the
        // same identity regardless of configuration.
        env.put(Context.SECURITY_AUTHENTICATION, "simple");
        env.put(Context.SECURITY_PRINCIPAL, principal);
        env.put(Context.SECURITY_CREDENTIALS, credentials);

        // Create initial context
        try {
            this.nameCtx = new InitialDirContext(env);
        }
        catch (NamingException e) {
            // On failure the constructor returns early with nameCtx null; attrSet and groupManager
            // start empty so write and read work on the local copy, and save only logs.
            Log.error("NDSStorage: Cannot get initial context.");
            this.attrSet = new BasicAttributes();
            this.groupManager = new GroupManager();
            return;
        }
            
        try {
            // attrSet is a local cache of the entry's attributes: write and read work only on this
            // copy, and nothing reaches the directory until save.
            this.attrSet = nameCtx.getAttributes(this.searchBase);
        }
        catch (NamingException e) {
            Log.error("NDSStorage: " + e.toString());
            // A missing or unreadable entry starts from an empty attribute set, so save later
            // takes the create path instead of failing.
            this.attrSet = new BasicAttributes();
        }
        this.groupManager = new GroupManager();
	}

	// ==========================================================
	// GroupStorage implementation 
	// ==========================================================
	/**
	 * Returns the type of storage
	 * @return storage type
	 */
    public String getType()
    {
        return NDS_TYPE;
    }	

    
    /**
     * Writes a group using no extra subdivisions for the fields.
     * @param group 
     */
    public void write(Group group)
    {
        write(null, group);
    }
    
    public void reset()
    {
    }
    
    /**
     * Central writer method.
     * @param root 
     * @param group
     */
    public void write(String root, Group group)
    {
        // Setup stuff.
        GroupSchema schema = group.getSchema();
        // groupManager is shared by the instance, so write and read are bound to whichever group
        // was set last; concurrent use on different groups would interleave.
        groupManager.setGroup(group);
        
        Enumeration e = schema.getFields();
        while (e.hasMoreElements()) {
            FieldSchema field = (FieldSchema) e.nextElement();            
            
            // Generate the field name to use on the NDS attribute.
            String fieldName;
            // Name is "root.group.field" with a root, else "group.field" or bare "field" per
            // useGroupNameForFields; read must build the same name to find the value again.
            if (root != null) {
                fieldName = root + "." + group.getName() + "." +
                            field.getName();
            }
            else {
                if (group.useGroupNameForFields()) {
                    fieldName = group.getName() + "." +	field.getName();
                }
                else {
                    fieldName = field.getName();
                }
            }
            
            if (field.isIndexed()) {
                // for indexed fields, we write one value for each row
                int len = group.getIndexedValueCount(field.getName());
                
                // All the values go into a single attribute named fieldName
                Attribute attr = new BasicAttribute(fieldName);
                // All rows go into one multi-valued attribute named fieldName, which read takes
                // apart again value by value.
                String value;                
                for (int i = 0; i < len; i++) {
                    value = groupManager.getStrValue(field.getName(), i);
                    if (value != null) {
                        attr.add(value);
                    }
                }
                
                // Only write field names that have values associated
                if (len > 0) {
                    attrSet.put(attr);
                }
            }
            else {
                // otherwise we just write out the value as a regular NDS attribute
                String value = groupManager.getStrValue(field.getName());
                if (value != null) {
                    // put replaces any existing attribute of the same name; null values leave the
                    // previous cached value in place instead of clearing it.
                    this.attrSet.put(fieldName, value);
                }            
            }
        }
    }
    
    /**
     * Reads one group using no more subdivisions.
     * @param group
     */
    public void read(Group group)
    {
        read(null, group);
    }
    
    /**
     * Central reader method.
     * @param root 
     * @param group
     */
    public void read(String root, Group group)
    {
        // Setup stuff
        GroupSchema schema = group.getSchema();
        groupManager.setGroup(group);
        Enumeration e = schema.getFields();
        
        while (e.hasMoreElements()) {
            FieldSchema field = (FieldSchema) e.nextElement();
            
            // Skip readonly fields
            if (field.isReadOnly()) {
                continue;
            }
            
            // Construct field name
            String fieldName;
            if (root != null) {
                fieldName = root + "." + group.getName() + "." +
                            field.getName();
            }
            else {
                if (group.useGroupNameForFields()) {
                    fieldName = group.getName() + "." +	field.getName();
                }
                else {
                    fieldName = field.getName();
                }
            }
            
            try {
                if (field.isIndexed()) {
                    // If the field value is indexed (i.e. it holds several 
                    // values) we have to take the values of the one 
                    // multi-valued attribute that write puts in NDS.
            
                    // Take every value of fieldName, and construct a vector.
                    Vector vect = new Vector();
                    
                    String value;
                    try {
                        Attribute attr = this.attrSet.get(fieldName);
                        for (int i = 0; attr != null && i < attr.size(); i++) {
                            if ((value = (String) attr.get(i)) != null) {
                                vect.addElement(value);
                            }
                        }
                    } 
                    catch (NamingException ex) {
                        Log.error("NDSStorage: " + ex.toString());
                        // A directory error aborts the whole read, so the remaining fields keep
                        // their previous values.
                        return;
                    }
                    // Only do something when we found at least one element
                    if (vect.size() > 0) {
                        // We store it on the group using setIndexedValue
                        this.groupManager.setIndexedStrValue(field.getName(), 
                                                             toArray(vect));
                    }
                }
                else {
                    // Non indexed values are more straightforward to read.
                    try {
                        String value;
                        // Non-indexed lookup uses fieldName, with the same root and group-name
                        // prefixes applied by write.
                        if (this.attrSet.get(fieldName) != null) {
                            if ((value = (String) this.attrSet.get(
                                         fieldName).get()) != null) {
                                this.groupManager.setStrValue(field.getName(), 
                                                              value);
                            }
                        }
                    }
                    catch (NamingException ex) {
                        Log.error("NDSStorage: " + ex.toString());
                        return;
                    }
                }
            }
            catch (PropertyVetoException ex1) {
                Log.error("Invalid value: " + ex1.getMessage());
            }
        }
    }
    
    /**
     * Saves the data, syncing it with the object in NDS.
     */
    public void save()
    {
        Attributes dctx;
        
        boolean createEntry = false;
        if (this.nameCtx == null) {
            Log.error("NDSStorage: No initial context, cannot save " + this.searchBase);
            return;
        }
        try {             
            // Fetched only to test whether the entry exists; NameNotFoundException is what
            // switches to creation.
            dctx = this.nameCtx.getAttributes(searchBase);           
            
            if (dctx == null) {
               createEntry = true;         
            }
            else {
                Log.trace("Modifying entry: " + searchBase);
                // REPLACE_ATTRIBUTE overwrites each attribute in attrSet; attributes absent from
                // attrSet are left untouched on the server.
                this.nameCtx.modifyAttributes(this.searchBase, 
                                              DirContext.REPLACE_ATTRIBUTE, 
                                              this.attrSet);
                Log.trace("Entry modified OK");   
            }
        }
        catch (NameNotFoundException nn) {
            createEntry = true;
            Log.trace("Entry not found: " + searchBase);
        }
        catch (NamingException ne) {
            // Any other naming error is only logged and createEntry stays false, so nothing is
            // saved and the caller is not told.
            Log.error("DNSStorage: " + ne.toString());
        }
        
        if (createEntry) {
            // We have to create the entry
            try {
                Log.trace("Creating entry for: " + searchBase);
            	
                // The "cn" value is cut from searchBase between "cn=" and the next comma; "cn=Foo,
                // o=X" gives "Foo". With no comma idx2 is -1 and substring throws, which the catch
                // below logs.
                int idx1 = this.searchBase.indexOf("cn="); 
                int idx2 = this.searchBase.indexOf(",", idx1);
                this.attrSet.put("cn", this.searchBase.substring(idx1+3, idx2));
                // Both put calls add to the cached set, so they are also sent on later saves.
                this.attrSet.put("objectclass", "top");
                
                this.nameCtx.createSubcontext(this.searchBase, this.attrSet);
                Log.trace("Entry created OK: " + searchBase);
            }
            catch (Exception e) {
                Log.error("NDSStorage: Unable to write into " + this.searchBase +
		                  ": " + e.toString());
            }
        }
    }
    
     /**
      * Converts a vector of strings into an array.
      */
     private static final String[] toArray(Vector v) 
     {
         int size = v.size();
         String[] array = new String[size];
     
         // Copies element by element; order matches the vector, so index i in the array is value
         // i as read.
         for (int i = size-1; i >= 0; i--) {
             array[i] = (String) v.elementAt(i);
         }
    
         return array;
     }
}
