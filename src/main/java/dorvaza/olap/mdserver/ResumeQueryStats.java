package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.stats.Stats;

import dorvaza.olap.mdm.QueryStats;

public class ResumeQueryStats extends Stats{
QueryStats queryStats;

	public ResumeQueryStats(){};

	public void calcActual(){
		super.calcActualValues();
	};

	/**
	 * queryStats is never assigned in this class, so this call fails unless the field is set
	 * elsewhere.
	 */
	public void addQueryStats(QueryStats qS){
	queryStats.add(qS);
	}
}
