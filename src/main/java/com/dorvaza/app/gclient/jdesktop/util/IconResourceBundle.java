package com.dorvaza.app.gclient.jdesktop.util;

import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * ResourceBundle that maps each key to an image path in its parent bundle and returns the loaded
 * Icon, cached per key.
 */
public class IconResourceBundle extends ResourceBundle {

// Instance Variables ======================================================================

    /** Map of already loaded icons. */
    protected Map icons = new HashMap();

    /** Internal owner of this instance. */
    private Object owner;

// Static ================================================================================== 

    public static IconResourceBundle getIconBundle(String baseName) {
        // A null owner makes findIconUrl resolve paths through the system class loader.
        return(new IconResourceBundle(null, ResourceBundle.getBundle(baseName)));
    }

    public static IconResourceBundle getIconBundle(String baseName, Locale locale) {
        return(new IconResourceBundle(null, ResourceBundle.getBundle(baseName, locale)));
    }

    public static IconResourceBundle getIconBundle(String baseName, Locale locale, ClassLoader loader) {
        return(new IconResourceBundle(null, ResourceBundle.getBundle(baseName, locale, loader)));
    }

    public static IconResourceBundle getIconBundle(Object owner, String baseName) {
        return(new IconResourceBundle(owner, ResourceBundle.getBundle(baseName)));
    }

    public static IconResourceBundle getIconBundle(Object owner, String baseName, Locale locale) {
        return(new IconResourceBundle(owner, ResourceBundle.getBundle(baseName, locale)));
    }

    public static IconResourceBundle getIconBundle(Object owner, String baseName, Locale locale, ClassLoader loader) {
        return(new IconResourceBundle(owner, ResourceBundle.getBundle(baseName, locale, loader)));
    }

// Public Instance Methods =================================================================

    /**
     * Returns an icon from the specified key. The icon is specified in the resource
     * file by providing the path of the image file. For Exmaple:
     *
     *    [key="button.save.static"] - value="com/acme/index/appImages/butSave04.gif"
     */
    public Icon getIcon(String key) {
        Object obj;
        // The cache also holds placeholder icons for keys whose image was missing, so a failed
        // lookup is not retried.
        if ((obj = icons.get(key)) != null) {
            return((Icon) obj);
        }
        ImageIcon image;
        URL url = findIconUrl(key);
        if (url != null) {
         image = new ImageIcon(url);
        }
        else {
            // An icon built from empty bytes stands in for a missing resource, so callers never
            // get null.
            image = new ImageIcon(new byte[0]);
        }
        icons.put(key, image);
        return(image);
    }

    /**
     * Delegates the method call to the parent ResourceBundle.
     */
    public Enumeration getKeys() {
        // This bundle holds no entries of its own; its keys are exactly the parent's.
        return(parent.getKeys());
    }

    /** 
     * Method inherited from parent and not used by this class.
     */
    protected Object handleGetObject(String key) {
        // Returning null makes getString fall through to the parent bundle, which holds the image
        // paths.
        return(null);
    }

// Private ===============================================================================

    /**
     * Creates an IconResourceBundle for the specified owner and with
     * the specified ResourceBundle as its parent.
     */
    private IconResourceBundle(Object owner, ResourceBundle bundle) {
        super();
        // Assign a parent bundle so that we can just delgate to it to get resources,
        // instead of having to duplicate all the cool stuff it can do
        setParent(bundle);
        this.owner = owner;
    }

    /**
     * Finds and returns the url of the icon with the specified key.
     * The icon is retrieved from the local system resources or
     * based on the owner of this instance.
     */
    private URL findIconUrl(String key) {
        if (owner == null) {
            // The path is resolved from the class-path root. A key absent from the parent makes
            // getString throw MissingResourceException.
            return(ClassLoader.getSystemResource(getString(key)));
        }
        else {
            // Class.getResource treats a path without a leading slash as relative to the owner
            // class's package.
            return(owner.getClass().getResource(getString(key)));
        }
    }
}
