/*
 * Panel for editing a FormatDef's mode (general or fixed "Numero") and decimal count, with a
 * sample of π formatted by the current settings. The constructor copies the incoming format into a
 * working FormatDef, formatd, and the shown code never writes to the caller's object. Selecting in
 * the list toggles formatd's fixed flag and shows or hides the decimal controls. Pressing Enter in
 * the decimal field parses the count, sets formatd's decimals and redraws the sample; list changes
 * alone do not redraw it.
 */
package dorvaza.util.swing;

import dorvaza.util.format.FormatDef;
import dorvaza.util.format.FormatedNumber;
import dorvaza.util.format.Formatter;

import java.awt.Dimension;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 *  Panel in which the properties of the format to display numbers in
 *  the table are set.
 */
public class FormatPanel
        extends JPanel
{

    /**
     * Sub-panel holding the decimal label and field; its preferred size is fixed by d.
     */
    protected JPanel panel;
    protected JList listformat;
    protected JLabel lbldecpos;
    protected JLabel lblformat;
    protected JLabel lblsample;
    protected JTextField txtsample;
    protected JTextField txtdecpos;
    protected JScrollPane scrollpane;
    /**
     *  Number format.
     */
    protected FormatDef paramclass = new FormatDef();
    /**
     *  Number format copied.
     */
    protected FormatDef formatd = new FormatDef();
    protected Formatter formater = new Formatter();
    protected FormatedNumber formnumber;
    protected boolean state = false;
    /**
     * Preferred size of the decimal sub-panel: 200 by 18 px.
     */
    protected Dimension d = new Dimension( 200, 18 );

    /**
     * Create object from number format.
     * @param format number format
     */
    public FormatPanel( FormatDef format )
    {

        paramclass = format;
        formatd = new FormatDef( format.isFixed(),
                format.getRepresentation(),
                format.getMaxDecimals(),
                format.getMinDecimals(),
                format.getDecimalSeparator(),
                format.getGroupingSeparator() );
        // The first sample uses the caller's format; the key listener switches the formatter to
        // formatd.
        formater.setFormatDef( format );

        Insets insets1 = new Insets( 0, 10, 0, 10 );

        int index = format.isFixed() ? 1 : 0;

        setLayout( new GridBagLayout() );

        String strList[] =
        {

            "General", "Numero"
        };

        lblformat = new JLabel( "Formato:            " );
        lblsample = new JLabel( "   Muestra:" );
        lbldecpos = new JLabel( "Posiciones decimales:" );
        listformat = new JList( strList );
        txtdecpos = new JTextField( 3 );
        txtsample = new JTextField( 10 );
        scrollpane = new JScrollPane();

        panel = new JPanel();
        panel.setLayout( new GridBagLayout() );
        panel.setPreferredSize( d );

        GridBagUtilities.addComponent( panel, lbldecpos, 1, 1, 1, 1, 2, 17 );
        GridBagUtilities.addComponent( panel, txtdecpos, 2, 1, 1, 1, 2, 13 );

        listformat.setVisibleRowCount( 2 );
        scrollpane.getViewport().setView( listformat );
        listformat.setSelectedIndex( index );

        GridBagUtilities.addComponent( this, lblformat, 1, 1, 1, 1, 1, 10, insets1 );
        GridBagUtilities.addComponent( this, scrollpane, 1, 2, 1, 2, 1, 10, insets1 );
        GridBagUtilities.addComponent( this, txtsample, 3, 4, 1, 1, 2, 10, insets1 );
        GridBagUtilities.addComponent( this, lblsample, 2, 4, 1, 1, 2, 13, insets1 );
        GridBagUtilities.addComponent( this, panel, 2, 2, 2, 1, 2, 11, insets1 );

        txtdecpos.addKeyListener( new myKeyPress() );
        listformat.addListSelectionListener( new mySelectList() );

        // Decimal controls are visible only in fixed mode, matching the initial list selection.
        state = format.isFixed();
        lbldecpos.setVisible( state );
        txtdecpos.setVisible( state );

        txtdecpos.setText( String.valueOf( format.getMaxDecimals() ) );
        // Unlike the dialog, this sample is positive.
        formnumber = formater.format( Math.PI );
        txtsample.setText( formnumber.getNumber() );

    }

    private class mySelectList
            implements ListSelectionListener
    {

        /**
         * Only the fixed flag and visibility change here; the sample keeps its text until the next
         * Enter in the decimal field.
         */
        public void valueChanged( ListSelectionEvent lse )
        {

            if( listformat.getSelectedIndex() == 1 )
            {
                state = true;
                lbldecpos.setVisible( state );
                txtdecpos.setVisible( state );
                formatd.setFixed( state );
                // validate re-lays out the sub-panel after its components were shown or hidden.
                panel.validate();
                panel.repaint();
            }
            else
            {
                state = false;
                lbldecpos.setVisible( state );
                txtdecpos.setVisible( state );
                formatd.setFixed( state );
                panel.validate();
                panel.repaint();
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
            // The text is read on every key press, but it is used only when the key is Enter.
            String st = txtdecpos.getText();
            if( e.getKeyCode() == KeyEvent.VK_ENTER )
            {
                // Unlike the dialog, there is no upper limit here; a non-numeric or negative entry
                // is ignored.
                int nDec;
                try
                {
                    nDec = Integer.parseInt( st );
                }
                catch( NumberFormatException nfe )
                {
                    return;
                }
                if( nDec < 0 )
                {
                    return;
                }
                // Min and max are set equal, so the typed count is both the lower and the upper
                // limit; for example, "0" gives 0 and 0.
                formatd.setMaxDecimals( nDec );
                formatd.setMinDecimals( nDec );
                // Points the formatter at the working copy so that the sample reflects the new
                // count.
                formater.setFormatDef( formatd );
                formnumber = formater.format( Math.PI );
                txtsample.setText( formnumber.getNumber() );

            }

        }
    }
}
