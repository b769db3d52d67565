/*
 * Shows the chart of a CubeChartModel in a Swing panel and exports it to the clipboard, GIF or
 * JPEG. The constructor registers the panel as a property listener on the model and builds a
 * ChartView subclass whose paint picks antialiasing and stroke from the chart type and the
 * exporting flag. Changes to chartType add or remove a row selector combo below the chart, and
 * currentRow keeps that combo's selection in step. Export methods set exporting while they render
 * and encode, so images taken then use the export paint branch. setModel and uninstall swap or
 * detach the listener and chart models, and dimension drags dropped on the chart are handed to the
 * DnDManager.
 */
package dorvaza.o3.browser;

import Acme.JPM.Encoders.GifEncoder;

import com.sun.image.codec.jpeg.JPEGCodec;
import com.sun.image.codec.jpeg.JPEGEncodeParam;
import com.sun.image.codec.jpeg.JPEGImageEncoder;

import dorvaza.chart.ChartView;
import dorvaza.o3.browser.dnd.DimensionDragSelection;
import dorvaza.o3.browser.dnd.ImageSelection;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.datatransfer.Clipboard;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDragEvent;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.dnd.DropTargetEvent;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.WritableRaster;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Hashtable;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;

public class CubeChartPanel extends JPanel implements PropertyChangeListener, PanelView
{
	/**
	 * Set to null by uninstall, while the chart view's paint and the drop handlers still read it
	 * through getModel.
	 */
	private CubeChartModel model;
	protected ChartView chartView;
	
	protected ChartColor chartColor;
	protected int valueLabelsBackgroundColor;
	/**
	 * Non-null only while the current chart type needs the row selector;
	 * destroyAndRemoveBrothersPanel clears it, and callers test it to know whether the panel is
	 * shown.
	 */
	protected JComboBox brothersComboBox;
	protected JPanel brothersPanel;
	private DnDManager dnDManager;
	
	protected static final Color BACKGROUND_COLOR = Color.white;
	protected static final Color FOREGROUND_COLOR = Color.black;

	/**
	 * The renderer shows these spaces for a null item or an empty label, so blank entries still
	 * take up room in the list.
	 */
	protected static final String EMPTY_STRING="        ";

	/**
	 * Read by the chart view's paint through isExporting; each export method sets it before
	 * rendering and clears it in a finally block.
	 */
	private boolean exporting = false;
	
	/**
	 * The model must be a CubeChartModel or the cast throws; the listener is registered before
	 * buildChartView, which reads the model's chart definition, chart model and type.
	 */
	public CubeChartPanel(PanelViewModel model, DnDManager dnDManager)
	{
		this.model = (CubeChartModel)model;
		this.model.addPropertyChangeListener(this);
		this.dnDManager = dnDManager;
	    buildChartView();	
	}
	
	public Component getDnDTarget()
	{
		return chartView;
	}
	
	public void propertyChange(PropertyChangeEvent event)
	{
		String evtName = event.getPropertyName();
		// Both values of a chartType event are cast to Integer, so the event must carry old and
		// new types as Integers.
		if (evtName.equals("chartType"))
		{
			updateBrothersPanel(((Integer)event.getNewValue()).intValue(),((Integer)event.getOldValue()).intValue());
		}
		else if (event.getPropertyName().equals("showRules"))
		{
			//need to repaint and refresh the chart
			model.setChartType(model.getChartType());	
		}
		else if (evtName.equals("currentRow"))
		{
			  // Negative rows are ignored, and nothing happens while no combo exists.
			  if (brothersComboBox!=null){
			     if ((Integer)event.getNewValue()>=0)
			    brothersComboBox.getModel().setSelectedItem((Integer)event.getNewValue());
			 }
		}
	}
	
	public void enableOffline()
	{
		chartView.prepareHourglassAction();
	}

	public void disableOffline()
	{
		if (chartView != null)
		{
			chartView.hourglassActionFinished();
		}
	}
		
	public void copyData()
	{
		// ImageSelection serves as both the clipboard contents and their owner.
		Clipboard clip = this.getToolkit().getSystemClipboard();
		Image animImage = chartView.createImage();
		ImageSelection startImages = new ImageSelection(animImage);
		clip.setContents(startImages, startImages);
	}
	
	public void uninstall()
	{
		// The combo check runs first because it reads the chart type from the model, which is
		// nulled just below.
		if (needCombo(model.getChartType()))
		{
			destroyAndRemoveBrothersPanel();
		}
		if (this.model!=null)
		{
			model.removePropertyChangeListener(this);
			this.model = null;
		}
		if (this.chartView!=null)
		{
			chartView.setModel(null);
		}
		chartView = null;
	}
	
	/**
	 * The old combo panel is removed before the model switch, then updateBrothersPanel is given -1
	 * as the old type, which needCombo rejects, so a panel is built whenever the new type needs
	 * one.
	 */
	public void setModel(PanelViewModel model )
	{
		if (this.model!=null)
		{
			if (brothersComboBox!=null)
			{
				destroyAndRemoveBrothersPanel();
				this.refresh();
			}
			this.model.removePropertyChangeListener(this);
		}
		this.model = (CubeChartModel)model;
		this.model.addPropertyChangeListener(this);
		chartView.setChartDef(this.model.getChartDef());
		chartView.setModel(this.model.getChartModel());
		updateBrothersPanel(this.model.getChartType(),-1);
	}	
	
	/**
	 * Prints only the chart view child and skips every other component such as the combo panel;
	 * the child gets its own Graphics translated and clipped to its bounds, disposed in finally,
	 * and a null clip means it is always printed.
	 */
	public void print(Graphics g)
	{
		int ncomponents = getComponentCount();
	    Component[] component = getComponents();
	    Component comp;
	    Rectangle cr;
	    Rectangle clip = g.getClipBounds();
	    for(int i=ncomponents-1;i>=0;i--)
	    {
	    	comp=component[i];
	    	
	    	if((comp!=null) && comp.equals(chartView))
	    	{
	    		cr=comp.getBounds();
	    		if(clip==null || cr.intersects(clip))
	    		{
	    			Graphics cg=g.create(cr.x,cr.y,cr.width,cr.height);
	    			try
	    			{
	    				comp.print(cg);
	    			}
	    			finally
	    			{
	    				cg.dispose();    				
	    			}
	    		}
	    	}
	    }
	}
	
	/**
	 * Only a change in whether a combo is needed alters the layout: for example 3 to 9 keeps the
	 * panel, 9 to 5 removes it, and 5 to 8 builds it and adds it in grid row 1, anchored southeast
	 * under the chart.
	 */
	private void updateBrothersPanel(int nuevo,int viejo)
	{
		chartView.setAsync(true);
		if (! needCombo(nuevo))
		{
			if (needCombo(viejo))
			{
				this.destroyAndRemoveBrothersPanel();
				this.refresh();
			}
		}
		else
		{
			if (! needCombo(viejo))
			{
				this.createBrothersPanel();
				GridBagUtilities.addComponent(this, brothersPanel, 0, 1, 1, 1, GridBagConstraints.NONE, GridBagConstraints.SOUTHEAST, new Insets(10, 10, 10, 10), 0.0, 0.0);
				this.refresh();
			}
		}
		chartView.fireDataChange();
		chartView.setAsync(false);	
	}	
		
	protected void createGif(String fileName) 
	{	
		// Set before createImage so the image is rendered by the export paint branch; it is then
		// reduced by convertImage before encoding, and an IOException is only logged.
		exporting = true;
		try
		{
			FileOutputStream out = new FileOutputStream(fileName);
			//stores a gif version of image in out
			GifEncoder encoder = new GifEncoder(convertImage(chartView.createImage()), out);
			encoder.encode();
			out.close();
		}
		catch(IOException ioex)
		{
			Log.error(ioex.toString());
		}
		finally {
			exporting = false;
		}
	}
	
	/**
	 * Encodes the given image unchanged, with no colour reduction.
	 */
	public void createGif(Image image, String fileName) 
		{	
			exporting = true;
			try
			{
				FileOutputStream out = new FileOutputStream(fileName);
				//stores a gif version of image in out
				GifEncoder encoder = new GifEncoder(image, out);
				encoder.encode();
				out.close();
			}
			catch(IOException ioex)
			{
				Log.error(ioex.toString());
			}
			finally {
				exporting = false;
			}
		}
	
	/**
	 * The reduced image goes into the byte stream, which is closed afterwards.
	 */
	public void createGif(ByteArrayOutputStream out) 
	{	
		exporting = true;
		try
		{
			Image image=convertImage(chartView.createImage());
			BufferedImage bf=new BufferedImage(image.getWidth(this),image.getHeight(this),BufferedImage.TYPE_INT_RGB);
			//stores a gif version of image in out
			GifEncoder encoder=new GifEncoder(image, out,true);
			encoder.encode();
			out.close();
		}
		catch(IOException ioex)
		{
			Log.error(ioex.toString());
		}
		finally {
			exporting = false;
		}
		
	}

	public void createGif(Image image, OutputStream out)
	{
		createGif(image, out, false);
	}
	
	/**
	 * asBW picks the grayscale conversion, otherwise the 64-colour reduction; the stream is
	 * flushed but left open for the caller.
	 */
	public void createGif(Image image, OutputStream out, boolean asBW) 
	{
		exporting = true;
		try
		{  	
			
			GifEncoder encoder = new GifEncoder(asBW ? convertImageBW(image) : convertImage(image), out);
			encoder.encode();
			out.flush();
		}
		
		catch(IOException iOException)
		{
			Log.error(iOException.toString());
		}	
		finally {
			exporting = false;
		}
	}
	
	public void createJPEG(String fileName) 
	{
		 
		try
		{
			exporting = true;
			Image image = chartView.createImage();
			// Waits until the image is fully loaded before encoding; an interruption is swallowed
			// and encoding goes ahead.
			MediaTracker tracker = new MediaTracker(this);
			tracker.addImage(image,0);
			try { tracker.waitForID(0); }
				catch (InterruptedException e) {}

			OutputStream out = new FileOutputStream(fileName);
			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(out);
			// createImage must return a BufferedImage here or the cast throws; any exception is
			// printed rather than logged.
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam((BufferedImage)image);
			param.setQuality(0.75f, true);
			encoder.encode((BufferedImage) image);
			out.close();
		}
		catch(Exception ioex)
		{
			ioex.printStackTrace();
		}
		finally {
			exporting = false;
		}
	}
		
	/**
	 * The image is written as given to a new file, with the encoder's default settings.
	 */
	public void createJPEG(BufferedImage image, String fileName) 
		{
			try
			{
				exporting = true;
				FileOutputStream out = new FileOutputStream(fileName);
				JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(out);
				encoder.encode(image);
				out.close();
			}
			catch(IOException iOException)
			{
				Log.error(iOException.toString());
			}		    
			finally {
				exporting = false;
			}
		}	
		
	public void createJPEG(ByteArrayOutputStream out) 
	{
		try
		{
			exporting = true;
			BufferedImage image=(BufferedImage)chartView.createImage();
			BufferedImage bf=new BufferedImage(image.getWidth(this),image.getHeight(this),BufferedImage.TYPE_INT_RGB);	
			
			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(out);
			encoder.encode(image);
			out.close();
		}
		catch(IOException iOException)
		{
			Log.error(iOException.toString());
		}		    
		finally {
			exporting = false;
		}
		
		
	}
	
	/**
	 * Delegates with asBW false.
	 */
	public void createJPEG(BufferedImage image, OutputStream out) 
	{
		createJPEG(image, out, false);
	}
	
	public void createJPEG(BufferedImage image, OutputStream out, boolean asBW) 
	{
		try
		{
			exporting = true;
			JPEGImageEncoder encoder=JPEGCodec.createJPEGEncoder(out);
			JPEGEncodeParam param = encoder.getDefaultJPEGEncodeParam(image);
			// Full quality, without forcing baseline quantization tables; the stream is flushed,
			// not closed.
			param.setQuality(1.0f, false);
			encoder.encode(image, param);
			out.flush();
		}
		catch(IOException iOException)
		{
			Log.error(iOException.toString());
		}		    
		finally {
			exporting = false;
		}
	}
	
	/**
	 * The input must be a BufferedImage; it is converted into an sRGB byte raster with 2 bits per
	 * channel, so 4 levels each of red, green and blue give at most 64 colours, within the 256 a
	 * GIF palette holds.
	 */
	public static Image convertImage(Image image)
	{
		BufferedImage in = (BufferedImage)image;
		ColorSpace cs  = ColorSpace.getInstance(ColorSpace.CS_sRGB);
		int[] nBits = {2,2,2};
		ColorModel cm  = new ComponentColorModel(cs, nBits, false, true, Transparency.TRANSLUCENT, java.awt.image.DataBuffer.TYPE_BYTE);
		
		WritableRaster raster = cm.createCompatibleWritableRaster (in.getWidth(), in.getHeight());
		BufferedImage img = new BufferedImage(cm, raster, false, new Hashtable());
		
		BufferedImageOp conv=null;
		conv = new ColorConvertOp(img.getColorModel().getColorSpace(),new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF));
		conv.filter(in,img);
		
		return img;
		
	}
	 
	/**
	 * Converts into a single-channel 8-bit gray image with 256 levels, with antialiasing hinted
	 * on.
	 */
	public static Image convertImageBW(Image image) {
		BufferedImage in = (BufferedImage)image;
		BufferedImage img = new BufferedImage(image.getWidth(null) , image.getHeight(null), BufferedImage.TYPE_BYTE_GRAY);
		BufferedImageOp conv=null;
		conv = new ColorConvertOp(img.getColorModel().getColorSpace(),new RenderingHints(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON));
		conv.filter(in,img);
		return img;
	}

	public ChartView getChartView()
	{
		return chartView;
	}
	
	/**
	 * validate lays the panel out again after the combo panel is added or removed, and repaint
	 * then draws the new layout.
	 */
	protected void refresh()
	{
		this.validate();
		this.repaint();
	}

	// chart types that show the row selector combo
	protected boolean needCombo(int type)
	{
		// -1 never matches, so it serves as the 'no previous type' value for updateBrothersPanel.
		return (type == 9) 
			|| (type == 10) 
			|| (type == 3) 
			|| (type == 8); 
	}

	/**
	 * Call only while the combo exists; its model is uninstalled before the reference is dropped.
	 */
	protected void destroyAndRemoveBrothersPanel()
	{	
		this.remove(brothersPanel);
		 ((MonoSerieComboBoxModel)brothersComboBox.getModel()).unInstall();
		 this.brothersComboBox = null;
	}
		
	/**
	 * The combo lists Integer row indexes from a MonoSerieComboBoxModel over this model, and
	 * selections fire the SelectRowAction that the model's commander supplies.
	 */
	protected void createBrothersPanel()
	{	
		ProgramAction action;
		brothersComboBox = new JComboBox(new MonoSerieComboBoxModel(this.model));
		brothersComboBox.setMaximumRowCount(30);
		// classForName turns a missing class into a NoClassDefFoundError.
		action = model.getCommander().getProgramAction(classForName("dorvaza.o3.browser.SelectRowAction").getName());
		brothersComboBox.addActionListener(action);
		brothersComboBox.setRenderer(
		new DefaultListCellRenderer() {
			public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
					super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
					// Items are Integer row indexes; the visible text and the list tooltip come
					// from the combo model's label for that index.
					Integer itemSrc = (Integer)value;
					Integer itemSelected = (Integer)brothersComboBox.getModel().getSelectedItem();
					String label=((MonoSerieComboBoxModel)brothersComboBox.getModel()).getItemLabel(itemSrc);
					if (label==null || label.length()==0)
					{
						label=EMPTY_STRING;
					}
					if ((itemSrc == null)) {
						setText(EMPTY_STRING);
					} else {
						setText(label);
						list.setToolTipText(label);
					}
					return this;
				}
		});
		
		brothersPanel = new JPanel(new GridBagLayout());
		brothersPanel.setBackground(Color.white);
		brothersPanel.add(   brothersComboBox,
						 new GridBagConstraints(0,2,1,1,0.0,0.0,GridBagConstraints.CENTER,GridBagConstraints.NONE, new Insets(2, 2, 2, 2),0,0) );
	}
	
	/**
	 * The chart fills grid cell (0,0) with weights 1.0 so it takes all extra space, leaving cell
	 * (0,1) for the combo panel.
	 */
	void buildChartView()
	{
		this.setBackground(BACKGROUND_COLOR);
		this.setLayout( new GridBagLayout() );
		
		// This thin 0.3 stroke is used only by the on-screen antialiased paint branch.
		final BasicStroke baseStroke = new BasicStroke(0.3f,BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);
		
	    this.chartView=new ChartView(model.getChartDef()){
	    	private final BasicStroke stroke = baseStroke;

	    	public void paint(Graphics g)
 	    	{
	    		// Chart types 4 and 5 are painted on screen with default settings; while
	    		// exporting, the second branch runs for every type, e.g. type 5 during export gets
	    		// antialiasing but no thin stroke.
	    		boolean useAntiAlias = CubeChartPanel.getModel(CubeChartPanel.this).getChartType() == 5 || CubeChartPanel.getModel(CubeChartPanel.this).getChartType() == 4;
				
				if((g instanceof Graphics2D) && !useAntiAlias && !CubeChartPanel.isExporting(CubeChartPanel.this))	

				{
					Graphics2D g2 = (Graphics2D)g;
					Stroke oldStroke = g2.getStroke();
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
					g2.setStroke(stroke);
					super.paint(g2);
					g2.setStroke(oldStroke);
					// Afterwards antialiasing is switched off and stroke control set to default
					// rather than their previous values restored.
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
					g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_DEFAULT);
				}
				else if (CubeChartPanel.isExporting(CubeChartPanel.this))
				{
					// Assumes the export Graphics is a Graphics2D.
					Graphics2D g2 = (Graphics2D)g;
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
					g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
					super.paint(g2);
					g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
					g2.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL,RenderingHints.VALUE_STROKE_DEFAULT);
				}
				
				else
				{
					super.paint(g);
				}
    	}

		};
		chartView.setModel(model.getChartModel());
		GridBagUtilities.addComponent(this, chartView,  0, 0, 1, 1, GridBagConstraints.BOTH, GridBagConstraints.CENTER, new Insets(0, 0, 0, 0), 1.0, 1.0);
		this.setMinimumSize(new Dimension(200, 50));
		
		// -1 as the old type makes a combo panel appear if the initial chart type needs one.
		updateBrothersPanel(model.getChartType(),-1);
		if (DnDManager.dragSupport && dnDManager != null)
		{
			this.registerDropTarget();
		}
	}
	
	/**
	 * Drags are accepted only when they carry the dimension flavor and the manager's current model
	 * is this panel's cube view model; dragOver hands the chart a mouse event made at the drag
	 * location, and both exit and drop call unSelect.
	 */
	private void registerDropTarget()
	{
		 new DropTarget(
				 											this.chartView,
				    										new DropTargetAdapter()
				    										{
			 														   								
				    											public void dragEnter(DropTargetDragEvent dtde)
				    											{
					    											// The empty branch accepts the drag; every other
					    											// case is rejected.
					    											if(dtde.isDataFlavorSupported(DimensionDragSelection.dimensionDragFlavor) && 
				    													getDnDManager(CubeChartPanel.this).isCurrentModel(getModel(CubeChartPanel.this).getCubeViewModel()))
				    												{}
				    												else
				    												{
					    												dtde.rejectDrag();
				    												}
				    											}
				    											
				    											public void dragOver(DropTargetDragEvent dtde)
				    											{
				    												if(dtde.isDataFlavorSupported(DimensionDragSelection.dimensionDragFlavor) && 
				    													getDnDManager(CubeChartPanel.this).isCurrentModel(getModel(CubeChartPanel.this).getCubeViewModel()))
				    												{
				    													MouseEvent me = DnDManager.createMouseEvent(chartView,dtde.getLocation());
				    													chartView.getChartContainer(me);
				    												}	
				    												else
				    												{
					    												dtde.rejectDrag();
				    												}
				    											}
				    											
				    											public void dragExit(DropTargetEvent dte)
				    											{
		    														Log.debug("DRAG EXIT ON CHART VIEW");
				    												chartView.unSelect();
				    											}
				    											
				    											public void drop(DropTargetDropEvent dtde)
				    											{
				    											    Log.debug("DROP ON CHARTVIEW"); 
				    											    // The manager handles the drop against this chart
				    											    // and the panel's cube view model.
				    											    getDnDManager(CubeChartPanel.this).processChartDropEvent(CubeChartPanel.this.chartView,getModel(CubeChartPanel.this).getCubeViewModel(),dtde); 
				    											    chartView.unSelect();		    											    
				    											}
				    										}
				    									);
	}
	
	
	/**
	 * Turns ClassNotFoundException into an Error, so callers need no catch.
	 */
	static Class classForName(String name)
	{
		try
		{
			return Class.forName(name);
		}
		catch(ClassNotFoundException e)
		{
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
	/**
	 * These static accessors let the anonymous chart view and drop listener read the private
	 * fields of the enclosing panel.
	 */
	static CubeChartModel getModel(CubeChartPanel x0)
	{
		return x0.model;
	}
	static boolean isExporting(CubeChartPanel x0)
	{
		return x0.exporting;
	}
	static DnDManager getDnDManager(CubeChartPanel x0)
	{
		return x0.dnDManager;
	}
}
