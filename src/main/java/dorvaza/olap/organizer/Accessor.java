/*
 * Static helpers that write a bookmark's object info, change-fresh time stamp and last-visit date,
 * and read a tree editor's adapter root.
 */
package dorvaza.olap.organizer;

import dorvaza.olap.mdm.ObjectInfo;

import java.util.Date;

public class Accessor {

	public static boolean isAbsoluteRoot(Folder folder) {
		return false;
	}

	public static void setObjectInfo(BookMark bk, ObjectInfo info) {
		bk.setObjectInfo(info);
	}
	public static void setChangeFreshTimeStamp(BookMark bk, Date changeFreshTimeStamp) {
		bk.changeFreshTimeStamp = changeFreshTimeStamp;
	}
	/**
	 * Writes the field directly, so unlike BookMark.setLastVisitDate it leaves changeFresh as it
	 * was.
	 */
	public static void setLastVisit(BookMark bk, Date lastVisit) {
		bk.lastVisit = lastVisit;
	}

	public static Object getJTreeModelAdapterRoot(TreeEditor te) {
		return te.getJTreeModelAdapterRoot();
	}
}
