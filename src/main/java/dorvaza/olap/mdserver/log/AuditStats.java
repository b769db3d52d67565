/*
 * Holds one audit record (event type, domain, user, role, client IP, elapsed time and result
 * count) and renders it as a tab-separated line.
 */
package dorvaza.olap.mdserver.log;

import dorvaza.util.date.LightDate;
import dorvaza.util.date.LightTime;

public class AuditStats {
    public static final String OPEN_SESSION_EVENT = "open";
    public static final String CLOSE_SESSION_EVENT = "close";
    public static final String REJECT_SESSION_EVENT = "reject";

    /**
     * Date and time are captured when the record is constructed, not when it is printed.
     */
    private LightDate date = DateUtilities.getCurrentDate();
    private LightTime time = DateUtilities.getCurrentTime();
    private String eventType;
    private String domain;
    private String user;
    private String role;
    private String clientIp;
    private int elapsedTime;
    private int resultCount;
    
    public AuditStats(String eventType, String domain, String user, String role, String clientIp, int elapsedTime, int resultCount){
        this.eventType = eventType;
        this.domain = domain;
        this.user = user;
        this.role = role;
        this.clientIp = clientIp;
        this.elapsedTime = elapsedTime;
        this.resultCount = resultCount;
    }
    
    /**
     * Field order: date, time, event type, domain, user, role, client IP, elapsed time, result
     * count.
     */
    public String toString(){
		StringBuffer buffer = new StringBuffer();
		buffer.append(date);
		buffer.append("\t");
		buffer.append(time);
		buffer.append("\t");
		buffer.append(eventType);
		buffer.append("\t");
		buffer.append(domain);
		buffer.append("\t");
		buffer.append(user);
		buffer.append("\t");
		buffer.append(role);
		buffer.append("\t");
		buffer.append(clientIp);
		buffer.append("\t");
		buffer.append(elapsedTime);
		buffer.append("\t");
		buffer.append(resultCount);
		return buffer.toString();
    }
}
