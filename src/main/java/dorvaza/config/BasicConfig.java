package dorvaza.config;

import dorvaza.config.GUI.ConfigDefaultEditor;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringWriter;
import java.util.Vector;

/**
 * Basic configuration description and storage.
 */
public abstract class BasicConfig implements Config, Serializable {

	/**
	 * Fixed serial version, so instances stay readable across recompiles as long as the field
	 * layout is compatible.
	 */
	static final long serialVersionUID = 1L;
	
	/**
	 * Subconfig groups.
	 */
	protected Vector groups;

	/**
	 * Subconfigs.
	 */
	protected Vector childs;

	/**
	 * Extended config.
	 */
	protected Config extended = null;

	/**
	 * Parent config.
	 */
	protected Config parent;

	/**
	 * Config name.
	 */
	protected String name;
	
	/**
	 * Config label.
	 */
	protected String label;
	
	/**
	 * Arguments for the save operation, if needed.
	 */
	protected Object arguments;

	/**
	 * User interface.
	 */
	protected transient ConfigEditorInterface editor = null;

	/**
	 * True if the method <code>setEditor</code> was called.
	 */
	protected boolean setEditorWasCalled;

	/**
	 * Childs group.
	 */
	protected Group childsGroup;

	/**
	 * Config ID
	 */
	protected int id;
	
	/**
	 * I18N support.
	 */
	public static I18N resource = new I18N("dorvaza.config.msg.Config");

	/**
	 * Class for indexed field with subconfig names.
	 */
	static class ChildsGroup extends BasicGroup {

		/**
		 * Fixed serial version, kept separate from the enclosing class.
		 */
		static final long serialVersionUID = 1L;

		/**
		 * Names of the subconfigs as last recorded; null until a non-empty array is set.
		 */
		protected String[] childs = null;

		public ChildsGroup() {
			// Named "Childs", so it is read and written under the config prefix like any other
			// group.
			super("Childs");
		}

		/**
		 * A single field "name" that holds the child names, one per index.
		 */
		public GroupSchema createSchema(String label) {
			GroupSchema g = new GroupSchema(label);
			g.addFieldSchema(new FieldSchema("name", false, null, FieldSchema.TYPE_STRING));
			return g;
		}

		public void setIndexedValue(String label, Object[] value) {
			// Any field other than "name" is ignored.
			if (!label.equals("name"))
				return;
			int i = (value == null) ? 0 : value.length;
			// A null or empty array clears the previous names.
			if (i == 0) {
				childs = null;
				return;
			}
			// Copied element by element, so a later change to the caller's array does not alter
			// the stored names.
			childs = new String[i];
			for (--i; i >= 0; --i)
				childs[i] = (String)value[i];
		}

		public int getIndexedValueCount(String label) {
			return !label.equals("name") ? 0 : ((childs == null) ? 0 : childs.length);
		}

		public Object getValue(String label, int i) {
			// Throws if no names are stored or the index is out of range.
			return !label.equals("name") ? null : childs[i];
		}

		public Object[] getIndexedValue(String label) {
			// Returns the internal array itself, so a caller that writes into it changes the
			// stored names.
			return !label.equals("name") ? null : childs;
		}

	}

	/**
	 * Create config.
	 *
	 * @param name the name of this config
	 */
	public BasicConfig(String name) {
		this(name, null);
	}

	/**
	 * Create config.
	 *
	 * @param name the name of this config
	 */
	public BasicConfig(String name, Config extended) {
		
		// Vector.clone is shallow: this config starts with the same Group and child objects as the
		// extended one, but adding or removing elements does not affect it.
		if (extended != null) {
			this.groups = (Vector)extended.getGroups().clone();
			this.childs = (Vector)extended.getChilds().clone();
		} else {
			groups = new Vector();
			childs = new Vector();
		}
		
		// Created per config, so the recorded child names are never shared with the extended
		// config.
		childsGroup = new ChildsGroup();
		this.extended = extended;
		this.name = name;
		setEditorWasCalled = false;
	}

	/**
	 * @see dorvaza.config.Config#getName()
	 */
	public String getName() {
		return name;
	}

	/**
	 * @see dorvaza.config.Config#setName(String)
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * @see dorvaza.config.Config#getLabel()
	 */
	public String getLabel() {
		// Falls back to the name when no label is set.
		return label != null ? label : getName();
	}

	/**
	 * @see dorvaza.config.Config#setLabel(String)
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	/**
	 * @see dorvaza.config.Config#getId()
	 */
	public int getId() {
		return id;
	}

	/**
	 * @see dorvaza.config.Config#setId(int)
	 */
	public void setId(int id) {
		this.id = id;
	}

	/**
	 * @see dorvaza.config.Config#apply(Group)
	 */
	public void apply(Group grp) throws PropertyVetoException {
		int cnt = groups.size();
		for (int i = 0; i < cnt; ++i) {
			Group g = (Group)groups.elementAt(i);
			// Only the first local group with a matching name receives the values, and groups of
			// the extended config are not searched.
			if (g.getName().equals(grp.getName())) {
				g.apply(grp);
				break;
			}
		}
	}

	/**
	 * @see dorvaza.config.Config#init(Object)
	 */
	public void init(Object arguments) {
		this.arguments = arguments;
	}

	/**
	 * @see dorvaza.config.Config#refresh()
	 */
	public void refresh() {
		for (int i = 0, e = childs.size(); i < e; ++i)
			((Config)childs.elementAt(i)).refresh();
	}

	/**
	 * @see dorvaza.config.Config#getParent()
	 */
	public Config getParent() {
		return parent;
	}

	/**
	 * @see dorvaza.config.Config#setParent(Config)
	 */
	public void setParent(Config parent) {
		this.parent = parent;
	}

	/**
	 * @see dorvaza.config.Config#getGroups()
	 */
	public Vector getGroups() {
		return groups;
	}

	/**
	 * @see dorvaza.config.Config#getGroup(String)
	 */
	public Group getGroup(String name) {
		// Searched from the end, so a group added later wins over an earlier one with the same
		// name.
		for (int i = groups.size() - 1; i >= 0; --i) {
			Group g = (Group)groups.elementAt(i);
			if (name.equals(g.getName()))
				return g;
		}
		// Only groups not found locally are taken from the extended config.
		return extended == null ? null : extended.getGroup(name);
	}

	/**
	 * @see dorvaza.config.Config#getPrefix()
	 *
	 */
	public String getPrefix() {
		// Builds a dotted path from the root, e.g. "root" > "net" > "proxy" gives
		// "root.net.proxy".
		String n = getName();
		if (parent != null) {
			String p = parent.getPrefix();
			// A parent whose prefix is null adds no leading segment or dot.
			n = (p == null ? "" : (p + ".")) + n;
		}
		return n;
	}

	/**
	 * Add an group.
	 */
	public void addGroup(Group group) {
		groups.addElement(group);
	}

	/**
	 * @see dorvaza.config.Config#getChilds()
	 */
	public Vector getChilds() {
		return childs;
	}

	/**
	 * @see dorvaza.config.Config#getChildsCount()
	 */
	public int getChildsCount() {
		return childs.size();
	}

	/**
	 * @see dorvaza.config.Config#isVisibleLeaf()
	 */
	public boolean isVisibleLeaf() {
		return false;
	}

	/**
	 * @see dorvaza.config.Config#getChild(int)
	 */
	public Config getChild(int i) {
		return (Config)childs.elementAt(i);
	}

	/**
	 * @see dorvaza.config.Config#getChild(String)
	 */
	public Config getChild(String name) {

		// Walks a dotted path one level per segment, e.g. "a.b" finds child "a", then its child
		// "b". Returns null as soon as a segment has no match.
		Config cfg = this;
		String key;
		for (int pos = 0; (key = segmentAt(name, pos)) != null;) {
			lp:
			for (int i = cfg.getChildsCount() - 1;;) {
				if (i < 0)
					return null;
				// Searched from the end, so among children with the same name the last one added
				// is chosen.
				if (key.equals(cfg.getChild(i).getName())) {
					cfg = cfg.getChild(i);
					break lp;
				}
				--i;
			}
			// Skips the segment and its dot. For "a.b" (length 3) pos goes 0, 2, 4, and 4 > 3 ends
			// the walk. A trailing dot yields an empty segment, which must match a child with an
			// empty name.
			pos += key.length() + 1;
		}
		return cfg;
	}

	/**
	 * @see dorvaza.config.Config#getSupportedChilds()
	 */
	public Vector getSupportedChilds() {
		return new Vector();
	}

	/**
	 * @see dorvaza.config.Config#getLocalizedSupportedChilds()
	 */
	public Vector getLocalizedSupportedChilds() {
		return getSupportedChilds();
	}

	/**
	 * @see dorvaza.config.Config#getActions()
	 */
	public Vector getActions() {
		return null;
	}

	/**
	 * @see dorvaza.config.Config#executeAction(int)
	 */
	public void executeAction(int action) {
	}

	/**
	 * @see dorvaza.config.Config#getChildIndex(String)
	 */
	public int getChildIndex(String name) {
		for (int i = 0, e = childs.size(); i < e; ++i)
			if (name.equals(((Config)childs.elementAt(i)).getName()))
				return i;
		return -1;
	}

	/**
	 * @see dorvaza.config.Config#getNewChild(int)
	 */
	public Config getNewChild(int i) {
		return null;
	}

	/**
	 * @see dorvaza.config.Config#addChild(Config)
	 */
	public void addChild(Config config) {
		childs.addElement(config);
		// Setting the parent makes getPrefix of the child include this config's path.
		config.setParent(this);
	}

	/**
	 * @see dorvaza.config.Config#isRemoveableChild(int)
	 */
	public boolean isRemoveableChild(int i) {
		return true;
	}

	/**
	 * Remove all child nodes.
	 */
	public void removeAllChild() {
		childs.removeAllElements();
	}

	/**
	 * @see dorvaza.config.Config#removeChild(int)
	 */
	public void removeChild(int i) {
		// A child that is not removable is silently kept.
		if (isRemoveableChild(i))
			childs.removeElementAt(i);
	}

	/**
	 * @see dorvaza.config.Config#getEditor()
	 */
	public ConfigEditorInterface getEditor() {
		// A default editor is created only while setEditor has never been called, so
		// setEditor(null) keeps the config without an editor.
		if (!setEditorWasCalled && editor == null)
			editor = new ConfigDefaultEditor(this);
		return editor;
	}

	/**
	 * @see dorvaza.config.Config#getEditorClassName()
	 */
	public String getEditorClassName() {
		return "dorvaza.config.GUI.ConfigDefaultEditor";
	}

	/**
	 * @see dorvaza.config.Config#setEditor(ConfigEditorInterface)
	 */
	public void setEditor(ConfigEditorInterface editor) {
		// The flag is set even when editor is null, which disables the lazy default.
		setEditorWasCalled = true;
		this.editor = editor;
	}

	/**
	 * @see dorvaza.config.Config#getDescriptor()
	 */
	public ConfigDescriptor getDescriptor() {
		return null;
	}

	/**
	 * @see dorvaza.config.Config#setDescriptor(ConfigDescriptor)
	 */
	public void setDescriptor(ConfigDescriptor descriptor) {
	}

	/**
	 * @see dorvaza.config.Config#save(Object)
	 */
	public void save(Object arguments) {
		DPT.abnormal(getClass() + ": save operation not implemented.");
	}

	/**
	 * @see dorvaza.config.Config#saveTo(Storage)
	 */
	public void saveTo(Storage storage) {

		if (storage == null) {
			Log.trace("Config: No storage provided");
			return;
		}

		// Snapshot of childs
		int cnt = childs.size();
		// The child names are recorded in childsGroup before the groups are written, so the stored
		// list matches the current children.
		String[] cn = new String[cnt];
		for (int i = 0; i < cnt; ++i)
			cn[i] = ((Config)childs.elementAt(i)).getName();
		try {
			childsGroup.setIndexedValue("name", (Object[])cn);
		} catch (PropertyVetoException e) {
			// Ignore
		}

		// This config's groups come before the children, and each child then writes under its own
		// longer prefix.
		writeGroupsTo(storage);
		saveChildsTo(storage);
	}

	/**
	 * @see dorvaza.config.Config#loadFrom(Storage)
	 */
	public void loadFrom(Storage storage) {

		if (storage == null) {
			Log.trace("Config: No storage provided");
			return;
		}

		// Groups must be read first: childsGroup only holds the stored child names after this
		// step.
		loadGroupsFrom(storage);
		String[] cn = new GroupManager(childsGroup).getIndexedStrValue("name");
		if (cn != null) {
			Config ch;
			for (int i = 0; i < cn.length; ++i) {
				// Only names without an existing child get a new one. getNewChild(0) may return
				// null when children are not supported, and the name is then skipped.
				if (getChildIndex(cn[i]) == -1) {
					ch = getNewChild(0);
					if (ch != null)
						ch.setName(cn[i]);
				}
			}
		}
		// Runs last, so children created above also get their data.
		loadChildsFrom(storage);
	}

	/**
	 * Save config data.
	 */
	public void save() {
		save(arguments);
	}

	/**
	 * Textual representation for this object (mostly for development).
	 */
	public String toString() {

		StringWriter sw = new StringWriter();
		PrintWriter pw = new PrintWriter(sw, true);
		GroupManager gm = new GroupManager();

		try {
			pw.println("Config: " + getName());

			// Display groups
			pw.println("Groups:");
			int ngc = groups.size();
			// Writes the groups in the order they were added, each indented one level.
			for (int i = 0; i < ngc; ++i) {
				Group g = (Group)groups.elementAt(i);
				pw.println("\tGroup: " + g.getName());
				gm.setGroup(g);
				gm.writeTo(pw, 1);
			}
			pw.println();

			// Display childs
			int cc = childs.size();
			for (int i = 0; i < cc; ++i)
				pw.println(childs.elementAt(i).toString());

		} catch (IOException e) {
			// IO exceptions are simply ignored
		} finally {
			pw.flush();
			pw.close();
		}

		return sw.toString();
	}

	/**
	 * @see dorvaza.config.Config#getIconData()
	 */
	public byte[] getIconData() {
		// Resolved against BasicConfig, not the subclass, so every config gets the same default
		// image.
		return getByteArray(BasicConfig.class.getResourceAsStream("images/default.gif"));
	}

	/**
	 * Get resource data for some kind of icon, image, etc. The class is derived
	 * from the calling instance.
	 */
	protected byte[] getResourceData(String name) {
		// Resolved relative to the runtime subclass's package.
		return getByteArray(getClass().getResourceAsStream(name));
	}

	/**
	 * Get resource data for some kind of icon, image, etc.
	 */
	protected byte[] getByteArray(InputStream is) {

		if (is == null)
			return null;

		try {
			BufferedInputStream in = new BufferedInputStream(is);
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[2048];
			int length = in.read(buf);
			// An empty resource gives null, not an empty array.
			if (length <= 0)
				return null;
			do {
				out.write(buf, 0, length);
			} while ((length = in.read(buf)) > 0);
			return out.toByteArray();
		} catch (IOException e) {
			// The resource could not be read so no data is returned.
		}

		return null;
	}

	/**
	 * Load groups data from the persistant source.
	 *
	 * @param storage from which to load data
	 */
	protected void loadGroupsFrom(Storage storage) {

		if (storage == null) {
			Log.trace("Config: No storage provided");
			return;
		}

		// Groups are read in reverse order, and childsGroup comes after them.
		for (int i = groups.size() - 1; i >= 0; --i)
			storage.read(getPrefix(), (Group)groups.elementAt(i));
		storage.read(getPrefix(), childsGroup);
	}

	/**
	 * Save groups data to the persistant source.
	 *
	 * @param storage for which to save data
	 */
	protected void writeGroupsTo(Storage storage) {
		for (int i = groups.size() - 1; i >= 0; --i)
			storage.write(getPrefix(), (Group)groups.elementAt(i));
		storage.write(getPrefix(), childsGroup);
	}

	/**
	 * Save each child.
	 *
	 * @param storage to save each child to
	 */
	protected void saveChildsTo(Storage storage) {
		for (int i = childs.size() - 1; i >= 0; --i)
			((Config)childs.elementAt(i)).saveTo(storage);
	}

	/**
	 * Load each child.
	 *
	 * @param storage from which to load childs
	 */
	protected void loadChildsFrom(Storage storage) {
		for (int i = childs.size() - 1; i >= 0; --i)
			((Config)childs.elementAt(i)).loadFrom(storage);
	}

	/**
	 * Returns default name of a new subconfig in current scope.
	 *
	 * @return default name for a new subconfig 
	 */
	protected String getNewChildDefaultName() {
		String defName = resource.getString("newConfig");
		String seachName = defName;
		int n = 0;
		int i = childs.size() - 1;
		while (i >= 0) {
			if (seachName.equals(((Config)childs.elementAt(i)).getName())) {
				// After each collision the count goes up and the scan restarts. If "New" and
				// "New[1]" are taken, the result is "New[2]".
				seachName = defName + "[" + (new Integer(++n)).toString() + "]";
				i = childs.size() - 1;
			} else {
				--i;
			}
		}
		return seachName;
	}

	/**
	 * Read the object from Stream.
	 */
	private void readObject(ObjectInputStream in)
							throws IOException, ClassNotFoundException {
		in.defaultReadObject();
	}

	/**
	 * @return the segment of the string <code>s</code> that begins at offset 
	 * <code>from</code> and ends before the first occurence 
	 * of the character '.', or <code>null</code> if <code>from</code> is greater 
	 * than the length of the <code>s</code>.
	 */
	private static String segmentAt(String s, int from) {
		// A start equal to the length still yields an empty segment; only a start beyond it ends
		// the walk.
		if (from <= s.length()) {
			int next = s.indexOf(".", from);
			return next == -1 ? s.substring(from)
							  : s.substring(from, next);
		}
		return null;
	}

}
