/*
 * Holds a portal cell style as plain values: the constructor sets all seven fields and the getters
 * only return them, with no setters, so an instance never changes after creation and can be
 * serialized as is.
 */
package com.dorvaza.o3.portal.api.gui;

import java.io.Serializable;

/**
 * The style of a portal cell as plain values: RGB colors, alignments
 * (0 = center, 1 = left, 2 = right) and the font.
 */
public class StringStyle implements Serializable
{
	/**
	 * The colors are packed RGB ints rather than Color objects, and the two alignments use the 0,
	 * 1, 2 codes from the class comment.
	 */
	private int rgbBackground;
	private int rgbForeground;
	private int horizontalAlign;
	private int verticalAlign;
	private String fontName;
	private int fontStyle;
	private int fontSize;

	/**
	 * Nothing is checked here, so out-of-range alignment codes or a null font name are stored
	 * exactly as given.
	 */
	public StringStyle(int rgbBackground, int rgbForeground, int horizontalAlign, int verticalAlign,
			String fontName, int fontStyle, int fontSize)
	{
		this.rgbBackground = rgbBackground;
		this.rgbForeground = rgbForeground;
		this.horizontalAlign = horizontalAlign;
		this.verticalAlign = verticalAlign;
		this.fontName = fontName;
		this.fontStyle = fontStyle;
		this.fontSize = fontSize;
	}

	public int getRGBBackground()
	{
		return rgbBackground;
	}

	public int getRGBForeground()
	{
		return rgbForeground;
	}

	public int getHorizontalAlign()
	{
		return horizontalAlign;
	}

	public int getVerticalAlign()
	{
		return verticalAlign;
	}

	public String getFontName()
	{
		return fontName;
	}

	public int getFontStyle()
	{
		return fontStyle;
	}

	public int getFontSize()
	{
		return fontSize;
	}
}
