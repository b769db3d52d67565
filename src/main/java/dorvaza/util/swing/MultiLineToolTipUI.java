/*
 * Draws a tooltip's text as several lines by splitting it at line breaks. getPreferredSize splits
 * the text and stores the lines in tipLines, and paint only draws those stored lines, so nothing
 * is painted until the size has been computed. A UI instance keeps the lines of the last tip it
 * measured.
 */
package dorvaza.util.swing;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JToolTip;
import javax.swing.SwingUtilities;
import javax.swing.plaf.metal.MetalToolTipUI;

/**
 * Class contains user interface of the Multiline tool tip.
 */
public class MultiLineToolTipUI extends MetalToolTipUI {
	
	private    String tipLines[];
	
	private    int maxLineWidth = 0;

	/**
	 * Paints tooltip
	 * @param g graphics of tooltip
	 * @param c component where tooltip will be painted
	 */
	public void paint(Graphics g, JComponent c) {
		
		Font myFont          = g.getFont();
		FontMetrics fontMetrics = 
		Toolkit.getDefaultToolkit().getFontMetrics(myFont);
		Dimension size             = c.getSize();
		g.setColor(c.getBackground());
		g.fillRect(0, 0, size.width, size.height + 30);
		g.setColor(c.getForeground());

		if (tipLines != null) {
			for (int i = 0; i < tipLines.length; i++) {
				// Each baseline sits one font height below the previous one, at x 3; with a
				// 15-pixel font height, the third line is drawn at y 45.
				g.drawString(tipLines[i], 3, (fontMetrics.getHeight()) * (i + 1));
			}
		}
		return;
	}

	/**
	 * Returns preferred size of component
	 * @param c component which requires size
	 */
	public Dimension getPreferredSize(JComponent c) {
		FontMetrics fontMetrics = Toolkit.getDefaultToolkit().getFontMetrics(c.getFont());
		String longString;
		JToolTip tip = (JToolTip)c;
		int width    = 0;

		Vector tempVector = new Vector();
		
		longString = tip.getTipText();
		if (longString == null) {
			longString = "";
		}
		
		BufferedReader bufferedReader = new BufferedReader(new StringReader(longString));

		try {
			String line;
			int lineWidth;
			
			// readLine splits at \n, \r or \r\n, so "a\nbc" gives two lines, and width ends as the
			// width of the wider one.
			while ((line = bufferedReader.readLine()) != null) {
				lineWidth = SwingUtilities.computeStringWidth(fontMetrics, line);
				width = (width < lineWidth) ? lineWidth : width;
				tempVector.addElement(line);
			}
			
		} catch (IOException ex) {
			ex.printStackTrace();
		}

		int lineCount = tempVector.size();
		
		// Empty text yields no lines. lineCount is forced to 1 so the height stays one font
		// height, while a null tipLines makes paint draw no text.
		if (lineCount < 1) {
			tipLines = null;
			lineCount = 1;
		} else {
			tipLines  = new String[lineCount];
			int i     = 0;
			for (Enumeration e = tempVector.elements() ; e.hasMoreElements() ; i++) {
				tipLines[i] = (String) e.nextElement();
			}
		}

		int height = fontMetrics.getHeight() * lineCount;

		maxLineWidth = width;

		// Text of zero or one character gets a 0 by 0 size. Longer text gets 6 pixels of width and
		// 4 of height added as margin.
		if (longString.length() > 1) {
			width  += 6;
			height += 4;
			
			return new Dimension(width,height);
		} 
		
		else {
			return new Dimension(0, 0);
		}
	}
}
