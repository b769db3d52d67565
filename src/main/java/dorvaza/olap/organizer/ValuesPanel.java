/*
 * Builds a compact editor for a list of values. An editable combo box holds the values, and two
 * small icon buttons beside it either add the value currently shown in the combo as a new item or
 * delete the selected item. All editing happens in the combo's own item list; the panel keeps no
 * separate copy of the values.
 */
package dorvaza.olap.organizer;

import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * Panel used to edit a list of values.
 */
class ValuesPanel extends JPanel {
    /** The chooser to view all the values. */
    protected JComboBox jcomboBox;
    /** Add button */
    protected JButton addButton;
    /** Remove button */
    protected JButton removeButton;
    /** The buttons size */
    public static final int BUTTONS_SIZE = 20;

    /**
     * Builds a new ValuesPanel
     */
    public ValuesPanel(){
        super(new GridBagLayout());
        URL imgURL = getClass().getResource("images/Add.gif");
        ImageIcon addIcon = new ImageIcon(imgURL);

        imgURL = getClass().getResource("images/Remove.gif");
        ImageIcon removeIcon = new ImageIcon(imgURL);

        jcomboBox = new JComboBox();
        jcomboBox.setEditable(true);
        // The combo keeps its natural height less two pixels, and its width is fixed at 220 so the
        // layout does not size it to its longest value.
        int h = jcomboBox.getPreferredSize().height;
        jcomboBox.setPreferredSize(new Dimension(220, h-2));

        addButton = new JButton(addIcon);
        addButton.setPreferredSize(new Dimension(BUTTONS_SIZE,BUTTONS_SIZE));

        removeButton = new JButton(removeIcon);
        removeButton.setPreferredSize(new Dimension(BUTTONS_SIZE,BUTTONS_SIZE));

        // Insets are top, left, bottom, right. The combo's 10-pixel right inset and each button's
        // 10-pixel left inset add up to a 20-pixel gap between neighbours, and every component
        // gets 10 pixels below it.
        GridBagUtilities.addComponent(this,jcomboBox,0,0,1,2,0,GridBagConstraints.NORTH,new Insets(0,0,10,10));
        GridBagUtilities.addComponent(this,addButton,1,0,1,1,0,GridBagConstraints.CENTER,new Insets(0,10,10,0));
        GridBagUtilities.addComponent(this,removeButton,2,0,1,1,0,GridBagConstraints.CENTER,new Insets(0,10,10,0));
        // Picking or typing in the combo has no action of its own, so values change only through
        // the two buttons.
        jcomboBox.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
            }
        });
        addButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                // Adds whatever the combo shows, including text just typed into its editable
                // field. Duplicates are accepted, so pressing the button twice lists the same
                // value twice.
                jcomboBox.addItem(jcomboBox.getSelectedItem());
            }
        });
        removeButton.addActionListener(new ActionListener () {
            public void actionPerformed(ActionEvent e) {
                // The null check skips removal when the combo shows nothing. removeItem deletes
                // only the first equal item, so one of two duplicates remains, and typed text that
                // is not in the list removes nothing.
                if(jcomboBox.getSelectedItem()!=null)
                    jcomboBox.removeItem(jcomboBox.getSelectedItem());
            }
         }
        );

    }
}
