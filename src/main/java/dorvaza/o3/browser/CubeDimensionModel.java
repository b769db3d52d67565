/*
 * Serves a CubeViewModel through the DimensionModel interface, passing dimension counts, labels,
 * axis layouts and chart mode on to the view model.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;

public class CubeDimensionModel implements DimensionModel
{
	CubeViewModel cubeViewModel;
	
	public CubeDimensionModel(CubeViewModel cubeViewModel)
	{
		this.cubeViewModel=cubeViewModel;
	}
	
	public int getDimensionsCount() {
		return this.cubeViewModel.getRealDimensionsCount();
	}
	
	public String getDimensionName(int x) {
		return this.cubeViewModel.getMetadata().getDimension(x).getLabel();
	}
	
	/**
	 * A leaf gives a one-element array of its own label; otherwise only direct children's labels
	 * are returned in order, e.g. three children give three labels.
	 */
	public String[] getDimensionElements(int x) {
		Member m = this.cubeViewModel.getMember(x);
		if (m.isLeaf())
		{
			return new String[] {m.getLabel()};
		}
		else 
		{
			String[] e = new String[m.getChildsCount()];
			for (int i=0;i<e.length;i++)
			{
				e[i]=m.getChild(i).getLabel();
			}
			return e;
		}
	}
	
	public int[] getAxisDimensions(int axisIndex) {
		return this.cubeViewModel.getAxisDimensions(axisIndex);
	}
	
	public boolean isChartMode()
	{
		return this.cubeViewModel.getViewType()==CubeViewModel.CHART_VIEW;
	}

}
