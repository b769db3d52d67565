package dorvaza.util;

/**
*  Enhanced data structures management commands.
*/
public class IntArrayUtilities {

   /**
   *  Removes from a array of <code>int</code> the first value found equals to
	*	the given value.
   *  @param origin The origin array.
   *  @param removeValue the int value to be excluded.
   *  @return an int array having all elements of the origin
   *  except the first found equal value.
   */
   public static final int[] removeByValue (int[] origin, int removeValue) {
		int removeIndex = ArrayUtilities.indexOf(origin, removeValue);
		// Returns the same array instance when the value is absent.
		return removeIndex == -1? origin: removeAtIndex(origin, removeIndex);
	}

	/**
   *  Removes all values (one pass) from a array of <code>int</code> a given value.
   *  @param origin The origin array.
   *  @param removeValue the int value to be excluded.
   *  @return an int array having all elements of the origin
   *  except those having the given value.
   */
   public static final int[] removeAllByValue (int[] origin, int removeValue) {
		int removeNumber = 0;
		for (int i = 0, length = origin.length; i < length; i++)
			if (origin[i] == removeValue)
				removeNumber++;
		// With no matches, the original array is returned rather than a copy.
		if (removeNumber == 0)
			return origin;
		int[] destination = new int[origin.length - removeNumber];
		for (int i = 0, j = 0, length = origin.length; i < length; i++)
			if (origin[i] != removeValue)
				destination[j++] = origin[i];
		return destination;
	}

	/**
   *  Removes an item from a array of <code>int</code>.
   *  @param origin The origen array.
   *  @param where the index of the item to remove.
   *  @return an int array having all elements of the origin
   *  array except the one found at the given index.
   */
   public static final int[] removeAtIndex (int[] origin, int where) {
      int originLength = origin == null? 0: origin.length;
      if (where >= 0 && where < originLength) {
         // Removing the only element yields null, not an empty array; out-of-range indexes return
         // origin unchanged.
         if (originLength == 1)
            return null;
         int[] destination = new int[originLength - 1];
         if (where > 0)
            System.arraycopy (origin, 0, destination, 0, where);
         // Shifts the tail left by one; for example, with length 5 and where 1, three elements
         // move from index 2 to index 1.
         if (originLength - where - 1 > 0)
            System.arraycopy (origin, where + 1, destination, where, originLength - where - 1);
         return destination;
      } else {
			return origin;
      }
   }

   /**
   *  Inserts a value to a <code>int</code> array at
	*	a given index. If index is equals to the array length, then the
	*	value is appended at the last position.
   *  @param items The origin array.
   *  @param  index The position where the element is inserted.
   *  @param elem The element to set.
   *  @return an int array having an additional element given
   *  the insert index.
   */
   public static int[] insertToIntArray (int[] items, int index, int elem) {
      int intArrayLength = items == null? 0: items.length;
      int[] array = new int[intArrayLength + 1];
      // The assertion throws before any copy is attempted; index equal to the length appends. A
      // null items array is treated as empty.
      DPT.assertion(index >= 0 && index <= intArrayLength, "Bad insert position.");
      if (index > 0)
         System.arraycopy (items, 0, array, 0, index);
      array[index] = elem;
      if (index < intArrayLength)
         System.arraycopy (items, index, array, index + 1, intArrayLength - index);
      return array;
   }

   /** Finds indexes in a sorted array.
   * @return idx The index of the first position in any overlapping
	* that would have an <code>older</code> value (higher) or
	* <code>idx == length</code> if <code>value</code> is
	* higher than any other value.
   */
   public static int getFirstBiggerIndex (int[] items, int value) {
      int i, len;
      i = 0;
      len = items == null? 0: items.length;
      // Linear scan that assumes ascending order; it returns the first index whose value is >=
      // value, not strictly greater.
      while (i < len && items[i] < value)
         i++;
      return i;
   }

   /**
   *  Internally compares two vectors of <code>int</code>.
   */
   public static boolean cmpIntArrays (int[] array1, int[] array2) {
      // A null array compares equal to an empty one.
      int length1 = array1 == null? 0: array1.length;
      int length2 = array2 == null? 0: array2.length;
      if (length1 == length2) {
         for (int i = 0; i < length1; i++)
            if (array1[i] != array2[i])
               return false;
         return true;
      } else {
         return false;
      }
   }

   /**
   * Swaps two elements within the same vector.
   */
   public static int[] swap (int[] lst, int i, int j) {
      // Swaps in place and returns the same array for chaining.
      if (i != j) {
         int tmp = lst[j];
         lst[j] = lst[i];
         lst[i] = tmp;
      }
      return lst;
   }

   /**
   * Swaps two elements within the same vector.
   */
   public static long[] swap (long[] lst, int i, int j) {
      if (i != j) {
         long tmp = lst[j];
         lst[j] = lst[i];
         lst[i] = tmp;
      }
      return lst;
   }

}
