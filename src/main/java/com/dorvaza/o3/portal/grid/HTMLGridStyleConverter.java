/*
 * Maps a grid StringStyle's alignment, colors and font to CSS value strings; each static helper
 * reads one property and returns its text, and alignName serves both alignment axes.
 */
package com.dorvaza.o3.portal.grid;

import dorvaza.util.awt.Constants;
import dorvaza.util.awt.StringStyle;

import java.awt.Color;

/**
 * Turns grid string styles into CSS values.
 */
class HTMLGridStyleConverter {

	static String getHorizontalAlign(StringStyle style) {
		return alignName(style.getHorizontalAlignment(), "left", "right");
	}

	static String getVerticalAlign(StringStyle style) {
		return alignName(style.getVerticalAlignment(), "top", "bottom");
	}

	/**
	 * The center constant gives "center" for the horizontal call (first is "left") and "middle"
	 * for the vertical one; any unknown value gives an empty string.
	 */
	private static String alignName(int align, String first, String last) {
		switch (align) {
			case Constants.CENTER:
				return first.equals("left") ? "center" : "middle";
			case Constants.LEFT:
			case Constants.TOP:
				return first;
			case Constants.RIGHT:
			case Constants.BOTTOM:
				return last;
			default:
				return "";
		}
	}

	static String getBackground(StringStyle style) {
		return getHexRGBColor(style.getBackground());
	}

	static String getForeground(StringStyle style) {
		return getHexRGBColor(style.getForeground());
	}

	/** A null color is the transparent one. */
	static String getHexRGBColor(Color color) {
		if (color == null)
			return "transparent";
		// The 0xFFFFFF mask drops alpha, and the hex is left-padded to six digits, e.g. green
		// 0x00FF00 gives "FF00", then "#00" + "FF00" = "#00FF00".
		String hex = Integer.toHexString(color.getRGB() & 0xFFFFFF).toUpperCase();
		return "#000000".substring(0, 7 - hex.length()) + hex;
	}

	static String getFontFamily(StringStyle style) {
		return style.getFontDescriptor().getName();
	}

	static String getFontStyle(StringStyle style) {
		int fontStyle = style.getFontDescriptor().getStyle();
		// Bold is tested first, so a bold italic font yields "bold".
		if ((fontStyle & Constants.BOLD) != 0)
			return "bold";
		if ((fontStyle & Constants.ITALIC) != 0)
			return "italic";
		return "normal";
	}
}
