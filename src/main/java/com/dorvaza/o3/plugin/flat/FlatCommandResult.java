/*
 * Holds the result of a command as a Serializable pair: an int axis value and the bytes of the
 * rendered image.
 */
package com.dorvaza.o3.plugin.flat;

import java.io.Serializable;

/**
 * The result of executing a command.
 */
public class FlatCommandResult implements Serializable {

   private int dimensionAxis;
   private byte[] image;

   static final long serialVersionUID = 1L;

   public FlatCommandResult(int dimensionAxis, byte[] image) {
      this.dimensionAxis = dimensionAxis;
      this.image = image;
   }

   public int getDimensionAxis() {
      return dimensionAxis;
   }

   public byte[] getImage() {
      return image;
   }

}
