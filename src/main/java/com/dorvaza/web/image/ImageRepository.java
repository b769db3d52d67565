package com.dorvaza.web.image;

import com.dorvaza.app.IEnv;
import com.dorvaza.web.image.api.ImageProvider;
import com.dorvaza.web.portal.DispatcherContext;
import com.dorvaza.web.portal.DispatcherSession;

import dorvaza.util.log.ILog;
import dorvaza.util.log.ILogFactory;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Properties;

import javax.servlet.http.HttpSessionBindingEvent;
import javax.servlet.http.HttpSessionBindingListener;

/**
 * Esta clase implementa un repositorio para guardar todos los <i>ImageProviders</i> disponibles en el
 * sistema.
 */
public class ImageRepository implements HttpSessionBindingListener
{
    private HashMap providers = new HashMap();
    private static final String REPOSITORY_ATTRIBUTE_KEY = "image_repository";
	/**
	 * The Class object is resolved lazily and cached in loggerClass. If the name cannot be
	 * resolved, classForName throws NoClassDefFoundError during class initialization.
	 */
	private static ILog log = ILogFactory.getILog(ImageRepository.loggerClass == null? ImageRepository.loggerClass = classForName("com.dorvaza.web.image.ImageRepository") : ImageRepository.loggerClass);
    public static final String PROPERTIES = "/WEB-INF/imageProviders.properties";

    /**
     * Constructor privado
     */
    private ImageRepository()
    {
    }

    /**
     * Obtiene la instancia del repositorio basado en la session de la applicacion
     * @param session Session de la applicacion
     * @return Repositorio de proveedores de imagenes
     * @exception NullPointerException When session == null
     */
    public static synchronized ImageRepository getImageRepository(DispatcherSession session, IEnv env)
    {
        // Retrieve the current repository, if there is one
        Object repositoryObject = session.getAttribute(REPOSITORY_ATTRIBUTE_KEY);

        // A foreign object under the same session key is replaced rather than cast, which avoids a
        // ClassCastException.
        if (repositoryObject != null && !(repositoryObject instanceof ImageRepository))
        {
        	log.warning("Invalid ImageRepositoryObject " + repositoryObject.getClass().getName() + " changing to validObject implementing ImageRepository");
        	repositoryObject = null;
        }

        ImageRepository repository = (ImageRepository)repositoryObject;

        if (repository == null)
        {
            // The repository wasn't created yet or was invalid. Create it now
            repository = new ImageRepository();
            // The repository is stored in the session before providers load, so it stays in the
            // session even if loading only partly succeeds. The method is synchronized on the
            // class, so concurrent first calls in one session do not create two repositories.
            session.setAttribute(REPOSITORY_ATTRIBUTE_KEY, repository);

            // Now load the providers
            loadProviders(repository, session.getDispatcherContext());
        }

        return repository;
    }

    /**
     * Metodo que obtiene un ImageProvider determinado
     * @param name nombre del proveedor que se desea obtener
     * @return Proveedor solicitado, null si es inexistente
     */
    public ImageProvider getImageProvider(String name)
    {
        // Returns null for an unknown or null name, and callers turn that into a "not found"
        // error.
        return (ImageProvider)providers.get(name);
    }

    /**
     * Aniade un nuevo ImageProvider al repositorio
     * @param name Nombre del Proveedor de imagen
     * @param provider Instancia del proveedor
     */
    public void addImageProvider(String name, ImageProvider provider)
    {
        // A second provider with the same name replaces the first.
        providers.put(name, provider);
    }

    /**
     * Notifica cuando el objeto fue añadido a la sessión del usuario.
     * @param event El objecto que produce el evento
     */
    public void valueBound(HttpSessionBindingEvent event)
    {
    }

    /**
     * Notifica cuando el objeto fue removido de la sessión del usuario.
     * @param event El objecto que produce el evento
     */
    public void valueUnbound(HttpSessionBindingEvent event)
    {
        // Removing the attribute again while it is being unbound relies on the container ignoring
        // an attribute that is already gone.
        event.getSession().removeAttribute(REPOSITORY_ATTRIBUTE_KEY);
        providers.clear();
        // A fresh map replaces the cleared one, so a reference still held to this repository sees
        // an empty, usable map.
        providers = new HashMap();
    }

    /**
     * Metodo que carga la informacion de los proveedores y los provee al repositorio.
     * @param repository Repositorio de imagenes
     * @param context Contexto de la applicación web.
     */
    private static void loadProviders(ImageRepository repository, DispatcherContext context)
    {
        URL url = null;
        Properties properties = new Properties();

        try
        {
            url = context.getResource(PROPERTIES);
            if (url == null)
            {
                // With no configuration file, the repository stays empty and every provider lookup
                // fails.
                context.log("ImageRepository: image providers configuration file (" + PROPERTIES + ") not found.");
                return ;
            }
            InputStream in = url.openStream();
            try
            {
                properties.load(in);
            }
            finally
            {
                in.close();
            }
        }
        catch(MalformedURLException e)
        {
            context.log("ImageRepository: no providers configured, file " + PROPERTIES + " not found");
        }
        catch(IOException e)
        {
            // If url.openStream() failed, url is non-null here. The code then goes on to read the
            // empty Properties, which produces the "no image providers configured" log.
            context.log("ImageRepository: Unable to access properties file: " + url.toString() + ". No image providers configured");
        }

        // url is null here only when getResource threw MalformedURLException, and in that case
        // toString() throws a NullPointerException.
        context.log("ImageRepository: Reading properties, url = " + url.toString() + ".");

        boolean somethingWasLoaded = false;
        // Each key is a provider name and each value a fully qualified class name. Properties
        // order is unspecified, so providers load in no fixed order.
        Enumeration keys = properties.keys();

        while (keys.hasMoreElements())
        {
            String id = (String)keys.nextElement();
            String value = (String)properties.get(id);
            Constructor anonConstructor = null;
            Object anonObject = null;
            Class mySuperClass = null;
            Class clazz = null;

            try
            {
                clazz = Class.forName(value);
            }
            catch(ClassNotFoundException e)
            {
                context.log("ImageRepository: Class '" + value + "' not found. Entry " +
                            "with id '" + id + "' IGNORED.");

                continue;
            }

            try
            {
                // This checks for a public no-arg constructor so it can be reported clearly. The
                // constructor found is not used for instantiation afterwards.
                anonConstructor = clazz.getConstructor(new Class[0]);
            }
            catch(NoSuchMethodException e)
            {
                context.log("ImageRepository: Class '" + value + "' does not have a " +
                            "constructor without arguments. " +
                            "Entry with id '" + id + "' IGNORED.");

                continue;
            }

            try
            {
                anonObject = clazz.newInstance();

                // Classes that load but do not implement ImageProvider are skipped, and the other
                // entries still load.
                if (anonObject instanceof ImageProvider)
                {
                    repository.addImageProvider(id, (ImageProvider)anonObject);
                    somethingWasLoaded = true;
                }
                else
                {
                    context.log("Class '" + value + "' does not implement ImageProvider. " + "IGNORED");
                }
            }
            catch(InstantiationException e)
            {
                // Instantiation errors go to the class logger, not to context.log as the other
                // skipped entries do.
                log.error(e.toString());
            }
            catch(IllegalAccessException e)
            {
            	log.error(e.toString());
            }
        }

        if (!somethingWasLoaded)
        {
            context.log("ImageRepository: no image providers configured.");
        }
    }

	// Clase usada para obtener el logger; se resuelve por nombre la primera vez
	static Class loggerClass;

	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch (ClassNotFoundException e)
		{
			// The checked exception becomes an Error, so a missing logger class fails class
			// initialization.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}
}
