/*
 * Gives random access to a local file through one RandomAccessFile, and every read, write, seek
 * and close delegates to it. The constructor turns the mode letters into read-only or read-write
 * access, with optional truncation. getIS and getOS wrap this object as streams, and
 * getTemporalRepositoryRA finds a numbered sibling file for scratch use.
 */
package dorvaza.util.storage;

import dorvaza.util.ExtendedURL;
import dorvaza.util.log.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.reflect.Method;
import java.net.MalformedURLException;

/**
* implementation for random access to a file
*/
public class FileRepositoryRA extends RepositoryRA 
{
  protected RandomAccessFile randomFile;
  protected RepositoryIS is;
  protected boolean readOnly;
  protected String urlString;

  public FileRepositoryRA(String url, String mode) throws IOException
  {
    this(url, mode, false);
  }

  public FileRepositoryRA(String url, String mode, boolean deleteOnExit)
    throws IOException
  {
    urlString= url;
    // w makes the file writable and overrides r, so "rw" is read-write and r alone is read-only. A
    // write truncates unless '+' is present, so "rw", used by the one-argument constructor, erases
    // an existing file while "rw+" keeps it.
    boolean write= (mode.indexOf('w')!=-1);
    boolean read= (mode.indexOf('r')!=-1) && !write;
    boolean truncate= write && (mode.indexOf('+')==-1);
    if (!read && !write)
      throw new IllegalArgumentException("Invalid RandomAccess mode: "+mode);

    String fileName;
    // Only strings starting with file: are parsed as URLs; anything else is used as a path as it
    // stands.
    if (urlString.startsWith("file:"))
    	try
    	{
        ExtendedURL ext= new ExtendedURL(urlString);
        fileName= RepositoryResolver.getFile(ext);
    	}
    	catch (MalformedURLException e)
    	{
    		throw new Error("Incorrect URL: "+urlString);
    	}
    else
    	fileName= urlString;

    File file= new File(fileName);
    boolean exists= file.exists();
    // Read-only and '+' modes need an existing file; only a truncating write may start from
    // nothing, and the rw open below creates the file.
    if (!exists && (read || !truncate))
      throw new FileNotFoundException(fileName);
    if (truncate && exists)
    {
      file.delete();
			file= new File(fileName);
      Log.debug("File "+fileName+" erased");
    }
    String newMode= read ? "r" : "rw";
		// Registered before opening, so a file created by the open is still removed when the JVM
		// exits.
		if (deleteOnExit)
			deleteOnExitIfSupported(file);
    randomFile= new RandomAccessFile(file, newMode);
		readOnly= read;
  }
  
  public FileRepositoryRA(String url) throws IOException
  {
    this(url, "rw");
  }

  public RepositoryIS getIS()
  {
    // Built once and cached, while getOS makes a new wrapper on each call.
    if (is==null) is= new BufferedRepositoryIRA(this);
    return is;
  }

  public RepositoryOS getOS()
  {
  	if (outputSupported())
      return new DefaultRepositoryORA(this);
  	return null;
  }

  public long getPosition() throws IOException
  {
    return randomFile.getFilePointer(); 
  }

  public int read() throws IOException
  {
    return randomFile.read(); 
  }

  public int read(byte b[]) throws IOException
  {
    return randomFile.read(b); 
  }

  public int read(byte b[], int off, int len) throws IOException
  {
    return randomFile.read(b, off, len); 
  }

  public long seek(long position) throws IOException
  {
    randomFile.seek(position);
    return position;
  }
    
  public void write(int b) throws IOException
  {
    randomFile.write(b); 
  }

  public void write(byte b[]) throws IOException
  {
    randomFile.write(b); 
  }

  public void write(byte b[], int off, int len) throws IOException
  {
    randomFile.write(b, off, len); 
  }
  
  public void close() throws IOException
  {
    randomFile.close(); 
  }

  public boolean outputSupported()
  {
  	return !readOnly;
  }
  
  /**
   * Tries suffixes 001, 002 and onward until a name is free, so data.bin with data.001 present
   * yields data.002. With forceCreate, the first candidate is taken even if it exists, and the rw
   * mode then truncates it.
   */
  public RepositoryRA getTemporalRepositoryRA(boolean forceCreate, boolean deleteOnExit) throws IOException
  {
  	int suffix= 1;
  	String temporalUrl, temporalFile;
  	File temporalFileObj;
  	do
  	{
      temporalUrl= getTemporalURL(urlString, suffix++);
      try
      {
      	temporalFile= RepositoryResolver.getFile(new ExtendedURL(temporalUrl));
      }
      catch (MalformedURLException e)
      {
      	throw new IOException("Incorrect URL: "+temporalUrl);
      }
      temporalFileObj= new File(temporalFile);
  	} while (!forceCreate && temporalFileObj.exists());
    return new FileRepositoryRA("file:"+temporalFile, "rw", deleteOnExit);
  }
  
	/**
	 * Because the method is looked up by reflection and any exception is ignored, runtimes without
	 * deleteOnExit just skip the request.
	 */
	private static void deleteOnExitIfSupported(File f)
	{
		Class c= f.getClass();
		try
		{
			Method deleteOnExit= c.getMethod("deleteOnExit", null);
			if (deleteOnExit != null)
				deleteOnExit.invoke(f, null);
		}
		catch (Exception e) {} // not supported
	}

}
