package dorvaza.config;

import dorvaza.util.log.Log;
import dorvaza.util.unicode.Converter;

import java.beans.PropertyVetoException;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;

/**
 * This class is used to define a <I>Storage</I> interface for a
 * PropertieS data file. It's used to store all the configuration
 * to a <I>Group</I> to the PropertieS file, or load it from there.
 *
 *
 * @see Storage
 * @see IntrospectorGroup
 * @see ExtendedProperties
 * @see Properties
 */

public class PropertiesStorage implements Storage 
{

	/** Constant that indicates a File like type */
	public static final String FILE_TYPE="FILE";

	/** The type given to this PropertiesStorage */
    protected String type;

	/** The base url (in case of a File this is the file path) */
    protected String baseURL;

	/** The PropertieS object which is to store in an external file */
    protected Properties prop;

	/** The GroupManager used to field get and set */
    protected GroupManager manager;

	/** Indicates if the Unicode encoding is enabled */
    protected boolean unicodeDecodingEnabled=true;

	/** Indicates if the Base64 encoding is enabled */
    protected boolean base64EncodingEnabled=true;

    
    /**
     * Creates a new PropertieS <I>Storage</I> with OS
     * file as it's base.
     *
     * <P>The PropertieS file is loaded and keep in memory
     * to be able to speed search and saves. So this
     * manager is not intended to keep open saves to flat
     * files. The same policiy is used by de PropertieS
     * class and by this class.
     *
     */
	public PropertiesStorage(String baseURL)	{
        this.baseURL=baseURL;
        prop=new ExtendedProperties();
        manager=new GroupManager();
		
		// A missing or unreadable file is not an error: the storage starts empty and both encoding
		// flags keep their default of true.
		try {
			// Try to load the properties file if any.
			FileInputStream fis=new FileInputStream(baseURL);
			prop.load(fis);
			fis.close();
            // The flags are read only after a successful load; a file without the marker keys is
            // read with decoding turned off.
            readEncodingFlags();
		}
		catch (IOException|SecurityException e) {
			// Doesn't throw because may be is a new one, so this property
			// will be an empty one, marked with the encodings that write() uses.
			writeEncodingFlags();
		}
        
        type=FILE_TYPE;

    }
    
    /**
     * Creates a new PropertieS <I>Storage</I> with a
     * given type and a viable PropertieS object.
     *
     * <P>The given <I>type</I> is the originary type
     * for this <I>Storage</I>.
     *
     * @param type The <I>type</I> of this <I>Storage</I>.
     * @param prop The <I>PropertieS</I> object to be used.
     *
     * @see ExtendedProperties
     */
    public PropertiesStorage(String type, Properties prop)	{
        this.type=type;
        this.prop = new ExtendedProperties (prop);
        // Storage built from given properties is marked as encoded, so a later save records the
        // markers for future reads.
        writeEncodingFlags();
        manager=new GroupManager();
    }

    /**
     * Gets the current type of the <I>Stroage</I>.
     *
     * @return The current type name of this <I>Storage</I>.
     *
     */
    public String getType() {
        return type;
    }

    /** Stores the given <I>group</I> into the
     * <I>Stroage</I>.
     *
     * <P>The given <I>group</I> may be modified to complete
     * the data it has.
     *
     * @param group The group to be stored.
     *
     */
    public void write(Group group) {
       	write(null, group);

    }

    /**
     * Stores the given <I>group</I> into the
     * <I>Stroage</I>. The stored field names has the given
     * prefix
     *
     * <P>The given <I>group</I> may be modified to complete
     * the data it has.
     *
     * @param prefix The prefix for the filed names to be stored.
     * @param group The group to be stored.
     *
     */
    public void write(String prefix, Group group) {
        GroupSchema groupSchema=group.getSchema();
        String fieldName=null;
        String fieldValStr;

        // Sets the group to the manager.
		manager.setGroup(group);

		Enumeration e=groupSchema.getFields();
		while (e.hasMoreElements()){
            FieldSchema fs=(FieldSchema) e.nextElement();
			
            // The key is prefix.group.field, else group.field when the group asks for it, else the
            // bare field name; read must build the same key to find the value.
            if (prefix!=null) {
                fieldName=prefix+"."+group.getName()+"."+fs.getName();
            }
            else if (group.useGroupNameForFields()) {
                fieldName=group.getName()+"."+fs.getName();
            }
            else
                fieldName=fs.getName();

            // Keys are escaped only when Unicode decoding is on, as read does.
            if (unicodeDecodingEnabled)
                fieldName=Converter.encodeToJavaUnicodeEsc(fieldName);
            
            if (fs.isIndexed()) {
                int size=group.getIndexedValueCount(fs.getName());
                // Indexed values are stored as key.0, key.1 and so on; a null value leaves a gap
                // in the numbering.
                for (int i=0; i<size; i++) {
                    fieldValStr=manager.getStrValue(fs.getName(), i);
                    if (fieldValStr!=null) {
                        prop.put(fieldName + "." + i,
                                 GroupManager.getValueForStoring(fieldValStr,
                                                                 fs.getType(),
                                                                 unicodeDecodingEnabled,
                                                                 base64EncodingEnabled));
                    }                    
                }
                for (int i=size; prop.containsKey(fieldName + "." + i); i++) {
                    prop.remove(fieldName + "." + i);
                }
            }
            else {
                
                fieldValStr=manager.getStrValue(fs.getName());
                if (fieldValStr!=null) {                
                    prop.put(fieldName,
                             GroupManager.getValueForStoring(fieldValStr,
                                                             fs.getType(),
                                                             unicodeDecodingEnabled,
                                                             base64EncodingEnabled));
                } 
            }
		}
    }

    /**
     * Resets the <I>Storage</I>.
     *
     * <P>This means erasing all it's data.
     *
     */
    public void reset() {
        prop=new ExtendedProperties();
        writeEncodingFlags();
    }

    /**
     * Loads the given <I>group</I> from the
     * <I>Stroage</I>.
     *
     * <P>The given <I>group</I> may be modified to complete
     * the data it has.
     *
     * @param group The group to be loaded.
     *
     */
    public void read(Group group) {
        read(null, group);
    }

    /**
     * Loads the given <I>group</I> from the
     * <I>Stroage</I>. The loaded fields has the
     * given prefix.
     *
     * <P>The given <I>group</I> may be modified to complete
     * the data it has.
     *
     * @param prefix The prefix for the loaded field names.
     * @param group The group to be loaded.
     *
     */
    public void read(String prefix, Group group) {
        GroupSchema groupSchema=group.getSchema();
        String fieldName=null;

        // Sets the group to the manager.
		manager.setGroup(group);

		Enumeration e=groupSchema.getFields();
		while (e.hasMoreElements()){
            FieldSchema fs=(FieldSchema) e.nextElement();
            
            // Only gets editable values from the property
			if (fs.isReadOnly()) continue;
			
            if (prefix!=null) {
                fieldName=prefix+"."+group.getName()+"."+fs.getName();
            }
            else if (group.useGroupNameForFields()){
                fieldName=group.getName()+"."+fs.getName();
            }
            else fieldName=fs.getName();

            if (unicodeDecodingEnabled) 
                fieldName=Converter.encodeToJavaUnicodeEsc(fieldName);            
            
            try {
                String item;
                if (fs.isIndexed()){
                    Vector vec=new Vector();
                    int i=0;
                    // Reading stops at the first missing index, so anything after a gap written by
                    // write is not loaded.
                    do {
                        item=prop.getProperty(fieldName + "." + i);
                        if (item!=null) {
                            vec.addElement(GroupManager.getStoredValue(item, fs.getType(),
                                                                       unicodeDecodingEnabled,
                                                                       base64EncodingEnabled));
                        }
                        i++;
                    } while(item!=null);
                    
                    // An indexed field with no stored entries keeps its current value instead of
                    // being cleared.
                    if (vec.size()>0)
                        manager.setIndexedStrValue(fs.getName(), getStrArray(vec));
                }
                else {
                    if ((item=prop.getProperty(fieldName))!=null){ 
                        manager.setStrValue(fs.getName(),
                                            GroupManager.getStoredValue(item, fs.getType(),
                                                                        unicodeDecodingEnabled,
                                                                        base64EncodingEnabled));
                    }
                }
            }
            catch (PropertyVetoException ve) {
                // An invalid stored value is logged and skipped; the remaining fields are still
                // read.
                Log.error("Invalid value: " + ve.getMessage());
            }
		}
    }

    /**
     * Saves changes to file.
     *
     */
	public void save() {
        // Only file storages are written to disk; other types keep their data in memory. Write
        // errors are ignored.
        if (type.equals(FILE_TYPE)) {
		    try {
                FileOutputStream fos=new FileOutputStream (baseURL,false);
                prop.save(fos, (String) null);
                fos.close();
            }
            catch (IOException ioe) { }
        }
    }

    /** Reads from the properties which encodings were used to store them. */
     private void readEncodingFlags() {
        if (prop!=null) {
            // Only the presence of these marker keys matters, not their values.
            unicodeDecodingEnabled=(prop.getProperty("_UEncodedVersion")!=null);
            base64EncodingEnabled=(prop.getProperty("_Base64EncodedVersion")!=null);
        }
    }

    /** Marks the properties as stored with Unicode and Base64 encoding. */
    private void writeEncodingFlags() {
        if (prop!=null) {
            // Every reset or new storage records the markers, so files saved from now on are read
            // back with both decodings on.
            prop.put("_UEncodedVersion", "");
            prop.put("_Base64EncodedVersion", "");
            unicodeDecodingEnabled=true;
            base64EncodingEnabled=true;
        }
    }

  	
    /**
     * Copies a vector of strings into an array of the same order; each element must be a String.
     */
    protected static final String[] getStrArray(Vector v) {
        int size=v.size();
        String out[]=new String[size];

        for (int i=size-1; i>=0; i--)
            out[i]=(String) v.elementAt(i);

        return out;
    }
}
