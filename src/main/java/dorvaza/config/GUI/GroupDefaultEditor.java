package dorvaza.config.GUI;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupManager;
import dorvaza.util.StringUtilities;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyVetoException;
import java.util.Enumeration;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

/**
 *    Default Group Editor with basic Look&Feel
 */
 
public class GroupDefaultEditor extends JScrollPane implements GroupEditorInterface {

    /**
     * The group being edited; apply() writes field editor values into it directly.
     */
    protected Group          group;
	/**
	 * Clone taken in setGroup and at each apply(), used by apply() to roll the group back when a
	 * field vetoes a change.
	 */
	protected Group          groupBK;
	protected GroupManager   groupManager;
    
    // parent frame of the modal dialog used in dialog mode
    protected JFrame          frame;
    /**
     * Chooses what getComponent returns: true builds a modal dialog around this pane, false
     * returns the pane itself.
     */
    protected boolean         returnDialog;
    /**
     * Only created by getComponent in dialog mode; the OK and Cancel listeners dispose it, so they
     * assume getComponent ran first.
     */
    protected JDialog         dialog;
    
    protected JPanel          panelOfButtons;
    protected JButton         okButton;
    protected JButton         cancelButton;
    protected JButton         applyButton;

    /**
     * Created once by the first setGroup and reused; later calls only clear and refill it.
     */
    protected JPanel          panel;
 
 	/**
	 * Build a Group Editor in a Dialog
	 */

	public GroupDefaultEditor(JFrame frame, Group group) {
        
        // Init Application provided Data
        this.returnDialog = true;
        this.frame        = frame;

        // Init Default Editor Data
        init(group);

	}

	/**
	 * Build a Group Editor that returns a component
	 */

	public GroupDefaultEditor(Group group) {

        // Init Application provided Data
        this.returnDialog = false;
        
        // Init Default Editor Data
        init(group);

	}

    /**
     *   Apply Changes to Group
     */
    public void apply() {
        
        // Back up what earlier applies set, so a veto rolls back this apply only
        groupBK = (Group) group.clone();

        // Iterate on all fields
        for (Enumeration fieldsEnum = group.getSchema().getFields(); fieldsEnum.hasMoreElements(); ) {

            FieldSchema fieldSchema = (FieldSchema) fieldsEnum.nextElement();

            // retrive the field editor
            FieldSchemaEditorInterface field = fieldSchema.getEditor();

            // Accoding to field type we apply field change
            try {
                // Indexed fields are written as a whole before the type is considered, so their
                // type code is never consulted here.
                if (fieldSchema.isIndexed()) {
                    
                    // Apply as Indexed Value
                    group.setIndexedValue(fieldSchema.getName(), field.getIndexedValue());
                    
                } else {
                    
                    // Type codes other than 3 all go through the group manager as strings, so 0
                    // and the default branch behave the same.
                    switch (fieldSchema.getType()) {
                        
                        case FieldSchema.TYPE_STRING: {

                            // Being a String type, we use the groupManager that makes
                            // all checks without notify 
                            groupManager.setStrValue(fieldSchema.getName(), (String) field.getValue());
                            break;
                            
                        }
                        
                        // A boolean is written to the group unconverted, bypassing the group
                        // manager's string handling.
                        case FieldSchema.TYPE_BOOLEAN: {

		                    group.setValue(fieldSchema.getName(), field.getValue());
		                    break;
                            
                        }
                        
                        // use string as default
		                default: {
                            
		                    // The cast assumes the editor returns a String for every type other
		                    // than 3; any other value throws ClassCastException, which the veto
		                    // handler does not catch.
		                    groupManager.setStrValue(fieldSchema.getName(), (String) field.getValue());
                            
		                }
                        
                    }
                }
                
            }catch (PropertyVetoException ex) {

                // PropertyVetoException occured, changes cannot be applied
                
                // Log Error
                Log.error("PropertyVetoException occured: " + ex.getMessage());

                // Show Message to user
                String okButtonText = ConfigDefaultEditor.getI18N().getString("okButton");
                Object options[] = {okButtonText};
                String message   =
                    StringUtilities.getStringWithFormat (
                        ConfigDefaultEditor.getI18N().getString("msgPropertyVetoException")
                        + ex.getMessage()
                    );

                JOptionPane.showOptionDialog(
                        GUIUtilities.getFrame((JScrollPane) this),
                        message,
                        "",
                        JOptionPane.DEFAULT_OPTION,
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]
                    );

                // Restore Field Value
                try {
                    // Rolls back every field, including ones already applied earlier in this loop,
                    // and the remaining fields are then left unapplied.
                    group.apply(groupBK); // group is restored to groupBK object
                
                }catch (PropertyVetoException ex2) {

                    // Log Error
                    Log.error("Unrecover PropertyVetoException occured: " + ex2.getMessage());

                    // We Cannot restore old Value of field that vetoed changes
                    // Show Message to user
                    message   =
                        StringUtilities.getStringWithFormat (
                            ConfigDefaultEditor.getI18N().getString("msgUnrecoverPropertyVetoException")
                            + ex2.getMessage()
                        );

                    JOptionPane.showOptionDialog(
                            GUIUtilities.getFrame((JScrollPane) this),
                            message,
                            "",
                            JOptionPane.DEFAULT_OPTION,
                            JOptionPane.ERROR_MESSAGE,
                            null,
                            options,
                            options[0]
                    );
                }
                return;
            }
           
        }

    }
    
	/**
     *   Refresh Data
     */
    public void refresh() {
        
        // Reloads editor values from the group, discarding anything typed but not applied.
        initChildrenEditors();
}
	
	/**
	 * Build A Component that can be put inside a scroller
	 *
	 */

	public Component getComponent() {
        
        Container groupEditor;

		// A new dialog is built on each call in dialog mode, so calling twice adds this pane to a
		// second content pane and the field keeps only the newest dialog.
		if (returnDialog) {

            // Dialog Mode
            dialog = new JDialog(frame, "", true);
            dialog.getContentPane().setLayout(new GridBagLayout());

            // setPreferredSize
            this.setPreferredSize(new Dimension(300,200));

            // Build Layout: top panel with Group Editor, bottom panel with buttons
            GridBagUtilities.addComponent(dialog.getContentPane(), this,              0, 0, 1, 1, GridBagConstraints.BOTH,       GridBagConstraints.CENTER, new Insets(0,0,0,0), 1.0, 1.0);
            GridBagUtilities.addComponent(dialog.getContentPane(), getPanelOfButtons(),  0, 1, 1, 1, GridBagConstraints.HORIZONTAL, GridBagConstraints.CENTER, new Insets(0,0,0,0), 0.0, 0.0);

            dialog.setLocation(100, 100);
            dialog.setSize(500,400);
            // Closing the window acts like Cancel: edits left in the editors are dropped by
            // refresh().
            dialog.addWindowListener(
                new WindowAdapter() {
                    public void windowClosing(WindowEvent e) {
                        dialog.dispose();
                        refresh();
                    }
                }
            );

            groupEditor = dialog;
            
		} else {

            // Component Mode
            groupEditor = this;
            
		}
        return groupEditor;
	}
	
	/**
     * Returns true if Editor must return a dialog, false if a scrollable component.
	 * 
	 * @return true if Editor must be a dialog
	 */
	public boolean returnDialog() {

        return returnDialog;
	}

	/**
	 * Changes way of returning the Group Editor<Br>
     * Only true/false is possible, in order to change between dialog and Scrollable Components.
	 * 
	 * @param frame JFrame that will be parent, if needed, of a new Dialog when returnDialog is true
	 * @param returnDialog true if text must be edited in a new dialog, false otherwise
	 */
	public void setReturnDialog(JFrame frame, boolean returnDialog) {
		
        // Takes effect only on the next getComponent call; an existing dialog is left as it is.
        this.returnDialog = returnDialog;
        this.frame        = frame;
	}
    
    /**
     * The group manager must exist before setGroup, because initChildrenEditors reads string
     * values and allowed values through it.
     */
    protected void init(Group group) {
        
        // Init Group Manager
        groupManager = new GroupManager(group);
        
        // Init Group
        setGroup(group);
    }
    
	/**
     *   Set current group for Editor, if current field is modified, apply()
     *   method must be invoked.
     */
    public void setGroup(Group group) {
        // Setting a new group replaces the backup too.
        this.group = group;
        groupManager = new GroupManager(group);
        // Make a backup copy
        groupBK = (Group) group.clone();
        
        // Init Editors
        initChildrenEditors();
        
        // Define the panel where Editors are shown
        if (panel == null) {
            panel = new JPanel(new GridBagLayout());
            // The listener is added only once, together with the panel, so repeated setGroup calls
            // do not stack resize handlers.
            this.getViewport().setView(panel);
            
            // Add Component Resized Listener
            this.addComponentListener(
                 new ComponentAdapter(){
                        public void componentResized(ComponentEvent evt){
                            // Layout depends on the pane's current size, so columns are recomputed
                            // on every resize.
                            setChildrenEditors();
                       }
                  }
            );
        }

        setChildrenEditors();

    }

	/**
	 * Returns the Group from the editor
	 *
	 */
	public Group getGroup() {
        return group;
	}
    
    /**
     * Lays out showable field editors in columns that fill the pane width, moving to a new column
     * once the running height passes the target column height.
     */
    protected void setChildrenEditors() {
        
        // Clear panel
        panel.removeAll();
        
        // Compute numbers of columns
        // Iterate on all fields
        int      columnWidth  = 0;
        int      columnLength = 0;
        Insets   lastMargin;
        Insets   margin;
        int      cont = 0;
        for (Enumeration fieldsEnum = group.getSchema().getFields(); fieldsEnum.hasMoreElements(); ) {

            FieldSchema fieldSchema = (FieldSchema) fieldsEnum.nextElement();
            if (fieldSchema.isShowable()) {
                // retrive the field editor
                FieldSchemaEditorInterface field = fieldSchema.getEditor();
                Component fieldComponent = field.getComponent();

                // Get Component (Editor) to set data
                margin = new Insets(0,0,0,0);
                if (fieldsEnum.hasMoreElements())
                    lastMargin   = margin;
                else
                    lastMargin   = new Insets(0,0,0,0);
                
                // Compute Avg Length of current Field Editor Component
                columnLength += fieldComponent.getSize().height + margin.top + margin.bottom;
                columnWidth   = Math.max(columnWidth, fieldComponent.getSize().width + margin.left + margin.right);
                
                // Stops early when the first showable editors report zero height, which happens
                // before they are sized; only once more than three fields have been seen.
                if ((columnLength == 0) && (cont > 3))
                    break;

            }
            cont++;
            
        }
        
        // validate column Width
        if (columnWidth == 0)
            columnWidth = 1;

        // Column count is pane width over the widest editor, rounded after subtracting 0.2: 500 /
        // 160 = 3.125 gives 3, while 500 / 200 = 2.5 gives 2.
        int numOfColumns = Math.round(((float) this.getSize().width / (float) columnWidth) - 0.2f);
        if (numOfColumns == 0)
            numOfColumns = 1;
            
        // Rounds the per column height up when the total does not divide evenly, adding the column
        // count rather than 1.
        boolean partialColumn = (columnLength % numOfColumns) != 0;
 	    columnLength     = columnLength / numOfColumns;
	    if (partialColumn)
	       columnLength += numOfColumns;
        
        // Adjust value
        columnLength     = Math.max(columnLength + numOfColumns * 10, this.getSize().height - 45);

        // Iterate on all fields
        int index = 0;
        int column = 0;
        int acumColumnLength = 0;
        margin       = new Insets(0,0,0,0);
        lastMargin   = margin;
        
        for (Enumeration fieldsEnum = group.getSchema().getFields(); fieldsEnum.hasMoreElements(); ) {

            FieldSchema fieldSchema = (FieldSchema) fieldsEnum.nextElement();
            if (!fieldSchema.isShowable())
                continue;
            
            // retrive the field editor and Add the editors to panel
            FieldSchemaEditorInterface field = fieldSchema.getEditor();

            // Get Component (Editor) to set data
            if (fieldsEnum.hasMoreElements())
                lastMargin   = margin;
            else
                lastMargin   = new Insets(0,0,0,0);

            Component fieldComponent = field.getComponent();

            // Compute Next Length, in case the new is over the limit, next column must be used
            acumColumnLength += fieldComponent.getSize().height + margin.top + margin.bottom;
            
            // A field that overflows starts the next column at row 0, and its own height starts
            // the new running total.
            if (acumColumnLength > columnLength) {
                
                // Switch Column
                column += 1;
                index   = 0;
                
                // Init new value
                acumColumnLength = fieldComponent.getSize().height + margin.top + margin.bottom;
                // Both branches add the component the same way; only column and row differ after a
                // switch.
                GridBagUtilities.addComponent(panel, fieldComponent, column, index, 1, 1,
                                                    GridBagConstraints.HORIZONTAL,
                                                    GridBagConstraints.WEST,
                                                    lastMargin,
                                                    0.0,
                                                    0.0
                              );
            
	            index++;
	            
            } else {
                
	            GridBagUtilities.addComponent(panel, fieldComponent, column, index, 1, 1,
                                                GridBagConstraints.HORIZONTAL,
                                                GridBagConstraints.WEST,
                                                lastMargin,
                                                0.0,
                                                0.0
                          );

	            index++;
            }
        }  
        
        // Components were removed and re-added, so the pane must be validated for the new layout
        // to show.
        this.validate();
           
    }
    
    protected void initChildrenEditors() {

        // Iterate on all fields
        int index = 0;
        // Every field is loaded, including ones not showable, so apply() can write all of them
        // back.
        for (Enumeration fieldsEnum = group.getSchema().getFields(); fieldsEnum.hasMoreElements(); ) {

            FieldSchema fieldSchema = (FieldSchema) fieldsEnum.nextElement();
            // retrive the field editor
            FieldSchemaEditorInterface field = fieldSchema.getEditor();
            
            // Set the value of the editor from the group
            if (fieldSchema.isIndexed()) {
                
                field.setIndexedValue(group.getIndexedValue(fieldSchema.getName()));
		        // Allowed values for indexed fields come from the same string lookup as the plain
		        // string fields.
		        field.setAllowedValues(groupManager.getAllowedStrValues(fieldSchema.getName()));
            
            } else {
                
                switch (fieldSchema.getType()) {
                    
                    case FieldSchema.TYPE_STRING : {

			            // Being a String type, we use the groupManager that makes
			            // all checks without notify 
			            field.setValue(groupManager.getStrValue(fieldSchema.getName()));
			            field.setAllowedValues(groupManager.getAllowedStrValues(fieldSchema.getName()));
			            break;
                    
                    }
                    // A boolean gets no allowed values, matching apply() which writes it without the
                    // group manager.
                    case FieldSchema.TYPE_BOOLEAN : {

			            field.setValue(group.getValue(fieldSchema.getName()));
			            break;
                        
                    }
                    default : {
                        
			            // Being a String type, we use the groupManager that makes
			            // all checks without notify 
			            field.setValue(groupManager.getStrValue(fieldSchema.getName()));
			            field.setAllowedValues(groupManager.getAllowedStrValues(fieldSchema.getName()));
			            break;
                        
                    }
                }
            }
              
            index++;
        }

    }
    
 	/**
 	 * Built lazily and cached, so listeners are attached exactly once however often getComponent
 	 * is called.
 	 */
 	protected JPanel getPanelOfButtons() {

		if (panelOfButtons == null) {

			panelOfButtons = new JPanel(new GridBagLayout());
            
			okButton     = new JButton(ConfigDefaultEditor.getI18N().getString("okButton"));
			cancelButton = new JButton(ConfigDefaultEditor.getI18N().getString("cancelButton"));
			applyButton  = new JButton(ConfigDefaultEditor.getI18N().getString("applyButton"));

			GridBagUtilities.addComponent(panelOfButtons, okButton, 0, 0, 1, 1, 
                      GridBagConstraints.NONE, GridBagConstraints.CENTER);
              
			GridBagUtilities.addComponent(panelOfButtons, cancelButton, 1, 0, 1, 1, 
                      GridBagConstraints.NONE, GridBagConstraints.CENTER);

			GridBagUtilities.addComponent(panelOfButtons, applyButton, 2, 0, 1, 1, 
                      GridBagConstraints.NONE, GridBagConstraints.CENTER);


            // Add buttons listeners
            addButtonListeners();
        }

		return panelOfButtons;
	}

    protected void addButtonListeners() {
        
        // OK applies before closing; a veto inside apply() has already rolled the group back, and
        // refresh() then shows the restored values.
        okButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    apply();
                    dialog.dispose();
                    refresh();
                }
            }
        );
        cancelButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    dialog.dispose();
                    refresh();
                }
            }
        );
        applyButton.addActionListener(
            new ActionListener() {
                // Apply keeps the dialog open and leaves editors as typed; no refresh follows.
                public void actionPerformed(ActionEvent e) {
                    apply();
                }
            }
        );
        
    }
}
