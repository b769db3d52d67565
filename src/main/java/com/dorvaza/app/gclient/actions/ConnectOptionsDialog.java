package com.dorvaza.app.gclient.actions;

import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.GUIUtilities;
import dorvaza.util.swing.JTextFieldFilter;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.util.ArrayList;

import javax.swing.AbstractAction;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

public class ConnectOptionsDialog extends JDialog {
    private ArrayList tokens = new ArrayList();
    /**
     * Cancelar.
     */
    private JButton cancelButton;

    /**
     * Aceptar.
     */
    private JButton okButton;

    /**
     * Ip de conexion.
     */
    private JTextField hostField;

    /**
     * Puerto de conexion.
     */
    private JTextField portField;

    /**
     * Lista de tabs.
     */
    private JTabbedPane tabbedPane;

    /**
     * Si el cuadro de dialogo de cancelo.
     */
    private boolean cancelPressed = true;

    /**
     * Tabla de strings del BundleResource.
     */
    protected static I18N resource = new I18N("com.dorvaza.app.gclient.msg.gclientBundle");

    /**
     * Crea un nuevo cuadro de dialogo con las opciones de conexion al servidor
     * del G.
     *
     * @param parent Frame
     */
    public ConnectOptionsDialog(Frame parent) {
        // Modal, so setVisible(true) in the caller blocks until the dialog is hidden.
        super(parent, resource.getString("connectDialog.title"), true);
        addListeners();
    } // end ConnectOptionsDialog

    /**
     * Crea los componentes y les agrega los listeners.
     */
    void addListeners() {
        // Crea los botones
        initButtons();

        // Crea los listeners de los eventos que ocurran en este cuadro de diálogo.
        ActionListener al = new ActionListener() {
            public void actionPerformed(ActionEvent ev) {
                // Matches by source or by action command, so the Enter key path, which calls
                // okButton.doClick, lands in the same branch.
                if ((ev.getSource() == okButton) || (ev.getActionCommand().equals("ACCEPT"))) {
                    cancelPressed = false;
                    setVisible(false);
                } else if ((ev.getSource() == cancelButton) || (ev.getActionCommand().equals("CANCEL"))) {
                    cancelPressed = true;
                    setVisible(false);
                }
            }
        };
        okButton.addActionListener(al);
        cancelButton.addActionListener(al);

        // Verifica q haya puesto los datos de conexion para habilitar el boton de OK.
        okButton.setEnabled((hostField.getText().length() > 0) && (portField.getText().length() > 0));
        DocumentListener dl = new DocumentListener() {
            public void insertUpdate(DocumentEvent ev) {
                updateButtons();
            }

            public void removeUpdate(DocumentEvent ev) {
                updateButtons();
            }

            public void changedUpdate(DocumentEvent ev) {
                updateButtons();
            }

            private void updateButtons() {
                // OK needs both fields non-empty; the port field is not checked for range or
                // numeric value here.
                okButton.setEnabled((hostField.getText().length() > 0) && (portField.getText().length() > 0));
            }
        };
        hostField.getDocument().addDocumentListener(dl);
        portField.getDocument().addDocumentListener(dl);

        // Para cuando se gane el foco de cualquier JTextField se seleccione el texto que contiene.
        FocusListener fl = new FocusListener() {
            // Selects the whole text on focus so typing replaces the old host or port.
            public void focusGained(FocusEvent ev) {
                ((JTextField) ev.getComponent()).selectAll();
            }

            public void focusLost(FocusEvent ev) {

            }
        };
        hostField.addFocusListener(fl);
        portField.addFocusListener(fl);
    } // end addListeners

    /**
     * Sobrecarga del metodo setVisible(). Personaliza el cuadro de dialogo.
     *
     * @param visible boolean
     */
    public void setVisible(boolean visible) {
        // Packs and recenters on every call, including setVisible(false).
        this.pack();
        GUIUtilities.setLocation(this);
        super.setVisible(visible);
    } // end setVisible

    /**
     * Si el usuario cancelo el cuadro de dialogo.
     *
     * @return boolean
     */
    public boolean isCancelPressed() {
        // Starts true, so closing the window without pressing a button counts as cancel.
        return cancelPressed;
    } // end isCancelPressed

    /**
     * Crea el Pane principal con todos sus botones y listas.
     */
    private void initButtons() {
        getContentPane().setLayout(new GridBagLayout());

        // Crea el tabbedPane principal que va a contener todos los tabs.
        tabbedPane = new JTabbedPane();

        // Inicializa cada uno de esos tabs los i-esimo.
        initConnectionTab();

        // Crea los botones principales.
        okButton = new JButton(resource.getString("cmdOk"));
        cancelButton = new JButton(resource.getString("cmdCancel"));

        // Define las acciones a ejecutar cuando se produzca el evento click sobre
        // cada uno de los botes.
        okButton.setActionCommand("ACCEPT");
        cancelButton.setActionCommand("CANCEL");

        // Define mnemonicos para cada uno de los botones con el fin de poder ser
        // accionados utilizando el teclado.
        okButton.setMnemonic(okButton.getText().charAt(0));
        cancelButton.setMnemonic(cancelButton.getText().charAt(0));

        // Crea y agrega los botones al cuadro de dialogo.
        JPanel btnPane = new JPanel(new GridBagLayout());
        // One row, any number of columns, so both buttons get equal width.
        JPanel pane = new JPanel(new GridLayout(1, 0, 4, 2));
        pane.add(okButton);
        pane.add(cancelButton);

        btnPane.add(tabbedPane, new GridBagConstraints(0, 0, 1, 1, 1, 1, GridBagConstraints.NORTHWEST,
                GridBagConstraints.BOTH, new Insets(5, 5, 5, 5), 0, 0));
        btnPane.add(pane, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.SOUTHEAST, GridBagConstraints.NONE,
                new Insets(5, 5, 5, 5), 0, 0));

        // Agrega un nuevo panel.
        getContentPane().add(btnPane, new GridBagConstraints(0, 1, 1, 1, 1, 1, GridBagConstraints.CENTER,
                GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));

        AbstractAction escapeAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                // Escape hides the dialog without touching cancelPressed, which keeps its last
                // value.
                setVisible(false);
            }
        };
        AbstractAction enterAction = new AbstractAction() {
            public void actionPerformed(ActionEvent ev) {
                okButton.doClick();
            }
        };

        // WHEN_IN_FOCUSED_WINDOW makes Escape and Enter work from any field in the dialog.
        btnPane.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0), "ESC");
        btnPane.getActionMap().put("ESC", escapeAction);
        btnPane.getInputMap(JPanel.WHEN_IN_FOCUSED_WINDOW).put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "ENTER");
        btnPane.getActionMap().put("ENTER", enterAction);
    } // end initButtons

    /**
     * Crea el tab para la conexion al servidor.
     */
    private void initConnectionTab() {
        JPanel panel = new JPanel();

        hostField = new JTextField();
        portField = new JTextField();
        // Document that limits the port field to the listed digits.
        portField.setDocument(new JTextFieldFilter("0123456789"));

        Dimension dimension = new Dimension(175, 22);
        hostField.setPreferredSize(dimension);
        hostField.setMinimumSize(dimension);
        hostField.setMaximumSize(dimension);
        portField.setPreferredSize(dimension);
        portField.setMinimumSize(dimension);
        portField.setMaximumSize(dimension);

        // Crea un nuevo panel para contener todos los componentes anteriormente
        // creados.
        panel.setLayout(new GridBagLayout());

        JLabel hostLbl = new JLabel(resource.getString("host"));
        JLabel portLbl = new JLabel(resource.getString("port"));

        // These sizes override the 175 x 22 set just above; only these take effect.
        hostField.setPreferredSize(new Dimension(120, 23));
        hostField.setMaximumSize(new Dimension(120, 23));
        hostField.setMinimumSize(new Dimension(120, 23));

        portField.setPreferredSize(new Dimension(80, 23));
        portField.setMinimumSize(new Dimension(80, 23));
        portField.setMaximumSize(new Dimension(80, 23));

        panel.add(hostLbl, new GridBagConstraints(0, 0, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(15, 10, 10, 5), 0, 0));
        panel.add(hostField, new GridBagConstraints(1, 0, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(15, 5, 10, 10), 0, 0));
        panel.add(portLbl, new GridBagConstraints(0, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 10, 10, 5), 0, 0));
        panel.add(portField, new GridBagConstraints(1, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(5, 5, 10, 10), 0, 0));
        // Glue with weight 1 absorbs spare space so the labels and fields stay at the top left.
        panel.add(Box.createHorizontalGlue(), new GridBagConstraints(1, 1, 1, 2, 1.0, 1.0, GridBagConstraints.NORTHWEST,
                GridBagConstraints.NONE, new Insets(10, 10, 10, 10), 0, 0));

        // Agrega el tab de conexion al TabbedPane principal.
        tabbedPane.addTab(resource.getString("connection"), panel);
    } // end initConnectionTab

    /**
     * Define la IP del Host.
     */
    public void setHost(String host) {
        hostField.setText(host);
    } // end setHost

    /**
     * Pone el valor en el campo que contiene el puerto.
     */
    public void setPort(int port) {
        // Any int is shown as given, including 0 or negatives.
        portField.setText(String.valueOf(port));
    } // end setPort


    /**
     * Devuelve la IP a la que se desea conectar.
     *
     * @return String
     */
    public String getHost() {
        return (hostField.getText());
    } // end getHost

    /**
     * Devuelve el puerto, o -1 si no es un numero valido.
     *
     * @return int
     */
    public int getPort() {
        try {
            // Empty text or a number beyond int range also throws NumberFormatException and yields
            // -1.
            return (new Integer(portField.getText())).intValue();
        } catch (NumberFormatException nfe) {
            Log.debug(nfe);

            // -1 signals an invalid port to the caller.
            return (-1);
        }
    } // end getPort
} // end class ConnectOptionsDialog
