package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.gclient.GBarListener;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.GuiInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.Interaction;

import dorvaza.util.I18N;
import dorvaza.util.app.program.Menu;
import dorvaza.util.app.program.ProgramAction;
import dorvaza.util.log.Log;

import java.util.HashMap;
import java.util.Iterator;

// -----------------------------------------------------------------------------
// MenuBarBuilder
// -----------------------------------------------------------------------------
/**
 * This class is responsible for building <code>GMenuBar</code>s.
 *
 */
public class MenuBarBuilder implements GBarListener
{
    private HashMap dynamicMenuBarInstances;
    private GProgramFrame frame;
    private GProgramContext context;
	private HashMap instanceI18Ns;
	private I18N defaultI18N;
	
    /**
     * Constructor
     * @param frame GProgramFrame
     * @param context
     */
    public MenuBarBuilder(GProgramFrame frame, GProgramContext context)
    {
        this.frame = frame;
        this.context = context;
        // Maps menuBar name to the instance name it was built for, so a later update can rebuild
        // it with the same instance.
        dynamicMenuBarInstances = new HashMap();
        // Registers for bar updates; uninstall must be called before discarding this builder or
        // the frame keeps notifying it.
        frame.addBarListener(this);
        // I18N bundles are cached once here, so program instances added to the model later get the
        // default bundle.
        initI18Ns();
    }
    
    /**
     * @see com.dorvaza.app.gclient.GBarListener#onToolBarUpdate(java.lang.String, com.dorvaza.app.gclient.GToolBar)
     */
    public void onToolBarUpdate(String toolBarName, GToolBar toolBar)
    {
        // Nothing to do, toolbars are handled by ToolBarBuilder
    }

    /**
     * @see com.dorvaza.app.gclient.GBarListener#onMenuBarUpdate(java.lang.String, com.dorvaza.app.gclient.GMenuBar)
     */
    public void onMenuBarUpdate(String menuBarName, GMenuBar gMenuBar)
    {
        // Rebuild the menuBars, if applicable
        if(dynamicMenuBarInstances.containsKey(menuBarName))
        {
            // (re) populate the menu; the menuBar is named after its template
            gMenuBar.removeAll();
            // The GMenuBar was constructed with the template name, so getName yields the template
            // rather than the menuBar name.
            String templateName = gMenuBar.getName();
            String instanceName = (String) dynamicMenuBarInstances.get(menuBarName);
            populateMenuBar(gMenuBar, templateName, instanceName);
        }
    }

    
    /**
     * Called to uninstall this instance, usually before replacing is context 
     */
    public void uninstall()
    {
        frame.removeBarListener(this);
    }
    
    /**
     * Create a <code>GMenuBar</code> based on the provided menuBarTemplate in the context
     * @param menuBarName the menuBar name
     * @param menuBarTemplateName the menuBarTemplate name
     * @param instanceName the instance name
     * @param isDynamic true if the menuBar is dynamic
     * @return a GMenuBar
     */
    public GMenuBar createMenuBar(String menuBarName, String menuBarTemplateName, String instanceName, boolean isDynamic)
    {
        // Create a new menuBar with a name that matches the template name
        GMenuBar gMenuBar = new GMenuBar(frame, menuBarTemplateName);
        // Populated before being registered as dynamic, so a missing template still returns an
        // empty, registered bar.
        populateMenuBar(gMenuBar, menuBarTemplateName, instanceName);
        // If dynamic, keep track of this menu in order to autorefresh in case of menu updates. 
        if(isDynamic)
        {
            // A second dynamic menuBar with the same name replaces the earlier instance name.
            dynamicMenuBarInstances.put(menuBarName, instanceName);
            gMenuBar.setDynamic(true);
        }
        return gMenuBar;
    }


    /**
     * @param gMenuBar
     * @param menuBarTemplateName
     * @param instanceName
     */
    private void populateMenuBar(GMenuBar gMenuBar, String menuBarTemplateName, String instanceName)
    {
        // A missing template only logs a warning and leaves the bar empty; it never throws.
        GMenuItem menuBarTemplate = context.getMenuTemplate(menuBarTemplateName);
        if (menuBarTemplate == null)
        {
            Log.warning(
                new StringBuffer().
                    append("Menu Template ").
                    append(menuBarTemplateName).
                    append(" not found for instance ").
                    append(instanceName).toString());
            return;
        }
        
        int count = menuBarTemplate.getChildCount();
        // First level items must be submenus; separators and interactions here are skipped with a
        // warning, not added.
        for(int i = 0; i < count; i++)
        {
            GMenuItem item = menuBarTemplate.getChild(i);
            if(item.isSeparator())
            {
                Log.warning("Separators not allowed in the first menu level");
            }
            else if (item.getInteraction() != null) 
            {
                Log.warning("Interactions not allowed in the first menu level");
            }
            else
            {
                Menu menu = createMenu(item, instanceName);
                gMenuBar.add(menu);
            }            
        }
    }
    
    /**
     * @param gItem
     * @param instanceName
     * @return the menu, or an "ERROR" menu if building failed
     */
    private Menu createMenu(GMenuItem gItem, String instanceName) 
    {
        // A RuntimeException anywhere in the subtree turns this whole submenu into a single
        // "ERROR" menu instead of aborting the bar.
        try {
            Menu menu = new Menu(frame, getItemLabel(gItem));
            populateMenu(menu, gItem, instanceName);
            return menu;
        } catch (RuntimeException e) {
            Log.debug("Error: " + e + ". Instance: " + instanceName, e);
            return new Menu(frame, "ERROR");
        }
    }

    /**
     * @param menu
     * @param gItem
     * @param instanceName
     */
    private void populateMenu(Menu menu, GMenuItem gItem, String instanceName)
    {
        int count = gItem.getChildCount();
        for(int i = 0; i < count; i++)
        {
            GMenuItem item = gItem.getChild(i);
            if(item.isSeparator())
            {
                menu.addSeparator();
            }
            else if (item.getInteraction() != null)
            {
                // ProgramAction
                InteractionHandle handle = item.getInteraction();  
                Interaction interaction = handle.getInteraction();  
                if(interaction instanceof ActionInteraction)
                {
                    ActionInteraction aInt = (ActionInteraction) interaction;
                    String actionName = aInt.getActionName();
                    // Actions are looked up by name on every build, so a rebuild picks up actions
                    // registered since the last one.
                    ProgramAction action = frame.getProgramModel().getCommander().getProgramAction(actionName);
                    if(action != null)
                    {
                        menu.add(action);
                    }
                    else
                    {
                        Log.warning("ProgramAction not found: " + actionName);
                    }
                }
                // ProgramInstance
                else if (interaction instanceof GuiInteraction)
                {
                    // Obtenemos el programInstance 
                    String programInstanceName = handle.getProgramInstanceName();
                    GProgramInstance pInstance = frame.getGProgramModel().getProgramInstance(programInstanceName);
                    
                    // GUI interactions need a GProgramInstanceExtension to install themselves; any
                    // other instance type is skipped with a warning.
                    if(pInstance == null)
                        Log.warning("Program instance " + programInstanceName + " not found");
                    else if (! (pInstance instanceof GProgramInstanceExtension))
                        Log.warning("Invalid program instance: " + pInstance + " for GUIInteraction: " + interaction.getName());
                    else
                    {                 
                        ((GProgramInstanceExtension) pInstance).installMenuInteraction(frame, menu, interaction.getName());
                    }
                }
                else
                {
                    Log.warning("Invalid interaction: " + interaction);
                }
            }
            else
            {
                // Recurses for nested submenus; depth is bounded only by the template tree.
                Menu childMenu = createMenu(item, instanceName);
                menu.add(childMenu);
            }            
        }
    }
    
    
    /**
     * Return the I18N String for this item 
     * @param item
     * @return the label
     */
    private String getItemLabel(GMenuItem item) 
    {
        // Falls back to the item name as the key when no I18N key is given.
        String key = item.getI18NKey() == null ? item.getName() : item.getI18NKey();
        String instance = item.getProgramInstance();
        // Bundle order: the item's instance bundle, then the application default, then the raw key
        // untranslated.
        I18N i18n = instance == null ? null : (I18N) instanceI18Ns.get(instance);
        if(i18n == null)
        {
            i18n = defaultI18N; 
        }
        return i18n == null ? key : i18n.getString(key);
    }

    /**
     * Caches all required I18Ns
     */
    private void initI18Ns()
    {
        defaultI18N = frame.getGProgramModel().getI18N();
        instanceI18Ns = new HashMap();
        // Only GProgramInstanceExtension instances with a non null bundle get an entry; others
        // fall back to the default.
        Iterator instances = frame.getGProgramModel().getProgramInstances().iterator();
        while(instances.hasNext())
        {
            Object instance = instances.next();
            if(instance instanceof GProgramInstanceExtension)
            {
                I18N i18n = ((GProgramInstanceExtension)instance).getI18N();
                if(i18n != null)
                    instanceI18Ns.put(((GProgramInstance)instance).getName(), i18n);
            }
        }
        
    }

}
