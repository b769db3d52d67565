/*
 * Turns a StringStyle's colours and alignment codes into text for HTML attributes. Colours become
 * quoted hex strings and alignment codes become upper-case keywords; each public getter reads one
 * style field and passes it to a private helper.
 */
package com.dorvaza.o3.portal.util;

import com.dorvaza.o3.portal.api.gui.StringStyle;

public class HTMLStyleConverter 
{
	private static char[] hexDigits =
	{'0','1','2','3','4','5','6','7', '8','9','A','B','C','D','E','F'};

	static private final String alignCenter = "CENTER";
	static private final String alignLeft = "LEFT";
	static private final String alignRight = "RIGHT";
	static private final String noAlign = "";

	public static String getBackground(StringStyle style)
	{
		return rgbToHex(style.getRGBBackground());
	}

	public static String getForeground(StringStyle style)
	{
		return rgbToHex(style.getRGBForeground());
	}

	public static String getHorizontalAlign(StringStyle style)
	{
		return alignName(style.getHorizontalAlign());
	}

	public static String getVerticalAlign(StringStyle style)
	{
		return alignName(style.getVerticalAlign());
	}

	// 0 = center, 1 = left, 2 = right
	private static String alignName(int align)
	{
		switch(align)
		{
			case 0:
				return alignCenter;
			case 1:
				return alignLeft;
			case 2:
				return alignRight;
			default:
				break;
		}
		return noAlign;
	}

	/**
	 * Example: 0xFF8000 gives red 255, green 128 and blue 0, so the pairs are FF, 80 and 00, and
	 * the result is "#FF8000" with its surrounding double quotes. Bits above the low 24 are
	 * dropped.
	 */
	private static String rgbToHex(int rgb)
	{
		return  new StringBuffer()
		.append('\"')
		.append('#')
		.append(toHexPair(red(rgb)))
		.append(toHexPair(green(rgb)))
		.append(toHexPair(blue(rgb)))
		.append('\"')
		.toString();
	}

	/**
	 * i must lie in 0–255, giving indexes 0–15 for both digits; the masks in red, green and blue
	 * keep it in that range.
	 */
	private static String toHexPair(int i)
	{
		return new String(
			new char[] {hexDigits[i/16], hexDigits[i%16]});
	}

	private static int red(int rgb)
	{
		return (rgb>>16) & 0xFF;
	}

	private static int green(int rgb)
	{
		return (rgb>>8) & 0xFF;
	}

	private static int blue(int rgb)
	{
		return (rgb>>0) & 0xFF;
	}


}
