/*
 * Swing panel that lists user-defined functions taken from a BrowserModel and lets the user add,
 * modify and delete them through UserExpressionDialog. reload copies the model's vector into a
 * working list. The three button handlers edit that list and call refreshList, which refills the
 * JList, restores a selection and marks the panel modified. A selection change reaches
 * updateDisplay, which shows the selected function's expression, accumulation dimension and
 * priority in read-only widgets. Callers read the edited list back with getExpressions and check
 * isModified; functions stays null until reload has run.
 */
package dorvaza.o3.browser;

import dorvaza.expr.GUI.ExpressionEditorDialog;
import dorvaza.expr.store.StoreExpression;
import dorvaza.util.I18N;
import dorvaza.util.app.program.BookModel;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.grid.ExpressionDataComponent;
import dorvaza.wt.grid.UserExpressionDef;
import dorvaza.wt.grid.UserExpressionDialog;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class UserDefFunctionPanel extends JPanel {

    /**
     * Message bundle that supplies the expression, dimension and priority label texts.
     */
    public static I18N resources = new I18N("dorvaza.o3.browser.msg.dialogsBrowser");
    
    // Modes
    static final int ADD_MODE = 0;
    static final int MODIFY_MODE = 2;
    static final int DELETE_MODE = 1;

    // Model
    private BrowserModel browserModel;
    private CubeViewModel cubeViewModel;

    //Current expression
    private UserExpressionDef currentFunction;

    // Vector of functions
    private Vector functions;

    GridBagLayout layout = new GridBagLayout();
    JPanel optionsPanel = new JPanel();
    JButton newButton = new JButton();
    JButton modifyButton = new JButton();
    JButton deleteButton = new JButton();
    JScrollPane listScrollPane = new JScrollPane();
    JLabel dimensionLabel = new JLabel();
    JLabel priorityLabel = new JLabel();

    /**
     * Set to true by refreshList on each add, modify or delete; only the constructor sets it to
     * false, and reload does not reset it.
     */
    boolean modified;

    /**
     * Shows the entries of functions, each drawn by StyleListRenderer as its name.
     */
    JList functionList = new JList();
    
    TitledBorder titledBorder = new TitledBorder( DialogsConstants.USER_FUNCTIONS );
    
    /**
     * Holds functions.size() as of the last reload or refreshList.
     */
    private int functionCount = 0;
    /**
     * Read-only view of the selected function's visible expression text.
     */
    JTextArea expressionArea = new JTextArea();
	
    /**
     * If building the widgets throws, the exception is printed and the panel is left partly built;
     * no functions are loaded until reload is called.
     */
    public UserDefFunctionPanel(BrowserModel bm) {
        browserModel = bm;
        try {
            initComponents();
        } catch(Exception e) {
            e.printStackTrace();
        }
        modified = false;
    }

    /**
     * Puts the function list and the button column side by side, with the expression label, the
     * expression area and a two-row dimension and priority grid below them, all inside the titled
     * optionsPanel.
     */
    private void initComponents() throws Exception {
        //******************** JPanel ********************
        this.setLayout(layout);

        //******************** End JPanel ********************

        //******************** JList ********************
        Font selectedFont = new Font("Dialog", Font.BOLD, 12);
        titledBorder.setTitleFont(selectedFont);
        
        functionList.setBackground(Color.white);
        StyleListRenderer renderer = new StyleListRenderer();
        functionList.setCellRenderer(renderer);
        functionList.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
        // Each selection change goes through showFunction, so the detail fields follow the list.
        functionList.addListSelectionListener( new ListSelectionChangeListener() );

        //******************** End JList ********************

        //******************** JButton ********************
        newButton.setText(DialogsConstants.NEW);
        modifyButton.setText(DialogsConstants.MODIFY);
        deleteButton.setText(DialogsConstants.DELETE);
        optionsPanel.setLayout(layout);

        new Dimension(85, 25);

        // Delete goes through a separate adapter class, which calls deleteFunction.
        deleteButton.addActionListener(new UserDefFunctionPanel_cmdDelete_actionAdapter(this));

        optionsPanel.setBorder(titledBorder);
        
        modifyButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    modifyFunction(e);
                }
            }
        );

        newButton.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    addFunction(e);
                }
            }
        );
        
        expressionArea.setBackground(Color.white);
        expressionArea.setEditable(false);
        JScrollPane expressionAreaScroll = new JScrollPane(expressionArea);
        Dimension expressionAreaDim = new Dimension(120,60);
        expressionAreaScroll.setPreferredSize(expressionAreaDim);
        expressionAreaScroll.setMinimumSize(expressionAreaDim);
        expressionAreaScroll.setMaximumSize(expressionAreaDim);
        
        GridLayout gridLayout1 = new GridLayout(0, 1, 3, 3) ;
        JPanel buttonPanel = new JPanel(gridLayout1);
        Insets newInsets = new Insets(3,3,3,3);

        newButton.setMargin(newInsets);
        modifyButton.setMargin(newInsets);
        deleteButton.setMargin(newInsets);
        Dimension newDim = new Dimension(80, 25);
        newButton.setPreferredSize(newDim);
        newButton.setMinimumSize(newDim);
        newButton.setMaximumSize(newDim);
        buttonPanel.add(newButton, null);
        buttonPanel.add(modifyButton, null);
        buttonPanel.add(deleteButton, null);

        //******************** End JButton ********************

        Dimension listDim = new Dimension(200, 100);
        listScrollPane.setPreferredSize(listDim);
        listScrollPane.setMinimumSize(listDim);
        listScrollPane.setMaximumSize(listDim);
        // Cell (0,0) lets the list grow vertically with the panel, and the button column sits to
        // its right in cell (1,0).
        optionsPanel.add(listScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.VERTICAL, new Insets(5, 5, 10, 13), 0, 0));
        listScrollPane.getViewport().add(functionList, null);

        optionsPanel.add(buttonPanel, new GridBagConstraints(1, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(5, 0, 0, 5), 0, 0));
                
        JLabel exprLabel = new JLabel(resources.getString("expression"));
        exprLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        optionsPanel.add(exprLabel, new GridBagConstraints(0, 1, 2, 1, 0.0, 0.0
                 ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                 new Insets(5, 5, 0, 5), 0, 0));
        optionsPanel.add(expressionAreaScroll, new GridBagConstraints(0, 2, 2, 1, 1.0, 1.0
                ,GridBagConstraints.CENTER, GridBagConstraints.BOTH,
                new Insets(0, 5, 5, 5), 0, 0));
                
        JLabel dimensLabel = new JLabel(resources.getString("dimensionName"));
        JLabel priorLabel = new JLabel(resources.getString("levelPriority"));
        dimensLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        priorLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        
        JPanel dimensionPanel = new JPanel(new GridBagLayout());
        
	    dimensionPanel.add(dimensLabel, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
		dimensionPanel.add(dimensionLabel, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));
	    dimensionPanel.add(priorLabel, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
		dimensionPanel.add(priorityLabel, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 0, 5, 5), 0, 0));
        // Row 4 holds the dimension and priority values, and rows 1 and 2 hold the expression
        // label and area.
        optionsPanel.add(dimensionPanel, new GridBagConstraints(0, 4, 2, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));
        this.add(optionsPanel, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.VERTICAL, new Insets(5, 5, 5, 5), 0, 0));
    }

    
    /**
     * Works on a copy, so adds and deletes here leave the model's vector alone. Selecting index 0
     * fires the selection listener, which already updates the display. The final updateDisplay
     * covers the empty list: it blanks the fields and disables Modify and Delete.
     */
    public void reload() {
        // Vector.clone copies the vector but not its elements, so the definitions themselves are
        // still shared with the model.
        functions = (Vector) browserModel.getUserFunctions().clone();
        functionCount = functions.size();
        
        functionList.setListData(functions);
        if (functionList.getSelectedValue() != null)
        	currentFunction = (UserExpressionDef) functionList.getSelectedValue();
        
        if ( functions.size() > 0 )
        	{
	        functionList.setSelectedIndex(0);
			modifyButton.setEnabled(true);
			deleteButton.setEnabled(true);
			}
		else
			{
			modifyButton.setEnabled(false);
			deleteButton.setEnabled(false);	
			}
        
        updateDisplay();
    }

    /**
     * Does nothing for a definition that is not in the working vector, since contains compares
     * with equals. Otherwise it selects the row, scrolls to it and shows its details.
     */
    public void setCurrentFunction(UserExpressionDef exp) {
        if (functions.contains(exp)) {
            functionList.setSelectedValue(exp, true);
            showFunction(exp);
            currentFunction = exp;
        }
    }

    public boolean isModified() { return modified; }

    /**
     * Returns the working vector itself, so later edits in this panel also show up in the returned
     * object.
     */
    public Vector getExpressions() {
        return functions;
    }

    /**
     * Shows the expression dialog with the current dimension names and the working list. On
     * accept, it appends the new definition, and refreshList(ADD_MODE) selects it as the last row.
     */
    void addFunction(ActionEvent e) {
        JFrame mainFrame = GUIUtilities.getFrame( (Component) e.getSource());
        UserExpressionDialog dialog = new UserExpressionDialog(mainFrame,
            ExpressionDataComponent.exprContext, getDimensionNames(),
            functions, true, false);
        dialog.setVisible(true);

        if ( dialog.isAccept() ) {
            UserExpressionDef exp = dialog.getUserExpressionDef();
            functions.addElement(exp);
            refreshList(ADD_MODE);
        }
    }

    /**
     * Does nothing when currentFunction is null. On accept, it copies the expression, solve order,
     * accumulation dimension, name, search mode and NaN-as-zero flag from the dialog's result into
     * the current definition, then puts it back at the selected row.
     */
    void modifyFunction(ActionEvent e) {
        if (currentFunction != null) {
            JFrame mainFrame = GUIUtilities.getFrame( (Component) e.getSource());
            UserExpressionDialog dialog = new UserExpressionDialog(mainFrame,
                ExpressionDataComponent.exprContext, getDimensionNames(),
                functions, true, false);
            dialog.setUserExpressionDef(currentFunction);
            dialog.setVisible(true);

            if ( dialog.isAccept() ) {
                UserExpressionDef exp = dialog.getUserExpressionDef();
				StoreExpression storeExpression = exp.getExpression();
                int so = exp.getSolveOrder();
                String dim = exp.getAcumDimension();
                String name = exp.getName();
                int searchMode = exp.getSearchMode();
                // Read before refreshList, because refreshList rebuilds the list model.
                int selected = functionList.getSelectedIndex();
				// Edits go into a clone so the object still held elsewhere (including the
				// model's own vector) is not changed.
				currentFunction = (UserExpressionDef) currentFunction.clone();
				currentFunction.setExpression(storeExpression);
                currentFunction.setSolveOrder(so);
                currentFunction.setAcumDimension(dim);
                currentFunction.setName(name);
                currentFunction.setSearchMode(searchMode);
                currentFunction.setNaNAsZero(exp.isNaNAsZero());
                functions.setElementAt(currentFunction, selected);
                refreshList(MODIFY_MODE);
            }
        }
    }

    /**
     * Removes the selected row; when nothing is selected the index is -1 and nothing happens.
     */
    void deleteFunction(ActionEvent e) {
        int selected = functionList.getSelectedIndex();
        if ( selected != -1 ) {
            functions.removeElementAt(selected);
            refreshList(DELETE_MODE);
        }
    }

    /**
     * setListData installs a new list model, which clears the JList selection, so the old index is
     * read first and reapplied according to the mode. For a delete of row 2 out of three rows, the
     * new size is 2, and 2 >= 2 selects row 1. Deleting row 0 keeps index 0, which is now the
     * former row 1. An empty list gets no selection, and updateDisplay clears the fields.
     */
    private void refreshList(int mode) {
        modified = true;
        int selected = functionList.getSelectedIndex();
        functionList.setListData(functions);

        int nuevoTama = functions.size();

        if ( nuevoTama > 0 ) {
			switch (mode) {
				case (ADD_MODE) :
					functionList.setSelectedIndex(nuevoTama - 1);
					break;
				case (MODIFY_MODE) :
					functionList.setSelectedIndex(selected);
					break;
				case (DELETE_MODE) :
					functionList.setSelectedIndex((selected >= nuevoTama ? nuevoTama - 1 : selected));
					break;
				default :
					break;
			}
        }
        functionCount = nuevoTama;
        functionList.repaint();
        updateDisplay();
    }

    /**
     * Builds the dimension-name array for the dialog from the current view's CubeViewModel, and
     * returns null when the book has no current view model.
     */
    private String[] getDimensionNames() {
        BookModel bookModel = browserModel.getBookModel();

        CubeViewModel cubeViewModel = null;
        // The cast requires the current view model to be a BrowserViewModel.
        if (bookModel.getCurrentViewModel() != null)
            cubeViewModel = ((BrowserViewModel)
                bookModel.getCurrentViewModel()).getCubeViewModel();

        String names1[] = null;

        if (cubeViewModel != null) {
        	int currentDimension;
            // The array gets getDimensionsCount()+1 slots. When the loop ends, currentDimension
            // equals tam, so the last slot gets the name at index tam. For example, 3 dimensions
            // ask for indexes 0 to 3 and give an array of 4 names.
            int tam = cubeViewModel.getDimensionsCount();
            names1 = new String[tam + 1];
            for (currentDimension = 0; currentDimension < tam; currentDimension++) {
                names1[currentDimension] = cubeViewModel.getDimensionName(currentDimension);
            }
            names1[tam] = cubeViewModel.getDimensionName(currentDimension);
        }
        return names1;
    }

    //*********************** ListSelectionListener *******************************
    private class ListSelectionChangeListener implements ListSelectionListener {
        /**
         * A null selection, as left by setListData, is skipped here; refreshList and reload call
         * updateDisplay themselves.
         */
        public void valueChanged(ListSelectionEvent e) {
 			if (functionList.getSelectedValue() != null)
				showFunction((UserExpressionDef) functionList.getSelectedValue());
        }
    }
    //******************** End ListSelectionListener ********************************


    private void showFunction(UserExpressionDef function) {
        // updateDisplay then replaces currentFunction with the list's selected value, so the
        // fields always show the list selection.
        currentFunction = function;
        updateDisplay();
    }

    //******************** StyleListRenderer ********************
    protected class StyleListRenderer extends DefaultListCellRenderer
    {
        protected StyleListRenderer()
        {
        }

        /**
         * Keeps the selection colours and focus border from DefaultListCellRenderer and replaces
         * only the text with the definition's name. Every list value must be a UserExpressionDef.
         */
        public Component getListCellRendererComponent(
        JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            super.getListCellRendererComponent(list, value, index,
           isSelected, cellHasFocus);
            
            setText( ((UserExpressionDef) value).getName() );
            
            return this;
        }
    }


    private void updateDisplay() {
        // This is the one place that brings currentFunction, the detail fields and the Modify and
        // Delete buttons in line with the JList selection.
        currentFunction = (UserExpressionDef) functionList.getSelectedValue();
        if ( currentFunction != null ) {
			//TODO: ver el reemplazo de los caracteres especiales.
            String expVisi = currentFunction.getExpression().getVisibleExpr();
            String expVisi1 = ExpressionEditorDialog.replaceSpecialCharacters(expVisi);
			expressionArea.setText(expVisi1);
          
            String dim = currentFunction.getAcumDimension();
            // The stored marker "$$ROOT$$" is shown as UserExpressionDialog.ROOT instead of the
            // raw marker.
            if ( "$$ROOT$$".equals(dim))
            	{
                dimensionLabel.setText(UserExpressionDialog.ROOT);
				}
			else
                dimensionLabel.setText(dim);

            int so = currentFunction.getSolveOrder();
            // The solve order is shown as its priority name from UserExpressionDialog.
            priorityLabel.setText(UserExpressionDialog.getPriorityName(so));

            modifyButton.setEnabled(true);
            deleteButton.setEnabled(true);
        } else {
			modifyButton.setEnabled(false);
            deleteButton.setEnabled(false);
            expressionArea.setText("");
            dimensionLabel.setText("");
            priorityLabel.setText("");
        }
        expressionArea.repaint();
    }

}
