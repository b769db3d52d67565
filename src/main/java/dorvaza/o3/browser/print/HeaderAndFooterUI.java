/*
 * Builds a Swing panel that edits print header and footer settings on a clone of a
 * HeaderAndFooterModel. updateValues copies the edits back to the caller's model, and refresh
 * reloads the clone from it. The header and footer each show as a JTable over a PreviewTableModel
 * whose cells hold HeaderFooterObject values. A focus listener records the active table in
 * activeSection, and actionPerformed uses that table and its selected cell to append placeholder
 * tokens or change the cell's font and colour. The checkbox commands write the default and
 * separator flags straight to the clone and never touch a cell.
 */
package dorvaza.o3.browser.print;

import dorvaza.o3.browser.print.model.HeaderAndFooterModel;
import dorvaza.o3.browser.print.model.HeaderFooterObject;
import dorvaza.o3.browser.print.model.PreviewTableModel;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.FontEditorPanel;
import dorvaza.wt.basic.FontModel;
import dorvaza.wt.print.PrintToolBar;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

public class HeaderAndFooterUI extends JPanel implements ActionListener {
    /**
     * Shared resource bundle from PrintUtilities, used for every label, tooltip, border title and
     * combo entry in this panel.
     */
    public static final I18N resources = PrintUtilities.getResources();

    /**
     * Each icon is loaded relative to this class. The first initializer to run finds uiClass null,
     * loads the class by name and caches it, and the later ones reuse that value. uiClass has no
     * initializer of its own, so its later declaration does not reset it to null.
     */
    public static final ImageIcon DATE_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/date.gif");
    public static final ImageIcon TIME_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/time.gif");
    public static final ImageIcon PAGE_NUMBER_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/pageNumber.gif");
    public static final ImageIcon PAGE_TOTAL_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/totalPages.gif");
    public static final ImageIcon FONT_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/font.gif");
    public static final ImageIcon DOWN_IMAGE = GUIUtilities.getImageIcon(HeaderAndFooterUI.uiClass == null ? (HeaderAndFooterUI.uiClass = loadClassByName("dorvaza.o3.browser.print.HeaderAndFooterUI")) : HeaderAndFooterUI.uiClass, "images/down.gif");

    /**
     * model is the working clone that every control edits; sourceModel is the caller's model, read
     * only by refresh and written only by updateValues.
     */
    HeaderAndFooterModel model;
    HeaderAndFooterModel sourceModel;

    JButton fontButton;
    JButton pageNumberButton;
    JButton numberOfPagesButton;
    JButton currentDateButton;
    JButton currentTimeButton;
    JCheckBox useDefaultHeaderBox;
    JCheckBox headerSeparatorBox;
    JCheckBox useDefaultFooterBox;
    JCheckBox footerSeparatorBox;
    PreviewTableModel headerTableModel;
    PreviewTableModel footerTableModel;
    JComboBox componentCombo;

    JTable headerTable;

    JTable footerTable;

    /**
     * Created lazily by their getters; one instance of each is shared by both tables.
     */
    PropertyChangeListener modelListener;
    ListSelectionListener selectionListener;

    TitledBorder headerBorder = new TitledBorder(resources.getString("HeaderAndFooterUI.header"));
    TitledBorder footerBorder = new TitledBorder(resources.getString("HeaderAndFooterUI.footer"));

    /**
     * Set to "header" or "footer" by TableFocusListener when a table gains focus; while it is
     * still null, actionPerformed ignores every cell action.
     */
    String activeSection = null;

    // section types
    String[] sectionNames = {"header", "footer"};


    /**
     * Entries for the component combo. The first has a null value and serves as a heading row
     * drawn by ComboRenderer; choosing any other entry appends its token to the selected cell's
     * text.
     */
    protected ItemCombo[] menuItems = {
        new ItemCombo(resources.getString("HeaderAndFooterUI.ViewComponents"), null),
        new ItemCombo(resources.getString("HeaderAndFooterUI.CubeName"), "%CubeName%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.CubeDate"), "%CubeDate%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.CubeTime"), "%CubeTime%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.CubeURL"), "%CubeURL%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.Measure"), "%Measure%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.Title"), "%Title%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.NumberOfPageColumn"), "%Column%"),
        new ItemCombo(resources.getString("HeaderAndFooterUI.NumberOfPageRow"), "%Row%")
    };



    /**
     * Edits a copy of the given model; updateValues() writes it back.
     * @param model HeaderAndFooterModel
     */
    public HeaderAndFooterUI(HeaderAndFooterModel model) {
        // GridBagLayout with three rows: the toolbar, then the header panel, then the footer
        // panel.
        super(new GridBagLayout());
        sourceModel = model;
        // Cloning keeps edits away from the caller's model until updateValues copies them back.
        this.model = (HeaderAndFooterModel) model.clone();
        try {
            // Any exception while building is only logged at debug level, and the constructor
            // still returns.
            buildComponents();
        } catch (Exception ex) {
            Log.debug(ex);
        }

    }

    private void buildComponents() {

        fontButton = new JButton();
        pageNumberButton = new JButton();
        numberOfPagesButton = new JButton();
        currentDateButton = new JButton();
        currentTimeButton = new JButton();

        // actionPerformed dispatches on these exact strings, so a changed command here must be
        // changed there as well.
        fontButton.setActionCommand("fontSettings");
        pageNumberButton.setActionCommand("pageNumber");
        numberOfPagesButton.setActionCommand("numberOfPages");
        currentDateButton.setActionCommand("currentDate");
        currentTimeButton.setActionCommand("currentTime");

        JPanel buttonPanel = new JPanel(new GridLayout(1, 0, 3, 3));
        buttonPanel.add(fontButton);
        buttonPanel.add(pageNumberButton);
        buttonPanel.add(numberOfPagesButton);
        buttonPanel.add(currentDateButton);
        buttonPanel.add(currentTimeButton);

        // styleButton also registers this panel as the action listener, so these five buttons need
        // no separate addActionListener call.
        styleButton(fontButton);
        styleButton(pageNumberButton);
        styleButton(numberOfPagesButton);
        styleButton(currentDateButton);
        styleButton(currentTimeButton);

        fontButton.setToolTipText(resources.getString("HeaderAndFooterUI.FontSettings"));
        pageNumberButton.setToolTipText(resources.getString("HeaderAndFooterUI.PageNumber"));
        numberOfPagesButton.setToolTipText(resources.getString("HeaderAndFooterUI.NumberOfPages"));
        currentDateButton.setToolTipText(resources.getString("HeaderAndFooterUI.CurrentDate"));
        currentTimeButton.setToolTipText(resources.getString("HeaderAndFooterUI.CurrentTime"));

        pageNumberButton.setIcon(PAGE_NUMBER_IMAGE);
        numberOfPagesButton.setIcon(PAGE_TOTAL_IMAGE);
        currentDateButton.setIcon(DATE_IMAGE);
        currentTimeButton.setIcon(TIME_IMAGE);
        fontButton.setIcon(FONT_IMAGE);

// checkboxok   
        useDefaultHeaderBox = new JCheckBox(resources.getString("HeaderAndFooterUI.UseDefault"));
        headerSeparatorBox = new JCheckBox(resources.getString("HeaderAndFooterUI.PrintSeparatorLine"));
        useDefaultFooterBox = new JCheckBox(resources.getString("HeaderAndFooterUI.UseDefault"));
        footerSeparatorBox = new JCheckBox(resources.getString("HeaderAndFooterUI.PrintSeparatorLine"));

// containerek modelek

        headerTableModel = new PreviewTableModel(model, true);
        footerTableModel = new PreviewTableModel(model, false);

        // The listener is added before the tables exist, so later property changes on the clone
        // update the checkboxes.
        model.addPropertyChangeListener(getModelListener());
        headerTableModel.setData(model.getHeaderObjects());
        footerTableModel.setData(model.getFooterObjects());

        headerTable = new JTable(headerTableModel);
        footerTable = new JTable(footerTableModel);

        // One shared listener enables the toolbar controls while either table has a selected row.
        headerTable.getSelectionModel().addListSelectionListener(getSelectionListener());
        footerTable.getSelectionModel().addListSelectionListener(getSelectionListener());

        // One renderer instance serves every column of both tables; it resets its colours, font
        // and border on each call.
        HeaderFooterCellRenderer cellRenderer = new HeaderFooterCellRenderer();
        for (int i = 0; i < headerTable.getColumnCount(); i++) {
            headerTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
        }

        for (int i = 0; i < headerTable.getColumnCount(); i++) {
            footerTable.getColumnModel().getColumn(i).setCellRenderer(cellRenderer);
        }

// kinezet
        headerTable.setRowHeight(28);
        footerTable.setRowHeight(28);

        // Focus is what sets activeSection; without this listener actionPerformed would never find
        // a target cell.
        TableFocusListener listener = new TableFocusListener();
        headerTable.addFocusListener(listener);
        footerTable.addFocusListener(listener);

        headerTable.setGridColor(Color.lightGray);
        footerTable.setGridColor(Color.lightGray);

        headerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        footerTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);

        headerTable.setBorder(BorderFactory.createLineBorder(Color.darkGray));
        footerTable.setBorder(BorderFactory.createLineBorder(Color.darkGray));

        // Single row selection plus column selection narrows each table's selection to a single
        // cell, which actionPerformed reads with getSelectedRow and getSelectedColumn.
        headerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        headerTable.getColumnModel().setColumnSelectionAllowed(true);

        footerTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        footerTable.getColumnModel().setColumnSelectionAllowed(true);

        ComboRenderer comboRenderer = new ComboRenderer();

        // Each change of the combo's selection fires actionPerformed with "viewComponent",
        // including the reset to the heading entry that actionPerformed performs itself.
        componentCombo = new JComboBox(menuItems);
        componentCombo.setActionCommand("viewComponent");
        componentCombo.setRenderer(comboRenderer);
        componentCombo.addActionListener(this);

// pretty bold
        headerBorder.setTitleFont(headerBorder.getTitleFont().deriveFont(Font.BOLD));
        footerBorder.setTitleFont(footerBorder.getTitleFont().deriveFont(Font.BOLD));



        Dimension size = new Dimension(1, 60);

        // Header panelformazas
        JPanel header = new JPanel(new GridBagLayout());
        header.setBorder(headerBorder);
        JPanel headerCheckboxPanel = new JPanel(new FlowLayout());
        headerCheckboxPanel.add(useDefaultHeaderBox);
        headerCheckboxPanel.add(Box.createHorizontalStrut(20));
        headerCheckboxPanel.add(headerSeparatorBox);

        // Checkbox states start from the clone; their action commands route clicks into the flag
        // setters in actionPerformed.
        useDefaultHeaderBox.setActionCommand("useDefaultInHeader");
        useDefaultHeaderBox.setSelected(model.isDefaultHeader());
        useDefaultHeaderBox.addActionListener(this);

        useDefaultFooterBox.setActionCommand("useDefaultInFooter");
        useDefaultFooterBox.setSelected(model.isDefaultFooter());
        useDefaultFooterBox.addActionListener(this);

        headerSeparatorBox.setActionCommand("useSeparatorInHeader");
        headerSeparatorBox.setSelected(model.hasHeaderSeparator());
        headerSeparatorBox.addActionListener(this);

        footerSeparatorBox.setActionCommand("useSeparatorInFooter");
        footerSeparatorBox.setSelected(model.hasFooterSeparator());
        footerSeparatorBox.addActionListener(this);

        JPanel headerWorkSpace = new JPanel(new GridBagLayout());
        // The table sits in row 1 and stretches horizontally only. The strut below it takes weight
        // 1,1 and absorbs the spare height, so the table keeps its preferred height at the top of
        // the section.
        headerWorkSpace.add(headerTable, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.HORIZONTAL,
                                                             new Insets(3, 3, 3, 3), 0, 0));
        headerWorkSpace.add(Box.createHorizontalStrut(3), new GridBagConstraints(1, 2, 1, 1, 1, 1,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
        header.add(headerCheckboxPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 3, 0, 3), 0, 0));
        header.add(headerWorkSpace, new GridBagConstraints(1, 2, 1, 1, 1, 1,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 3, 0, 3), 0, 0));

        // Footer panelformazas
        JPanel footer = new JPanel(new GridBagLayout());
        footer.setBorder(footerBorder);
        JPanel footerCheckboxPanel = new JPanel(new FlowLayout());
        footerCheckboxPanel.add(useDefaultFooterBox);
        footerCheckboxPanel.add(Box.createHorizontalStrut(20));
        footerCheckboxPanel.add(footerSeparatorBox);

        JPanel footerWorkSpace = new JPanel(new GridBagLayout());
        footerWorkSpace.add(footerTable, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                                             GridBagConstraints.CENTER,
                                                             GridBagConstraints.HORIZONTAL,
                                                             new Insets(3, 3, 3, 3), 0, 0));
        footerWorkSpace.add(Box.createHorizontalStrut(3), new GridBagConstraints(1, 2, 1, 1, 1, 1,
                                                    GridBagConstraints.NORTHWEST,
                                                    GridBagConstraints.BOTH,
                                                    new Insets(0, 0, 0, 0), 0, 0));
        footer.add(footerCheckboxPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0,
                                              GridBagConstraints.WEST,
                                              GridBagConstraints.NONE,
                                              new Insets(0, 3, 0, 3), 0, 0));
        footer.add(footerWorkSpace, new GridBagConstraints(1, 2, 1, 1, 1, 1,
                                              GridBagConstraints.CENTER,
                                              GridBagConstraints.BOTH,
                                              new Insets(0, 3, 0, 3), 0, 0));

        JPanel toolbarPanel = new JPanel(new GridBagLayout());
        // The button panel has weight 0 and stays at its preferred size; the combo has weightx 1
        // and stretches across the rest of the toolbar.
        toolbarPanel.add(buttonPanel, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        toolbarPanel.add(componentCombo, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.CENTER,
                                                    GridBagConstraints.HORIZONTAL, new Insets(0, 10, 0, 2), 0, 0));
        toolbarPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(),
                                                          BorderFactory.createEmptyBorder(3, 3, 3, 3)));

        // The toolbar has weighty 0; the header and footer below it each have weighty 1 and split
        // the remaining height equally.
        add(toolbarPanel, new GridBagConstraints(1, 1, GridBagConstraints.REMAINDER, 1, 1, 0, GridBagConstraints.CENTER,
                                                 GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));

        add(header, new GridBagConstraints(1, 2, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(3, 3, 3, 3), 0, 0));
        add(footer, new GridBagConstraints(1, 3, GridBagConstraints.REMAINDER, 1, 1.0, 1.0, GridBagConstraints.CENTER,
                                           GridBagConstraints.BOTH,
                                           new Insets(3, 3, 3, 3), 0, 0));
        // The toolbar controls stay disabled until a table gains focus or gets a selected cell.
        setControlsEnabled(false);
    }

    /**
     * Discards unsaved edits by copying the caller's model into the clone, then reloads both
     * tables and all four checkboxes from it.
     */
    public void refresh() {
        model.copy(sourceModel);
        headerTableModel.setData(model.getHeaderObjects());
        footerTableModel.setData(model.getFooterObjects());
        useDefaultHeaderBox.setSelected(model.isDefaultHeader());
        useDefaultFooterBox.setSelected(model.isDefaultFooter());
        headerSeparatorBox.setSelected(model.hasHeaderSeparator());
        footerSeparatorBox.setSelected(model.hasFooterSeparator());
    }


    // Metodus a frissitesnek
    public void updateValues(){
        // Writes the clone's state into the caller's model; within this class, the caller's model
        // is written only here.
        sourceModel.copy(model);
    }
    // Segeds UI elemek

    private void styleButton(AbstractButton button) {
        // Flattens a toolbar button, adds the shared toolbar mouse listener, fixes its size at 24
        // by 24 and makes this panel handle its action.
        button.setBorder(BorderFactory.createEmptyBorder());
        button.addMouseListener(new PrintToolBar.ToolbarMouseListener());
        button.setFocusPainted(false);
        // keep the square toolbar buttons from becoming rectangular
        Dimension size = new Dimension(24, 24);
        button.setPreferredSize(size);
        button.setMinimumSize(size);
        button.setMaximumSize(size);
        button.addActionListener(this);
    }


    ///
    /// Table reszei inic es modostja
    ///

    public ListSelectionListener getSelectionListener() {
        // Controls stay enabled while at least one table has a selection and are disabled only
        // when both selections are empty.
        if (selectionListener == null) {
            selectionListener = new ListSelectionListener() {
                public void valueChanged(ListSelectionEvent e) {
                    boolean val = !(headerTable.getSelectionModel().isSelectionEmpty() && footerTable.getSelectionModel().isSelectionEmpty());
                    setControlsEnabled(val);
                }
            };
        }
        return selectionListener;
    }

    public PropertyChangeListener getModelListener() {
        // Reacts only to the "defaultHeader" and "headerSeparator" property names and ignores all
        // others. The new value is cast to Boolean, so any other type would throw
        // ClassCastException.
        if (modelListener == null) {
            modelListener = new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent e) {
                    if (e.getPropertyName().equals("defaultHeader")) {
                        Boolean value = (Boolean) e.getNewValue();
                        useDefaultHeaderBox.setSelected(value.booleanValue());
                    } else if (e.getPropertyName().equals("headerSeparator")){
                        Boolean value = (Boolean) e.getNewValue();
                        useDefaultFooterBox.setSelected(value.booleanValue());
                    }
                }
            };
        }
        return modelListener;
    }

    /**
     * Commits any cell edit in progress on either table, so typed text reaches its
     * HeaderFooterObject before actionPerformed reads it or focus moves.
     */
    public void editingStopped() {
        if (headerTable.isEditing()) {
            headerTable.getCellEditor().stopCellEditing();
        }
        if (footerTable.isEditing()) {
            footerTable.getCellEditor().stopCellEditing();
        }
    }

    /**
     * Throws away any cell edit in progress on either table, leaving the cell's stored value
     * unchanged.
     */
    public void editingCanceled() {
        if (headerTable.isEditing()) {
            headerTable.getCellEditor().cancelCellEditing();
        }
        if (footerTable.isEditing()) {
            footerTable.getCellEditor().cancelCellEditing();
        }
    }

    /**
     * ha benyomsak egy linket...
     * @param e ActionEvent
     */
    public void actionPerformed(ActionEvent e) {
        // The checkbox commands are handled first and return early. Every other command needs an
        // active section and a selected cell, then changes that cell's text or font, writes the
        // result back and restores the selection.
        String button = e.getActionCommand();
        // Committing first means getText below already includes whatever the user was typing in
        // the cell.
        editingStopped();

        int updated = 0;
        // After storing the flag, the code focuses the header table and selects its cell (0,0),
        // which fires the selection listener and enables the controls. setRowSelectionInterval(0,
        // 0) needs the table to have at least one row.
        if (button.equals("useDefaultInHeader")) {
            model.setUseDefaultHeader(useDefaultHeaderBox.isSelected());
            headerTable.requestFocus();
            headerTable.setRowSelectionInterval(0, 0);
            headerTable.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
            updated++;
        } else if (button.equals("useDefaultInFooter")) {
            model.setUseDefaultFooter(useDefaultFooterBox.isSelected());
            footerTable.requestFocus();
            footerTable.setRowSelectionInterval(0, 0);
            footerTable.getColumnModel().getSelectionModel().setSelectionInterval(0, 0);
            updated++;
        } else if (button.equals("useSeparatorInHeader")){
            model.setHasHeaderSeparator(headerSeparatorBox.isSelected());
            updated++;
        } else if (button.equals("useSeparatorInFooter")){
            model.setHasFooterSeparator(footerSeparatorBox.isSelected());
            updated++;
        }

        // Checkbox commands stop here and never reach the cell logic below.
        if (updated > 0) return;

        HeaderFooterObject headerFooterObject = null;
        int row = -1;
        int col = -1;

        // The active section picks which table's selected cell is the target. Any other value of
        // activeSection, including null, ends the action.
        if ("header".equals(activeSection)) {
            row = headerTable.getSelectedRow();
            col = headerTable.getSelectedColumn();
            if (row >= 0 && col >= 0) {
                headerFooterObject = (HeaderFooterObject) headerTable.getModel().getValueAt(row, col);
            }
        } else if ("footer".equals(activeSection)) {
            row = footerTable.getSelectedRow();
            col = footerTable.getSelectedColumn();
            if (row >= 0 && col >= 0) {
                headerFooterObject = (HeaderFooterObject) footerTable.getModel().getValueAt(row, col);
            }
        } else {
            return;
        }

        if (headerFooterObject == null) return;

        // New text is the cell's existing text plus one space, followed by the token. For example,
        // "Page" with the pageNumber button gives "Page %Page%", and a null text gives just
        // "%Page%".
        StringBuffer sb = new StringBuffer();
        if (headerFooterObject.getText() != null) {
            sb.append(headerFooterObject.getText()).append(" ");
        }

        updated = 0;
        if (button.equals("fontSettings")) {
            // The chooser starts from the cell's current font and colour. A null result, as from
            // cancelling, leaves both unchanged; otherwise both are stored back as a descriptor
            // and a colour.
            FontModel fontModel = new FontModel();
            fontModel.setFont(PrintUtilities.getFont(headerFooterObject.getFontDescriptor()));
            fontModel.setForeground(headerFooterObject.getTextColor());
            FontModel modified = FontEditorPanel.showFontEditorChooser(
                                                GUIUtilities.getFrame((Component) e.getSource()),
                                                fontModel, true, true);
            if (modified != null) {
                headerFooterObject.setFontDescriptor(PrintUtilities.getFontDescriptor(modified.getFont()));
                headerFooterObject.setTextColor(modified.getForeground());
            }
            updated++;
        } else if (button.equals("pageNumber")) {
            sb.append("%Page%");
            updated++;
        } else if (button.equals("numberOfPages")) {
            sb.append("%PageCount%");
            updated++;
        } else if (button.equals("currentDate")) {
            sb.append("%CurrentDate%");
            updated++;
        } else if (button.equals("currentTime")) {
            sb.append("%CurrentTime%");
            updated++;
        } else if (button.equals("viewComponent")) {
            ItemCombo item = (ItemCombo) componentCombo.getSelectedItem();
            // The heading entry has a null value, so picking it only resets the combo. Any other
            // entry has its token appended, and the combo then returns to the heading so it shows
            // that entry between uses.
            if (item.getValue() == null) {
                componentCombo.setSelectedIndex(0);
                return;
            } else {
                sb.append(item.getValue());
                componentCombo.setSelectedIndex(0); 
            }
            updated++;
        }

        // A full data change event makes JTable clear its selection, so the same row and column
        // are selected again afterwards. The default flag for that section is then turned off,
        // because the cell now holds custom content.
        if (updated > 0) {
            headerFooterObject.setText(sb.toString());
            // Only "header" or "footer" can reach this point, so the else branch always means the
            // footer.
            if ("header".equals(activeSection)) {
                ((PreviewTableModel) headerTable.getModel()).fireTableDataChanged();
                headerTable.setRowSelectionInterval(row, row);
                headerTable.setColumnSelectionInterval(col, col);
                model.setUseDefaultHeader(false);
            } else {
                ((PreviewTableModel) footerTable.getModel()).fireTableDataChanged();
                footerTable.setRowSelectionInterval(row, row);
                footerTable.setColumnSelectionInterval(col, col);
                model.setUseDefaultFooter(false);
            }
        }
    }

    /**
     * Returns the edited copy of the model.
     * @return HeaderAndFooterModel
     */
    public HeaderAndFooterModel getInfo() {
        // Returns the working clone with any edits not yet copied back, not the caller's model.
        return model;
    }


    /**
     * Switches only the five toolbar buttons and the component combo; the four checkboxes stay
     * usable in every case.
     */
    private void setControlsEnabled(boolean value) {
        fontButton.setEnabled(value);
        pageNumberButton.setEnabled(value);
        numberOfPagesButton.setEnabled(value);
        currentDateButton.setEnabled(value);
        currentTimeButton.setEnabled(value);
        componentCombo.setEnabled(value);
    }

    /**
     * On focus, commits pending edits, enables the controls and records the section. It also turns
     * off row and column selection in the other table, so only one table shows a selected cell at
     * a time.
     */
    class TableFocusListener extends FocusAdapter {
        public void focusLost(FocusEvent e) {
        }

        public void focusGained(FocusEvent e) {
            editingStopped();
            setControlsEnabled(true);
            if (((JTable) e.getSource()).equals(headerTable)) {
                activeSection = sectionNames[0];
                headerTable.setRowSelectionAllowed(true);
                headerTable.setColumnSelectionAllowed(true);
                footerTable.setRowSelectionAllowed(false);
                footerTable.setColumnSelectionAllowed(false);
            } else {
                activeSection = sectionNames[1];
                headerTable.setRowSelectionAllowed(false);
                headerTable.setColumnSelectionAllowed(false);
                footerTable.setRowSelectionAllowed(true);
                footerTable.setColumnSelectionAllowed(true);
            }
        }
    }


    class HeaderFooterCellRenderer
            extends DefaultTableCellRenderer {

        /**
         * Fill colour of a selected or focused cell, and the outer and inner colours of its
         * two-pixel double border.
         */
        private final Color selectedBackground = new Color(254, 224, 184);
        private final Color selectedBorderOuterColor = new Color(100, 100, 100, 100);
        private final Color selectedBorderInnerColor = new Color(180, 180, 180, 100);

        public Component getTableCellRendererComponent(JTable table, Object value,
                                                       boolean isSelected, boolean hasFocus, int row, int column) {

            // The super call resets the border and colours on every call, so the compound border
            // set below lasts only for that one cell.
            super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
            // Each cell value must be a HeaderFooterObject; it is drawn in its own colour and
            // font, with the font size fixed at 10 points.
            HeaderFooterObject object = (HeaderFooterObject) value;
            setForeground(object.getTextColor());
            setFont((PrintUtilities.getFont(object.getFontDescriptor())).deriveFont(10.0f));
            // Unselected cells get a plain white background rather than the table's default; a
            // selected or focused cell gets the compound border and the highlight colour.
            if (!(hasFocus || isSelected)) {
                setBackground(Color.white);
            } else {
                setBorder(BorderFactory.createCompoundBorder(BorderFactory.createLineBorder(selectedBorderOuterColor, 2),
                                                     BorderFactory.createLineBorder(selectedBorderInnerColor, 2)));
                setBackground(selectedBackground);
            }

            // The tooltip shows the cell value's toString text.
            if (value != null) setToolTipText(String.valueOf(value));

            return this;
        }
    }


    class ComboRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index,
                                                      boolean isSelected, boolean cellHasFocus) {

            // Index 0 is the heading row inside the open list and is drawn as a dashed line with a
            // gray background, without calling super. The closed combo renders with index -1, so
            // it shows the heading's name instead of the dashes.
            if (index == 0) {
                setText(buildSeparatorText(list.getBounds().width));
                setBackground(Color.lightGray);
            } else if (value instanceof ItemCombo) {
                super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
                setText(((ItemCombo) value).getName());
            }
            return this;
        }

        /**
         * Pads the localized label with one dash on each side per pass until it is no more than
         * two dashes narrower than width. For example, a label 80 px wide with 5 px dashes and
         * width 120 passes through 90 and 100 and stops at 110, with three dashes on each side; a
         * width of 0 or less adds none.
         */
        private String buildSeparatorText(int width) {

            StringBuffer sb = new StringBuffer();
            sb.append("  ").append(resources.getString("HeaderAndFooterUI.Components")).append("  ");
            FontMetrics metrics = getFontMetrics(getFont());
            while (metrics.stringWidth(sb.toString()) < (width - metrics.stringWidth("--"))) {
                sb.insert(0, "-");
                sb.append("-");
            }
            return sb.toString();
        }

    }   // end class ComboRenderer


    /**
     * Pairs a display name with the placeholder token inserted into the cell text; toString
     * returns the name, which is what the closed combo shows.
     */
    public class ItemCombo {
        private String name;
        private String value;

        public ItemCombo(String name, String value) {
            this.name = name;
            this.value = value;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String toString() {
            return name;
        }
    }

    /**
     * Turns the checked ClassNotFoundException into a NoClassDefFoundError, so the lookup can run
     * inside the static field initializers above.
     */
    static Class loadClassByName(String s){
        try {
             return Class.forName(s);
        } catch (ClassNotFoundException ex) {
             throw new NoClassDefFoundError(ex.getMessage());
        }
    }

    /**
     * Cache of this panel's Class, filled by the first icon initializer and reused by the others.
     */
    static Class uiClass;


}
