/*
 * Keeps two views of application types in step: the XmlApplicationsTypes spec, a list of id,
 * description and class name, and a Hashtable of instantiated ApplicationType objects keyed by id.
 * setSpec must be called before any method that reads the spec. createApplicationTypes builds
 * every entry by reflection and binds it to its program instance; createApplicationType builds a
 * single id on demand and caches it. main is a command-line tool that loads the spec from storage,
 * adds, lists or removes an entry, and saves the spec only when it changed.
 */
package com.dorvaza.app.gclient.jdesktop;

import com.dorvaza.app.gclient.GProgramModel;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationType;
import com.dorvaza.app.gclient.jdesktop.persist.types.XmlApplicationsTypes;
import com.dorvaza.app.gclient.jdesktop.storage.StorageException;
import com.dorvaza.app.gclient.jdesktop.storage.StorageFactory;
import com.dorvaza.app.gclient.jdesktop.storage.StorageUtil;

import dorvaza.util.log.Log;

import java.util.Hashtable;
import java.util.Iterator;

public class AppTypesManager {
	private XmlApplicationsTypes spec;
	private Hashtable typesById;
	/**
	 * Read only by createApplicationTypes; main passes null and never calls that method.
	 */
	private GProgramModel programModel;
	
	public AppTypesManager(GProgramModel programModel) {
		typesById  = new Hashtable();
		this.programModel = programModel;
	}
	
	public void setSpec(XmlApplicationsTypes spec) {
		this.spec = spec;
	}
	
	public XmlApplicationsTypes getSpec() {
		return this.spec;
	}
	
	public void createApplicationTypes() {
		int n = spec.getXmlApplicationTypeCount();
		for (int i=0; i<n; i++) {
			XmlApplicationType xType = spec.getXmlApplicationType(i);
			ApplicationType appType = instantiateApplicationType(xType);
			
			if (appType != null) {
				// Entries whose class cannot be loaded or instantiated are skipped, so size() can
				// be smaller than the spec's entry count.
				typesById.put(xType.getId(), appType);
				// Binding to a program instance happens only here; types created by
				// createApplicationType get none from this class.
				appType.setProgramInstance(programModel.getProgramInstance(appType.getProgramInstanceName()));
			}
		}
	}
	
	public ApplicationType createApplicationType (String id) {
		// A cached instance is returned first; otherwise the spec is searched and a successful
		// instantiation is cached. The result is null when the id is absent or instantiation
		// fails.
		ApplicationType ret = (ApplicationType)typesById.get(id);
		if (ret == null) {
			int i = findTypeIndex(id);
			if (i >= 0) {
				ret = instantiateApplicationType(spec.getXmlApplicationType(i));
				if (ret != null) {
					typesById.put(id, ret);
				}
			}
		}
		return ret;
	}
	
	public void add (ApplicationType applicationType) {
		add(applicationType.getDescription(), applicationType.getId(), applicationType.getClass().getName());
		typesById.put(applicationType.getId(), applicationType);
	}
	
	public void add (String description, String id, String className) {
		XmlApplicationType xType = new XmlApplicationType();
		// The entry is appended before its fields are set, and only the spec changes; typesById is
		// left as it is.
		spec.addXmlApplicationType(xType);
		xType.setId(id);
		xType.setDescription(description);
		xType.setClassName(className);
	}
	
	public ApplicationType get (String id) {
		return (ApplicationType)typesById.get(id);
	}
	
	public boolean remove(ApplicationType applicationType) {
		// The cache entry is dropped even when the spec has no matching id, and the return value
		// reports only the spec removal.
		typesById.remove(applicationType.getId());
		return remove(applicationType.getId());
	}
	
	public boolean remove(String id) {
		int i = findTypeIndex(id);
		if (i >= 0) {
			// findTypeIndex returns the first match, so when ids repeat, only the first entry is
			// removed.
			spec.removeXmlApplicationType(spec.getXmlApplicationType(i));
			return true;
		}
		return false;
	}
	
	public int size() {
		return typesById.size();
	}
	
	public Iterator types() {
		return typesById.values().iterator();
	}
	
	private ApplicationType instantiateApplicationType(XmlApplicationType xType) {
		try {
			// The class named in the spec needs an accessible no-argument constructor and must
			// extend ApplicationType; any failure, including the cast, is logged and yields null.
			ApplicationType appType = (ApplicationType)Class.forName(xType.getClassName()).newInstance();
			appType.setId(xType.getId());
			appType.setDescription(xType.getDescription());
			return appType;
		} catch (Exception e) {
			Log.debug("Error al crear el tipo de aplicacion: " + xType.getDescription() + ". " + e);
			return null;
		}
	}
	
	private int findTypeIndex (String id) {
		int n = spec.getXmlApplicationTypeCount();
		for (int i=0; i<n; i++) {
			XmlApplicationType xType = spec.getXmlApplicationType(i);
			// A null id throws NullPointerException here, and spec entries with a null id never
			// match.
			if (id.equals(xType.getId())) {
				return i;
			}
		}
		return -1;
	}
	
	
	public static void main(String argv[]) {
		
		// Between 1 and 4 arguments are accepted here; each option then checks its own exact
		// count.
		printUsageIf(argv.length < 1 ||	argv.length > 4);
		boolean changed = false;
		
		AppTypesManager mgr = new AppTypesManager(null);
		StorageUtil.getStorageURI("storage.application_types");
		try {
			mgr.setSpec(StorageFactory.getInstance().getAppTypesStorage().getApplicationTypes());
		} catch (StorageException e) {
			exitWithError("Error: no se encuentran los tipos de aplicaciones. " + e);
		}
		
		// The first argument must be a dash and one letter, such as -a, -l or -r.
		printUsageIf(argv[0].length() != 2 || argv[0].charAt(0) != '-');
		switch (argv[0].charAt(1)) {
			
			case 'a':
				// Example: -a Desc myId my.pkg.MyType adds an entry with description Desc, id myId
				// and that class name.
				printUsageIf(argv.length != 4);
				mgr.add(argv[1], argv[2], argv[3]);
				System.out.println("Tipo de aplicaci\u00f3n agregada: " + argv[1]);
				changed = true;
				break;
				
			case 'l':
				printUsageIf(argv.length > 1);
				XmlApplicationsTypes xApps = mgr.getSpec();
				int n = xApps.getXmlApplicationTypeCount();
				for (int i=0; i<n; i++) {
					XmlApplicationType xApp = xApps.getXmlApplicationType(i);
					System.out.println("  Descripcion: " + xApp.getDescription());
					System.out.println("Identificador: " + xApp.getId());
					System.out.println("  nombreClase: " + xApp.getClassName());
				}
				break;
				
			case 'r':
				printUsageIf(argv.length != 2);
				// Only a successful removal marks the spec as changed; an unknown id ends without
				// saving or printing.
				changed = mgr.remove(argv[1]);
				if (changed) {
					System.out.println("Tipo de aplicaci\u00f3n removida: " + argv[1]);
				}
				break;
				
			default:
				printUsageIf(true);
				break;
		}
		
		// Listing never saves, a successful add always does, and a removal saves only when an
		// entry was found.
		if (changed) {
			try {
				StorageFactory.getInstance().getAppTypesStorage().saveApplicationTypes(mgr.getSpec());
			} catch (StorageException e) {
				exitWithError("Error: no se pueden salvar los tipos de aplicaciones. " + e);
			}
		}
	}
	
	private static void printUsageIf(boolean cond) {
		
		if (cond) {
			exitWithError(
			 "Usar: -arl [descripcion] [identificador] [nombreClase]");
		}
	}
	
	private static void exitWithError(String msg) {
		System.out.println(msg);
		// Exit status 1 marks both usage errors and storage failures.
		System.exit(1);
	}
	
}
