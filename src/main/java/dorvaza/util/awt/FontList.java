/*
 * A singleton that lists the installed font family names. It builds the list once, when the class
 * loads, and hands out the same list afterwards.
 */
package dorvaza.util.awt;

import dorvaza.util.JavaVersion;
import dorvaza.util.log.Log;

import java.awt.Toolkit;
import java.lang.reflect.Method;

public class FontList 
{

    private static FontList sharedInstance = new FontList();
    private String[] fontNames;

    /** FontList. Singleton pattern. use getSharedInstance() to recuperate an instance */
    private FontList()
    {
        //	Ideally, use Java2 GraphicsEnvironment
        if (JavaVersion.getJavaVersion() >= 2) {
            // Reaches GraphicsEnvironment by reflection when the runtime reports version 2 or
            // later. Any failure is logged, and the older Toolkit font list is used instead.
            try
            {
                Class clazz = Class.forName("java.awt.GraphicsEnvironment");
                Method getLocalGraphicsEnvironment = clazz.getMethod( "getLocalGraphicsEnvironment", null );
                Object ge = getLocalGraphicsEnvironment.invoke( null, null);
                Method getAvailableFontFamilyNames = clazz.getMethod( "getAvailableFontFamilyNames", null );
                fontNames = (String[])getAvailableFontFamilyNames.invoke(ge,null);
                // Returning here skips the Toolkit fallback once the family names are stored.
                return;
            } catch (Exception e)
            {
                Log.debug( "Couldn't use Java2 Fonts", e );
            }
        }
 
 
        //	Fallback to java 1.1
        Toolkit toolkit = Toolkit.getDefaultToolkit();

        fontNames = toolkit.getFontList();
    }

    public static FontList getSharedInstance() 
    {
        return FontList.sharedInstance;
    }

    public String[] getFontList()
    {
        // Returns the stored array itself, so every caller shares one array.
        return fontNames;
    }

}
