/*
 * Decides, by comparing a chart type name without regard to case, whether it gets a line option;
 * the invert-axis check reuses the same list.
 */
package com.dorvaza.o3.portal.util;

public class ChartUtils
{
	public static boolean needsLineOption(String sType)
	{	
		// A null sType throws NullPointerException at this first call; any name not listed falls
		// through to false.
		if (sType.equalsIgnoreCase("groupedBars")) return true;
		if (sType.equalsIgnoreCase("stackingBars")) return true;
		if (sType.equalsIgnoreCase("stackingBars3D")) return true;
		if (sType.equalsIgnoreCase("groupedBars")) return true;
		if (sType.equalsIgnoreCase("bar3D")) return true;
		if (sType.equalsIgnoreCase("twoMeasures")) return true;
		if (sType.equalsIgnoreCase("monoSerie")) return true;
		if (sType.equalsIgnoreCase("monoSerie3D")) return true;
		if (sType.equalsIgnoreCase("plot")) return true;
		if (sType.equalsIgnoreCase("scatterPlot")) return true;
		
		return false;
	}

	public static boolean needsInvertAxisOption(String sType)
	{
		return needsLineOption(sType);
	}

}
