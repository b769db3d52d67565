/*
 * Windows combo box UI whose createPopup supplies an ISBasicComboPopup in place of the platform
 * popup, with a nested popup variant that adds Windows-style key handling through its own key
 * listener.
 */
package dorvaza.util.swing;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.plaf.ComponentUI;
import javax.swing.plaf.basic.ComboPopup;

public class ISWindowsComboBoxUI extends WindowsComboBoxUI
{
	public static ComponentUI createUI(JComponent c) {
		return new ISWindowsComboBoxUI();
	}



	//
	// Implementation of ComboBoxUI
	//
	
	public ISWindowsComboBoxUI()
	{
	}
	
	protected ComboPopup createPopup() {
		return new ISBasicComboPopup( comboBox );
	}

	/**
	 * Popup list with Windows-style key handling.
	 *
	 */
	protected class WindowsComboPopup extends ISBasicComboPopup
	{
		/**
		 * Holds the combo passed to the constructor; the key listener reads the editable flag from
		 * here.
		 */
		JComboBox comboBox;
		
		
		public WindowsComboPopup( JComboBox combo ) {
			super( combo );
			this.comboBox = combo;
		}

		
		/**
		 * Provides a new KeyListener for the Windows-style interface.
		 */
		protected KeyListener createKeyListener() {
			return new WindowsKeyListener();
		}
		
		
		//=======================================================================
		// class WindowsKeyListener
		
		/**
		 * Toggles the popup with Shift+Up/Down, and opens it with Up/Down
		 * on editable combo boxes.
		 */
		protected class WindowsKeyListener extends KeyAdapter 
		{
			
			protected WindowsKeyListener() {
				super();
			}
			
			public void keyReleased( KeyEvent e ) {
				
				// Any key released while Shift is held, other than Shift itself, ends here, so
				// Shift+Up/Down toggles the popup and never reaches the editable branch.
				if ( e.isShiftDown() && e.getKeyCode() != KeyEvent.VK_SHIFT ) {
					if ( ( e.getKeyCode() == KeyEvent.VK_UP ||
						   e.getKeyCode() == KeyEvent.VK_DOWN ) ) {
						
						if ( isVisible() ) hide();
						else show();
					}
					return;
				}
				
				// Plain Up/Down only open the popup, never close it, and only on editable boxes.
				if ( comboBox.isEditable() ) {
					if ( !isVisible() && ( e.getKeyCode() == KeyEvent.VK_UP ||
										   e.getKeyCode() == KeyEvent.VK_DOWN ) )
						show();
				}
			}
		}
	}
}
