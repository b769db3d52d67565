/*
 * Converts a Folder hierarchy to and from builder form. Built from a folder, the constructor
 * copies its scalar properties into named values and queues its successors, which getNextChild
 * wraps as BookMarkSTB or FolderSTB, so traversal recurses through nested folders. Built empty, it
 * collects values named as in createSchema and child builders through addChild. getObject creates
 * the folder through the overridable createFolder if needed, passes its environment to each child,
 * and adds each child's object as a successor.
 */
package dorvaza.olap.organizer.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.graph.Node;
import dorvaza.graph.SubGraph;
import dorvaza.olap.organizer.BookMark;
import dorvaza.olap.organizer.Folder;
import dorvaza.olap.syntax.SimpleGroupSTBAdapter;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Vector;

/** This class constructs folders into syntax trees. */
public class FolderSTB extends SimpleGroupSTBAdapter {

	/**
	 * Protected so that RootFolderSTB can assign a RootFolder in its createFolder override. It is
	 * null until created unless supplied to the constructor.
	 */
	protected Folder folder;
	/**
	 * Builders received through addChild, limited to BookMarkSTB and FolderSTB.
	 */
	private Vector childBuilders = new Vector();

	/** Constructs a FolderSTB with the given <code>inputFolder</code> object. */

	public FolderSTB(Folder inputFolder) {
		this();
		folder = inputFolder;

		String label = inputFolder.getLabel();
		String description = inputFolder.getDescription();
		boolean markedAsNew = inputFolder.getMarkedAsNew();
		Date markedAsNewTimeStamp = inputFolder.getMarkedAsNewTimeStamp();
		Date modificationDate = inputFolder.getModificationDate();
		Date lastVisit = inputFolder.getLastVisitDate();

		// Null strings and dates are skipped, markedAsNew is always written, and a vetoed value is
		// silently left unset.
		try {
			if (label != null)
				setValue("label", label);
			if (description != null)
				setValue("description", description);
			setValue("markedAsNew", new Boolean(markedAsNew));
			if (markedAsNewTimeStamp != null)
				setValue("markedAsNewTimeStamp", new LightDate(markedAsNewTimeStamp));
			if (modificationDate != null)
				setValue("modificationDate", new LightDate(modificationDate));
			if (lastVisit != null)
				setValue("lastVisit", new LightDate(lastVisit));
		} catch (PropertyVetoException e) {
		}

		// Successors are copied in index order, so getNextChild visits them in that order. For
		// example, three successors give indices 0, 1 and 2.
		int childCount = inputFolder.numberOfSuccessors();
		children = new Vector(childCount);
		for (int i = 0; i < childCount; i++)
			children.addElement(inputFolder.getSuccessor(i));
	}

	/** Constructs a FolderSTB. */

	public FolderSTB() {
		super("FolderSTB");
	}

	/** Gets the next children. */

	public SyntaxTreeBuilder getNextChild() {
		if (children == null)
			return null;
		if (currentIndex == children.size())
			return null;

		// The cursor advances even for an unsupported successor, which yields null.
		Object aChild = children.elementAt(currentIndex++);
		if (aChild instanceof BookMark)
			return (new BookMarkSTB((BookMark) aChild));
		else if (aChild instanceof Folder)
			return (new FolderSTB((Folder) aChild));
		else
			return null;
	}

	/** Adds the tree generated from the given source construction as a child of this construction. */

	public void addChild(SyntaxTreeBuilder childSTB) throws SyntaxTreeBuilderException {
		// A RootFolderSTB passes the FolderSTB test, so it is also accepted here.
		if (childSTB instanceof BookMarkSTB)
			childBuilders.addElement(childSTB);
		else if (childSTB instanceof FolderSTB)
			childBuilders.addElement(childSTB);
		else {
			throw new SyntaxTreeBuilderException(
				"Wrong child node: " + childSTB.getClass().getName());
		}
	}

	/** Gets the group schema whose root is the given <code>nameOfGroup</code> argument. */

	public GroupSchema createSchema(String nameOfGroup) {
		// Names must match the setValue and getValue keys. Only markedAsNew has a default (false).
		GroupSchema mainGroupSchema = new GroupSchema(nameOfGroup);

		// Label entry

		FieldSchema fieldSchema = new FieldSchema("label", null, false, FieldSchema.TYPE_STRING);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// Description entry

		fieldSchema =
			new FieldSchema("description", null, false, FieldSchema.TYPE_STRING);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// Marked as new entry

		fieldSchema =
			new FieldSchema("markedAsNew", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// Marked as new timestamp entry

		fieldSchema =
			new FieldSchema("markedAsNewTimeStamp", null, false, FieldSchema.TYPE_DATE);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// modificationDate entry

		fieldSchema =
			new FieldSchema("modificationDate", null, false, FieldSchema.TYPE_DATE);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// lastVisit timestamp entry

		fieldSchema = new FieldSchema("lastVisit", null, false, FieldSchema.TYPE_DATE);
		mainGroupSchema.addFieldSchema(fieldSchema);
		return mainGroupSchema;
	}

	/** Gets the Folder object associated with this syntax tree builder. */

	public Object getObject() throws SyntaxTreeBuilderException {
		SubGraph env = (SubGraph) this.env;
		// A null environment is only logged, and the folder and children still receive it.
		if (env == null)
			Log.error("No environment was set");

		if (folder == null)
			createFolder(env);

		// Each child gets this builder's environment before getObject, so the whole nested
		// hierarchy shares one SubGraph. Each child's object is cast to Node, which holds for
		// Folder and BookMark results.
		int childCount = childBuilders.size();
		for (int i = 0; i < childCount; i++) {
			final SyntaxTreeBuilder aChild = (SyntaxTreeBuilder) childBuilders.elementAt(i);
			aChild.setEnvironment(this.env);
			folder.addSuccessor((Node) aChild.getObject());
		}
		return folder;
	}

	/** Inits the folder object associated with this syntax tree builder. */

	public void initFolder(Folder aFolder) {
		// A null value leaves that property of the folder untouched. A value of another type fails
		// at the cast.
		String label = (String) getValue("label");
		String description = (String) getValue("description");
		Boolean markedAsNew = (Boolean) getValue("markedAsNew");
		LightDate markedAsNewTimeStamp = (LightDate) getValue("markedAsNewTimeStamp");
		LightDate modificationDate = (LightDate) getValue("modificationDate");
		LightDate lastVisit = (LightDate) getValue("lastVisit");

		if (label != null)
			aFolder.stbSetLabel(label);
		if (description != null)
			aFolder.stbSetDescription(description);
		if (markedAsNew != null)
			aFolder.stbSetMarkedAsNew(markedAsNew);
		if (markedAsNewTimeStamp != null)
			aFolder.stbSetMarkedAsNewTimeStamp(markedAsNewTimeStamp.getDate());
		if (modificationDate != null)
			aFolder.stbSetModificationDate(modificationDate.getDate());
		if (lastVisit != null)
			aFolder.stbSetLastVisit(lastVisit.getDate());
	}

	/** Creates the folder object associated with this syntax tree builder. */

	protected void createFolder(SubGraph env) {
		// RootFolderSTB overrides this method to create a RootFolder and then runs the same
		// initFolder.
		folder = new Folder(env);
		initFolder(folder);
	}

}
