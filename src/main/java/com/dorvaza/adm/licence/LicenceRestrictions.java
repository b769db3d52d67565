package com.dorvaza.adm.licence;

import dorvaza.licence.basic.Restrictions;
import dorvaza.olap.app.O3App;
import dorvaza.util.date.DateUtilities;
import dorvaza.util.date.LightDate;

import java.io.PrintWriter;
import java.io.Serializable;
import java.util.Date;
import java.util.GregorianCalendar;

/**
 * The restrictions stored in an O3 licence key.
 *
 * @see dorvaza.licence.basic.Restrictions
 */
public class LicenceRestrictions extends Restrictions implements Serializable {

    // These are the limits
    //   available for the maximum tuples restriction.
    public static long TUPLES_UNLIMITED = 0;
    public static long TUPLES_100 = 100;
    public static long TUPLES_2000 = 2000;
    public static long TUPLES_10000 = 10000;
    public static long TUPLES_50000 = 50000;
    public static long TUPLES_100000 = 100000;
    public static long TUPLES_200000 = 200000;
    public static long TUPLES_500000 = 500000;
    public static long TUPLES_1000000 = 1000000;

    // restrictions
    private int expiresOn2;
    private int tuplesLevel;
    private int maxClients2;
    private int maxAge;
    private int module2;
    private int licencesCount;
    private boolean certifiedOnly;
    private String serialNumber2;

    /**
     * Offset added to 1 January 1997 by getExpirationDate; 0 means the licence never expires. A
     * key has 16 bits for it.
     */
    public void setExpiresOn(int expiresOn) {
        expiresOn2 = expiresOn;
    }

    public void setTuplesLevel(int tuplesLevel) {
        this.tuplesLevel = tuplesLevel;
    }

    public void setMaxClients(int maxClients) {
        maxClients2 = maxClients;
    }

    public void setMaxAge(int maxAge) {
        this.maxAge = maxAge;
    }

    public void setModule(int module) {
        module2 = module;
    }

    /**
     * Ids must be distinct and below 31, because the bits are added, not OR-ed. {1, 3} gives 2 + 8
     * = 10, but {1, 1} gives 4, which is the bit of module 2.
     */
    public void setModules(int[] modules) {
        int mod = 0;
        for (int i = 0; i < modules.length; i++) {
            mod += (1 << modules[i]);
        }
        module2 = mod;
    }

    public int getExpiresOn() {
        return expiresOn2;
    }

    public boolean expires() {
        // Zero is kept for "never", so offset 0 cannot serve as an expiry.
        return (expiresOn2 != 0);
    }

    public int getLicencesCount() {
        return licencesCount;
    }

    public void setLicencesCount(int licencesCount) {
        this.licencesCount = licencesCount;
    }

    public boolean isCertifiedOnly() {
        return certifiedOnly;
    }

    public void setCertifiedOnly(boolean certifiedOnly) {
        this.certifiedOnly = certifiedOnly;
    }

    public void setSerialNumber(String serial) {
        this.serialNumber2 = serial;
    }

    public String getSerialNumber() {
        return serialNumber2;
    }

    // ---------------------------------------------------------------------

    /**
     * Gets the expiration date for these restrictions.
     *
     * @return the expiration date
    */
    public Date getExpirationDate() {
        // Month 0 is January in GregorianCalendar.
        GregorianCalendar begin = new GregorianCalendar(1997, 0, 1);
        return DateUtilities.sum(begin.getTime(), getExpiresOn());
    }

    /**
     * Gets the maximum tuples index for the restrictions.
     * This is a compressed value of the maximum tuples for this
     * Restrictions.
     *
     * @see #getMaxTuples() getMaxTuples()
     * @return the maximum tuples index
    */
    public int getTuplesLevel() {
        return tuplesLevel;
    }

    /**
     * Gets the maximum tuples for the restrictions. This is one of the
     * values described in the constants section.
     *
     * @see #getTuplesLevel() getTuplesLevel()
     * @return the maximum tuples
    */
    public long getMaxTuples() {
        // Levels 9 to 15 fit the key's 4-bit field but have no limit here, so they read as
        // unlimited.
        switch (tuplesLevel) {
         case 0:
            return TUPLES_UNLIMITED;
         case 1:
            return TUPLES_100;
         case 2:
            return TUPLES_2000;
         case 3:
            return TUPLES_10000;
         case 4:
            return TUPLES_50000;
         case 5:
            return TUPLES_100000;
         case 6:
            return TUPLES_200000;
         case 7:
            return TUPLES_500000;
         case 8:
            return TUPLES_1000000;
         default:
            return TUPLES_UNLIMITED;
        }
    }

    /**
     * Gets the maximum number of clients this license will allow.
     *
     * @return number of clients allowed
    */
    public int getMaxClients() {
        return maxClients2;
    }

    /**
     * Gets the maximum age.
     *
     * @return the maximum age
    */
    public int getMaxAge() {
        return maxAge;
    }

    /**
     * Returns the Modules allowed by this restrictions.
     * It is a key number that is the result of a an "or" operation with
     * all the module values.
     *
     * @return the modules value
    */
    public int getModule() {
        return module2;
    }

    /**
     * Lists the set bit positions and then module 6. Module 10 (binary 1010) gives {1, 3, 6}, and
     * a value of 0 or less gives only {6}. If bit 6 is set, 6 appears twice.
     */
    public int[] getModules() {
        // first count the number of modules
        int c = 0;
        int i = module2;
        while (i > 0) {
            if ((i & 1) == 1) {
                c++;
            }
            i = i >> 1;
        }

        // allocate the array
        // with one extra slot for module 6, which is always included
        int[] modules = new int[c+1];

        // count all the modules again. This time we're going
        // to fill the array
        int offset = 0;
        i = module2;
        int j = 0;
        while (i > 0) {
            if ((i & 1) == 1) {
                modules[offset++] = j;
            }
            i = i >> 1;
            j++;
        }

        // This extra slot puts module 6 in every licence, so hasModule(6) is always true.
        modules[modules.length - 1] = 6;
        return modules;
    }

    /**
     * Is the module part of these restrictions?
     *
     * @param module the module code
     * @return <code>true</code>if the module is part, <code>false</code> otherwise.
    */
    public boolean hasModule(int module) {
        int modules[] = getModules();
        int tot = modules == null ? 0 : modules.length;
        for (int i = 0; i < tot; i++) {
            if (modules[i] == module) {
                return true;
            }
        }
        return false;
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("Expires On: " + expiresOn2 + "\n");
        sb.append("Max Tuples: " + tuplesLevel + "\n");
        sb.append("Max Clients: " + maxClients2 + "\n");
        sb.append("Max Age: " + maxAge + "\n");
        sb.append("Module: " + module2 + "\n");
        sb.append("Licences Count: " + licencesCount + "\n");
        sb.append("Certified Cubes: " + certifiedOnly + "\n");
        return sb.toString();
    }

    /**
     * This method writes the license restrictions to a printWriter instance.
     *
     * @param writer the printWriter where you wish to write the restrictions
     */
    public void writeTo(PrintWriter writer) {
      int modules[] = getModules();
      if (expires()) {
        LightDate expDate = new LightDate(getExpirationDate());
        writer.println("Expiration date: " + expDate.toString());
      } else {
        writer.println("Expiration date: Never");
      }
      writer.println();
      if (certifiedOnly) {
        writer.println("Only certified cubes: Yes");
      } else {
        writer.println("Only certified cubes: No");
      }
      // Zero means no limit for tuples, clients and age. A zero licences count prints no line at
      // all.
      if (tuplesLevel != 0) {
        writer.println("Maximum tuples: " + getMaxTuples());
      } else {
        writer.println("Maximum tuples: Unlimited");
      }
      if (maxClients2 != 0) {
        writer.println("Maximum clients: " + maxClients2);
      } else {
        writer.println("Maximum clients: Unlimited");
      }
      if (maxAge != 0) {
        writer.println("Maximum age: " + maxAge);
      } else {
        writer.println("Maximum age: Unlimited");
      }
      if (licencesCount != 0) {
        writer.println("Licences count: " + licencesCount);
      }

        writer.println("Modules: ");
        for (int i = 0; i < modules.length; i++) {
          String moduleName = O3App.getModuleNameFromModule(modules[i]);
          // Modules without a name are left out of the list.
          if (moduleName != null) {
            if (!moduleName.equals("")) {
              writer.println("\t- " + moduleName);
            }
          }
        }
    }

    /**
     * Gets the maximum tuples options, the first one meaning no limit.
     * @return String[]
     */
    public static String[] getMaxTuplesOptions() {
      // The entries follow the tuples levels, so an option's index is its level. Index 0 is no
      // limit and index 3 is 10000.
      return new String[] {
          O3App.getI18N().getString("LicenceRestrictions.maxTuplesNoLimit"),
          String.valueOf(TUPLES_100), String.valueOf(TUPLES_2000),
          String.valueOf(TUPLES_10000), String.valueOf(TUPLES_50000),
          String.valueOf(TUPLES_100000), String.valueOf(TUPLES_200000),
          String.valueOf(TUPLES_500000), String.valueOf(TUPLES_1000000)
      };
    }
}
