package dorvaza.olap.organizer;

import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.remotetree.ExportableNode;
import dorvaza.remotetree.TradeableNode;
import dorvaza.remotetree.TreeNode;

import java.io.Serializable;
import java.util.Date;

import javax.swing.ImageIcon;

/**
 * Folder of the organizer tree: folders and bookmarks are its successors in the graph.
 * The modify mode tells what may be done with it: 0 any change, 1 a container of trees (no
 * children added, not removed, renamed or copied), 2 the root of a tree (children may be
 * added, but it is not removed, renamed or copied).
 */
public class Folder extends Node implements Serializable, Cloneable, ExportableNode {
	protected String label;
	protected String description;
	protected boolean markedAsNew;
	protected Date markedAsNewTimeStamp;
	protected Date modificationDate;
	protected Date lastVisit;
	protected int modifyMode;
	protected transient ImageIcon icon;
	private transient Descriptor descriptor;

	public Folder(SubGraph subGraph) {
		super(subGraph, null);
		modificationDate = new Date();
		lastVisit = modificationDate;
	}

	public Folder(SubGraph subGraph, String label) {
		this(subGraph);
		this.label = label;
	}

	public Folder(SubGraph subGraph, String label, String description) {
		this(subGraph, label);
		this.description = description;
	}

	public Folder(SubGraph subGraph, FolderDescriptor folderDescriptor) {
		super(subGraph, null);
		this.descriptor = folderDescriptor;
		fillWith(folderDescriptor);
	}

	public String getLabel() {
		return label;
	}

	public void setLabel(String label) {
		this.label = label;
		modificationDate = new Date();
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
		modificationDate = new Date();
	}

	public boolean getMarkedAsNew() {
		return markedAsNew;
	}

	public void setMarkedAsNew(boolean markedAsNew) {
		this.markedAsNew = markedAsNew;
		markedAsNewTimeStamp = new Date();
	}

	public Date getMarkedAsNewTimeStamp() {
		return markedAsNewTimeStamp;
	}

	public Date getModificationDate() {
		return modificationDate;
	}

	public Date getLastVisitDate() {
		return lastVisit;
	}

	public void setLastVisitDate(Date date) {
		lastVisit = date;
	}

	public int getModifyMode() {
		return modifyMode;
	}

	public void setModifyMode(int modifyMode) {
		this.modifyMode = modifyMode;
	}

	public boolean canChildBeAdded() {
		return modifyMode != 1;
	}

	public boolean canBeRemoved() {
		return modifyMode == 0;
	}

	public boolean canBeRenamed() {
		return modifyMode == 0;
	}

	/** Icon shown instead of the folder one, e.g. when the server changed it; null for none. */
	public ImageIcon getIcon() {
		return icon;
	}

	public void setIcon(ImageIcon icon) {
		this.icon = icon;
	}

	public Descriptor getDescriptor() {
		return descriptor;
	}

	public void fillWith(FolderDescriptor folderDescriptor) {
		this.label = folderDescriptor.label;
		this.description = folderDescriptor.description;
		this.markedAsNew = folderDescriptor.markedAsNew;
		this.markedAsNewTimeStamp = folderDescriptor.markedAsNewTimeStamp;
		this.modificationDate = folderDescriptor.modificationDate;
		this.lastVisit = folderDescriptor.lastVisit;
		this.modifyMode = folderDescriptor.modifyMode;
	}

	/** Drops the server references of the folder and the nodes under it (after a clone). */
	public void clearRemoteReferences() {
		descriptor = null;
		for (int i = 0; i < numberOfSuccessors(); i++) {
			Node child = getSuccessor(i);
			if (child instanceof Folder) {
				((Folder) child).clearRemoteReferences();
			} else if (child instanceof BookMark) {
				((BookMark) child).clearRemoteReferences();
			}
		}
	}

	public void stbSetLabel(String l) {
		label = l;
	}

	public void stbSetDescription(String d) {
		description = d;
	}

	public void stbSetMarkedAsNew(Boolean b) {
		markedAsNew = b.booleanValue();
	}

	public void stbSetMarkedAsNewTimeStamp(Date d) {
		markedAsNewTimeStamp = d;
	}

	public void stbSetModificationDate(Date d) {
		modificationDate = d;
	}

	public void stbSetLastVisit(Date d) {
		lastVisit = d;
	}

	public int getChildrenCount() {
		return numberOfSuccessors();
	}

	public TreeNode getChildNode(int i) {
		return (TreeNode) getSuccessor(i);
	}

	public TradeableNode getTradeableNode() {
		return new FolderDescriptor(this);
	}

	public String toString() {
		return label;
	}
}
