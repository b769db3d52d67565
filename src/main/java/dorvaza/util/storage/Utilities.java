package dorvaza.util.storage;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
* Utility set of static method
*/
public class Utilities 
{

  /**
   * Reads int arrays saved with saveIntArray
   * @param ois Input stream (must be opened)
   * @return restored int Array, or null if a null array was saved
   */
  public static final int[] readIntArray(ObjectInputStream ois)
      throws IOException
  {
    // The length -1 marks a null array, and other negative lengths fail on allocation.
    int length= ois.readInt();
    if (length==-1) return null;
    int[] array= new int[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= ois.readInt();
    }
    return array;
  }

  /**
    * Stores an int array; a null array is written as length -1
    * @param oos Array Output stream
    * @param intArray int Array
    */
  public static final void saveIntArray(ObjectOutputStream oos,
      int[] intArray) throws IOException
  {
    if (intArray != null)
    {
      oos.writeInt(intArray.length);
      for (int i= 0; i<intArray.length; i++)
      {
        int intValue= intArray[i];
        oos.writeInt(intValue);
      }
    }
    else
    {
      oos.writeInt(-1);
    }
  }

  /**
  * Store Integer Arrays object in int[] format
  * Note: it doesn't support null elements
  * @param oos Array Output stream
  * @param IntegerArray Integer Array
  */
  public static final void saveIntegerArrayToIntArray(ObjectOutputStream oos,
      Integer[] IntegerArray) throws IOException
  {
    // A null element throws a NullPointerException after the length is already written, leaving
    // the stream partly written.
    if (IntegerArray != null)
    {
      oos.writeInt(IntegerArray.length);
      for (int i= 0; i<IntegerArray.length; i++)
      {
        Integer integer= IntegerArray[i];
        oos.writeInt(integer.intValue());
      }
    }
    else
    {
      oos.writeInt(-1);
    }
  }

  /**
   * Not yet implemented: always throws a RuntimeException
   */
  public static final Double[] readDoubleArray(ObjectInputStream ois)
  {
    throw new RuntimeException("Not yet implemented");
  }

  /**
  * Not yet implemented: always throws a RuntimeException
  */
  public static final void saveDoubleArray(ObjectOutputStream oos,
      Double[] doubleArray)
  {
    throw new RuntimeException("Not yet implemented");
  }

  /**
   * Reads boolean arrays saved with saveBooleanArray
   * @param ois Input stream (must be opened)
   * @return restored boolean Array, or null if a null array was saved
   */
  public static final boolean[] readBooleanArray(ObjectInputStream ois)
      throws IOException
  {
    int length= ois.readInt();
    if (length==-1) return null;
    boolean[] array= new boolean[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= ois.readBoolean();
    }

    return array;
  }


  /**
  * Stores a boolean array; a null array is written as length -1
  * @param oos Array Output stream
  * @param booleanArray boolean Array
  */
  public static final void saveBooleanArray(ObjectOutputStream oos,
      boolean[] booleanArray) throws IOException
  {
    if (booleanArray != null)
    {
      oos.writeInt(booleanArray.length);
      for (int i= 0; i<booleanArray.length; i++)
      {
        oos.writeBoolean(booleanArray[i]);
      }
    }
    else
    {
      oos.writeInt(-1);
    }
  }

  /**
  * Store String arrays
  */
  public static final void saveStringArray(ObjectOutputStream oos,
      String[] strings) throws IOException
  {
    if (strings != null)
    {
      oos.writeInt(strings.length);
      for (int i= 0; i<strings.length; i++)
        oos.writeUTF(strings[i]);
    }
    else
    {
      oos.writeInt(-1);
    }
  }

  /**
  * Reads String arrays saved with saveStringArray
  */
  public static final String[] readStringArray(ObjectInputStream ois) 
      throws IOException
  {
    int length= ois.readInt();
    if (length==-1) return null;
    String[] array= new String[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= ois.readUTF();
    }
    return array;
  }



  /**
   * Reads int Array Objects saved with saveIntArray
   * @param daIn Input stream (must be opened)
   * @return restored int Array
   */
  public static final int[] readIntArray(DataInput daIn) throws IOException
  {
    // Same layout as the ObjectOutputStream form, so both readers accept data from either writer.
    int length= daIn.readInt();
    if (length==-1) return null;
    int[] array= new int[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= daIn.readInt();
    }
    return array;
  }

  /**
    * Stores an int array; a null array is written as length -1
    * @param daOut Array Output stream
    * @param intArray int Array
    */
  public static final void saveIntArray(DataOutput daOut, int intArray[]) throws IOException
  {
    if (intArray != null)
    {
      daOut.writeInt(intArray.length);
      for (int i= 0; i<intArray.length; i++)
      {
        daOut.writeInt(intArray[i]);
      }
    }
    else
    {
      daOut.writeInt(-1);
    }
  }

  /**
   * Reads double Array Objects saved with saveDoubleArray
   * @param daIn Input stream (must be opened)
   * @return restored double Array
   */
  public static final double[] readDoubleArray(DataInput daIn) throws IOException
  {
    // Values are read with readDouble, so they must have been written by saveDoubleArray with
    // DataOutput.
    int length= daIn.readInt();
    if (length==-1) return null;
    double[] array= new double[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= daIn.readDouble();
    }
    return array;
  }

  /**
    * Stores a double array; a null array is written as length -1
    * @param daOut Array Output stream
    * @param doubleArray double Array
    */
  public static final void saveDoubleArray(DataOutput daOut, double doubleArray[]) throws IOException
  {
    if (doubleArray != null)
    {
      daOut.writeInt(doubleArray.length);
      for (int i= 0; i<doubleArray.length; i++)
      {
        daOut.writeDouble(doubleArray[i]);
      }
    }
    else
    {
      daOut.writeInt(-1);
    }
  }

  /**
   * Reads boolean Array Objects saved with saveBooleanArray
   * @param daIn Input stream (must be opened)
   * @return restored boolean Array
   */
  public static final boolean[] readBooleanArray(DataInput daIn) throws IOException
  {
    int length= daIn.readInt();
    if (length==-1) return null;
    boolean[] array= new boolean[length];
    for (int i= 0; i<length; i++)
    {
      array[i]= daIn.readBoolean();
    }
    return array;
  }

  /**
    * Stores a boolean array; a null array is written as length -1
    * @param daOut Array Output stream
    * @param booleanArray boolean Array
    */
  public static final void saveBooleanArray(DataOutput daOut, boolean booleanArray[]) throws IOException
  {
    if (booleanArray != null)
    {
      daOut.writeInt(booleanArray.length);
      for (int i= 0; i<booleanArray.length; i++)
      {
        daOut.writeBoolean(booleanArray[i]);
      }
    }
    else
    {
      daOut.writeInt(-1);
    }
  }
}
