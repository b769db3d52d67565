/*
 * Draws a strategy-map node as an ellipse whose colors come from the node's state, then adds
 * label, selection, border and a corner icon. paint reads state, type and the image flag from the
 * NodeMapView the renderer is bound to. States 1 to 3 choose the warning, error or ok palette, and
 * any other state uses the configured node color. calculateResizePoints exposes four side handles.
 * getPoints approximates the outline as a closed polygon by intersecting steep lines with the
 * ellipse equation.
 */
package com.dorvaza.scorecard.map;

import com.dorvaza.graph.view.basic.BasicRenderer;
import com.dorvaza.graph.view.basic.EllipseRenderer;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.ImageIcon;

public class NodeMapRenderer extends EllipseRenderer {
	protected static final int V_GAP = 3;

	/**
	 * Returned by getMinWidth and getMinHeight as the smallest size a node may take.
	 */
	protected static final int MIN_WIDTH = 10;

	protected static final int MIN_HEIGHT = 5;
	
	/**
	 * Light fill colors for the state palettes; darker() of each gives the matching border color.
	 */
	public static final Color ERROR_COLOR = new Color(255,200,200);
	public static final Color WARNING_COLOR = new Color(255,255,200);
	public static final Color OK_COLOR = new Color(200,255,200);

	public static final ImageIcon INDICATOR = GUIUtilities.getImageIcon(NodeMapRenderer.class,
			"images/indicator.gif");
	public static final ImageIcon PERSPECTIVE = GUIUtilities.getImageIcon(NodeMapRenderer.class,
			"images/perspective.gif");
	public static final ImageIcon ERROR_IMAGE = GUIUtilities.getImageIcon(NodeMapRenderer.class,
			"images/error.gif");
	public static final ImageIcon WARNING_IMAGE = GUIUtilities.getImageIcon(NodeMapRenderer.class,
			"images/warning.gif");
	public static final ImageIcon OK_IMAGE = GUIUtilities.getImageIcon(NodeMapRenderer.class,
			"images/ok.gif");

	public NodeMapRenderer() {
		super();
	}

	public void paint(Graphics g) {
		Graphics2D g2 = (Graphics2D) g;
		Color fill2 = null;
		Color border = null;
		
		// Assumes the bound view is a NodeMapView; any other view type fails this cast before
		// anything is drawn.
		NodeMapView nv = (NodeMapView) viewNode;
		switch (nv.getState()) {
			case 1 : // warning
				fill2 = WARNING_COLOR;
				border = WARNING_COLOR.darker();
				break;
			case 2 : // error
				fill2 = ERROR_COLOR;
				border = ERROR_COLOR.darker();
				break;
			case 3 : // ok
				fill2 = OK_COLOR;
				border = OK_COLOR.darker();
				break;
			default :
				// Without a configured color the fill falls back to gray and the border to black.
				fill2 = (config.getColor() != null)? BasicRenderer.getColor(config.getColor()).brighter() : Color.gray;
				border = (config.getColor() != null) ? BasicRenderer.getColor(config.getColor()).darker() : Color.black;
				break;
		}
		
		// Anti-aliasing is on only while the shadow is painted and turned off again for the
		// gradient fills.
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		paintShadow(g);
		g2.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_OFF);
			
		int x = viewNode.getX();
		int y = viewNode.getY();
		int w = viewNode.getWidth();
		int h = viewNode.getHeight();		

		// Each half of the ellipse gets its own vertical gradient meeting at mid-height, e.g.
		// y=100 and h=40 put the seam at 120. Unselected nodes run white to fill on the top half
		// and fill to border on the bottom half; selected nodes swap the outer ends, border on top
		// and white below.
		if (!viewNode.isSelected()) {

			GradientPaint gp;
			gp = new GradientPaint(x + w / 2, y, Color.white, x + w / 2, (y + (int) (h * 0.5)), fill2);
			g2.setPaint(gp);
			// Arc angles 0 to 180 fill the upper half, and 180 to 180 the lower half.
			g2.fillArc(x, y, w, h, 0, 180);
			gp = new GradientPaint(
				x + w / 2,
				y + (int) (h * 0.5),
				fill2,
				x + w / 2,
				y + h,
				border);
			g2.setPaint(gp);
			g2.fillArc(x, y, w, h, 180, 180); 

		} else {
			GradientPaint gp;
			gp = new GradientPaint(
				x + w / 2,
				y,
				border,
				x + w / 2,
				(y + (int) (h * 0.5)),
				fill2);
			g2.setPaint(gp);
			g2.fillArc(x, y, w, h, 0, 180);
			gp = new GradientPaint(
				x + w / 2,
				y + (int) (h * 0.5),
				fill2,
				x + w / 2,
				y + h,
				Color.white);
			g2.setPaint(gp);
			g2.fillArc(x, y, w, h, 180, 180);
		}

		g2.setColor(Color.black);
		paintLabel(g2, viewNode.getBounds());

		if (viewNode.isSelected())
			paintSelection(g2);

		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		paintBorder(g2);
		g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		// Icons are drawn under a transform scaled by the zoom at the unzoomed original
		// coordinates plus 5, so the scaling places and sizes them with the zoomed node; the saved
		// transform is restored at the end.
		double zoom = viewNode.zoomFactor();
		AffineTransform oldTransform = g2.getTransform(); 

		AffineTransform newTransform = (AffineTransform)g2.getTransform().clone();
		newTransform.scale(zoom, zoom);
		g2.setTransform(newTransform);
		
		// With state images turned off, the icon depends on the node type: 0 draws the indicator,
		// 1 the perspective, and any other type draws none.
		if (!nv.isShowImagesOfState()) {
			if (nv.getType() == 0) // indicator
				g2.drawImage(
					INDICATOR.getImage(),
					viewNode.getOriginalX() + 5,
					viewNode.getOriginalY() + 5,
					null);
			else if (nv.getType() == 1) // perspective
				g2.drawImage(
					PERSPECTIVE.getImage(),
					viewNode.getOriginalX() + 5,
					viewNode.getOriginalY() + 5,
					null);

		} else {
			// Only the warning, failed and ok states have an image; any other state draws no icon.
			switch (nv.getState()) {
				case NodeMapView.WARNING_STATE : // warning
					g2.drawImage(
						WARNING_IMAGE.getImage(),
						viewNode.getOriginalX() + 5,
						viewNode.getOriginalY() + 5,
						null);
					break;
				case NodeMapView.FAILED_STATE : // error
					g2.drawImage(
						ERROR_IMAGE.getImage(),
						viewNode.getOriginalX() + 5,
						viewNode.getOriginalY() + 5,
						null);
					break;
				case NodeMapView.OK_STATE : // ok
					g2.drawImage(
						OK_IMAGE.getImage(),
						viewNode.getOriginalX() + 5,
						viewNode.getOriginalY() + 5,
						null);
					break;
			}
		}
		g2.setTransform(oldTransform);
	}

	/**
	 * All eight shared handle slots are cleared, then only 1, 3, 4 and 6 (top, left, right and
	 * bottom midpoints) are set, so corner handles stay null.
	 */
	protected void calculateResizePoints() {
		Rectangle r = viewNode.getBounds();
		BasicRenderer.resizePoints[0] = null;
		BasicRenderer.resizePoints[1] = null;
		BasicRenderer.resizePoints[2] = null;
		BasicRenderer.resizePoints[3] = null;
		BasicRenderer.resizePoints[4] = null;
		BasicRenderer.resizePoints[5] = null;
		BasicRenderer.resizePoints[6] = null;
		BasicRenderer.resizePoints[7] = null;
		
		// Handle size scales with zoom and is truncated, e.g. zoom 1.5 gives 9, and the squares
		// are centered using factor/2 = 4.
		int factor = (int)(6 * viewNode.zoomFactor());
		BasicRenderer.resizePoints[1] =
			new Rectangle(
				r.x + r.width / 2 - factor / 2,
				r.y - factor / 2,
				factor,
				factor);
		BasicRenderer.resizePoints[3] =
			new Rectangle(
				r.x - factor / 2,
				r.y + r.height / 2 - factor / 2,
				factor,
				factor);
		BasicRenderer.resizePoints[4] =
			new Rectangle(
				r.x + r.width - factor / 2,
				r.y + r.height / 2 - factor / 2,
				factor,
				factor);
		BasicRenderer.resizePoints[6] =
			new Rectangle(
				r.x + r.width / 2 - factor / 2,
				r.y + r.height - factor / 2,
				factor,
				factor);
	}

	/**
	 * Narrows the passed rectangle in place by a zoom-scaled margin before wrapping the label into
	 * it; the caller's Rectangle is modified.
	 */
	public void paintLabel(Graphics g, Rectangle b) {
		Graphics2D g2 = (Graphics2D) g;
		Font f =  BasicRenderer.getFont(config.getFont());
		f = f.deriveFont((float)(f.getSize()*viewNode.zoomFactor()));
		g2.setFont(f);
		g2.setColor(BasicRenderer.getColor(config.getFont().getColor()));
		
		double zoomFactor = viewNode.zoomFactor();
		FontMetrics fmetrics = g2.getFontMetrics();
		
		int margin = 10;
		// The compound assignment truncates to int, e.g. zoom 1.5 gives 15, so x moves by 7 and
		// width shrinks by 15.
		margin *= zoomFactor;
		
		b.x += margin/2;
		b.width -= margin;		
		
		BasicRenderer.drawWrappedText(viewNode.getLabel(), g2, fmetrics, b);
	}

	public int getMinWidth() {
		return MIN_WIDTH;
	}

	public int getMinHeight() {
		return MIN_HEIGHT;
	}
	
	/**
	 * Semi-axes a and b and center (h1, k1) describe the ellipse. Each line passes through (xi,
	 * top edge) with slope equal to the height, so y = m*x + n. Substituting into the ellipse
	 * gives t1*x^2 + t*x + p = 0, with coefficients passed constant term first. The upper sweep
	 * keeps the root with the smaller y and the lower sweep the larger. Roots are kept only when x
	 * or y is positive.
	 */
	public Point[] getPoints() {
		Rectangle rect = viewNode.getBounds();
	    double w = rect.getWidth();
		double h = rect.getHeight();
		double a = rect.width / 2.0;
		double b = rect.height / 2.0;
		double h1 = viewNode.getCenter().x;
		double k1 = viewNode.getCenter().y;
		double k,q,m,n,p,t,t1,xi,yi;
		double[] roots;
		ArrayList points = new ArrayList();

		// corto la elipse en siete partes y calculo la interseccion de cada
		// rayo que va el borde con la misma
		q = w / 7.0;
		yi = rect.getY();
		k = (rect.getY() + rect.getHeight());

		// Points run left middle, upper quarter-height intersection, upper arc left to right,
		// right-side upper quarter, right middle and lower quarter. They continue along the lower
		// arc right to left and end at the left lower quarter.
		points.add(new Point(rect.x, (int) rect.getCenterY()));
		points.add(
			intersects(
				new Point((int) Math.ceil(rect.getX()), (int) Math.ceil(rect.getCenterY() - rect.getHeight() / 4.0)),
				new Point((int) Math.ceil(rect.getX() + rect.getWidth()),(int) Math.ceil(rect.getCenterY() - rect.getHeight() / 4.0))));
		for (xi = rect.getX() + q;
			 xi <= rect.getX() + w;
			 xi += q) {
			m = k - yi;
			n = yi - m * xi;
			p = h1 * h1 * b * b + a * a * k1 * k1 - b * b * a * a - 2 * k1 * a * a * n + a * a * n * n;
			t = 2 * m * n * a * a - 2 * m * a * a * k1 - 2 * b * b * h1;
			t1 = b * b + a * a * m * m;
			roots = new double[2];
			EllipseRenderer.solveQuadratic(new double[] { p, t, t1 }, roots);
			if ((int) (m * roots[0] + n) < (int) (m * roots[1] + n)) {
				if (roots[0] > 0
					|| m * roots[0] + n > 0)
					points.add(
						new Point(
							(int) (roots[0]),
							(int) (m * roots[0] + n)));
			} else {
				if (roots[1] > 0
					|| m * roots[1] + n > 0)
					points.add(
						new Point(
							(int) (roots[1]),
							(int) (m * roots[1] + n)));
			}
		}
		points.add(
			intersects(
				new Point((int) Math.ceil(rect.getX() + rect.getWidth()), (int) Math.ceil(rect.getCenterY() - rect.getHeight() / 4.0)),
				new Point((int) Math.ceil(rect.getX()), (int) Math.ceil(rect.getCenterY() - rect.getHeight() / 4.0))));
		points.add(new Point(rect.x + rect.width, (int) rect.getCenterY()));		

		points.add(
			intersects(
				new Point((int) Math.ceil(rect.getX() + rect.getWidth()), (int) Math.ceil(rect.getCenterY() + rect.getHeight() / 4.0)),
				new Point((int) Math.ceil(rect.getX()), (int) Math.ceil(rect.getCenterY() + rect.getHeight() / 4.0))));

		yi = rect.getY();
		k = rect.getY() + rect.getHeight();

		// The lower sweep runs right to left from x+w-q and stops once xi is no longer beyond the
		// left edge plus 1.
		for (xi = rect.getX() + w - q;
			 xi > rect.getX() + 1;
			 xi -= q) {

			m = k - yi;
			n = yi - m * xi;
			p = h1 * h1 * b * b + a * a * k1 * k1 - b * b * a * a - 2 * k1 * a * a * n + a * a * n * n;
			t = 2 * m * n * a * a - 2 * m * a * a * k1 - 2 * b * b * h1;
			t1 = b * b + a * a * m * m;
			roots = new double[2];
			EllipseRenderer.solveQuadratic(new double[] { p, t, t1 }, roots);
			if ((int) (m * roots[0] + n) > (int) (m * roots[1] + n)) {
				if (roots[0] > 0
					|| m * roots[0] + n > 0)
					points.add(
						new Point(
							(int) (roots[0]),
							(int) (m * roots[0] + n)));
			} else {
				if (roots[1] > 0
					|| m * roots[1] + n > 0)
					points.add(
						new Point(
							(int) (roots[1]),
							(int) (m * roots[1] + n)));
			}
		}
		points.add(
			intersects(
				new Point((int) Math.ceil(rect.getX()), (int) Math.ceil(rect.getCenterY() + rect.getHeight() / 4.0)),
				new Point((int) Math.ceil(rect.getX() + rect.getWidth()), (int) Math.ceil(rect.getCenterY() + rect.getHeight() / 4.0))));

		// The array is one longer than the list so the first point is repeated at the end, closing
		// the polygon.
		Point[] ret = new Point[points.size() + 1];
		int count = 0;
		Iterator it = points.iterator();
		while (it.hasNext()) {
			ret[count] = (Point) it.next();
			count++;
		}
		ret[points.size()] = (Point) points.get(0);
		return ret;
	}
}
