/*
 * Provides a two-pane editor for desktop containers: a tree of container groups and containers on
 * the left, and on the right an "all"/"included" pair of application lists for the container
 * chosen in the tree. Selecting a tree node sets selectedContainer, refreshes the New/Edit/Delete
 * buttons and rebuilds both lists from that container and the program model. The arrow buttons
 * move applications between the lists by changing the container itself, then rebuilding the lists
 * and re-selecting rows. Node actions open dialogs through UIUtilities and change the tree model
 * only when the dialog reports success.
 */
package com.dorvaza.app.gclient.jdesktop.gui;

import com.dorvaza.app.gclient.jdesktop.Application;
import com.dorvaza.app.gclient.jdesktop.ApplicationListModel;
import com.dorvaza.app.gclient.jdesktop.Container;
import com.dorvaza.app.gclient.jdesktop.ContainerGroup;
import com.dorvaza.app.gclient.jdesktop.DesktopTreeModel;
import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.util.UtilI18N;

import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.border.EtchedBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

public class CreateContainersPanel extends JPanel implements ActionListener, TreeSelectionListener,
        ListSelectionListener {
    public static final ImageIcon LEFT_ICON = GUIUtilities.getImageIcon(CreateContainersPanel.class, "images/left.gif");
    public static final ImageIcon LEFT_ALL_ICON = GUIUtilities.getImageIcon(CreateContainersPanel.class, "images/leftAll.gif");
    public static final ImageIcon RIGHT_ICON = GUIUtilities.getImageIcon(CreateContainersPanel.class, "images/right.gif");
    /**
     * Right-hand list; its rows are the applications of selectedContainer.
     */
    private JList includedList = new JList();
    /**
     * Left-hand list; its rows are the global applications of the program model that
     * selectedContainer does not yet hold.
     */
    private JList availableList = new JList();

    //Tree components
    private JTree containerTree;
    /**
     * Overwritten by the tree listener and again by each node action, which reads the tree's
     * current selection rather than trusting this value.
     */
    private TreePath selectedPath;
    private DesktopTreeModel treeModel;
    private JButton newButton = new JButton(UtilI18N.getString("new") + "...");
    private JButton editButton = new JButton(UtilI18N.getString("edit") + "...");
    private JButton deleteButton = new JButton(UtilI18N.getString("delete"));

    //ApplicationList components
    private JButton addButton = new JButton(RIGHT_ICON);
    private JButton removeButton = new JButton(LEFT_ICON);
    private JButton removeAllButton = new JButton(LEFT_ALL_ICON);
    private ApplicationListModel availableModel = new ApplicationListModel();
    private ApplicationListModel includedModel = new ApplicationListModel();
    /**
     * Container behind the selected tree node, or null when the selection is not a container; the
     * application add and remove actions do nothing while it is null.
     */
    private Container selectedContainer;
    private JProgramFrame frame;

    /**
     * The tree panel must be built before configureComponents, which uses containerTree; listeners
     * are added last, so the row 0 selection made during configuration fires no listener and the
     * button defaults set there stay in place.
     */
    public CreateContainersPanel(JProgramFrame frame) {
        this.frame = frame;
        setLayout(new BorderLayout());
        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT);
        splitPane.setLeftComponent(createTreePanel());
        splitPane.setRightComponent(createApplicationsPanel());
        splitPane.setBorder(new EtchedBorder());
        add(splitPane, BorderLayout.CENTER);
        configureComponents();
        addListeners();
    }

    /**
     * Dispatches on the identity of the source button, so each button must be registered with this
     * listener (see addListeners) to have any effect.
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object obj = actionEvent.getSource();
        if (obj == newButton) {
            addNode();
        } else if (obj == editButton) {
            editNode();
        } else if (obj == deleteButton) {
            deleteNode();
        } else if (obj == addButton) {
            addApplications();
        } else if (obj == removeButton) {
            removeApplications();
        } else if (obj == removeAllButton) {
            removeAllApplications();
        }
    }

    /**
     * With single selection the path is null when the selection is cleared, which leaves
     * selectedContainer null and both lists empty.
     */
    public void valueChanged(TreeSelectionEvent treeSelectionEvent) {
        selectedPath = containerTree.getSelectionPath();
        selectedContainer = null;
        if (selectedPath != null) {
            selectedContainer = treeModel.getContainer(selectedPath.getLastPathComponent());
        }
        updateButtonStates();
        reloadApplicationLists();
    }

    /**
     * Shared by both lists; button states depend only on list sizes, not on which rows are
     * selected.
     */
    public void valueChanged(ListSelectionEvent e) {
        updateListButtons();
    }

    /**
     * When the tree has no selection the buttons keep their previous states. A String user object
     * allows only New; container and application nodes allow Edit and Delete but not New; any
     * other node type, such as a group, enables all three.
     */
    private void updateButtonStates() {
        if (!containerTree.isSelectionEmpty()) {
            Object obj =
                ((DefaultMutableTreeNode) containerTree.getSelectionPath().getLastPathComponent()).
                getUserObject();
            newButton.setEnabled(true);
            editButton.setEnabled(true);
            deleteButton.setEnabled(true);
            if (obj instanceof String) {
                deleteButton.setEnabled(false);
                editButton.setEnabled(false);
            } else if (obj instanceof DesktopTreeModel.ContainerObject) {
                newButton.setEnabled(false);
            } else if (obj instanceof DesktopTreeModel.ApplicationObject) {
                newButton.setEnabled(false);
            }
        }
    }

    /**
     * Example: program applications A (global), B (not global) and C (global) with a container
     * holding C give available [A] and included [C]; B is never offered.
     */
    private void reloadApplicationLists() {
        Vector includedApps;
        Vector availableApps;
        if (selectedContainer != null) {
            includedApps = selectedContainer.getApplications();
            Vector apps = frame.getJProgramModel().getApplications();
            availableApps = new Vector();
            for (int i = 0; i < apps.size(); i++) {
                Application app = (Application) apps.get(i);
                // Vector.contains compares with equals, so an application already in the container
                // is not listed as available again.
                if (app.isGlobal() && !includedApps.contains(app)) {
                    availableApps.add(app);
                }
            }
        } else {
            availableApps = new Vector();
            includedApps = new Vector();
        }
        includedModel.setApplications(includedApps);
        availableModel.setApplications(availableApps);
        // Pre-selects the first row of each non-empty list; callers that want a different
        // selection clear it afterwards.
        if (includedApps.size() > 0) {
            includedList.setSelectedIndex(0);
        }
        if (availableApps.size() > 0) {
            availableList.setSelectedIndex(0);
        }
        updateListButtons();
    }

    /**
     * Add is enabled while any application is available and Remove/Remove All while any is
     * included, even if no row is selected.
     */
    public void updateListButtons() {
        boolean anyAvailable = (availableModel.getSize() > 0) ? true : false;
        boolean anyIncluded = (includedModel.getSize() > 0) ? true : false;
        addButton.setEnabled(anyAvailable);
        removeButton.setEnabled(anyIncluded);
        removeAllButton.setEnabled(anyIncluded);
    }

    /**
     * Creates the "Applications" panel GUI.
     */
    private JPanel createApplicationsPanel() {
        // One renderer instance serves both lists; it keeps no per-list state.
        MyListCellRenderer listRenderer = new MyListCellRenderer();
        availableList.setCellRenderer(listRenderer);
        includedList.setCellRenderer(listRenderer);

        //Create the "available" panel (lhs)
        JPanel availablePanel = new JPanel(new GridBagLayout());
        JLabel availableLabel = new JLabel(UtilI18N.getString("all"));
        JScrollPane availableScrollPane = new JScrollPane(availableList,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        // The small minimum width lets the split pane shrink this column instead of refusing to
        // move the divider.
        availableScrollPane.setMinimumSize(new Dimension(80, 0));
        availablePanel.add(availableLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        availablePanel.add(availableScrollPane,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));

        //Create the "add/remove" panel (middle)
        addButton.setToolTipText(UtilI18N.getString("add"));
        removeButton.setToolTipText(UtilI18N.getString("remove"));
        removeAllButton.setToolTipText(UtilI18N.getString("remove") + " " + UtilI18N.getString("all"));
        // One column, any number of rows, with 20 pixels between the stacked arrow buttons.
        JPanel addPanel = new JPanel(new GridLayout(0, 1, 5, 20));
        addPanel.add(addButton);
        addPanel.add(removeButton);
        addPanel.add(removeAllButton);
        Insets insets = new Insets(1, 3, 1, 3);
        addButton.setMargin(insets);
        removeButton.setMargin(insets);
        removeAllButton.setMargin(insets);
        addButton.setFocusPainted(false);
        removeButton.setFocusPainted(false);
        removeAllButton.setFocusPainted(false);

        //Create the "included" panel (rhs)
        JPanel includedPanel = new JPanel(new GridBagLayout());
        JLabel includeLabel = new JLabel(UtilI18N.getString("included"));
        JScrollPane includeScrollPane = new JScrollPane(includedList,
                    ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS,
                    ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        includeScrollPane.setMinimumSize(new Dimension(80, 0));
        includedPanel.add(includeLabel,
            new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 0, 5), 0, 0));
        includedPanel.add(includeScrollPane,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(2, 5, 5, 5), 0, 0));

        // Three columns: available list, arrow buttons and included list; the two list panels have
        // weight 1.0 so they share extra width, while the button column keeps its natural size.
        JPanel masterPanel = new JPanel(new GridBagLayout());

        //Add label
        JLabel label = new JLabel(UtilI18N.getString("applications"));
        label.setFont(new Font("SansSerif", Font.BOLD, 12));
        label.setOpaque(true);
        label.setBackground(new Color(230, 230, 230));
        label.setForeground(Color.black);
        label.setBorder(new EmptyBorder(5, 5, 5, 5));
        // REMAINDER makes the header label span every column of the row below.
        masterPanel.add(label,
            new GridBagConstraints(0, 0, GridBagConstraints.REMAINDER, 1, 1.0, 0.0,
                GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0),
                0, 0));

        //Add all panels
        masterPanel.add(availablePanel,
            new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        masterPanel.add(addPanel,
            new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        masterPanel.add(includedPanel,
            new GridBagConstraints(2, 1, 1, 1, 1.0, 1.0, GridBagConstraints.WEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));

        return masterPanel;
    }

    /**
     * Creates the tree GUI panel
     * @return a JPanel
     */
    private JPanel createTreePanel() {
        // The model is filled once here from the program model; later changes are made through
        // insertNodeInto, reload and removeNodeFromParent so the tree stays in step.
        treeModel = new DesktopTreeModel("JDesktop", DesktopTreeModel.CONTAINER_DEPTH);
        DesktopTreeModel.loadTreeModel(treeModel, this.frame.getJProgramModel());
        containerTree = new JTree(treeModel);
        containerTree.setCellRenderer(treeModel.getTreeCellRenderer(true));
        //Build the panel (upper panel)
        JPanel masterPanel = new JPanel(new GridBagLayout());
        masterPanel.add(new JScrollPane(containerTree),
            new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTH,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        //Add the buttons (lower panel)
        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 2, 3));
        buttonPanel.add(newButton);
        buttonPanel.add(editButton);
        buttonPanel.add(deleteButton);
        newButton.setMargin(new Insets(2, 2, 2, 2));
        editButton.setMargin(new Insets(2, 2, 2, 2));
        deleteButton.setMargin(new Insets(2, 2, 2, 2));
        // The mnemonic is the first character of the localized label, so two labels that start
        // with the same letter would share a key.
        newButton.setMnemonic(newButton.getText().charAt(0));
        editButton.setMnemonic(editButton.getText().charAt(0));
        deleteButton.setMnemonic(deleteButton.getText().charAt(0));
        buttonPanel.setBorder(new EmptyBorder(5, 0, 0, 0));

        masterPanel.add(buttonPanel,
            new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
                GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

        masterPanel.setBorder(new EmptyBorder(5, 5, 3, 5));
        return masterPanel;
    }

    private void addListeners() {
        newButton.addActionListener(this);
        editButton.addActionListener(this);
        deleteButton.addActionListener(this);
        addButton.addActionListener(this);
        removeButton.addActionListener(this);
        removeAllButton.addActionListener(this);
        containerTree.addTreeSelectionListener(this);
        availableList.addListSelectionListener(this);
        includedList.addListSelectionListener(this);
    }

    private void configureComponents() {
        newButton.setEnabled(true);
        editButton.setEnabled(false);
        deleteButton.setEnabled(false);
        addButton.setEnabled(false);
        removeButton.setEnabled(false);
        removeAllButton.setEnabled(false);
        // Single selection keeps selectedPath and selectedContainer tied to exactly one node.
        containerTree.getSelectionModel().setSelectionMode(TreeSelectionModel.
                SINGLE_TREE_SELECTION);
        containerTree.setVisibleRowCount(12);
        containerTree.setSelectionRow(0);
        availableList.setModel(availableModel);
        includedList.setModel(includedModel);
        availableList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        includedList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        availableList.setVisibleRowCount(12);
        includedList.setVisibleRowCount(12);
        // A fixed cell width keeps both lists the same size whatever the application names; the
        // renderer's tooltip shows names cut off by it.
        availableList.setFixedCellWidth(128);
        includedList.setFixedCellWidth(128);
    }

    /**
     * Re-selecting row 0 resets the panel to the first tree row, which normally fires valueChanged
     * and refreshes buttons and lists.
     */
    public void updateSelection() {
        containerTree.setSelectionRow(0);
    }

    /**
     * On the root a new container group is appended as its last child; on a group node a new
     * container is appended under it; on any other node nothing happens. A null result from the
     * dialog leaves the tree unchanged.
     */
    private void addNode() {
        selectedPath = containerTree.getSelectionPath();
        if (selectedPath == null) {
            return;
        }
        DefaultMutableTreeNode selNode =
            (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        //ROOT
        if (treeModel.getRoot() == selNode) {
            ContainerGroup group = UIUtilities.newContainerGroup(frame);
            if (group != null) {
                DefaultMutableTreeNode node = DesktopTreeModel.createMutableTreeNode(group);
                treeModel.insertNodeInto(node, selNode, selNode.getChildCount());
            }
            return;
        }
        ContainerGroup containerGroup = treeModel.getContainerGroup(selNode);
        if (containerGroup != null) {
            Container container = UIUtilities.newContainer(frame, containerGroup);
            if (container != null) {
                DefaultMutableTreeNode node = DesktopTreeModel.createMutableTreeNode(container);
                treeModel.insertNodeInto(node, selNode, selNode.getChildCount());
            }
            return;
        }
    }

    /**
     * Edits the currently selected container or container group.
     */
    private void editNode() {
        // Editing the root is ignored; for a group or container the node is reloaded only when the
        // dialog returns true, so its displayed text matches the edited object.
        selectedPath = containerTree.getSelectionPath();
        if (selectedPath == null) {
            return;
        }
        DefaultMutableTreeNode selNode =
            (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        //ROOT
        if (treeModel.getRoot() == selNode) {
            return;
        }
        ContainerGroup containerGroup = treeModel.getContainerGroup(selNode);
        if (containerGroup != null) {
            boolean result = UIUtilities.editContainerGroup(frame, containerGroup);
            if (result) {
                treeModel.reload(selNode);
            }
            return;
        }
        Container container = treeModel.getContainer(selNode);
        if (container != null) {
            boolean result = UIUtilities.editContainer(frame, container);
            if (result) {
                treeModel.reload(selNode);
            }
            return;
        }
    }

    /**
     * Deletes the currently selected container or container group.
     */
    private void deleteNode() {
        // The root cannot be deleted; the tree node is removed only after UIUtilities reports that
        // the group or container was deleted.
        selectedPath = containerTree.getSelectionPath();
        if (selectedPath == null) {
            return;
        }
        DefaultMutableTreeNode selNode =
            (DefaultMutableTreeNode) selectedPath.getLastPathComponent();
        //ROOT
        if (treeModel.getRoot() == selNode) {
            return;
        }
        ContainerGroup containerGroup = treeModel.getContainerGroup(selNode);
        if (containerGroup != null) {
            Object obj = UIUtilities.deleteContainerGroup(frame, containerGroup);
            if (obj != null) {
                treeModel.removeNodeFromParent(selNode);
            }
            return;
        }
        // A container's owning group is taken from its parent node, because the delete call needs
        // both the group and the container.
        Container container = treeModel.getContainer(selNode);
        if (container != null) {
            ContainerGroup group =
                treeModel.getContainerGroup(selNode.getParent());
            boolean result = UIUtilities.deleteContainer(frame, group, container);
            if (result) {
                treeModel.removeNodeFromParent(selNode);
            }
            return;
        }
    }

    /**
     * Add applications to the container (from "available" list to "included" list).
     */
    private void addApplications() {
        // Applications are read from the available model before reloadApplicationLists rebuilds
        // it, since the selected indices are only valid against the old rows.
        if (selectedContainer != null) {
            int[] indices = availableList.getSelectedIndices();
            for (int i = 0; i < indices.length; i++) {
                Application app = this.availableModel.get(indices[i]);
                selectedContainer.addApplication(app);
            }

            //Reload the lists
            reloadApplicationLists();
            // Clears the row 0 selection that reloadApplicationLists made so the selections below
            // replace it.
            availableList.clearSelection();
            includedList.clearSelection();
            int selectLength = indices.length;
            int length = this.includedModel.getSize();

            int[] newindices = new int[selectLength];
            // Selects the last selectLength rows of the included list. Example: two applications
            // moved and five now included gives new indices {3, 4}.
            for (int i = length - selectLength, j = 0; i < length; i++, j++) {
                newindices[j] = i;
            }
            includedList.setSelectedIndices(newindices);
            length = availableModel.getSize();
            // Keeps the cursor near where it was: with indices {2, 4} and three rows left, row 2
            // is selected; with indices {5} and four rows left, the last row, 3, is selected; with
            // one row, row 0.
            if (length == 1) {
                availableList.setSelectedIndices(new int[]{0});
            } else if (length > 1) {
                if (indices.length > 0 && length > indices[0]) {
                    availableList.setSelectedIndices(new int[]{indices[0]});
                } else {
                    availableList.setSelectedIndices(new int[]{length - 1});
                }
            }
            includedList.repaint();
            availableList.repaint();
            updateListButtons();
        }
    }

    /**
     * Removes the selected application(s) from the container.
     */
    private void removeApplications() {
        // Mirrors addApplications with the lists swapped: applications are read from the included
        // model before the reload, then removed from the container.
        if (selectedContainer != null) {
            int[] indices = includedList.getSelectedIndices();
            for (int i = 0; i < indices.length; i++) {
                Application app = this.includedModel.get(indices[i]);
                selectedContainer.removeApplication(app);
            }
            //Reload the lists
            reloadApplicationLists();
            availableList.clearSelection();
            includedList.clearSelection();
            int selectLength = indices.length;
            int length = this.availableModel.getSize();

            int[] newindices = new int[selectLength];
            // Selects the last selectLength rows of the available list. Example: three
            // applications removed and seven now available gives new indices {4, 5, 6}.
            for (int i = length - selectLength, j = 0; i < length; i++, j++) {
                newindices[j] = i;
            }
            availableList.setSelectedIndices(newindices);
            length = includedModel.getSize();
            // The same rule as in addApplications, applied to the included list: keep the first
            // old index if it is still in range, otherwise select the last row.
            if (length == 1) {
                includedList.setSelectedIndices(new int[]{0});
            } else if (length > 1) {
                if (indices.length > 0 && length > indices[0]) {
                    includedList.setSelectedIndices(new int[]{indices[0]});
                } else {
                    includedList.setSelectedIndices(new int[]{length - 1});
                }
            }
            includedList.repaint();
            availableList.repaint();
            updateListButtons();
        }
    }

    /**
     * Removes all the applications from the container.
     */
    private void removeAllApplications() {
        // Unlike the single remove, no rows are re-selected; the lists keep the row 0 defaults set
        // by reloadApplicationLists.
        if (selectedContainer != null) {
            Vector temp = selectedContainer.getApplications();
            for (int i = 0; i < temp.size(); i++) {
                Application app = (Application) temp.get(i);
                selectedContainer.removeApplication(app);
            }
            reloadApplicationLists();
        }
    }

    /**
     * List cell renderer
     */
    private class MyListCellRenderer extends DefaultListCellRenderer {
        /**
         * Renders the default label, then sets its tooltip to the value's text; String.valueOf
         * turns a null value into "null" instead of throwing.
         */
        public Component getListCellRendererComponent(JList list, Object value,
            int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            setToolTipText(String.valueOf(value));
            return this;
        }
    }
}
