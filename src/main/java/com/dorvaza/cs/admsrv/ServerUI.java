/*
 * Tree node for one administered server, holding its login settings and a Vector of child nodes.
 * The constructor keeps the given name as the base label and calls setConnected(false) to build
 * the first children. It then sets the default domain and installs a ConnectPanel as editor;
 * connect delegates to that panel, so the editor must still be a ConnectPanel when connect runs.
 * setConnected rewrites the shown name and, only on disconnect, replaces the children with a new
 * list holding a single LogUI. Actions are kept in a separate Vector.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JTree;

/**
 * Manage the basic properties of a server and provide a
 * tree node interface.
 */
public class ServerUI implements AdmServerNode {
    protected JTree designer;
    protected AdmServerUI designerUI;
    protected transient NodeEditor editor;
    protected Vector childs;
    protected transient Vector actions;
    protected String name;
    protected String description;
    protected String domain;
    protected String password;
    protected String author;
    protected String blankString;
    protected AdmServerLauncher frame;
    protected int measureMode;
    protected String host;
    /**
     * Base label given at construction; setConnected builds the shown name from it, while setName
     * only changes the shown name.
     */
    protected String originalName;

    private static I18N resources = AddConfig.resources;
    protected final static String BLANK = resources.getString("blank");
    protected final static String CLIENTS = resources.getString("clients");
    protected final static String LOG = resources.getString("log");
    protected final static String DEFAULT_DOMAIN = resources.getString("defaultDomain");
    protected final static String SERVER_IMAGE = "images/server.gif";

    public ServerUI(AdmServerLauncher frame, JTree designer,
                    AdmServerUI designerUI, String name) {
        this.frame = frame;
        this.designer = designer;
        this.designerUI = designerUI;
        originalName = name;
        // Must follow the assignments of designer and designerUI, because the disconnected branch
        // builds a LogUI child from them.
        setConnected(false);
        actions = new Vector();
        setDomain(DEFAULT_DOMAIN);
        setEditor(new ConnectPanel(this, frame));
    }

    public void connect() {
        ((ConnectPanel)editor).connect();
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String desc) {
        description = desc;
    }

    public ImageIcon getIcon() {
        return new ImageIcon(getClass().getResource(SERVER_IMAGE));
    }

    public ImageIcon getIcon(String state) {
        return null;
    }

    public void setHost(String name) {
        this.host = name;
    }

    public void setConnected(boolean connected) {
        if (connected) {
            // For example, base name "srv1" with host "alpha" gives "srv1 (alpha)"; if setHost was
            // never called the host part reads "null".
            setName(originalName + " (" + host + ")");
        } else {
            setName(originalName + " (" + resources.getString("notConnected")+ ")");

            // Disconnecting discards every existing child, whereas connecting keeps the current
            // children.
            childs = new Vector(3);
            addChild(new LogUI(designer, designerUI, LOG));

        }
    }

    public void addChild(AdmServerNode node) {
        childs.addElement(node);
    }

    public void insertChild(AdmServerNode node, int index) {
        childs.insertElementAt(node, index);
    }

    public void removeChild(AdmServerNode node) {
        childs.removeElement(node);
    }

    public Object getChild(int index) {
        return childs.elementAt(index);
    }

    public int getIndexOfChild(AdmServerNode node) {
        return childs.indexOf(node);
    }

    public int getChildCount() {
        return childs.size();
    }

    public boolean isLeaf() {
        return false;
    }

    public boolean isReady() {
        return false;
    }

    public boolean isRemovable() {
        return false;
    }

    public boolean isPosibleChild(AdmServerNode node) {
        // Only LogUI and ConfigNode instances count as valid children of a server.
        return ( (node instanceof LogUI) || (node instanceof ConfigNode) );
    }

    public Enumeration getActions() {
        removeActions();
        return actions.elements();
    }

    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    public void removeActions() {
        // The field is transient, so after deserialization it is null and a new Vector is made
        // instead of clearing one.
        if (actions != null) {
            actions.removeAllElements();
        } else {
            actions = new Vector();
        }

    }

    public NodeEditor getEditor() {
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    protected void setDomain(String domain) {
        this.domain = domain;
    }

    protected String getDomain() {
        return domain;
    }

    protected void setPassword(String password) {
        this.password = password;
    }

    protected String getPassword() {
        return password;
    }

    protected void setAuthor(String author) {
        this.author = author;
    }

    protected String getAuthor() {
        return author;
    }

    protected void setBlankString(String blankString) {
        this.blankString = blankString;
    }

    protected String getBlankString() {
        return blankString;
    }

    protected int getMeasuresMode() {
        return measureMode;
    }

    protected void setMeasureMode(int mode) {
        measureMode = mode;
    }
}
