/*
 * Holds a time display format as a localized mask string plus two flags: whether the format adapts
 * automatically and whether zeros show as empty text. The localized masks are looked up once at
 * class load, and each has a fixed key that does not depend on the locale. getKeyMask and
 * setKeyMask translate between masks and keys. Serialization writes the key instead of the
 * transient mask, so the matching mask is rebuilt from the key when the object is read back.
 * convertMaskToFormatPeriod maps the current mask to a period constant from DateUtilities.
 */
package dorvaza.util.format;

import dorvaza.util.I18N;
import dorvaza.util.date.DateUtilities;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * Clase para almacensar el formato del tiempo.
 */
public class TimeFormat implements Serializable {

    /**
     * The mask constants below are read from this bundle during class initialization, so assigning
     * a different I18N here later does not change them.
     */
    public static I18N i18n = new I18N("dorvaza.util.format.msg.TimeFormat");

    public static final String SS_MASK = i18n.getString("SS_MASK"); //$NON-NLS-1$

    public static final String MM_MASK = i18n.getString("MM_MASK"); //$NON-NLS-1$

    public static final String HH_MASK = i18n.getString("HH_MASK"); //$NON-NLS-1$

    public static final String DD_MASK = i18n.getString("DD_MASK"); //$NON-NLS-1$

    public static final String MM_SS_MASK = i18n.getString("MM_SS_MASK"); //$NON-NLS-1$

    public static final String HH_MM_MASK = i18n.getString("HH_MM_MASK"); //$NON-NLS-1$

    public static final String DD_HH_MASK = i18n.getString("DD_HH_MASK"); //$NON-NLS-1$

    /**
     * Fixed keys, one per localized mask above; these literals equal the bundle keys used to look
     * the masks up, and they are what gets serialized.
     */
    public static final String SS_KEY_MASK = "SS_MASK";

    public static final String MM_KEY_MASK = "MM_MASK";

    public static final String HH_KEY_MASK = "HH_MASK";

    public static final String DD_KEY_MASK = "DD_MASK";

    public static final String MM_SS_KEY_MASK = "MM_SS_MASK";

    public static final String HH_MM_KEY_MASK = "HH_MM_MASK";

    public static final String DD_HH_KEY_MASK = "DD_HH_MASK";

    /**
     * Key that getKeyMask reports while automaticFormat is set; setKeyMask ignores it.
     */
    public static final String AUTOMATIC = "AUTOMATIC"; //$NON-NLS-1$

    public static final String DEFAULT_TIME_MASK = SS_MASK;

    public static final String[] AVAILABLE_MASKS = {
        SS_MASK, MM_MASK, HH_MASK, DD_MASK, MM_SS_MASK, HH_MM_MASK, DD_HH_MASK };

    /**
     * Determina si el formato de tiempo se adapta al timepo que se tenga
     * presente.
     */
    protected boolean automaticFormat;

    /**
     * Transient because it holds localized text; writeObject stores its key instead and readObject
     * rebuilds it. It is null until a mask or key is set.
     */
    protected transient String mask;

    /**
     * Booleana que define si se mostraran con 00 o se mostrara vacio "".
     */
    protected boolean showZerosAsEmptyStr;

    /**
     * Metodo get del atributo mask.
     * @return mask
     */
    public String getMask() {
        return mask;
    }

    /**
     * Returns AUTOMATIC whenever automaticFormat is set, whatever the mask; otherwise it finds the
     * key whose localized mask equals the current one. A null or unrecognised mask yields
     * SS_KEY_MASK, so text stored through setMask that is outside AVAILABLE_MASKS reports the
     * seconds key.
     */
    public String getKeyMask() {
        if (this.automaticFormat) {
            return AUTOMATIC;
        } else {
            if (this.mask == null) {
                return SS_KEY_MASK;
            } else {
                if (this.mask.equals(SS_MASK)) {
                    return SS_KEY_MASK;
                } else {
                    if (this.mask.equals(MM_MASK)) {
                        return MM_KEY_MASK;
                    } else {
                        if (this.mask.equals(HH_MASK)) {
                            return HH_KEY_MASK;
                        } else {
                            if (this.mask.equals(DD_MASK)) {
                                return DD_KEY_MASK;
                            } else {
                                if (this.mask.equals(MM_SS_MASK)) {
                                    return MM_SS_KEY_MASK;
                                } else {
                                    if (this.mask.equals(HH_MM_MASK)) {
                                        return HH_MM_KEY_MASK;
                                    } else {
                                        if (this.mask.equals(DD_HH_MASK)) {
                                            return DD_HH_KEY_MASK;
                                        } else {
                                            return SS_KEY_MASK;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing while automaticFormat is set, so that flag must be set or cleared before this
     * call for the call to take effect. Otherwise AUTOMATIC is ignored, each known key selects its
     * localized mask, and any other key falls back to DEFAULT_TIME_MASK. With automaticFormat
     * cleared, a null key throws NullPointerException.
     */
    public void setKeyMask(String keyMask) {
        if (!this.automaticFormat) {
            if (keyMask.equals(AUTOMATIC)) {
                return;
            }
            if(keyMask.equals(SS_KEY_MASK)) 
                this.mask = SS_MASK;
            else
            if(keyMask.equals(MM_KEY_MASK))
                this.mask = MM_MASK;
            else 
            if(keyMask.equals(HH_KEY_MASK))
                this.mask = HH_MASK;
            else 
            if(keyMask.equals(DD_KEY_MASK))
                this.mask = DD_MASK;
            else
            if(keyMask.equals(MM_SS_KEY_MASK))
                this.mask = MM_SS_MASK;
            else 
            if(keyMask.equals(HH_MM_KEY_MASK))
                this.mask = HH_MM_MASK;
            else 
            if(keyMask.equals(DD_HH_KEY_MASK))
                this.mask = DD_HH_MASK;
            else 
                this.mask = DEFAULT_TIME_MASK;
        }
    }

    /**
     * Metodo set del atributo mask.
     * @param mask
     */
    public void setMask(String mask) {
        // Stores the text as given with no check against AVAILABLE_MASKS; for unknown text,
        // getKeyMask answers SS_KEY_MASK while convertMaskToFormatPeriod answers the DD_HH period.
        this.mask = mask;
    }

    /**
     * Metodo get del atributo automaticFormat.
     * @return automaticFormat
     */
    public boolean isAutomaticFormat() {
        return automaticFormat;
    }

    public boolean isShowZerosAsEmptyStr() {
        return showZerosAsEmptyStr;
    }

    public void setShowZerosAsEmptyStr(boolean showZerosAsEmptyStr) {
        this.showZerosAsEmptyStr = showZerosAsEmptyStr;
    }

    /**
     * Metodo set del atributo automaticFormat.
     * @param automaticFormat
     */
    public void setAutomaticFormat(boolean automaticFormat) {
        this.automaticFormat = automaticFormat;
    }

    /**
     * Metodo que convierte la mascara a un formato entero que representa el periodo.
     * @return periodo entre 0 (SS_MASK) y 6 (DD_HH_MASK)
     */
    public int convertMaskToFormatPeriod() {
        // Throws NullPointerException when no mask is set; any unrecognised mask counts as
        // DD_HH_PERIOD, the same as DD_HH_MASK.
        if (this.mask.equals(TimeFormat.SS_MASK)) {
            return DateUtilities.SS_PERIOD;

        } else if (this.mask.equals(TimeFormat.MM_MASK)) {
            return DateUtilities.MM_PERIOD;

        } else if (this.mask.equals(TimeFormat.HH_MASK)) {
            return DateUtilities.HH_PERIOD;

        } else if (this.mask.equals(TimeFormat.DD_MASK)) {
            return DateUtilities.DD_PERIOD;

        } else if (this.mask.equals(TimeFormat.MM_SS_MASK)) {
            return DateUtilities.MM_SS_PERIOD;

        } else if (this.mask.equals(TimeFormat.HH_MM_MASK)) {
            return DateUtilities.HH_MM_PERIOD;
        } else {
            return DateUtilities.DD_HH_PERIOD;
        }
    }

    /**
     * defaultReadObject must run first because it restores automaticFormat, which setKeyMask
     * checks. When automaticFormat was saved as true, the stored key is AUTOMATIC and mask stays
     * null after reading.
     */
    private void readObject(ObjectInputStream is)
                     throws IOException, ClassNotFoundException
   {
      is.defaultReadObject();
      setKeyMask(is.readUTF());
   }
   /**
    * Writes the default fields and then the key, the order readObject expects. getKeyMask returns
    * only constants, so writeUTF always receives a non-null value.
    */
   private void writeObject(ObjectOutputStream os) throws IOException {
      os.defaultWriteObject();
      os.writeUTF(getKeyMask());
   }

}
