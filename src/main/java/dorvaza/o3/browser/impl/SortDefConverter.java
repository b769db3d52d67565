/*
 * Turns a SortDefinition into a grid SortDef in browser or view mode; both modes copy the sort
 * order and map show types 1 to 3 onto paired codes, differing in the element source and the
 * selecting field.
 */
package dorvaza.o3.browser.impl;

import dorvaza.util.SortDefinition;
import dorvaza.wt.grid.SortDef;

public class SortDefConverter
{
	public static final int BROWSER_CONVERTION=0;
	public static final int VIEW_CONVERTION=1;
	public static SortDef convert(SortDefinition sortDef,int convertionType)
	{
		SortDef resultSortDef=new SortDef();
		int sortType=sortDef.getSortType();
		boolean byElement=
			(sortType==0)?true:false;
		int sortByType=sortDef.getSortByType();
		// A sortByType of 1 becomes type 0; any other value becomes type 1.
		resultSortDef.setType((sortByType==1)?0:1);
		int sortCriterion=sortDef.getSortCriterion();
		resultSortDef.setSortOrder(sortCriterion);
		if (byElement)
		{
			int sortAxis=sortDef.getSortAxis();
			if (convertionType==BROWSER_CONVERTION)
			{
				// The value goes on the opposite axis: sortAxis 0 gives axis 1, anything else
				// gives axis 0.
				resultSortDef.setValue((sortAxis==0)?1:0,sortDef.getItemPath(),sortDef.getItemNumber());
			}
			else if (convertionType==VIEW_CONVERTION)
			{
				int itemPath[]=new int[0];
				int itemNumber=sortDef.getSortByElement();
				resultSortDef.setValue((sortAxis==0)?1:0,itemPath,itemNumber);
			}
			// Set after the opposite axis in both modes, this gives the sort axis itself a null
			// path and -1.
			resultSortDef.setValue(sortAxis,null,-1);
		}

		//Sort and show criterions are related. If sort by ASCENDING/DESCENDING,
		//then first/last will follow.
		if (convertionType==BROWSER_CONVERTION)
		{
			int showOrder=sortDef.getShowOrder();
			// Show types outside 0 to 3 leave the show type unset.
			switch (sortDef.getShowType())
			{
			case 0:
				resultSortDef.setShowType(0);
				break;
			case 1:
				resultSortDef.setShowType(
					(showOrder==0)?5:6
					,sortDef.getShowArg());
				break;
			case 2:
				resultSortDef.setShowType(
					(showOrder==0)?9:10
					,sortDef.getShowArg());
				break;
			case 3:
				resultSortDef.setShowType(
					(showOrder==0)?17:18
					,sortDef.getShowArg());
				break;
			}
		}
		else
		{
			// Here the sort criterion picks the code: criterion 1 turns show type 2 into 9.
			switch (sortDef.getShowType())
			{
			case 0:
				resultSortDef.setShowType(0);
				break;
			case 1:
				resultSortDef.setShowType(
					(sortCriterion==1)?5:6
						,sortDef.getShowArg());
				break;
			case 2:
				resultSortDef.setShowType(
					(sortCriterion==1)?9:10
						,sortDef.getShowArg());
				break;
			case 3:
				resultSortDef.setShowType(
					(sortCriterion==1)?17:18
						,sortDef.getShowArg());
				break;
			}
		}
		return resultSortDef;
	}
}
