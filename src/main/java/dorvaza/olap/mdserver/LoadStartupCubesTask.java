/*
 * Preloads a configured list of startup cubes into the cube service, after an optional predecessor
 * task has finished, and stops once the service's cache reports no free space. Each cube is
 * requested by name and handled on its own, so one failing cube does not stop the rest. The task
 * then marks itself finished and drops its references.
 */
package dorvaza.olap.mdserver;

import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdm.MdmException;
import dorvaza.olap.mdserver.config.StartupCubeVO;
import dorvaza.util.log.Log;
import dorvaza.util.task.Task;

public class LoadStartupCubesTask extends Task {
       
    private StartupCubeVO[] startupCubes;
    private CubeService cubeService;
    private Task predecessor;
    
    public LoadStartupCubesTask(StartupCubeVO[] startupCubes,CubeService cubeService,Task predecessor) {
        this.startupCubes=startupCubes;
        this.cubeService=cubeService;
        this.predecessor=predecessor;
	}
    
    public void run() {
        // An interrupt while waiting on the predecessor is swallowed, so loading then starts
        // whether or not the predecessor has finished.
        if (predecessor!=null)
            try {
                predecessor.join();
            } catch (InterruptedException ex) {}

    	Log.trace("Loading Startup cubes ...");
        int cubesLoaded=0;
        for (int i=0;i<startupCubes.length;i++) {
            // The loop stops at the first cube for which the cache has no room, and later entries
            // are not tried.
            if (cubeService.getCache().hasFreeSpace()) {
                String cubeName=startupCubes[i].getCubeName();
                try {
                    Log.trace("Loading cube "+cubeName);
                    // Requesting the entry loads the cube, and only a request that returns
                    // normally is counted; an MdmException leaves the cube out of the count
                    // without any log.
                    cubeService.getCubeEntry(cubeName,null);
                    cubesLoaded++;
                } catch (MdmException mdmex) {
                } catch (O3Exception o3Ex) {
                	Log.debug(o3Ex);
                    Log.error("O3 Exception opening startup cube: "+cubeName+". Error: "+o3Ex);
                }

            } else
                break;
        }
        Log.trace("("+cubesLoaded+") startup cubes were loaded");
        // Reports success however many cubes were loaded.
        finish(true);
        releaseReferences();
	}

    private void releaseReferences() {
        startupCubes=null;
        cubeService=null;
    }

}
