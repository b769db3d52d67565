package com.dorvaza.o3.plugin.flat;

import java.io.Serializable;

/**
 * A command made of named parameters.
 */
public class FlatCommand implements Serializable {
   private String[] names;
   private String[] values;

   static final long serialVersionUID = 1L;

   /**
    * Creates a command with the given parameters.
    * @param names The names of the parameters.
    * @param values The values of the parameters.
    */
   public FlatCommand(String[] names, String[] values) {
      // The arrays are kept as given; values is read at the index where names matches.
      this.names = names;
      this.values = values;
   }

   /**
    * Obtain the value of the parameter with the specified name
    */
   public String getParameter(String name) {
      // A null names array acts as an empty command. On duplicate names the first match wins, and
      // a name with no match returns null.
      int len = names == null ? 0 : names.length;
      for (int i = 0; i < len; i++) {
         if (names[i] != null && names[i].equals(name)) {
            return values[i];
         }
      }
      return null;
   }

}
