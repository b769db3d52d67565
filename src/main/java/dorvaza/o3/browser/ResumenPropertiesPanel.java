/*
 * Shows an ObjectInfo's summary properties in a read-only form and can copy the shown values back
 * into an ObjectInfo. The constructor stores the info and calls buildLayout, which puts an inner
 * panel filling this one and fills it with an optional title row, a label and non-editable text
 * field per property, two separators and a scrolling description area. validateInfo writes the
 * field texts back through the info's setters, so unless the fields' text is set elsewhere it
 * writes back the values loaded in buildLayout.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class ResumenPropertiesPanel extends JPanel {
    GridBagLayout layout = new GridBagLayout();
    /**
     * Message source for the label texts, read once when the class is initialised.
     */
    protected static I18N resource = BrowserModel.getI18n();
    /**
     * The same GridBagLayout instance is also set on this panel in buildLayout; GridBagLayout
     * keeps constraints per component, so the two containers' children are laid out separately.
     */
    JPanel panel = new JPanel(layout);
    JLabel titleLabel = new JLabel();
    JLabel themeLabel = new JLabel();
    JLabel organizationLabel = new JLabel();
    JLabel authorLabel = new JLabel();
    JLabel categoryLabel = new JLabel();
    JLabel keysLabel = new JLabel();
    JLabel descriptionLabel = new JLabel();
    JScrollPane scrollPane = new JScrollPane();
    ObjectInfo info;
    JTextField themeField = new JTextField(20);
    JTextField organizationField = new JTextField(20);
    JTextField authorField = new JTextField(20);
    JTextField categoryField = new JTextField(20);
    JTextField keysField = new JTextField(20);
    /**
     * Replaced in buildLayout by an area built from the info's description; validateInfo reads
     * that replacement.
     */
    JTextArea descriptionArea = new JTextArea();
    JSeparator separatorTop = new JSeparator();
    JSeparator separatorBottom = new JSeparator();
    
    /**
     * Any exception from buildLayout, including a NullPointerException when info is null, is
     * printed and swallowed, leaving a partly built panel.
     */
    public ResumenPropertiesPanel(ObjectInfo info) {
        try {
            this.info=info;
            buildLayout();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    void buildLayout() throws Exception {
        this.setLayout(layout);
        this.setPreferredSize(new Dimension(300, 300));
        this.setMinimumSize(new Dimension(300, 300));
        panel.setPreferredSize(new Dimension(290, 290));
        panel.setMinimumSize(new Dimension(290, 250));
        // The inner panel gets weights of 1.0 in both directions with BOTH fill, so it takes all
        // space this panel gets beyond the 5-pixel insets.
        this.add(panel,new GridBagConstraints(0, 0, 3, 11, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        // The title row (row 0, spanning three columns, 16-point font) is added only when the
        // title's string form is non-empty; otherwise row 0 holds nothing.
        if (!(info.getTitle()+"").equals(""))
            {titleLabel.setText(""+info.getTitle());
             titleLabel.setFont(new java.awt.Font("SansSerif", 0, 16));
             panel.add(titleLabel,new GridBagConstraints(0, 0, 3, 1, 0.0, 0.0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(10, 5, 5, 5), 0, 0));
            }
        // Each property uses the same pattern: label in column 0 with no fill, read-only field in
        // column 2 with horizontal weight 1.0, so only the fields widen; column 1 holds no
        // component of its own.
        themeLabel.setText(resource.getString("PropertiesDialog.resumenTab.theme")+" :");
        themeLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(themeLabel,    new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        themeField.setEditable(false);
        themeField.setText(info.getTheme());
        panel.add(themeField,    new GridBagConstraints(2, 1, 1, 1, 1.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        organizationLabel.setText(resource.getString("PropertiesDialog.resumenTab.organization")+" :");
        organizationLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(organizationLabel,    new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        organizationField.setEditable(false);
        organizationField.setText(info.getOrganization());
        panel.add(organizationField,    new GridBagConstraints(2, 2, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        authorLabel.setText(resource.getString("PropertiesDialog.resumenTab.author")+" :");
        authorLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(authorLabel,    new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        authorField.setEditable(false);
        authorField.setText(info.getAuthor());
        panel.add(authorField,    new GridBagConstraints(2, 3, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        categoryLabel.setText(resource.getString("PropertiesDialog.resumenTab.cathegory")+" :");
        categoryLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(categoryLabel,    new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        categoryField.setEditable(false);
        categoryField.setText(info.getCathegory());
        panel.add(categoryField,    new GridBagConstraints(2, 5, 1, 1, 1.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        keysLabel.setText(resource.getString("PropertiesDialog.resumenTab.keys")+" :");
        keysLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(keysLabel,    new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        keysField.setEditable(false);
        keysField.setText(info.getKeys());
        panel.add(keysField,    new GridBagConstraints(2, 6, 1, 1, 1.0, 0.0 ,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(5, 5, 5, 5), 0, 0));
        descriptionLabel.setText(resource.getString("PropertiesDialog.resumenTab.description"));
        descriptionLabel.setFont(new java.awt.Font("SansSerif", 0, 11));
        panel.add(descriptionLabel,    new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0  ,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 3, 5), 0, 0));
        // A local scroll pane wraps the description area; it carries the inner panel's only
        // vertical weight, so it absorbs all extra height.
        JScrollPane jScrollPane = new JScrollPane();
        this.descriptionArea= new JTextArea(info.getDescription()); 
        this.descriptionArea.setEditable(false);
        jScrollPane.getViewport().setView(this.descriptionArea);
        panel.add(jScrollPane, new GridBagConstraints(0, 9, 3, 1, 1.0, 1.0  ,GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        // Rows 4 and 7 were left free for these separators; GridBagLayout places by constraints
        // rather than add order, so adding them last still puts them between the property groups.
        panel.add(separatorTop, new GridBagConstraints(0, 4, 3, 1, 0.0, 0.0   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
        panel.add(separatorBottom,   new GridBagConstraints(0, 7, 3, 1, 0.0, 0.0   ,GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 0, 5, 0), 0, 0));
    }
    
    
     /**
      * Copies each field's current text into the given info, which need not be the object shown;
      * the title is not written back.
      */
     public void validateInfo(ObjectInfo info){
       info.setTheme(themeField.getText());
       info.setOrganization(organizationField.getText());
       info.setAuthor(authorField.getText());
       info.setCathegory(categoryField.getText());
       info.setKeys(keysField.getText());
       info.setDescription(this.descriptionArea.getText());
     } 

 }
