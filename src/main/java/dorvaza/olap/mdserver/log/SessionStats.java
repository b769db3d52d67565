/*
 * Tracks block and query figures for one cube session, labelled with a cube name, user and role.
 * Each add feeds two counters at once: a lifetime total and a time-frame total. reset clears only
 * the time-frame counter, so toString reports activity since the last reset while historyToString
 * reports everything since construction. Both produce one tab-separated line: session id, current
 * date, current time, cube, user, role, successful blocks, failed blocks, query time and query
 * count.
 */
package dorvaza.olap.mdserver.log;

public class SessionStats {

    protected String cubeName;

    protected String user;

    protected String role;

    /**
     * The sessionID every new instance starts with until setSessionID replaces it.
     */
    private static String DEFAULT_SESSION_ID="0.0";
    
    protected String sessionID;

    /**
     * Lifetime totals, which this class never resets.
     */
    protected BlockQueryStats historyStats;

    /**
     * Counters for the current frame, cleared by reset.
     */
    protected TimeFrameSessionStats timeFrameStats;

    public SessionStats(String cubeName, String user, String role) {
        this.cubeName = cubeName;
        this.user = user;
        this.role = role;
        historyStats = new BlockQueryStats();
        timeFrameStats = new TimeFrameSessionStats();
        sessionID = DEFAULT_SESSION_ID;
    }

    /**
     * Adds the same figures to both counters. For example, add(3, 1, 250) called twice leaves 6
     * successful blocks, 2 failed, 500 query time and 2 queries in each, until reset.
     */
    public void add(int blocksSuccessfull, int blocksFault, long queryTime) {
        historyStats.accumulate(blocksSuccessfull, blocksFault,
                                queryTime);
        timeFrameStats.accumulate(blocksSuccessfull, blocksFault, queryTime);
    }

    /**
     * Clears only the time-frame counters; the history totals keep accumulating.
     */
    public void reset() {
        timeFrameStats.reset();
    }

    public String getSessionID(){
        return this.sessionID;
    }
    public void setSessionID(String sessionID){
        this.sessionID = sessionID;
    }
    public String getCubeName() {
        return cubeName;
    }

    public String getUser() {
        return user;
    }

    public String getRole() {
        return role;
    }

    public BlockQueryStats getHistoryStats() {
        return historyStats;
    }

    public TimeFrameSessionStats getTimeFrameStats() {
        return timeFrameStats;
    }

    /**
     * The date and time are taken when this method is called, not when the figures were recorded.
     */
    public String toString() {
        StringBuffer result=new StringBuffer();
        result.append(this.sessionID);
        result.append("\t");
        result.append(DateUtilities.getCurrentDate());
        result.append("\t");
        result.append(DateUtilities.getCurrentTime());
        result.append("\t");
        result.append(this.cubeName);
        result.append("\t");
        result.append(this.user);
        result.append("\t");
        result.append(this.role);
        result.append("\t");
        result.append(this.timeFrameStats.getBlocksSuccessfull());
        result.append("\t");
        result.append(this.timeFrameStats.getBlocksFault());
        result.append("\t");
        result.append(this.timeFrameStats.getQueryTime());
        result.append("\t");
        result.append(this.timeFrameStats.getQueriesCount());
        return result.toString();
    }

    public String historyToString() {
        StringBuffer result = new StringBuffer();
        result.append(this.sessionID);
        result.append("\t");
        result.append(DateUtilities.getCurrentDate());
        result.append("\t");
        result.append(DateUtilities.getCurrentTime());
        result.append("\t");
        result.append(this.cubeName);
        result.append("\t");
        result.append(this.user);
        result.append("\t");
        result.append(this.role);
        result.append("\t");
        result.append(this.historyStats.getBlocksSuccessfull());
        result.append("\t");
        result.append(this.historyStats.getBlocksFault());
        result.append("\t");
        result.append(this.historyStats.getQueryTime());
        result.append("\t");
        result.append(this.historyStats.getQueriesCount());
        return result.toString() ;
    }
}
