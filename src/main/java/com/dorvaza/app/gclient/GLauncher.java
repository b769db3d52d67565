package com.dorvaza.app.gclient;

import com.dorvaza.app.BasicApplication;
import com.dorvaza.app.Context;
import com.dorvaza.app.ContextUtils;

import dorvaza.util.log.Log;
import dorvaza.util.swing.ComponentCache;

import javax.swing.UIManager;
import javax.swing.plaf.metal.MetalLookAndFeel;

/**
 * Controlador para la ejecución del cliente genérico.
 *
 */
public abstract class GLauncher extends BasicApplication {

    /** Frame que soporta las distintas ventanas. */
    protected GProgramFrame gFrame;

    /** Nombre del cliente genérico. */
    protected String name;

    /**
     * Builder del cliente genérico.
     * @see #createBuilder
     * @see #init
     */
    protected GBuilder builder;

    public GLauncher() {
        super();
        // Runs in the constructor so the look and feel is in place before any component is built.
        setLookAndFeel();
    }

    /**
     * Creación del builder.
     *
     * @return Builder creado.
     */
    protected abstract GBuilder createBuilder();

    /**
     * Inicialización del cliente y tratamiento de la opción version.
     *
     * @return Si ha podido inicializarse el cliente.
     */
    public boolean init() {
        return init(true);
    }

    /**
     * Inicialización del cliente y tratamiento de la opción version.
     *
     * @param verbose Si el mensaje de error es verbose.
     * @see BasicApplication#init(boolean)
     *
     * @return Si ha podido inicializarse el cliente.
     */
    public boolean init(boolean verbose) {
        // The builder is created and initialised before the base init, so the checks below can use
        // it.
        builder = createBuilder();
        builder.init(this);
        ContextUtils.getHome();
        // Stops only when the base init fails and unconditional init is off; either one alone lets
        // it continue.
        if (!super.init(verbose) && !uncoditionalInit()) {
            return false;
        }
        // Carga de las instancias embebidas
        builder.createProgramInstances();
        if (!uncoditionalInit()) {
            // Comprobamos si se arranca para mostrar el númeor de versión
            if (ContextUtils.getOption("version") != null) {
                // The version option prints the long form and returns false so the client does not
                // start.
                showVersion(true);
                return false;
            }
            else {
                // Mostrar el número de versión sin detener el cliente
                showVersion(false);
            }
        }
        // Inicialización de las instancias embebidas
        builder.initProgramInstances();

        // Creación del frame de presentación
        gFrame = builder.createFrame();

        // Asignación de la versión
        gFrame.setAppVersionLabel(getVersionLabel(false));

        return true;
    }

    /**
     * Proporciona el nombre del cliente.
     *
     * @return Nombre del cliente.
     */
    public String getName() {
        return name;
    } // getName()

    /**
     * Asignación del nombre del cliente.
     *
     * @param name Nombre del cliente.
     */
    public void setName(String name) {
        this.name = name;
    } // setName()

    /**
     * Ejecución de la ventana principal.
     */
    public void run() {
        gFrame.execute();
    } // run()

    /**
     * Identificación del módulo.
     *
     * @return Identificado del módulo.
     */
    protected int getModuleIdentifier() {
        return 1;
    } // getModuleIdentifier()

    /**
     * Ingrese los parámetros iniciales y su descripción. <br>
     * Parametro: nombre, tipo, descripción. <br>
     *
     * @return Parametros.
     */
    public String[][] getParameterInfo() {
        String[][] gParametersInfo = {
            {"version", "boolean", "Display the product's version"},
        };

        // Adds the version option to the parameters declared by BasicApplication.
        return BasicApplication.concatParameters(super.getParameterInfo(), gParametersInfo);
    }

    /**
     * Acepta los parametros intercambiados por mensajes.<br>
     * Por defecto siempre acepta todos los mensajes.
     *
     * @param data parametros.
     */
    public boolean acceptMsg(Object data) {
        return true;
    }

    /**
     * Asigna el look and feel del cliente.
     */
    protected static void setLookAndFeel() {
        try {
            // The system look and feel is installed first, so any later failure leaves that one in
            // place.
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            // Cached components are refreshed so they pick up the new look and feel.
            ComponentCache.getInstance().updateUI();
            if (com.dorvaza.app.Context.isApplet()) {
                // Los applets mantienen el look and feel del sistema
                return;
            }
            // Se comprueba si se requiere otro look and feel
            // por opción de línea comandos o de configuración.
            // Es posible mantener el look and feel
            // instalado utilizando el valor 'default'.
            String laf = (String) System.getProperties().get("dorvaza.laf");
            // The user.laf property overrides the dorvaza.laf system property; only "motif" and
            // "metal" change anything, any other value keeps the system one.
            String userLaf = com.dorvaza.app.Context.getProperty("user.laf");
            // La el laf escrito por usuario tiene preferencia
            if (userLaf != null) {
                // Lower-cased here, while the system property is compared exactly as given.
                laf = userLaf.toLowerCase();
            }
            if (laf != null && laf.equals("motif")) {
                UIManager.setLookAndFeel("com.sun.java.swing.plaf.motif.MotifLookAndFeel");
            }
            else if (laf != null && laf.equals("metal")) {
                UIManager.setLookAndFeel(new MetalLookAndFeel());
            }
        }
        catch (Exception e) {
            // Nos aseguramos de poner el laf del sistema
            try {
                // After an error the system look and feel is set again; if that also fails it is
                // only logged.
                UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
            }
            catch (Exception e1) {
                Log.warning("Cannot set Look and Feel: " + e1);
            }
        }
    } // setLookAndFeel()

    /**
     * Proporciona la versión del cliente genérico.
     *
     * @param verbose Si se ejecuta con mensajes
     * @return Versión
     */
    public String getVersionLabel(boolean verbose) {
        // Instances whose label is null are left out; each listed one adds one line, two when
        // verbose.
        int n = builder.getProgramInstancesCount();
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < n; i++) {
            GProgramInstance ins = builder.getProgramInstance(i);
            String label = ins.getLabel();
            if (label != null) {
                sb.append(label);
                GVersionInfo vinfo = ins.getVersionInfo();
                sb.append(" version:");
                sb.append(vinfo.getCompleteVersionNumber());
                sb.append("\n");

                if (verbose) {
                    sb.append("        Minimum compatible version: " + vinfo.getMinCompatibleVersionNumber());
                    sb.append("\n");
                }
            }
        }
        return sb.toString();

    } // getVersionLabel()

    /**
     * Muestra la versión del cliente.
     */
    protected void showVersion(boolean verbose) {
        System.out.println(getVersionLabel(verbose));
    }

    /**
     * Indica si la inicialización continúa aunque falle la de la aplicación
     * base, sin tratar la opción version.
     *
     * @return Si la inicialización es incondicional.
     */
    protected boolean uncoditionalInit() {
        // False by default: a failed base init stops the client and the version option is handled.
        return false;
    }
} // class GLauncher
