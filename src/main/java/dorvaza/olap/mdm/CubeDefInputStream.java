/*
 * Reads CubeDef object streams whose header is a single version int rather than the standard
 * serialization header. The ObjectInputStream constructor reads that header, so construction fails
 * with StreamCorruptedException unless the int is 1.
 */
package dorvaza.olap.mdm;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.io.StreamCorruptedException;

public class CubeDefInputStream
  extends ObjectInputStream
{
  public CubeDefInputStream (InputStream in) throws IOException
  {
    super (in);
  }

  public Class resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException
  {
    return super.resolveClass(desc);
  }

  public void readStreamHeader() throws IOException, StreamCorruptedException
  {
    /* The header is a single int holding the CubeDef stream version */
    if (readInt() != 1)
      throw new StreamCorruptedException("Uncompatible CubeDef version");
  }
}
