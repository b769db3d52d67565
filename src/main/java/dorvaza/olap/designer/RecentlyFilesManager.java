package dorvaza.olap.designer;

import com.dorvaza.app.ContextUtils;
import dorvaza.util.log.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Stack;
import java.util.Vector;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

/**
 * Most-recently-used list kept as a Stack whose top is the newest file, capped at maxSize with the
 * oldest file at index 0. Public indices run newest first, so getFile(0) is the top of the stack.
 */
class RecentlyFilesManager
{
	protected int maxSize = 10;
	protected Stack files = new Stack();

	protected static final String backupFile = "designerRUF.properties";
	protected final static String baseKey = "RecentlyUsedFiles.key";

  /**
   * List of ListDataListener listeners
   */

  private Vector listeners;

	static Class ownerClass;

	public RecentlyFilesManager()
	{
		files = new Stack();
	}

	/**
	 * Pushes a file on top of the stack, moving it there if it was already present
	 */
	protected void pushFile(String fileName)
	{
		// A name already present is moved to the top rather than duplicated. When the cap is
		// exceeded, the oldest entry at index 0 is dropped.
		if (fileName == null) return;
		for (int i = 0; i < getFilesCount(); i++)
		{
			if (fileName.equals(files.elementAt(i)))
			{
				files.removeElementAt(i);
				break;
			}
		}
		files.push(fileName);

		if ( getFilesCount() > getMaxSize())
			files.removeElementAt(0);

		fireListDataEvent ( new ListDataEvent( this,
			ListDataEvent.INTERVAL_ADDED,
			0,0));
	}

	protected boolean isFile(String fileName)
	{
		if (fileName == null) return false;

		for (int i=0; i < getFilesCount(); i++)
		{
			if (fileName.equals ( getFile(i) ))
				return true;
		}
		return false;
	}

	/**
	 * Geth i's file. index order from last to first file on the stack
   */
	protected String getFile(int i)
	{
		// (getFilesCount()-1): from files compute to dropdown text items
		return (String)files.elementAt( getFilesCount()-1 - i );
	}

	protected int getFilesCount()
	{
		return files.size();
	}

	/**
	 * Inserts a file at the given position, counted from the most recent file
	 */
	protected void insertFile(String file, int index)
	{
		// index equal to the count is allowed and appends after the oldest entry.
		if ((index < 0) || (index > getFilesCount()))
		{
			Log.trace ("REcetlyUsedFiles.addFile: index out of range");
			return;
		}
		Enumeration en = files.elements();
		Stack newFiles = new Stack();

		// Converts the newest-first index to a stack position in the new stack of count+1
		// elements. For example, with 3 files and index 0, newIndex is 3, so the file lands at the
		// top.
		int newIndex = getFilesCount() -index;
		for (int i=0; i< getFilesCount()+1; i++)
			if ( i != newIndex)
				newFiles.addElement( en.nextElement() );
			else
				newFiles.addElement( file );
		files = newFiles;
		if ( files.size() > getMaxSize())
		{
			files.removeElementAt( 0 );
			fireListDataEvent ( new ListDataEvent( this, ListDataEvent.INTERVAL_REMOVED, index,index ));
		}

		fireListDataEvent ( new ListDataEvent( this, ListDataEvent.INTERVAL_ADDED, index,index ));
	}

	protected int getMaxSize()
	{
		return maxSize;
	}

	protected void setMaxSize(int i)
	{
		// drop the oldest files until the new limit is met
		while (!files.isEmpty() && getFilesCount() > i) files.removeElementAt(0);
		maxSize = i;
	}

	protected void loadFiles()
	{
		// The list is read from the user's home folder, where saveFiles writes it.
		InputStream is;
		try
		{
			is = new FileInputStream( ContextUtils.getFullUserPath( backupFile ) );
		}
		catch (IOException ioe)
		{
			Log.trace( "recentlyUsedFiles.loadFiles: file not found designerRUF.properties");
			return;
		}
		Properties prop = new Properties(null);

		try
		{
		    prop.load(is);
		}
		catch (IOException ioe)
			{
				Log.trace( "recentlyUsedFiles.loadFiles:  no se encuentra el recurso inputStream =" + is );
				return;
			}
		int it=0;
		files = new Stack();

		// Keys are read as baseKey0, baseKey1 and so on until the first gap, newest first as
		// saveFiles writes them, so each one goes below the ones read before it. The stored size
		// entry is not used when loading.
		while (true)
		{
			String datapath = (String) prop.get( baseKey + it++ );
			if (datapath == null)
				break;
			files.insertElementAt( datapath, 0 );
		}
	}


	protected void saveFiles()
	{
		Properties prop = new Properties(null);
		FileOutputStream os = null;

		try
		{
				os = new FileOutputStream (ContextUtils.getFullUserPath( backupFile ));
			Log.trace ("Recentlu\u00e7seFiles instaced ok");
		}
		catch (IOException ioe)
		{
		   Log.trace ("Recentlu\u00e7" + "seFilesIOException****=" + ioe);
			return;
		}

		// Keys are written newest first via getFile, the order in which loadFiles reads them.
		for (int i=0; i< getFilesCount(); i++)
		{
			prop.put( baseKey + i, getFile(i) );
		}
		prop.put( "RecentlyUsedFiles.size", "" + getFilesCount() );
		prop.save( os, "designerRUF.properties archive");
	}

  /**
   * Add a ListDataListener.
   * @param listener  the ListDataListener
   */
  public void addListDataListener( ListDataListener listener )
  {
    if (listeners == null) {
      listeners = new Vector();
    }
    listeners.addElement (listener);
  }

  /**
   * Remove a ListDataListener.
   * @param listener  the ListDataListener
   */
  public void removeListDataListener( ListDataListener listener )
  {
    if (listeners == null) {
      return;
    }
    listeners.removeElement (listener);
  }

  /**
   * Notify all listeners of an event, dispatching on the event type.
   */

  private void fireListDataEvent( ListDataEvent e )
	{
		if (listeners == null)
		{
				return;
		}
		for (int i = 0; i < listeners.size(); i++)
		{
			switch (e.getType())
			{
				case ListDataEvent.CONTENTS_CHANGED:
					((ListDataListener)listeners.elementAt(i)).contentsChanged(e);
					break;
				case ListDataEvent.INTERVAL_ADDED:
					((ListDataListener)listeners.elementAt(i)).intervalAdded(e);
					break;
				case ListDataEvent.INTERVAL_REMOVED:
					((ListDataListener)listeners.elementAt(i)).intervalRemoved(e);
					break;
			}
		}
  }

	static Class classForName( String className )
	{
		try
		{
	    return Class.forName( className);
	  } catch (ClassNotFoundException e)
			{
				throw new NoClassDefFoundError( e.getMessage());
			}
	}
}
