/*
 * Draws a scaled sketch of the page for `PageFormatDialogBox`, redrawn from the property-change
 * events that dialog fires. The constructor registers one listener that converts each event's
 * value into scaled pixels. It stores the result in static fields and repaints, and `paint` draws
 * a shadow, the page and the margin box from those fields. Because the fields are static, every
 * preview shares one state.
 */
package dorvaza.o3.report.j2;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.print.PageFormat;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

class PreviewComponent extends JPanel {

	/**
	 * Scale divisor from points to preview pixels; a 72-point inch becomes 72/7 ≈ 10.3 pixels.
	 */
	public static final int FACTOR = 7;

	//estas son las constante con un margen
	private static double pageWidth=PageFormatDialogBox.elementsComboSize[0].getWidth()/FACTOR;
	private static double pageHeight=PageFormatDialogBox.elementsComboSize[0].getHeight()/FACTOR;
	/**
	 * Each starting margin is 1 inch, matching the dialog's default margins, scaled by `FACTOR`.
	 */
	private static double rightMargin=72.0/FACTOR;
	private static double leftMargin =72.0/FACTOR;
	private static double topMargin =72.0/FACTOR;
	private static double bottomMargin =72.0/FACTOR;
	//cuando inicia el dialogo el orden es portrait = 1
	private static int orientation = PageFormat.PORTRAIT;

	public PreviewComponent(PageFormatDialogBox dlgBox)
	{
		dlgBox.addPropertyChangeListener(
			new PropertyChangeListener() {
					// Margin texts are inches, turned into pixels as 72*value/FACTOR; e.g. "2"
					// gives 144/7 ≈ 20.6. Unparsable text throws before `repaint`, so the previous
					// value stays drawn.
					public void propertyChange(PropertyChangeEvent evt) {
						try
						{
						if (evt.getPropertyName().equals("changeOrientation"))
								{
									setOrientation(((Integer)evt.getNewValue()).intValue());
								}
							else if (evt.getPropertyName().equals("changeSize"))
							{
								setPageWidth(PageFormatDialogBox.elementsComboSize[((Integer)evt.getNewValue()).intValue()].getWidth()/FACTOR);
								setPageHeight(PageFormatDialogBox.elementsComboSize[((Integer)evt.getNewValue()).intValue()].getHeight()/FACTOR);
							}
							else if (evt.getPropertyName().equals("changeRigthMargin"))
							{
								setRightMargin(72*(new Double((String)evt.getNewValue()).doubleValue())/FACTOR);
							}
							else if (evt.getPropertyName().equals("changeLeftMargin"))
							{
								setLeftMargin(72*(new Double((String)evt.getNewValue()).doubleValue())/FACTOR);
							}
							else if (evt.getPropertyName().equals("changeTopMargin"))
							{
								setTopMargin(72*(new Double((String)evt.getNewValue()).doubleValue())/FACTOR);
							}
							else if (evt.getPropertyName().equals("changeBottomMargin"))
							{
								setBottomMargin(72*(new Double((String)evt.getNewValue()).doubleValue())/FACTOR);
							}
							repaint();
						}
						catch (NumberFormatException e)
						{

						}
					}
				}
			);
	}

	//Este metodo pinta las hojas
	public void paint(Graphics g) {
		super.paint(g);
		getSize();
		// centro fijo de la hoja dentro del area de vista previa
		double x=170.0;
		double y=90.0;

		// The page is centred on the fixed point (170, 90) regardless of the component's actual
		// size.
		if (orientation == PageFormat.PORTRAIT)
		{
			g.setFont(new Font("Dialog", Font.PLAIN, 2));
			g.setColor(Color.darkGray);
			// A dark rectangle offset 10 pixels right and down is drawn first, so the white page
			// painted next leaves it showing as a shadow.
			g.fillRect((int)(x-pageWidth/2+10),(int)(y-pageHeight/2+10),(int)(pageWidth),(int)(pageHeight));
			g.setColor(Color.white);
			g.fillRect((int)(x-pageWidth/2),(int)(y-pageHeight/2),(int)(pageWidth),(int)(pageHeight));
			g.setColor(Color.black);
			g.drawRect((int)(x-pageWidth/2),(int)(y-pageHeight/2),(int)(pageWidth),(int)(pageHeight));
			g.setColor(Color.gray);
			// The grey inner rectangle is the printable area, inset by each scaled margin from the
			// page edges.
			g.drawRect((int)(x-pageWidth/2+(leftMargin)),(int)(y-pageHeight/2+(topMargin)),(int)(pageWidth-(leftMargin)-(rightMargin)),(int)(pageHeight-(topMargin)-(bottomMargin)));
			g.setColor(Color.blue);
		}
		else
		{
			g.setColor(Color.darkGray);
			// Landscape swaps width and height. Margins are used unchanged because the dialog has
			// already rotated the field values.
			g.fillRect((int)(x-pageHeight/2+10),(int)(y-pageWidth/2+10),(int)(pageHeight),(int)(pageWidth));
			g.setColor(Color.white);
			g.fillRect((int)(x-pageHeight/2),(int)(y-pageWidth/2),(int)(pageHeight),(int)(pageWidth));
			g.setColor(Color.black);
			g.drawRect((int)(x-pageHeight/2),(int)(y-pageWidth/2),(int)(pageHeight),(int)(pageWidth));
			g.setColor(Color.gray);
			g.drawRect((int)(x-pageHeight/2+(leftMargin)),(int)(y-pageWidth/2+(topMargin)),(int)(pageHeight-(leftMargin)-(rightMargin)),(int)(pageWidth-(topMargin)-(bottomMargin)));
		}

		g.setColor(Color.black);
	}

	/**
	 * These static setters change the state shared by every preview and return the value stored; a
	 * `repaint` is still needed to show it.
	 */
	static int setOrientation(int value)
	{
		orientation=value;
		return orientation;
	}

	static double setPageWidth(double value)
	{
		pageWidth=value;
		return pageWidth;
	}

	static double setPageHeight(double value)
	{
		pageHeight=value;
		return pageHeight;
	}

	static double setRightMargin(double value)
	{
		rightMargin=value;
		return rightMargin;
	}

	static double setLeftMargin(double value)
	{
		leftMargin=value;
		return leftMargin;
	}

	static double setTopMargin(double value)
	{
		topMargin=value;
		return topMargin;
	}

	static double setBottomMargin(double value)
	{
		bottomMargin=value;
		return bottomMargin;

	}
}
