/*
 * Wraps a caller-supplied ButtonsPanel in a dialog and records which of its buttons ended the
 * interaction. The constructor adds the panel and listens for its button events. Accept and cancel
 * hide the dialog and set their flag, while apply only sets its flag and leaves the dialog open.
 * Callers read the flags through the is...Pressed methods once the dialog closes. setHelpOptions
 * can then wire the help key and the panel's help button to a JavaHelp broker.
 */
package dorvaza.o3.browser;

import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.ModalSupportHelpBroker;
import dorvaza.wt.basic.ButtonEvent;
import dorvaza.wt.basic.ButtonsPanel;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.Map;
import javax.swing.JButton;
import javax.swing.JDialog;

/**
 * esta clase es solo un envoltorio de un ButtonsPanel
 */
public class GeneralBrowserDialog extends JDialog
{
    HelpBroker helpBroker;
    String helpId;
    ButtonsPanel buttonsPanel = new ButtonsPanel();

    BorderLayout layout = new BorderLayout();
    /**
     * Nothing here clears these flags once they are set, so a dialog shown again still reports
     * earlier presses.
     */
    boolean acceptPressed = false, cancelPressed = false, applyPressed = false;

    public GeneralBrowserDialog(Frame owner, String title, boolean modal, ButtonsPanel buttonsPanel)
    {
        super(owner, title, modal);
        // Any failure while building the content is printed and swallowed, so the dialog is
        // returned even if it is only partly built.
        try
        {
            this.buttonsPanel = buttonsPanel;
            buildUi();
        } 
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    public GeneralBrowserDialog(ButtonsPanel buttonsPanel)
    {
        this(null, "", false, buttonsPanel);
    }

    void buildUi() throws Exception    
    {
        this.getContentPane().add(buttonsPanel);
        this.validate();
        this.repaint();
        buttonsPanel.addActionListener(new java.awt.event.ActionListener()
        {
            public void actionPerformed(ActionEvent e)
            {
                // 0 = accept, 1 = cancel, 2 = apply
                if (((ButtonEvent) e).getType()==ButtonEvent.OK)
                {
                    setVisible(false);
                    GeneralBrowserDialog.this.setVisible(false);
                    acceptPressed = true;
                } 
                else if (((ButtonEvent) e).getType()==ButtonEvent.CANCEL)
                {
                    setVisible(false);
                    GeneralBrowserDialog.this.setVisible(false);
                    cancelPressed = true;
                } 
                else if (((ButtonEvent) e).getType()==ButtonEvent.APPLY)
                {
                    applyPressed = true;
                }
            }
        });
        this.pack();
        GUIUtilities.setLocation(this);
    }

    public void setPanel(ButtonsPanel buttonsPanel)
    {
        // Only the content is swapped: no button listener is added and no pack is done, so the
        // pressed flags keep coming from the panel given at construction.
        this.buttonsPanel = buttonsPanel;
        getContentPane().removeAll();
        getContentPane().add(this.buttonsPanel);
    }

    public void setHelpOptions(HelpBroker helpBroker, String helpId)
    {
        // If either argument is null, the whole call does nothing and help stays disabled.
        if (helpBroker==null || helpId==null)        
            return;
            
        this.helpBroker = helpBroker;
        this.helpId = helpId;
        helpBroker.enableHelpKey(this, helpId, null);
        JButton helpButton = buttonsPanel.getHelpButton();
        if (helpButton!=null)
        {
            helpButton.setEnabled(true);
            helpBroker.enableHelpOnButton(helpButton, helpId, null);
            helpButton.addActionListener(new ActionListener()
            {
                public void actionPerformed(ActionEvent e)
                {
                    Map.ID id = null;
                    HelpSet hs = GeneralBrowserDialog.this.helpBroker.getHelpSet();
                    try
                    {
                        id = Map.ID.create(helpId, hs);
                        // When helpId is not in the help set's map, the topic falls back to the
                        // help set's home ID.
                        if (id==null)
                            id = hs.getHomeID();
                        // The broker is cast to ModalSupportHelpBroker on the next line; any other
                        // broker type raises ClassCastException, which the catch below only logs
                        // at debug level.
                        GeneralBrowserDialog.this.helpBroker.setCurrentID(id);
                        ((ModalSupportHelpBroker) GeneralBrowserDialog.this.helpBroker).initForDialog(helpButton);
                    } catch(Exception ex)
                    {
                        Log.debug("trouble in HelpActionListener", ex);
                    }
                }
            });
        }
    }

    public boolean isAcceptPressed()
    {
        return acceptPressed;
    }

    public boolean isCancelPressed()
    {
        return cancelPressed;
    }

    public boolean isApplyPressed()
    {
        return applyPressed;
    }

    public void setVisible(boolean b)
    {
        // The panel is hidden and shown together with the dialog, so showing the dialog again also
        // shows the panel.
        buttonsPanel.setVisible(b);
        super.setVisible(b);        
    }
}
