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

/** Controlador para la acción guardar (Save) del diseñador de esquemas.<br/>
 *  Este guardará el esquema OLAP (CubeDef) contenido en el editor(acción gráfica) en un
 *  XML que será almacenado en una ubicación definida por el usuario.
 */
public class Save extends AbstractAction
{
    /**
     * Window used as the owner of the file dialog and as the target for status bar, title and
     * recent-file updates.
     */
    protected  DesignerLauncher              parent;
    /**
     * Schema being saved. While it is null the action stays disabled.
     */
    protected  CubeDefUI                     cubeDefUI; 
    protected  static            I18N        resources = DesignerLauncher.resources;
    protected  static            I18N        designerConf = SQLQueryEditor.designerConfig;
    
    protected  static final String    SAVING_IMAGE = "images/saving.gif";
    protected  static final String    ERROR_IMAGE  = "images/error.gif";
    protected  static final String    OK_IMAGE     = "images/ok.gif" ;
    protected  static final String    SAVE         = resources.getString("save");
    protected  static final String    SAVE_TITLE   = resources.getString("saveSchemaTitle");
    protected  static final String    DEFAULT_DIRECTORY = resources.getString("defaultSchemaDirectoy");
    protected  static final String    DEFAULT_EXTENSION = designerConf.getString("defaultSchemaExtension");
    protected  static final String    MODERN_EXTENSION = ".mdl";
    protected  static final String    OLD_EXTENSION = ".def";

    /** Clase cacheada para cargar los recursos de imágenes. */
    static Class saveClass;

    /**
     * If the class cannot be loaded, classForName throws an Error. Class initialisation then
     * fails, and no Save action can be built.
     */
    protected  static final ImageIcon SAVE_IMAGE   = GUIUtilities.getImageIcon(saveClass == null ?
                                                                              (saveClass = classForName("dorvaza.olap.designer.Save")):
                                                                               saveClass,"images/save.gif");
    protected  static final ImageIcon SAVING_ICON  = GUIUtilities.getImageIcon(saveClass == null ?
                                                                              (saveClass = classForName("dorvaza.olap.designer.Save")):
                                                                               saveClass,SAVING_IMAGE);
    protected  static final ImageIcon ERROR_ICON   = GUIUtilities.getImageIcon(saveClass == null ?
                                                                              (saveClass = classForName("dorvaza.olap.designer.Save")):
                                                                               saveClass,ERROR_IMAGE);
    protected  static final ImageIcon OK_ICON      = GUIUtilities.getImageIcon(saveClass == null ?
                                                                              (saveClass = classForName("dorvaza.olap.designer.Save")):
                                                                               saveClass,OK_IMAGE);    

    
    /** Constructor de guardar del diseñador de esquemas.
     *  @param parent editor para hacer la invocación a funciones
     *  @param cubeDefUI esquema OLAP para realizar la acción
     */
    public Save(DesignerLauncher parent, CubeDefUI cubeDefUI)
    {
		super(SAVE);
        this.putValue(Action.LONG_DESCRIPTION, SAVE);        
        this.parent = parent;
        this.cubeDefUI = cubeDefUI;
        this.putValue(ActionUtilities.TOOLTIP_TEXT, SAVE);
		this.putValue(Action.SMALL_ICON, SAVE_IMAGE);	
        
        if(cubeDefUI == null)
        {
            this.setEnabled(false);
        }
    }
    
    /** Acción para guardar el esquema OLAP (CubeDef) correspondiente en una ubicación dada.
     *  <p>Este guarda el mapa o schema OLAP (CubeDef) contenido en el editor(acción gráfica) en un
     *  XML con el nombre de esquema 
     *  @param event evento desencadenado
     */
    public void actionPerformed(ActionEvent event)
    {    
        // Clicking the selected node's apply button pushes pending editor edits into the schema.
        // This must run before serialising, or unapplied changes are left out of the file.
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

        try
        {
            // The dialog only appears when no location is remembered. Later saves write straight
            // to the stored directory and file.
            if( cubeDefUI.fileDef == null || cubeDefUI.directoryDef == null)
            {
                FileDialog fileDialog = new FileDialog(parent,SAVE_TITLE,FileDialog.SAVE );
                fileDialog.setDirectory(DEFAULT_DIRECTORY);
                fileDialog.setFile(cubeDefUI.getName() + DEFAULT_EXTENSION);
                fileDialog.show();
                parent.repaint();
               
                // Cancelling the dialog sets fileDef to null. Nothing is written, and the next
                // Save asks for a location again.
                cubeDefUI.fileDef = fileDialog.getFile();
                cubeDefUI.directoryDef = fileDialog.getDirectory();
           }
            
           // A null fileDef means the user cancelled. Nothing is saved and no status is shown.
           if(cubeDefUI.fileDef != null)
           {
                // The extension check ignores case. "Ventas.MDL" and "old.Def" are kept as they
                // are, while "ventas" gets DEFAULT_EXTENSION appended.
                String tempFileU = cubeDefUI.fileDef.toUpperCase();
                if(!tempFileU.endsWith(MODERN_EXTENSION.toUpperCase()) && !tempFileU.endsWith(OLD_EXTENSION.toUpperCase()))
                    cubeDefUI.fileDef = cubeDefUI.fileDef + DEFAULT_EXTENSION;

                // The status bar is validated and repainted before serialising, so the saving
                // message is visible while the write blocks this thread.
                parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.saving"),SAVING_ICON,SwingConstants.LEFT));
                parent.validate();
                parent.repaint();
           
                // The full path is a plain concatenation of directoryDef and fileDef, with no
                // separator added here.
                CubeDef.serialize(cubeDefUI.getCubeDef(),cubeDefUI.directoryDef + cubeDefUI.fileDef);
                parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.ok"),OK_ICON,SwingConstants.LEFT));
                parent.setTitle(DesignerLauncher.DESIGNER_NAME + "- " + cubeDefUI.directoryDef + cubeDefUI.fileDef );
                parent.getDesignerPanel().getRecentlyFilesManager().pushFile(cubeDefUI.directoryDef+cubeDefUI.fileDef);
                // The changed flag is cleared only after serialize returns. On an IOException it
                // stays set.
                cubeDefUI.setCubeDefChanged(false);
           }
        }
        catch(java.io.IOException ioe)
        {
            Log.trace("Error al guardar el esquema: " + ioe);
            // String.valueOf turns a null message into "null", so indexOf cannot throw.
            String message = String.valueOf(ioe.getMessage());
            // Only the text before the first newline is shown in the status bar. The full
            // exception goes to the log and the console.
            int endLinePosition = message.indexOf('\n');
            // Sin salto de línea se muestra el mensaje completo
            String firstLine = endLinePosition > 0 ? message.substring(0,endLinePosition-1) : message;
            parent.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.error", firstLine),ERROR_ICON,SwingConstants.LEFT));
            ioe.printStackTrace();
        }
        
    }
    
    /** Acción para guardar el esquema OLAP (CubeDef) correspondiente en una ubicación dada.<br/>
     *  <p>Este guarda el mapa o schema OLAP (CubeDef) contenido en el editor(acción gráfica) en un
     *  XML con el nombre de esquema 
     *  @param lau editor para hacer la invocación a funciones
     *  @param cubeDefUI esquema OLAP para realizar la acción
     *  @return estado de la operación
     */
    public static boolean actionPerformed(DesignerLauncher lau, CubeDefUI cubeDefUI)
    {
        // Same steps as the instance action, but for callers that have no action instance and need
        // a result. Pending editor edits are applied first.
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

        try
        {
            if( cubeDefUI.fileDef == null || cubeDefUI.directoryDef == null)
            {
                FileDialog fileDialog = new FileDialog(lau,SAVE_TITLE,FileDialog.SAVE );
                fileDialog.setDirectory(DEFAULT_DIRECTORY);
                fileDialog.setFile(cubeDefUI.getName() + DEFAULT_EXTENSION);
                fileDialog.show();
                lau.repaint();
               
                cubeDefUI.fileDef = fileDialog.getFile();
                cubeDefUI.directoryDef = fileDialog.getDirectory();
           }

           // Returns true when the user cancels the dialog, since nothing failed. Only an
           // IOException gives false.
           if(cubeDefUI.fileDef != null)
           {
                String tempFileU = cubeDefUI.fileDef.toUpperCase();
                if(!tempFileU.endsWith(MODERN_EXTENSION.toUpperCase()) && !tempFileU.endsWith(OLD_EXTENSION.toUpperCase()))
                    cubeDefUI.fileDef = cubeDefUI.fileDef + DEFAULT_EXTENSION;

                lau.getStatusBar().setMessage(new JLabel(resources.getString("Save.saving"),SAVING_ICON,SwingConstants.LEFT));
                lau.validate();
                lau.repaint();

                CubeDef.serialize(cubeDefUI.getCubeDef(),cubeDefUI.directoryDef + cubeDefUI.fileDef);
                lau.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.ok"),OK_ICON,SwingConstants.LEFT));
                lau.setTitle(DesignerLauncher.DESIGNER_NAME + "- " + cubeDefUI.directoryDef + cubeDefUI.fileDef );
                lau.getDesignerPanel().getRecentlyFilesManager().pushFile(cubeDefUI.directoryDef+cubeDefUI.fileDef);
                cubeDefUI.setCubeDefChanged(false);  
           }
           // True means either the schema was written or the user cancelled. Callers cannot tell
           // these apart from the result.
           return true;
        }
        catch(java.io.IOException ioe)
        {
            Log.trace("Error al guardar el esquema: " + ioe);
            String message = String.valueOf(ioe.getMessage());
            // Here the message is cut at the first period rather than at a newline.
            int endLinePosition = message.indexOf('.');
            // Sin punto se muestra el mensaje completo
            String firstSentence = endLinePosition > 0 ? message.substring(0,endLinePosition-1) : message;
            lau.getStatusBar().setMessage(new JLabel(resources.getString("Save.state.error", firstSentence),ERROR_ICON,SwingConstants.LEFT));
            ioe.printStackTrace();
            return false;
        }
    }

    /** Setea el esquema usado.
     * @param cubeDefUI esquema usado; si es null la acción se deshabilita
     */
    protected void setCubeDefUI(CubeDefUI cubeDefUI)
    {
        // Enabled state follows the schema reference, so clearing the schema also disables the
        // action.
        this.cubeDefUI = cubeDefUI;
        this.setEnabled(cubeDefUI!=null);
    }

    /** Extrae el esquema usado.
     */
    protected CubeDefUI getCubeDefUI()
    {
        return cubeDefUI;
    }

    /**
     * Turns the checked ClassNotFoundException into an Error, so it can be called from static
     * field initialisers.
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
