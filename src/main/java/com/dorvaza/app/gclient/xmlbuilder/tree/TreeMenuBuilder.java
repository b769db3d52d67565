package com.dorvaza.app.gclient.xmlbuilder.tree;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.xmlbuilder.GMenuItem;
import com.dorvaza.app.gclient.xmlbuilder.GProgramContext;
import com.dorvaza.app.gclient.xmlbuilder.GProgramInstanceExtension;
import com.dorvaza.app.gclient.xmlbuilder.InteractionHandle;
import com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.util.HashMap;

import javax.swing.JTree;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Handles the GProgramFrame tree menu
 * @see GProgramFrame
 */
public class TreeMenuBuilder {
    private GProgramFrame programFrame;
    private GProgramContext programContext;
    
    /**
     * Keys are program instance names; values are I18N objects, filled only by registerI18N.
     */
    private HashMap i18nByInstance; // I18N by program instance name
    private I18N defaultI18N;
    
    public TreeMenuBuilder(GProgramFrame programFrame, GProgramContext programContext) {
        this.programFrame = programFrame;
        this.programContext = programContext;
        i18nByInstance = new HashMap();
        defaultI18N = programFrame.getGProgramModel().getI18N();
    }

    /**
     * Creates a Tree menu for the given template and program instance
     * if the program instance is null the menu will not references
     * any instance.
     */
    public JTree createMenuTree(String menuTemplate, String programInstanceName) {
        // The returned tree may be null when the template is unknown; registration still runs in
        // that case.
        registerI18N(programInstanceName);
        JTree tree = buildTree(menuTemplate, programInstanceName); // template with all static structure, no reference to program instances
        return tree;
    }
   
    /**
     * Creates phisical tree menu nodes associating them to gui interactions, actions
     */
    private JTree buildTree(String menuTemplate, String programInstanceName) {
        // 1. get the XML menu template
        GMenuItem rootMenu = programContext.getMenuTemplate(menuTemplate);
        // A missing template yields a null tree rather than an exception, so callers must check
        // for null.
        if (rootMenu == null) {
            Log.warning("MenuTemplate not found creating TreeMenu: " + menuTemplate);
            return null;
        }
        // 2. begin with root tree node (different from menuitem node)
        DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode("Root");
        // First-level items become group nodes only: separators and items with an interaction are
        // logged and dropped here.
        int count = rootMenu.getChildCount();
        for(int i=0; i<count; i++) {
            GMenuItem menuItem = rootMenu.getChild(i);
            if (menuItem.isSeparator())
                Log.warning("Separators not allowed in the first menu level");
            else if (menuItem.getInteraction() != null)
                Log.warning("Interactions not allowed in the first menu level");
            else
                treeNode.add(buildNode(menuItem, programInstanceName));
        }
        JTree tree = new JTree(treeNode);
        tree.setRootVisible(false);
        tree.setCellRenderer(new TreeMenuRenderer());
        tree.addMouseListener(new TreeMouseListener());
        TreePath rootPath = new TreePath(treeNode.getPath());
        // The root is hidden, so row 0 is the first visible group, and only that group starts
        // expanded.
        tree.expandRow(0);
        tree.scrollPathToVisible(rootPath);
        return tree;
    }
   
    /** Build tree unbound from any instance (static tree structure for model) */  
    private MutableTreeNode buildNode(GMenuItem menuNode, String programInstanceName) {
        // Any runtime failure while building a subtree is contained in a single "ERROR" node, so
        // one bad item never aborts the whole tree.
        try {
            // Without an explicit I18N key, the item name serves as the translation key; the item's
            // own instance picks the I18N, as in the menu bar.
            String i18nKey = menuNode.getI18NKey() == null ? menuNode.getName() : menuNode.getI18NKey();
            DefaultMutableTreeNode treeNode = new DefaultMutableTreeNode(translate(i18nKey, menuNode.getProgramInstance()));
            populateNode(treeNode, menuNode, programInstanceName);
            return treeNode;
        } catch (RuntimeException e) {
            Log.debug("Error: " + e + ". Instance: " + programInstanceName, e);
            return new DefaultMutableTreeNode("ERROR");
        }
    }

    private void populateNode(MutableTreeNode targetTreeNode, GMenuItem menuSource, String programInstanceName) {
        int count = menuSource.getChildCount();

        for (int i = 0; i < count; i++) {
            GMenuItem submenuSource = menuSource.getChild(i);

            // Separators below the first level are silently skipped; the tree has no visual
            // equivalent.
            if (submenuSource.isSeparator())
                continue; // drop the separator

            if (submenuSource.getInteraction() != null) {
                // new terminal menu item
                InteractionHandle ih = submenuSource.getInteraction();
                Interaction interaction = ih.getInteraction(); // the global interaction referenced by this
                if (interaction instanceof ActionInteraction) {
                    String actionName = ((ActionInteraction) interaction).getActionName();
                    ProgramAction action = programFrame.getProgramModel().getCommander().getProgramAction(actionName);
                    // Unknown actions are skipped without a warning, so a misspelled action name
                    // simply produces no node.
                    if (action != null) { // unknown actions are skipped without error
                        TreeMenuNode node = new TreeMenuNode(action);
                        ((DefaultMutableTreeNode) targetTreeNode).add(node);
                    }
                } else if (interaction instanceof GuiInteraction) {
                    // GUI interactions add no node at all; this branch only validates the
                    // referenced instance and logs problems.
                    String pin = ih.getProgramInstanceName();
                    GProgramInstance pi = programFrame.getGProgramModel().getProgramInstance(pin);
                    if (pi == null)
                        Log.warning("Program instance " + pin + " not found");
                    else if (!(pi instanceof GProgramInstanceExtension)) {
                        Log.warning("Invalid program instance: " + pi + " for GUIInteraction: " + interaction.getName());
                    }
                } else
                    Log.warning("Invalid interaction: " + interaction);
            } else {
                // sub menu
                ((DefaultMutableTreeNode) targetTreeNode).add(buildNode(submenuSource, programInstanceName));
            }
        } // for
    }

    private String translate(String key, String programInstanceName) {
        // Falls back to the model's default I18N; with neither available, the raw key is shown.
        I18N i18n = (I18N) i18nByInstance.get(programInstanceName);
        if (i18n == null)
            i18n = defaultI18N;
        return i18n == null ? key : i18n.getString(key);
    }

    private void registerI18N(String programInstanceName) {
        // A null instance name registers nothing, so translation keeps using the default I18N.
        if (programInstanceName == null)
            return;
        GProgramInstance pi = programFrame.getGProgramModel().getProgramInstance(programInstanceName);
        // Only GProgramInstanceExtension instances carry their own I18N; any other instance, or a
        // null one, is ignored.
        if (pi instanceof GProgramInstanceExtension) {
            I18N i18n = ((GProgramInstanceExtension) pi).getI18N();
            if (i18n != null)
                i18nByInstance.put(programInstanceName, i18n);
        }
    }
  
}
