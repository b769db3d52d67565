/*
 * Report status bar holding a page-navigation panel (first, previous, page combo, next, last) and
 * a zoom combo. Each button forwards clicks to a program action looked up by name in the frame's
 * commander. An ActionChangedListener copies that action's enabled state and tooltip onto the
 * button, and the page combo follows the go-to-page action in the same way. ToolbarMouseListener
 * gives the buttons a flat look, showing bevel borders only on hover and press. The frame's
 * program model must already hold these actions when the bar is built, because lookups are used
 * without null checks.
 */
package dorvaza.o3.report;

import dorvaza.util.app.program.BookEvent;
import dorvaza.util.app.program.BookListener;
import dorvaza.util.app.program.Commander;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.app.program.ProgramFrame;
import dorvaza.util.app.program.StatusBar;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.border.EmptyBorder;

/**
 * Statusbar that contains informative components.<P>
 * Contiene los controles para navegar las páginas del informe y el combo de zoom.
 */
public class RStatusBar extends StatusBar implements BookListener
{
	
	/**
	 * Shared, class-relative icons loaded once for all status bars.
	 */
	public static final ImageIcon NEXT_IMAGE = GUIUtilities.getImageIcon(RStatusBar.class,
                                         "images/NextPage.gif");
	public static final ImageIcon PREVIOUS_IMAGE = GUIUtilities.getImageIcon(RStatusBar.class,
                                         "images/PrevPage.gif");
	public static final ImageIcon FIRST_IMAGE = GUIUtilities.getImageIcon(RStatusBar.class,
                                         "images/FirstPage.gif");                                         
	public static final ImageIcon LAST_IMAGE = GUIUtilities.getImageIcon(RStatusBar.class,
                                         "images/LastPage.gif");
	
	/**
	 * Construct StatusBar.
	 */ 
	public RStatusBar(ProgramFrame frame) 
	{
		// initialize runs last because it reads the frame through getProgramFrame.
		super(frame);
		super.init();
		initialize();
	}
	
	private void initialize()
	{
		Commander commander = getProgramFrame().getProgramModel().getCommander();
		
		ZoomComboBoxPnl zoomCombo = new ZoomComboBoxPnl(commander);
		// Equal preferred, minimum and maximum sizes pin the zoom combo at 90x21.
		Dimension dim = new Dimension(90,21);
	 	zoomCombo.setPreferredSize(dim);
	 	zoomCombo.setMinimumSize(dim);
	 	zoomCombo.setMaximumSize(dim);	
	 	zoomCombo.setBorder(new EmptyBorder(2,1,2,1));
		
		// The page control sits in column 1, with weight 1 and no fill, centered after a 70-pixel
		// left inset. The zoom combo takes column 2, anchored east.
		addComponent(getPageContol(), 0, false,
			  new GridBagConstraints(1, 0, 1, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.NONE,
			  new Insets(1, 70, 0, 0), 0, 0));

		addComponent(zoomCombo, 1, false,
		              new GridBagConstraints(2, 0, 1, 1, 0, 1, GridBagConstraints.EAST, GridBagConstraints.BOTH,
		              new Insets(1, 0, 0, 10), 0, 0));

		// 24 fits the 23-pixel page panel plus its 1-pixel top inset.
		setHeight(24);
		// invokeLater runs update on the event queue after construction has finished.
		SwingUtilities.invokeLater(new Runnable()
					{
						public void run()
						{
							RStatusBar.this.update();
						}
					});
		super.revalidate();
	}
	
	/**
	 * A fixed 180x23 panel. Four 21-pixel buttons take 84 pixels, so the combo, the only column
	 * with weight, gets 96 minus its 6 pixels of side insets, which is 90.
	 */
	private JPanel getPageContol()
	{
		JPanel pagePanel = new JPanel(new GridBagLayout());
		pagePanel.setPreferredSize(new Dimension(180,23));
		pagePanel.setMinimumSize(new Dimension(180,23));
		pagePanel.setMaximumSize(new Dimension(180,23));
		
		//Buttons and ActionListeners
		Commander prgModelCommander = getProgramFrame().getProgramModel().getCommander();
		JButton nextButton = new JButton();
		JButton prevButton = new JButton();
		JButton lastButton = new JButton();
		JButton firstButton = new JButton();
		
		// The action itself is the button's ActionListener. The button's state changes only when
		// the action fires a property change.
		ProgramAction pAction = prgModelCommander.getProgramAction ("dorvaza.o3.report.NextPageAction");
		nextButton.addActionListener ( pAction );
		PropertyChangeListener pListener = createActionChangeListener (nextButton);		
		pAction.addPropertyChangeListener (pListener);
		
		pAction = prgModelCommander.getProgramAction ("dorvaza.o3.report.PrevPageAction");
		prevButton.addActionListener ( pAction );
		pListener = createActionChangeListener (prevButton);		
		pAction.addPropertyChangeListener (pListener);
		
		pAction = prgModelCommander.getProgramAction ("dorvaza.o3.report.LastPageAction");
		lastButton.addActionListener ( pAction );
		pListener = createActionChangeListener (lastButton);		
		pAction.addPropertyChangeListener (pListener);
		
		pAction = prgModelCommander.getProgramAction ("dorvaza.o3.report.FirstPageAction");
		firstButton.addActionListener ( pAction );
		pListener = createActionChangeListener (firstButton);		
		pAction.addPropertyChangeListener (pListener);
		
		nextButton.setIcon(NEXT_IMAGE);
		prevButton.setIcon(PREVIOUS_IMAGE);
		lastButton.setIcon(LAST_IMAGE);
		firstButton.setIcon(FIRST_IMAGE);
		// The combo is tied only to the enabled state and tooltip of GoToPageAction.
		PagesCombo pagesCb = new PagesCombo(prgModelCommander);
		// Arma el PropertyChangeListener con el ActionChangedListener y el PagesCombo y
		// lo agrega para que se entere de los cambios en el valor de pagina actual.
		pListener = createActionChangeListener(pagesCb);
		pAction = prgModelCommander.getProgramAction ("dorvaza.o3.report.GoToPageAction");
		pAction.addPropertyChangeListener ( pListener );
		
		pagePanel.add(firstButton,
			  new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(0, 0, 0, 0), 0, 0));
		pagePanel.add(prevButton,
			  new GridBagConstraints(1, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(0, 0, 0, 0), 0, 0));			  			  
		pagePanel.add(pagesCb,
			  new GridBagConstraints(2, 0, 1, 1, 1, 0, GridBagConstraints.WEST, GridBagConstraints.BOTH,
			  new Insets(2, 3, 2, 3), 0, 0));			  
		pagePanel.add(nextButton,
			  new GridBagConstraints(3, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(0, 0, 0, 0), 0, 0));
		pagePanel.add(lastButton,
			  new GridBagConstraints(4, 0, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.NONE,
			  new Insets(0, 0, 0, 0), 0, 0));			  
		
		//Settings de opciones
		configureButton(firstButton);	
		configureButton(prevButton);
		configureButton(nextButton);
		configureButton(lastButton);
		return pagePanel;
	}

	/**
	 * Makes the button a borderless 21x21 square. Each button gets its own ToolbarMouseListener
	 * instance.
	 */
	private void configureButton(JButton b)
	{
		b.setMargin(new Insets(0,0,0,0));
		Dimension dim = new Dimension(21,21);
		b.setPreferredSize(dim);
		b.setMaximumSize(dim);
		b.setMinimumSize(dim);	
		b.setBorder(new EmptyBorder(0,0,0,0));
		b.setFocusPainted ( false );
		b.addMouseListener(new ToolbarMouseListener());
	}
	
 	/**
   * The BookListener implementation.
   * Forces this component to update and repaint when the new view is available.
   */
  
  public void newCurrentView(BookEvent event){
  	// Revalidates and repaints once a new view is available, so the bar reflects it.
  	revalidate();
  	repaint();
  }

	protected PropertyChangeListener createActionChangeListener(JComponent c) 
	{
		return new ActionChangedListener(c);
	}
	// Listener para las acciones menejadas por el comandero de la clase.
	private class ActionChangedListener implements PropertyChangeListener
	{		
				JComponent comp;
		
		ActionChangedListener(JComponent c)
		{
			comp = c;
		}
		public void propertyChange(PropertyChangeEvent e) 
		{
			String propertyName = e.getPropertyName();
			// Only "enabled", whose value must be a Boolean, and the tooltip text are mirrored;
			// all other properties are ignored.
			if (propertyName.equals("enabled")) 
			{
				Boolean enabledState = (Boolean) e.getNewValue();
				comp.setEnabled(enabledState.booleanValue());
				comp.repaint();
			} 
			else if (propertyName.equals(ProgramAction.TOOLTIP_TEXT)) 
			{
				String toolTipText = (String) e.getNewValue();
				comp.setToolTipText(toolTipText);						
			}	
		}
	}
	/** 
	 * ToolbarMouseListener changes the border of the buttons
	 * according to the mouse events and their state.
	 */ 
	public static class ToolbarMouseListener implements MouseListener
	{
		private JToggleButton auxButton = new JToggleButton(" ");
		private Border selectedBorder;
		private Border nonSelectedBorder; 
		/**
		 * The lowered bevel marks a pressed or selected state, the raised bevel marks hover, and
		 * the empty border is the resting look.
		 */
		private Border emptyBorder = BorderFactory.createEmptyBorder(0,0,0,0);	
	
		/*constructor de la clase*/
		public ToolbarMouseListener() 
		{
			selectedBorder = new BevelBorder( BevelBorder.LOWERED,
		                                 Color.white, Color.lightGray, 
		                                 Color.gray, Color.lightGray);
			nonSelectedBorder = new BevelBorder( BevelBorder.RAISED,
                                 Color.white, Color.lightGray, 
                                 Color.gray, Color.lightGray );			
		}
		
	
		/**
		 * Borders are handled in press and release, so a click needs no further work.
		 */
		public void mouseClicked(MouseEvent e)
		{
		}
		public void mousePressed(MouseEvent e) 
		{
			Object source = e.getSource();
			if (source instanceof JButton)
			{
				JButton b = (JButton)source;
				if(b.isEnabled())
					b.setBorder(selectedBorder);
				else
					b.setBorder(emptyBorder);
			}
			else 
				if (source instanceof JToggleButton) 
				{
					JToggleButton b = (JToggleButton)source;
					if(b.isSelected())
						b.setBorder(selectedBorder);
					else
						b.setBorder(nonSelectedBorder);
				}		
		}
	
		public void mouseReleased(MouseEvent e) 
		{
			Object source = e.getSource();
			if (source instanceof JButton) 
			{
				JButton b = (JButton)source;
				if(b.isEnabled())
				{
					// The raised border returns only if the pressed border is still in place. If
					// the pointer has already left, mouseExited set the empty border, and it stays
					// empty.
					if(b.getBorder().equals(selectedBorder)){
						b.setBorder(nonSelectedBorder);
					}
				}
				else
					b.setBorder(emptyBorder);
			}
			else 
				if (source instanceof JToggleButton) 
				{
					JToggleButton b = (JToggleButton)source;
					if(b.isSelected())
						b.setBorder(selectedBorder);
					else
						b.setBorder(nonSelectedBorder);
				}		
		}
	
		public void mouseEntered(MouseEvent e) 
		{
			Object source = e.getSource();
			if (source instanceof JButton) 
			{
				JButton b = (JButton)source;
				if(b.isEnabled())
				{
					b.setBorder(nonSelectedBorder);
				}
				else
					b.setBorder(emptyBorder);
			}
			else if (source instanceof JToggleButton) 
			{
				JToggleButton b = (JToggleButton)source;
				if(b.isSelected())
					b.setBorder(selectedBorder);
				else
					b.setBorder(nonSelectedBorder);
			}		
		}
	
		public void mouseExited(MouseEvent e) 
		{
			Object source = e.getSource();
			if (source instanceof JButton) 
			{
				JButton b = (JButton)source;
				// Leaving always flattens a plain button. A toggle button keeps its lowered border
				// while it is selected.
				b.setBorder(emptyBorder);
			}
			else if (source instanceof JToggleButton) 
			{
				JToggleButton b = (JToggleButton)source;
				if(b.isSelected())
					b.setBorder(selectedBorder);
				else
					b.setBorder(emptyBorder);
			}		
		}
	}
}
