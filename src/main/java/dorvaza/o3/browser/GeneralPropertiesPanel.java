/*
 * Builds a read-only panel that sums up an ObjectInfo: an optional title, the type, the location,
 * the creation, revision and modification dates, and whether a password is set. All text is filled
 * once in init from the info given to the constructor, and nothing here refreshes it. The labels
 * sit in an inner panel on a grid, with labels in column 0 and values in column 1. Separators sit
 * on rows 3 and 8 and row 6 is left empty. That inner panel fills this one.
 */
package dorvaza.o3.browser;

import dorvaza.olap.mdm.CubeInfo;
import dorvaza.olap.mdm.ObjectInfo;
import dorvaza.util.I18N;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DateFormat;
import java.util.Date;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

public class GeneralPropertiesPanel extends JPanel
{
    protected static I18N resource = BrowserModel.getI18n();
    /**
     * Short-style dates in the default locale, shared by the three date labels through formatDate.
     */
    private DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.SHORT);
    /**
     * The same GridBagLayout object lays out both this panel and the inner panel; it keeps
     * constraints per component, and the two containers hold different components.
     */
    GridBagLayout layout = new GridBagLayout();
    JPanel panel = new JPanel();
    JLabel titleLabel = new JLabel();
    JLabel typeLabel = new JLabel();
    JLabel typeValueLabel = new JLabel();
    JLabel locationLabel = new JLabel();
    JLabel locationValueLabel = new JLabel();
    JLabel creationLabel = new JLabel();
    JLabel creationValueLabel = new JLabel();
    JLabel revisionLabel = new JLabel();
    JLabel revisionValueLabel = new JLabel();
    JLabel modificationLabel = new JLabel();
    JLabel modificationValueLabel = new JLabel();
    JLabel passwordLabel = new JLabel();
    JCheckBox passwordCheckBox = new JCheckBox("", false);
    ObjectInfo info;
    JSeparator topSeparator = new JSeparator();
    JSeparator bottomSeparator = new JSeparator();

    public GeneralPropertiesPanel(ObjectInfo info)
    {
        // A failure in init, for example a null title or a null SName on the info, is printed and
        // swallowed, leaving the panel partly filled.
        try
        {
            this.info = info;
            init();
        } 
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    void init() throws Exception
    {
        this.setLayout(layout);
        panel.setLayout(layout);
        this.setPreferredSize(new Dimension(300, 180));
        this.setMinimumSize(new Dimension(220, 180));
        
        panel.setPreferredSize(new Dimension(290, 180));
        panel.setMinimumSize(new Dimension(290, 170));
        // An empty title leaves row 0 empty; a null title throws here and the constructor catches
        // it.
        if (!info.getTitle().equals(""))
        {
            this.titleLabel.setText(info.getTitle());
            this.titleLabel.setFont(new Font("SansSerif", Font.PLAIN, 16));
            // The title spans columns 0 to 2 in a 16-point font, above the 11-point rows.
            panel.add(titleLabel, new GridBagConstraints(0, 0, 3, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        }
        Font labelFont = new Font("SansSerif", Font.PLAIN, 11);
        typeLabel.setText(resource.getString("PropertiesDialog.generalTab.type") + " :");
        typeLabel.setFont(labelFont);
        typeValueLabel.setText(info.getType());
        typeValueLabel.setFont(labelFont);
        locationLabel.setText(resource.getString("PropertiesDialog.generalTab.location") + " :");
        locationLabel.setFont(labelFont);
        locationValueLabel.setText(getLocationText(info));
        locationValueLabel.setFont(labelFont);
        creationLabel.setText(resource.getString("PropertiesDialog.generalTab.creation") + " :");
        creationLabel.setFont(labelFont);
        creationValueLabel.setText(formatDate(info.getCreationDate()));
        creationValueLabel.setFont(labelFont);
        revisionLabel.setText(resource.getString("PropertiesDialog.generalTab.revision") + " :");
        revisionLabel.setFont(labelFont);
        revisionValueLabel.setText(formatDate(info.getRevisionDate()));
        revisionValueLabel.setFont(labelFont);
        modificationLabel.setText(resource.getString("PropertiesDialog.generalTab.modification") + " :");
        modificationLabel.setFont(labelFont);
        modificationValueLabel.setText(formatDate(info.getModifiedDate()));
        modificationValueLabel.setFont(labelFont);
        passwordLabel.setText(resource.getString("PropertiesDialog.generalTab.password"));
        passwordLabel.setFont(labelFont);
        boolean pwd = false;
        // Only a CubeInfo can report a password. The box is ticked when that password is non-null
        // and non-empty, and it is disabled so the user cannot change it.
        if (info instanceof CubeInfo)
        {
            String password = ((CubeInfo) info).getPassword();
            pwd = password!=null && password.length()>0;
        }
        passwordCheckBox.setSelected(pwd);
        passwordCheckBox.setEnabled(false);
        // The inner panel takes all extra space, with both weights at 1.0 and fill BOTH, and is
        // anchored top-left.
        this.add(panel, new GridBagConstraints(0, 0, 1, 1, 1.0D, 1.0D, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(typeLabel, new GridBagConstraints(0, 1, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Value labels carry weightx 1.0 and no left inset, so extra width goes to the value
        // column and each value sits right after its label's 5-pixel right inset.
        panel.add(typeValueLabel, new GridBagConstraints(1, 1, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(locationLabel, new GridBagConstraints(0, 2, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        // Location, like the password box, spans two columns, so these are the only value cells
        // that reach column 2.
        panel.add(locationValueLabel, new GridBagConstraints(1, 2, 2, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(creationLabel, new GridBagConstraints(0, 4, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(creationValueLabel, new GridBagConstraints(1, 4, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(revisionLabel, new GridBagConstraints(0, 5, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(revisionValueLabel, new GridBagConstraints(1, 5, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(modificationLabel, new GridBagConstraints(0, 7, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(modificationValueLabel, new GridBagConstraints(1, 7, 1, 1, 1.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        panel.add(passwordLabel, new GridBagConstraints(0, 9, 1, 1, 0.0D, 1.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 5, 5, 5), 0, 0));
        panel.add(passwordCheckBox, new GridBagConstraints(1, 9, 2, 1, 0.0D, 0.0D, GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(5, 0, 5, 5), 0, 0));
        // The separators on rows 3 and 8 stretch across two columns with no insets. The first
        // splits type and location from the dates; the second splits the dates from the password
        // row.
        panel.add(topSeparator, new GridBagConstraints(0, 3, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
        panel.add(bottomSeparator, new GridBagConstraints(0, 8, 2, 1, 0.0D, 0.0D, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));
    }

    private String getLocationText(ObjectInfo objectInfo)
    {
        // The URL of the info's SName is preferred; DName is used only when the URL is null, so an
        // empty URL is still returned.
        String url = objectInfo.getSName().getURL();
        String dName = objectInfo.getSName().getDName();
        if (url==null)
        {
            return dName;
        } else
        {
            return url;
        }
    }

    private String formatDate(Date date)
    {
        // A null date yields null, which leaves the value label blank instead of failing in
        // format.
        if (date==null)
            return null;
        return dateFormat.format(date);
    }
}
