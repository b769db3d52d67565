package dorvaza.olap.designer;

import dorvaza.olap.mdm.DBDefAdvanced;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

/**
 * Modal editor for the isolation level and fetch size of a DBDefAdvanced.
 */
public class AdvancedDBDefUI extends ButtonsPanel {

    /**
     * Static, so it is shared by all dialogs; it is reset before each dialog opens and read after
     * the modal dialog returns.
     */
    private static boolean cancelled = true;

    private JComboBox isolationCombo;
    private JSpinner fetchSizeSpinner;
    private JCheckBox fetchSizeCheckBox;

    private static final I18N resources = DesignerLauncher.resources;

    /**
     * Default Constructor.
     */
    public AdvancedDBDefUI() {
        // Construction errors are logged rather than thrown, so a failed build leaves an
        // incomplete panel.
        super(false, false);

        try {
            buildPanel();
        } catch (Exception e) {
            e.printStackTrace();
            Log.debug(e);
        }
    }

    private void buildPanel() {
        // Panel that holds all the components
        JPanel holder = new JPanel();
        holder.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
        holder.setLayout(new GridBagLayout());

        // Objects that will be used on the dialog

        // └Labels
        JLabel isolationLabel = new JLabel(resources.getString("AdvancedDBDefUI.IsolationLevel"));
        fetchSizeCheckBox = new JCheckBox(resources.getString("AdvancedDBDefUI.FetchSize"), false);
        fetchSizeCheckBox.setFocusPainted(false);
        // └Combos
        int[] levels = DBDefAdvanced.ISOLATION_LEVELS;
        String[] levelsName = DBDefAdvanced.ISOLATION_LEVELS_NAMES;
        // The two arrays are read by the same index, so ISOLATION_LEVELS_NAMES must be at least as
        // long as ISOLATION_LEVELS.
        ElementCombo[] elements = new ElementCombo[levels.length];
        for (int i = 0; i < levels.length; i++)
            elements[i] = new ElementCombo(levelsName[i], levels[i]);
        isolationCombo = new JComboBox(elements);
        isolationCombo.setRenderer(new ComboCellRenderer());
        // └Spinners
        this.fetchSizeSpinner = new JSpinner();
        // Fetch size is limited to 0..Integer.MAX_VALUE; 0 stands for the default fetch size, see
        // setFetchSize.
        SpinnerNumberModel valueModel = new SpinnerNumberModel(0, // value
                0, // min
                Integer.MAX_VALUE, // max
                10); // stepSize
        this.fetchSizeSpinner.setModel(valueModel);
        ((JSpinner.NumberEditor) this.fetchSizeSpinner.getEditor()).getFormat().setMaximumFractionDigits(0);
        ((JSpinner.NumberEditor) this.fetchSizeSpinner.getEditor()).getFormat().setMinimumFractionDigits(0);

        // Dimension stuff
        int maxHeight = (int) isolationCombo.getPreferredSize().getHeight();
        int maxWidth = (int) isolationCombo.getPreferredSize().getWidth();
        // The combo is pinned to its own preferred size so GridBagLayout never stretches or
        // shrinks it.
        isolationCombo.setPreferredSize(new Dimension(maxWidth, maxHeight));
        isolationCombo.setMaximumSize(new Dimension(maxWidth, maxHeight));
        isolationCombo.setMinimumSize(new Dimension(maxWidth, maxHeight));

        this.fetchSizeSpinner.setPreferredSize(new Dimension(90, maxHeight));
        this.fetchSizeSpinner.setMaximumSize(new Dimension(90, maxHeight));
        this.fetchSizeSpinner.setMinimumSize(new Dimension(90, maxHeight));

        holder.add(isolationLabel, new GridBagConstraints(1, 1, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
        holder.add(isolationCombo, new GridBagConstraints(2, 1, GridBagConstraints.REMAINDER, 1, 1.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 2, 2, 2), 0, 0));
        holder.add(fetchSizeCheckBox, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, -2, 10, 2), 0, 0));
        holder.add(fetchSizeSpinner, new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0, GridBagConstraints.WEST,
                GridBagConstraints.NONE, new Insets(10, 2, 10, 2), 0, 0));
        setPanel(holder);

        // By default select the last isolation level
        isolationCombo.setSelectedIndex(levels.length - 1);
        // The spinner starts enabled even though the box is unchecked; setFetchSize brings the two
        // into line.
        addFetchSizeListener();
    }

    private void addFetchSizeListener() {
        this.fetchSizeCheckBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                fetchSizeSpinner.setEnabled(fetchSizeCheckBox.isSelected());
            }
        });
    }

    /**
     * Sets the isolation level by selecting the proper element in the combo
     * box.
     * 
     * @param isolationLevel -
     *            The isolation level of the DB.
     */
    public void setIsolationLevel(int isolationLevel) {
        // An unknown level falls back to the last item, the same default buildPanel selects.
        int numItems = isolationCombo.getModel().getSize();

        ElementCombo selectedElement = null;

        /*
         * Search for the selected element If the element is not found, the
         * last level is used
         */
        for (int i = 0; i < numItems; i++) {
            ElementCombo element = (ElementCombo) isolationCombo.getItemAt(i);
            if (element.value == isolationLevel) {
                selectedElement = element;
                break;
            }
        }

        if (selectedElement != null)
            isolationCombo.setSelectedItem(selectedElement);
        else
            isolationCombo.setSelectedIndex(numItems - 1);
    }

    public void setFetchSize(int fetchSize) {
        // A positive size checks the box and enables the spinner; 0 unchecks it and disables the
        // spinner.
        this.fetchSizeSpinner.setValue(Integer.valueOf(fetchSize));
        this.fetchSizeCheckBox.setSelected(fetchSize > 0);
        this.fetchSizeSpinner.setEnabled(fetchSizeCheckBox.isSelected());
    }

    public boolean isDefaultFetchSize() {
        return !this.fetchSizeCheckBox.isSelected();
    }

    public int getFetchSize() {
        try {
            // The spinner value is read as a Number and converted to int.
            return ((Number) this.fetchSizeSpinner.getValue()).intValue();
        }
        catch (NumberFormatException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Returns the current isolation level by querying the combo box and then
     * obtaining the integer value for isolation level.
     * 
     * @return The isolation level.
     */
    public int getIsolationLevel() {
        return ((ElementCombo) isolationCombo.getSelectedItem()).value;
    }

    /**
     * Returns the same dbDef, changed in place, on OK, or null on cancel. Blocks until the modal
     * dialog closes.
     */
    public static DBDefAdvanced showNodeEditorDialog(JFrame owner, DBDefAdvanced dbDef) {
        final JDialog dialog = new JDialog(owner, resources.getString("AdvancedDBDefUI.Title"), true);
        final AdvancedDBDefUI outer = new AdvancedDBDefUI();
        outer.setIsolationLevel(dbDef.getIsolationLevel());
        outer.setFetchSize(dbDef.getFetchSize());
        dialog.getContentPane().add(outer);
        cancelled = true;

        outer.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                // Only OK accepts; every other button counts as cancel.
                if (((ButtonEvent) event).getType() == ButtonEvent.OK) {
                    dialog.setVisible(false);
                    cancelled = false;
                }
                else {
                    dialog.setVisible(false);
                    cancelled = true;
                }
            }
        });

        dialog.pack();
        GUIUtilities.setLocation(owner, dialog);
        dialog.setVisible(true);

        if (!cancelled) {
            dbDef.setIsolationLevel(outer.getIsolationLevel());

            // An unchecked box writes 0 whatever the spinner shows.
            if (!outer.isDefaultFetchSize())
                dbDef.setFetchSize(outer.getFetchSize());
            else
                dbDef.setFetchSize(0);

            return dbDef;
        }
        return null;
    }

    public static void main(String[] args) {

        final JFrame frame = new JFrame();
        frame.setSize(200, 200);
        JButton button = new JButton("Launch Dialog");
        frame.getContentPane().add(button);
        button.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent event) {
                System.out.println(AdvancedDBDefUI.showNodeEditorDialog(frame, new DBDefAdvanced()));
            }
        });
        frame.setVisible(true);
    }

    static I18N getResources() {
        return resources;
    }

    /**
     * Simple class that holds the mapping of the integer value for the
     * conpection isolation level and the string to display inthe combo box.
     */
    private static class ElementCombo {

        // The name of the level.
        public String name;

        // The integer value for the level.
        public int value;

        /**
         * Constructor for a new combo element.
         * 
         * @param name -
         *            The name to display.
         * @param value -
         *            The integer value for the element.
         */
        public ElementCombo(String name, int value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Renderer class for the ComboBox.
     */
    private class ComboCellRenderer extends DefaultListCellRenderer {

        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

            /*
             * Gets the name for the element in the value parameter
             */
            if (value != null)
                setText(getResources().getString("AdvancedDBDefUI." + ((ElementCombo) value).name));
            return this;
        }
    }

}
