/*
 * Keeps a set of frame numbers in a BitSet. Values passed to addFrame and removeFrame are first
 * turned into a frame by the wrapped IntegerScale's frameOf. Callers walk the set frames with
 * nextFrame, which returns -1 after the last set bit. withMapping returns an instance that reads
 * the same BitSet through another mapping, so a frame added through either one shows in both.
 */
package dorvaza.olap.mdm.matrix;

import java.util.BitSet;

public class IntegerScale2 {
   private IntegerScale mapping;
   private BitSet frames;
   
   public IntegerScale2(IntegerScale mapping) {
      this.mapping = mapping;
      frames = new BitSet();
   }

   public void removeFrame(int value) {
      int bitPos = mapping.frameOf(value);
      // Clearing a frame that is not set leaves the set unchanged, so removing twice is harmless.
      frames.clear(bitPos);
   }
   
   public void addFrame(int index) {
      int bitPos = mapping.frameOf(index);
      frames.set(bitPos);
   }

   public int frameCount() {
      return frames.cardinality();
   }

   public int nextFrame(int frameNro) {
      // Returns frameNro itself when that bit is set and -1 when no set bit follows; a negative
      // frameNro makes BitSet throw IndexOutOfBoundsException.
      return frames.nextSetBit(frameNro);
   }

   // Shares the frames set with this instance, using another mapping
   public IntegerScale2 withMapping(IntegerScale mapping) {
      IntegerScale2 copy = new IntegerScale2();
      copy.frames = this.frames;
      copy.mapping = mapping;
      return copy;
   }

   public String toString() {
      StringBuffer res = new StringBuffer("IntegerScale: ");
      res.append(mapping);
      res.append(", Frames Set (size=");
      res.append(frameCount());
      res.append("): [");
      // With frames 2 and 5 set, the loop visits 2, then nextFrame(3) gives 5, then nextFrame(6)
      // gives -1 and the loop stops.
      for(int frame = nextFrame(0); frame >= 0;
         frame = nextFrame(frame + 1)) {
         res.append(frame);
         res.append(' ');
      }
      res.append(']');
      return res.toString();
   }

   /**
    * Only withMapping calls this, and it fills both fields itself.
    */
   private IntegerScale2() {
   }
}
