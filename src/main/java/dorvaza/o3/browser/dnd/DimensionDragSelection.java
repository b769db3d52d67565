package dorvaza.o3.browser.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

/**
 * Drag Selection Transferable used to initiate DnD of Cube dimensions.
 * 
 * @see dorvaza.o3.browser.DnDManager
 * @see dorvaza.o3.browser.dnd.DimensionDragInfo
 */
public class DimensionDragSelection implements Transferable
{
	private DimensionDragInfo dragInfo;
	
	/**
	 * Public and non-final; it stays null if creating the flavor fails in the static block.
	 */
	public static DataFlavor dimensionDragFlavor;
	private static DataFlavor[] dataFlavors;

	static
	{
		try
		{
			// The JVM-local object reference MIME type passes the DimensionDragInfo by reference,
			// so drags only work inside the same JVM.
			dimensionDragFlavor = new DataFlavor(
				"application/x-java-jvm-local-objectref",
				"O3 Dimension Position");
			
			dataFlavors = new DataFlavor[] {dimensionDragFlavor};
		}
		catch (Exception e)
		{
			// On failure only the stack trace is printed and dataFlavors stays null, so later
			// calls to the flavor methods would throw NullPointerException.
			e.printStackTrace();
		}
	}
	
	/**
	 * Create a <code>Transferable</code> that is used during dimension
	 * dragging.
	 * @param dimDragInfo the information about this type of drag.
	 */
	public DimensionDragSelection(DimensionDragInfo dimDragInfo)
	{
		this.dragInfo = dimDragInfo;
	}
	
	/**
	 * Get the supported flavors of this drag <code>Transferable</code>
	 * which is just {@link #dimensionDragFlavor}.
	 * @return the supported flavors (a clone of {@link #dataFlavors}).
	 */
	public DataFlavor[] getTransferDataFlavors() 
	{
		// A clone is returned so callers cannot change the shared static array.
		return dataFlavors.clone();
	}
	
	/**
	 * Only the flavor of the drag source's <code>Transferable</code> is
	 * supported.
	 * @param flavor the flavor being queried.
	 * @return true if this is <code>flavor</code> is {@link 
	 * #dimensionDragFlavor}.
	 */
	public boolean isDataFlavorSupported(DataFlavor flavor) 
	{
		return flavor.equals(dataFlavors[0]);
	}
	
	/**
	 * Return the drag source's <code>Transferable</code> information.
	 * @param flavor the data flavor being queried.
	 * @return the drag source <code>DimensionDragInfo</code>.
	 */
	public Object getTransferData(DataFlavor flavor) 
		throws UnsupportedFlavorException, IOException
	{
		if (isDataFlavorSupported(flavor))
		{
			return dragInfo;
		}
		throw new UnsupportedFlavorException(flavor);
	}
	
}
