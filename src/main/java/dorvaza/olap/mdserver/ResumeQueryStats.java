/*
 * Statistics entry that folds each added QueryStats into one running QueryStats and computes
 * current values through calcActualValues.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.server.stats.Stats;

import dorvaza.olap.mdm.QueryStats;

public class ResumeQueryStats extends Stats{
QueryStats queryStats = new QueryStats();

	public ResumeQueryStats(){};

	public void calcActual(){
		super.calcActualValues();
	};

	public void addQueryStats(QueryStats qS){
	queryStats.add(qS);
	}
}
