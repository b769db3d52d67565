/*
 * Keeps a DesktopTreeModel in step with a JProgramModel. The constructor builds four listeners,
 * then walks the model's existing groups, containers and applications to add their nodes and
 * register listeners, and subscribes to the program model last. After that, the desktop model
 * listener handles groups and root-level applications, each group's listener handles its
 * containers, and each container's listener handles its applications. A shared property listener
 * reloads nodes whose object changed, and new nodes are appended after their siblings.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.jdesktop.event.ContainerAdapter;
import com.dorvaza.app.gclient.jdesktop.event.ContainerEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupAdapter;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupEvent;
import com.dorvaza.app.gclient.jdesktop.event.ContainerGroupListener;
import com.dorvaza.app.gclient.jdesktop.event.ContainerListener;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelAdapter;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelEvent;
import com.dorvaza.app.gclient.jdesktop.event.DesktopModelListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.List;

import javax.swing.tree.DefaultMutableTreeNode;

public class DesktopTreeModelRealize {

    private DesktopTreeModel treeModel;
    private JProgramModel programModel;
    private DesktopModelListener desktopModelListener;
    private ContainerListener containerListener;
    private ContainerGroupListener containerGroupListener;
    /**
     * One instance of each listener is registered on every object, so the remove methods can
     * unregister it by identity.
     */
    private PropertyChangeListener propertyChangeListener;

    public DesktopTreeModelRealize(JProgramModel model,
                                   DesktopTreeModel tree) {
        programModel = model;
        treeModel = tree;
        // Listeners must exist before installListeners registers them; in the reverse order the
        // fields would still be null.
        createListeners();
        installListeners();
    }

    public DesktopTreeModel getTreeModel() {
        return treeModel;
    }

    /**
     * Listening to the group lets later container additions and removals arrive through
     * containerGroupListener.
     */
    public void addContainerGroup(ContainerGroup group) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

        DefaultMutableTreeNode cgNode = DesktopTreeModel.createMutableTreeNode(group);
        treeModel.insertNodeInto(cgNode, rootNode,
            rootNode.getChildCount());
        group.addContainerGroupListener(containerGroupListener);
        group.addPropertyChangeListener(propertyChangeListener);
    }

    /**
     * The group must already have a node. Otherwise findTreeNode returns null and
     * removeNodeFromParent throws NullPointerException. Removing the node also drops its container
     * and application nodes.
     */
    public void removeContainerGroup(ContainerGroup group) {
        DefaultMutableTreeNode cgNode = treeModel.findTreeNode(group);
        treeModel.removeNodeFromParent(cgNode);
        group.removeContainerGroupListener(containerGroupListener);
        group.removePropertyChangeListener(propertyChangeListener);
    }

    public void addApplication(Application application) {
        DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)treeModel.getRoot();

        DefaultMutableTreeNode appNode = DesktopTreeModel.createMutableTreeNode(application);
        treeModel.insertNodeInto(appNode, rootNode,
            rootNode.getChildCount());
        application.addPropertyChangeListener(propertyChangeListener);
    }

    /**
     * Only nodes directly under the root are removed, so the same application shown inside
     * containers keeps those nodes.
     */
    public void removeApplication(Application application) {
        DefaultMutableTreeNode[] appNodes = treeModel.findTreeNodes(application);

        for (int i = 0; i < appNodes.length; i++) {
            if (appNodes[i].getParent() == treeModel.getRoot()) {
                treeModel.removeNodeFromParent(appNodes[i]);
            }
        }

        application.removePropertyChangeListener(propertyChangeListener);
    }

    /**
     * The group's node must already exist, so addContainerGroup has to run for the group first.
     */
    public void addContainer(ContainerGroup group, Container container) {
        DefaultMutableTreeNode cgNode = treeModel.findTreeNode(group);

        DefaultMutableTreeNode cNode = DesktopTreeModel.createMutableTreeNode(container);
        treeModel.insertNodeInto(cNode, cgNode,
            cgNode.getChildCount());
        container.addPropertyChangeListener(propertyChangeListener);
        container.addContainerListener(containerListener);
    }

    public void removeContainer(ContainerGroup group, Container container) {
        DefaultMutableTreeNode cNode = treeModel.findTreeNode(container);
        treeModel.removeNodeFromParent(cNode);
        container.removePropertyChangeListener(propertyChangeListener);
        container.removeContainerListener(containerListener);
    }

    /**
     * Unlike addApplication(Application), this registers no listener on the application.
     */
    public void addApplication(Container container, Application application) {
        DefaultMutableTreeNode cNode = treeModel.findTreeNode(container);

        DefaultMutableTreeNode aNode = DesktopTreeModel.createMutableTreeNode(application);
        treeModel.insertNodeInto(aNode, cNode, cNode.getChildCount());
    }

    /**
     * Removes only the application's nodes under this container, leaving its nodes elsewhere in
     * the tree.
     */
    public void removeApplication(Container container, Application application) {
        DefaultMutableTreeNode cNode = treeModel.findTreeNode(container);

        DefaultMutableTreeNode[] appNodes = treeModel.findTreeNodes(application);

        for (int i = 0; i < appNodes.length; i++) {
            if (appNodes[i].getParent() == cNode) {
                treeModel.removeNodeFromParent(appNodes[i]);
            }
        }

    }

    protected DesktopModelListener createDesktopModelListener() {
        return new DesktopModelAdapter() {

            // Holds the outer instance, set in an instance initializer, so the callbacks can
            // forward to it.
            private final DesktopTreeModelRealize realize;

            {
                realize = DesktopTreeModelRealize.this;
            }

            public void containerGroupAdded(DesktopModelEvent event) {
                realize.addContainerGroup(event.getContainerGroup());
            }

            public void containerGroupRemoved(DesktopModelEvent event) {
                realize.removeContainerGroup(event.getContainerGroup());
            }

            public void applicationAdded(DesktopModelEvent event) {
                realize.addApplication(event.getApplication());
            }

            public void applicationRemoved(DesktopModelEvent event) {
                realize.removeApplication(event.getApplication());
            }

        };
    }

    protected ContainerGroupListener createContainerGroupListener() {
        return new ContainerGroupAdapter() {

            private final DesktopTreeModelRealize realize;

            {
                realize = DesktopTreeModelRealize.this;
            }

            public void containerAdded(ContainerGroupEvent event) {
                // The event source is cast to ContainerGroup, so these events must come from a
                // group.
                ContainerGroup cgroup = (ContainerGroup)event.getSource();
                realize.addContainer(cgroup, event.getContainer());
            }

            public void containerRemoved(ContainerGroupEvent event) {
                ContainerGroup cgroup = (ContainerGroup)event.getSource();
                realize.removeContainer(cgroup, event.getContainer());
            }

        };
    }

    protected ContainerListener createContainerListener() {
        return new ContainerAdapter() {

            private final DesktopTreeModelRealize realize;

            {
                realize = DesktopTreeModelRealize.this;
            }

            public void applicationAdded(ContainerEvent event) {
                Container container = (Container)event.getSource();
                realize.addApplication(container, event.getApplication());
            }

            public void applicationRemoved(ContainerEvent event) {
                Container container = (Container)event.getSource();
                realize.removeApplication(container, event.getApplication());
            }

        };
    }

    protected PropertyChangeListener createPropertyChangeListener() {
        return new PropertyChangeListener() {

            private final DesktopTreeModelRealize realize;

            {
                realize = DesktopTreeModelRealize.this;
            }

            // A property change on a group, container or application reloads every node showing
            // that object, so the renderer reads the new title, icon or description. reload fires
            // a structure change for each node's subtree.
            public void propertyChange(PropertyChangeEvent event) {
                DefaultMutableTreeNode[] nodes;
                nodes =
                    treeModelOf(realize)
                        .findTreeNodes(event.getSource());

                for (int i = 0; i < nodes.length; i++) {
                    treeModelOf(realize).reload(nodes[i]);
                }

            }

        };
    }

    /**
     * Builds the initial tree in this order: each group, its containers and their applications,
     * then the root-level applications. It subscribes to the program model only at the end.
     */
    protected void installListeners() {
        List containerGroups = programModel.getContainerGroups();

        for (int i = 0; i < containerGroups.size(); i++) {
            ContainerGroup activeCGroup = (ContainerGroup)containerGroups.get(i);
            addContainerGroup(activeCGroup);

            List containers = activeCGroup.getContainers();

            for (int j = 0; j < containers.size(); j++) {
                Container container = (Container)containers.get(j);
                addContainer(activeCGroup, container);

                List applications = container.getApplications();

                for (int k = 0; k < applications.size(); k++) {
                    addApplication(container,
                        (Application)applications.get(k));
                }

            }

        }

        List applications = programModel.getApplications();

        for (int i = 0; i < applications.size(); i++) {
            addApplication((Application)applications.get(i));
        }

        programModel.addDesktopModelListener(desktopModelListener);
    }

    /**
     * Subclasses may override the create methods; they run from the constructor, before a
     * subclass's own fields are initialised.
     */
    protected void createListeners() {
        desktopModelListener = createDesktopModelListener();
        containerListener = createContainerListener();
        containerGroupListener = createContainerGroupListener();
        propertyChangeListener = createPropertyChangeListener();
    }

    /**
     * Gives the anonymous listeners access to the tree model of the realize object they hold.
     */
    static DesktopTreeModel treeModelOf(DesktopTreeModelRealize realize) {
        // Static accessor that reads the private field of the given instance.
        return realize.treeModel;            
    }

}
