/*
 * A base admin service that, on start, looks up the "O3Service" and "Profiler" services in its
 * service container. Each new session first passes the license verifier, which gets the client,
 * service name, request parameters and the profiler's audit buffer. The session is then created by
 * the superclass with the parameters the verifier returns. Each lookup runs only while its field
 * is null, so calling start again does not repeat it.
 */
package dorvaza.olap.mdserver;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.UnavailableServiceException;
import com.dorvaza.cs.server.adm.AdmService;

import dorvaza.olap.mdserver.license.LicenseVerifierException;
import dorvaza.olap.mdserver.license.ServerLicenseVerifier;
import dorvaza.olap.mdserver.log.ProfilerService;
import dorvaza.util.DPT;
import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;

import java.rmi.RemoteException;
import java.util.List;

public abstract class BasicO3AdmService extends AdmService {

	protected ProfilerService profilerService;
	
   protected O3Service o3Service;
				
	public BasicO3AdmService(String serviceName, ServerImpl server) {
		super(serviceName, server);
	}
	
	public void start() {
		initO3Service();
		initProfilerService();		
	}
	
	protected List getAuditStatsBuffer() {
		// Null when no profiler was found, and null is what gets passed to the license verifier
		// then.
		return profilerService == null ? null : profilerService.getAuditStatsBuffer();
	}
	
	/**
	 * Synchronized, so sessions on one service instance are verified and created one at a time.
	 */
	public synchronized Session getNewSession(ClientImpl client, 
		Object params, 
		TaskContainer taskContainer) throws RemoteException {

		Object licenseParams;
		try {                    
			licenseParams = ServerLicenseVerifier.verifyExecution(client, name, params, getAuditStatsBuffer());
		} catch (LicenseVerifierException ex) {
			Log.debug("Service: " + name + ", get new session: ", ex);
			// A license failure is logged at debug level and then raised to the client as a
			// RemoteException, so no session is created.
			throw new RemoteException("Can't verify the new service session", ex);
		}
		// The superclass receives the verifier's returned parameters, not the client's originals.
		return super.getNewSession(client, licenseParams, taskContainer);
	}
	
	private void initProfilerService() {
		if (profilerService == null) {			
			try {
				profilerService = (ProfilerService) serviceContainer.getService("Profiler");
			} catch (UnavailableServiceException ex) {
				// A missing profiler is only a warning; the field stays null and the service still
				// runs.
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
