package dorvaza.olap.organizer;

import dorvaza.util.I18N;
import dorvaza.util.StringUtilities;
import dorvaza.util.Tokenize;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.naming.NamingException;
import javax.naming.directory.Attribute;
import javax.naming.directory.Attributes;
import javax.naming.directory.SearchControls;
import javax.naming.directory.SearchResult;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.Border;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * A dialog that allows text to be entered. The typical
 * usage is as follows:<br>
 * <pre> 
 * SearchDialog dlg = new SearchDialog(frame, actions, bundle); 
 * dlg.show(); 
 * String name = dlg.getNameText(); 
 * String context = dlg.getCompleteContext(); 
 * </pre> 
 */ 
public class SearchDialog extends JDialog { 

    /**
     * The resource bundle to use.
     */ 
    protected I18N rbundle; 

    /**
     * The names of the attributes showed in each column of the table
     */ 
    protected String names[]; 

    /**
     * The action listeners.
     */ 
    protected Hashtable hashListeners; 

    /**
     * Used to know to which distinguished name the searched objects
     * are bounded
     */ 
    protected String lastSearchedDName; 

    /**
     * The scroll pane holding the search results table
     */ 
    protected JScrollPane jscrollPaneForTable; 

    /**
     * The model for the table that display search results
     */ 
    private TableModel tableModel; 

    /**
     * The dialog's owner frame.
     */ 
    private JFrame ownerFrame; 

    /** 
     *  Value taked by this attribute is the exit status
     */ 
    private int exitStatus; 

    /**
     * A panel containing the table and the buttons of this panel
     */ 
    private JPanel tablePanel; 

    /**
     * The filter combo editor
     */ 
    private JComboBox filterCombo; 

    /**
     * The scope combo editor
     */ 
    private JComboBox scopeCombo; 

    /**
     * The JTabbedPanel that stores the content and context information
     */ 
    private JTabbedPane tabbedPane; 

    /**
     * A text field to ask for the name to search
     */ 
    private JTextField nameField; 

    /**
     * A label for the first text field in the search form
     */ 
    private JLabel filterLabel; 

    /**
     * Not used
     */ 
    private JLabel secondLabel; 

    /**
     * A text field to ask for the context of the search
     */ 
    private JTextArea contextArea; 

    /**
     * A button to start the search
     */ 
    private JButton searchButton; 

    /**
     * A button to stop the search
     */ 
    private JButton stopButton; 

    /**
     * A button that close the actual search and do a new one
     */ 
    private JButton newSearchButton; 

    /**
     * Not used
     */ 
    private JButton extraButton; 

    /**
     * A button placed beside the name field; always disabled
     */ 
    private JButton whatButton; 

    /**
     * A button that runs the context action
     */ 
    private JButton contextButton; 

    /**
     * A button to set bookmark for the selected search result
     */ 
    private JButton setBookMarkButton; 

    /**
     * A button to see the selected entry
     */ 
    private JButton displayEntryButton; 

    /**
     * A button to open a popup for the selected search result
     */ 
    private JButton openPopupButton; 

    /**
     * The table that stores search results
     */ 
    private JTable resultTable; 

    /**
     * Not used
     */ 
    private Border border; 

    /**
     * The search results
     */ 
    private Vector results; 

    /**
     * The numbre of columns for the search result table
     */ 
    public static final int NUMBER_OF_COLUMNS = 4; 

    /**
     * The heigth of the search result table
     */ 
    public static final int TABLE_HEIGHT = 93; 

    /**
     * The width of the search result table
     */ 
    public static final int TABLE_WIDTH = 300; 

    /**
     * A number of filters used to perform searches
     */ 
    public static final String CUBE_FILTER = "objectClass=O3Cube"; 

    public static final String VIEW_FILTER = "objectclass=*"; 

    public static final String CHECK_FILTER = "objectclass=*"; 

    public static final String ALL_O3_FILTER = "objectClass=O3Resource"; 

    public static final String ALL = "objectClass=*"; 

    public static final String OBJECTCLASS = "objectclass"; 

    public static final String ORGANIZATION = "o"; 

    public static final String UPDATEDTIME = "updatedtime"; 

    public SearchDialog(JFrame frame, Hashtable hashListeners, 
                        I18N rbundle) { 
        super(frame, true); 
        this.ownerFrame = frame; 
        this.hashListeners = hashListeners; 
        this.rbundle = rbundle; 
        Tokenize t = new Tokenize(); 
        // The bundle entry is split into column headers; the table model reads names[0..3], so it
        // must hold at least NUMBER_OF_COLUMNS tokens or header lookup fails.
        this.names = t.tokenize(getBundle().getString("SearchDialog.names")); 
        getContentPane().setLayout(new GridBagLayout()); 
        setResizable(false); 
        this.results = new Vector(); 
        this.lastSearchedDName = null; 
        setLocation(150, 50); 
        setTitle(getBundle().getString("SearchDialog.title")); 
        // Buttons go in before the tabs; the content pane then holds two children, and setJTable
        // and the new-search listener use that count (2 without a table, 3 with one) to tell
        // whether the result table exists.
        buildButtons(hashListeners); 
        buildTabs(hashListeners); 
        pack();
        addWindowListener(new WindowAdapter() { 
                public void windowClosing(WindowEvent e) { 
                    // Closing by the window frame leaves exit status 1; callers read it through
                    // getResult after the modal show returns.
                    setResult(SearchDialog.this, 1); 
                    SearchDialog.this.setVisible(false); 
                } 
                public void windowOpened(WindowEvent e) { 
                    // Focus can only be requested once the window is actually showing, hence
                    // windowOpened rather than the constructor.
                    getNameField(SearchDialog.this).requestFocus(); 
                } 
            });//,addWindowListener(new..
    }//constructor
         
    /**
     * Returns the result table of this dialog
     */ 
    public JTable getJTable() { 
        return this.resultTable; 
    } 

    /**
     * Returns the distinguished name of the last performed search
     */ 
    public String getLastSearchedDName() { 
        return lastSearchedDName; 
    } 

    /**
     * Setter for lastSearchedDName
     */ 
    public void setLastSearchedDName(String lastSearchedDName) { 
        this.lastSearchedDName = lastSearchedDName; 
    } 

    /**
     * Set the table element of this dialog
     */ 
    public void setJTable(Vector results) { 
        // Despite the name this holds the row count before the new results are swapped in, so the
        // repaint below can cover rows that disappear.
        int colums = 0; 
        if(resultTable != null)
            colums = resultTable.getRowCount(); 
        this.results = results; 
        // Set first table results  
        if(getContentPane().getComponentCount() == 2) { 
            buildResultTable(hashListeners); 
            pack(); 
        } else { 
            // update previus table results  
            int firstRow = colums < resultTable.getRowCount() ? 
                resultTable.getRowCount() : colums; 
            resultTable.tableChanged(new TableModelEvent(
                        resultTable.getModel(), 
                        0, firstRow)); 
            // Clearing first fires a selection event, disabling the row buttons; reselecting row 0
            // re-enables them when there are results.
            resultTable.getSelectionModel().clearSelection(); 
            if(resultTable.getRowCount() != 0)
                resultTable.getSelectionModel().setSelectionInterval(0,0); 
            jscrollPaneForTable.revalidate(); 
        }//else
    }//setJTable

    /**
     * Return the bundle resource
     */ 
    protected I18N getBundle() { 
        return rbundle; 
    } 

    /**
     * Returns current exit status.
     */ 
    int getResult() { 
        return exitStatus; 
    } 

    /**
     * Returns the object filter to be used for the search 
     */ 
    String getFilter() { 
        String filter = null;
        // Indexes follow the order items are added in buildTabs; the combo is editable, so a typed
        // filter gives index -1 and falls to the default, which uses the typed text as the filter
        // itself.
        switch (filterCombo.getSelectedIndex()) { 
        case 0: filter = CUBE_FILTER; 
            break; 
        case 1: filter = VIEW_FILTER; 
            break; 
        case 2: filter = CHECK_FILTER; 
            break; 
        case 3: filter = ALL_O3_FILTER; 
            break; 
        case 4: filter = ALL; 
            break; 
        default: 
            // degrade gracefully.. 
            filter =(String)filterCombo.getSelectedItem(); 
        }//switch
        return filter; 
    }//getFilter

    /**
     * Returns the name field's text 
     */ 
    String getNameText() { 
        return nameField.getText(); 
    }//getNameText

    /**
     * Returns the context field's text 
     */ 
    String getContextText() { 
        return contextArea.getText(); 
    }//getContextText

    /**
     * Returns the complete context:  name and context merged
     */ 
    String getCompleteContext() { 
        // A non-empty name is prefixed to the context with ", ", e.g. name "cn=a" and context
        // "o=x" give "cn=a, o=x".
        if(getNameText() != null && !"".equals(getNameText())) 
            return getNameText() + ", " + getContextText();
        else
            return getContextText(); 
    }//getCompleteContext

    /**
     * Returns the scope
     */ 
    int getScope() { 
        int scope = SearchControls.OBJECT_SCOPE; 
        // Indexes follow the order items are added in buildTabs; -1 is returned for no selection
        // and is not a valid SearchControls scope.
        switch (scopeCombo.getSelectedIndex()) { 
        case 0: scope = SearchControls.OBJECT_SCOPE; 
            break; 
        case 1: scope = SearchControls.ONELEVEL_SCOPE; 
            break; 
        case 2: scope = SearchControls.SUBTREE_SCOPE; 
            break; 
        default: 
            // degrade gracefully.. 
            scope = -1; 
        }//switch
        return scope; 
    }//getScope

    /**
     * Sets the context field with the specified text 
     */ 
    protected void setContext(String context) { 
        contextArea.setText(context); 
        // Clearing the name keeps getCompleteContext from prefixing a stale name to the new
        // context.
        nameField.setText(""); 
    }//setContext

    /**
     * Returns the name of the search result at the given index 
     */ 
    protected String getName(int i) { 
        // Column 0 and the row count both come from results, so i must be below results.size().
        return ((SearchResult)results.elementAt(i)).getName(); 
    } 

    /**
     * Builds the tabbed pane with the search form.
     */ 
    private void buildTabs(Hashtable hashListeners) { 
        // Create and set up the tabbed pane content.  
        // the first tab  
        JPanel c = new JPanel(new GridBagLayout()); 
        // filter combobox
        filterLabel = new JLabel(
            getBundle().getString("SearchDialog.filterLabel")); 
        filterCombo = new JComboBox();
        filterCombo.setEditable(true);
        filterCombo.addItem(getBundle()
                            .getString("SearchDialog.filterComboBox.cube")); 
        filterCombo.addItem(getBundle()
                            .getString("SearchDialog.filterComboBox.view")); 
        filterCombo.addItem(getBundle()
                            .getString("SearchDialog.filterComboBox.check")); 
        filterCombo.addItem(getBundle()
                            .getString("SearchDialog.filterComboBox.allO3Entities")); 
        filterCombo.addItem(getBundle()
                            .getString("SearchDialog.filterComboBox.all")); 
        // Index 3 selects ALL_O3_FILTER by default.
        filterCombo.setSelectedIndex(3); 
        whatButton = new JButton(getBundle()
                                 .getString("SearchDialog.whatButton")); 
        whatButton.setEnabled(false); 
        nameField = new JTextField(
            Constants.DEFAULT_PRENAME, 30); 
        // Pressing Enter in the name field fires the same "search" listener as the search button.
        nameField.addActionListener((ActionListener)hashListeners.get("search")); 
        GridBagUtilities.addComponent(c, filterLabel,     0,0,1,1, 
                                      GridBagConstraints.NONE, 
                                      GridBagConstraints.EAST); 
        GridBagUtilities.addComponent(c, filterCombo,     1,0,1,1, 
                                      GridBagConstraints.HORIZONTAL, 
                                      GridBagConstraints.CENTER); 
        GridBagUtilities.addComponent(c, whatButton,      0,1,1,1, 
                                      GridBagConstraints.HORIZONTAL, 
                                      GridBagConstraints.EAST); 
        GridBagUtilities.addComponent(c, nameField,       1,1,1,1, 
                                      GridBagConstraints.NONE, 
                                      GridBagConstraints.CENTER); 
        tabbedPane = new JTabbedPane();     
        tabbedPane.addTab(
            getBundle().getString("SearchDialog.jtabbedPane.firstTab.title"),
            c); 
        // the second tab  
        c = new JPanel(new GridBagLayout()); 
        // context button and it combobox
        contextButton = new JButton(
            getBundle().getString("SearchDialog.contextButton")); 
        contextButton.addActionListener(
            (ActionListener)hashListeners.get("context")); 
        // scope combobox
        scopeCombo = new JComboBox();
        scopeCombo.addItem(getBundle()
                           .getString("SearchDialog.contextComboBox.objectScope")); 
        scopeCombo.addItem(getBundle()
                           .getString("SearchDialog.contextComboBox.oneLevelScope")); 
        scopeCombo.addItem(getBundle()
                           .getString("SearchDialog.contextComboBox.subtreeScope")); 
        // Index 2 selects SUBTREE_SCOPE by default.
        scopeCombo.setSelectedIndex(2); 
        // context field
        contextArea = new JTextArea(
            Constants.DEFAULT_NAME, 3, 40); 
        JScrollPane jscrollPaneForContextText = new JScrollPane();
        jscrollPaneForContextText.getViewport().add(contextArea); 
        GridBagUtilities.addComponent(c, contextButton,       0,0,1,1, 
                                      GridBagConstraints.HORIZONTAL, 
                                      GridBagConstraints.NORTH); 
        GridBagUtilities.addComponent(c, jscrollPaneForContextText,
                                      1,0,1,1, 
                                      GridBagConstraints.HORIZONTAL, 
                                      GridBagConstraints.CENTER); 
        GridBagUtilities.addComponent(c, scopeCombo,          1,1,1,1, 
                                      GridBagConstraints.HORIZONTAL, 
                                      GridBagConstraints.CENTER); 
        tabbedPane.addTab(getBundle()
                          .getString("SearchDialog.jtabbedPane.secondTab.title"),
                          c); 
        GridBagUtilities.addComponent(this.getContentPane(), tabbedPane,
                                      0,0,1,1, 
                                      GridBagConstraints.NONE, 
                                      GridBagConstraints.CENTER); 
    }//buildTabs

    /**
     * Builds the panel with the search, stop and new search buttons.
     */ 
    private void buildButtons(Hashtable hashListeners) { 
        // buttons
        JPanel p = new JPanel(new GridBagLayout()); 
        searchButton = new JButton(
            getBundle().getString("SearchDialog.search")); 
        searchButton.addActionListener(
            (ActionListener)hashListeners.get("search")); 
        stopButton = new JButton(
            getBundle().getString("SearchDialog.stop")); 
        stopButton.setEnabled(false);
        newSearchButton = new JButton(
            getBundle().getString("SearchDialog.newSearch")); 
        newSearchButton.addActionListener(new ActionListener() { 
                public void actionPerformed(ActionEvent e) { 
                    // reset 
                    getNameField(SearchDialog.this).setText(""); 
                    getContextArea(SearchDialog.this).setText(""); 
                    // Three children means the result table panel was added; removing it brings
                    // the count back to 2 so the next setJTable rebuilds the table.
                    if(SearchDialog.this.getContentPane()
                       .getComponentCount() == 3){ 
                        // the table exists and must go away 
                        SearchDialog.this.getContentPane().
                            remove(getTablePanel(SearchDialog.this)); 
                    }//if
                    SearchDialog.this.pack();  
                }
            });//newSearchButton.addActionListener...
        GridBagUtilities.
            addComponent(p, searchButton,     0,0,1,1, 
                         GridBagConstraints.HORIZONTAL, 
                         GridBagConstraints.CENTER); 
        GridBagUtilities.
            addComponent(p, stopButton,   0,1,1,1, 
                         GridBagConstraints.HORIZONTAL, 
                         GridBagConstraints.CENTER); 
        GridBagUtilities.
            addComponent(p, newSearchButton,  0,2,1,1, 
                         GridBagConstraints.NONE, 
                         GridBagConstraints.CENTER); 
        GridBagUtilities.
            addComponent(this.getContentPane(), p,  
                         1,0,1,1, 
                         GridBagConstraints.BOTH,
                         GridBagConstraints.CENTER); 
    }//buildButtons

    /**
     * Builds the search result table and the buttons that act on it.
     */ 
    private void buildResultTable(Hashtable hashListeners) { 
        JPanel c = null; 
        this.tablePanel = new JPanel(new BorderLayout()); 
        tableModel = new AbstractTableModel() { 
                public int getColumnCount() { 
                    return SearchDialog.NUMBER_OF_COLUMNS; 
                }//getColumnCount

                public String getColumnName(int column) { 
                    return names[column]; 
                }//getColumnName

                public int getRowCount() { 
                    // Rows are read live from results, so replacing the vector in setJTable
                    // changes the table without a new model.
                    return getResults(SearchDialog.this).size();    
                }//getRowCount

                public Object getValueAt(int row, int col) { 
                    // These bounds admit col == NUMBER_OF_COLUMNS and row == size; the switch
                    // below only handles columns 1 to 3.
                    if(col > SearchDialog.NUMBER_OF_COLUMNS || 
                       row > getResults(SearchDialog.this).size())
                        return null; 
                    if(col == 0) { 
                        return JNDINode.getCustomName(
                            SearchDialog.this.getName(row) 
                                 ); 
                    } else { 
                        SearchResult r = (SearchResult)getResults(SearchDialog.this).elementAt(row); 
                        Attributes attribs = r.getAttributes(); 
                        if(attribs == null) 
                            return null; 
                        Attribute attr = null;
                        Enumeration value = null; 
                        switch(col) { 
                        case 1: attr = attribs.get(
                            SearchDialog.OBJECTCLASS); 
                            break; 
                        case 2: attr = attribs.get(
                            SearchDialog.ORGANIZATION); 
                            break; 
                        case 3: attr = attribs.get(
                            SearchDialog.UPDATEDTIME); 
                            break;
                        }//switch
                        // A result lacking the attribute shows an empty cell.
                        if(attr == null) 
                            return null; 
                        try{ 
                            value = attr.getAll(); 
                        } catch (NamingException e) { 
                            String msg = StringUtilities.
                                getStringWithFormat(
                                    SearchDialog.this.
                                    getBundle().getString(
                                        "SearchAction.namingExceptionMessage.message")); 
                            JOptionPane.showMessageDialog(
                                getOwnerFrame(SearchDialog.this), 
                                msg, 
                                SearchDialog.this.getBundle().getString(
                                    "SearchAction.namingExceptionMessage.title"), 
                                JOptionPane.ERROR_MESSAGE); 
                            return null; 
                        }//catch
                        // Only the first value of a multi-valued attribute is shown.
                        return value.nextElement(); 
                    }//else   
                }//getValueAt
            };//tableModel = ...  
        resultTable = new JTable(tableModel); 
        resultTable.setShowGrid( false ); 
        resultTable.setAutoResizeMode( JTable.AUTO_RESIZE_ALL_COLUMNS ); 
        resultTable.getTableHeader().setReorderingAllowed( false );    
        resultTable.setColumnSelectionAllowed(false); 
        resultTable.getSelectionModel().
            setSelectionMode(ListSelectionModel.SINGLE_SELECTION); 
        resultTable.getSelectionModel().
            addListSelectionListener(new ListSelectionListener() { 
                    public void valueChanged(ListSelectionEvent e) { 
                        // With no row selected, or a selection past the current rows, the three
                        // row buttons are disabled.
                        if(getResultTable(SearchDialog.this).getSelectedRow() == -1 ||
                           getResultTable(SearchDialog.this).getSelectedRow() >= 
                           getResultTable(SearchDialog.this).getModel().getRowCount()) { 
                            getSetBookMarkButton(SearchDialog.this).setEnabled(false);  
                            getDisplayEntryButton(SearchDialog.this).setEnabled(false);  
                            getOpenPopupButton(SearchDialog.this).setEnabled(false);  
                        } else { 
                            getSetBookMarkButton(SearchDialog.this).setEnabled(true);  
                            getDisplayEntryButton(SearchDialog.this).setEnabled(true);  
                            getOpenPopupButton(SearchDialog.this).setEnabled(true);  
                        }//else
                    }//valueChanged
                }); 
        // jscrollPaneForTable 
        this.jscrollPaneForTable = new JScrollPane(resultTable); 
        this.jscrollPaneForTable.setPreferredSize(
            new Dimension(TABLE_WIDTH,TABLE_HEIGHT)); 
        this.tablePanel.add(this.jscrollPaneForTable, BorderLayout.NORTH); 
        // buttons of jscrollPaneForTable 
        setBookMarkButton = new JButton(
            getBundle().getString("SearchDialog.setBookMark")); 
        setBookMarkButton.setEnabled(false); 
        setBookMarkButton.addActionListener(
            (ActionListener)hashListeners.get("setBookMark")); 
        displayEntryButton = new JButton(
            getBundle().getString("SearchDialog.displayEntry")); 
        displayEntryButton.setEnabled(false); 
        displayEntryButton.addActionListener(
            (ActionListener)hashListeners.get("desplayEntry")); 
        openPopupButton = new JButton(
            getBundle().getString("SearchDialog.openPopup")); 
        openPopupButton.setEnabled(false); 
        openPopupButton.addActionListener(
            (ActionListener)hashListeners.get("openPopup")); 
        // Selecting the first row fires the listener above and enables the row buttons.
        if(resultTable.getRowCount() != 0)
            resultTable.getSelectionModel().setSelectionInterval(0,0);    
        c = new JPanel(new GridBagLayout()); 
        GridBagUtilities.
            addComponent(c, setBookMarkButton, 0,1,1,1, 
                         GridBagConstraints.BOTH, 
                         GridBagConstraints.CENTER); 
        GridBagUtilities.
            addComponent(c, displayEntryButton,1,1,1,1, 
                         GridBagConstraints.BOTH, 
                         GridBagConstraints.CENTER); 
        GridBagUtilities.
            addComponent(c, openPopupButton, 2,1,1,1, 
                         GridBagConstraints.BOTH, 
                         GridBagConstraints.CENTER); 
        this.tablePanel.add(c, BorderLayout.SOUTH); 
        // result table 
        GridBagUtilities.
            addComponent(this.getContentPane(), this.tablePanel,    
                         0,1,2,1, 
                         GridBagConstraints.HORIZONTAL, 
                         GridBagConstraints.CENTER); 
    }//buildResultTable 

    static int setResult(SearchDialog dialog,int status){
        dialog.exitStatus = status;
        return status;
    }//end setResult

    static JTextField getNameField(SearchDialog dialog){
        return dialog.nameField;
    }//end getNameField

    static JTextArea getContextArea(SearchDialog dialog){
        return dialog.contextArea;
    }//end getContextArea

    static JPanel getTablePanel(SearchDialog dialog){
        return dialog.tablePanel;
    }//end getTablePanel

    static Vector getResults(SearchDialog dialog){
        return dialog.results;
    }//end getResults

    static JFrame getOwnerFrame(SearchDialog dialog){
        return dialog.ownerFrame;
    }//end getOwnerFrame

    static JTable getResultTable(SearchDialog dialog){
        return dialog.resultTable;
    }//end getResultTable

    static JButton getSetBookMarkButton(SearchDialog dialog){
        return dialog.setBookMarkButton;
    }//end getSetBookMarkButton

    static JButton getDisplayEntryButton(SearchDialog dialog){
        return dialog.displayEntryButton;
    }//end getDisplayEntryButton

    static JButton getOpenPopupButton(SearchDialog dialog){
        return dialog.openPopupButton;
    }//end getOpenPopupButton

}//SearchDialog
