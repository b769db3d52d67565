/*
 * Runs a modal licence installer: a dialog collects a licensee name and a key, and main keeps
 * showing it until an IGenerator accepts the pair or the user cancels. On acceptance a
 * BasicLicenseImpl built from the two fields is written to a properties file under classes/, after
 * a confirmation when that file already exists. The dialog and main share state only through the
 * cancelPressed flag and the field getters. The blocking setVisible call of the modal dialog is
 * what orders the steps.
 */
package dorvaza.licence.basic.gui;

import com.dorvaza.app.ContextUtils;

import dorvaza.licence.BasicLicence;
import dorvaza.licence.basic.BasicLicenseImpl;
import dorvaza.licence.basic.Generator;
import dorvaza.licence.basic.IGenerator;
import dorvaza.util.log.Log;
import dorvaza.util.log.StreamLog;
import dorvaza.util.swing.GUIUtilities;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class LicenseDialog extends JDialog {

    /**
     * System property naming an IGenerator class to load by reflection; when it is unset,
     * createGenerator falls back to the built-in Generator.
     */
    public static final String PROPERTY_GENERATOR_CLASS_NAME = "dorvaza.licence.generator";
    public static final String DEFAULT_K_PROPERTIES_FILE = "gserver";
    /**
     * System property overriding the licence file base name; main appends "k.properties", so the
     * default base writes classes/gserverk.properties.
     */
    public static final String PROPERTY_K_PROPERTIES_FILE = "dorvaza.licence.kfile";
    /**
     * Only the Cancel button sets this and nothing resets it, so once true main's loop ends and no
     * licence file is written.
     */
    private boolean cancelPressed = false;

    private JTextField keyField;
    private JTextField licensedToField;

    private JButton acceptButton;
    private JButton cancelButton;
    
    /**
     * Owning a fresh Frame and being modal, the dialog blocks the caller of setVisible(true) until
     * a LicenseListener hides it again.
     */
    public LicenseDialog() {
        super(new Frame(), "Licencia", true);
        JLabel LblLicenciaA = new JLabel("Licenciado a: ");
        JLabel LblLicencia = new JLabel("Clave: ");
        JLabel LblIngrese = new JLabel("Ingrese su informaci\u00f3n de licencia");
        licensedToField = new JTextField();
        keyField = new JTextField();
        JPanel PnlDatos = new JPanel(new GridBagLayout());
        Insets iLabels = new Insets(5,5,5,0);
        Insets iCampos = new Insets(5,3,5,5);
        // Labels keep their natural size in column 1, while the fields in column 2 get weightx 1
        // and so absorb any extra width.
        PnlDatos.add(LblLicenciaA, new GridBagConstraints(1, 1, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, iLabels, 0, 0));
        PnlDatos.add(licensedToField, new GridBagConstraints(2, 1, 1, 1, 1, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, iCampos, 0, 0));
        PnlDatos.add(LblLicencia, new GridBagConstraints(1, 2, 1, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.NONE, iLabels, 0, 0));
        PnlDatos.add(keyField, new GridBagConstraints(2, 2, 1, 1, 1, 1, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, iCampos, 0, 0));
        // The two buttons are stacked in two rows and placed in column 3 of the main panel,
        // spanning both the title row and the data row.
        GridLayout lytBotones = new GridLayout(2, 1, 3, 3);
        acceptButton = new JButton("Aceptar");
        cancelButton = new JButton("Cancelar");
        JPanel PnlBotones = new JPanel(lytBotones);
        PnlBotones.add(acceptButton, null);
        PnlBotones.add(cancelButton, null);
        JPanel PnlPrincipal = new JPanel(new GridBagLayout());
        PnlPrincipal.add(LblIngrese, new GridBagConstraints(1, 1, 3, 1, 0, 0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(5, 10, 5, 5), 0, 0));
        PnlPrincipal.add(PnlDatos, new GridBagConstraints(1, 2, 2, 1, 1, 1, GridBagConstraints.CENTER, GridBagConstraints.BOTH, new Insets(0, 5, 5, 5), 0, 0));
        PnlPrincipal.add(PnlBotones, new GridBagConstraints(3, 1, 1, 2, 0, 0, GridBagConstraints.NORTHEAST, GridBagConstraints.NONE, new Insets(30, 5, 0, 5), 0, 0));
        getContentPane().add(PnlPrincipal);
        // Enter in either text field only moves focus onward; only the Accept and Cancel buttons
        // close the dialog.
        acceptButton.addActionListener(new LicenseListener());
        cancelButton.addActionListener(new LicenseListener());
        licensedToField.addActionListener(new LicenseListener());
        keyField.addActionListener(new LicenseListener());
        setSize(520, 130);
        addWindowListener(new WindowAdapter() {
            // windowOpened fires only the first time the dialog becomes visible, so the fields are
            // cleared once and a rejected entry stays in place when main shows the dialog again.
            public void windowOpened(WindowEvent e) {
                clear();
                licensedToField.requestFocus();
            }

            public void windowActivated(WindowEvent e) {
                licensedToField.requestFocus();
            }
        });
    }

    /**
     * Entry point of the licence installer. It needs the dorvaza.home property, loops until the
     * user enters a key the generator accepts or cancels, and then writes the licence file.
     */
    public static void main(String[] args) {
        Log.addLogListener(new StreamLog());
        String home = System.getProperty("dorvaza.home");
        String kFile = System.getProperty(PROPERTY_K_PROPERTIES_FILE, DEFAULT_K_PROPERTIES_FILE);
        if (home == null) {
            showError("Imposible ejecutar el manejador de licencias (property dorvaza.home not found)");
            System.exit(1);
        }
        LicenseDialog dia = new LicenseDialog();
        GUIUtilities.setLocation(dia);
        // A null result means the generator class could not be loaded; createGenerator has already
        // reported why.
        IGenerator keyGenerator = createGenerator();
        if (keyGenerator == null) System.exit(1);
        while (!dia.isCancelPressed()) {
            dia.setVisible(true);
            try {
            	// After Cancel, continue re-tests the loop condition, which is now false, so the
            	// loop ends without validating.
            	if( dia.isCancelPressed() ) continue;
                if (!keyGenerator.isValid(dia.getKey(), dia.getLicensedTo()))
                    showError("Licencia inv\u00e1lida");
                else break;
            } catch (Exception e2) {
                // Any exception from isValid is treated as an invalid key, and the loop shows the
                // dialog again.
                showError("Licencia inv\u00e1lida. Error: " + e2.getMessage());
            }
        }
        if (!dia.isCancelPressed()) {
            FileWriter file;
            PrintWriter pw;
            try {
            	File fp = new File(ContextUtils.getFullPath("classes/" + kFile + "k.properties"));
                // Option type 0 gives Yes/No buttons. Any answer other than Yes (0), including
                // closing the prompt, exits without touching the file.
                if (fp.exists() && JOptionPane.showConfirmDialog(null, "Se perder\u00e1 la informaci\u00f3n actual de la licencia. \u00bfEst\u00e1 seguro?", "Reemplazo de licencia", 0) != 0)
                    System.exit(1);
                // FileWriter truncates the existing file, so the old licence content is replaced,
                // not appended to.
                file = new FileWriter( fp );
                pw = new PrintWriter(file);
                dia.getLicense().writeTo(pw);
                pw.flush();
                file.close();
                dorvaza.util.swing.JOptionPane.information(null, "La licencia ha sido instalada con \u00e9xito");
            } catch (Exception e) {
            	showError("Error grabando la informacion de licencia: " + e);
            }
        }
        // Every path that reaches this point, successful or not, ends the process with status 1.
        System.exit(1);
    }

    public void clear() {
        keyField.setText("");
        licensedToField.setText("");
    }

    public String getKey() {
        return keyField.getText();
    }

    public String getLicensedTo() {
        return licensedToField.getText();
    }

    public boolean isCancelPressed() {
        return cancelPressed;
    }

    /**
     * Builds a new licence object from the current field text on each call, so it reflects
     * whatever was last accepted.
     */
    public BasicLicence getLicense() {
        return new BasicLicenseImpl( getLicensedTo(), getKey() );
    }

    private static void showError(String msg) {
        dorvaza.util.swing.JOptionPane.error(null, msg, "Error");
    }

    /**
     * Returns the default Generator when the property is unset. Otherwise it loads the named class
     * and calls its no-argument constructor. For each of the three caught reflection failures it
     * shows an error and returns null.
     */
    private static IGenerator createGenerator() {
        String className = null;
        try {
            className = System.getProperty(PROPERTY_GENERATOR_CLASS_NAME);
            if (className == null) {
                Log.notice("Using the default Licence Generator.");
                return new Generator();
            }
            Log.notice("Trying to use this Licence Generator: " + className);
            return (IGenerator)Class.forName(className).newInstance();
        } catch(IllegalAccessException e) {
            showError("Access denied to the zero-argument constructor of class: " + className);
        } catch(ClassNotFoundException e) {
            showError("Class definition not found: " + className);
        } catch(InstantiationException e) {
            showError("Can't instantiate the class(i.e: Interface or Abstract class): " + className);
        }
        return null;
    }

    private class LicenseListener implements ActionListener {
        
		public void actionPerformed(ActionEvent e) {
            if (e.getSource() instanceof JButton) {
                // Buttons are matched by comparing the action command with their label text.
                // Accept only hides the dialog and leaves cancelPressed false, so main goes on to
                // validate the key.
                if (e.getActionCommand().equals(acceptButton.getText())) {
                    setVisible(false);
                } else if (e.getActionCommand().equals(cancelButton.getText())) {
                	cancelPressed = true;
                    setVisible(false);
                }
            } else if (e.getSource() instanceof JTextField)
                ((JTextField)e.getSource()).transferFocus();
        }
    };

}
