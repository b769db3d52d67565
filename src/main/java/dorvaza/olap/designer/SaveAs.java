/*
 * Swing action that always asks the user for a location and then writes the schema held by the
 * CubeDefUI to that file. On invocation it first presses the selected node editor's apply button,
 * then shows a save dialog pre-filled from the current location or the defaults, adds the default
 * extension when needed, and calls CubeDef.serialize. A successful write updates the status bar,
 * the window title and the recent-files list, and clears the changed flag. The chosen name and
 * directory are stored in the CubeDefUI's fileDef and directoryDef fields, which Save also reads,
 * so later plain saves go to the new location without a dialog.
 */
package dorvaza.olap.designer;

import dorvaza.olap.mdm.CubeDef;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;
import dorvaza.util.swing.ActionUtilities;
import dorvaza.util.swing.GUIUtilities;

import java.awt.FileDialog;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/** Controlador para la acción guardar como (SaveAs)del diseñador de esquemas.
 *  <p>Este guardará el esquema OLAP (CubeDef) contenido en el editor(acción gráfica) en un
 *  archivo XML que será almacenado en una ubicación definida por el usuario.
 */
public class SaveAs extends AbstractAction
{
    /**
     * Owner frame for the dialog and target of the status bar, title and recent-files updates.
     */
    protected  DesignerLauncher              parent;
    protected  CubeDefUI                     cubeDefUI;
    protected  static I18N        resources = DesignerLauncher.resources;
    protected  static I18N        designerConf = SQLQueryEditor.designerConfig;

    protected  static final String    SAVING_IMAGE = "images/saving.gif";
    protected  static final String    ERROR_IMAGE  = "images/error.gif";
    protected  static final String    OK_IMAGE     = "images/ok.gif" ;
    protected  static final String    SAVE_AS         = resources.getString("saveAs"      );
    protected  static final String    SAVE_TITLE   = resources.getString("saveSchemaTitle");
    protected  static final String    DEFAULT_DIRECTORY = resources.getString("defaultSchemaDirectoy");
    /**
     * Appended only when the chosen name ends in neither recognized extension below.
     */
    protected  static final String    DEFAULT_EXTENSION = designerConf.getString("defaultSchemaExtension");
    protected  static final String    MODERN_EXTENSION = ".mdl";
    protected  static final String    OLD_EXTENSION = ".def";

    /** Clase cacheada para cargar los recursos de imágenes. */
    static Class saveAsClass;

    /**
     * At class initialization saveAsClass is still null, so classForName runs once and its result
     * is cached in the field.
     */
    protected  static final ImageIcon SAVE_IMAGE   = GUIUtilities.getImageIcon(saveAsClass == null ?
                                                                              (saveAsClass = classForName("dorvaza.olap.designer.SaveAs")):
                                                                               saveAsClass,"images/save.gif");

    /** Constructor de guardar como del diseñador de esquemas.
     *  @param parent editor para hacer la invocación a funciones
     *  @param cubeDefUI esquema OLAP para realizar la acción
     */
    public SaveAs(DesignerLauncher parent, CubeDefUI cubeDefUI)
    {
        super(SAVE_AS);
        this.putValue(Action.LONG_DESCRIPTION, SAVE_AS);
        this.parent = parent;
        this.cubeDefUI = cubeDefUI;
        this.putValue(ActionUtilities.TOOLTIP_TEXT, SAVE_AS);
        this.putValue(Action.SMALL_ICON, SAVE_IMAGE);

        // With no schema the action starts disabled, because actionPerformed dereferences
        // cubeDefUI without a null check.
        if(cubeDefUI == null)
        {
            this.setEnabled(false);
        }
    }
    
    /** Acción para guardar el esquema OLAP (CubeDef) correspondiente en una ubicación dada.<br/>
     *  <p>Este guarda el mapa o schema OLAP (CubeDef) contenido en el editor(acción gráfica) en un
     *  XML con el nombre de esquema
     *  @param event evento desencadenado
     */
    public void actionPerformed(ActionEvent event)
    {
        // Clicking the apply button pushes edits still pending in the node editor into the schema,
        // so they are included in the file. This assumes the schema's parent is a DesignerUI;
        // otherwise the cast throws.
        DesignerNode node = DesignerUtilities.getSelectedDesignerNode(((DesignerUI)cubeDefUI.getParent()).getDesigner());
        if(node != null)
        {
            NodeEditor editor = node.getEditor();
            if(editor != null)
            {
                JButton applyButton = editor.getApplyButton();
                if(applyButton != null)
                    applyButton.doClick();
            }
        }

        // Icons are looked up on every call; a missing resource leaves the icon null and the label
        // shows text only.
        java.net.URL savingUrl = getClass().getResource(SAVING_IMAGE);
        java.net.URL errorUrl  = getClass().getResource(ERROR_IMAGE );
        java.net.URL okUrl     = getClass().getResource(OK_IMAGE    );

        ImageIcon savingIcon = null;
        ImageIcon errorIcon  = null;
        ImageIcon okIcon     = null;
        if(savingUrl != null) savingIcon = new ImageIcon(savingUrl);
        if(errorUrl  != null) errorIcon  = new ImageIcon(errorUrl );
        if(okUrl     != null) okIcon     = new ImageIcon(okUrl    );

        try
        {
            FileDialog fileDialog = new FileDialog(parent,SAVE_TITLE, FileDialog.SAVE);

            // The current location is offered only when both parts are known; otherwise the dialog
            // shows the default directory and the schema name plus the default extension.
            if( (cubeDefUI.fileDef != null) && (cubeDefUI.directoryDef != null))
            {
               fileDialog.setDirectory(cubeDefUI.directoryDef);
               fileDialog.setFile(cubeDefUI.fileDef);
           }
            else
            {
                fileDialog.setDirectory(DEFAULT_DIRECTORY);
                fileDialog.setFile(cubeDefUI.getName() + DEFAULT_EXTENSION);
            }

            fileDialog.show();
            parent.repaint();
           
            // A cancelled dialog returns a null file, so these guards keep the previous location
            // instead of erasing it.
            if(fileDialog.getFile() != null)
                cubeDefUI.fileDef = fileDialog.getFile();
            if(fileDialog.getDirectory() != null)
                cubeDefUI.directoryDef = fileDialog.getDirectory();
               
           // Nothing is written, and no status changes, when the user cancelled.
           if(fileDialog.getFile() != null )
           {
                // The check ignores case, so "cubo.MDL" is kept as is while "cubo.xml" becomes
                // "cubo.xml" plus the default extension. The result is stored back so the title
                // and recent list show the real file name.
                String tempFileU = cubeDefUI.fileDef.toUpperCase();
                if(!tempFileU.endsWith(MODERN_EXTENSION.toUpperCase()) && !tempFileU.endsWith(OLD_EXTENSION.toUpperCase()))
                    cubeDefUI.fileDef = cubeDefUI.fileDef + DEFAULT_EXTENSION;
                // The status is shown and the frame repainted before serializing, because the
                // write runs on the calling thread.
                parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.saving"),savingIcon,SwingConstants.LEFT));
                parent.validate();
                parent.repaint();
           
                // The path is built by plain concatenation with no separator added between the
                // directory and the file name.
                CubeDef.serialize(cubeDefUI.getCubeDef(),cubeDefUI.directoryDef + cubeDefUI.fileDef);
                parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.ok"),okIcon,SwingConstants.LEFT));
                parent.setTitle(DesignerLauncher.DESIGNER_NAME + "- " + cubeDefUI.directoryDef + cubeDefUI.fileDef );
                parent.getDesignerPanel().getRecentlyFilesManager().pushFile(cubeDefUI.directoryDef+cubeDefUI.fileDef);
                // Reached only if serialize did not throw, so a failed write leaves the schema
                // marked as changed.
                cubeDefUI.setCubeDefChanged(false);  
           }
        }
        catch(java.io.IOException ioe)
        {
            Log.trace("Error al guardar el esquema: " + ioe);
            // The error status omits the exception text. fileDef and directoryDef already hold the
            // new location, so a later plain save retries there.
            parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.error"),errorIcon,SwingConstants.LEFT));
            ioe.printStackTrace();
        }
    
    }

    /** Setea el esquema usado.
     * @param cubeDefUI esquema usado; si es null la acción se deshabilita
     */
    protected void setCubeDefUI(CubeDefUI cubeDefUI)
    {
        this.cubeDefUI = cubeDefUI;
        // Keeps the enabled state tied to having a schema.
        this.setEnabled(cubeDefUI!=null);
    }

    /** Extrae el esquema usado.
     */
    protected CubeDefUI getCubeDefUI()
    {
        return cubeDefUI;
    }
    
    /**
     * Turns the checked ClassNotFoundException into an error, so it can be called from a static
     * field initializer.
     */
    static Class classForName(String className) 
    {
        try 
        {
            return (Class.forName(className));
        }
        catch (ClassNotFoundException e) 
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
