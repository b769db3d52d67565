package dorvaza.olap.designer;

import dorvaza.util.log.Log;

import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Clase con méthods utiles para el DesignerApp en comón
 */
class DesignerUtilities {
   /**
    * Fixed row height in pixels, returned for every table.
    */
   private static final int ROW_HEIGHT = 17;

  /**
   * Devuelve el cuboDefUI seleccionado.
   * @param node DesignerNode
   * @return CubeDefUI
   */
  protected static CubeDefUI getCubeDefUI(DesignerNode node) {
    CubeDefUI cubeDefUI = null;
    if (node instanceof CubeDefUI)
      cubeDefUI=(CubeDefUI) node;
    else
      cubeDefUI=(CubeDefUI) getAncestorOfClass(CubeDefUI.class, node);
    return cubeDefUI;
  }

/**
 * Devuelve el CubeDefUI del camino seleccionado en el arbol, o null.
 * @param designer JTree
 * @return CubeDefUI
 */
  protected static CubeDefUI getSelectedCubeDefUI(JTree designer) {
    if (designer.getSelectionPath() == null)
      return null;
    Object[] path = designer.getSelectionPath().getPath();
    if (path.length < 2)
      return null;
    if (! (path[1] instanceof CubeDefUI))
      return null;
    return (CubeDefUI) path[1];
  }

  /**
   * getAncestorOfClass
   * Ancestro de la clase pasada en el arbol, hijo (directo) del ancestro
   * @param c Class
   * @param selected DesignerNode
   * @return DesignerNode
   */
  protected static DesignerNode getAncestorOfClass(Class c, DesignerNode
      selected) {
    if (c == null || selected == null) {
      return null;
    }
    while (selected != null && ! (c.isInstance(selected.getParent()))) {
      selected = selected.getParent();
    }
    if (selected != null) {
      return selected.getParent();
    }
    else {
      return null;
    }
  }

  /**
   * getSelectedDesignerNode
   *
   * @param designerUI DesignerUI
   * @return DesignerNode
   */
  protected static DesignerNode getSelectedDesignerNode(DesignerNode designerUI){
    DesignerNode node;
    JTree designerTree = getDesigner(designerUI)
        .getDesignerTree();
    TreePath treePath = designerTree.getSelectionPath();
    if (treePath != null){
      node =(DesignerNode) treePath.getLastPathComponent();
    }else{
      node = null;
    }
    return node;
  }

  /**
   * getSelectedDesignerNode
   *
   * @param jtreeDesigner JTree
   * @return DesignerNode
   */
  protected static DesignerNode getSelectedDesignerNode(JTree jtreeDesigner){
    DesignerNode node;
    TreePath treePath = jtreeDesigner.getSelectionPath();
    if (treePath != null){
      node =(DesignerNode) treePath.getLastPathComponent();
    }else{
      node = null;
    }
    return node;
  }

  /**
   * Devuelve el designer de un nodo
   *
   * @param designer JTree
   * @return Designer
   */
  protected static Designer getDesigner(JTree designer) {
    return getDesigner(getDesignerUI(designer));
  }

  /**
   * Devuelve el designer de un nodo
   *
   * @param node DesignerNode
   * @return Designer
   */
  protected static Designer getDesigner(DesignerNode node) {
    Designer designer = null;
    DesignerUI designerUI = getDesignerUI(node);
    if (designerUI != null)
      designer = designerUI.getDesignerLauncher().
                                      getDesignerPanel();
      else
        Log.trace(
            "DesignerUtilities.getDesigner(DesignerNode) designer == null.");
      return designer;
    }

  /**
   * Devuelve el designerUI
   *
   * @param node DesignerNode
   * @return DesignerUI
   */
  protected static DesignerUI getDesignerUI(DesignerNode node) {
    DesignerUI designerUI = null;
    if (node instanceof DesignerUI)
      designerUI = (DesignerUI) node;
              else
                designerUI = (DesignerUI) getAncestorOfClass(DesignerUI.class,
            node);
              return designerUI;
            }

    /**
     * getDesignerUI
     *
     * @param designer JTree
     * @return DesignerUI
     */
    protected static DesignerUI getDesignerUI(JTree designer) {
      if (designer == null) {
        Log.trace("DesignerUtilities.getDesignerUI(JTree): designer = null.");
        return null;
      }
      // The tree's model root is assumed to be a DesignerUI, or the cast throws.
      return (DesignerUI) designer.getModel().getRoot();
    }

    /**
     * getDesignerLauncher
     *
     * @param designer JTree
     * @return DesignerLauncher
     */
    protected static DesignerLauncher getDesignerLauncher(JTree designer) {

      if (designer == null) {
        Log.trace(
            "DesignerUtilities.getDesignerLauncher(JTree): designer = null.");
        return null;
      }
      return ( (DesignerUI) designer.getModel().getRoot()).getDesignerLauncher();
    }

    /**
    * Devuelve el DesignerLauncher del arbol de un nodo
    * @param designerUI DesignerNode
    * @return DesignerLauncher
    */
    protected static DesignerLauncher getDesignerLauncher(DesignerNode
        designerUI) {
      DesignerLauncher designerLauncher = null;
      DesignerUI designerUII = DesignerUtilities.getDesignerUI(designerUI);
      if (designerUII != null) {
        designerLauncher = designerUII.getDesignerLauncher();
      }
      return designerLauncher;
    }

    /**
     * updateLookAndFeel
     *
     * @param designerUI DesignerUI
     */
    protected static void updateLookAndFeel(DesignerUI designerUI) {
      DesignerLauncher frame = designerUI.getDesignerLauncher();
      SwingUtilities.updateComponentTreeUI(frame);
      updateTreeUI(designerUI);
    }

    /**
     * Expande el JTree agregandole un nodo al path expandido
     *
     * @param designer JTree
     * @param pathExpand TreePath
     * @param child Object
     */
    protected static void expandPathForAddAction(JTree designer,
                                                 TreePath pathExpand,
                                                 Object child) {
      // Builds a path one longer than pathExpand, with child appended, and selects it. Example:
      // [root, cube] plus child gives [root, cube, child].
      Object[] path = new Object[pathExpand.getPath().length + 1];
      System.arraycopy(pathExpand.getPath(), 0, path, 0,
                       pathExpand.getPath().length);
      path[path.length -
          1] = child;
      designer.setSelectionPath(new TreePath(path));
    }

    /**
    * Devuelve el sufijo numerico para el nombre de un nuevo hijo, de modo
    * que no se repita con los nombres existentes que empiezan con cadenaPrevia
    *
    * @param vector Vector nodos existentes
    * @param cadenaPrevia String nombre base
    * @return String "" o " n"
    */
   public  static String  getIndexOfNewChild(Vector vector ,String cadenaPrevia) {
     String suffix = new String();
     int nRepetidos = 0;
     // A null vector yields an empty suffix.
     if (vector!=null)
     for (int i = 0; i < vector.size(); i++) {
       DesignerNode designerNode = ( (DesignerNode)vector.elementAt(i));
       String currenName = designerNode.getName();
       if (currenName.startsWith(cadenaPrevia)) {
         if (nRepetidos != 0) {
           if (currenName.endsWith(String.valueOf(nRepetidos))) {
             i = -1;
             nRepetidos++;
           }
         }
         else if (currenName.endsWith(cadenaPrevia)) {
           i = -1;
           nRepetidos++;
         }
       }
     }
     if (nRepetidos == 0) {
       suffix = "";
     }
     else {
       Integer ordinal = new Integer( (nRepetidos));
       suffix = " " + ordinal.toString();
     }
      return suffix;
    }





    /**
     * Expande el JTree agregandole un nodo al path expandido
     *
     * @param designer JTree
     * @param pathExpand TreePath
     * @param child Object
     */
    protected static void expandPathForInsertAction(JTree designer,
                                                 TreePath pathExpand,
                                                 Object child) {
      // Same length as pathExpand, with the last element replaced by child. Used when selecting a
      // sibling that has just been inserted.
      Object[] path = new Object[pathExpand.getPath().length ];
      System.arraycopy(pathExpand.getPath(), 0, path, 0,
                       pathExpand.getPath().length-1);
      path[path.length -
          1] = child;
      designer.setSelectionPath(new TreePath(path));
    }

    /**
     * Devuelve si son iguales dos cadenas
     *
     * @param one String
     * @param otherone String
     * @return boolean
     */
    protected static boolean equals(String one, String otherone) {
       // True when both are null or when they are equal strings.
       return (one == otherone) || ( (one != null) && one.equals(otherone));
     }

    /**
     * Actualiza los combo box y JList para que solo se encuentren los items en el
     * parametro items ya que se supone que todos tienen los mismos items
     *
     * @param vector JComboBox[]
     * @param items Vector
     */
    protected static void updateComboBoxs(JComboBox[] vector, Vector items) {
        int itemsInVector = vector[0].getItemCount();
        for (int index=0, pos=0; index < itemsInVector; index++) {
            // pos advances only when an item is kept, since a removal shifts the next item into
            // pos.
            if (contains(items, vector[0].getItemAt(pos))) {
                pos++;
            }
            else {
              for (int j=0; j < vector.length; j ++) {
                vector[j].removeItemAt(pos);
              }
            }
        }
        int pos = -1;
        int init = -1;
        for (int index=0; index < items.size(); index++) {
          String name = (String) items.elementAt(index);
          int indexOf = getIndexOf(vector[0], name);
          if (indexOf == -1) {
            int older = -1;
            int insertAt;
            // Before any item has been found, missing names go to positions 0, 1, 2 and so on, in
            // the order they appear in items.
            if (pos == -1) {
              init++;
              insertAt = init;
            }
            else {
              insertAt = pos + 1;
            }
            for (int j=0; j < vector.length; j ++) {
              vector[j].insertItemAt(name, insertAt);
            }
          }
          // pos is set to -1 after an insertion, so the next missing item goes to the front area
          // again. The placement is approximate, not a strict merge.
          pos = indexOf;
        }
        return;
      }

      /**
       * The single-combo version of updateComboBoxs, with the same removal and insertion rules.
       */
      protected static void updateComboBox(JComboBox comboBox, Vector items) {
        int itemsInVector = comboBox.getItemCount();
        for (int i = 0, pos = 0; i < itemsInVector; i++) {
          if (contains(items, comboBox.getItemAt(pos))) {
            pos++;
          }
          else {
              comboBox.removeItemAt(pos);
          }
        }
        int pos = -1;
        int init = -1;
        for (int i = 0; i < items.size(); i++) {
          String name = (String) items.elementAt(i);
          int indexOf = getIndexOf(comboBox, name);
          if (indexOf == -1) {
            int older = -1;
            int insertAt;
            if (pos == -1) {
              init++;
              insertAt = init;
            }
            else {
              insertAt = pos + 1;
            }
            comboBox.insertItemAt(name, insertAt);
          }
          pos = indexOf;
        }
        return ;
      }

    /**
     * Devuelve si el vector contiene el objeto o no.
     *
     * @param vector Vector
     * @param value Object
     * @return boolean true si el vector contiene el objeto
     */
    protected static boolean contains(Vector vector, Object value) {
      boolean contains = false;
      for (int i = 0; i < vector.size(); i++) {
          // value must be a String. A null value throws only if the vector is not empty.
          String item = (String) value;
        if (item.equals(vector.elementAt(i))) {
          contains = true;
          break;
        }
      }
      return contains;
    }

    /**
     * Devuelve la posiciṕn de item en la vector
     *
     * @param comboBox JComboBox
     * @param value Object
     * @return int la posicion del item o -1 si no se encuentra
     */
    protected static int getIndexOf(JComboBox comboBox, Object value) {
        int value_pos = -1;
        int itemsInVector = comboBox.getItemCount();
        for (int i = 0; i < itemsInVector; i++) {
          Object itemInVector = comboBox.getItemAt(i);
          // value must be a non-null String, or the comparison throws.
          String item = (String) value;
          if (item.equals(itemInVector)) {
            value_pos = i;
            break;
          }
        }
        return value_pos;
      }

   /**
     * Devuelve el height que debe tener la fila de acuerdo al jtable
     *
     * @param jt JTable tabla actual
     * @return int el height
     */
    protected static int getProperRowHeight(JTable jt) {
      // The table argument is ignored.
      return ROW_HEIGHT;
    }

    /**
     * updateTreeUI
     *
     * @param node DesignerNode
     */
    private static void updateTreeUI(DesignerNode node) {

      DesignerNode child = null;
      if (node.getEditor() != null) {
        SwingUtilities.updateComponentTreeUI(node.getEditor());
      }
      // Recurses over the whole subtree, refreshing each node's editor for the new look and feel.
      for (int i = 0; i < node.getChildCount(); i++) {
        child = node.getChild(i);
        updateTreeUI(child);
      }
    }


}
