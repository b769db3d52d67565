/*
 * Menu entry, labelled with a member's label, that drills the view model flat to that member
 * within the member's dimension.
 */
package dorvaza.o3.browser;

import dorvaza.o3.schema.Member;

import javax.swing.JMenuItem;

class DrillFlatMenuItem extends JMenuItem {
	Member member;

	DrillFlatMenuItem(ChartModel chart, Member m) {
		super(m.getLabel());
		this.chart = chart;
		setActionCommand("drillFlat");
		member = m;
	}

	void drillFlatTo() {
		chart.analisisModel.drillTo(member.getDimensionNumber(), member);
	}

	private final ChartModel chart;

}
