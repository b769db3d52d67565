package dorvaza.util;

/**
*  Priority object to be managed by <code>PriorityQueue objects</code>.
*  This interface is intended to provide a unified way to deal with ordered
* queues and messages.
*/
public interface PriorityObject {

   /**
   *  Compares two objects of the same type.
   *  @return An int greater than zero, equal to
   *  zero or less than zero if <code>this<code> is less,
   *  equal or greater than <code>peer</code>.
   */
   public int compare (Object obj);

}
