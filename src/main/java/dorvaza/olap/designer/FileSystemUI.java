package dorvaza.olap.designer;

import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * An implementation of a nodo for OLAP File System.
 */
public class FileSystemUI extends BasicDesignerNode implements Serializable {

    // controls
    protected JFrame frame;
    protected JTree designer;
    protected CubeDefUI cube;
    protected transient Vector actions;

    // Properties
    protected String name;
    protected String description;

    // icons
    protected static final String FILE_SYSTEM_IMAGE = "images/fileSystem.gif";

    // Images
    protected static final ImageIcon ICON = GUIUtilities.getImageIcon(FileSystemUI.fileSystemClass == null ? (FileSystemUI.fileSystemClass = loadClass("dorvaza.olap.designer.FileSystemUI")) : FileSystemUI.fileSystemClass, FILE_SYSTEM_IMAGE);
    /**
     * Holds the class used to locate the icon resource; the ICON initializer fills it through
     * loadClass on first use, so later lookups reuse it.
     */
    static Class fileSystemClass;

    public FileSystemUI(JFrame frame, JTree designer, CubeDefUI cube, String name) {
        this.frame = frame;
        this.designer = designer;
        this.cube = cube;
        childs = new Vector();
        actions = new Vector();
        setName(name);
        setIsMovable(false);
    }

    /**
     * Elimina el nodo
     */
    public boolean remove() {
        super.remove();
        frame = null;
        designer = null;
        cube = null;
        actions = null;
        name = null;
        description = null;
        return true;
    }

    /**
     * Devuelve el nombre del nodo
     */
    public String getName() {
        return name;
    }

    /**
     * Establece el nombre del nodo
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Devuelve la descripcion del  nodo
     */
    public String getDescription() {
        return description;
    }

    /**
     * Establece la descripcion del nodo
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Devuelve la imagen que caracteriza al nodo
     */
    public ImageIcon getIcon() {
        return ICON;
    }

    /**
     * Devuelve una imagen que caracteriza al nodo (este metodo no es necesario para este tipo de nodos)
     */
    public ImageIcon getIcon(String iconName) {
        return null;
    }

    /**
     * Son operaciones que se realizan en el árbol, así que no es necesario reimplementarlas
     */
    public void addChild(DesignerNode child) {
        child.setParent(this);
        childs.addElement(child);
        CubeDefUI.setCubeDefChanged(designer, true);
    }

    public void insertChild(DesignerNode child, int index) {
        child.setParent(this);
        childs.insertElementAt(child, index);
        CubeDefUI.setCubeDefChanged(designer, true);
    }

    public boolean removeChild(DesignerNode child) {
        child.remove();
        // Only sources listeners are notified here; unlike addChild, this path does not call
        // setCubeDefChanged, and the child is not taken out of childs by this method.
        DesignerUtilities.getCubeDefUI(this).fireSourcesChangeEvent();
        return true;
    }

    /**
     * Son operaciones que realizan operaciones con los hijos
     */
    public DesignerNode getChild(int index) {
        return (DesignerNode) childs.elementAt(index);
    }

    public int getIndexOfChild(DesignerNode child) {
        return childs.indexOf(child);
    }

    public int getChildCount() {
        return childs.size();
    }

    /**
     * Devuelve true, si se cumple que no tiene hijos.
     */
    public boolean isLeaf() {
        return (childs.size() == 0);
    }

    /**
     * Devuelve el estado del nodo.
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Devuelve true, si el nodo se puede eliminar.
     */
    public boolean isRemovable() {
        return false;
    }

    /**
     * Devuelve si un objeto es instancia de FileUI.
     */
    public boolean isPosibleChild(DesignerNode child) {
        return (child instanceof FileUI);
    }

    /**
     * Devuelve la lista de acciones que se pueden hacer con el nodo
     */
    public Enumeration getActions() {
        // Actions are built lazily on first request, so a node whose actions were cleared by
        // removeActions gets a fresh AddFile on the next call.
        if (actions == null) actions = new Vector();
        if (actions.size() == 0) addAction(new AddFile(frame, designer, cube));
        return actions.elements();
    }

    /**
     * Añade una acción al vector de acciones
     */
    public void addAction(AbstractAction action) {
        actions.addElement(action);
    }

    /**
     * Elimina las acciones
     */
    public void removeActions() {
        // Actions is transient, so after deserialization it may be null; this branch recreates the
        // vector instead of failing.
        if (actions != null) actions.removeAllElements();
        else actions = new Vector();
    }

    public NodeEditor getEditor() {
        if (editor == null) setEditor(new FileSystemEditor(designer, this));
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    /**
     * Obtiene los formatos de un conjunto de archivos.
     */
    public Enumeration getFormats() {
        // One format per child, in child order; every child must be a FileUI or the cast throws
        // ClassCastException.
        Vector formats = new Vector();
        for (int i = 0; i < getChildCount(); i++) {
            FileUI file = (FileUI) getChild(i);
            ExternalFormat format = file.getFormat();
            formats.addElement(format);
        }
        return formats.elements();
    }

    /**
     * Establece un conjunto de archivos de acuerdo a los formatos.
     */
    public void setFormats(Enumeration formats) {

        while (formats.hasMoreElements()) {
            ExternalFormat format = (ExternalFormat) formats.nextElement();
            // Formats of any other ExternalFormat subtype are silently skipped.
            if (format instanceof LineFileFormat) {
                FileUI file = new FileUI(frame, designer, cube, "");
                // The child is attached before setFormat, so it already has this node as its
                // parent while its properties are filled in.
                addChild(file);
                file.setFormat((LineFileFormat) format);
            }
        }
    }

    public boolean setChildIndex(DesignerNode child, int newIndex) {
        // If the child is not present, removeElement does nothing and the child is inserted
        // anyway, growing the list; newIndex must be within 0..size or insertElementAt throws.
        childs.removeElement(child);
        childs.insertElementAt(child, newIndex);
        return true;
    }

    public Vector getChilds() {
        return childs;
    }

    //Método llamado por el compilador
    static Class loadClass(String className) {
        try {
            // Wraps a missing class as NoClassDefFoundError, an Error, so the static ICON
            // initializer fails class loading rather than returning null.
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
