package dorvaza.util;

import java.io.PrintStream;
import java.io.PrintWriter;
import java.lang.reflect.Array;
import java.util.Vector;

/**
 * This class is a collection of utility methods for treatment of arrays
 */
public final class ArrayUtilities {



/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(int[] array){
    // A null array prints as "[ null ]", so the result can't be told apart from a one-element
    // array holding the text "null".
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    // The separator goes after every element but the last, so {1, 2} gives "[ 1, 2 ]" and an empty
    // array gives "[  ]" with two spaces.
    for(int i=0; i<size; i++){
        buff.append( array[i] );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(double[] array){
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    for(int i=0; i<size; i++){
        buff.append( array[i] );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(long[] array){
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    for(int i=0; i<size; i++){
        buff.append( array[i] );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(boolean[] array){
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    for(int i=0; i<size; i++){
        // Booleans are shortened to T and F, so {true, false} gives "[ T, F ]".
        buff.append( array[i] ? "T" : "F" );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(char[] array){
   // Unlike the other overloads, a null char array gives plain "null" with no brackets.
   if(array == null){
     return "null";
   }
   int size = array.length;
   StringBuffer buffer = new StringBuffer("[ ");
   for(int i=0; i<size; i++){
       buffer.append(array[i]);
       if(i<size - 1){
         buffer.append(", ");
       }
   }
   buffer.append(" ]");
   return buffer.toString();
}
/**
 * Returns a decent, nice textual representation of the given array
 */
public final static String toString(String[] array){
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    for(int i=0; i<size; i++){
        // Null elements are appended as the text "null" rather than failing.
        buff.append( array[i] );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Returns a nice textual representation of the given array
 */
public final static String toString(Object[] array) {
    if( array == null){
      return "[ null ]";
    }
    int size = array.length;
    StringBuffer buff = new StringBuffer("[ ");
    for(int i=0; i<size; i++){
        // Null elements are appended as the text "null" rather than failing.
        buff.append( array[i] );
        if(i<size-1){
          buff.append(", ");
        }
    }
    buff.append(" ]");
    return buff.toString();
}
/**
 * Creates a array whose items are the index of the items of the current array
 *
 * If array[0] is 10 then index[10] is set to 0
 */
final public static int[] changeIndex( int[] array ){
    // Every value in the array must be a distinct index in 0..length-1, or the store below throws
    // or leaves gaps at 0. For {2, 0, 1} the result is {1, 2, 0}.
    int size = array. length;
    int[] index = new int[size];
    for( int i=0; i<size; i++){
         int key = array[i];
         index[key] = i;
    }
    return index;
}
/**
 * Changes all the references of the array
 *
 * old_index and new_index are assumed to be the same size
 */
final public static void actualize(int[] references,
                                   int[] old_index, int[] new_index) {
   // The converter maps each old value back to its position, so the new value at that same
   // position can replace it.
   int[] converter = changeIndex(old_index);
   for(int i=0; i<references.length; i++){
       int ref = references[i];
       // MIN_VALUE and MAX_VALUE are passed through untouched, as markers that have no entry to
       // convert.
       if( ref == Integer.MIN_VALUE || ref == Integer.MAX_VALUE ){
           continue;
       }
       // For old_index {5, 7}, new_index {1, 3} and a reference of 7, converter[7] is 1 and the
       // reference becomes 3. Every other reference must be a value present in old_index.
       references[i] = new_index[ converter[ref]];
   }
}
/**
 * This method reverses the order of the elements in the given array
 */
final public static void reverseIntArray(int[] array) {
    int size = array == null ? 0 : array.length;
    // The loop stops at size/2 so each pair is swapped only once; an odd middle element stays in
    // place.
    for(int i=0; i<size/2; i++){
        int aux  = array[i];
        array[i] = array[size-i-1];
        array[size-i-1] = aux;
    }
}
/**
 * This method reverses the order of the elements in the given array
 */
final public static void reverseObjectArray(Object[] array) {
    int size = array == null ? 0 : array.length;
    for(int i=0; i<size/2; i++){
        Object aux  = array[i];
        array[i] = array[size-i-1];
        array[size-i-1] = aux;
    }
}
/**
 * Finds every <code>true</code> element
 *
 * Returns an array containing the indexes of those having
 * <code>true</code> value.
 * Returns <code>null</code> if there is no <code>true</code> element
 */
public final static int[] getIntGuide(boolean[] bb) {
    return getIntGuide(bb, true);
}

/**
 * Searches the given value in the given array
 *
 * Returns an array containing the indexes of those elements having a
 * the searched value. Returns <code>null</code> if there is nothing found
 */
public final static int[] getIntGuide(boolean[] bb, boolean value) {
    int size = 0;
    // Scans from the end, so the matching count is needed first to size the result exactly.
    for( int i = bb.length; --i >= 0; ){
        if (bb[i]==value){ size++; }
    }
    // When nothing matches the result is null, not an empty array, so callers must check for null.
    if( size == 0 ){
      return null;
    }
    int cont = 0;
    int[] index = new int[size];
    // The second pass also runs from the end, so the indexes come out in descending order: {true,
    // false, true} gives {2, 0}.
    for( int i = bb.length; --i >= 0; ){
        if (bb[i]==value){ index[cont++] = i; }
    }
    return index;
}

/**
 * Searches the given values in the given array
 *
 * Returns an array containing the indexes of those elements having
 * the searched values. Returns <code>null</code> if there is nothing found.
 * a1 and a2 should contain booleans
 */
public final static int[] getIntGuide(boolean[] a1, boolean value1,
                                      boolean[] a2, boolean value2) {
  int size = 0;
  // a2 must be at least as long as a1, or this throws ArrayIndexOutOfBoundsException; extra
  // elements of a2 are ignored.
  for( int i = a1.length; --i >= 0; ){
      if (a1[i]==value1 && a2[i]==value2){ size++; }
  }
  if( size == 0 ){
    return null;
  }
  int cont = 0;
  int[] index = new int[size];
  // As in the single-array form, indexes are collected in descending order.
  for( int i = a1.length; --i >= 0; ){
      if (a1[i]==value1 && a2[i]==value2){ index[cont++] = i; }
  }
  return index;
}
/**
 * Logically merge two sets of boolean vectors.
 *
 * a1 and a2 should contain booleans
 */
public final static boolean[] merge(boolean[] a1, boolean value1,
                                    boolean[] a2, boolean value2,
                                    boolean result) {
  int size = a1.length;
  // Unlike getIntGuide, this form checks the lengths up front and throws on a mismatch.
  if( a2.length != size ){
    throw new IllegalArgumentException(
                   "ArrayUtilities.merge: a1 and a2 must be the same size");
  }
  boolean[] result_array = new boolean[size];
  for( int i = size; --i >= 0; ){
      // A position gets result when both arrays hold their wanted values, and !result otherwise.
      result_array[i] = ( a1[i]==value1 && a2[i]==value2 ) ?
                              result :
                              !result;
  }
  return result_array;
}
/**
 * Returns the sum of all the doubles
 */
public final static double sumDoubleArray(double[] array,
                                          int start, int len) {
    double sum = 0.0;
    // Sums the indexes from start up to len-1, so len works as an exclusive end index, not a
    // count. With start 2 and len 5, elements 2, 3 and 4 are added.
    for( int i = len; --i >= start; ){
        sum+= array[i];
    }
    return sum;
}
/**
 * Returns the sum of all the doubles
 */
public final static double sumDoubleArray(double[] array) {
  return sumDoubleArray(array, 0, array.length);
}
/**
 * Returns true if and only if every item in the first
 * array is present in the second.
 */
public final static boolean contains(Object[] first_array,
                                     Object second_array) {
    if( (first_array == null) || (second_array == null) ){
      return false;
    }
    Object[] array;
    // second_array may be a Vector, which is copied into an array, or else it must be an Object[];
    // any other type throws ClassCastException.
    if( second_array instanceof Vector ){
       Vector v = (Vector) second_array;
       array = new Object[ v.size() ];
       v.copyInto( array );
    }
    else{
       array = (Object[]) second_array;
    }
    // A shorter container is rejected early. This also means duplicates in first_array need just
    // as many slots in the container, even though each one is matched on its own.
    if( array.length < first_array.length ){
      return false;
    }
    int cont=0;
    for(int i=0; i<first_array.length; i++){
        // A null element of first_array is never counted as contained, so any null in it makes the
        // result false.
        if( isContained(first_array[i],array) ){
          cont++;
        }
    }
    return cont == first_array.length;
}
/**
 * Checks if the given object is contained in the array
 *
 * The given object and the array must be different from null
 * The elements of the given array must implement correctly the equals method
 */
public final static boolean isContained(Object obj, Object[] array) {
    if( obj == null || array == null ){
      return false;
    }
    // Searches backwards and stops at the first element equal to obj, leaving i at -1 if there is
    // none.
    int i = array. length;
    while(  --i >= 0  &&  !obj.equals(array[i])  );
    return i >= 0;
}
/**
 * Prints the content of an integer array in the specified stream
 *
 * null is considered as an empty array
 */
public final static void printIntArray(String title, int[] ia,
                                       PrintStream ps) {
  // A null array is given length 0, so the loop in the ranged form never touches it.
  printIntArray(title,ia, 0, ia == null ? 0 : ia.length, ps);
}
/**
 * Prints the content of an integer array in the specified stream
 *
 * null is considered as an empty array
 */
public final static void printIntArray(String title, int[] ia,
                                       int initial,int len,
                                       PrintStream ps) {
  if( title != null ){
    ps.print(title+": ");
  }
  ps.print("[");
  // len is an exclusive end index, not a count measured from initial.
  for(int i=initial; i<len; i++){
    if(i>initial) ps.print(", ");
    ps.print(ia[i]);
  }
  ps.println("]");
}
/**
 * Prints the content of an integer array in the standard output
 *
 * null is considered as an empty array
 */
public final static void printIntArray(String title, int[] ia ){
  printIntArray(title, ia, System.out );
}
/**
 * Prints the content of an integer array in the standard output
 *
 * null is considered as an empty array
 */
public final static void printIntArray(int[] ia ){
  printIntArray(null, ia, System.out );
}
/**
 * Prints the content of a given array in a PrintWriter
 */
public final static void printArray(String title, Object array
                                   , PrintWriter pw) {
  if( title != null ){
    pw.print(title+": ");
  }
  if(array != null){
    if(!array.getClass().isArray()){
       throw new IllegalArgumentException( ""+array+" is not an array" );
    }
    int len = Array.getLength(array);
    pw.print("[");
    for(int i=0; i<len; i++){
      if(i>0) pw.print(", ");
      pw.print( Array.get(array,i) );
    }
    pw.println("]");
  }
  else{
    pw.println("[]");
  }
}
/**
 * Prints the content of a given array in an OutputStream
 */
public final static void printArray(String title, Object array
                                   , PrintStream os) {
  // A len of -1 means "print up to the end of the array".
  printArray(title, array, 0, -1, os);
}
/**
 * Prints the content of a given array in an OutputStream
 */
public final static void printArray(String title, Object array, int offset,
                                        int len, PrintStream os) {
  if( title != null ){
    os.print(title+": ");
  }
  if(array != null){
    if(!array.getClass().isArray()){
       throw new IllegalArgumentException( ""+array+" is not an array" );
    }
    // Any len other than -1 is used as an exclusive end index; it is not checked against the array
    // length.
    int limit = len==-1 ? Array.getLength(array) : len;
    os.print("[");
    for(int i=offset; i<limit; i++){
      if(i>offset) os.print(", ");
      os.print( Array.get(array,i) );
    }
    os.println("]");
  }
  else{
    os.println("[]");
  }
}
/**
 * Prints the content of a given array in the standard output
 */
public final static void printArray(String title, Object array){
  printArray(title, array, System.out);
}
/**
 * Prints the content of a given array in the standard output
 */
public final static void printArray(Object array){
  printArray(null, array, System.out);
}
/**
 * Initializes the given array with the required value
 *
 * Starts at offset and ends after len elements
 */
public final static void initArray(int[] ia, int offset, int len, int with) {
  // Fills ia[offset] to ia[offset+len-1], working from the top down; a len of 0 or less writes
  // nothing.
  for(int i=offset+len; --i>=offset;){
    ia[i] = with;
  }
}
/**
 * Initializes the given array with the required value
 */
public final static void initArray(int[] ia, int with) {
  initArray(ia, 0, ia.length, with);
}
/**
 * Returns <code>true</code> if the given arrays are identical
 */
public final static boolean cmpByteArrays(byte[] ba, byte b[]){
    // Neither array may be null. Equal lengths are checked first, so the element loop stays inside
    // both arrays.
    int size = ba.length;
    if(b.length != size) return false;
    int i=size;
    while(--i >= 0){
      if(ba[i] != b[i]) return false;
    }
    return true;
}
/**
 * Returns <code>true</code> if the given arrays are identical
 */
public final static boolean cmpArrays(int[] ba, int b[]){
    int size = ba.length;
    if(b.length != size) return false;
    int i=size;
    while(--i >= 0){
      if(ba[i] != b[i]) return false;
    }
    return true;
}
/**
 * Returns <code>true</code> if the given arrays are identical
 */
public final static boolean cmpBooleanArrays(boolean[] ba, boolean b[]){
    int size = ba.length;
    if(b.length != size) return false;
    int i=size;
    while(--i >= 0){
      if(ba[i] != b[i]) return false;
    }
    return true;
}
/**
 * Prints the content of an byte array in the specified stream
 *
 * null is considered as an empty array
 */
public final static void printArray(String title, byte[] ia,
                                   PrintStream ps) {
  if( title != null ){
    ps.print(title+": ");
  }
  // A null byte array prints as "[]".
  int len = ia == null ? 0 : ia.length;
  ps.print("[");
  for(int i=0; i<len; i++){
    if(i>0) ps.print(", ");
    ps.print(ia[i]);
  }
  ps.println("]");
}
/**
 * Prints the content of an byte array in the standard output
 *
 * null is considered as an empty array
 */
public final static void printArray(String title, byte[] ia){
  printArray(title, ia, System.out);
}
/**
 * Prints the content of an byte array in the standard output
 *
 * null is considered as an empty array
 */
public final static void printArray(byte[] ia ){
  printArray(null, ia, System.out );
}
/**
 * Finds int elements
 *
 * Returns <code>true</code> if <code>to_find</code> element is present in
 * the array <code>from</code>
 */
public final static boolean contains(int[] from, int to_find) {
    if(indexOf(from, to_find) == -1){
      return false;
    }
    else return true;
}
/**
 * Searches the given value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(int[] from, int key) {
    return indexOf(from, 0, from == null ? 0 : from.length, key);
}
/**
 * Searches the given value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(int[] from, int to, int key){
   return indexOf(from, 0, to, key);
}
/**
 * Searches the given value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(int[] from,int from_cont,int to,int key){
   // to is clamped to the array length, so an oversized end index is safe and a null array finds
   // nothing.
   int upper_limit = Math.min(from==null?0:from.length, to);
   for(int i=from_cont; i<upper_limit; i++){
       if(from[i]==key){
         return i;
       }
   }
   return -1;
}
/**
 * Searches the given (object) value in the given array at the given point
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(Object[] from, Object key) {
    return indexOf(from, 0, from == null ? 0 : from.length, key);
}
/**
 * Searches the given (object) value in the given array at the given point
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(Object[] from, int to, Object key) {
    return indexOf(from, 0, to, key);
}/**
 * Searches the given (object) value in the given array at the given point
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(Object[] from, int from_cont, int to,
                                  Object key){
   int upper_limit = Math.min(from==null?0:from.length, to);
   int i=from_cont;
   // A null key is compared by reference, so the search can look for null slots without calling
   // equals on null.
   if(key==null){
     for(; i<upper_limit; i++){
         if(from[i]==null){
           return i;
         }
     }
   }
   else{
     for(; i<upper_limit; i++){
         // equals is called on the key, so null elements in the array are skipped rather than
         // failing.
         if( key.equals(from[i]) ){
           return i;
         }
     }
   }
   return -1;
}/**
 * Searches the given boolean value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(boolean[] from, boolean key) {
    return indexOf(from, 0, from == null ? 0 : from.length, key);
}
/**
 * Searches the given boolean value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(boolean[] from, int to, boolean key){
   return indexOf(from, 0, to, key);
}
/**
 * Searches the given value in the given array
 *
 * Returns  the position of the (first occurrence of the) element or
 * <code>-1</code>
 * if there is nothing found
 */
public final static int indexOf(boolean[] from,int from_cont,int to,
                                  boolean key){
   int upper_limit = Math.min(from==null?0:from.length, to);
   for(int i=from_cont; i<upper_limit; i++){
       if(from[i]==key){
         return i;
       }
   }
   return -1;
}
/**
 * Concatenates two arrays of int arrays
 *
 * Returns <code>null</code> if both are empty or null
 */
public final static int[][] concatenate(int[][] first, int[][] second){
 int size_first  =  (first==null) ? 0 : first.length;
 int size_second = (second==null) ? 0 : second.length;
 int size_sum = size_first + size_second;
 // When both inputs are empty or null the result is null, not an empty array.
 if(size_sum > 0){
    int[][] result = new int[ size_sum ][];
    if(size_first > 0){
       // Only the references to the inner arrays are copied, so the result shares its rows with
       // the inputs.
       System.arraycopy(first, 0, result, 0, size_first);
    }
    if(size_second > 0){
       System.arraycopy(second, 0, result, size_first, size_second);
    }
    return result;
 }
 return null;
}
/**
 * Returns something like set intersection between two arrays of Strings
 *
 * Duplicated items are not removed
 */
public final static String[] intersect(String[] arr1, String[] arr2){
  if(arr1 == null || arr2 == null){
    return null;
  }
  String diff;
  Vector v = new Vector();
  int size1=arr1.length, size2 = arr2.length;
  for(int i=0; i<size1; i++){
      diff = arr1[i];
      // Null entries in arr1 are skipped. The inner break adds each arr1 entry at most once, but
      // entries repeated in arr1 are all kept.
      if(diff != null){
        for(int j=0; j<size2; j++){
            if(diff.equals(arr2[j])){
              v.addElement(diff);
              break;
            }
        }
      }
  }
  String[] result = new String[v.size()];
  v.copyInto(result);
  return result;
}
/**
 * Moves an element of an array from one position
 * to another
 *
 * from and to array indexes
 */
public final static void moveElement(int[] a, int from, int to){
   if(to == from){
     return;
   }
   int aux_from, aux_to;
   int size;
   // Moving forward shifts the elements between from+1 and to down by one; moving back shifts
   // those between to and from-1 up by one. For {a, b, c, d} with a move from 0 to 2, the result
   // is {b, c, a, d}.
   if(to > from){
     aux_from = from + 1;
     aux_to   = from;
     size = to - from;
   }
   else{
     aux_from = to;
     aux_to   = to + 1;
     size = from - to;
   }
   // The moved value is saved before arraycopy, which can overwrite a[from].
   int aux = a[from];
   // System.arraycopy handles overlapping ranges within the same array correctly.
   System.arraycopy(a, aux_from, a, aux_to, size);
   a[to] = aux;
}
/**
 * Copies elements of an Object[] to an String[]
 *
 * Implicitly assumes that all the elements are String
 */
 static public String[] passToStringArray(Object[] a){
    if(a != null){
      int size = a.length;
      String[] result = new String[size];
      for(int i=size-1; i>=0; i--){
        result[i] = (String) a[i];
      }
      return result;
    }
    return null;
}
/**
 * Copies elements of an Object[] to an int[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public int[] passToIntArray(Object[] a) {
    if(a != null){
      int size = a.length;
      int[] result = new int[size];
      for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).intValue();
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to an byte[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public byte[] passToByteArray(Object[] a) {
    if(a != null){
      int size = a.length;
      byte[] result = new byte[size];
      for(int i=size-1; i>=0; i--){
        // byteValue keeps only the low 8 bits, so 300 becomes 44.
        result[i] = ((Integer) a[i]).byteValue();
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to a long[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public long[] passToLongArray(Object[] a) {
    if(a != null){
      int size = a.length;
      long[] result = new long[size];
      for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).longValue();
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to an char[]
 *
 * Implicitly assumes that all the elements are String
 */
 static public char[] passToCharArray(Object[] a) {
    if(a != null){
      int size = a.length;
      char[] result = new char[size];
      for(int i=size-1; i>=0; i--){
        // Only the first character of each String is kept; an empty String throws
        // StringIndexOutOfBoundsException.
        result[i] = ((String) a[i]).charAt(0);
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to an short[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public short[] passToShortArray(Object[] a) {
     if(a != null){
      int size = a.length;
      short[] result = new short[size];
      for(int i=size-1; i>=0; i--){
        // shortValue keeps only the low 16 bits of the Integer.
        result[i] = ((Integer) a[i]).shortValue();
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to an double[]
 *
 * Implicitly assumes that all the elements are Double
 */
 static public double[] passToDoubleArray(Object[] a) {
     if(a != null){
      int size = a.length;
      double[] result = new double[size];
      for(int i=size-1; i>=0; i--){
        result[i] = ((Double) a[i]).doubleValue();
      }
      return result;
    }
     return null;
}
/**
 * Copies elements of an Object[] to an boolean[]
 *
 * Implicitly assumes that all the elements are Boolean
 */
 static public boolean[] passToBooleanArray(Object[] a){
     if(a != null){
      int size = a.length;
      boolean[] result = new boolean[size];
      for(int i=size-1; i>=0; i--){
        result[i] = ((Boolean) a[i]).booleanValue();
      }
      return result;
    }
     return null;
}
/**
 * Moves an element of an array from one position
 * to another
 *
 * from and to array indexes
 */
public final static void moveElement(boolean[] a, int from, int to){
   if(to == from){
     return;
   }
   int aux_from, aux_to;
   int size;
   if(to > from){
     aux_from = from + 1;
     aux_to   = from;
     size = to - from;
   }
   else{
     aux_from = to;
     aux_to   = to + 1;
     size = from - to;
   }
   boolean aux = a[from];
   System.arraycopy(a, aux_from, a, aux_to, size);
   a[to] = aux;
}
/**
 * Copies elements of an Object[] to an int[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public int[] getInt(Object[] a) {
     // Unlike passToIntArray, a null argument throws NullPointerException here instead of
     // returning null.
     int size = a.length;
     int[] result = new int[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).intValue();
     }
     return result;
}
/**
 * Copies elements of an Object[] to an byte[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public byte[] getByte(Object[] a) {
     int size = a.length;
     byte[] result = new byte[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).byteValue();
     }
     return result;
}
/**
 * Copies elements of an Object[] to a long[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public long[] getLong(Object[] a) {
     int size = a.length;
     long[] result = new long[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).longValue();
     }
     return result;
}
/**
 * Copies elements of an Object[] to an char[]
 *
 * Implicitly assumes that all the elements are String
 */
 static public char[] getChar(Object[] a) {
     int size = a.length;
     char[] result = new char[size];
     for(int i=size-1; i>=0; i--){
        // Only the first character of each String is kept.
        result[i] = ((String) a[i]).charAt(0);
     }
     return result;
}
/**
 * Copies elements of an Object[] to an short[]
 *
 * Implicitly assumes that all the elements are Integer
 */
 static public short[] getShort(Object[] a) {
     int size = a.length;
     short[] result = new short[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Integer) a[i]).shortValue();
     }
     return result;
}
/**
 * Copies elements of an Object[] to an boolean[]
 *
 * Implicitly assumes that all the elements are Boolean
 */
 static public boolean[] getBoolean(Object[] a){
     int size = a.length;
     boolean[] result = new boolean[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Boolean) a[i]).booleanValue();
     }
     return result;
}
/**
 * Copies elements of an Object[] to an String[]
 *
 * Implicitly assumes that all the elements are String
 */
 static public String[] getString(Object[] a) {
     int size = a.length;
     String[] result = new String[size];
     for(int i=size-1; i>=0; i--){
        result[i] = (String) a[i];
     }
     return result;
}
/**
 * Copies elements of an Object[] to an double[]
 *
 * Implicitly assumes that all the elements are Double
 */
 static public double[] getDouble(Object[] a) {
     int size = a.length;
     double[] result = new double[size];
     for(int i=size-1; i>=0; i--){
        result[i] = ((Double) a[i]).doubleValue();
     }
     return result;
}
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Integer[] toObject(int[] a) {
     if(a != null){
       int size = a.length;
       Integer[] result = new Integer[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Integer( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Byte[] toObject(byte[] a) {
     if(a != null){
       int size = a.length;
       Byte[] result = new Byte[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Byte( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Long[] toObject(long[] a) {
     if(a != null){
       int size = a.length;
       Long[] result = new Long[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Long( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Short[] toObject(short[] a) {
     if(a != null){
       int size = a.length;
       Short[] result = new Short[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Short( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Character[] toObject(char[] a) {
     if(a != null){
       int size = a.length;
       Character[] result = new Character[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Character( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Boolean[] toObject(boolean[] a){
     if(a != null){
       int size = a.length;
       Boolean[] result = new Boolean[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Boolean( a[i] );
       }
       return result;
     }
     return null;
 }
/**
 * Returns an object array with object wrappers of primitive data
 */
 static public Double[] toObject(double[] a) {
     if(a != null){
       int size = a.length;
       Double[] result = new Double[size];
       for(int i=size-1; i>=0; i--){
         result[i] = new Double( a[i] );
       }
       return result;
     }
     return null;
 }
}
