/*
 * Modal dialog for editing a FormatDefUI: fixed ("number") or general mode, decimal count,
 * alignment and colour of negative numbers. A live sample of -π, formatted with the current
 * choices, shows the effect of each edit. The constructor copies the caller's fixed flag,
 * representation, decimal limits and separators into a separate FormatDef, formatd, and later
 * edits go there. The alignment radios and colour combo only restyle the sample label. Only the
 * accept button copies formatd's decimals and fixed flag, the colour and the alignment into the
 * caller's object through setResult and then disposes; cancel just disposes.
 */
package dorvaza.util.swing;

import dorvaza.util.I18N;
import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatDefUI;
import dorvaza.util.format.FormatedNumber;
import dorvaza.util.format.Formatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;
import javax.swing.border.LineBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Dialog to set the properties of the format for displaying numbers in tables.
 */
public class FormatDialog
        extends JDialog
{

    /**
     *  Resource bundle.
     */
    protected static I18N rBundle = new I18N( "dorvaza.util.swing.utilswing" );
    /**
     *  Validates button.
     */
    protected JButton accept;
    /**
     *  Cancels button.
     */
    protected JButton cancel;
    /**
     *  List for definition of format.
     */
    protected JList listformat;
    /**
     * Panel that holds every control; listeners call validate and repaint on it after they change
     * visibility or colours.
     */
    protected JPanel p = new JPanel();
    protected JLabel lbldecpos;
    protected JLabel lblformat;
    protected JLabel lblsample;
    /**
     * Shows the formatted sample number; its text, alignment and foreground follow the current
     * choices in the dialog.
     */
    protected JLabel txtsample;
    /**
     * Decimal count as typed, parsed by formattextsample; it is shown only while the fixed entry
     * is selected.
     */
    protected JTextField txtdecpos;
    protected JScrollPane scrollpane;
    /**
     *  Table format.
     */
    protected FormatDefUI paramclass = new FormatDefUI();
    /**
     *  Number format.
     */
    protected FormatDef formatd = new FormatDef();
    /**
     *  Formatter.
     */
    protected Formatter formater = new Formatter();
    /**
     *  Formatted number.
     */
    protected FormatedNumber formnumber;
    /**
     * True while list index 1 (fixed "number") is selected; it drives whether the decimal label
     * and field are visible.
     */
    protected boolean state = false;
    protected JPanel border;
    protected JRadioButton radioButtonLeft;
    protected JRadioButton radioButtonCenter;
    protected JRadioButton radioButtonRight;
    /**
     * Holds Color objects, not text; myComboBox paints each one as a colour swatch.
     */
    protected JComboBox comboBox = new JComboBox();

    /**
     * Creates object from parent frame and format.
     * @param parent parent frame
     * @param format table format
     */
    public FormatDialog( JFrame parent, FormatDefUI format )
    {

        // Modal dialog; the placeholder title is replaced by the localized title on the next
        // lines.
        super( parent, " ", true );
        paramclass = format;
        setTitle( rBundle.getString( "title" ) );

        setResizable( false );
        // Working copy of the numeric settings, so the caller's format stays unchanged until
        // accept; alignment and colour are not copied here but live in the radio buttons and the
        // combo box.
        formatd = new FormatDef( format.isFixed(),
                format.getRepresentation(),
                format.getMaxDecimals(),
                format.getMinDecimals(),
                format.getDecimalSeparator(),
                format.getGroupingSeparator() );
        paramclass = format;
        // The first sample uses the caller's format; formattextsample later points the formatter
        // at formatd.
        formater.setFormatDef( format );

        accept = new JButton( rBundle.getString( "ok" ) );
        cancel = new JButton( rBundle.getString( "cancel" ) );

        // Shared margins: 10 px on left and right, insets2 adds a top gap and insets3 a bottom
        // gap.
        Insets insets1 = new Insets( 0, 10, 0, 10 );
        Insets insets2 = new Insets( 10, 10, 0, 10 );
        Insets insets3 = new Insets( 0, 10, 10, 10 );



        String strList[] =
        {
            rBundle.getString( "general" ), rBundle.getString( "number" )
        };

        lblformat = new JLabel( rBundle.getString( "format" ) );
        lblsample = new JLabel( rBundle.getString( "sample" ) );
        lbldecpos = new JLabel( rBundle.getString( "decpos" ) );
        listformat = new JList( strList );
        txtdecpos = new JTextField( 3 );
        txtsample = new JLabel();
        scrollpane = new JScrollPane();
        p = new JPanel();

        listformat.setVisibleRowCount( 2 );
        scrollpane.getViewport().setView( listformat );
        int index =
                format.isFixed() ? 1 : 0;
        // Selecting before the selection listener is added at the end of the constructor means no
        // listener runs during setup.
        listformat.setSelectedIndex( index );
        txtdecpos.setText( String.valueOf( format.getMaxDecimals() ) );
        // A negative value is used so the negative colour and alignment chosen below can be seen
        // on the sample.
        formnumber = formater.format( -Math.PI );
        txtsample.setText( formnumber.getNumber() );

        JPanel decimalPanel = new JPanel();

        decimalPanel.setLayout( new GridBagLayout() );
        p.setLayout( new GridBagLayout() );


        //Panel de alineamiento
        border = new JPanel();
        border.setLayout( new BorderLayout() );
        border.setBorder( new TitledBorder( new EtchedBorder(),
                rBundle.getString( "alignment" ) ) );
        Box box = new Box( BoxLayout.Y_AXIS );
        ButtonGroup bgr = new ButtonGroup();
        // The leading space is part of the button text, which radioListener compares against the
        // event's action command.
        radioButtonLeft = new JRadioButton( " " +
                rBundle.getString( "left" ) );
        radioButtonCenter = new JRadioButton( " " +
                rBundle.getString( "centred" ) );
        // Right starts selected; the checks below still choose the button that matches the format.
        radioButtonRight = new JRadioButton( " " +
                rBundle.getString( "right" ), true );

        // RIGHT and LEFT are matched exactly; any other stored alignment selects center for the
        // sample and the radio buttons.
        if( format.getNegativeAlignment() == SwingConstants.RIGHT )
        {

            radioButtonRight.setSelected( true );
            txtsample.setHorizontalAlignment( SwingConstants.RIGHT );
        }
        else if( format.getNegativeAlignment() == SwingConstants.LEFT )
        {

            txtsample.setHorizontalAlignment( SwingConstants.LEFT );
            radioButtonLeft.setSelected( true );

        }
        else
        {
            txtsample.setHorizontalAlignment( SwingConstants.CENTER );
            radioButtonCenter.setSelected( true );
        }

        // A fixed preferred size keeps the sample label from resizing the layout when its text
        // gets longer or shorter.
        txtsample.setPreferredSize( new Dimension( 146, 18 ) );
        box.add( radioButtonLeft );
        box.add( radioButtonCenter );
        box.add( radioButtonRight );
        bgr.add( radioButtonLeft );
        bgr.add( radioButtonCenter );
        // The button group keeps exactly one alignment selected, which setResult depends on.
        bgr.add( radioButtonRight );
        border.add( BorderLayout.CENTER, box );

        //Puesta a la escucha de los evento de activacion de los botones del panel de alineamiento
        radioListener rlist = new radioListener();
        radioButtonLeft.addActionListener( rlist );
        radioButtonCenter.addActionListener( rlist );
        radioButtonRight.addActionListener( rlist );


        // Only these five colours can be picked.
        comboBox.addItem( Color.black );
        comboBox.addItem( Color.blue );
        comboBox.addItem( Color.red );
        comboBox.addItem( Color.green );
        comboBox.addItem( Color.orange );
        // Index 0 is selected first because setSelectedItem leaves the selection unchanged when
        // the colour is not in the list; a stored colour outside the five therefore shows as
        // black. Color.equals compares RGB values, so an equal Color instance still matches.
        comboBox.setSelectedIndex( 0 );
        comboBox.setSelectedItem( format.getNegativeColor() );
        comboBox.setBackground( ( Color ) comboBox.getSelectedItem() );
        txtsample.setForeground( ( Color ) comboBox.getSelectedItem() );
        comboBox.setActionCommand( "Foreground" );
        comboBox.setRenderer( new myComboBox() );
        // The listener is added after the initial selection, so setup does not trigger it.
        comboBox.addActionListener( new comboListener() );
        comboBox.setRequestFocusEnabled( false );

        JLabel colorText = new JLabel( rBundle.getString( "negativecolor" ) );
        JLabel separator = new JLabel( "" );

        GridBagUtilities.addComponent( p, border, 1, 7, 1, 6, 1, 10 );
        GridBagUtilities.addComponent( p, comboBox, 3, 7, 1, 1, 1, 10 );
        GridBagUtilities.addComponent( p, colorText, 2, 7, 1, 1, 1, 10 );
        GridBagUtilities.addComponent( p, separator, 2, 10, 1, 1, 1, 10 );

        GridBagUtilities.addComponent( decimalPanel, lbldecpos, 1, 1, 1, 1, 0, GridBagConstraints.WEST, new Insets( 0, 0, 0, 0 ), 1.0, 1.0 ) ;
        GridBagUtilities.addComponent( decimalPanel, txtdecpos, 2, 1, 1, 1, 0, GridBagConstraints.WEST, insets1, 1.0, 1.0 ) ;
        GridBagUtilities.addComponent( p, cancel, 3, 11, 1, 1, 1, 10 ) ;
        GridBagUtilities.addComponent( p, accept, 2, 11, 1, 1, 1, 10 ) ;

        GridBagUtilities.addComponent( p, lblformat, 1, 1, 1, 1, 1, 10, insets2 ) ;
        GridBagUtilities.addComponent( p, scrollpane, 1, 2, 1, 2, 2, 17, insets3 ) ;

        GridBagUtilities.addComponent( p, lblsample, 2, 4, 1, 1, 0, 17, insets3 ) ;
        GridBagUtilities.addComponent( p, txtsample, 3, 4, 2, 1, 2, 10, insets3 ) ;
        GridBagUtilities.addComponent( p, decimalPanel, 2, 2, 3, 1, 0, GridBagConstraints.WEST, insets3, 1.0, 1.0 ) ;
        getContentPane().add( BorderLayout.CENTER, p ) ;

        // Initial visibility of the decimal controls follows the caller's mode, matching the list
        // selection made above.
        state = format.isFixed();
        lbldecpos.setVisible( state ) ;
        txtdecpos.setVisible( state ) ;
        txtsample.setOpaque( true ) ;
        txtsample.setBackground( Color.white ) ;
        txtsample.setBorder( new LineBorder( Color.gray ) ) ;
        // Both buttons share one handler type, which tells them apart by comparing the action
        // command with each button's label.
        accept.addActionListener( new myActionList() ) ;
        cancel.addActionListener( new myActionList() ) ;
        txtdecpos.addKeyListener( new myKeyPress() ) ;
        listformat.addListSelectionListener( new mySelectList() ) ;

        // Sizes the dialog to its preferred layout; because it is not resizable, this size stays.
        pack() ;

    }

    /**
     * Close dialog
     */
    public void CloseDialog()
    {
        dispose() ;
    }

    /**Clase para la puesta a la escucha de los botones del panel de alineamiento*/
    private class radioListener
            implements ActionListener
    {

        /**
         * Preview only: each radio button's action command is its text, so the match picks which
         * alignment to apply to the sample; setResult reads the final choice from isSelected.
         */
        public void actionPerformed( ActionEvent evt )
        {

            if( evt.getActionCommand() == radioButtonLeft.getText() )
            {

                txtsample.setHorizontalAlignment( SwingConstants.LEFT );
            }

            if( evt.getActionCommand() == radioButtonCenter.getText() )
            {

                txtsample.setHorizontalAlignment( SwingConstants.CENTER );
            }

            if( evt.getActionCommand() == radioButtonRight.getText() )
            {

                txtsample.setHorizontalAlignment( SwingConstants.RIGHT );
            }
        }
    }

    /**
     * Format sample text
     * @param text numbers of decimals
     * @param isFixed set decimal positions
     */
    public void formattextsample( String text, boolean isFixed )
    {

        // Only 0 to 17 decimals are applied; values outside that range, or a non-numeric or
        // empty entry, leave the copy and the sample unchanged.
        int nDec;
        try
        {
            // Examples: "3" gives 3; "", "2.5" or "abc" throw and return without changes.
            nDec = Integer.parseInt( text );
        }
        catch( NumberFormatException nfe )
        {
            return;
        }

        if( nDec >= 0 && nDec < 18 )
        {

            // Min and max are set to the same value, so the chosen count is used both as the lower
            // and the upper limit.
            formatd.setMaxDecimals( nDec ) ;
            formatd.setMinDecimals( nDec ) ;
            formatd.setFixed( isFixed ) ;
            // From here on, the formatter uses the working copy instead of the caller's format.
            formater.setFormatDef( formatd ) ;
            formnumber = formater.format( -Math.PI ) ;
            txtsample.setText( formnumber.getNumber() ) ;

        }


    }

    /**
     * Copies the dialog's choices into the caller's FormatDefUI. It first re-parses the decimal
     * field so a valid count typed without pressing Enter is still applied; invalid text leaves
     * formatd's last valid count in place.
     */
    protected void setResult()
    {

        // formatd's fixed flag is kept in step with the list by mySelectList, so it reflects the
        // current mode.
        formattextsample( txtdecpos.getText(),
                formatd.isFixed() ) ;
        paramclass.setMaxDecimals( formatd.getMaxDecimals() ) ;
        paramclass.setMinDecimals( formatd.getMinDecimals() ) ;
        paramclass.setFixed( formatd.isFixed() ) ;
        paramclass.setNegativeColor( ( Color ) comboBox.getSelectedItem() ) ;

        // Left and right are checked explicitly and anything else is stored as center, matching
        // the button group.
        if( radioButtonLeft.isSelected() )
        {
            paramclass.setNegativeAlignment( SwingConstants.LEFT ) ;
        }
        else if( radioButtonRight.isSelected() )
        {
            paramclass.setNegativeAlignment( SwingConstants.RIGHT ) ;
        }
        else
        {
            paramclass.setNegativeAlignment( SwingConstants.CENTER ) ;
        }
    }

    private class comboListener
            implements ActionListener
    {

        /**
         * Applies the chosen colour to the sample text and to the combo's own background so the
         * closed combo shows the current swatch.
         */
        public void actionPerformed( ActionEvent e )
        {
            txtsample.setOpaque( true ) ;
            txtsample.setForeground( ( Color ) comboBox.getSelectedItem() ) ;
            comboBox.setBackground( ( Color ) comboBox.getSelectedItem() ) ;
            p.repaint() ;
        }
    }

    /**
     * Draws each Color entry as a blank opaque label filled with that colour; the selected entry
     * gets a gray outline.
     */
    private class myComboBox
            implements ListCellRenderer
    {

        public Component getListCellRendererComponent(
                JList list,
                Object value,
                int index,
                boolean isSelected,
                boolean cellHasFocus )
        {

            // The two spaces give the otherwise empty label a width and height to paint.
            JLabel label =
                    new JLabel( "  " ) ;
            label.setOpaque( true ) ;

            // When a focused cell is painted, the sample text turns orange until comboListener
            // sets the chosen colour again.
            if( cellHasFocus )
            {
                txtsample.setOpaque( true ) ;
                txtsample.setForeground( Color.orange ) ;

            }

            if( isSelected )
            {
                label.setBorder( new LineBorder( Color.gray ) ) ;
            }
            label.setBackground( ( Color ) value ) ;

            return label ;
        }
    }

    private class mySelectList
            implements ListSelectionListener
    {

        public void valueChanged( ListSelectionEvent lse )
        {

            // The selected index 1 means the fixed "number" entry, anything else is treated as
            // "general".
            if( listformat.getSelectedIndex() == 1 )
            {
                state = true ;
                lbldecpos.setVisible( state ) ;
                txtdecpos.setVisible( state ) ;
                formatd.setFixed( state ) ;
                // Redraws the sample for the new mode using the current field text; invalid text
                // leaves the old sample.
                formattextsample( txtdecpos.getText(), state ) ;

                // validate is needed because shown and hidden components change the layout.
                p.validate() ;
                p.repaint() ;
            }
            else
            {

                state = false ;
                lbldecpos.setVisible( state ) ;
                txtdecpos.setVisible( state ) ;
                formatd.setFixed( state ) ;
                formattextsample( txtdecpos.getText(), state ) ;

                p.validate() ;
                p.repaint() ;
            }
        }
    }

    private class myKeyPress
            extends Object
            implements KeyListener
    {

        public void keyTyped( KeyEvent e )
        {

        }

        public void keyReleased( KeyEvent e )
        {

        }

        public void keyPressed( KeyEvent e )
        {

            // Only Enter applies the typed count; it passes true because the field can only be
            // seen in fixed mode.
            if( e.getKeyCode() == KeyEvent.VK_ENTER )
            {
                formattextsample( txtdecpos.getText(), true ) ;
            }

        }
    }

    private class myActionList
            implements ActionListener
    {

        public void actionPerformed( ActionEvent e )
        {

            if( e.getSource() instanceof JButton )
            {

                // A button's action command defaults to its text, so comparing with each label
                // shows which button was pressed.
                if( e.getActionCommand().equals( accept.getLabel() ) )
                {
                    // Results are read from the live components before dispose.
                    setResult() ;
                    CloseDialog() ;

                }
                else if( e.getActionCommand().equals( cancel.getLabel() ) )
                {
                    CloseDialog() ;
                }
            }
        }
    }
}
