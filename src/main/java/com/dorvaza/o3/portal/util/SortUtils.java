/*
 * Builds a SortDefinition from a RankingSpec by copying each sort setting across, field by field.
 */
package com.dorvaza.o3.portal.util;

import com.dorvaza.o3.portal.api.RankingSpec;

import dorvaza.util.SortDefinition;

public class SortUtils 
{
	public static SortDefinition getSortDefinition(RankingSpec r)
	{
		SortDefinition s = new SortDefinition();
		
		s.setSortAxis(r.getSortAxis());
		s.setSortDimension(r.getSortDimension());
		s.setSortType(r.getSortType());
		s.setSortByType(r.getSortByType());
		s.setItemLabel(r.getItemLabel());
		s.setItemNumber(r.getItemNumber());
		s.setSortCriterion(r.getCriterion());
		int showOrder = r.getShowOrder();
		// A show order of -1 means top order over all items with argument 0; in that case the
		// spec's own show type and argument are ignored.
		if(showOrder==-1){
			s.setShowOrder(SortDefinition.TOP_ORDER);
			s.setShowType(SortDefinition.ALL,0);
		} else {
			s.setShowOrder(showOrder);
			s.setShowType(r.getShowType(),r.getShowArg());
		}
		return s;
	}
	
	
}
