/*
 * Shows a progress panel in a non-modal dialog while a RunnableTask runs. The constructor adds a
 * title strip at grid row 0, and a separator and a cancel button at rows 4 and 5, to the layout
 * inherited from TaskMonitorPanel. The static factory builds the dialog, sizes it and attaches a
 * BrowserMonitorPropertyListener to the panel. Pressing cancel fires a "canceled" property change
 * that carries the ActionEvent, and task completion fires "finished". The listener reacts to both
 * by hiding the dialog, and forwards a cancel to the caller's listener.
 */
package dorvaza.o3.browser;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.TaskMonitorPanel;
import dorvaza.util.task.RunnableTask;
import dorvaza.util.task.TaskFinishEvent;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JSeparator;

public class BrowserMonitor extends TaskMonitorPanel {

  public static final int DEFAULT_WIDTH  = 450, 
                          DEFAULT_HEIGHT = 180;
  private static final I18N bundle = new I18N("dorvaza.o3.browser.msg.browserBundle");
  
  /**
   * Only upBar goes to the superclass. indeter is applied afterwards to the inherited progressBar,
   * and autoExit is stored through setAutoExit so that finished() can test it.
   */
  public BrowserMonitor(RunnableTask r, boolean upBar, boolean indeter, boolean autoExit, String title) {
    super(r, upBar, false, true, false, false, false);
    setAutoExit(autoExit);
    //construye el componente... 
    //construir el panel superior.....
    Log.debug("indeterminate: " + indeter);
    progressBar.setIndeterminate(indeter);
    JLabel mTitle = new JLabel(title);
    mTitle.setOpaque(true);
    mTitle.setFont(new Font("SansSerif", Font.BOLD, 12));
    mTitle.setBackground(new Color(240, 240, 240));
    mTitle.setForeground(new Color(0,0,0));
    // A preferred width of 1 lets the HORIZONTAL fill decide the real width, while the height
    // stays at 30 pixels.
    mTitle.setPreferredSize(new Dimension(1,30));
    mTitle.setBorder(BorderFactory.createEmptyBorder(0,5,0,0));
    // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the title spans the whole row.
    this.add(mTitle, new GridBagConstraints(0, 0, 0, 1, 1.0, 0.0, GridBagConstraints.WEST,
        GridBagConstraints.HORIZONTAL, new Insets(0,0,0,0), 0, 0));
    
    JButton cancelButton = new JButton(TaskMonitorPanel.CANCEL);
    cancelButton.addActionListener(getCancelActionListener());
    // The separator and the button both have weighty 1.0 and a SOUTH anchor. Extra vertical space
    // is split between rows 4 and 5, and each component sits at the bottom of its cell.
    this.add(new JSeparator(), new GridBagConstraints(0, 4, 0, 1, 0.0, 1.0, GridBagConstraints.SOUTH, 
            GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, 0));      
    this.add(cancelButton, new GridBagConstraints(0, 5, 0, 1, 0.0, 1.0, GridBagConstraints.SOUTH,
        GridBagConstraints.NONE, new Insets(5,5,5,5), 0, 0));
    // Components are added after the superclass has built the panel, so the layout is recomputed
    // here.
    this.revalidate();
    this.repaint();
  }

  /**
   * The button's ActionEvent is passed as the new value of "canceled".
   * BrowserMonitorPropertyListener casts it back to ActionEvent before handing it on.
   */
  public ActionListener getCancelActionListener(){
    return new ActionListener(){
      public void actionPerformed(ActionEvent e) {
        notifyProperty(BrowserMonitor.this, "canceled", null, e);
      }      
    };
  }

  /**
   * When autoExit is set, close() runs before "finished" is fired, so the property listener sees
   * the event only after that call.
   */
  public void finished(TaskFinishEvent e){
    if (autoExit)
      close();
    firePropertyChange("finished", Boolean.FALSE, Boolean.TRUE);
  }

  public static JDialog getBrowserMonitorDialog(JFrame parent, RunnableTask task, 
      boolean proggressBar, boolean indetermint, boolean autoExit,
      String title, ActionListener cancelActionListener) {
    // Passes a null dialog title, which makes the other overload use the localized default title.
    return getBrowserMonitorDialog(parent, task, proggressBar, indetermint, autoExit, null, title, cancelActionListener);
  }

  public static JDialog getBrowserMonitorDialog(JFrame parent, RunnableTask task, 
      boolean proggressBar, boolean indetermint, boolean autoExit,
      String dialogTitle, String title, ActionListener cancelActionListener) {
    
    // Create the dialog to display while querying the service provider
    JDialog dialog = new JDialog(parent, dialogTitle == null ? bundle.getString("BrowserMonitorPanel.loadingCube") : dialogTitle, false);
    dialog.setResizable(false);
    JComponent monitor = new BrowserMonitor(task, proggressBar, indetermint, autoExit, title);
    dialog.getContentPane().setLayout(new BorderLayout());
    dialog.getContentPane().add(monitor, BorderLayout.CENTER);
    
    // The window's close box does nothing. The dialog is hidden by the property listener when
    // "finished" (with autoExit) or "canceled" arrives.
    dialog.setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
    // Without a progress bar the height drops by 50, so the dialog is 450 by 180 with the bar and
    // 450 by 130 without it.
    dialog.setSize(DEFAULT_WIDTH, proggressBar ? DEFAULT_HEIGHT : DEFAULT_HEIGHT - 50);
    
    GUIUtilities.setLocation(parent, dialog); 
    monitor.addPropertyChangeListener(new BrowserMonitorPropertyListener(autoExit, dialog, cancelActionListener));

    // Lays out and repaints the dialog again once it first opens, when its real size is known.
    dialog.addWindowListener(new WindowAdapter() {
    	public void windowOpened(WindowEvent e) {
    		((JDialog)e.getSource()).validate();
    		((JDialog)e.getSource()).repaint();
    	}
    });

    return dialog;
  }
  
  /**
   * The anonymous cancel listener fires the event on the enclosing panel through this helper.
   */
  static void notifyProperty(BrowserMonitor source, String propertyName, Object oldValue, Object newValue){
    source.firePropertyChange(propertyName, oldValue, newValue);
  }
}
