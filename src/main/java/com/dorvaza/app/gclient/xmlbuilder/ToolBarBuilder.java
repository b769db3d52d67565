package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GBarListener;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.util.HashSet;

// -----------------------------------------------------------------------------
// ToolBarBuilder
// -----------------------------------------------------------------------------
/**
 * This class is responsible for building <code>GToolBar</code>s.
 *
 */
public class ToolBarBuilder implements GBarListener
{
    private GProgramContext context;
    private GProgramFrame frame;
    /**
     * Names of toolbars created as dynamic; only these are rebuilt on onToolBarUpdate.
     */
    private HashSet dynamicToolBarNames;
	
	
    /**
     * Constructor
     * @param frame GProgramFrame
     * @param context GProgramContext from where templates are extracted
     */
    public ToolBarBuilder(GProgramFrame frame, GProgramContext context)
    {
        this.frame = frame;
        this.context = context;
        dynamicToolBarNames = new HashSet();
        // Registers as bar listener; uninstall removes it and must precede replacing the builder.
        frame.addBarListener(this);
    }

    /**
     * Create a <code>GToolBar</code> based on the provided toolBarTemplate in the context
     * @param toolBarName the toolBar name
     * @param toolBarTemplateName the toolBarTemplate name
     * @param isDynamic true if the toolBar is dynamic
     * @return a GToolBar
     */
    public GToolBar createToolBar(String toolBarName, String toolBarTemplateName, boolean isDynamic)
    {
        // Create a toolBar with a name that matches the template name
        GToolBar gToolBar = new GToolBar(frame, toolBarTemplateName);
        // The toolbar is filled even when the template is missing; it is then returned empty.
        populateToolBar(gToolBar, toolBarTemplateName);
        // If dynamic, keep track of this Toolbar in order to autorefresh in case of menu updates. 
        if(isDynamic)
        {
            // Keyed by toolbar name, while the bar itself is named after its template.
            dynamicToolBarNames.add(toolBarName);
            gToolBar.setDynamic(true);
        }
        return gToolBar;
    }
    
    /**
     * @see com.dorvaza.app.gclient.GBarListener#onToolBarUpdate(java.lang.String, com.dorvaza.app.gclient.GToolBar)
     */
    public void onToolBarUpdate(String toolBarName, GToolBar toolBar)
    {
        // Rebuild the toolbar if required
        if(dynamicToolBarNames.contains(toolBarName))
        {
            // (re) populate the toolbar; the toolbar is named after its template
            toolBar.removeAll();
            // The GToolBar name is the template name given at construction, used to refill it.
            String templateName = toolBar.getName(); 
            populateToolBar(toolBar, templateName);
        }
    }
    
    /**
     * @see com.dorvaza.app.gclient.GBarListener#onMenuBarUpdate(java.lang.String, com.dorvaza.app.gclient.GMenuBar)
     */
    public void onMenuBarUpdate(String menuBarName, GMenuBar menuBar)
    {
        // nothing to do, menu bars are handled by MenuBarBuilder
    }

    /**
     * Called to uninstall this instance, usually before replacing is context 
     */
    public void uninstall()
    {
        frame.removeBarListener(this);
    }
	
    // =========================================================================
    // Helper methods
    // =========================================================================

    /**
     * Populate the provided <code>GToolBar</code> with the specified template in the context   
     * @param gToolBar
     * @param toolBarTemplateName
     */
    private void populateToolBar(GToolBar gToolBar, String toolBarTemplateName)
    {
        // A null template logs a warning and leaves the toolbar empty.
        GItem[] toolBarTemplate = context.getToolBarTemplate(toolBarTemplateName);
        if (toolBarTemplate == null)
        {
            Log.warning("ToolBar template not found: " + toolBarTemplateName);
            return;
        }
        
        for(int i = 0; i < toolBarTemplate.length; i++)
        {
            GItem item = toolBarTemplate[i];
            if(item.isSeparator())
            {
                gToolBar.addSeparator();
            }
            else
            {
                // Non separator items are expected to carry an interaction handle; it is used
                // without a null check.
                InteractionHandle handle = item.getInteraction();
                Interaction interaction = handle.getInteraction();  
                
                // ProgramAction
                if(interaction instanceof ActionInteraction)
                {
                    ActionInteraction aInt = (ActionInteraction) interaction;
                    ProgramAction action = frame.getProgramModel().getCommander().getProgramAction(aInt.getActionName());
                    if(action != null)
                    {
                        gToolBar.add(action);
                    }
                    else
                    {
                        Log.warning("ProgramAction not found: " + aInt.getActionName());
                    }
                }
                // ProgramInstance
                else if (interaction instanceof GuiInteraction)
                {
                    // Obtenemos el programInstance 
                    String programInstanceName = handle.getProgramInstanceName();
                    // GUI interactions are resolved through the named program instance and need a
                    // GProgramInstanceExtension to install.
                    GProgramInstance pInstance = frame.getGProgramModel().getProgramInstance(programInstanceName);
                    
                    if(pInstance == null)
                        Log.warning("Program instance " + programInstanceName + " not found");
                    else if (! (pInstance instanceof GProgramInstanceExtension))
                        Log.warning("Invalid programInstance for GUIInteraction: " + pInstance );
                    else
                        ((GProgramInstanceExtension)pInstance).installToolBarInteraction(frame, gToolBar, interaction.getName());
                }
                else
                {
                    Log.warning("Unsupported interaction class: " + interaction.getClass());
                }
            }
        }
    }
    
}
