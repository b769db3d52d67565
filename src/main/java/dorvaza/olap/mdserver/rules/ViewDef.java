/*
 * Mutable bean describing one view within a rule's context. It can be filled through setters,
 * built from positional arguments or unpacked from an object array in a fixed order, and clone
 * gives a copy that can be edited apart from the original. The STATUS constants are the codes for
 * lastStatus, but no setter checks the range.
 */
package dorvaza.olap.mdserver.rules;

import dorvaza.util.date.LightDate;

import java.io.Serializable;

/**
 * ViewDef is a context information container for a rule.
 * <p>
 * The view set contains information about the view, view creation date,
 * whether the view is a container rule, and information required
 * to comply with the Rule.
 * <p>
 * The viewDef objects used to represent the view.
 */
public class ViewDef implements Serializable, Cloneable {
	public static final int STATUS_OK = 0;
	public static final int STATUS_FAIL = 1;
	public static final int STATUS_NONE = 2;
	
    private String name;
	private String owner;
    private LightDate creationDate;
    private boolean containerRule;
    private int lastStatus;
    private LightDate checkDate;
    private boolean sendedMail;
    private boolean informed;
	
	public ViewDef() {
	}
	
	/**
	 * owner comes last in the arguments although it is the second field declared; the array
	 * constructor uses the same order.
	 */
	public ViewDef(String name, LightDate creationDate, boolean containerRule,
			int lastStatus, LightDate checkDate, boolean sendedMail,
			boolean informed, String owner) {
		this.name = name;
		this.creationDate = creationDate;
		this.containerRule = containerRule;
		this.lastStatus = lastStatus;
		this.checkDate = checkDate;
		this.sendedMail = sendedMail;
		this.informed = informed;
		this.owner = owner;
		}
	
	/**
	 * Expects at least eight entries in a fixed order: name, creation date, container flag,
	 * status, check date, mail-sent flag, informed flag, owner. The flag and status slots must
	 * hold Boolean and Integer objects; a null there throws NullPointerException, a wrong type
	 * throws ClassCastException, and a shorter array throws ArrayIndexOutOfBoundsException.
	 */
	public ViewDef(Object[] objs) {
		name = (String)objs[0];
		creationDate = (LightDate)objs[1];
		containerRule = ((Boolean)objs[2]).booleanValue();
		lastStatus = ((Integer)objs[3]).intValue();
		checkDate = (LightDate)objs[4];
		sendedMail = ((Boolean)objs[5]).booleanValue();
		informed = ((Boolean)objs[6]).booleanValue();
		owner = (String)objs[7];
		}

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public LightDate getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(LightDate creationDate) {
        this.creationDate = creationDate;
    }

    public boolean isContainerRule() {
        return containerRule;
    }

    public void setContainerRule(boolean containerRule) {
        this.containerRule = containerRule;
    }

    public int getLastStatus() {
        return lastStatus;
    }

    public void setLastStatus(int lastStatus) {
        this.lastStatus = lastStatus;
    }

    public LightDate getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(LightDate checkDate) {
        this.checkDate = checkDate;
    }

    public boolean isSendedMail() {
        return sendedMail;
    }

    public void setSendedMail(boolean sendedMail) {
        this.sendedMail = sendedMail;
    }

    public boolean isInformed() {
        return informed;
    }

    public void setInformed(boolean informed) {
        this.informed = informed;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Clones this definition, also copying the creation and check dates.
     */
	public Object clone() throws CloneNotSupportedException {
		// super.clone makes a shallow copy, in which the strings are shared and the primitives
		// copied by value, so only the two mutable dates need their own copies.
		ViewDef v = (ViewDef)super.clone();
		// A null date stays null in the copy instead of throwing.
		v.creationDate = creationDate != null ? (LightDate)creationDate.clone() : null;
		v.checkDate = checkDate != null ? (LightDate)checkDate.clone() : null;
		return v;
		}
}
