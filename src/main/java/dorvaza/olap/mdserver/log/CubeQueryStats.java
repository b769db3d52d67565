/*
 * Describes one profiled cube query and formats it as a tab-separated profiling line. Each time it
 * is printed, it rechecks whether one of the query's redundancy cells exactly matches the query
 * levels, which sets the precalc flag, and records the largest level distance found before that
 * match.
 */
package dorvaza.olap.mdserver.log;

import dorvaza.olap.mdm.QueryStats;
import dorvaza.olap.mdm.RedundancyManager;
import dorvaza.util.ArrayUtilities;

public class CubeQueryStats {
    protected QueryStats queryStats;
    /**
     * Printed as the last field, and stays 0 unless set.
     */
    protected int usedCubeCache;
    protected String user;
    protected String role;
    protected String ip;
    protected String viewName;
    /**
     * Must be set before toString whenever the query stats carry redundancy levels.
     */
    protected RedundancyManager redundancyMngr;
    protected boolean precalc;
    protected int maxDistance;
    
    public CubeQueryStats(QueryStats queryStats, String user, String role, String ip, String viewName){
        this.queryStats = queryStats;
        this.user = user;
        this.role = role;
        this.ip = ip;
        this.viewName = viewName;
    }
    
    public void setUsedCubeCache(int usedCubeCache){
        this.usedCubeCache = usedCubeCache;
    }
    
    /**
     * The current date and time are taken at formatting time, and computePrecalc runs again on
     * every call.
     */
    public String toString(){
		StringBuffer buffer = new StringBuffer();
        computePrecalc();
		buffer.append(DateUtilities.getCurrentDate());
		buffer.append("\t");
		buffer.append(DateUtilities.getCurrentTime());
		buffer.append("\t");
        buffer.append(precalc);
		buffer.append("\t");
        if (queryStats.queryLevels != null){
		    buffer.append(ArrayUtilities.toString(queryStats.queryLevels));
        } else {
			buffer.append("[]");
        }
		buffer.append("\t");
		buffer.append(viewName);
		buffer.append("\t");
		buffer.append(user);
		buffer.append("\t");
		buffer.append(role);
		buffer.append("\t");
		buffer.append(ip);
		buffer.append("\t");
		buffer.append(queryStats.totalTime);
		buffer.append("\t");
		buffer.append(maxDistance);
		buffer.append("\t");
		buffer.append(queryStats.cachedBuckets);
		buffer.append("\t");
		buffer.append(queryStats.notCachedBuckets);
		buffer.append("\t");
		buffer.append(usedCubeCache);
		return buffer.toString();
    }
    
    public void setRedundancyManager(RedundancyManager redundancyMngr){
        this.redundancyMngr = redundancyMngr;
    }
    
    /**
     * Scans cells in order and stops at the first distance of zero. Example with view [2,1]: cell
     * [1,1] gives distance 1, then cell [2,1] gives 0, so precalc is true and maxDistance is 1.
     * Because maxDistance starts at 0, negative distances never lower it.
     */
    private void computePrecalc(){
        int[] viewLevels = queryStats.queryLevels;
        int[] cells = queryStats.redundancyLevels;
        int length;
        int distance;
        precalc = false;
        maxDistance = 0;
        if (cells != null){
            length = cells.length;
            for(int i = 0; !precalc && i < length; i++){
                distance = distance(viewLevels, redundancyMngr.getCell(queryStats.redundancyLevels[i]).getKey());
                precalc = precalc || (distance == 0);
                maxDistance = distance > maxDistance ? distance : maxDistance;
            }
        }
    }
    
    /**
     * Sums viewLevels[i] minus cellLevels[i] over the cell's length, so viewLevels must be at
     * least that long.
     */
    private int distance(int[] viewLevels, int[] cellLevels){
        int length = cellLevels.length;
        int distance = 0;
        for(int i = 0; i < length; i++){
            distance += viewLevels[i] - cellLevels[i];
        }
        return distance;
    }
}
