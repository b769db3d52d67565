package dorvaza.util.swing;

import java.awt.Font;

import javax.swing.JTextArea;
import javax.swing.plaf.ComponentUI;

/**
 * Read-only, wrapping text area used as a multi-line label.
 */
public class ISLabel extends JTextArea
{
/**
 * Creates a text area with the specified text displayed.
 */
public ISLabel(String text, int rows, int cols) {
	super( text, rows, cols );
	configure();
}

/**
 * Creates a text area with the specified number of rows 
 * and columns that is empty.
 */
public ISLabel(int rows, int cols) {
	super( rows, cols );
	configure();
}
/**
 * Makes the text area look and behave like a label.
 */
private void configure()
{
	// Runs after every UI change, because installing a UI resets the font, opacity and similar
	// properties to the look and feel defaults.
	setEditable( false );
	setOpaque( false );
	setHighlighter( null );
	setFont( new Font( "Dialog", Font.PLAIN, 10 ) );
	setLineWrap( true );
	setWrapStyleWord( true );
}
/**
 * The JTextArea constructor installs a UI before the subclass is set up, so configure has to run
 * again here.
 */
public void setUI( ComponentUI ui )
{
	super.setUI( ui );
	configure();
}
	/**
	 * Resets the UI property to a value from the current look and feel.
	 *
	 * @see JComponent#updateUI
	 */
	public void updateUI() 
	{
		super.updateUI();
		configure();
	}
/**
 * Always false, so tabbing skips the label as it would skip a JLabel.
 */
@SuppressWarnings("deprecation")
public final boolean isFocusTraversable()
{
	return false;
}
}
