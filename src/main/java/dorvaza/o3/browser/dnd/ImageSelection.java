package dorvaza.o3.browser.dnd;

import java.awt.Image;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * This class is used for putting an {@link Image} on the clipboard.
 */
public class ImageSelection implements Transferable, ClipboardOwner
{
	// the Image for the clipboard
	private Image image;

	/**
	 * Only the standard image flavor is offered, which lets other applications read the clipboard
	 * contents.
	 */
	private static final DataFlavor[] dataFlavors = 
	{
		DataFlavor.imageFlavor
	};

	/**
	 * Creates a transferable object for a clipboard based on an <code>
	 * image</code>.
	 * 
	 * @param image the image to put in the clipboard
	 */
	public ImageSelection(Image image)
	{
		this.image = image;
	}

	// Returns supported flavors

	/**
	 * Get all the flavors of data transfer supported by this 
	 * <code>Transferable</code> object.
	 * 
	 * @return the clone of <code>dataFlavors</code>
	 */
	public DataFlavor[] getTransferDataFlavors()
	{
		// A clone is returned so callers cannot change the shared static array.
		return dataFlavors.clone();
	}

	// Returns true if flavor is supported

	/**
	 * Checks whether or not this <code>Transferable</code> object supports
	 * the specified <code>flavor</code>
	 * 
	 * @param flavor a data flavor
	 * 
	 * @return true if <code>flavor</code> is 
	 * <code>DataFlavor.imageFlavor</code>, false if not
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor)
	{
		return flavor.equals(DataFlavor.imageFlavor);
	}

	// Returns image

	/**
	 * Returns the image associated with this object
	 * 
	 * @param flavor the flavor of the data transfer
	 * 
	 * @return the image of this transferable object
	 */
	public Object getTransferData(DataFlavor flavor) 
		throws UnsupportedFlavorException, IOException
	{
		if (!isDataFlavorSupported(flavor))
			throw new UnsupportedFlavorException(flavor);
		// The stored image is returned as is, not copied, so it may be null if a null image was
		// given.
		return image;
	}

	/**
	 * Called when the Clipboard changes owners. 
	 * Implementation is empty.
	 */
	public void lostOwnership(Clipboard clipboard, Transferable contents)
	{
		// do nothing
	}
}
