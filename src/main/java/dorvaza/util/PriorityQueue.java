package dorvaza.util;

/**
*  <p>This class mantains structured queues. Depending on previously defined
*  Priority objects, objects are added with this priority in mind.
*  This also includes priority refresh tasks and removal of an object 
*  disregarding of its position within this queue.</p>
*/
public class PriorityQueue extends Queue {

   /**
   *  Size constructor.
   */
   public PriorityQueue (int size) {
      super(size);
   }

   /**
   *  Simple constructor.
   */
   public PriorityQueue () {
   }

   /**
   *  Adds a priority object.
   */
   public synchronized void addElement(Object obj) {
      if (obj instanceof PriorityObject) {
         // Resizes first so that insertGap always has a free slot at last.
         if (count == length)
            resize();
         PriorityObject pObj = (PriorityObject) obj;
         // Scans from the front to the first element that the new object does not rank after.
         // Elements must be PriorityObjects, otherwise compare may fail.
         int insertPos = first;
         while (insertPos != last && (pObj.compare(element[insertPos]) > 0))
            insertPos = (insertPos + 1) % length;
         // Shifts elements from insertPos up to last by one slot, leaving insertPos free.
         insertGap (insertPos);
         element[insertPos] = obj;
      } else {
         super.addElement(obj);
      }
   }

   /**
   *  Interface to reprioritize items.
   */
   public synchronized void refresh(PriorityObject priObj) {
      int pos = first;
      int found = -1;
      while (pos != last) {
         // Uses equals from the stored element; the removed object is re-added at its new priority
         // position.
         if (element[pos].equals(priObj)) {
            found = pos;
            break;
         }
         pos = (pos + 1) % length;
      }
      if (found != -1) {
         removeGap(found);
         addElement(priObj);
      }
   }

   /**
   *  Removes an element.
   */
   public void remove(Object obj) {
      int pos = indexOf (obj);
      if (pos == -1)
         return;
      removeGap(pos);
   }

   /**
   *  Checks if an object is here.
   */
   public boolean contains (Object obj)
      {return indexOf(obj) != -1;}

   /**
   *  Internally finds the index for an item.
   */
   protected int indexOf (Object obj) {
      int pos = first;
      while (pos != last) {
         if (element[pos] != null && element[pos].equals(obj))
            return pos;
         pos = (pos + 1) % length;
      }
      return -1;
   }

   /**
   * Opens a gap at the given index by shifting the following
   * elements one slot towards the rear, wrapping around the
   * end of the buffer when needed.
   */
   private void insertGap (int index) {
      if (index <= last) {
         int remains = last - index;
         if (remains > 0)
            System.arraycopy(element, index, element, index + 1, remains);
      } else {
         // Wrapped case: shift the low segment right, move the slot at the buffer end to index 0,
         // then shift the high segment.
         if (last != 0)
            System.arraycopy(element, 0, element, 1, last);
         element[0] = element[length - 1];
         int remains = length - index - 1;
         System.arraycopy(element, index, element, index + 1, remains);
      }
      last = (last + 1) % length;
      count++;
   }

   /**
   * Closes the gap at the given position by shifting the
   * following elements one slot towards the front, wrapping
   * around the end of the buffer when needed.
   */
   private void removeGap(int pos) {

      // Elements after pos move one slot towards the front; when wrapped, index 0 moves to the
      // buffer end before the low segment shifts.
      if (pos < last) {
         int remains = last - pos - 1;
         if (remains > 0) {
            System.arraycopy(element, pos + 1, element, pos, remains);
         }
      } else {
         int remains = length - pos - 1;
         if (pos != length - 1) {
            System.arraycopy(element, pos + 1, element, pos, remains);
         }
         if (last != 0) {
            element[length - 1] = element[0];
            remains = last - 1;
            System.arraycopy(element, 1, element, 0, remains);
         }
      }
      // last moves back one slot, wrapping to length - 1 from 0.
      last = (last == 0? length - 1: last - 1);
      count--;
   }

}
