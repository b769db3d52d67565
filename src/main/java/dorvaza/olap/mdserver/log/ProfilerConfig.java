/*
 * Configuration holding one ProfilerGroup, which applies changes through the profiler service
 * obtained in setServices, so setServices must run before apply. After the settings are applied,
 * turning off server profiling or all-cube profiling refreshes every cube profile descriptor,
 * which closes their permanent log files.
 */
package dorvaza.olap.mdserver.log;

import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.config.BasicConfig;
import dorvaza.config.Group;
import dorvaza.o3.schema.O3Exception;
import dorvaza.olap.mdserver.CubeService;
import dorvaza.olap.mdserver.config.O3ServerConfig;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.beans.PropertyVetoException;

public class ProfilerConfig extends BasicConfig {
    public static String DEFAULT_NAME ="Profiler";
    public static I18N i18n = new I18N("dorvaza.olap.mdserver.log.msg.ProfilerConfig");

    protected ProfilerService profilerService;

    public ProfilerConfig(String name) {
        super(name);
        addGroup(new ProfilerGroup("profilerGroup"));
    }
    
    public ProfilerGroup getServerProfParams() {
        return (ProfilerGroup) getGroup("profilerGroup");
    }

    /**
     * The group is applied to the stored settings before the service re-reads them, and only then
     * are descriptors refreshed.
     */
    public void apply(Group group) throws PropertyVetoException {
        super.apply(group);
        profilerService.applyProfilingConfig();
        if (group instanceof ProfilerGroup){
            ProfilerGroup profGp = (ProfilerGroup) group;
            // A refresh happens when either switch is off.
            if (!profGp.isServerProfActive() || !profGp.isAllCubeProfActive()) {
                refreshProfileDescriptors();
            }
        }
    }
    
    /**
     * Looks up the services named "Profiler" and "Cube" and hands the server's profiling settings
     * to the profiler. On failure it only logs the error and returns.
     */
    public void setServices(ServiceContainer container) {
        try {
            profilerService = (ProfilerService) container.getService("Profiler");
            O3ServerConfig config =
                ((CubeService) container.getService("Cube")).getO3ServerConfig();
            profilerService.setProfilingConfig(config.getServerConfig().getProfilingConfigVO());
        } catch (UnavailableServiceException e) {
            Log.debug(e.getMessage());
            Log.error("Can not found the profiler service");
        } catch (O3Exception e) {
            Log.debug(e);
            Log.error("Unable to get profiling configuration: "+e);
        }
    }
    
    private void refreshProfileDescriptors(){
        profilerService.refreshAllProfileDescriptors();
    }

    /**
     * Editor class, named as a string and looked up by name.
     */
    public String getEditorClassName() {
        return "dorvaza.olap.admsrv.ServerProfilerConfigEditor";
    }
}
