package dorvaza.config;

import dorvaza.config.GUI.ConfigEditorInterface;

import java.beans.PropertyVetoException;
import java.util.Vector;

/**
 * Configuration description and storage (service interface).
 */
public interface Config {

	/**
	 * Get config identifier.
	 */
	public String getName();

	/**
	 * Set config identifier.
	 */
	public void setName(String name);

	/**
	 * Get config ID.
	 */
	public int getId();

	/**
	 * Set config ID.
	 */
	public void setId(int id);

	/**
	 * Get config label.
	 */
	public String getLabel();

	/**
	 * Set config label.
	 */
	public void setLabel(String label);

	/**
	 * Apply a group that has same values as defined for a group in this node.
	 */
	public void apply(Group group)
						   throws PropertyVetoException;

	/**
	 * Called to init the config object.
	 */
	public void init(Object object);

	/**
	 * Called to refresh the config.
	 */
	public void refresh();

	/**
	 * Get parent node.
	 */
	public Config getParent();

	/**
	 * Set parent node.
	 */
	public void setParent(Config cfg);

	/**
	 * Get full prefix for all fields/groups(sub-configs) in this config.
	 */
	public String getPrefix();

	/**
	 * Get child groups. The groups should not include child configs.
	 */
	public Vector getGroups();

	/**
	 * Get a group by its name.
	 * 
	 * @param name of the required group
	 */
	public Group getGroup(String name);

	/**
	 * Add a node group.
	 */
	public void addGroup(Group group);

	/**
	 * Get child nodes.
	 */
	public Vector getChilds();

	/**
	 * Get number of subconfigs.
	 */
	public int getChildsCount();

	/**
	 * Check if this node is visible as a leaf.
	 */
	public boolean isVisibleLeaf();

	/**
	 * Get child node.
	 */
	public Config getChild(int index);

	/**
	 * Get child node.
	 */
	public Config getChild(String fullName);

	/**
	 * @return child index in childs list or -1 if no such child exists
	 */
	public int getChildIndex(String name);

	/**
	 * Get a Vector of class names which instances are supported as this node 
	 * child. May be null.
	 */
	public Vector getSupportedChilds();

	/**
	 * Get localized Vector of class names which instances are supported 
	 * as this node child. May be null.
	 */
	public Vector getLocalizedSupportedChilds();

	/**
	 * Get actions supported for childs (reset, add ...). May be null.
	 */
	public Vector getActions();

	/**
	 * Execute an action supported for childs (reset, add ...). To be 
	 * overwriten on demand.
	 */
	public void executeAction(int id);

	/**
	 * Create a new child. May return null if no children are supported.
	 */
	public Config getNewChild(int defaultCfgIndex);

	/**
	 * Add child node.
	 */
	public void addChild(Config child);

	/**
	 * @return true if child at position <code>index</code> may be removed
	 * from its parent, or false in otherwise
	 */
	public boolean isRemoveableChild(int index);

	/**
	 * Remove child node.
	 */
	public void removeChild(int index);

	/**
	 * Get GUI associated to this node.
	 */
	public ConfigEditorInterface getEditor();

	/**
	 * Get a generic name of an editor (editor class name) for this node.
	 */
	public String getEditorClassName();

	/**
	 * Set GUI associated to this node.
	 */
	public void setEditor(ConfigEditorInterface editor);

	/**
	 * Get descriptor for this node.
	 */
	public ConfigDescriptor getDescriptor();

	/**
	 * Set descriptor associated to this node.
	 */
	public void setDescriptor(ConfigDescriptor descriptor);

	/**
	 * Save the data from groups in <code>this</code> config & in subconfigs
	 * to a persistent source. Argument is an optional hint that is set using 
	 * the <code>init()</code> method if this parameter is not supplied by save 
	 * operation itself.
	 */
	public void save(Object hint);

	/**
	 * Save groups & subconfigs data to the persistent source of 
	 * <code>storage</code>.
	 */
	public void saveTo(Storage storage);

	/**
	 * Load the data for childs of the node <code>this</code> config from the 
	 * persistant source. Child configs must be most of them already pre-created, 
	 * so just their state has to be synchronized. Reference to nodes are 
	 * preserved.
	 */
	public void loadFrom(Storage storage);

	/**
	 * Get image representing this node configuration.
	 */
	public byte[] getIconData();

}
