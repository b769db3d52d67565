/*
 * Defines random access over a repository: byte reads and writes at a seekable position, stream
 * views, and creation of numbered temporary siblings, whose names getTemporalURL builds.
 */
package dorvaza.util.storage;

import java.io.IOException;

/**
* This class is used to represent a Random Access file.
*/
public abstract class RepositoryRA 
{
  public static final int TEMPORAL_SUFFIX_LENGTH= 3;

  public RepositoryRA()
  {
  }

  public abstract RepositoryIS getIS();

  public abstract  RepositoryOS getOS();

  public abstract long getPosition() throws IOException;

  public abstract int read() throws IOException;

  public abstract int read(byte b[]) throws IOException;

  public abstract int read(byte b[], int off, int len) throws IOException;

  public abstract long seek(long position) throws IOException;

  public abstract void write(int b) throws IOException;

  public abstract void write(byte b[]) throws IOException;

  public abstract void write(byte b[], int off, int len) throws IOException;
  
  public abstract void close() throws IOException;

  public abstract boolean outputSupported();
  
  public abstract RepositoryRA getTemporalRepositoryRA(boolean forceCreate, boolean deleteOnExit) throws IOException;
  
  /**
   * Replaces everything after the last dot with a zero-padded three-digit number, or appends a dot
   * and the number when there is no dot, so "a/data.bin" with 7 gives "a/data.007" and "log" with
   * 12 gives "log.012". Only the low three digits are kept, so 1001 gives "001".
   */
  public static final String getTemporalURL(String url, int suffixNumber)
  {
  	int point= url.lastIndexOf('.');
  	String prefix;
  	if (point == -1)
      prefix= url+".";
  	else
  	  prefix= url.substring(0, point+1);
  	char suffixChars[]= new char[TEMPORAL_SUFFIX_LENGTH];
  	for (int i= TEMPORAL_SUFFIX_LENGTH; --i>=0;)
    {
	  	suffixChars[i]= (char)('0'+(suffixNumber%10));
  	  suffixNumber/= 10;
    }
  	return prefix+String.valueOf(suffixChars);
  }
}
