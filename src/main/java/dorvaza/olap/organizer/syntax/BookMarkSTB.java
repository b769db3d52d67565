/*
 * Converts a BookMark to and from builder form. Built from a bookmark, the constructor copies its
 * scalar properties into named values and queues its ObjectInfo and Reminder, which getNextChild
 * hands out one at a time as GroupSTB and ReminderSTB builders. Built empty, the builder is filled
 * with values named as in createSchema and with child builders through addChild. getObject then
 * creates the BookMark in the SubGraph environment if needed and attaches the info and reminder
 * produced by those children.
 */
package dorvaza.olap.organizer.syntax;

import com.dorvaza.syntax.SyntaxTreeBuilder;
import com.dorvaza.syntax.SyntaxTreeBuilderException;

import dorvaza.config.FieldSchema;
import dorvaza.config.GroupSchema;
import dorvaza.graph.SubGraph;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.olap.organizer.BookMark;
import dorvaza.olap.organizer.Reminder;
import dorvaza.olap.syntax.GroupSTB;
import dorvaza.olap.syntax.SimpleGroupSTBAdapter;
import dorvaza.util.date.LightDate;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.util.Date;
import java.util.Vector;

/** This class constructs bookmarks into syntax trees. */
public class BookMarkSTB extends SimpleGroupSTBAdapter {

	/**
	 * Null when built with the no-argument constructor, so getObject creates it. A bookmark given
	 * to the constructor is returned as is, without initBookMark being applied.
	 */
	private BookMark bookMark;
	/**
	 * Holds builders received through addChild (only GroupSTB or ReminderSTB). The children vector
	 * holds source objects for getNextChild instead.
	 */
	private Vector childBuilders = new Vector();

	/** Constructs a BookMarkSTB with the given <code>inputBookMark</code> object. */

	public BookMarkSTB(BookMark inputBookMark) {
		this();
		bookMark = inputBookMark;

		String label = inputBookMark.getLabel();
		String description = inputBookMark.getDescription();
		String owner = inputBookMark.getOwner();
		boolean changeFresh = inputBookMark.getChangeFresh();
		Date changeFreshTimeStamp = inputBookMark.getChangeFreshTimeStamp();
		Date lastVisit = inputBookMark.getLastVisitDate();

		// Absent strings and dates are skipped, while changeFresh is a primitive and is always
		// written. A vetoed value is silently left unset.
		try {
			if (label != null)
				setValue("label", label);
			if (description != null)
				setValue("description", description);
			if (owner != null)
				setValue("owner", owner);
			setValue("changeFresh", new Boolean(changeFresh));
			if (changeFreshTimeStamp != null)
				setValue("changeFreshTimeStamp", new LightDate(changeFreshTimeStamp));
			if (lastVisit != null)
				setValue("lastVisit", new LightDate(lastVisit));
		} catch (PropertyVetoException e) {
		}

		ObjectInfo bookMarkInfo = inputBookMark.getObjectInfo();
		Reminder bookMarkReminder = inputBookMark.getReminder();
		// The order is info first, then reminder, and getNextChild returns them in that order. A
		// null info or reminder is still queued and makes getNextChild return null at that
		// position.
		children = new Vector();
		children.addElement(bookMarkInfo);
		children.addElement(bookMarkReminder);

		currentIndex = 0;
	}

	/** Constructs a BookMarkSTB. */

	public BookMarkSTB() {
		super("BookMarkSTB");
	}

	/** Gets the next children. */

	public SyntaxTreeBuilder getNextChild() {
		// A builder made with the no-argument constructor has no children to traverse.
		if (children == null)
			return null;
		if (currentIndex == children.size())
			return null;

		// The post-increment advances the cursor even when the element matches neither type.
		Object aChild = children.elementAt(currentIndex++);
		if (aChild instanceof ObjectInfo)
			return (new GroupSTB((ObjectInfo) aChild));
		else if (aChild instanceof Reminder)
			return (new ReminderSTB((Reminder) aChild));
		else
			return null;
	}

	/** Adds the tree generated from a source construction as a child of this construction. */

	public void addChild(SyntaxTreeBuilder childSTB) throws SyntaxTreeBuilderException {
		// Only the two child kinds produced by getNextChild are accepted. Anything else fails with
		// its class name, and duplicates are kept and applied in order by getObject.
		if (childSTB instanceof GroupSTB)
			childBuilders.addElement(childSTB);
		else if (childSTB instanceof ReminderSTB)
			childBuilders.addElement(childSTB);
		else {
			throw new SyntaxTreeBuilderException(
				"Wrong child node: " + childSTB.getClass().getName());
		}
	}

	/** Gets the complete configuration-file schema whose root is the nameOfGroup argument. */

	public GroupSchema createSchema(String nameOfGroup) {
		// These field names must match the keys used by the constructor's setValue calls and by
		// initBookMark. Only changeFresh has a default (false).
		GroupSchema mainGroupSchema = new GroupSchema(nameOfGroup);

		// Label entry

		FieldSchema fieldSchema = new FieldSchema("label", null, false, FieldSchema.TYPE_STRING);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// Description entry

		fieldSchema =
			new FieldSchema("description", null, false, FieldSchema.TYPE_STRING);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// Owner entry

		fieldSchema = new FieldSchema("owner", null, false, FieldSchema.TYPE_STRING);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// changefresh entry

		fieldSchema =
			new FieldSchema("changeFresh", new Boolean(false), false, FieldSchema.TYPE_BOOLEAN);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// changeFreshTimeStamp

		fieldSchema =
			new FieldSchema("changeFreshTimeStamp", null, false, FieldSchema.TYPE_DATE);
		mainGroupSchema.addFieldSchema(fieldSchema);

		// lastVisit timestamp entry

		fieldSchema = new FieldSchema("lastVisit", null, false, FieldSchema.TYPE_DATE);
		mainGroupSchema.addFieldSchema(fieldSchema);
		return mainGroupSchema;
	}

	/** Returns the BookMark object associated with this syntax tree builder. */

	public Object getObject() throws SyntaxTreeBuilderException {
		SubGraph env = (SubGraph) this.env;
		// A missing environment is only logged, so execution continues with a null SubGraph.
		if (env == null)
			Log.error("No environment was set");

		// Values are applied only to a newly created bookmark.
		if (bookMark == null)
			createBookMark(env);

		int childCount = childBuilders.size();
		// Children are applied in the order addChild received them. Unlike FolderSTB, no
		// setEnvironment is called on them first.
		for (int i = 0; i < childCount; i++) {
			final SyntaxTreeBuilder aChild = (SyntaxTreeBuilder) childBuilders.elementAt(i);
			if (aChild instanceof GroupSTB) {
				ObjectInfo bookMarkInfo = (ObjectInfo) aChild.getObject();
				bookMark.stbSetInfo(bookMarkInfo);
			} else if (aChild instanceof ReminderSTB) {
				Reminder r = (Reminder) aChild.getObject();
				bookMark.stbSetReminder(r);
			}
		}
		return bookMark;
	}

	/** Initializes the BookMark object associated with this syntax tree builder. */

	public void initBookMark(BookMark aBookMark) {
		// The casts rely on the schema types. A null result means the value was absent and leaves
		// that property of the bookmark untouched.
		String label = (String) getValue("label");
		String description = (String) getValue("description");
		String owner = (String) getValue("owner");
		Boolean changeFresh = (Boolean) getValue("changeFresh");
		LightDate changeFreshTimeStamp = (LightDate) getValue("changeFreshTimeStamp");
		LightDate lastVisit = (LightDate) getValue("lastVisit");

		if (label != null)
			aBookMark.stbSetLabel(label);
		if (description != null)
			aBookMark.stbSetDescription(description);
		if (owner != null)
			aBookMark.stbSetOwner(owner);
		if (changeFresh != null)
			aBookMark.stbSetChangeFresh(changeFresh);
		if (changeFreshTimeStamp != null)
			aBookMark.stbSetChangeFreshTimeStamp(changeFreshTimeStamp.getDate());
		if (lastVisit != null)
			aBookMark.stbSetLastVisit(lastVisit.getDate());
	}

	/** Creates the BookMark object associated with this syntax tree builder. */

	private void createBookMark(SubGraph env) {
		bookMark = new BookMark(env);
		initBookMark(bookMark);
	}

}
