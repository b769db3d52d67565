/*
 * One header or footer cell: its text, an optional font descriptor, a colour, and codes for its
 * horizontal and vertical position; it starts as black text at LEFT and TOP.
 */
package dorvaza.o3.browser.print.model;

import dorvaza.util.awt.FontDescriptor;

import java.awt.Color;
import java.awt.Font;
import java.io.Serializable;

public class HeaderFooterObject implements Serializable, Cloneable {
	public static final int LEFT = 0;
	public static final int CENTER = 1;
	public static final int RIGHT = 2;
	public static final int TOP = 3;
	public static final int BOTTOM = 4;

//.... Member Variables

	private String text;
	private FontDescriptor fontDescriptor;
	private Color textColor = Color.black;
	private int horizontalPosition = LEFT;
	private int verticalPosition = TOP;
	static final long serialVersionUID = 1L;

	/**
	 * Copies the text and positions, and builds new font descriptor and colour objects. The colour
	 * is rebuilt from red, green and blue only, so the copy is opaque, and a null colour leaves
	 * the copy at the default black.
	 */
	public Object clone() {

		HeaderFooterObject c = new HeaderFooterObject();
		c.text = this.text;
		if (fontDescriptor != null)
			c.fontDescriptor = new FontDescriptor(fontDescriptor.getName(), fontDescriptor.getStyle(), fontDescriptor.getSize());
		if (textColor != null)
			c.textColor = new Color(textColor.getRed(), textColor.getGreen(), textColor.getBlue());
		c.horizontalPosition = this.horizontalPosition;
		c.verticalPosition = this.verticalPosition;
		return c;
	}

	public void setText(String s) {
		this.text = s;
	}

	public void setFontDescriptor(FontDescriptor a) {
		this.fontDescriptor = a;
	}

	public void setTextColor(Color c) {
		this.textColor = c;
	}

	public void setHorizontalPosition(int c) {
		this.horizontalPosition = c;
	}

	public void setVerticalPosition(int c) {
		this.verticalPosition = c;
	}

	/**
	 * With no font set, this returns a new SansSerif plain 10 descriptor on each call without
	 * storing it, so changes to the returned descriptor are not kept.
	 */
	public FontDescriptor getFontDescriptor() {
		if (fontDescriptor == null)
			return new FontDescriptor("SansSerif", Font.PLAIN, 10);
		return this.fontDescriptor;
	}

	public String getText() {
		return this.text;
	}

	public Color getTextColor() {
		return this.textColor;
	}

	public int getHorizontalPosition() {
		return this.horizontalPosition;
	}

	public int getVerticalPosition() {
		return this.verticalPosition;
	}

	/**
	 * A cell counts as empty when its text is null or zero-length.
	 */
	public boolean isEmpty() {
		return (text == null || text.equals("")) ? true : false;
	}

	/**
	 * Returns null for a cell with no text.
	 */
	public String toString() {
		return text;
	}

}
