/*
 * Tree leaf that points at a cube or view through an ObjectInfo and tracks whether that object
 * changed since the user's last visit. Freshness compares the object's modification date with
 * lastVisit, and the changeFresh flag inverts the result. Public setters keep the flag and its
 * time stamp in step, while the stb setters and fillWith copy raw values. Descriptors carry the
 * state across the remote tree in both directions.
 */
package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.mdm.SName;
import dorvaza.olap.query.ViewInfo;
import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeNode;
import dorvaza.util.CloneableObject;
import dorvaza.util.date.DateUtilities;
import dorvaza.util.log.Log;

import java.io.Serializable;
import java.util.Date;

import javax.swing.ImageIcon;

public class BookMark extends Node implements Serializable, CloneableObject, Cloneable, ExportableNode {

	protected String label;
	protected String description;
	protected String owner;
	protected Reminder reminder;

	protected SName referenceSName;
	protected ObjectInfo info;

	protected Date lastVisit;
	protected boolean changeFresh = false;
	protected Date changeFreshTimeStamp;

	public static final int CUBE = 0;
	public static final int VIEW = 1;
	public static final int CHECK = 2;

	public BookMark(SubGraph parentGraph) {
		super(parentGraph, null);
	}
	/**
	 * setObjectInfo needs a non-null info. The last visit is set to the modification date, so a
	 * new bookmark starts fresh (equal dates, flag cleared).
	 */
	public BookMark(SubGraph parentGraph, ObjectInfo info) {
		this(parentGraph);
		setObjectInfo(info);
		setLastVisitDate(getModificationDate());
	}
	/**
	 * Set only by the descriptor constructor; clone and clearRemoteReferences drop it.
	 */
	private transient Descriptor descriptor;
	public BookMark(SubGraph parentGraph, BookMarkDescriptor bookMarkDescriptor) {
		this(parentGraph);
		this.descriptor = bookMarkDescriptor;
		fillWith(bookMarkDescriptor);
	}
	public String getLabel() {
		return label;
	}
	public void setLabel(String label) {
		this.label = label;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getOwner() {
		return owner;
	}
	public void setOwner(String owner) {
		this.owner = owner;
	}
	public void setReminder(Reminder reminder) {
		this.reminder = reminder;
	}
	public Reminder getReminder() {
		return reminder;
	}

	public Date getLastVisitDate() {
		return lastVisit;
	}

	/**
	 * Returns 0 when either date is missing; otherwise the day difference as computed by
	 * DateUtilities.
	 */
	public int getCountSinceLastVisit() {
		Date modificationDate = getModificationDate();
		if (modificationDate == null || lastVisit == null) return 0;
		return DateUtilities.diferenceInDays(modificationDate, lastVisit);
	}

	/**
	 * Stamps the current time on every call, even when the value does not change.
	 */
	public void setChangeFresh(boolean changeFresh) {
		this.changeFresh = changeFresh;
		changeFreshTimeStamp = new Date();
	}
	public boolean getChangeFresh() {
		return changeFresh;
	}

	public Date getChangeFreshTimeStamp() {
		return changeFreshTimeStamp;
	}

	/**
	 * Needs object info and a last visit. Example: modified on day 10 and last visited on day 8
	 * gives afterOrEqual true, so fresh; with changeFresh set the answer flips to false.
	 */
	public boolean isFresh() {
		Date modificationDate = getModificationDate();
		boolean afterOrEqual = (modificationDate.after(lastVisit) || modificationDate.equals(lastVisit));
		if (changeFresh)
			return !afterOrEqual;
		else
			return afterOrEqual;
	}

	public SName getReferenceSName() {
		if (info==null) return null;
		return (SName) info.getSName();
	}
	public ObjectInfo getObjectInfo() {
		return info;
	}

	/**
	 * These date getters need object info to be set.
	 */
	public Date getCreationDate() {
		return getObjectInfo().getCreationDate();
	}
	public Date getRevisionDate() {
		return getObjectInfo().getRevisionDate();
	}
	public Date getModificationDate() {
		return getObjectInfo().getModifiedDate();
	}

	String getObjectType(int objectType) {
		return getObjectInfo().getType();
	}
	String getObjectType() {
		return getObjectInfo().getType();
	}

	/**
	 * Only the exact type string "Cube" gets the cube icon; any other type gets the default.
	 */
	ImageIcon getTypeIcon() {
		if ("Cube".equals(getObjectType())) {
			return JTreeCellRenderer.CUBE_SMALL_ICON_GIF;
		}
		return JTreeCellRenderer.DEFAULT_ICON_GIF;
	}

	/**
	 * Clears the flag without touching changeFreshTimeStamp.
	 */
	public void setLastVisitDate(Date date) {
		lastVisit = date;
		changeFresh = false;
	}

	public void setObjectInfo(ObjectInfo info) {
		this.info = info;
		referenceSName = (SName) info.getSName();
		setChangeFresh(false);
	}

	/**
	 * SName and info are deep-copied only for CubeInfo or ViewInfo; any other info stays shared
	 * with the original. The owner and descriptor are not carried over.
	 */
	public Object clone() {
		BookMark cl = null;
		cl = (BookMark) super.clone();
		if (referenceSName!=null) {
			cl.referenceSName = (SName) this.referenceSName.clone();
		}
		if (info!=null) {
			if (info instanceof CubeInfo) {
				cl.info = (CubeInfo) this.info.clone();
			} else if (info instanceof ViewInfo) {
				cl.info = (ViewInfo) this.info.clone();
			} else {
				Log.trace("dorvaza.olap.organizer.BookMark: invalid info instance.");
			}
		}
		cl.descriptor = null;
		cl.owner = null;
		return cl;

	}

	/**
	 * Raw setters: unlike the public ones, they never stamp time or reset changeFresh.
	 */
	public void stbSetLabel(String l) {
		label=l;
	}
	public void stbSetDescription(String d) {
		description=d;
	}
	public void stbSetOwner(String o) {
		owner=o;
	}
	public void stbSetChangeFresh(boolean b) {
		changeFresh=b;
	}
	public void stbSetChangeFreshTimeStamp(Date td) {
		changeFreshTimeStamp=td;
	}
	public void stbSetLastVisit(Date d) {
		lastVisit=d;
	}
	public void stbSetInfo(ObjectInfo  oi) {
		info=oi;
		referenceSName=(SName)oi.getSName();
	}
	public void stbSetReminder(Reminder reminder) {
		this.reminder = reminder;
	}

	/**
	 * A bookmark is always a leaf.
	 */
	public int getChildrenCount() {
		return 0;
	}
	public TreeNode getChildNode(int i) {
		return null;
	}
	/**
	 * Builds a new descriptor from the current state on each call.
	 */
	public TradeableNode getTradeableNode() {
		return new BookMarkDescriptor(this);
	}
	public Descriptor getDescriptor() {
		return descriptor;
	}
	public String toString() {
		return "BookMark: "+label;
	}
	/**
	 * Copies the descriptor's values as they are and leaves referenceSName unchanged;
	 * getReferenceSName reads from info anyway.
	 */
	public void fillWith(BookMarkDescriptor bookMarkDescriptor) {
		this.changeFresh = bookMarkDescriptor.changeFresh;
		this.changeFreshTimeStamp = bookMarkDescriptor.changeFreshTimeStamp;
		this.description = bookMarkDescriptor.description;
		this.owner = bookMarkDescriptor.owner;
		this.info = bookMarkDescriptor.info;
		this.label = bookMarkDescriptor.label;
		this.lastVisit = bookMarkDescriptor.lastVisitDate;
		this.reminder = bookMarkDescriptor.reminder;
	}
	public void clearRemoteReferences() {
		descriptor = null;
		owner = null;
	}
}
