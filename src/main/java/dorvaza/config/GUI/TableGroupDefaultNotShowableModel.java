/*
 * Table model that shows, for each element group in the editor's TableGroup, the values of the
 * fields whose schema marks them as not showable: one row per element and one column per such
 * field. refresh rebuilds every row from the TableGroup's current element list through
 * addTableDataElement. insertRow and removeRow change only the vector of row arrays. Values come
 * from a GroupManager as strings, except booleans, which are taken raw from the group. An indexed
 * field puts its whole array in one cell. Cells can't be edited from the table, but setValueAt
 * still writes into the row data.
 */
package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.config.TableGroup;

import java.util.Enumeration;
import java.util.Vector;

/**
* TableModel que representa las propiedades ocultas en el TableGroupDefaultEditorModel.
*/
public class TableGroupDefaultNotShowableModel extends TableGroupDefaultEditorModel {
 public TableGroupDefaultNotShowableModel(TableGroupDefaultEditor editor) {
   super(editor);
 }

 public int getColumnCount() {
   // The column count comes from the editor's list of not-showable names, while initColumnNames
   // takes its labels from the schema, so both must cover the same fields in the same order.
   return editor.getFieldNotShowableNames().length;
 }

 public boolean isCellEditable(int rowIndex, int colIndex) {
   return false;
 }

 /**
  * Writes straight into the row's array and then fires a full data change, so every listener
  * redraws the whole table.
  */
 public void setValueAt(Object value, int rowIndex, int columnIndex) {
     ((Object[])tableData.elementAt(rowIndex))[columnIndex] = value;
     fireTableDataChanged();
   }

 protected void init() {
     initColumnNames();
     refresh();
 }

 protected void refresh() {
   int line = 0;

   // (*) Save line position
   if (tableData != null)
       line = getRowCount();

   // Rows are rebuilt from scratch in the order of the TableGroup's element vector, so any row
   // added or removed only in tableData is lost here.
   tableData = new Vector<>();
   for(int i=0; i < ((TableGroup)editor.getGroup()).getGroups().size(); i++) {
           addTableDataElement((Group)((TableGroup)editor.getGroup()).getGroups().elementAt(i));
   }

 }

 protected void insertRow(int where) {
   // Where may equal the row count, which appends after the last row. Any other out-of-range
   // position is silently ignored.
   if ( (where < 0) || (where > getRowCount() ) )
       return;

   Object[] obj = new Object[getColumnCount()];

   // The new row takes its values from the group returned by getNewElementGroup, read the same way
   // addTableDataElement reads an existing element.
   Group newGroup = ((TableGroup)editor.getGroup()).getNewElementGroup();

   // Completar las celdas
   Enumeration fields = newGroup.getSchema().getFields();
   GroupManager groupManager = new GroupManager(newGroup);
   FieldSchema fieldSchema = null;
   int count = 0;
   while (fields.hasMoreElements()) {
     fieldSchema = (FieldSchema) fields.nextElement();

     Object res = null;
     Object[] resA = null;
     boolean isIndexed = (fieldSchema.isIndexed());
   // Only not-showable fields fill a cell, and count advances only for them. The cells therefore
   // follow the schema order of these fields, which matches the column labels built by
   // initColumnNames.
   if (!fieldSchema.isShowable()) {
         switch( fieldSchema.getType() ) {
     case FieldSchema.TYPE_STRING:
       if (isIndexed)
         resA = groupManager.getIndexedStrValue(fieldSchema.getName());
           else
               res = groupManager.getStrValue(fieldSchema.getName());
       break;
       case FieldSchema.TYPE_BOOLEAN:
         if (isIndexed)
           resA = newGroup.getIndexedValue(fieldSchema.getName());
         else
           res = newGroup.getValue(fieldSchema.getName());
         break;
       default:
         if (isIndexed)
           resA = groupManager.getIndexedStrValue(fieldSchema.getName());
         else
           res = groupManager.getStrValue(fieldSchema.getName());
           break;
       }
     obj[count] = isIndexed?resA:res;
     count++;
   }

   }

   tableData.insertElementAt(obj,where);
 }

 protected boolean removeRow(int where) {
   // Unlike insertRow, the position must name an existing row, so where equal to the row count is
   // rejected.
   if ( (where < 0) || (where >= getRowCount()) ) {
       return false;
   }
   // Nothing is removed unless the edited group is a TableGroup. Only the row vector changes; the
   // group's own element list is not touched here.
   if (!(editor.getGroup() instanceof TableGroup)) {
       return false;
   }

   tableData.removeElementAt(where);
   return true;
 }


 /** Convierte un elemento al sistema de valores de la tabla.
   * @param element Elemento que se debe insertar al modelo correspondiente.
 */
 protected void addTableDataElement(Group element) {
   GroupManager groupManager = new GroupManager(element);
   Object[] obj = new Object[editor.getFieldNotShowableNames().length];
   for (int i=0; i < editor.getFieldNotShowableNames().length; i++) {
       Object res = null;
       Object[] resA = null;
       // Each column's schema is looked up by name in the element's own schema, so every element
       // needs a field for each not-showable name.
       FieldSchema columnName = element.getSchema().getFieldSchema(editor.getFieldNotShowableNames()[i]);
       boolean isIndexed = columnName.isIndexed();
       // Indexed fields give an array per cell and plain fields a single value. In both cases
       // booleans come from the group unconverted, and all other types come as strings from the
       // GroupManager.
       if (isIndexed) {
               switch( columnName.getType() ) {
         case FieldSchema.TYPE_STRING:
             resA = groupManager.getIndexedStrValue(columnName.getName());
             break;
           case FieldSchema.TYPE_BOOLEAN:
             resA = element.getIndexedValue(columnName.getName());
             break;
           default:
             resA = groupManager.getIndexedStrValue(columnName.getName());
           break;
       }
   }
       else
               switch( columnName.getType() ) {
     case FieldSchema.TYPE_STRING:
         res = groupManager.getStrValue(columnName.getName());
         break;
           case FieldSchema.TYPE_BOOLEAN:
         res = element.getValue(columnName.getName());
         break;
       default:
         res = groupManager.getStrValue(columnName.getName());
           break;
       }
       obj[i] = isIndexed?resA:res;
   }
   tableData.addElement(obj);
 }

 private void initColumnNames() {
   Enumeration schemaFields = editor.getGroup().getSchema().getFields();
   Vector fields = new Vector();
   int count = 0;

   FieldSchema fieldSchema = null;
   while (schemaFields.hasMoreElements()) {
     fieldSchema = (FieldSchema) schemaFields.nextElement();
     if (!fieldSchema.isShowable())
       fields.addElement(fieldSchema);
     count++;
   }

   // Labels hold only the not-showable fields, in the order the schema enumerates them.
   columnNames = new String[fields.size()];
   for (int i = 0; i < columnNames.length; i++)
     columnNames[i] = ((FieldSchema) fields.elementAt(i)).getLabel();

 }

} // Fin de TableGroupDefaultNotShowableModel.
