package com.dorvaza.app.gclient.xmlbuilder;

import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;
import com.dorvaza.app.IEnv;
import com.dorvaza.app.gclient.GBuilder;
import com.dorvaza.app.gclient.GMenuBar;
import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GToolBar;
import com.dorvaza.app.gclient.builder.AbstractIntegratorGBuilder;
import com.dorvaza.app.gclient.xmlbuilder.spec.ActionInteraction;
import com.dorvaza.app.gclient.xmlbuilder.spec.Application;
import com.dorvaza.app.gclient.xmlbuilder.spec.Instance;
import com.dorvaza.app.gclient.xmlbuilder.spec.MenuBar;
import com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInstance;
import com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInteractions;
import com.dorvaza.app.gclient.xmlbuilder.spec.Templates;
import com.dorvaza.app.gclient.xmlbuilder.spec.ToolBar;
import com.dorvaza.app.gclient.xmlbuilder.spec.Tree;
import com.dorvaza.app.gclient.xmlbuilder.tree.TreeMenuBuilder;

import dorvaza.util.DPT;
import dorvaza.util.I18N;
import dorvaza.util.app.program.Commander;
import dorvaza.util.log.Log;

import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JScrollPane;
import javax.swing.JTree;

import org.exolab.castor.xml.CastorException;

/**
 * This class is responsible for loading a <code>GProgramFrame</code>
 * by executing various integrators see <code>GBuilder</code>.
 * Also orchestrates loading toolbars and menu bars from the XML based configuration files.
 * <br>  <br>
 * The application main xml (usually called application.xml) must 
 * describe the set of integrators and Program Instances in use. 
 * The application main XML is based on the <code>dorvaza.xml.app.application</code> xsd.
 * <br> <br>
 * The following Castor classes are provided as part of this package
 * for the purpose of storing an application XML in memory.
 * <ul>
 * <li><code></code>com.dorvaza.app.gclient.xmlbuilder.spec</code> 
 * package classes corresponding to xml Program Instance definition XSD <code>dorvaza.xml.gclient.programinstance</code></li>
 * </ul>
 * This class gets the MenuBars from the xxxMenuBar xml elements of the 
 * application main xml file (usually called application.xml).  
 * Each one of these elements contains references to one of its menuBar templates. 
 * These menuBar templates are recursively enlisted within the application.xml. 
 * <br/>
 * Additionally, this class gets the ProgramInteractions and toolBar templates
 * from the Program Instance xml file which is the responsible of describing the 
 * GUI side of that Program Instance.
 *
 * @see com.dorvaza.app.gclient.GBuilder
 */
public class XmlIntegratorBuilder extends AbstractIntegratorGBuilder
{
    /**
     * Read once at class load; later changes to the property have no effect.
     */
    protected static final boolean showStackTrace = Context.getProperty("application.error.showStackTrace", "false").equals("true");
    
    protected Application app;

    protected I18N i18n;

    protected GProgramFrame frame;

    protected HashMap pInstances;

    protected ToolBarBuilder toolBarBuilder;
    protected MenuBarBuilder menuBarBuilder;
    protected TreeMenuBuilder treeMenuBuilder;
    protected GProgramContext gProgramContext;
    
    protected IEnv env;
    protected ResourceProvider resourceProvider;
    
    /**
     * default frame style
     */
    protected int environment;
    
    /**
     * Constructor for extension classes. Relies on Context singleton for providing resources.
     */
    public XmlIntegratorBuilder() {
    	// Passing a null ResourceProvider makes the application XML load through ContextUtils
    	// instead.
    	this(Context.getIEnv(), null);
    }
    
    /**
     * constructor
     * @param env
     * @param resourceProvider
     */
    public XmlIntegratorBuilder(IEnv env, ResourceProvider resourceProvider) {
    	this.env = env;
    	this.resourceProvider = resourceProvider;
        // Runs the superclass init here, after env and resourceProvider are set; init itself is a
        // no-op so the superclass does not run it early.
        initImpl();
    }
    
    /**
     * Does nothing; initialization is performed by <code>initImpl()</code>.
     */
    protected void init()
    {
        // Do nothing
    }
    
    /**
     * internal fields initialization. 
     */
    protected void initImpl()
    {
        super.init();
    }

    /**
     * Creates the <code>GBuilder</code>s for each of the integrators defined in the application main xml 
     * (usually called application.xml)  
     */
    protected void createBuilders()
    {
        // Loads the application XML lazily if not yet loaded, so app is non null below.
        countProgramInstances();

        int iCount = app.getInstances().getInstanceCount();
        for(int i = 0; i < iCount; i++)
        {
            Instance instance = app.getInstances().getInstance(i);
            GBuilder builder = createBuilder(instance);
            if(builder != null)
            {
                builders.add(builder);
            }
        }
    }

    /**
     * Does nothing; toolbars are built from the xml configuration.
     * @param toolbar
     */
    protected void loadToolBar(GToolBar toolbar)
    {
        // Do nothing
    }

    /**
     * Returns the splash image file
     */
    public String getAppSplashFile() 
    {
        return app.getSplash();
    }

    public I18N getI18N() 
    {
        // Ensures the application XML is loaded before reading its i18n bundle name.
        countProgramInstances();
        if(i18n == null)
            i18n = new I18N(app.getI18n() == null ? "com.dorvaza.app.gclient.msg.gclientBundle" : app.getI18n()); 
        return i18n;
    }

    public String getAppIconFile() 
    {
        return app.getIcon();
    }

    public String getUserPropertiesName()
    {
        return app.getUserProperties();
    }
    
    /**
     * @return Returns the programContext.
     */
    public GProgramContext getProgramContext()
    {
        return gProgramContext;
    }

    /**
     * Called to trigger a reload of a program instance
     * @param instanceName
     * @param instance
     */
    public void reloadProgramInstance(String instanceName, ProgramInstance instance)
    {
        // Replaces the stored XML for one instance, then rebuilds a new context and all bars from
        // every stored instance.
        pInstances.put(instanceName, instance);
        gProgramContext = new GProgramContext();
        installContext(gProgramContext);
        frame.revalidateBars();
    }
    
    /**
     * Creates the frame, loads the program instance XMLs and installs the context
     */
    public GProgramFrame createFrame()
    {
        // Creamos el gFrame
        frame = super.createFrame();

        pInstances = new HashMap();
        // Stored so getInstance can find this builder from the frame.
        frame.setUserProperty("_xmlbuilder", this);
        int iCount = app.getInstances().getInstanceCount();
        for(int i = 0; i < iCount; i++)
        {
            Instance instance = app.getInstances().getInstance(i);
            ProgramInstance pInstance = loadProgramInstance(instance);
            // A failed load stores null; installContext then warns and skips that instance's
            // templates.
            pInstances.put(instance.getInstanceName(), pInstance);
        }

        gProgramContext = new GProgramContext();
        // Builders and bars are created only now, after every program instance XML has been
        // loaded.
        installContext(gProgramContext);
        return frame;
    }
    
    /**
     * Set the frame style (extended or DashBoard)
     * @param environment
     */
    public void setEnvironment(int environment)
    {
        this.environment = environment;
    }
    
    protected GProgramFrame createGProgramFrame()
    {
        return new GProgramFrame(launcher, environment);
    }

    /**
     * Return current XMLBuilder
     * @param frame
     * @return the builder
     */
    public static XmlIntegratorBuilder getInstance(GProgramFrame frame)
    {
        // Returns null if the frame was not created by this builder.
        return (XmlIntegratorBuilder) frame.getUserProperty("_xmlbuilder");
    }
    
    private void installContext(GProgramContext context)
    {
        String instanceName;
        GProgramInstance pInstance;
        Instance instance;
        long millis = System.currentTimeMillis();
        
        int iCount = app.getInstances().getInstanceCount();
        
        for(int i = 0; i < iCount; i++)
        {
            instance = app.getInstances().getInstance(i);
            ProgramInstance xmlPInstance = (ProgramInstance) pInstances.get(instance.getInstanceName());
            // Instance templates are added before the application templates.
            if(xmlPInstance != null)
                addInstanceTemplates(frame, context, instance, xmlPInstance);
            else
                warning("XML ProgramInstance for instance " + instance.getInstanceName() + " not found");
        }

        // Add Templates
        context.addTemplates(app.getTemplates(), null);
        
        // Old builders stop listening before new ones register, so a reload does not leave
        // listeners rebuilding old bars from the replaced context.
        if (menuBarBuilder != null)
        {
            menuBarBuilder.uninstall();
            toolBarBuilder.uninstall();
        }
        toolBarBuilder = new ToolBarBuilder(frame, context);
        menuBarBuilder = new MenuBarBuilder(frame, context);
        treeMenuBuilder  = new TreeMenuBuilder(frame, context);

        // Cargamos los menuBar y toolbar con los items generados
        GToolBar toolBar;
        GMenuBar menuBar;
        
        for(int i = 0; i < iCount; i++)
        {
            instance = app.getInstances().getInstance(i);
            instanceName = instance.getInstanceName();
            pInstance = frame.getGProgramModel().getProgramInstance(instanceName);
            
            if(pInstance == null)
            {
                Log.warning("Invalid programInstance name: " + instanceName);
            }
            else
            {
                ToolBar tb = instance.getToolBar();
                // An instance may omit a toolbar template; then no toolbar is added for it.
                if(tb.getTemplateRef() != null)
                {
                    // Dynamic only when the attribute is present and true.
                    boolean isDynamic = tb.hasDynamic() && tb.getDynamic();
                    toolBar = toolBarBuilder.createToolBar(pInstance.getToolBarName(), tb.getTemplateRef().getName(), isDynamic);
                    if(toolBar != null)
                        frame.addToolBar(pInstance.getToolBarName(), toolBar);
                }
                MenuBar mb = instance.getMenuBar();
                if(mb.getTemplateRef() != null)
                {
                    boolean isDynamic = mb.hasDynamic() && mb.getDynamic();
                    menuBar = menuBarBuilder.createMenuBar(pInstance.getMenuBarName(), mb.getTemplateRef().getName(), instanceName, isDynamic);
                    // Checks mb, already known non null, rather than the created menuBar.
                    if(mb != null)
                        frame.addMenuBar(pInstance.getMenuBarName(), menuBar);
                }
            }
        }

        // Set default instance if defined
        if(app.getDefault().getDefaultInstance() != null)
            frame.getGProgramModel().setDefaultProgramInstance(app.getDefault().getDefaultInstance().getInstanceName());
        
        // Create default menuBar if defined
        MenuBar mb = app.getDefault().getMenuBar();
        if(mb != null && mb.getTemplateRef() != null)
        {
            boolean isDynamic = mb.hasDynamic() && mb.getDynamic();
            // The default menuBar has no instance, so getItemLabel falls back to the default
            // bundle.
            menuBar = menuBarBuilder.createMenuBar("_default", mb.getTemplateRef().getName(), null, isDynamic);
            if(menuBar != null)
            {
                frame.addMenuBar("_default", menuBar);
                frame.setDefaultMenuBarName("_default");
            }
        }

        // Create default toolBar if defined
        ToolBar tb = app.getDefault().getToolBar();
        if(tb != null && tb.getTemplateRef() != null)
        {
            boolean isDynamic = tb.hasDynamic() && tb.getDynamic();
            toolBar = toolBarBuilder.createToolBar("_default", tb.getTemplateRef().getName(), isDynamic);
            if(toolBar != null)
            {
                frame.addToolBar("_default", toolBar);
                frame.setDefaultToolBarName("_default");
            }
        }
        
        // Create left menu if defined
        Tree tree = app.getTree();
        if(tree != null && tree.getTemplateRef() != null)
        {
            JTree gTree = treeMenuBuilder.createMenuTree(tree.getTemplateRef().getName(), tree.getInstanceName());
            if(gTree != null)
            {
                JScrollPane scrollPane = new JScrollPane(gTree);
                frame.setLeftControl(scrollPane);
            }
        }

        // Elapsed wall clock time of the whole context install, for debug logging.
        Log.debug("XmlIntegratorBuilder:: installContext took " + (System.currentTimeMillis() - millis) + " ms.");
    }
    
    // --------------------------------------------------------------------------------
    // Utilities 
    // --------------------------------------------------------------------------------
    /**
     * Genera el xml de un ProgramInstance a partir de las acciones del commander
     * Este ProgramInstance generado incluye el nodo programInteractions y templates
     * pero NO incluye la informacion de toolBar y menuBar y los items correspondientes.
     * @param commander
     * @param fileName
     * @param instanceName
     */    
    public static void dumpCommander(Commander commander, String fileName, String instanceName)
    {
        // Convertimos el commander a un pInstance temporal
        ProgramInstance pInstance = new ProgramInstance();
        ArrayList list = new ArrayList();
        ActionInteraction[] actions;

        Iterator names = commander.getProgramActionNames();
        while(names.hasNext())
        {
            String actionName = (String) names.next();
            String name;
            // Only the part after the last dot is kept; for example "edit.copy" with instance
            // "main" becomes "main.copy".
            if(actionName.indexOf('.') != -1)
            {
                int idx = actionName.lastIndexOf('.');
                name = instanceName + "." + actionName.substring(idx +1);
            }
            else
                name = instanceName + "." + actionName;
            
            ActionInteraction actionInt = new ActionInteraction();
            actionInt.setActionName(actionName);
            actionInt.setName(name);
            list.add(actionInt);
        }
        
        // Generamos las acciones
        actions = new ActionInteraction[list.size()];
        list.toArray(actions);
        ProgramInteractions programInteractions = new ProgramInteractions();
        programInteractions.setActionInteraction(actions);
        pInstance.setProgramInteractions(programInteractions);
        
        // Agregamos un Templates
        pInstance.setTemplates(new Templates());

        // Guardamos todo en el file
        try
        {
            // If marshal throws, the writer is not closed; the error is only logged.
            FileWriter writer = new FileWriter(fileName);
            pInstance.marshal(writer);
            writer.close();
            Log.notice("Commander saved on: " + fileName);
        }
        catch(Exception e)
        {
            Log.warning("Unable to dump commander");
            if(showStackTrace)
                e.printStackTrace();
        }
    }

    /**
     * Does nothing; menu bars are built from the xml configuration.
     * @param menuBar <code>GMenuBar</code>
     */
    protected void loadMenuBar(GMenuBar menuBar)
    {
    }

    
    private void loadApplicationResource(String resourceName) 
    {
        InputStream is = null;
        try {
            if (resourceProvider != null) {
            	System.out.println("XmlIntegratorBuilder:: Loading "+resourceName+" from ResourceProvider");
                is = resourceProvider.getResourceAsStream(resourceName);
                // A null stream from the provider is turned into an error so it reaches the common
                // failure path.
                if (is == null)
                    throw new IOException("Resource not found: " + resourceName);
            } else {
                is = ContextUtils.getInstallResourceAsStream(resourceName);
            }
            
            unmarshalApplication(is);
            // The stream is closed only on success.
            is.close();
        } catch (Exception e) {
            if(showStackTrace)
                e.printStackTrace();
            // Any load or parse failure is reported through DPT.abnormal; app then stays null.
            Log.logStackTrace(e, 1);
            DPT.abnormal("Failed to load application XML");
        }
    }

    private void loadApplicationUrl(String urlStr) 
    {
        URL url = null;
        InputStream is = null;
        try {
            url = new URL(urlStr);
            is = url.openStream();
            unmarshalApplication(is);
            is.close();
        } catch (Exception e) {
            if(showStackTrace)
                e.printStackTrace();
            DPT.abnormal("Failed to load application XML");
        }
    }

    private void unmarshalApplication(InputStream is) throws IOException, CastorException 
    {
        // The application XML is always read as UTF-8, whatever its declared encoding.
        Reader re = new InputStreamReader(is, "UTF-8");
        app = Application.unmarshal(re);
        re.close();
    }

    /**
     * This method creates the <code>Gbuilder</code> while loading ProgramInstances that may be referenced 
     * in the application.xml  
     * @param instance
     * @return the builder, or null if it could not be created
     */
    private GBuilder createBuilder(Instance instance)
    {
        GBuilder builder = null;
        try
        {
            Class cls;
            // The builder class must have a public no-argument constructor; any failure gives null
            // and the instance is skipped.
            cls = Class.forName(instance.getBuilderClass());
            builder = (GBuilder) cls.newInstance();
        }
        catch(Exception e)
        {
            if(showStackTrace)
                e.printStackTrace();
            String err = "Unable to create the builder for the instance: " + instance.getInstanceName() + " Error: " + e;
            warning(err);
        }
        
        return builder;  
    }
    
    protected ProgramInstance loadProgramInstance(Instance instance)
    {
        ProgramInstance pInstance = null;
        try
        {
            // Resources are looked up relative to the builder class, so a relative name resolves
            // inside its package.
            Class cls = Class.forName(instance.getBuilderClass());
            InputStream is;
            String resourceName = instance.getXmlFile();
            if(resourceName != null)
            {
                is = cls.getResourceAsStream(resourceName);
            }
            else
            {
                // Fallback order: "xmlapp/<instanceName>instance.xml", then the shared
                // "xmlapp/instance.xml".
                resourceName = "xmlapp/" + instance.getInstanceName() + "instance.xml";
                is = cls.getResourceAsStream(resourceName);
                if(is == null)
                {
                    resourceName = "xmlapp/instance.xml";
                    is = cls.getResourceAsStream(resourceName);
                }
            }
            // A missing resource only warns and returns null, as does any exception.
            if(is == null)
            {
                warning("ProgramInstance XML file not found. Instance: " + instance.getInstanceName() + 
                        " Resource: " + resourceName + " Class: " + cls.getName());
            }
            else
            {
                Log.debug("ProgramInstance XML for " + instance.getInstanceName() + " found at: " + resourceName);
                Reader reader = new InputStreamReader(is, "UTF-8");
                pInstance = ProgramInstance.unmarshal(reader);
                reader.close();
            }
        }
        catch(Exception e)
        {
            if(showStackTrace)
                e.printStackTrace();
            String err = "Failed to load programInstance XML, instance: " + instance.getInstanceName();
            warning(err);
        }

        return pInstance;
    }

    
    protected void addInstanceTemplates(GProgramFrame frame, GProgramContext context, Instance instance, ProgramInstance pInstance)
    {
        try
        {
            // Obtenemos el programInstance 
            String instanceName = instance.getInstanceName();
            GProgramInstance gProgInstance = frame.getGProgramModel().getProgramInstance(instanceName);
            // The instance must already exist in the frame's program model; otherwise nothing is
            // added.
            if(gProgInstance == null)
            {
                Log.warning("Instance not found: " + instance.getInstanceName());
                return;
            }
            
            // ProgramInteractions
            context.addProgramInteractions(frame, pInstance.getProgramInteractions(), gProgInstance);

            // Templates
            context.addTemplates(pInstance.getTemplates(), gProgInstance);
        }
        catch(Exception e)
        {
            if(showStackTrace)
                e.printStackTrace();
            String err = "Failed to load programInstance XML, instance: " + instance.getInstanceName();
            warning(err);
        }
    }

    private void countProgramInstances() 
    {
        // Loads at most once; every later call returns immediately once app is set.
        if(app != null)
            return;

        // Obtenemos el nombre del recurso xml de tipo application.xml
        String url = env.getProperty("application.xmlURL");
        // A URL property takes precedence over the resource name, which defaults to
        // "application.xml".
        if (url != null) {
        	loadApplicationUrl(url);
        } else {
            String resource = env.getProperty("application.xmlFile", "application.xml");
            loadApplicationResource(resource);
        }

    }
    
    /**
     * Prints a warning message on the console
     * @param msg
     */
    public static void warning(String msg)
    {
        System.err.println("WARNING: " + msg);
    }
}
