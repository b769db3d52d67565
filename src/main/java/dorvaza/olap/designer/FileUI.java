/*
 * Holds, for one input file in the cube designer tree, the settings that describe how its lines
 * are parsed, and converts them to and from a LineFileFormat. getFormat builds a format from the
 * node's properties and its parallel per-field vectors, and setFormat does the reverse when a
 * definition is loaded, so the two must stay symmetric when a property is added. A file's fields
 * are either delimited, addressed by field number, or fixed width, addressed by 1-based inclusive
 * columns that the static helpers translate to a 0-based start and a length. Tree edits through
 * addChild, insertChild and setChildIndex flag the cube definition as changed.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.ExternalFormat;
import dorvaza.olap.mdm.FileFieldFormat;
import dorvaza.olap.mdm.ISGroup;
import dorvaza.olap.mdm.LineFileFormat;
import dorvaza.olap.mdm.NamedValue;
import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JTree;

/**
 * Un nodo que representa un archivo de entrada.
 */
public class FileUI extends BasicDesignerNode implements Serializable {

    // controles
    protected JFrame frame;
    protected JTree designer;
    /**
     * Root of the designer tree's model, captured once in the constructor; the constructor needs
     * that root to be a DesignerUI.
     */
    protected DesignerUI designerUI;
    protected CubeDefUI cube;
    /**
     * Source groups passed to each built format; a new node starts with one entry for
     * ISGroup.IS_FULL, and setFormat replaces a null list with an empty one.
     */
    protected Vector sources;
    /**
     * Field names; every other per-field vector is read at the same index. When getFormat walks
     * this list, types, the dateTypes of date fields, tableKeys and tableFields (with a memory
     * table), and either nFields or froms and tos all need an element at each of its positions.
     */
    protected Vector fields;
    protected Vector types;
    protected Vector dateTypes;
    /**
     * Per-field numbers read only by the delimited layout; null until a setter or setFormat fills
     * them.
     */
    protected Vector nFields;
    /**
     * Start and end columns read only by the fixed-width layout, both 1-based and inclusive as the
     * file panel shows them; for example 5 and 8 describe a four-character field.
     */
    protected Vector froms;
    protected Vector tos;
    /**
     * Per-field Boolean flags, read only when hasTableMemory is true, that become the table key
     * and table field settings of each field format.
     */
    protected Vector tableKeys;
    protected Vector tableFields;
    /**
     * Built lazily by getActions; being transient, it is null in a deserialized node, and
     * removeActions is the method here that recreates it.
     */
    protected transient Vector actions;

    // Propiedades
    protected String name;
    protected String description;
    protected String dir;
    protected String tableMemoryName;
    protected char decimalSymbol;

    protected boolean isDelimited;
    protected boolean showWarning;
    protected char delimiter;
    /**
     * Number of leading lines the format skips; a new node has zero, since the constructor leaves
     * the int default.
     */
    protected int skip;
    /**
     * Tuples produced per input record; the constructor starts it at 1.
     */
    protected int tuplesByRecord;
    /**
     * Used by getFormat only when there is no memory table; with a memory table qualify is derived
     * from onlyForTable instead.
     */
    protected boolean qualify;
    protected boolean verify;
    protected boolean hasTableMemory;
    /**
     * With a memory table, true means the file only feeds that table: getFormat then marks the
     * format ignored and not for qualify, and getSourceFieldInfo returns no fields.
     */
    protected boolean onlyForTable;

    // i18n
    private static I18N strings = DesignerLauncher.resources;

    // Constantes
    protected final static int MAX_LINE_LENGTH = 1024;
    protected final static String DEFAULT_DELIMITER = strings.getString("defaultDelimiter");

    // iconos
    protected final static String FILE_IMAGE = "images/file.gif";

    // Valores para el Builder
    protected final static int FILEUI_FROM_ORIGIN_VALUE = 1;

    // imagenes
    private final static ImageIcon fileIcon = GUIUtilities.getImageIcon(FileUI.fileClass == null ? (FileUI.fileClass = loadClass("dorvaza.olap.designer.FileUI")) : FileUI.fileClass, FILE_IMAGE);
    /**
     * Caches the Class object that the fileIcon initializer resolves through loadClass; the
     * initializer fills it when it finds it null.
     */
    static Class fileClass;

    public FileUI(JFrame frame, JTree designer, CubeDefUI cube, String name) {
        this.frame = frame;
        this.designer = designer;
        // Casts the tree model's root, so the tree must already hold a DesignerUI root when a
        // FileUI is created, or a ClassCastException follows.
        this.designerUI = (DesignerUI) designer.getModel().getRoot();
        this.cube = cube;
        childs = new Vector();
        actions = new Vector();
        setName(name);
        fields = new Vector();
        types = new Vector();
        sources = new Vector();
        sources.addElement(new NamedValue(ISGroup.IS_FULL));
        tableKeys = new Vector();
        tableFields = new Vector();
        hasTableMemory = false;
        tableMemoryName = "";
        showWarning = true;

// pone por defecto en el nodo los datos de abajo
        setDelimiter('\t');
        setDecimalSymbol('.');
        setDelimited(true);
        setQualify(true);
        setVerify(true);
        setTuplesByRecord(1);
    }

    /**
     * Elimina el nodo
     */
    public boolean remove() {
        // Isolates the InsertFile that getActions placed at index 0 before super.remove runs and
        // the references below are cleared; a node whose actions were never requested has an empty
        // vector and skips this.
        if (actions.size() != 0) ((InsertFile) actions.elementAt(0)).isolate();
        super.remove();
        // Every reference is dropped, so any later call on this node that touches childs, fields
        // or actions fails with a NullPointerException.
        frame = null;
        designer = null;
        designerUI = null;
        cube = null;
        sources = null;
        childs = null;
        fields = null;
        types = null;
        dateTypes = null;
        nFields = null;
        froms = null;
        tos = null;
        tableKeys = null;
        tableFields = null;
        actions = null;
        name = null;
        description = null;
        dir = null;
        tableMemoryName = null;
        strings = null;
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
     * Devuelve la descripción del nodo
     */
    public String getDescription() {
        return description;
    }

    /**
     * Establece la descripción del nodo
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Devuelve la imagen que representa al nodo
     */
    public ImageIcon getIcon() {
        return fileIcon;
    }

    /**
     * Devuelve el ícono dado el nombre (este método no es necesario para este tipo de nodo);
     */
    public ImageIcon getIcon(String iconName) {
        return null;
    }

    /**
     * Son operaciones que se dan en el árbol, así que no es necesario reimplementarlas
     */
    public void addChild(DesignerNode child) {
        child.setParent(this);
        childs.addElement(child);
        // Each structural change flags the cube definition as modified through the tree.
        CubeDefUI.setCubeDefChanged(designer, true);
    }

    public void insertChild(DesignerNode child, int index) {
        child.setParent(this);
        childs.insertElementAt(child, index);
        CubeDefUI.setCubeDefChanged(designer, true);
    }

    /**
     * Delegates entirely to the child's own remove and always reports success.
     */
    public boolean removeChild(DesignerNode child) {
        child.remove();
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
     * Devuelve true, si se cumple que no tiene hijos
     */
    public boolean isLeaf() {
        return (childs.size() == 0);
    }

    /**
     * Devuelve el estado del nodo
     */
    public boolean isReady() {
        return false;
    }

    /**
     * Devuelve true, si el nodo se puede eliminar
     */
    public boolean isRemovable() {
        // Removable only while empty; since isPosibleChild refuses every node, children can only
        // arrive through direct addChild or insertChild calls.
        return (childs.size() == 0);
    }

    /**
     * No posee hijos, así que no se podra agregar nada
     */
    public boolean isPosibleChild(DesignerNode child) {
        return false;
    }

    /**
     * Devuelve la lista de acciones que se pueden hacer con el nodo
     */
    public Enumeration getActions() {
        // The InsertFile action is built on the first call and reused afterwards, which is what
        // lets remove find it at index 0.
        if (actions.size() == 0) addAction(new InsertFile(frame, designer, cube));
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
        // Clears the list in place, or recreates it when it is null, as in a deserialized node.
        if (actions != null) actions.removeAllElements();
        else actions = new Vector();
    }

    public NodeEditor getEditor() {
        // The FileEditor is created on first request and cached in the inherited editor field.
        if (editor == null) setEditor(new FileEditor(frame, designer, this));
        return editor;
    }

    public void setEditor(NodeEditor editor) {
        this.editor = editor;
    }

    /**
     * Obtiene el formato de un archivo de entrada.
     */
    public ExternalFormat getFormat() {
        // Builds a new LineFileFormat from the stored directory on each call; lines are capped at
        // MAX_LINE_LENGTH and no title row is expected.
        LineFileFormat fileFormat = new LineFileFormat(getDir());
        fileFormat.setName(getName());
        fileFormat.setDescription(getDescription());
        fileFormat.maxLineLength = MAX_LINE_LENGTH;
        fileFormat.titles = false;
// aqui trae lo que falta para llenar los datos que requiere fileFormat
        fileFormat.skipLines = getSkipLines();
        // Passes this node's own sources vector; no copy is made here.
        fileFormat.setSources(sources);
        if (isDelimited()) {

//Se selecciona delimitador
            fileFormat.type = LineFileFormat.TEXT_DELIM;
            fileFormat.delim = getDelimiter();

            // Delimited fields carry their own field number from nFields, so a file's columns can
            // be taken out of order, for example field 3 before field 1.
            for (int i = 0; i < getFields().size(); i++) {
                String name = (String) getFields().elementAt(i);
                int nField = ((Integer) getNumbersOfFields().elementAt(i)).intValue();
                int fileType = ((Integer) getTypes().elementAt(i)).intValue();
                FileFieldFormat ffFormat = new FileFieldFormat(name, fileType, nField);

                // Key and field flags are read only with a memory table, so tableKeys and
                // tableFields may be shorter than fields otherwise.
                if (hasTableMemory()) {
                    boolean isKey = ((Boolean) getTableKeys().elementAt(i)).booleanValue();
                    boolean isField = ((Boolean) getTableFields().elementAt(i)).booleanValue();
                    ffFormat.setTableKey(isKey);
                    ffFormat.setTableField(isField);
                }
                // tipo fecha
                if (3 == fileType) {
                    // dateTypes is read only for date fields, but it is indexed by the same i as
                    // fields.
                    int dateFormat = ((Integer) getDateTypes().elementAt(i)).intValue();
                    ffFormat.setDateFormat(dateFormat);
                }
                fileFormat.addField(ffFormat);
            }
        } else {

//Se selecciona longitud fija de campos
            fileFormat.type = LineFileFormat.TEXT_FIXED_CRLF;

            for (int i = 0; i < getFields().size(); i++) {
                String name = (String) getFields().elementAt(i);
                int from = ((Integer) getFroms().elementAt(i)).intValue();
                int to = ((Integer) getTos().elementAt(i)).intValue();
                int fileType = ((Integer) getTypes().elementAt(i)).intValue();
                // In fixed-width mode the field number is simply the position i in the list.
                FileFieldFormat ffFormat = new FileFieldFormat(name, fileType, i);

                if (hasTableMemory()) {
                    boolean isKey = ((Boolean) getTableKeys().elementAt(i)).booleanValue();
                    boolean isField = ((Boolean) getTableFields().elementAt(i)).booleanValue();
                    ffFormat.setTableKey(isKey);
                    ffFormat.setTableField(isField);
                }

                // tipo fecha
                if (3 == fileType) {
                    int dateFormat = ((Integer) getDateTypes().elementAt(i)).intValue();
                    ffFormat.setDateFormat(dateFormat);
                }

                // Converts panel columns to builder values: from 5 and to 8 give start 5 - 1 = 4
                // and size 8 - 5 + 1 = 4.
                ffFormat.setFrom(getFileFieldFormatFromValue(from));
                ffFormat.setSize(getFileFieldFormatSizeValue(from, to));

                fileFormat.addField(ffFormat);
            }
        }

// Calcula si se ignora el archivo de entrada
        fileFormat.setIgnoreAll(false);

        // With a memory table, onlyForTable sets both ignored and qualify, which are always
        // opposite; the stored qualify flag is used only without a memory table, and showWarning
        // is passed only with one.
        if (hasTableMemory()) {
            fileFormat.setIgnored(isOnlyForTable());
            fileFormat.setQualify(!isOnlyForTable());
            fileFormat.setLocalTableName(getTableMemoryName());
            fileFormat.setShowWarning(isShowWarning());

        }
        else {
            fileFormat.setIgnored(false);
            fileFormat.setQualify(getQualify());
            // Without a memory table the format gets a null local table name.
            fileFormat.setLocalTableName(null);
        }
        fileFormat.setVerifyOnRuntime(getVerify());
        fileFormat.setDecimalSymbol(getDecimalSymbol());
        fileFormat.setTuplesCountByRecord(getTuplesByRecord());
        return fileFormat;
    }

    /**
     * Establece los valores de un nuevo nodo
     */
    public void setFormat(LineFileFormat fileFormat) {
//si las fuentes recibidas son null, se establece un vector vacio
        setName(fileFormat.getName());
        setDescription(fileFormat.getDescription());
        setDir(fileFormat.getSourceName());

        if (fileFormat.getSources() != null) setSources(fileFormat.getSources());
        else setSources(new Vector());
        setSkipLines(fileFormat.skipLines);
        // For a local table the ignored flag is read back as onlyForTable and qualify as its
        // opposite, mirroring getFormat.
        if (fileFormat.isLocalTable()) {
            setOnlyForTable(fileFormat.isIgnored());
            setQualify(!fileFormat.isIgnored());
        }
        else {
            setQualify(fileFormat.isForQualify());
            setOnlyForTable(false);
        }

        // Runs after onlyForTable is set: with no local table, setHasTableMemory(false) clears
        // onlyForTable again, which matches the false set just above.
        setHasTableMemory(fileFormat.isLocalTable());
        setTableMemoryName(fileFormat.getLocalTableName());
        setShowWarning(fileFormat.isShowWarning());
        setVerify(fileFormat.getVerifyOnRuntime());
        setDecimalSymbol(fileFormat.getDecimalSymbol());
        setTuplesByRecord(fileFormat.getTuplesCountByRecord());

        // Any type other than TEXT_DELIM is loaded as fixed width, while getFormat itself writes
        // only TEXT_DELIM or TEXT_FIXED_CRLF.
        if (fileFormat.type == LineFileFormat.TEXT_DELIM) {
            setDelimited(true);
            setDelimiter(fileFormat.delim);
            Enumeration fieldEnum = fileFormat.getFields().elements();

            Vector name = new Vector();
            Vector numbers = new Vector();
            Vector types = new Vector();
            Vector tableKey = new Vector();
            Vector tableField = new Vector();
            Vector dateFormat = new Vector();

            while (fieldEnum.hasMoreElements()) {
                FileFieldFormat ffFormat = (FileFieldFormat) fieldEnum.nextElement();
                name.addElement(ffFormat.getName());
                numbers.addElement(new Integer(ffFormat.getNumberOfField()));
                types.addElement(new Integer(ffFormat.getType()));
                // A date format is recorded for every field, not only date fields, so dateTypes
                // stays aligned with fields.
                dateFormat.addElement(new Integer(ffFormat.getDateFormat()));
                tableKey.addElement(new Boolean(ffFormat.isTableKey()));
                tableField.addElement(new Boolean(ffFormat.isTableField()));
            }

            // Assigned directly instead of through setFields, with the same effect; froms and tos
            // keep whatever they held before, since only the fixed layout reads them.
            fields = name;
            setNumbersOfFields(numbers);
            setTypes(types);
            setDateTypes(dateFormat);
            setTableKeys(tableKey);
            setTableFields(tableField);
        }
        else {
            setDelimited(false);
            Enumeration fieldEnum = fileFormat.getFields().elements();

            Vector name = new Vector();
            Vector types = new Vector();
            Vector froms = new Vector();
            Vector tos = new Vector();
            Vector tableKey = new Vector();
            Vector tableField = new Vector();
            Vector dateFormat = new Vector();

            while (fieldEnum.hasMoreElements()) {
                FileFieldFormat ffFormat = (FileFieldFormat) fieldEnum.nextElement();
                name.addElement(ffFormat.getName());
                // Builder values are turned back into panel columns: start 4 and size 4 give from
                // 4 + 1 = 5 and to 4 + 4 = 8, the inverse of getFormat's conversion.
                froms.addElement(new Integer(getFileUIFromValue(ffFormat.getFrom())));
                tos.addElement(new Integer(getFileUIToValue(ffFormat.getFrom(), ffFormat.getSize())));
                types.addElement(new Integer(ffFormat.getType()));
                tableKey.addElement(new Boolean(ffFormat.isTableKey()));
                tableField.addElement(new Boolean(ffFormat.isTableField()));
                dateFormat.addElement(new Integer(ffFormat.getDateFormat()));
            }
// set the properties
            fields = name;
            // nFields keeps its previous value in this branch because only the delimited layout
            // reads it.
            setFroms(froms);
            setTos(tos);
            setTypes(types);
            setTableKeys(tableKey);
            setTableFields(tableField);
            setDateTypes(dateFormat);
        }
        setCreatedFromLoad(true);
    }

    public char getDecimalSymbol() {
        return decimalSymbol;
    }

    public void setDecimalSymbol(char decimalSymbol) {
        this.decimalSymbol = decimalSymbol;
    }

    /**
     * Keeps the caller's vector itself, so later changes to that vector show up in this node and
     * in the formats it builds.
     */
    public void setSources(Vector sources) {
        this.sources = sources;

    }

    public Vector getSources() {
        return sources;
    }

    protected void setDir(String dir) {
        this.dir = dir;
    }

    protected String getDir() {
        return dir;
    }

    protected void setFields(Vector fields) {
        this.fields = fields;
    }

    protected Vector getFields() {
        return fields;
    }

    /**
     * Retrieves the set of field information associated to this file. Returns an
     * empty set if the file is only used for the memory table.
     */
    protected Vector getSourceFieldInfo() {
        // A file that only feeds the memory table contributes no source fields; otherwise each
        // name is paired with the type at the same index, so types must be at least as long as
        // fields.
        if (hasTableMemory() && isOnlyForTable()) return new Vector();
        Vector outList = new Vector();
        for (int i = 0; i < fields.size(); i++)
            outList.addElement(new SourceFieldInfo((String) fields.elementAt(i), ((Integer) types.elementAt(i)).intValue()));
        return outList;
    }

    protected void setTypes(Vector types) {
        this.types = types;

    }

    protected Vector getTypes() {
        return types;
    }

    protected void setDateTypes(Vector dateTypes) {
        this.dateTypes = dateTypes;
    }

    protected Vector getDateTypes() {
        return dateTypes;
    }

    protected void setNumbersOfFields(Vector nFields) {
        this.nFields = nFields;
    }

    protected Vector getNumbersOfFields() {
        return nFields;
    }

    protected void setFroms(Vector froms) {
        this.froms = froms;
    }

    protected Vector getFroms() {
        return froms;
    }

    protected void setTos(Vector tos) {
        this.tos = tos;
    }

    protected Vector getTos() {
        return tos;
    }

    protected Vector getTableKeys() {
        return tableKeys;
    }

    protected void setTableKeys(Vector tableKeys) {
        this.tableKeys = tableKeys;
    }

    protected Vector getTableFields() {
        return tableFields;
    }

    protected void setTableFields(Vector tableFields) {
        this.tableFields = tableFields;
    }

    protected boolean hasTableMemory() {
        return hasTableMemory;
    }

    protected void setHasTableMemory(boolean hasTableMemory) {
        this.hasTableMemory = hasTableMemory;
        // Turning the memory table off also clears onlyForTable, so no only-for-table state
        // survives into getFormat's non-table branch or into getSourceFieldInfo.
        if (hasTableMemory == false) setOnlyForTable(false);
    }

    protected boolean isShowWarning() {
        return showWarning;
    }

    protected void setShowWarning(boolean showWarning) {
        this.showWarning = showWarning;
    }

    protected String getTableMemoryName() {
        return tableMemoryName;
    }

    protected void setTableMemoryName(String tableMemoryName) {
        this.tableMemoryName = tableMemoryName;
    }

    protected boolean isOnlyForTable() {
        return onlyForTable;
    }

    protected void setOnlyForTable(boolean onlyForTable) {
        this.onlyForTable = onlyForTable;
    }

    protected void setDelimited(boolean isDelimited) {
        this.isDelimited = isDelimited;

    }

    protected boolean isDelimited() {
        return isDelimited;
    }

    protected void setDelimiter(char delimiter) {
        this.delimiter = delimiter;
    }

    protected char getDelimiter() {
        return delimiter;
    }

    protected void setSkipLines(int skip) {
        this.skip = skip;
    }

    protected int getSkipLines() {
        return skip;
    }

    protected boolean getQualify() {
        return qualify;
    }

    protected void setQualify(boolean qualify) {
        this.qualify = qualify;
    }

    protected boolean getVerify() {
        return verify;
    }

    protected void setVerify(boolean verify) {
        this.verify = verify;
    }

    protected void setTuplesByRecord(int tuplesByRecord) {
        this.tuplesByRecord = tuplesByRecord;
    }

    protected int getTuplesByRecord() {
        return tuplesByRecord;
    }

    /**
     * Converts from the value used in the file panel to the one used in the FFL builder
     */
    protected static int getFileFieldFormatFromValue(int from) {
        // Panel columns count from FILEUI_FROM_ORIGIN_VALUE, which is 1, and builder positions
        // from 0, so panel column 1 becomes 0.
        return from - FILEUI_FROM_ORIGIN_VALUE;
    }

    /**
     * Converts from into size
     */
    protected static int getFileFieldFormatSizeValue(int from, int to) {
        // Columns are inclusive at both ends: from 3 to 3 is one character, 3 - 3 + 1.
        return to - from + FILEUI_FROM_ORIGIN_VALUE;
    }

    /**
     * Converts from the value used in the FFL builder to the one used in the fiel panel
     */
    protected static int getFileUIFromValue(int from) {
        // Inverse of getFileFieldFormatFromValue: builder position 0 becomes panel column 1.
        return from + FILEUI_FROM_ORIGIN_VALUE;
    }

    /**
     * Converts to
     */
    protected static int getFileUIToValue(int from, int size) {
        // The panel's inclusive end equals builder start plus size: start 0 and size 10 give to
        // 10, the tenth column counted from 1.
        return from + size;
    }

    /**
     * The child is removed before insertion, so newIndex counts positions without it: with a, b,
     * c, moving a to 2 gives b, c, a; a child not in the list is just inserted.
     */
    public boolean setChildIndex(DesignerNode child, int newIndex) {
        childs.removeElement(child);
        childs.insertElementAt(child, newIndex);
        CubeDefUI.setCubeDefChanged(designer, true);
        return true;
    }
    public CubeDefUI getCubeDefUI() {
        return cube;
    }

    //Método llamado por el compilador
    static Class loadClass(String className) {
        // Turns the checked ClassNotFoundException into an unchecked error so the method can run
        // inside the static initializer of fileIcon, where checked exceptions cannot be thrown.
        try {
            return Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
