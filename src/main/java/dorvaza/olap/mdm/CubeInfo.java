/*
 * Holds a cube's descriptive properties as named values in a group schema, adding a password, a
 * help link, an expiry date and two version strings to the fields of ObjectInfo. The two-argument
 * constructor stamps the running version and the minimum compatible version. Typed getters and
 * setters read and write the schema values, and setters swallow veto exceptions.
 */
package dorvaza.olap.mdm;

import dorvaza.config.BasicGroup;
import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.o3.schema.SName;
import dorvaza.olap.app.VersionInfo;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.io.Serializable;
import java.util.Date;

public class CubeInfo extends ObjectInfo implements Serializable {
    public static final String CUBE_EXTENSION = "cube";

    static final long serialVersionUID = 1L;

public CubeInfo(SName name, SName parentName) {
    super("Cube", name, parentName);
    
    try {
        // Any failure while stamping the versions is ignored, so the schema defaults of null
        // remain.
        setValue("o3version", VersionInfo.getCompleteVersionNumber());
        setValue("minCompatibleO3version", VersionInfo.getCompleteMinCompatibleVersion());
    } catch (Exception e) {
    }
}

public CubeInfo() {
    super();
}
    
public CubeInfo(SName name) {
    this(name, null);
}


public GroupSchema createSchema(String extra) {
	GroupSchema ret = super.createSchema(extra);
	ret.addFieldSchema(new FieldSchema("password", "", false,0));
	ret.addFieldSchema(new FieldSchema("helpURL", null, false,0));
	// The expiry default is the current date at the time the schema is created, stored as a
	// LightDate; getExpire unwraps it back to a Date.
	ret.addFieldSchema(new FieldSchema("expire", new LightDate(new Date()), false,1));	
	ret.addFieldSchema(new FieldSchema("o3version", null, false,0));
	ret.addFieldSchema(new FieldSchema("minCompatibleO3version", null, false,0));
	return ret;
}

public String getPassword() {
    return (String) getValue("password");
}

public void setPassword(String password) {
    try {
        setValue("password", password);
    } catch (PropertyVetoException e) {};
}

public String getHelpURL() {
    return (String) getValue("helpURL");
}

public void setHelpURL(String helpURL) {
    try {
        setValue("helpURL", helpURL);
    } catch (PropertyVetoException e) {};
}
 
    public Date getExpire() {
        return ((LightDate) getValue("expire")).getDate();
    }
    
    public void setExpire(Date date) {
        try {
            setValue("expire", new LightDate(date));
        } catch (PropertyVetoException e) {};
    }
    
public String getVersion() {
	return (String) getValue("o3version");
}

public String getMinCompatibleVersion() {
	return (String) getValue("minCompatibleO3version");
}

/**
 * Builds a fresh CubeInfo with the same name, so the result has this class and its schema, then
 * copies the values of the superclass clone into it through apply. The trace lines only log the
 * class of modifiedDate before and after cloning. A veto is logged and the copy is returned as it
 * stands.
 */
public Object clone() {
    Log.trace("CubeInfo.clone() is called.");
    BasicGroup basicGroup = new CubeInfo(this.getSName());
    try {
        Object obj = this.getValue("modifiedDate");
        String objClassName;
        objClassName = obj.getClass().getName();
        Log.trace("CubeInfo.clone(): getValue(modifiedDate)=" + objClassName);
                
        Group group = (Group)super.clone();
                
        obj = group.getValue("modifiedDate");
        objClassName = obj.getClass().getName();
        Log.trace("CubeInfo.clone(): group.getValue(modifiedDate)=" + objClassName);
        basicGroup.apply(group);
        
    } catch (PropertyVetoException e) {
        Log.trace("CubeInfo.clone(): PropertyVetoException is throwed:" + e);
    }
    return basicGroup;
}

public static String getExtension() {
	return CUBE_EXTENSION;
}
}
