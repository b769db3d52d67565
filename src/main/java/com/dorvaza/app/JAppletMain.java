package com.dorvaza.app;

import java.applet.Applet;

import javax.swing.JApplet;

/**
 * Aplicación que incluye la posibilidad de ser lanzada como un Applet.
 */
public class JAppletMain extends JApplet {

    /** El nombre de la clase ejecutada. */
    protected String className;

    /** Ha comenzado ya la ejecución del control? */
    protected boolean running;

    protected Application app = null;

    /**
     * Inicialización de la clase.
     */
    public void init() {
        // Reads the applet parameter class.name; a missing parameter stops initialisation after
        // displayError, so start() never reaches go() with a null class name.
        className = getParameter("class.name");
        if (className == null) {
            // No class specified as argument
            displayError("Missing argument, class.name parameter not specified.");
            throw new RuntimeException("Missing argument, class.name parameter not specified.");
        }
        // Cleared here so a later start() launches the application once; go() sets it back to
        // true.
        running = false;
        // Contexto
        Context.setApplet(this);
        // Si no existe el atributo se establece a partir de la información
        // del applet
        if (Context.properties.getProperty("dorvaza.home") == null) {
            // Only filled when no dorvaza.home is configured, so an explicit property always wins
            // over the applet code base.
            Context.properties.put("dorvaza.home", getCodeBase().toString());
        }
    }

    /**
     * Envía un mensaje desde un hilo aparte.
     *
     * @param targets Destinatarios.
     * @param messages Mensaje a enviar.
     */
    public void sendMsg(final String targets, final String messages) {
        // Prints before the thread runs, so "Message sent ok." only means the sending thread was
        // started, not that delivery succeeded.
        System.out.println("Sending message to " + targets + ": " + messages);
        try {
            new Thread(
                    new Runnable() {

                        // Copies of the final parameters held by the runnable for use on the new
                        // thread.
                        private final String target = targets;

                        private final String message = messages;

                        public void run() {
                            // Runs on its own thread so the caller of sendMsg does not block while
                            // Interoperation delivers the message.
                            Interoperation.sendMsg(target, message);
                        }

                    }).start();
            System.out.println("Message sent ok.");
        }
        finally {
        }
    }

    /**
     * Inicia la ejecución del control o aplicación.
     */
    public void start() {
        // Comprueba si se quiere que el Applet espere la llegada de mensajes
        if (getParameter("waitMsg") != null && !getParameter("waitMsg").equals("false")) {
            // With waitMsg set to anything other than "false" the application is not launched
            // here; the applet is only registered in the context to receive messages.
            Context.setApplet(this);
            System.out.println("*** Waiting for messages");
        }
        else {
            // Guards against launching twice when the browser calls start() again after stop().
            if (!running && className != null) {
                go();
            }
        }
        // Runs in both branches, so the page is told the applet is ready even when it only waits
        // for messages or go() failed.
        notifyAppletReady();
    }

    /**
     * Implementa la interfaz Applet.
     */
    public void stop() {
    }

    /**
     * Implementa la interfaz Applet.
     */
    public void destroy() {
        // app stays null if go() never ran or lookFor failed, in which case there is nothing to
        // finalise.
        if (app != null) {
            Context.externFinalize(app);
        }
    }

    /**
     * Busca la clase que implementa Application e informa de los posibles errores.
     * Se utiliza para lanzar la clase como Applet o Aplicación.
     *
     * @param className Nombre de la clase de la que creamos una instancia.
     * @return Aplicación generada.
     */
    public static Application lookFor(String className) throws Exception {
        Class c = null;
        try {
            // Loads and initialises the class; each failure is rethrown as a plain Exception whose
            // message names the class.
            c = Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new Exception("Application class not found: " + className + ".");
        }
        catch (ExceptionInInitializerError e) {
            throw new Exception("Application class (" + className + ") with initialization problems.");
        }
        try {
            // Needs a public no-argument constructor; a class that is not an Application fails
            // here with ClassCastException, which is not caught in this method.
            return (Application) c.newInstance();
        }
        catch (InstantiationException e) {
            throw new Exception("Application class cannot be instantiated: " + c.getName() + ".");
        }
        catch (NoSuchMethodError e) {
            throw new Exception("Application class must provide a constructor without args: " + c.getName() + ".");
        }
    }

    /**
     * Cuenta los parámetros argN del applet y registra su número en el contexto.
     *
     * @param applet Applet del que se leen los parámetros.
     * @param application Aplicación que se ejecuta.
     */
    protected static void loadProperties(Applet applet, Application application) {
        int count = 0;
        String value = null;

        // Counts consecutive parameters arg0, arg1, ... and stops at the first gap; with arg0 and
        // arg2 but no arg1 the count is 1.
        while ((value = applet.getParameter("arg" + count)) != null) {
            ++count;
        }
        Context.setParametersCount(count);
    }

    /**
     * Inicia la ejecución de la clase.
     */
    protected void go() {
        try {
            // Set before loading so a re-entrant start() does not launch a second instance; reset
            // below if loading fails.
            running = true;
            app = lookFor(className);
            loadProperties(this, app);
            Context.execute(app);
        }
        catch (Throwable t) {
            // Any Throwable, errors included, is reported instead of propagating out of start().
            running = false;
            displayError("Can´t load class " + className, t);
        }
    }

    /**
     * Muestra el mensaje de error que ocurra durante la ejecución o carga del applet.
     *
     * @param title Título del mensaje de error.
     * @param throwable Excepción que originó el error.
     */
    protected void displayError(String title, Throwable throwable) {
        System.out.println(title);
        if (throwable != null)
            throwable.printStackTrace();
    }

    /**
     * Muestra el mensaje de error que ocurra durante la ejecución o carga del applet.
     *
     * @param title Título del mensaje de error.
     */
    protected void displayError(String title) {
    }


    /**
     * Si el parámetro sendAppletReady vale "true", invoca la función
     * JavaScript appletReady de la página.
     */
    protected void notifyAppletReady() {
        // Only the exact value "true" enables the call; a missing parameter defaults to "false".
        if (!getParameter("sendAppletReady", "false").equals("true")) {
            return;
        }
        try {
            // JSObject is reached by reflection, so this class loads even where the browser plugin
            // classes are absent; that case ends in the catch below.
            Class jsObject = Class.forName("netscape.javascript.JSObject");

            // Obtenemos la ventana de javascript...
            Object w = jsObject
                    .getMethod("getWindow", new Class[]{classForName("java.applet.Applet")})
                    .invoke(null, new Object[]{this});
            // ...y hacemos la llamada correspondiente.
            jsObject.getMethod("call", new Class[]{classForName("java.lang.String"), classForName("[Ljava.lang.Object;")})
                    .invoke(w, new Object[]{"appletReady", null});

        }
        catch (Exception ex) {
            // Se informa del error y se continúa.
            System.out.println("Exception invoking JavaScript method:");
            // Failure to notify the page is only logged; the applet keeps running.
            ex.printStackTrace();
        }
    }

    /**
     * Get para un String, con un valor por defecto.  <p>
     * Este método funciona como getParameter cuando el parámetro en
     * cuestión está definido, pero cuando no lo está devuelve un valor
     * por defecto en vez de <i>null</i>.
     *
     * @param name
     * El nombre del parámetro.
     * @param defaultValue
     * El valor que se devolverá si el parámetro no está definido.
     */
    protected final String getParameter(String name, String defaultValue) {
        // Delegates to the one-argument Applet.getParameter; only a null result is replaced by the
        // default, an empty value is returned as is.
        String v = getParameter(name);
        if (v != null) {
            return v;
        }
        return defaultValue;
    }

    /**
     * Turns the checked ClassNotFoundException into an unchecked error so it can be used inline in
     * reflection argument arrays.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }
}
