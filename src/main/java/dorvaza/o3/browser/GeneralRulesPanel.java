/*
 * Provides a name field and a scrolled description area for a rule; the getters and setters read
 * and write their text directly. The getName and setName overrides replace Component's name with
 * the name field's text.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class GeneralRulesPanel extends LightPanel
{
    protected static I18N resources = DialogsConstants.resources;
    private JTextField nameField = new JTextField();
    private JTextArea descriptionArea = new JTextArea();

    public GeneralRulesPanel()
    {
        try
        {
            init();
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void init() throws Exception
    {
        this.setLayout(new GridBagLayout());
        // Label texts come from the shared DialogsConstants resources, under the keys name and
        // description.
        JLabel nameLabel = new JLabel(resources.getString("name"));
        JLabel descLabel = new JLabel(resources.getString("description"));
        // Fixed 66 pixel height for the scroll pane; the width comes from the grid's horizontal fill.
        JScrollPane scrollPane = new JScrollPane();
        scrollPane.setMinimumSize(new Dimension(0, 66));
        scrollPane.setPreferredSize(new Dimension(0, 66));
        scrollPane.getViewport().add(descriptionArea, null);
        nameField.setBackground(Color.white);
        descriptionArea.setBackground(Color.white);
        this.add(nameLabel, new GridBagConstraints(0, 0, 2, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(15, 5, 0, 0), 0, 0));
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the description label ends its row.
        this.add(descLabel, new GridBagConstraints(0, 2, 0, 1, 0.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, new Insets(0, 5, 0, 0), 0, 0));
        // The 20-pixel bottom inset separates the name field from the description label below it.
        this.add(nameField, new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 20, 5), 0, 0));
        // weighty 1.0 hands the scroll pane the spare vertical space, but fill HORIZONTAL stops it
        // from growing into that space.
        this.add(scrollPane, new GridBagConstraints(0, 3, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(0, 5, 5, 5), 0, 0));
    }

    /**
     * Overrides Component.getName, so any code asking this component for its name receives the
     * current text of the name field.
     */
    public String getName()
    {
        return nameField.getText();
    }

    public String getDescription()
    {
        return descriptionArea.getText();
    }

    public void setName(String value)
    {
        nameField.setText(value);
    }

    public void setDescription(String value)
    {
        descriptionArea.setText(value);
    }
}
