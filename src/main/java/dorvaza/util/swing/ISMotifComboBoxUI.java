package dorvaza.util.swing;

import com.sun.java.swing.plaf.motif.MotifComboBoxUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseMotionAdapter;
import java.awt.event.MouseMotionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class ISMotifComboBoxUI extends MotifComboBoxUI
{
	public static ComponentUI createUI(JComponent c)
	{
		return new ISMotifComboBoxUI();
	}

	//
	// Implementation of ComboBoxUI
	//
	
	public ISMotifComboBoxUI()
	{
	}
	
	/**
	 * The popup returned here is a plain ISBasicComboPopup, so MotifComboPopup and its key
	 * listeners are not installed by this method.
	 */
	protected ComboPopup createPopup() {
		return new ISBasicComboPopup( comboBox );
	}

	/**
	 * Popup list with Motif-style key handling.
	 *
	 */
	protected class MotifComboPopup extends ISBasicComboPopup 
	{
		/**
		 * This field hides the inherited comboBox so the inner listeners read the box passed to
		 * the constructor.
		 */
		JComboBox comboBox;
		
		public MotifComboPopup( JComboBox combo ) {
			super( combo );
			this.comboBox = combo;
		}
		

		
		/**
		 * Returns a listener that ignores mouse motion. The Motif-style
		 * interface does not need to respond to MouseMotion events.
		 */
		protected MouseMotionListener createListMouseMotionListener() {
			return new MouseMotionAdapter() {
				
				// Does nothing. Motif-style Popup Lists do not respond to
				// MouseMotionEvents.
			};
		}
		
		public KeyListener createKeyListener() {
			return new MotifKeyListener();
		}
		

		
		protected void togglePopup() {
			if ( isVisible() ) hide();
			else show();
		}
		

		public class InvocationKeyListener extends KeyAdapter 
		{
			public void keyReleased( KeyEvent e) {
				switch ( e.getKeyCode() ) {
				case KeyEvent.VK_SPACE:
					togglePopup();
					break;
				}
			}
		}
		
		
		//=======================================================================
		// class MotifKeyListener
		//
		/**
		 * Opens the popup with the arrow keys; space toggles it on
		 * non-editable combo boxes.
		 */
		protected class MotifKeyListener extends InvocationKeyListener 
		{
			
			// This listener overrides InvocationKeyListener. Invoking
			// superclass's inner class constructor on instantiation is done
			// explicitly.
			protected MotifKeyListener() {
				super();
			}
			
			/**
			 * On a non-editable box Down only opens the popup and never closes it; other keys go
			 * to the space toggle. On an editable box space is left to the text field, and Up or
			 * Down opens the popup.
			 */
			public void keyReleased( KeyEvent e ) {
				
				if ( !comboBox.isEditable() ) {
					
					if ( e.getKeyCode() == KeyEvent.VK_DOWN ) {
						if ( !isVisible() ) show();
					}
					else
						super.keyReleased( e );
				}
				else {
					if ( ( e.getKeyCode() == KeyEvent.VK_UP ||
						   e.getKeyCode() == KeyEvent.VK_DOWN ) && !isVisible() )
						show();
				}
			}
		}
	}
}
