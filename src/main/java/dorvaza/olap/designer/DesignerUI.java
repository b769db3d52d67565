package dorvaza.olap.designer;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.AbstractAction;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Esta clase es la raiz principal del árbol. Contiene las demás acciṕn,
 * creación de elementos, etc. etc.
 */
public class DesignerUI extends BasicDesignerNode{
  protected JTree designer; //El arbol principal
  /**
   * Transient. It can be null after deserialization, so removeActions recreates it instead of
   * clearing it.
   */
  protected transient Vector actions; //Acciones
  protected String name;
  protected String description;
  protected DesignerLauncher frame;
  private static I18N resources=DesignerLauncher.resources;
  /**
   * Keyed by action name. It holds the file-menu cube actions and, once getEditActions has run,
   * the edit actions too.
   */
  protected Hashtable cubeActions;// contiene las acciones para cubo
  protected Vector fileActions;// contiene las acciones sobre archivos
  protected Vector editActions;// contiene las acciones de edicion
  //Indica si se puede modificar el cubodef en el momento de agregar aspectos
  protected static boolean enableCubeDefChanges =false;
  //El nombre de la conexion por defecto cuando se crea un cubo nuevo
  protected final static String NEW_CUBE = resources.getString("newCube");
  //Nombres de las acciones sobre el cubodef o archivo mdl en el menu archivo.
  //El orden que aparecen aqu rige el orden en que aparecen en el menu
  //archivo
  protected final static String[] FILE_ACTIONS_NAMES={
    "RemoveMDL",
    "Save",
    "SaveAs",
    "GenerateCube",
    "VerifyCube",
    "OpenBrowser"
  };
  /**
   *
   * @param frame - DesignerLauncher - El frame principal
   * @param designer - JTree - El arbol
   * @param name - String - Nombre asociado
   */
  public DesignerUI(DesignerLauncher frame, JTree designer, String name) {
    this.frame = frame;
    this.designer = designer;
    // childs is inherited from BasicDesignerNode and must exist before setName or any addChild
    // call.
    childs = new Vector();
    actions = new Vector();
    fileActions = new Vector();
    cubeActions = new Hashtable();
    editActions = new Vector();
    setName(name);
  }

  /**
   * Always reports success, whatever the base removal does.
   */
  public boolean remove() {
    super.remove();
    return true;
  }

  public String getName() {
    return name;
  }

  public void setName(String str) {
    this.name = str;
  }

  public String getDescription() {
    return description;
  }

  public void setDescription(String str) {
    this.description = str;
  }

  /**
   * getIcon
   *
   * @return Icon
   */
  public ImageIcon getIcon() {
    return null;
  }

    public ImageIcon getIcon(String expanded) {
        return null;
    }

  /**
   * Agrega un ïtem al final
   *
   * @param child DesignerNode
   */
  public void addChild(DesignerNode child) {
    // The parent is set before the node is stored, so that ancestor lookups such as
    // DesignerUtilities.getAncestorOfClass work for the new child.
    child.setParent(this);
    childs.addElement(child);
  }

  /**
   * inserta un ïtem at
   *
   * @param child DesignerNode
   * @param at int
   */
  public void insertChild(DesignerNode child, int at) {
    child.setParent(this);
    // at must lie between 0 and getChildCount(), or Vector throws ArrayIndexOutOfBoundsException.
    childs.insertElementAt(child, at);
  }

  /**
   * Borra un ïtem del vector
   *
   * @param child DesignerNode
   * @return boolean
   */
  public boolean removeChild(DesignerNode child) {
      // Removal is delegated to the child, and this method always returns true. The childs vector
      // is only changed here if child.remove() changes it.
      child.remove();
      return true;
  }

  /**
   * obtiene el item correspondiente a la posiciṕn
   *
   * @param at int posicion
   * @return DesignerNode
   */
  public DesignerNode getChild(int at) {
    // Throws ArrayIndexOutOfBoundsException when at is out of range. It does not return null.
    return (DesignerNode) childs.elementAt(at);
  }

  /**
   * Devuelve el ïtem
   *
   * @param node DesignerNode Elemento
   * @return int posid el ïtem
   */
  public int getIndexOfChild(DesignerNode node) {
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

  public boolean isPosibleChild(DesignerNode child) {
    if (child instanceof CubeDefUI) {
      return true;
    }
    else {
      return false;
    }
  }

  /**
   * The action list is rebuilt on every call, so earlier Save/SaveAs instances are dropped. With
   * no selection, or a selection outside any cube, Save and SaveAs get a null cube.
   */
  public Enumeration getActions(){
    removeActions();
    addAction(new AddCube(frame, designer, this));
    addAction(new Open(frame, designer));
    DesignerNode node;

    TreePath tpath = designer.getSelectionPath();
    CubeDefUI cube=null;
    if (tpath!=null){
      node = (DesignerNode) tpath.getLastPathComponent();
      cube = DesignerUtilities.getCubeDefUI(node);
    }
    // instanceof is false for null, so this branch also covers the case where nothing is selected.
    if (cube instanceof CubeDefUI) {
      addAction(new Save(frame, cube));
      addAction(new SaveAs(frame, cube));
    }
    else {
      addAction(new Save(frame, null));
      addAction(new SaveAs(frame, null));
    }
    return this.actions.elements();
  }


  /**
   * The file actions are created only once, on the first call. Later calls only rebind them to the
   * currently selected cube.
   */
  public Enumeration getFileActions(){

    if (fileActions.size()==0) {
      fileActions.addElement(new AddCube(frame, designer, this));
      fileActions.addElement(new Open(frame, designer));
      //creo el hashtable para manejar luego las acciones sobre el mdl dentro
      //del vector de acciones para el menu archivo.
      cubeActions.put("RemoveMDL",new RemoveMDL(frame, designer, this));
      cubeActions.put("Save",new Save(frame, null));
      cubeActions.put("SaveAs",new SaveAs(frame, null));
        cubeActions.put("GenerateCube",new GenerateCube(frame, null));
        cubeActions.put("VerifyCube",new VerifyCube(frame, null, this));
      cubeActions.put("OpenBrowser",new OpenBrowser(frame, null));


      // The menu order comes from FILE_ACTIONS_NAMES, not from the put order. Every name in that
      // array must have an entry in cubeActions, or a null element is added to the menu.
      for (int i=0;i<FILE_ACTIONS_NAMES.length;i++){
       fileActions.addElement((AbstractAction)cubeActions.get(FILE_ACTIONS_NAMES[i]));
      }
    }

    // Runs on every call, so the cached actions follow the current tree selection.
    updateCubeActions();

    return fileActions.elements();
  }

  /**
   * Requires getFileActions to have run first. Before that the cubeActions lookups return null and
   * the casts throw a NullPointerException.
   */
  public void updateCubeActions(){
    DesignerNode node;

    TreePath tpath = designer.getSelectionPath();
    CubeDefUI cube=null;
    CubeDefUI cubeDefUI = null;
    if (tpath!=null){
      node = (DesignerNode) tpath.getLastPathComponent();
      cube = DesignerUtilities.getCubeDefUI(node);
    }

    // cubeDefUI stays null when nothing is selected, and every cube action is then bound to null.
    if (cube instanceof CubeDefUI) {
      cubeDefUI=cube;
    }
    //Actualizo las acciones con el cubo correspondiente
    ((RemoveMDL)cubeActions.get("RemoveMDL")).setCubeDefUI(cubeDefUI);
    ((Save)cubeActions.get("Save")).setCubeDefUI(cubeDefUI);
    ((SaveAs)cubeActions.get("SaveAs")).setCubeDefUI(cubeDefUI);
    ((GenerateCube)cubeActions.get("GenerateCube")).setCubeDefUI(cubeDefUI);
    ((VerifyCube)cubeActions.get("VerifyCube")).setCubeDefUI(cubeDefUI);
    ((OpenBrowser)cubeActions.get("OpenBrowser")).setCubeDefUI(cubeDefUI);

    updateEditActions();

  }

  /**
   * The local cubeDefUI is computed here but not used afterwards.
   */
  public Enumeration getEditActions() {
    DesignerNode node;
    CubeDefUI cubeDefUI = null;
    TreePath tpath = designer.getSelectionPath();
    if (tpath!=null){
      node = (DesignerNode) tpath.getLastPathComponent();
      cubeDefUI = DesignerUtilities.getCubeDefUI(node);
    }

    // Edit actions are created once and share the cubeActions table with the file actions, under
    // distinct keys.
    if(editActions.size()==0){
      cubeActions.put("RemoveNode",new RemoveNode(designer));
      cubeActions.put("MoveUp",new Move(designer,true));
      cubeActions.put("MoveDown",new Move(designer,false));
      editActions.addElement(cubeActions.get("RemoveNode"));
      editActions.addElement(cubeActions.get("MoveUp"));
      editActions.addElement(cubeActions.get("MoveDown"));
    }
    updateEditActions();

    return editActions.elements();

  }

  /**
   * Updates the edit menu state
   */
  public void updateEditActions(){
    // This guard lets updateCubeActions call here before the edit menu has been built without
    // hitting null lookups.
    if (editActions.size()==0) return;
    ((RemoveNode) (cubeActions.get("RemoveNode"))).update();
    ((Move) (cubeActions.get("MoveUp"))).update();
    ((Move) (cubeActions.get("MoveDown"))).update();
  }


  /**
   * Agrega una acciÿn
   *
   * @param action AbstractAction
   */
  public void addAction(AbstractAction action) {
    actions.addElement(action);
  }

  /**
   * Remueve todas las acciones
   */
  public void removeActions() {
    // actions is transient and may be null after deserialization.
    if (actions != null) {
      actions.removeAllElements();
    }
    else {
      actions = new Vector();
    }
  }

  /**
   * getEditor
   *
   * @return NodeEditor
   */
  public NodeEditor getEditor() {
    // The editor is created lazily and then reused on later calls.
    if (editor == null) {
      setEditor(new DesignerEditor(designer, this));
    }
    return editor;
  }

  /**
   * setEditor
   *
   * @param editor NodeEditor
   */
  public void setEditor(NodeEditor editor) {
    this.editor = editor;
  }

  /**
   * Obtiene todos los tipos de las fuentes de todos los
   * items incluido el origen externo
   *
   * @param cubedefui CubeDefUI
   * @return Vector
   */
  public Vector getSourcesTypes(CubeDefUI cubedefui) {
    Vector types = new Vector();
    // A ClassCastException or index error is thrown if the cube does not have this layout.
    SourceUI sourceui = (SourceUI)cubedefui.getChild(2);
    Vector vectorDatas = sourceui.getTypes();
    if (vectorDatas != null) {
      for (int i = 0; i < vectorDatas.size(); i++) {
        types.addElement(vectorDatas.elementAt(i));
      }
    }
    //agrego los tipos de fuentes de los archivos

    FileSystemUI fssui = (FileSystemUI)sourceui.getChild(0);
    for (int i = 0; i < fssui.getChildCount(); i++) {
      FileUI fui = (FileUI)fssui.getChild(i);
      Enumeration e = fui.getTypes().elements();
      while (e.hasMoreElements()) {
        types.addElement(e.nextElement());
      }
    }
    //agrego los tipos de fuentes de las consultas SQL

    SQLQuerysUI sqlqsui = (SQLQuerysUI)sourceui.getChild(1);
    for (int i = 0; i < sqlqsui.getChildCount(); i++) {
      SQLDBDefUI sqldbdefui = (SQLDBDefUI)sqlqsui.getChild(i);
      Enumeration e = sqldbdefui.getTypes().elements();
      while (e.hasMoreElements()) {
        types.addElement(e.nextElement());
      }

    }
    return types;
  }

  /**
   * getDates
   *
   * @param cubeDefUI CubeDefUI
   * @return Vector
   */
  public Vector getDatesNamesVector(CubeDefUI cubeDefUI) {
    Vector dates = new Vector();
    // The dimensions node is expected at child 0 of the cube.
    DimensionUI dimensionui = (DimensionUI)cubeDefUI.getChild(0);
    Enumeration e = dimensionui.getDatesNames();
    while (e.hasMoreElements()) {
      dates.addElement(e.nextElement());
    }
    return dates;
  }

  public Vector getDateLevelsDef(CubeDefUI cubeDefUI,String nameDate) {

    DimensionUI dimensionui = (DimensionUI)cubeDefUI.getChild(0);
    return dimensionui.getDateLevelsDef(nameDate);
  }

  /**
   * getDates
   *
   * @param cubedefui CubeDefUI
   * @return Enumeration
   */
  public Enumeration getDatesNames(CubeDefUI cubedefui) {
    return getDatesNamesVector(cubedefui).elements();
  }

  /**
   * Devuelve las dimensiones de un cubo
   *
   * @param cubedefui CubeDefUI
   * @return Enumeration
   */
  public Enumeration getDimensionNames(CubeDefUI cubedefui) {
    // The local vector d is not used. The enumeration comes straight from the dimension node.
    Vector d = new Vector();
    DimensionUI dui = (DimensionUI)cubedefui.getChild(0);
    return dui.getDimensions();
  }


  public Enumeration getUpdatedMeasures(DesignerNode cubeDefUI) {
    return getUpdatedMeasuresVector(cubeDefUI).elements();
  }

  /**
   * Returns an empty vector, never null, when there is no enclosing cube or when child 1 is not a
   * MeasureUI.
   */
  public Vector getUpdatedMeasuresVector(DesignerNode cubeDefUI) {
    CubeDefUI cubedef = DesignerUtilities.getCubeDefUI(cubeDefUI);
    if (cubedef==null){
      Log.trace("DesignerUI.getUpdatedMeasures: cubeDefUI == null");
      return new Vector();
    }
    Vector m = new Vector();
    if (cubedef.getChild(1) instanceof MeasureUI) {
      MeasureUI mui = (MeasureUI)cubedef.getChild(1);
      Enumeration e = mui.getUpdatedMeasures();
      while (e.hasMoreElements()) {
        m.addElement(e.nextElement());
      }
    }
    else {
      return new Vector();
    }
    return m;
  }

  /**
   * Same as getUpdatedMeasuresVector, except that a measure whose name equals the passed node's
   * own name is left out. For example, node "Total" with measures {"Sales","Total"} gives
   * {"Sales"}.
   */
  public Vector getUpdatedAllMeasuresVector(DesignerNode cubeDefUI) {
    CubeDefUI cubedef = DesignerUtilities.getCubeDefUI(cubeDefUI);
    String member;
    if (cubedef==null){
      Log.trace("DesignerUI.getUpdatedMeasures: cubeDefUI == null");
      return new Vector();
    }
    Vector m = new Vector();
    if (cubedef.getChild(1) instanceof MeasureUI) {
      MeasureUI mui = (MeasureUI)cubedef.getChild(1);
      Enumeration e = mui.getUpdatedAllMeasures();
      // member is the name of the passed node, not of the cube, so a measure is never offered as a
      // choice for itself.
      member=cubeDefUI.getName();
      while (e.hasMoreElements()) {
        String measure=(String)e.nextElement();
        if (member.equals(measure))
          continue;
        m.addElement(measure);
      }
    }
    else {
      return new Vector();
    }
    return m;
  }

  /**
   * Same self-exclusion rule, applied to the non-compound measures and the sum-aggregation set.
   */
  public Vector getUpdatedNotCompoundAllMeasuresVector(DesignerNode cubeDefUI) {
    CubeDefUI cubedef = DesignerUtilities.getCubeDefUI(cubeDefUI);
    String member;
    if (cubedef==null){
      Log.trace("DesignerUI.getUpdatedMeasures: cubeDefUI == null");
      return new Vector();
    }
    Vector m = new Vector();
    if (cubedef.getChild(1) instanceof MeasureUI) {
      MeasureUI mui = (MeasureUI)cubedef.getChild(1);
      Enumeration e = mui.getNotCompoundAllMeasuresAndAgregationSum();
      member=cubeDefUI.getName();
      while (e.hasMoreElements()) {
        String measure=(String)e.nextElement();
        if (member.equals(measure))
          continue;
        m.addElement(measure);
      }
    }
    else {
      return new Vector();
    }
    return m;
  }

  /**
   * Uses only the first cube, child 0, and throws if the root has no children.
   */
  public Enumeration getExternalFormats(){
    return ((SourceUI)((CubeDefUI)getChild(0)).getChild(2)).getFormats();
  }
  public void setExternalFormats(Vector v){
    ((SourceUI)((CubeDefUI)getChild(0)).getChild(2)).setFormats(v);
  }

  protected DesignerLauncher getDesignerLauncher(){
    return frame;
  }

  /**
   * Verifica si hay algo para salvar antes de salir
   */
  protected void exit() {
    DesignerNode designerNode = DesignerUtilities.getSelectedDesignerNode(
        designer);
    /*Si estaba en ejecución el editor le doy apply para que lo aplique y se
      guarden los cambios.*/
    if(designerNode!=null){
      NodeEditor editor=designerNode.getEditor();
      if(editor!=null){
        JButton applyButton=editor.getApplyButton();
        if(applyButton!=null){
          applyButton.doClick();
        }
      }
    }
    // Recorre todos los nodos tipo CubeDefUI construÕdos
    for (int i = 0; i < getChildCount(); i++){
      CubeDefUI cubeDefUI = (CubeDefUI)getChild(i);
      //Verifica si está modificado el cubodefui
      if (cubeDefUI.isCubeDefChanged()) {
        //Si está modificado se pregunta si se desea guardar
        String yes = resources.getString("yes");
        String no = resources.getString("no");
        String cancel = resources.getString("cancel");
        Object[] options = {yes, no, cancel};
        String message = resources.getString(
            "DesignerUI.exit.caseCubeDefUIChanged.message",
            cubeDefUI.getName());
        String question = resources.getString(
            "DesignerUI.exit.caseCubeDefUIChanged.question");
        message = StringUtilities.getStringWithFormat(message);
        question = StringUtilities.getStringWithFormat(question);
        Object[] texts = {message, question};
        int answer = JOptionPane.showOptionDialog(getDesignerLauncher(),
                                                  texts,
                                                  resources.getString("DesignerUI.exit.caseCubeDefUIChanged.title"),
                                                  JOptionPane.
                                                  YES_NO_OPTION,
                                                  JOptionPane.QUESTION_MESSAGE,
                                                  null,
                                                  options,
                                                  options[0]);
        // Answers are the option indices: 0 yes, 1 no, 2 cancel. Closing the dialog returns -1,
        // which is handled like cancel.
        if (answer == 1) {
          //Se selecciona el cubo en el JTree
          designer.setSelectionPath(new TreePath(new Object[]{this,
                                                 cubeDefUI}));
        }
        else if (answer == 0) {
          //si la respuesta es afirmativa se salva
          if(!Save.actionPerformed(frame, cubeDefUI))
            return;
        }
        else if (answer == 2 || answer == JOptionPane.CLOSED_OPTION) {
          return;
        }
      }
    }
    // These calls are reached only after every changed cube has been saved or skipped.
    getDesignerLauncher().getDesignerApp().finished();
    getDesignerLauncher().setVisible(false);
    getDesignerLauncher().dispose();
  }

  /**
  * Devuelve los nombres de campos de las fuentes. Los nombres vienen precedidos
  * con el nombre de la fuente
  * formato ej: AB\ColumnName
  *
  * @param sourceIndex int posicion de la fuente
  * @param datasui DesignerNode nodo
  * @return Vector
  */
  public Vector getNamesSourcesFieldsVector(int sourceIndex,
                                       DesignerNode datasui) {
   return getSourcesFieldsVector(sourceIndex, DesignerUtilities.getCubeDefUI(datasui));
 }

  /**
   * Devuelve los nombres de campos de las fuentes. Los nombres vienen precedidos
   * con el nombre de la fuente
   * formato ej: AB\ColumnName
   *
   * @param sourceIndex int posicion de la fuente
   * @param datasui DesignerNode nodo
   * @return Enumeration
   */
  public Enumeration getSourcesFields(int sourceIndex,
                                       DesignerNode datasui) {
    Vector fields = new Vector();
    // A SourceFieldInfo entry is reduced to its name. Any other entry must be a String, or the
    // cast throws.
    Vector allFields = getSourcesFieldsVector(sourceIndex, DesignerUtilities.getCubeDefUI(datasui));
    for(int index = 0; index < allFields.size(); index++){
      if(allFields.elementAt(index) instanceof SourceFieldInfo){
        SourceFieldInfo sfi= (SourceFieldInfo)allFields.elementAt(index);
        fields.addElement(sfi.getName());
      }else
        fields.addElement((String)allFields.elementAt(index));
    }
    return fields.elements();
  }

  public Vector getSourcesFieldsVector(int sourceIndex, CubeDefUI cubedefui) {
    return cubedefui.getSourcesFieldVector(sourceIndex);
  }

  /**
   * Removing the node first and then inserting it means index is counted in the list without the
   * node. Any reorder marks the cube as changed.
   */
  public boolean setChildIndex(DesignerNode node, int index){
     childs.removeElement(node);
     childs.insertElementAt(node,index);
     //Indica que hubo un cambio en el nodo
     CubeDefUI.setCubeDefChanged(designer, true);

    return true;
  }

  /**
   * Returns the live children vector, not a copy, so changes made by the caller change the tree.
   */
  public Vector getChilds(){
   return childs;
  }

  protected JTree getDesigner(){
    return designer;
  }

  protected static boolean isEnableCubeDefChanges() {
    return enableCubeDefChanges;
  }

  protected static void setEnableCubeDefChanges(boolean b) {
    enableCubeDefChanges = b;
  }

    /**
     * Se encarga de insertar el objeto en el vector solo si no esta contenido,
     * para el caso de los objetos tipo SourceFieldInfo para poder comparar el name
     * devuelto por el metodo getName().
     * @param vector donde se quiere insertar el elemento
     * @param element elemento que se quiere insertar
     */
    protected static void addElementWithoutRepeat(Vector vector,Object element){
        // SourceFieldInfo entries are compared by getName(), not by equals. This branch assumes
        // that every element already in the vector is a SourceFieldInfo.
        if(element instanceof SourceFieldInfo){
            for(int i=0;i<vector.size();i++){
                SourceFieldInfo sourceField=(SourceFieldInfo)vector.elementAt(i);
                sourceField.getName();
                if(sourceField.getName().equals(((SourceFieldInfo)element).getName()))
                    return;
            }
            vector.addElement((SourceFieldInfo)element);
        }else if(!vector.contains(element)){
            vector.addElement(element);
        }
    }

    /**
     * Se encarga de insertar el objeto en el vector solo si no esta contenido,
     * agregando en ese caso tambien count al vector counts.
     * @param vector donde se quiere insertar el elemento
     * @param counts donde se agrega count si se inserta el elemento
     * @param element elemento que se quiere insertar
     * @param count valor asociado al elemento
     */
    protected static void addElementWithoutRepeat(Vector vector,Vector counts,Object element,Integer count){
        // counts stays parallel to vector only if both grow together. The pair is skipped when
        // element is already present.
        if(!vector.contains(element)){
            counts.addElement(count);
            vector.addElement(element);
        }
    }
}
