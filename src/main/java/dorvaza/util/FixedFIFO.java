package dorvaza.util;

import java.util.Enumeration;
import java.util.NoSuchElementException;

/**
* A simple fixed size FIFO utility.<br>
* Its capacity is defined once for all,
* and when elements are beyond this fixed size,
* first elements are first thrown.
*/
public class FixedFIFO {

   protected int maximum;
   protected Object[] list;
   protected int last;
   protected int count;

   public FixedFIFO (int max) {
      last = -1;
      count = 0;
      list = new Object[max];
      maximum = max;
   }

   /**
   * Adds a new element to the fifo.
   */
   public synchronized void addElement (Object obj) {
      // Overwrites the oldest slot once full; count saturates at maximum.
      last = (last + 1) % maximum;
      list[last] = obj;
      if (count < maximum)
         count++;
   }

   /**
   * Creates an enumeration to browse the FIFO,
   * the fisrt object will be the more recently added,
   * last must be the first added.
   * It will loop over even if new elements are added.<br>
   * Element occorencies could be repetead if the data
   * structure maximum size is less than elements being added.
   */
   public synchronized Enumeration elements () {
      return new Enumerator();
   }

   protected class Enumerator implements Enumeration {

      private final FixedFIFO owner;
      private int position;

      protected Enumerator () {
         owner    = FixedFIFO.this;
         position = 0;
      }

      public boolean hasMoreElements () {
         synchronized (owner) {
            // Uses the live count, so adds made during enumeration can extend the walk or repeat
            // elements.
            return (position < owner.count);
         }
      }

      public Object nextElement () {
         synchronized (owner) {
            if (position >= owner.count)
               throw new NoSuchElementException(String.valueOf(position));
            // Walks backwards from the newest element; adding maximum keeps the index
            // non-negative. For example, with maximum 4, last 1 and position 2, the index is (1 -
            // 2 + 4) % 4 = 3.
            return owner.list[(owner.last - position++ + owner.maximum) % owner.maximum];
         }
      }

   }

}
