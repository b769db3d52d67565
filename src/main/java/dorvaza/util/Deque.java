package dorvaza.util;

/**
*  <p>Pure queue with add and remove for both ends.</p>
*/
public class Deque extends Queue {

   /**
   *  Size constructor.
   */
   public Deque (int size) {
      super(size);
   }

   /**
   *  Adds element to the rear.
   */
   public synchronized void addRear (Object item) {
         super.addElement (item);
   }

   /**
   *  Adds element to the front.
   */
   public synchronized void addFront (Object item) {
         // Grows the buffer before the front index moves, so a full queue never overwrites its
         // rear.
         if (count == length)
            resize();
         // Adding length before the modulo keeps the index non-negative when first is 0; for
         // example, with length 8 and first 0 this gives 7.
         first = (first + length - 1) % length;
         element[first] = item;
         count++;
   }

   /**
   *  Removes element from the rear.
   */
   public synchronized Object removeRear() {
      if (count == 0)
         return null;
      // last points one past the rear element, so it steps back before reading. The vacated slot
      // keeps its reference.
      last = (last + length - 1) % length;
      Object obj = element[last];
      count--;
      return obj;
   }

   /**
   *  Fetches the element at the rear without removing it.
   */
   public synchronized Object rear() {
      return (count > 0? element[(last + length - 1) % length]: null);
   }

}
