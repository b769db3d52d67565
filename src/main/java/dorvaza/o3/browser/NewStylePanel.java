/*
 * Builds a form for defining a new named number-format style: a name field, a Format button that
 * opens a modal format dialog, a preview label, and OK, Cancel and disabled Help buttons. The
 * panel keeps one FormatNumberModel reference, currentFormatNumberModel, which the format dialog
 * can replace through a ChangeModel property event; the preview is redrawn from it after the
 * dialog closes. OK and Cancel both hide any JDialog that encloses the panel. Callers attach their
 * own OK handling through addOkButton and read the result with getCurrentFormatStyle, which builds
 * a fresh FormatStyle from the name text and the current model.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.wt.basic.FormatNumberDialog;
import dorvaza.wt.basic.FormatNumberModel;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;

public class NewStylePanel extends JPanel
{
	/**
	 * Shared localized strings; every visible label, border title and button text set in
	 * initComponents is looked up here by key.
	 */
	protected static I18N resources = DialogsConstants.resources;
    /**
     * Action commands on the OK and Cancel buttons, so listeners can tell the two apart even
     * though both buttons share closeListener.
     */
    protected static final String OK_COMMAND                   = "Ok";
    protected static final String CANCEL_COMMAND               = "Cancel";

    protected FormatStyle formatStyle;
    /**
     * Model edited by the format dialog and drawn in the preview; FormatDialogListener may swap it
     * for a different instance, so always read it through this field rather than keeping a copy.
     */
    protected FormatNumberModel currentFormatNumberModel;
    
    protected GridBagLayout gridBagLayout1 = new GridBagLayout();
    protected JPanel stylePanel = new JPanel();
    protected GridBagLayout gridBagLayout2 = new GridBagLayout();
    protected JLabel nameLabel = new JLabel();
    protected JTextField nameText = new JTextField();
    protected JLabel previewLabel = new JLabel();
    protected JLabel previewLabelText = new JLabel();
    protected JPanel jPanel1 = new JPanel();
    protected GridBagLayout gridBagLayout3 = new GridBagLayout();
    protected JButton formatButton = new JButton();
    protected JButton okButton = new JButton();
    protected JButton cancelButton = new JButton();
    protected JButton helpButton = new JButton();

    /**
     * One instance registered on both OK and Cancel; addOkButton depends on this same reference to
     * remove it and add it back.
     */
    protected CloseListener closeListener;

    public NewStylePanel() 
    {
        super();
        // Any exception from building the model or the components is printed and swallowed, so the
        // constructor never throws, but the panel may be left partly built.
        try 
        {
            formatStyle = new FormatStyle();
            
            currentFormatNumberModel = new FormatNumberModel();
            // The initial style is tied to this first model object; if the dialog later replaces
            // currentFormatNumberModel, formatStyle still holds the first one.
            formatStyle.setFormat(currentFormatNumberModel);

            initComponents();
        }
        catch (Exception e) 
        {
            e.printStackTrace();
        }
    }

    /* This method is called from within the constructor to
     * initialize the form.
     */
    void initComponents() throws Exception 
    {
        this.setLayout(gridBagLayout1);
        stylePanel.setLayout(gridBagLayout2);
       
        
        TitledBorder stylePanelBorder = new TitledBorder(resources.getString("newStyle"));
        stylePanelBorder.setTitleFont(new Font("Dialog", Font.BOLD, 12));
        stylePanel.setBorder(stylePanelBorder);
        nameLabel.setText(resources.getString("name"));
        previewLabel.setText(resources.getString("previewL"));
        previewLabelText.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
        previewLabelText.setOpaque(true);
        // Width 0 combined with horizontal fill and weightx 1.0 below lets the layout stretch the
        // preview to the available width, while equal minimum, preferred and maximum heights pin
        // it to 48 pixels.
        previewLabelText.setPreferredSize(new Dimension(0, 48));
        previewLabelText.setMaximumSize(new Dimension(0, 48));
        previewLabelText.setMinimumSize(new Dimension(0, 48));
        // The name field starts with the default style's name.
        nameText.setText(formatStyle.getStyleName());
        formatButton.setText(resources.getString("format"));
        formatButton.addActionListener(new FormatListener());
        Dimension textSize = new Dimension(125, 25);
        nameText.setMaximumSize(textSize);
        nameText.setMinimumSize(textSize);
        nameText.setPreferredSize(textSize);
        okButton.setText(resources.getString("ok"));
        cancelButton.setText(resources.getString("cancel"));
        Insets insets = new Insets(3,3,3,3);
        formatButton.setMargin(insets);
        cancelButton.setMargin(insets);
        okButton.setMargin(insets);
        helpButton.setMargin(insets);
        okButton.setActionCommand(OK_COMMAND);
        cancelButton.setActionCommand(CANCEL_COMMAND);
        closeListener = new CloseListener();
        okButton.addActionListener(closeListener);
        cancelButton.addActionListener(closeListener);
        
        helpButton.setText(resources.getString("help"));
        
        helpButton.setEnabled(false);

        // Outer grid: style box in columns 1 to 3 of row 0, preview caption at column 2 row 2,
        // preview in columns 1 to 4 of row 3, and the button column at column 4 spanning rows 0 to
        // 2.
        this.add(stylePanel,new GridBagConstraints(1, 0, 3, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 0, 5), 0, 0));
        stylePanel.add(nameLabel,   new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));
        stylePanel.add(nameText,   new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
            , GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(3, 2, 3, 0), 0, 0));
        stylePanel.add(formatButton,  new GridBagConstraints(2, 0, 1, 1, 0.0, 0.0
            , GridBagConstraints.EAST, GridBagConstraints.NONE, new Insets(3, 3, 3, 5), 0, 0));
        this.add(previewLabel,  new GridBagConstraints(2, 2, 1, 1, 0.0, 0.0
            ,GridBagConstraints.SOUTHWEST , GridBagConstraints.NONE, new Insets(0, 10, 0, 0), 0, 0));
        this.add(previewLabelText,    new GridBagConstraints(1, 3, 4, 1, 1.0, 0.0
            , GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 10, 5, 10), 0, 0));
        // Zero rows and one column let the grid stack any number of buttons vertically at equal
        // size with 3-pixel gaps.
        jPanel1.setLayout(new GridLayout(0, 1, 3, 3));
        this.add(jPanel1,   new GridBagConstraints(4, 0, 1, 3, 0.0, 0.0
            ,GridBagConstraints.NORTHEAST , GridBagConstraints.NONE, new Insets(10, 5, 5, 10), 0, 0));
        jPanel1.add(okButton, null);
        jPanel1.add(cancelButton, null);
        jPanel1.add(helpButton, null);
      
        // Fills the preview from the initial model so it shows something before the format dialog
        // is ever opened.
        updateLabel();
    }

    /**
     * Add action listener to OK button. Must synchronize with close listener.
     */
    public void addOkButton(ActionListener actionListener)
    {
        // Dialog always closes when Ok button clicked.
        okButton.removeActionListener(closeListener);
        // Taking closeListener off and adding it back after the new listener keeps it registered
        // exactly once, however many times this method is called.
        okButton.addActionListener(actionListener);
        okButton.addActionListener(closeListener);
    }

    /**
     * Set the size of all the buttons.
     */
    protected void setSizeForButton(Dimension dim)
    {
        okButton.setMaximumSize(dim);
        okButton.setPreferredSize(dim);
        okButton.setMinimumSize(dim);
        cancelButton.setMaximumSize(dim);
        cancelButton.setPreferredSize(dim);
        cancelButton.setMinimumSize(dim);
        helpButton.setMaximumSize(dim);
        helpButton.setPreferredSize(dim);
        helpButton.setMinimumSize(dim);
    }

    /**
     * Copies colours, font and both alignments from the current model onto the preview. The
     * model's name serves as both font family and sample text, so a model named Serif shows
     * --Serif-- in that font.
     */
    protected void updateLabel()
    {
        previewLabelText.setForeground(currentFormatNumberModel.getForeground());
        previewLabelText.setBackground(currentFormatNumberModel.getBackground());
        previewLabelText.setFont(
            new Font(currentFormatNumberModel.getName(), currentFormatNumberModel.getStyle(),
                     currentFormatNumberModel.getSize()));
        previewLabelText.setHorizontalAlignment(currentFormatNumberModel.getHorizontalAlignment());
        previewLabelText.setVerticalAlignment(currentFormatNumberModel.getVerticalAlignment());
        previewLabelText.setText("--" + currentFormatNumberModel.getName() + "--");
        previewLabelText.setOpaque(true);
    }

    /**
     * Get the current format style.
     */
    public FormatStyle getCurrentFormatStyle()
    {
        // The typed name is stored on the long-lived formatStyle, but the value returned is a
        // separate FormatStyle built from the same text and whatever model the field holds now, so
        // each call yields a new object.
        formatStyle.setStyleName(nameText.getText());
        // Create new format style each time.
        return new FormatStyle(nameText.getText(),currentFormatNumberModel);
    }

    /**
     * Opens a modal FormatNumberDialog over the frame that owns the clicked button, editing the
     * current model, and listens for a replacement model while the dialog is shown.
     */
    protected class FormatListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            FormatNumberDialog formatNumberDialog
                = new FormatNumberDialog(GUIUtilities.getFrame((Component)e.getSource()),
                                         "",true,currentFormatNumberModel);                                      
        
            // Positions the dialog relative to the owning frame before it is shown.
            GUIUtilities.setLocation(GUIUtilities.getFrame((Component)e.getSource()),formatNumberDialog);                                      
            FormatDialogListener formatDialogListener = new FormatDialogListener();
            formatNumberDialog.addPropertyChangeListener(formatDialogListener);
            formatNumberDialog.setVisible(true);  // will block here until dialog closed.
            // Runs only after the modal dialog closes, so the listener is detached and the preview
            // is refreshed once, from whichever model is current at that point.
            formatNumberDialog.removePropertyChangeListener(formatDialogListener);
            updateLabel();
        }
    }

    /**
     * Only a ChangeModel event changes state: its new value replaces the panel's model reference,
     * and other property names are ignored. A new value that is not a FormatNumberModel throws
     * ClassCastException at the cast.
     */
    protected class FormatDialogListener implements PropertyChangeListener
    {
        public void propertyChange(PropertyChangeEvent evt)
        {
            if(evt.getPropertyName().equals("ChangeModel"))
                currentFormatNumberModel = (FormatNumberModel)evt.getNewValue();
        }
    }

    /**
     * Hides the JDialog that contains the source button rather than disposing it; if the panel is
     * in no dialog, the click does nothing here.
     */
    protected class CloseListener implements ActionListener
    {
        public void actionPerformed(ActionEvent e)
        {
            JDialog enclosingDialog = GUIUtilities.getDialog((Component)e.getSource());
            if(enclosingDialog != null)                                                  
                enclosingDialog.setVisible(false);
        }
    }
}
