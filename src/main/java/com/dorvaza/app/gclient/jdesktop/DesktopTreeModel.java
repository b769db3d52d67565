/*
 * Builds and queries a Swing tree that mirrors a desktop. A root is labelled with a title,
 * container group nodes sit under it, container nodes under each group, and application nodes
 * under containers or directly under the root. Each non-root node holds a small wrapper whose
 * equals also accepts the wrapped domain object by identity, so the find methods can locate a node
 * from a group, container or application. The depth chosen at construction limits how many levels
 * loadTreeModel fills. A nested renderer draws nodes with their domain icons and description
 * tooltips.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GViewModel;

import dorvaza.util.swing.GUIUtilities;

import java.awt.Component;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeCellRenderer;
import javax.swing.tree.TreeNode;

/**
 *  A {@link DefaultTreeModel} representing the desktop with its container
 *  groups, containers and applications.
 */
public class DesktopTreeModel extends DefaultTreeModel {

    /** Only includes the root node */
    public static final int ROOT_ONLY_DEPTH = 0;

    /** Includes the container groups */
    public static final int CONTAINER_GROUP_DEPTH = 1;

    /** Includes the containers within each container group */
    public static final int CONTAINER_DEPTH = 2;

    /** Includes the applications within each container and under the root */
    public static final int APPLICATION_DEPTH = 3;

    /** The default icon for the root node. */
    public static final ImageIcon DESKTOP_ICON = GUIUtilities.getImageIcon(DesktopTreeModel.resourceClass == null ? DesktopTreeModel.resourceClass = classForName("com.dorvaza.app.gclient.jdesktop.DesktopTreeModel") : DesktopTreeModel.resourceClass, "images/jdesktop.gif");

    /** The default icon for the container groups. */
    public static final ImageIcon DESKTOP_GROUP_ICON = GUIUtilities.getImageIcon(DesktopTreeModel.resourceClass == null ? DesktopTreeModel.resourceClass = classForName("com.dorvaza.app.gclient.jdesktop.DesktopTreeModel") : DesktopTreeModel.resourceClass, "images/group.gif");

    /** The default icon for the container and application nodes. */
    public static final ImageIcon DESKTOP_LEAF_ICON = GUIUtilities.getImageIcon(DesktopTreeModel.resourceClass == null ? DesktopTreeModel.resourceClass = classForName("com.dorvaza.app.gclient.jdesktop.DesktopTreeModel") : DesktopTreeModel.resourceClass, "images/leaf.gif");

    /**
     * How many levels below the root loadTreeModel fills, one of the *_DEPTH constants; later
     * insertNodeInto calls do not check it.
     */
    protected int depth;

    public DesktopTreeModel(String title) {
        // The default depth is APPLICATION_DEPTH, so the full tree is built.
        this(title, APPLICATION_DEPTH);
    }

    /**
     * The true flag makes the model decide leaves by getAllowsChildren. An empty group or
     * container then still shows as a folder, while application nodes show as leaves.
     */
    public DesktopTreeModel(String title, int depth) {
        //create the root node.
        super(createMutableTreeNode(title), true);
        this.depth = depth;
    }

    /** Return the depth of the model */
    public int getDepth() {
        return depth;
    }

    /**
     * The root holds the plain title string, so getContainerGroup, getContainer and getApplication
     * all return null for it.
     */
    public static TreeNode createMutableTreeNode(String title) {
        return new DefaultMutableTreeNode(title, true);
    }

    /**
     * Returns null for anything that is not a DefaultMutableTreeNode holding a
     * ContainerGroupObject, which lets isContainerGroupNode rely on a null check.
     */
    public ContainerGroup getContainerGroup(Object node) {
        if (!(node instanceof DefaultMutableTreeNode)) {
            return null;
        }

        Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

        if (!(userObject instanceof ContainerGroupObject)) {
            return null;
        }

        return ((ContainerGroupObject)userObject).cGroup;
    }

    /**
     *  Factory method for DefaultMutableTreeNode using containerGroupObject
     *  as user data
     */
    public static DefaultMutableTreeNode createMutableTreeNode(ContainerGroup
        group) {
        return new DefaultMutableTreeNode(new ContainerGroupObject(group), true);
    }

    /**
     * Same pattern as getContainerGroup, for nodes holding a ContainerObject.
     */
    public Container getContainer(Object node) {
        if (!(node instanceof DefaultMutableTreeNode)) {
            return null;
        }

        Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

        if (!(userObject instanceof ContainerObject)) {
            return null;
        }

        return ((ContainerObject)userObject).container;
    }

    public static DefaultMutableTreeNode createMutableTreeNode(Container container) {
        return new DefaultMutableTreeNode(new ContainerObject(container), true);
    }

    /**
     * Same pattern as getContainerGroup, for nodes holding an ApplicationObject.
     */
    public Application getApplication(Object node) {
        if (!(node instanceof DefaultMutableTreeNode)) {
            return null;
        }

        Object userObject = ((DefaultMutableTreeNode)node).getUserObject();

        if (!(userObject instanceof ApplicationObject)) {
            return null;
        }

        return ((ApplicationObject)userObject).application;
    }

    public static DefaultMutableTreeNode createMutableTreeNode(Application application) {
        // Application nodes do not allow children, so they render as leaves and the search methods
        // stop at them.
        return new DefaultMutableTreeNode(new ApplicationObject(application), false);
    }

    public boolean isRootNode(Object node) {
        return getRoot() == node;
    }

    public boolean isContainerGroupNode(Object node) {
        return getContainerGroup(node) != null;
    }

    public boolean isContainerNode(Object node) {
        return getContainer(node) != null;
    }

    public boolean isApplicationNode(Object node) {
        return getApplication(node) != null;
    }

    /**
     * Inserts groups at indices counting from 0, then root-level applications after them. For
     * example, with three groups and two unassigned applications, the groups take indices 0 to 2,
     * the loop leaves appIndex at 3, and the applications go to 3 and 4.
     */
    public static void loadTreeModel(DesktopTreeModel treeModel, JProgramModel programModel) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel
            .getRoot();

        Vector appVector = programModel.getApplications();

        // Depth 0 leaves only the root, depth 1 adds groups and depth 2 adds containers. Only
        // depth 3 adds any applications, including the root-level ones.
        if (treeModel.getDepth() < CONTAINER_GROUP_DEPTH) {
            return;
        }

        List cgs = programModel.getContainerGroups();

        int appIndex = 0;

        for (appIndex = 0; appIndex < cgs.size(); appIndex++) {
            ContainerGroup cg = (ContainerGroup)cgs.get(appIndex);
            DefaultMutableTreeNode cgNode = createMutableTreeNode(cg);
            treeModel.insertNodeInto(cgNode, rootNode, appIndex);
            loadContainers(treeModel, cg, cgNode);
        }

        // applications without a container go under the root, after the groups
        loadApplications(treeModel, appVector, rootNode, appIndex);
    }

    private static void loadContainers(DesktopTreeModel treeModel, ContainerGroup group,
                                       DefaultMutableTreeNode groupNode) {
        if (treeModel.getDepth() < CONTAINER_DEPTH) {
            return;
        }

        Vector containers = group.getContainers();

        for (int i = 0; i < containers.size(); i++) {
            Container active = (Container)containers.get(i);
            DefaultMutableTreeNode activeNode = createMutableTreeNode(active);
            // Applications start at index 0 because a container node holds no other children.
            treeModel.insertNodeInto(activeNode, groupNode, i);
            // create the applications for each container.
            loadApplications(treeModel, active.getApplications(), activeNode, 0);
        }

    }

    private static void loadApplications(DesktopTreeModel treeModel, Vector applications,
                                         DefaultMutableTreeNode parentNode, int startIndex) {
        // Checked here for both callers, so below APPLICATION_DEPTH neither root-level nor
        // container applications are inserted.
        if (treeModel.getDepth() < APPLICATION_DEPTH) {
            return;
        }

        for (int i = 0; i < applications.size(); i++) {
            // insertNodeInto fires a nodes-inserted event for each node, so an attached JTree
            // updates while the tree is built.
            treeModel.insertNodeInto(createMutableTreeNode((Application)applications.get(i)),
                parentNode, startIndex + i);
        }

    }

    /**
     *  Return a default TreeCellRenderer for the Desktop tree. If true is passed
     *  in as an argument the renderer shows the icons of the groups, containers
     *  and applications; otherwise the default node icons are cleared.
     */
    public TreeCellRenderer getTreeCellRenderer(boolean b) {
        // Each call returns a new renderer bound to this model instance.
        return new DesktopTreeCellRenderer(b);
    }

    /**
     *  Find the first {@link DefaultMutableTreeNode} whose user object
     *  equals the given object. If two node's have equivalent user objects, the
     *  first node found will be returned.
     */
    public DefaultMutableTreeNode findTreeNode(Object object) {
        return findTreeNodeImpl((DefaultMutableTreeNode)getRoot(), object);
    }

    public DefaultMutableTreeNode findTreeNode(DefaultMutableTreeNode node,
                                               Object object) {
        return findTreeNodeImpl(node, object);
    }

    /**
     * Depth-first preorder search: a node is tested before its children, and children left to
     * right. The node's user object is the receiver of equals, so passing a ContainerGroup,
     * Container or Application matches its wrapper, and passing the title string can match the
     * root.
     */
    protected DefaultMutableTreeNode findTreeNodeImpl(DefaultMutableTreeNode node,
                                                      Object object) {
        Object o = node.getUserObject();

        if (o != null && o.equals(object)) {
            return node;
        }

        // Nodes without children end the descent here.
        if (node.isLeaf() || !node.getAllowsChildren()) {
            return null;
        }

        Enumeration e = node.children();

        while (e.hasMoreElements()) {
            DefaultMutableTreeNode found =
                findTreeNodeImpl((DefaultMutableTreeNode)e.nextElement(), object);

            if (found != null) {
                return found;
            }
        }

        return null;
    }

    /**
     *  Find all matching {@link DefaultMutableTreeNode} whose user object
     *  equals the given object.
     */
    public DefaultMutableTreeNode[] findTreeNodes(Object object) {
        // Matches are collected in the same preorder as findTreeNodeImpl and copied into a typed
        // array; no match gives an empty array, not null.
        ArrayList results = new ArrayList();
        findTreeNodesImpl(results, (DefaultMutableTreeNode)getRoot(), object);

        DefaultMutableTreeNode[] ret = new DefaultMutableTreeNode[results
            .size()];

        for (int i = 0; i < results.size(); i++) {
            ret[i] = (DefaultMutableTreeNode)results.get(i);
        }

        return ret;
    }

    /**
     * Same as findTreeNodes(Object), but searches only the subtree rooted at node, node included.
     */
    public DefaultMutableTreeNode[] findTreeNodes(DefaultMutableTreeNode node,
                                                  Object object) {
        ArrayList findings = new ArrayList();
        findTreeNodesImpl(findings, node, object);

        DefaultMutableTreeNode[] results =
            new DefaultMutableTreeNode[findings.size()];

        for (int i = 0; i < findings.size(); i++) {
            results[i] = (DefaultMutableTreeNode)findings.get(i);
        }

        return results;
    }

    /**
     * Unlike findTreeNodeImpl, it keeps descending after a match, so an application shown both
     * under the root and under containers yields one node for each place.
     */
    protected void findTreeNodesImpl(ArrayList results,
                                     DefaultMutableTreeNode node, Object object) {
        Object o = node.getUserObject();

        if (o != null && o.equals(object)) {
            results.add(node);
        }

        if (!node.isLeaf() && node.getAllowsChildren()) {
            Enumeration e = node.children();

            while (e.hasMoreElements()) {
                findTreeNodesImpl(results, (DefaultMutableTreeNode)e.nextElement(),
                    object);
            }

        }

    }

    /**
     * Wraps a group as a node's user object; toString supplies the label the renderer shows.
     */
    public static class ContainerGroupObject {

        public ContainerGroup cGroup;

        public ContainerGroupObject(ContainerGroup group) {
            cGroup = group;
        }

        public String toString() {
            return cGroup.getTitle();
        }

        /**
         * Equal to another wrapper of the same group, or to that group itself, both compared by
         * identity; this is what lets findTreeNode(group) find the node. The match is one-way,
         * since the group's own equals is never consulted.
         */
        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof ContainerGroup) {
                return other == cGroup;
            }
            else if (other instanceof ContainerGroupObject) {
                return ((ContainerGroupObject)other).cGroup == cGroup;
            }

            return false;
        }

    }

    /**
     * Same role and equality rule as ContainerGroupObject, for containers.
     */
    public static class ContainerObject {

        public Container container;

        public ContainerObject(Container container) {
            this.container = container;
        }

        public String toString() {
            return container.getTitle();
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Container) {
                return other == container;
            }
            else if (other instanceof ContainerObject) {
                return ((ContainerObject)other).container == container;
            }

            return false;
        }

    }

    /**
     * Same role and equality rule as ContainerGroupObject, for applications.
     */
    public static class ApplicationObject {

        public Application application;

        public ApplicationObject(Application application) {
            this.application = application;
        }

        public String toString() {
            return application.getTitle();
        }

        public boolean equals(Object other) {
            if (this == other) {
                return true;
            }

            if (other instanceof Application) {
                return other == application;
            }
            else if (other instanceof ApplicationObject) {
                return ((ApplicationObject)other).application == application;
            }

            return false;
        }

    }

    private class DesktopTreeCellRenderer extends DefaultTreeCellRenderer {

        private boolean showIcons;

        public DesktopTreeCellRenderer(boolean showIcons) {
            this.showIcons = showIcons;

            // With icons off, the inherited folder and leaf icons are cleared, so only the root's
            // desktop icon is drawn.
            if (!this.showIcons) {
                // clear the default icons
                setClosedIcon(null);
                setOpenIcon(null);
                setLeafIcon(null);
            }

            setToolTipText(null);
        }

        public Component getTreeCellRendererComponent(JTree tree, Object value,
                                                       boolean selected, boolean expanded,
                                                       boolean leaf, int row,
                                                       boolean hasFocus) {
            // The superclass sets the text from the user object's toString, plus the selection
            // colours and a default icon, which the steps below may replace.
            super
                .getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);

            // The root always gets the desktop icon, whether or not showIcons is set.
            if (((DefaultMutableTreeNode)value).isRoot()) {
                setIcon(DESKTOP_ICON);
            }

            if (showIcons) {
                setIconFromValue(((DefaultMutableTreeNode)value).getUserObject());
            }

            Object o = ((DefaultMutableTreeNode)value).getUserObject();
            String description = null;

            // Only wrapper nodes have a description; for the root the description stays null,
            // which clears its tooltip.
            if (o instanceof ContainerGroupObject) {
                description = ((ContainerGroupObject)o).cGroup.getDescription();
            }
            else if (o instanceof ContainerObject) {
                description = ((ContainerObject)o).container.getDescription();
            }
            else if (o instanceof ApplicationObject) {
                description = ((ApplicationObject)o).application
                    .getDescription();
            }

            setToolTipText(description);

            return this;
        }

        /**
         * Groups and containers without an icon get no icon at all, rather than the default folder
         * icon. An application keeps the default icon when it has no view model.
         */
        protected void setIconFromValue(Object value) {
            if (value instanceof ContainerGroupObject) {
                if (((ContainerGroupObject)value).cGroup.getIcon() != null) {
                    setIcon((ContainerGroupObject)value);
                }
                else {
                    setIcon((javax.swing.Icon)null);
                }

            }
            else if (value instanceof ContainerObject) {
                if (((ContainerObject)value).container.getIcon() != null) {
                    setIcon((ContainerObject)value);
                }
                else {
                    setIcon((javax.swing.Icon)null);
                }
            }
            else if (value instanceof ApplicationObject) {
                setIcon((ApplicationObject)value);
            }

        }

        /**
         * Wraps the group's icon value in a new ImageIcon each time a cell is rendered.
         */
        protected void setIcon(ContainerGroupObject groupObject) {
            groupObject.cGroup.getIcon();
            setIcon(new ImageIcon(groupObject.cGroup.getIcon()));
        }

        protected void setIcon(ContainerObject containerObject) {
            containerObject.container.getIcon();
            setIcon(new ImageIcon(containerObject.container.getIcon()));
        }

        /**
         * Uses the view model's icon as it stands; a null view model leaves the icon that was set
         * earlier.
         */
        protected void setIcon(ApplicationObject applicationObject) {
            GViewModel viewModel = applicationObject.application.getViewModel();
            if (viewModel != null) {
                setIcon(viewModel.getIcon());
            }
        }

    }

    /**
     * Set by the first icon initializer above and reused by the later ones, so the class lookup
     * runs once.
     */
    static Class resourceClass;

    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
