/*
 * Shows a plugin array as an editable Swing table. The constructor wraps the array in
 * PluginTableModel, whose list holds the same PluginInfo objects, so edits made through setValueAt
 * change those objects in place, including the ones in the caller's array. getPlugins returns a
 * new array built from the model's list. The column constants map table columns to PluginInfo
 * fields for the name, value and edit methods.
 */
package com.dorvaza.o3.plugin.info;

import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PluginSetEditor {
    private PluginInfo[] plugins;
    private PluginTableModel tableModel;
    
    /**
     * Column indexes 0 to 4 shared by getColumnName, getValueAt and setValueAt. They must stay in
     * step with getColumnCount, which returns 5.
     */
    static final int NAME_COLUMN = 0;
    /**
     * The Label column shows and edits the plugin description.
     */
    static final int LABEL_COLUMN = 1;
    static final int BROWSER_CLASS_COLUMN = 2;
    static final int SERVER_CLASS_COLUMN = 3;
    static final int ARGS_COLUMN = 4;
    

    public PluginSetEditor(PluginInfo[] plugins) {
        this.plugins = plugins;
        this.tableModel = new PluginTableModel(plugins);
    }
    
    public TableModel getTableModel(){
        return tableModel;
    }

    /**
     * Returns a fresh array that holds the model's current PluginInfo objects, with their edits.
     */
    public PluginInfo[] getPlugins() {
        return tableModel.getPlugins();
    }

    static class PluginTableModel extends AbstractTableModel {

        private ArrayList infoList = new ArrayList();

        /**
         * A null array gives a table with no rows.
         */
        public PluginTableModel(PluginInfo[] plugins) {
            int numPlugins = (plugins == null ? 0 : plugins.length);
            for (int i = 0; i < numPlugins; i++)
                infoList.add(plugins[i]);
        }

        public PluginInfo[] getPlugins() {
            int count = infoList.size();
            PluginInfo[] res = new PluginInfo[count];
            for (int i = 0; i < count; i++)
                res[i] = (PluginInfo) infoList.get(i);
            return res;
        }

        public int getRowCount() {
            return infoList.size();
        }

        public int getColumnCount() {
            return 5;
        }

        /**
         * Any index outside 0 to 4 gets the header "ERROR".
         */
        public String getColumnName(int col) {
            switch (col) {
                case NAME_COLUMN:
                    return "Name";
                case LABEL_COLUMN:
                    return "Label";
                case BROWSER_CLASS_COLUMN:
                    return "Browser Class";
                case SERVER_CLASS_COLUMN:
                    return "Server Class";
                case ARGS_COLUMN:
                    return "Args";
                default:
                    return "ERROR";
            }
        }

        public Object getValueAt(int rowIndex, int columnIndex) {
            PluginInfo ref = (PluginInfo) infoList.get(rowIndex);
            switch (columnIndex) {
                case NAME_COLUMN:
                    return ref.getName();
                case LABEL_COLUMN:
                    return ref.getDescription();
                case BROWSER_CLASS_COLUMN:
                    return ref.getBrowserClassName();
                case SERVER_CLASS_COLUMN:
                    return ref.getServerClassName();
                case ARGS_COLUMN:
                    return ref.getArgs();
                default:
                    return  "ERROR";
            }
        }

        /**
         * Every cell in every row can be edited.
         */
        public boolean isCellEditable(int row, int col) {
            return true;
        }

        public void setValueAt(Object value, int row, int col) {
            PluginInfo ref = (PluginInfo) infoList.get(row);
            // value must be a String or null, or the cast throws ClassCastException.
            String str = (String) value;
            switch (col) {
                case NAME_COLUMN:
                    // A null or empty name is ignored, so a row keeps its old name, which
                    // savePlugins needs to write the entry. The other columns accept null, and an
                    // unknown column changes nothing.
                    if (str != null && str.length() > 0) {
                        ref.setName(str);
                    }
                    break;
                case LABEL_COLUMN:
                    ref.setDescription(str);
                    break;
                case BROWSER_CLASS_COLUMN:
                    ref.setBrowserClassName(str);
                    break;
                case SERVER_CLASS_COLUMN:
                    ref.setServerClassName(str);
                    break;
                case ARGS_COLUMN:
                    ref.setArgs(str);
                    break;
            }
        }
    }

}
