package dorvaza.olap.organizer;

import java.io.Serializable;
import java.net.URL;

import javax.swing.ImageIcon;

/**
 * This Class is an abstraction for Reminders.
 *
 */
public class Reminder implements Serializable {
        
    public static final int INFORMATION = 0;
    public static final int TRACKING = 1;
    
    /**
     * The defaults reuse the INFORMATION value 0.
     */
    public static final int DEFAULT_ICON = INFORMATION;
    public static final int DEFAULT_DESCRIPTION = INFORMATION;
    
    protected int type;
    
    /**
     * Construct a default Reminder, the type is "Information".
     */
    public Reminder() {
        type = INFORMATION;
    }
    
    /**
     * Construct a reminder with "type".
     * @param type the reminder type, "Tracking" or "Information".
     */
    public Reminder(int type) {
        this.type = type;
    }
    
    /**
     * Set the type of reminder.
     * @param type "Tracking" or "Information".
     */
    public void setType(int type) {
        this.type = type;
    }
    
    /**
     * Get the type of this reminder.
     * @return reminder type. 
     */
    public int getType() {
        return type;
    }   
    
    /**
     * Get the icon for this reminder.
     * @param type reminder type; the same icon is returned for every type.
     * @return the reminder icon, or null if the image is not found.
     */
    public ImageIcon getIcon(int type) {
            // The type argument is ignored; every type uses the same image.
            URL url = getClass().getResource("images/REMINDER.gif");
            if ( url != null ) {
                return new ImageIcon(url);
            }        
        return null;
    }

    /**
     * Get the description for this reminder.
     * @param type reminder type; the same description is returned for every type.
     * @return the reminder description.
     */
    public String getLabel(int type) {
        // Always returns the information label, whatever the type.
        return Organizer.getBundle().getString("Reminder.information");
    }    

    /**
     * Sets the type of a Reminder.
     * @param type the type to set.
     */
    public void stbSetType(int type) {
        // Same effect as setType.
        this.type = type;
    }           
}
