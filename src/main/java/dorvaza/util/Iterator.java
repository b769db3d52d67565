package dorvaza.util;

/**
*  Iterator for unordened or slightly ordered keys in tables.
*/
public interface Iterator {

   /**
   * Iterate upward constant
   */
   int ASC = 0;

   /**
   * Iterate downward constant
   */
   int DSC = 1;

   /**
   * Initial state constant
   */
   int ITBEG = 0;

   /**
   * Valid constant
   */
   int ITOK = 1;

   /**
   * End of file constant
   */
   int ITEOF = 2;

   /**
   * Error constant
   */
   int ITERR = 3;

   /**
   *  Moves heead to the next non-null element.
   *  @return <code>true</code> if new position is not
	*  the end of table, otherwise <code>false</code>.
	*/
   boolean next () throws Exception;

   /**
   *  Returns the non-null value being pointed.
	*  @return A reference to the current object being pointed of null.
   */
   Object actual ();

}
