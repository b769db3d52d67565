/*
 * Shows a hand-painted header strip above a two-tab pane, with one tab for general properties and
 * one for the cube source, laid out in a grid bag. setTaskContext passes the same context to both
 * tab panels. The four bind and rebind callbacks go only to the cube source panel. Switching tabs
 * makes the cube source panel commit any cell edit in progress. main opens the panel on its own in
 * a frame.
 */
package com.dorvaza.scorecard.editor;

import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.api.JeffBindListener;
import com.dorvaza.edf.tech.jeff.ui.label.XOutput;
import com.dorvaza.scorecard.ui.TabbedContainersPaneUI;

import dorvaza.util.log.Log;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.UIManager;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class CubeSourceEditorPanel extends JPanel implements JeffBean, JeffBindListener {

	/**
	 * The init method replaces this with an anonymous subclass that carries the custom tab UI, so
	 * this initial pane is never shown.
	 */
	JTabbedPane tabPane = new JTabbedPane();

	private TaskContext task = null;
	private GeneralEditorPanel groupGenPanel = new GeneralEditorPanel();
	private CubeSourcePanel cubePanel = new CubeSourcePanel();

	/**
	 * Every component is built and laid out here, so the panel can be shown before any task
	 * context is set.
	 */
	public CubeSourceEditorPanel() {
		init();		

	}

	/**
	 * Tries the Windows look and feel first; if it cannot be loaded, the stack trace is printed
	 * and the default look and feel stays. Closing the frame ends the JVM.
	 */
	public static void main(String[] args) {

		try {
			try {
				UIManager.setLookAndFeel(
					"com.sun.java.swing.plaf.windows.WindowsLookAndFeel");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
			CubeSourceEditorPanel cubePanel = new CubeSourceEditorPanel();
			JFrame frame = new JFrame();
			frame.getContentPane().add(cubePanel);
			frame.pack();
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					System.exit(0);
				}
			});
			frame.setVisible(true);

		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}
    
    /**
     * Both tab panels get the same context. Passing null makes CubeSourcePanel drop its helper,
     * listener and model item.
     */
    public void setTaskContext(TaskContext taskContext)
{    	
    	task = taskContext; 
        groupGenPanel.setTaskContext(task);
        cubePanel.setTaskContext(task);
        
}

	/**
	 * Initializes the graphical interface
	 */
	public void init() {		
		setLayout(new GridBagLayout());
		
		
		// One UI instance serves both the setUI call and the updateUI override, so a look-and-feel
		// refresh reinstalls its defaults instead of installing the platform tab UI.
		final TabbedContainersPaneUI ui= new TabbedContainersPaneUI();
		tabPane= new JTabbedPane(){
			public void updateUI(){
				if(ui instanceof TabbedContainersPaneUI){
					((TabbedContainersPaneUI) ui).installDefaults();
				}else
					super.updateUI();
			}
		};
		tabPane.setUI(ui);
		
		// The header label is painted by hand: a horizontal gradient from dark gray at the left
		// edge to light gray at the right fills the bounds, then the text is drawn, then the
		// border.
		XOutput label=new XOutput(){
		public void paint(Graphics g) {
			Graphics2D g2d = (Graphics2D) g;
			// Background
			Rectangle b = getBounds();
			Paint paint =
				new GradientPaint(
					0, b.height / 2, Color.darkGray, b.width, b.height / 2,new Color(176,176,176));

			g2d.setPaint(paint);
			Shape shape = new Rectangle(0, 0, b.width, b.height);
			g2d.fill(shape);

			// Text
			String text = getText();
			if (text != null) {
				g2d.setColor(Color.white);
				// The text is drawn as bold white 12-point, derived from the label's current font.
				Font f =
					getFont().deriveFont(12F).deriveFont(java.awt.Font.BOLD);
				g2d.setFont(f);
				// The baseline is roughly centered vertically: for height 32 and font height 16, y
				// = 16 + 8 - 3 = 21. The x position is a fixed 10-pixel indent.
				g2d.drawString(
					text,
					10,
					b.height / 2 + g2d.getFontMetrics().getHeight() / 2 - 3);
			}
			paintBorder(g2d);
		}
	};
	label.setRef("label");
	// Width 0 with HORIZONTAL fill lets the grid bag stretch the label. The height is pinned to 32
	// because preferred, minimum and maximum sizes all match.
	label.setPreferredSize(new Dimension(0, 32));
	label.setMinimumSize(new Dimension(0, 32));
	label.setMaximumSize(new Dimension(0, 32));
	label.setBorder(
		BorderFactory.createEtchedBorder());
		
		tabPane.addTab(BSCEditor.i18n.getString("editor.generalPanel"), groupGenPanel);

		tabPane.addTab(BSCEditor.i18n.getString("editor.cubePanel"), cubePanel);
		// Any tab change, in either direction, commits pending edits in the cube tables so typed
		// values reach the model.
		tabPane.addChangeListener(new ChangeListener() {

			public void stateChanged(ChangeEvent arg0) {
				// detener la edición en curso al cambiar de tab
					Log.debug("### state changed: curr:" + tabPane.getSelectedComponent().getClass().getName());
							cubePanel.stopEditing();
			}



		});
		// Row 0 holds the header at full width with no vertical weight. Row 1 holds the tabs,
		// which take all extra space.
		add(label, new GridBagConstraints(0,0,1,1,1,0,GridBagConstraints.CENTER,
		GridBagConstraints.HORIZONTAL, new Insets(5,5,5,5), 0,0));
		add(tabPane, 
			new GridBagConstraints(
				0,
				1,
				1,
				1,
				1.0,
				1.0,
				GridBagConstraints.CENTER,
				GridBagConstraints.BOTH,
				new Insets(0, 5, 5, 5),
				0,
				0));
	}
	
	/**
	 * Bind lifecycle calls are forwarded only to the cube source panel; the general panel gets
	 * none of them here.
	 */
	public void rebindStarted() {
		cubePanel.rebindStarted();
	}

	public void rebindFinished() {
		cubePanel.rebindFinished();
	}

	public void bindStarted() {
		cubePanel.bindStarted();
	}

	public void bindFinished() {
		cubePanel.bindFinished();
	}


}
