/*
 * Combines a title label, a tabbed pane holding an IndicatorStatusPanel, and a bottom row with
 * open-view and open-initiative buttons. When the status panel fires CHANGE_SELECTION_COMBO with a
 * model item, the hidden semaphore is rebound to that item, and its state picks the icon of the
 * first tab. Rebinding goes through the task's bind manager, so setTaskContext must be called
 * first. That call also hands the same context to the label, status and initiatives panels.
 */
package com.dorvaza.scorecard.viewer;

import com.dorvaza.edf.form.engine.api.ModelItem;
import com.dorvaza.edf.task.api.TaskContext;
import com.dorvaza.edf.tech.jeff.api.JeffBean;
import com.dorvaza.edf.tech.jeff.task.JeffTaskContext;
import com.dorvaza.edf.tech.jeff.ui.button.XButton;
import com.dorvaza.scorecard.editor.BSCEditor;
import com.dorvaza.scorecard.ui.TabbedContainersPaneUI;

import dorvaza.util.swing.ComponentCache;
import dorvaza.util.swing.GUIUtilities;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.w3c.dom.Node;

public class IndicatorPanel extends JPanel implements JeffBean {
    
    /**
     * While this is null, rebind does nothing, so selection changes leave the tab icon as it was.
     */
    private TaskContext task = null;
    
    private JButton cmdDescription = new JButton();
    private XButton cmdOpenView = new XButton();
    private XButton cmdOpenInitiative = new XButton();
    
    private TitleLabel labelPanel = null;
    private IndicatorStatusPanel statusPanel = null;
    private IndicatorInitiativesPanel initiativesPanel = null;
    private JPanel bottomPanel = null;

    private BSCSemaphoreComponent semaphore;
    
    public IndicatorPanel() {
        // init must run first, because edfBind dereferences semaphore, which only init creates.
        init();
        edfBind();
    }

    private void edfBind() {
        // The semaphore is bound to "state" but never shown; it only holds the state value that is
        // read after each rebind.
        semaphore.setRef("state");	
        
        cmdOpenView.setRef("buttonOpenView");
        cmdOpenView.setID("indicatorOpenView");
        cmdOpenInitiative.setRef("buttonOpenInitiative");
        cmdOpenInitiative.setID("openInitiative");
    }
    
    private void init() {
        labelPanel = new TitleLabel("label");
        statusPanel = new IndicatorStatusPanel();
        initiativesPanel = new IndicatorInitiativesPanel();
        semaphore = new BSCSemaphoreComponent();
        semaphore.setVisible(false);
        
        final TabbedContainersPaneUI ui = new TabbedContainersPaneUI();
		// updateUI is overridden so that a look-and-feel update reinstalls the custom UI's
		// defaults instead of letting JTabbedPane swap in another UI. Because ui is a non-null
		// TabbedContainersPaneUI, the super branch is not taken.
		final JTabbedPane tabbedPane = new JTabbedPane() {
			public void updateUI() {
				if (ui instanceof TabbedContainersPaneUI)
					((TabbedContainersPaneUI) ui).installDefaults();
				else
					super.updateUI();
			}
		};
        tabbedPane.setUI(ui);
        this.setLayout(new BorderLayout());
        this.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));
        tabbedPane.setBorder(BorderFactory.createEmptyBorder(5,0,5,0));
        
       
        this.add(labelPanel, BorderLayout.NORTH);
        this.add(semaphore, BorderLayout.CENTER);
        this.add(tabbedPane, BorderLayout.CENTER);
        this.add(getBottomPanel(), BorderLayout.SOUTH);
        ComponentCache cache = ComponentCache.getInstance();
        cache.add(this);
        statusPanel.addPropertyChangeListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent evt) {
                if(evt.getPropertyName().equals(IndicatorStatusPanel.CHANGE_SELECTION_COMBO)) {
                    ModelItem item = (ModelItem)evt.getNewValue();
                    rebind(semaphore, item);
                    // States 0, 1 and 2 select images[0] to images[2]; any other value, for
                    // example 3 or -1, falls to images[3]. Tab 0 is the status tab added below,
                    // and this listener only runs on events that come after that.
                    switch(semaphore.getState()) {
	                    case 0:
	                    	tabbedPane.setIconAt(0, images[0]);
	                        break;
	                    case 1:
	                    	tabbedPane.setIconAt(0, images[1]);
	                        break;
	                    case 2:
	                    	tabbedPane.setIconAt(0, images[2]);
	                        break;
	                    default:
	                        tabbedPane.setIconAt(0, images[3]);
	                        break;
                    	}                    
                }
            }
        });
        tabbedPane.addTab(BSCEditor.i18n.getString("viewer.indicatorPanel"), statusPanel);
    }
    
    /**
     * Looks up the JeffTaskContext stored under "jeffTask" and has its bind manager bind comp to
     * the item's DOM node. Without a task context this silently does nothing.
     */
    private void rebind(Component comp, ModelItem item) {
        if(task != null) {
            JeffTaskContext jtc = 
                    (JeffTaskContext)task.getContextProperty("jeffTask");
            Node node = item.getNode();
            jtc.getBindManager().rebindComponent(node, comp);
        }
    }
    
    public void setTaskContext(TaskContext task) {
        this.task = task;
        this.labelPanel.setTaskContext(this.task);
        this.statusPanel.setTaskContext(this.task);
        this.initiativesPanel.setTaskContext(this.task);
    }
    
    private JPanel getBottomPanel() {
        bottomPanel = new JPanel(new GridBagLayout());
        // The open-initiative button has weightx 1 and anchors EAST, while open-view has weightx
        // 0. Both are therefore pushed together to the right edge, 5 pixels apart.
        bottomPanel.add(cmdOpenInitiative, 
                new GridBagConstraints(0,1,1,1,1.0,0,
                        GridBagConstraints.EAST,GridBagConstraints.NONE,
                        new Insets(5,0,0,5),0,0));
        bottomPanel.add(cmdOpenView, 
                new GridBagConstraints(1,1,1,1,0,0,
                        GridBagConstraints.EAST,GridBagConstraints.NONE,
                        new Insets(5,0,0,0),0,0));
        return bottomPanel;
    }

	/**
	 * Indexed by semaphore state in the selection listener. The order must stay red, yellow,
	 * green, default to match cases 0, 1, 2 and default.
	 */
	public ImageIcon images[] = {
			GUIUtilities.getImageIcon(IndicatorPanel.class,"images/Button_Red.gif"),
			GUIUtilities.getImageIcon(IndicatorPanel.class,"images/Button_Yellow.gif"),
			GUIUtilities.getImageIcon(IndicatorPanel.class,"images/Button_Green.gif"),
			GUIUtilities.getDefaultImageIcon()};
}
