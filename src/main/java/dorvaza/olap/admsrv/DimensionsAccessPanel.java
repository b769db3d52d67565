/*
 * Shows a Swing table with one row per ProfileDimensionFilter, where an administrator turns
 * dimension access on or off and sets the from level, a node restriction expression and the to
 * level. setDimensionsAccess copies the caller's filters into the shared data vector, and the
 * anonymous table model reads and writes those same objects, so each cell edit changes the filter
 * itself. Column 1 is the inverse of the restricted-access flag and decides whether columns 2 to 4
 * can be edited. Those columns are greyed out when locked.
 */
package dorvaza.olap.admsrv;

import dorvaza.expr.ExprContext;
import dorvaza.expr.GUI.ExpressionCellEditor;
import dorvaza.expr.GUI.ExpressionField;
import dorvaza.expr.store.StoreExpression;
import dorvaza.olap.mdserver.ProfileDimensionFilter;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.DecimalField;
import dorvaza.util.swing.IntegerCellEditor;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.NumberFormat;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;
import javax.swing.table.TableModel;

/**
 * A panel holding a single bordered, scrollable table that fills its whole area.
 */
public class DimensionsAccessPanel extends JPanel
{
        
    EtchedBorder border = new EtchedBorder(EtchedBorder.LOWERED);
    protected static I18N resource = AddConfig.resources;

    /**
     * Holds one ProfileDimensionFilter per table row, in display order; the model reads it on each
     * call, so it is refilled in place rather than replaced.
     */
    protected Vector data = new Vector(); 
    
    protected JTable table = new JTable();
    
    /**
     * Owner frame passed to the expression field, which it needs alongside the expression context.
     */
    protected JFrame parent;
    
    // column titles
    protected final static String[] names = new String[] {
    	resource.getString("DimensionsAccessPanel.name"),
    	resource.getString("DimensionsAccessPanel.accessible"),
    	resource.getString("DimensionsAccessPanel.fromLevelAccess"),
    	resource.getString("DimensionsAccessPanel.nodeRestriction"),
    	resource.getString("DimensionsAccessPanel.toLevelAccess"),};
    /**
     * Lazily filled caches of column classes, shared by every instance through classForName.
     */
    static Class stringType;
    static Class booleanType;
    static Class integerType;
    static Class storeExpressionType;
    
    /**
     * Errors from building the components are only printed, so the panel can come back partly set
     * up.
     */
    public DimensionsAccessPanel(JFrame _parent) 
    {
        try 
        {
        	parent = _parent;
        	data = new Vector();
        		
            initComponents();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }
    
    void initComponents() throws Exception 
    {
    	setLayout(new GridBagLayout());
             
    	table.setModel(getModel());
        table.setColumnSelectionAllowed(false);
        table.setAutoCreateColumnsFromModel(true);
        table.setDoubleBuffered(true);
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        // greys out cells that are not editable
        DefaultTableCellRenderer renderer = new DefaultTableCellRenderer()
        {
        	// Colours non-editable cells grey unless they are selected, and right-aligns numeric
        	// values.
        	public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column)
            {
        		super.getTableCellRendererComponent(table, value, isSelected,
            		hasFocus, row, column);

        		if (!isSelected)
        		{
        			// Editability comes from the model, so a row's level and expression cells turn
        			// grey as soon as its accessible box is cleared.
        			if (!table.isCellEditable(row, column))
        			{
        				setForeground(Color.lightGray);
        				setBackground(new Color(220,220,220));
        			}
        			else 
        			{
        				setForeground(table.getForeground());
        				setBackground(table.getBackground());
        			}
        		}
        		
        		if (value instanceof Number)
		        {
		            setHorizontalAlignment(SwingConstants.RIGHT);
		        }
            	
            	return this;
        	}
    	};
    	
    	// Only columns 2 to 4 get this renderer; the name column and the Boolean column keep the
    	// table's default renderers.
    	for (int i = 2, n = table.getColumnCount(); i < n; i++)
    	{
    		table.getColumnModel().getColumn(i).setCellRenderer(renderer);
		}
    	
    	TableColumn tc;
        
        // Columns are looked up by title; their identifiers default to the header values from
        // getColumnName, which use the same resource keys.
        tc = table.getColumn(resource.getString("DimensionsAccessPanel.nodeRestriction"));
        ExprContext context = ProfileDimensionFilter.getContext();
        ExpressionField expressionField = new ExpressionField(parent, context);
        // commit the edit as soon as the expression text changes
        expressionField.addPropertyChangeListener(new PropertyChangeListener() {
        	public void propertyChange(PropertyChangeEvent evt) {
        		// Any text change stops the edit at once, which pushes the new expression through
        		// setValueAt into the filter without waiting for the user to leave the cell.
        		if (evt.getPropertyName().equals("change_Text")) {
        			if (table.isEditing())
        				table.getCellEditor().stopCellEditing();
        		}
        	}
        });
        // A fixed 80 by 19 size keeps the expression field inside a normal table row.
        Dimension d = new Dimension(80, 19);
        expressionField.setPreferredSize(d);
        expressionField.setMinimumSize(d);
        expressionField.setMaximumSize(d);
        tc.setCellEditor(new ExpressionCellEditor(expressionField));

        // shared editor for the level columns
        DecimalField fromLevel = new DecimalField(0.0, 0,
        	NumberFormat.getNumberInstance());
        fromLevel.setHorizontalAlignment(SwingConstants.RIGHT);
        // One editor instance serves both level columns; this works because only one cell is
        // edited at a time.
        IntegerCellEditor if1 = new IntegerCellEditor(fromLevel);
        
        table.getColumn(resource.getString("DimensionsAccessPanel.fromLevelAccess")).setCellEditor(if1);
        table.getColumn(resource.getString("DimensionsAccessPanel.toLevelAccess")).setCellEditor(if1);
       
        TableColumn column = null;
        TableColumnModel tableColumnModel = table.getColumnModel();

        // With auto-resize off, the widths set below are kept and the scroll pane scrolls sideways
        // when the columns are wider than the view.
        table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        
        for (int i = 0; i < tableColumnModel.getColumnCount(); i++)
        {
            column = tableColumnModel.getColumn(i);
            
            switch(i) 
            {
            	case 1:
					column.setMinWidth(90);
            		column.setMaxWidth(90);
            		column.setPreferredWidth(90);
	            	break;
	            default:
	                break;
            }
            
            column.setMinWidth(80);
        	column.setPreferredWidth(100);
        }
        
        JPanel jp = new JPanel(new BorderLayout());
        jp.setBorder(border);
        jp.add(new JScrollPane(table), BorderLayout.CENTER);

        // Weights of 1.0 with BOTH fill let the table area grow with the panel, keeping a 5 pixel
        // margin on every side.
        GridBagConstraints treeConstraints = 
        	new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, 
        		GridBagConstraints.CENTER, GridBagConstraints.BOTH, 
        		new Insets(5, 5, 5, 5), 0, 0);
                 
        
    	add(jp, treeConstraints);
    }
        
    public Vector getDimensionsAccess()
    {
    	Vector dimensions = new Vector();
    	return dimensions;
    }
    
    public void setDimensionsAccess(Vector dimensions)
    {
    	// Committing a pending edit first writes the value into the old row; otherwise the editor
    	// could later write into a row of the new list, or past its end.
    	if (table.isEditing()) {
    		table.getCellEditor().stopCellEditing();
    	}
    	
    	if (data.size() > 0)
    		data.removeAllElements(); 	
    	 
        int n = dimensions.size();
        
        if (n > 0)
        {
	        for (int i = 0; i < n; i++) 
	        {
	        	// Each element is cast, so a list holding anything other than
	        	// ProfileDimensionFilter objects throws ClassCastException partway through the
	        	// copy.
	        	data.addElement((ProfileDimensionFilter)dimensions.elementAt(i));
	        }
        }
        
        // The table is refreshed even when the list is empty, so old rows disappear.
        updateTable();
    }
    
    protected TableModel getModel() 
    {
    	return 
    		new AbstractTableModel() 
            {
           
                public int getColumnCount() 
                { 
                    // Five columns, matching the five entries in names that getColumnName indexes.
                    return 5; 
                }
                
                public int getRowCount() 
                { 
                	// An empty or null data vector gives zero rows.
                	return 
                		data != null ? 
                			data.size() : 0; 
                }
              
                public Class getColumnClass(int col) 
                {
                    switch (col) 
                    {
                        case 0: //Name
                            return (stringType == null ? (stringType = classForName("java.lang.String")) : stringType);
                            
                        case 1:
                            return (booleanType == null ? (booleanType = classForName("java.lang.Boolean")) : booleanType);
                            
                        case 2:
                            return (stringType == null ? (stringType = classForName("java.lang.String")) : stringType);
                        
                        case 3:
                            return (integerType == null ? (integerType = classForName("java.lang.Integer")) : integerType);
                            
                        case 4:
                            return (storeExpressionType == null ? (storeExpressionType = classForName("dorvaza.expr.store.StoreExpression")) : storeExpressionType);
                            
                        case 5:
                            return (integerType == null ? (integerType = classForName("java.lang.Integer")) : integerType);
                            
                        default:
                            return (stringType == null ? (stringType = classForName("java.lang.String")) : stringType);
                    }
                }

                public Object getValueAt(int row, int col) 
                {
               		// The row index refers straight to data, so rows keep the order of the vector
               		// passed to setDimensionsAccess.
               		ProfileDimensionFilter dim=(ProfileDimensionFilter)data.elementAt(row);
                	Object _v = null;
                	
	                switch (col) 
	                {
	                	case 0:
	              			_v = dim.getName();
	                		break;
	                	case 1:
	              			// Accessible is shown as the opposite of restricted access, for
	              			// example a restricted filter shows an unticked box.
	              			_v = new Boolean(!dim.isRestrictedAccess());
	                		break;
	                	case 2:
	              			_v = new Integer(dim.getLevelFrom());
	                		break;
	                	case 3:
	              			_v = dim.getFromNodeRestriction();
	                		break;
	                	case 4:
	              			_v = new Integer(dim.getLevelTo());
	                		break;
	                    // Any other column index yields null.
	                    default:
	                    	break;
	                }
	                
	                return _v;
                }
              
                public String getColumnName(int col) 
                {
                    return names[col];
                }
              
                // the remaining columns are editable only for accessible dimensions
                public boolean isCellEditable(int row, int col) 
                {
                    switch (col) 
                    {
                        case 0: return false;
                        case 1: return true;
                        // Columns 2 to 4 follow the row's accessible value, for example an
                        // unrestricted dimension reads true in column 1, so its levels and
                        // expression can be edited.
                        default: return ((Boolean)getValueAt(row, 1)).booleanValue();
                    }
                }
              
                public void setValueAt(Object value, int row, int col) 
                {
                	switch (col) 
                    {
						case 0: //Name
							((ProfileDimensionFilter)data.elementAt(row)).setName((String)value);
							break;
						// The tick is inverted back, so ticking the box clears the restricted
						// flag.
						case 1: //accessible
							((ProfileDimensionFilter)data.elementAt(row)).setRestrictedAccess(!((Boolean)value).booleanValue());
							break;
						// Level editors may hand back an Integer or a String; a value of any other
						// type is ignored and the level stays as it was.
						case 2: //from
							if (value instanceof Integer)
							{
								((ProfileDimensionFilter)data.elementAt(row)).setLevelFrom(((Integer)value).intValue());
							}
							else if (value instanceof String)
							{
								try {
									Integer i2 = new Integer((String)value);
									((ProfileDimensionFilter)data.elementAt(row)).setLevelFrom(i2.intValue());
								} catch (NumberFormatException nfe) {
									// Unparsable text such as "abc" is logged and the level is set
									// to 0 rather than left unchanged.
									Log.debug("Failed to parse value=" + value);
									((ProfileDimensionFilter)data.elementAt(row)).setLevelFrom(0);
								}
							}
							break;
						// The expression editor's value is stored as the node restriction without
						// any further check.
						case 3: //expr
							((ProfileDimensionFilter)data.elementAt(row)).setFromNodeRestriction((StoreExpression)value);
							break;
						case 4: //to
							if (value instanceof Integer)
							{
								((ProfileDimensionFilter)data.elementAt(row)).setLevelTo(((Integer)value).intValue());
							}
							else if (value instanceof String)
							{
								try {
									Integer i2 = new Integer((String)value);
									((ProfileDimensionFilter)data.elementAt(row)).setLevelTo(i2.intValue());
								}
								catch (NumberFormatException nfe) {
									Log.debug("Failed to parse value=" + value);
									((ProfileDimensionFilter)data.elementAt(row)).setLevelTo(0);	
								}
							}
							break;
						default:
							break;
                	}
                }
            };
    }
    
    /**
     * A TableModelEvent built from the model alone marks every row as changed, so the table asks
     * again for the row count and all values; revalidate then updates the scroll pane's layout.
     */
    protected void updateTable() {
		table.tableChanged(new TableModelEvent(table.getModel()));
		table.revalidate();
	}
    
    /**
     * Turns a missing class into an unchecked NoClassDefFoundError, so callers such as
     * getColumnClass need no try block.
     */
    static Class classForName(String clazz) 
    {
        try {
            return Class.forName(clazz);
        } catch (ClassNotFoundException cnfe) {
            throw new NoClassDefFoundError(cnfe.getMessage());
        }
    }   
}
