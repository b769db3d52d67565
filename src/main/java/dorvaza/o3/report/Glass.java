/*
 * Draws a dashed blue outline as a glass pane while a report component is dragged. setGlass
 * installs the pane on the root pane of the RPanel given to setComponent, so setComponent must be
 * called first. startDragged and endDragged switch a dragging flag that setVisible checks. The
 * DraggingRectangle supplies the translated previous and current rectangles, which are used for
 * repainting and painting. reDimension events rescale the dash and gap lengths.
 */
package dorvaza.o3.report;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * <p>Title: ROP</p>
 * <p>Description: Reports Generator</p>
 */

public class Glass extends JComponent implements ReDimensionListener
{
	// Zona en blanco
	private int blankSize = 4;
	// Linea/es a rellenar
	private int fillSize = 6;
	private DraggingRectangle rect;
	private RPanel rPanel;
	private static JRootPane rootGlobalPane = null;
	private JRootPane rootPane = null;
	private boolean dragging = false;


	public Glass()
	{
		this.setOpaque(false);
	}


	/**
	 * This method sets the visible property of the component.
	 */
	public void setVisible(boolean aFlag)
	{
		// The pane refuses to show unless a drag is in progress and refuses to hide during one, so
		// other callers cannot toggle it mid-drag.
		if(aFlag == true && dragging == false)
		{
			return;
		}
		if(aFlag == false && dragging == true)
		{
			return;
		}
		super.setVisible(aFlag);
	}


	public void endDragged()
	{
		// The flag must be cleared before hiding, or setVisible(false) would be ignored.
		dragging = false;
		this.setVisible(false);
	}


	public static void setRootPane(JRootPane rp)
	{
		rootGlobalPane = rp;
	}


	public void setComponent(RPanel rPanel)
	{
		this.rPanel = rPanel;
	}


	public void setGlass()
	{
		rootPane = SwingUtilities.getRootPane(rPanel);
		if(rootPane != null)
		{
			rootPane.setGlassPane(this);
			rootPane.validate();
		}
	}


	public void startDragged(DraggingRectangle rect)
	{
		dragging = true;
		this.setVisible(true);
		setDraggingRectangle(rect);
	}


	void setDraggingRectangle(DraggingRectangle r)
	{
		rect = r;

		Rectangle pr = rect.getTransPrevRectangle();

		// Repinta el recuadro previo.
		int x2 = pr.x + pr.width;
		int y2 = pr.y + pr.height;

		// Only one-pixel strips along the old outline's four edges are repainted, which erases it
		// without repainting the whole pane.
		repaint(pr.x, pr.y, pr.width, 1);
		repaint(pr.x, pr.y, 1, pr.height);
		repaint(pr.x, y2, pr.width, 1);
		repaint(x2, pr.y, 1, pr.height);

		// Dibuja el nuevo recuadro.
		Rectangle tr = rect.getTransIniRectangle();
		x2 = tr.x + tr.width;
		y2 = tr.y + tr.height;

		repaint(tr.x, tr.y, tr.width, 1);
		repaint(tr.x, tr.y, 1, tr.height);
		repaint(tr.x, y2, tr.width, 1);
		repaint(x2, tr.y, 1, tr.height);
	}


	/**
	 * Paint Method.
	 */
	public void paint(Graphics g)
	{
		Rectangle tr = rect.getTransIniRectangle();
		g.setColor(Color.blue);

		drawRectangleLines(g, tr);
	}


	// Dibuja el borde del rectangulo
	private void drawRectangleLines(Graphics g, Rectangle r)
	{
		// Drawing Horizontal lines.
		drawHorizontalLine(g, r.y, r.x, r.x + r.width);
		drawHorizontalLine(g, r.y + r.height, r.x, r.x + r.width);
		// Drawing Vertical Lines.
		drawVerticalLine(g, r.x, r.y, r.y + r.height);
		drawVerticalLine(g, r.x + r.width, r.y, r.y + r.height);
	}


	private void drawVerticalLine(Graphics g, int x1, int y1, int y2)
	{
		int y = y1;

		// Dashes are fillSize long with blankSize gaps. With sizes 6 and 4 over 0 to 30, the loop
		// draws 0-6 and 10-16 and stops at 20, then the closing dash covers 24-30 so the line ends
		// at y2.
		while(y < y2 - blankSize - fillSize)
		{
			g.drawLine(x1, y, x1, y + fillSize);
			y += blankSize + fillSize;
		}
		g.drawLine(x1, y2 - fillSize, x1, y2);
	}


	private void drawHorizontalLine(Graphics g, int y1, int x1, int x2)
	{
		int x = x1;

		while(x < x2 - blankSize - fillSize)
		{
			g.drawLine(x, y1, x + fillSize, y1);
			x += blankSize + fillSize;
		}
		g.drawLine(x2 - fillSize, y1, x2, y1);
	}


	public void reDimension(ReDimensionEvent evt)
	{
		int _blankSize = evt.getMap().mapX(blankSize);
		// Mapped values outside these ranges are ignored. Each event maps the current value, so
		// successive events compound.
		if(_blankSize > 0 && _blankSize < 10)
			blankSize = _blankSize;

		int _fillSize = evt.getMap().mapX(fillSize);
		if(_fillSize > 1 && _fillSize < 12)
			fillSize = _fillSize;
	}
}
