/*
 * Modal dialog asking how many seconds to wait before a shutdown, with a text field that starts at
 * 15 and accept and cancel buttons. The caller reads the result after the dialog is hidden.
 * cancelPressed is false only when accept is pressed or Enter is typed with a numeric value, and
 * getTimeShotDown parses the field. A focus listener puts 15 back whenever the field loses focus
 * holding non-numeric text. One listener class handles both buttons and the field's Enter key, and
 * it hides the dialog once a choice is made.
 */
package com.dorvaza.cs.admsrv;

import dorvaza.util.I18N;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.GridBagUtilities;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog asking for the delay in seconds before a shutdown.
 */
public class ShutDownDialog extends JDialog {

    private static I18N resources = AddConfig.resources;
    /**
     * Static, so the last choice is shared by all instances; it is set to true on each
     * construction, so closing the window counts as cancel.
     */
    protected static boolean cancelPressed;

    private JTextField timeField;
    private JButton acceptButton;
    private JButton cancelButton;

    public ShutDownDialog(JFrame parent) {
        super(parent, resources.getString("ShutDownDialog.title"),true);
        cancelPressed = true;

        Insets insets = new Insets(1,1,1,1);
        JLabel msgLabel = new JLabel(resources.getString("ShutDownDialog.msgText"));
        JLabel secondsLabel = new JLabel(resources.getString("ShutDownDialog.seconds"));
        timeField = new JTextField("15",4);

        timeField.setPreferredSize(new Dimension(60,20));
        timeField.setMinimumSize (new Dimension(60,20));

        JPanel timePanel = new JPanel();
        timePanel.setLayout(new GridBagLayout());
        GridBagUtilities.addComponent(timePanel,msgLabel   ,1,1,1,1,GridBagConstraints.NONE,GridBagConstraints.WEST,insets);
        GridBagUtilities.addComponent(timePanel,timeField  ,2,1,1,1,GridBagConstraints.NONE,GridBagConstraints.WEST,insets,1.0,0.0);
        GridBagUtilities.addComponent(timePanel,secondsLabel,3,1,1,1,GridBagConstraints.NONE,GridBagConstraints.WEST,insets);

        acceptButton = new JButton(resources.getString("ShutDownDialog.accept"));
        cancelButton = new JButton(resources.getString("ShutDownDialog.cancel"));

        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new GridBagLayout());
        GridBagUtilities.addComponent(buttonPanel,acceptButton,1,1,1,1,GridBagConstraints.NONE      ,GridBagConstraints.WEST,insets);
        GridBagUtilities.addComponent(buttonPanel,cancelButton,2,1,1,1,GridBagConstraints.VERTICAL  ,GridBagConstraints.WEST,new Insets(1,15,1,1));

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        GridBagUtilities.addComponent(mainPanel,timePanel   ,1,1,1,1,GridBagConstraints.NONE      ,GridBagConstraints.WEST);
        GridBagUtilities.addComponent(mainPanel,buttonPanel ,1,2,1,1,GridBagConstraints.CENTER    ,GridBagConstraints.SOUTH);

        getContentPane().add(mainPanel);

        acceptButton.addActionListener(new myListener());
        cancelButton.addActionListener(new myListener());
        timeField.addActionListener(new myListener());
        timeField.addFocusListener(new FocusAdapter(){
            public void focusLost(FocusEvent e){
                try{
                   // Only checks that the text parses; the parsed value is discarded.
                   Integer.parseInt(timeField.getText());
                }
                catch(NumberFormatException ne){
                   // Restores the default so the field does not keep text that getTimeShotDown
                   // could not parse.
                   timeField.setText("15");
                }
            }
        });

        this.pack();
        GUIUtilities.setLocation(parent,this);
    }

    public void clear(){
        timeField.setText("");
    }

    public int getTimeShotDown(){
      // Throws NumberFormatException if the field is empty or not an integer, for example right
      // after clear.
      return Integer.parseInt(timeField.getText());
    }

      private class myListener implements ActionListener{
        public void actionPerformed(ActionEvent e){
            if(e.getSource() instanceof JButton){
                // Buttons are told apart by their label text, so the two labels must differ; any
                // button other than accept counts as cancel.
                if(e.getActionCommand().equals(acceptButton.getText()))
                    cancelPressed = false;
                else
                    cancelPressed = true;
                // Hiding the modal dialog returns control to the code that showed it, which then
                // reads cancelPressed.
                ShutDownDialog.this.setVisible(false);
            }
            else{
                if(e.getSource() instanceof JTextField){
                     try{
                       // Enter in the field accepts only a parsable value; otherwise the field is
                       // emptied and focus stays there for another try.
                       Integer.parseInt(timeField.getText());
                       cancelPressed = false;
                       ShutDownDialog.this.setVisible(false);
                     }
                     catch(NumberFormatException ne){
                       ShutDownDialog.this.clear();
                       ((JTextField)e.getSource()).requestFocus();
                     }
                }

            }
        }
    }

}
