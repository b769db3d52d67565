/*
 * Runs a small manual test window. Its File menu opens the scorecard open and save dialogs and
 * appends each returned value to a read-only log area. The Exit item and closing the window both
 * end the whole JVM through System.exit.
 */
package com.dorvaza.scorecard.util.fileChooser;

import com.dorvaza.scorecard.istore.BSIStoreResolver;

import java.awt.AWTEvent;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class TestFrame extends JFrame
{
    JTextArea textArea = new JTextArea();
    JMenuBar menuBar1 = new JMenuBar();

    JMenu menuFile = new JMenu("Archivo");
    JMenuItem menuFileOpen = new JMenuItem("Abrir Scorecard");
    JMenuItem menuFileDisplay = new JMenuItem("Salvar Scorecard");
    JMenuItem menuFileExit = new JMenuItem("Salir");

    public TestFrame()
    {
        // Enables window events, so processWindowEvent receives WINDOW_CLOSING even with no
        // listener added.
        enableEvents(AWTEvent.WINDOW_EVENT_MASK);
        try
        {
            jbInit();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
    }

    private void jbInit() throws Exception
    {
        this.setSize(600, 280);        
        this.setTitle("SaveScorecard Test");

        menuFileOpen.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                // The open dialog is given DEF_URI and the save dialog DAT_URI. Both get two fixed
                // "file:" URIs.
                String selBsName = 
                ScorecardFileChooserDialog.showOpenDialog(TestFrame.this,
                  BSIStoreResolver.DEF_URI, null, null,
                  new String[]{"file:C:/ScorecardFile_1", "file:C:/ScorecardFile_2"});

                // The first entry gets no leading newline. A null result from the dialog is
                // appended as the text "null".
                textArea.setText(textArea.getText()
                 + (((textArea.getText().length())>0) ? "\n### Open: " : "### Open: ")
                 + selBsName);
                repaint();
            }});

        menuFileDisplay.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                String selBsName = 
                ScorecardFileChooserDialog.showSaveDialog(TestFrame.this,
                  BSIStoreResolver.DAT_URI, null, null,
                  new String[]{"file:C:/ScorecardFile_1", "file:C:/ScorecardFile_2"});

                textArea.setText(textArea.getText()
                 + (((textArea.getText().length())>0) ? "\n### Save: " : "### Save: ")
                 + selBsName);
                repaint();
            }});

        menuFileExit.addActionListener(
            new ActionListener() {
                public void actionPerformed(ActionEvent e) {
                    fileExit_actionPerformed(e);
                }});

        menuFile.add(menuFileOpen);
        menuFile.add(menuFileDisplay);
        menuFile.add(menuFileExit);
        menuBar1.add(menuFile);

        textArea.setEditable(false);

        this.setJMenuBar(menuBar1);
        getContentPane().add(new JScrollPane(textArea));
    }

    /**
     * Shared by the Exit menu item and window closing; the event argument is ignored and may be
     * null.
     */
    public void fileExit_actionPerformed(ActionEvent e) {
        System.exit(0);
    }

    /**
     * super runs first, so the normal handling and any listeners still run before the JVM exits.
     */
    protected void processWindowEvent(WindowEvent e) {
        super.processWindowEvent(e);
        if(e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            fileExit_actionPerformed(null);
        }
    }
}
