package dorvaza.o3.browser.dnd;

import com.dorvaza.app.gclient.GProgramFrame;

import dorvaza.util.log.Log;

import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.dnd.DropTargetListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

/**
 * This class is used to listen for and dispatch files dropped onto a
 * {@link GProgramFrame}. Only the {@link DataFlavor#javaFileListFlavor}
 * flavor is accepted. The {@link #drop(DropTargetDropEvent)} method 
 * sorts the incoming {@link List} of {@link File} objects by file 
 * extension and hands each group of files to the 
 * {@link FileDropHandler} registered for that extension.
 */
public class FileDropListener implements DropTargetListener 
{
	
	/**
	 * Only one listener is shared; later getInstance calls ignore their frame argument and return
	 * the listener for the first frame.
	 */
	private static FileDropListener instance;
	
	private GProgramFrame frame;
	
	//maps file extensions and the handlers to use for them
	private HashMap handlers;
	
	private Comparator fileComparator = new FileExtensionComparator();

	/**
	 * Creates a FileDropListener registered as drop target listener of
	 * the specific GProgramFrame.
	 */
	public FileDropListener(GProgramFrame frame)
	{
		this.frame = frame;
		// The DropTarget constructor registers this listener with the frame as a side effect, so
		// the object is not kept in a field.
		new DropTarget(frame, this);
	}
	
	/**
	 * Returns the shared instance of a FileDropListener, creating it for
	 * the given frame on the first call.
	 * 
	 * @param frame the GProgramFrame to listen on
	 * 
	 * @return an instance of a FileDropListener
	 */
	public static FileDropListener getInstance(GProgramFrame frame)
	{
		if (instance == null)
		{
			instance = new FileDropListener(frame);
		}
		
		return instance;
	}
	
	/**
	 * Add a handler for the specified file extension (no leading dot -
	 * ".") which responds to file drops to handle the dropped file
	 * context.
	 * @param handler the handler.
	 * @param extension the extension (e.g. "cube").
	 */
	public void addHandler(FileDropHandler handler, String extension)
	{
		if (this.handlers == null)
		{
			this.handlers = new HashMap();
		}
		// Keys are lowercased so that lookup is case-insensitive; registering the same extension
		// again replaces the earlier handler.
		this.handlers.put(extension.toLowerCase(), handler);
	}
	
	/**
	 * Removes the File Handler for the extension.
	 * 
	 * @param handler the FileDropHandler instance
	 * @param extension the extension to remove the {@link FileDropHandler} for
	 */
	public void removeHandler(FileDropHandler handler, String extension)
	{
		if (handlers == null)
		{
			return;
		}
		// Removal is by extension only, so the handler argument is ignored and whatever handler is
		// registered for that extension is removed.
		this.handlers.remove(extension.toLowerCase());
	}
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragEnter(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragEnter(DropTargetDragEvent dtde)
	{
		if (!dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			dtde.rejectDrag();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragOver(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dragOver(DropTargetDragEvent dtde)
	{
		if (!dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
		{
			dtde.rejectDrag();
		}
	}
	
	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dropActionChanged(java.awt.dnd.DropTargetDragEvent)
	 */
	public void dropActionChanged(DropTargetDragEvent dtde)
	{
		Log.debug("dropActionChanged: " + dtde);
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#dragExit(java.awt.dnd.DropTargetEvent)
	 */
	public void dragExit(DropTargetEvent dte)
	{
		Log.debug("dragExit: " + dte);
	}

	/* (non-Javadoc)
	 * @see java.awt.dnd.DropTargetListener#drop(java.awt.dnd.DropTargetDropEvent)
	 */
	public void drop(DropTargetDropEvent dtde)
	{
		try
		{
			Log.debug("drop: " + dtde + " transferable: " + dtde.getTransferable());

			if (dtde.isDataFlavorSupported(DataFlavor.javaFileListFlavor))
			{
				// The drop must be accepted before getTransferData is called for file lists.
				dtde.acceptDrop(DnDConstants.ACTION_COPY);
				
				List droppedFiles = 
					(List)dtde.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
				
				if (droppedFiles != null)
				{
					dispatchDroppedFiles(droppedFiles);
				}
			}
			else
			{
				dtde.rejectDrop();
			}
		}
		catch (Exception e)
		{
			Log.debug(e);
			Log.error("DnD error: "  + e.getMessage());
		}
	}

	/**
	 * Iterate over the files in a <code>droppedFiles</code> list 
	 * in order of file extension.
	 */
	private void dispatchDroppedFiles(List droppedFiles) 
	{
		if (handlers == null)
		{
			return;
		}
		
		// Sorting groups files with the same extension next to each other, so the loop below can
		// dispatch one batch per extension. This reorders the caller's list in place.
		Collections.sort(droppedFiles, fileComparator);

		String currentExtension = null;
		
		String fileExtension = "";
		
		List extensionFiles = new ArrayList();
		
		for (Object o : droppedFiles) 
		{
			File f = (File)o;
			
			String fileName = f.getName();
			
			// A name without a dot yields the whole name as its extension, since lastIndexOf
			// returns -1.
			fileExtension = fileName.substring(fileName.lastIndexOf('.')+1).toLowerCase();
			if (currentExtension != null
					&& !fileExtension.equals(currentExtension))
			{	
				// The same list object is reused and cleared after each call, so handlers must not
				// keep a reference to the list they receive.
				notifyHandler(currentExtension, extensionFiles);
				
				extensionFiles.clear();
			}
			
			extensionFiles.add(f);
			currentExtension = fileExtension;
		}
		
		//last extension handler
		notifyHandler(currentExtension, extensionFiles);
	}

	/**
	 * Invoke the handler associated with a <code>fileExtension</code>,
	 * if any.
	 * @param fileExtension the extension whose handler will be notified of the files it
	 * should handle.
	 * @param files the files to handle.
	 */
	private void notifyHandler(String fileExtension, List files) 
	{
		FileDropHandler handler = 
			(FileDropHandler)this.handlers.get(fileExtension);
		
		if (handler != null)
		{
			// Handlers always receive a non-empty batch of files that all share one extension.
			handler.handleFileDrop(frame, files);
		}
	}

	/**
	 * Compares File names by file extension.
	 */
	static class FileExtensionComparator implements Comparator
	{
		public int compare(Object first, Object second) 
		{
			File firstFile = (File)first;
			File secondFile = (File)second;
			
			String name1 = firstFile.getName();
			name1 = name1.substring(name1.lastIndexOf('.')+1);
			
			String name2 = secondFile.getName();
			name2 = name2.substring(name2.lastIndexOf('.')+1);
			
			// The comparison ignores case, which matches the lowercased keys used for dispatch;
			// for example "a.CUBE" and "b.cube" fall into the same group.
			return name1.compareToIgnoreCase(name2);
		}
	}
}
