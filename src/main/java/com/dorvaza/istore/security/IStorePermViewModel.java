package com.dorvaza.istore.security;

import com.dorvaza.app.gclient.GProgramFrame;
import com.dorvaza.app.gclient.GProgramInstance;
import com.dorvaza.app.gclient.GViewModel;
import com.dorvaza.rbac.repository.api.AppPermissionRepository;

import dorvaza.util.swing.GUIUtilities;

import javax.swing.ImageIcon;

/**
 * The MVC view model for the permissions repository management.
 *
 */
public class IStorePermViewModel extends GViewModel {
	/**
	 * The {@link AppPermissionRepository} to use.
	 */
	private AppPermissionRepository repository;

	//======================================================================
    // Creation
    //======================================================================

	/**
	 * Creates a new permission model for the specified permission repository.
	 */
	public IStorePermViewModel(GProgramInstance programInstance,
			GProgramFrame programFrame, AppPermissionRepository repository) {
		super(programInstance, programFrame);
		this.repository = repository;
	}

	/**
	 * Package-private so that only classes in this package, such as the permission editor, reach
	 * the repository.
	 */
	AppPermissionRepository getRepository() {
		return repository;
	}

    /**
     * @return The view icon.
     */
    public ImageIcon getIcon() {
        // The class is looked up once and cached in viewModelClass, so the icon path resolves
        // relative to this class.
        return GUIUtilities.getImageIcon((viewModelClass == null) ? (viewModelClass = classForName("com.dorvaza.istore.security.IStorePermViewModel")) : viewModelClass, "images/AppPermissionIcon.gif");
    }

    /** Loads a class by its name. */
    static Class classForName(String className) {
        try{
            return Class.forName(className);
        }
        catch(ClassNotFoundException e){
            // A missing class is turned into an Error, because this class always exists when the
            // code runs.
            throw new NoClassDefFoundError(
                e.getMessage()
            );
        }
    }

	static Class viewModelClass;
}
