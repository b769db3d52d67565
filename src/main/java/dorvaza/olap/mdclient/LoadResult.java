/*
 * Holds the output of one load. setInfo derives type from the class of the info: CubeInfo gives
 * CUBE, ViewInfo gives VIEW, and anything else, including null, gives UNDETERMINED. getCube and
 * getView assert that type matches. The constructors assign info directly rather than through
 * setInfo. type therefore keeps its int default 0, equal to CUBE, until setInfo is called. dispose
 * drops the held references.
 */
package dorvaza.olap.mdclient;

import com.dorvaza.o3.plugin.info.PluginInfo;

import dorvaza.o3.schema.Cube;
import dorvaza.olap.mdm.InfoElement;
import dorvaza.olap.mdm.ResourceInfo;
import dorvaza.olap.mdserver.O3ResourceProvider;
import dorvaza.olap.mdserver.rules.CubeInfo;
import dorvaza.olap.mdserver.rules.UsersViewsInfo;
import dorvaza.olap.query.ViewInfo;
import dorvaza.util.DPT;

public class LoadResult {
    public static final int UNDETERMINED=-1;
    public static final int CUBE=0;
    public static final int VIEW=1;
    Cube cube;
    ResourceInfo info;
    InfoElement view;
    int type;
	CubeInfo[] userFailedRules;
	UsersViewsInfo rulesStatus;
	PluginInfo[] plugins;
	O3ResourceProvider resourceProvider;
	String[] rolesIntersection;
	
    public Cube getCube() {
        DPT.assertion(type==CUBE, "The type of the Result must be CUBE");
        return cube;
    }

    public void setCube(Cube cube) {
        this.cube = cube;
    }

    public ResourceInfo getInfo() {
        return info;
    }

    public void setInfo(ResourceInfo info) {
        this.info = info;
        // The fully qualified name is needed because the simple name CubeInfo is imported from the
        // rules package.
        if(this.info instanceof dorvaza.olap.mdm.CubeInfo) {
            type=CUBE;
        }else if (this.info instanceof ViewInfo) {
        	type=VIEW;
        }else{
        	type=UNDETERMINED;
        }
    }

    public InfoElement getView() {
        DPT.assertion(type==VIEW, "The type of the Result must be VIEW");
        return view;
    }

    public void setView(InfoElement view) {
        this.view = view;
    }  
    
    public String[] getRolesIntersection() {
    	return rolesIntersection;
	}
    
    public void setRolesIntersection(String[] rolesIntersection) {
    	this.rolesIntersection = rolesIntersection;
	}
    
    public int getType() {
    	return type;
    }

	/**
	 * Package-private, so results are created only inside this package.
	 */
	LoadResult(){
        this(null, null);
    }
    LoadResult(Cube cube) {
        this(cube, null);
    }
    LoadResult(ResourceInfo info){
        this(null, info);
    }
    LoadResult(Cube cube, ResourceInfo info){
        this.cube = cube;
        this.info = info;
    }
    
	public CubeInfo[] getUserFailedRules() {
		return userFailedRules;
	}
	public void setUserFailedRules(CubeInfo[] userFailedRules) {
		this.userFailedRules = userFailedRules;
	}
	public UsersViewsInfo getRulesStatus() {
		return rulesStatus;
	}
	public void setRulesStatus(UsersViewsInfo rulesStatus) {
		this.rulesStatus = rulesStatus;
	}
	public void setResourceProvider(O3ResourceProvider resourceProvider) {
		this.resourceProvider = resourceProvider;
	}
	public O3ResourceProvider getResourceProvider() {
		return resourceProvider;
	}
	public void setPlugins(PluginInfo[] plugins) {
		this.plugins=plugins;
	}
	public PluginInfo[] getPlugins(){
		return plugins;
	}
	
	/**
	 * rolesIntersection and type are left as they are.
	 */
	public void dispose() {
		cube = null;
		info = null;
		view = null;
		userFailedRules = null;
		rulesStatus = null;
		plugins = null;
		resourceProvider = null;
	}
}
