/*
 * A base service that, on start, looks up the "O3Service" and "Profiler" services in its service
 * container. Each new session is first checked by the license verifier, and then subclasses build
 * it in getServiceSession with the parameters the verifier returns. logAuditProfile adds audit
 * records to the profiler's buffer, which the verifier also receives. When the profiler is
 * missing, that buffer is null and audit records are dropped.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.olap.mdserver.license.LicenseVerifierException;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.olap.mdserver.log.AuditStats;
import dorvaza.olap.mdserver.log.ProfilerService;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;

import java.rmi.RemoteException;
import java.util.List;

public abstract class BasicO3Service extends Service {

    protected ProfilerService profilerService;
	
	protected O3Service o3Service;
				
	public BasicO3Service(String serviceName) {
		super(serviceName);
	}
	
	public void start() {
		initO3Service();
		initProfilerService();		
	}
	
	protected void logAuditProfile(AuditStats profile) {
		List buff = getAuditStatsBuffer();
		// With no profiler the record is silently discarded.
		if (buff != null) buff.add(profile);		
	}
	
	protected List getAuditStatsBuffer() {
		return profilerService == null ? null : profilerService.getAuditStatsBuffer();
	}
	
	protected Session getNewSession(ClientImpl client, Object params, TaskContainer taskContainer) throws RemoteException {
		Object licenseParams;
		try {                    
			licenseParams = ServerLicenseVerifier.verifyExecution(client, name, params, getAuditStatsBuffer());
		} catch (LicenseVerifierException ex) {
			// A failed license check becomes a RemoteException, so getServiceSession is never
			// called.
			throw new RemoteException("Can't verify the licence information to new service session request", ex);
		}
		// Subclasses get the verifier's returned parameters, not the client's original params.
		return getServiceSession(client, licenseParams, taskContainer);
	}
	
	/**
	 * Called only after the license check succeeds.
	 */
	protected abstract Session getServiceSession(ClientImpl client, Object params, TaskContainer taskContainer) throws RemoteException;
		
	private void initProfilerService() {		
		if (profilerService == null) {			
			try {
				profilerService = (ProfilerService) serviceContainer.getService("Profiler");
			} catch (UnavailableServiceException ex) {
				// A missing profiler only logs a warning and leaves auditing off.
				Log.warning("Profiler Service not found: Audir log will not be generated. Make sure that this Service was added to the Server");
			}
		}
	}   
	
	private void initO3Service() {
		if (o3Service == null) {
			try {
				o3Service = (O3Service) serviceContainer.getService("O3Service");
			} catch (UnavailableServiceException ex) {
				// The lookup failure is reported through DPT.abnormal, and o3Service stays null.
				DPT.abnormal("Service: " + name + ", O3 Service not found in the Server container, the server will be stopped.");
			}
		}
	}
}
