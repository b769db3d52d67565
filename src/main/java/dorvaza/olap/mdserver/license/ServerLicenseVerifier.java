/*
 * Admits or refuses client sessions against licence limits, using a shared ClientsTable that init
 * must create before any other call. verifyExecution unwraps the session arguments, checks the
 * client's licence through the synchronized checkClient, and on success stores the licence in the
 * client's privileges and returns the wrapped argument. Every refusal throws a localized
 * LicenseVerifierException, and when the call name is "Lookup" it also appends a reject audit
 * event. notifyEndOfExecution reads the stored licence back, recomputes the same key and releases
 * the session. The restriction checker and the server web licence are static and shared by all
 * clients.
 */
package dorvaza.olap.mdserver.license;

import com.dorvaza.adm.licence.LicenceRestrictions;
import com.dorvaza.cs.server.ClientImpl;

import dorvaza.licence.LicenceNotFoundException;
import dorvaza.olap.OlapApp;
import dorvaza.olap.app.O3App;
import dorvaza.olap.app.O3SessionArgs;
import dorvaza.olap.app.license.License;
import dorvaza.olap.app.license.LicenseRules;
import dorvaza.olap.app.license.RestrictionChecker;
import dorvaza.olap.app.license.LicenseData;
import dorvaza.olap.app.license.SerializableLicense;
import dorvaza.olap.mdserver.log.AuditStats;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;
import java.util.List;

public class ServerLicenseVerifier {
/**
 * Message bundle for the localized rejection texts.
 */
protected static I18N i18n = new I18N("dorvaza.olap.mdserver.msg.clientException");
    /**
     * Attribute under which an admitted client's licence is kept, so notifyEndOfExecution can find
     * its key later.
     */
    protected static String O3_LICENCE_INFO_ATTR_NAME = "o3client.licence.info";
    
    /**
     * Created by init; both verification and release dereference it, so init must run first.
     */
    private static ClientsTable clientsTable;
    /**
     * Created lazily by the first check or release and then reused for every client.
     */
    private static LicenseRules licenceManager;
    /**
     * Loaded on the first successful load in a check whose restrictions include module 10, and
     * kept for later checks.
     */
    private static License serverLicence = null;
    
    /**
     * Calling this again replaces the table and forgets every registered session.
     */
    public static void init(int maxClients) {
    	clientsTable = new ClientsTable(maxClients);
    }

    /**
     * Validates the arguments, then maps the code from checkClient to a result: OK returns the
     * wrapped argument and every other code throws. Reject audit events are recorded only for the
     * "Lookup" call and only when a list is supplied.
     */
    public static Object verifyExecution(ClientImpl client, String name, Object args, List auditEvents) throws LicenseVerifierException {
        if (client == null) {
            throw new LicenseVerifierException("Can't verify the licence from a null client");
        } else if (!(args instanceof O3SessionArgs)) {
			throw new LicenseVerifierException(	i18n.getString("O3SessionContainer.invalidSessionArgument", OlapApp.NAME));
        }
        Object licenceInfo = ((O3SessionArgs) args).getLicenceInfo();
        if (!(licenceInfo instanceof SerializableLicense)) {
            if (auditEvents != null && name.equals("Lookup")){
                auditEvents.add(new AuditStats(AuditStats.REJECT_SESSION_EVENT, "Default", client.getClientLogin(), "Default", client.getClientIP(), 0, 0));
            }
			throw new LicenseVerifierException(	i18n.getString("O3SessionContainer.invalidClient", OlapApp.NAME));
        }
        SerializableLicense licence = (SerializableLicense) licenceInfo;
        // The real IP is the one registered, and notifyEndOfExecution releases under the same
        // value; audit events record getClientIP instead.
        int code = checkClient(licence, client.getClientRealIP());
        switch (code){
            case ClientsTable.OK:
                try {
                    client.getPrivileges().setAttribute(O3_LICENCE_INFO_ATTR_NAME, licence);
                } catch (RemoteException e) {
                    throw new LicenseVerifierException("Can't set the licence info to the client privileges, error: " + e.getMessage());
                }
                return ((O3SessionArgs) args).getArg();
            case ClientsTable.TOO_MANY_IPS:
                if (auditEvents != null && name.equals("Lookup")){
                    auditEvents.add(new AuditStats(AuditStats.REJECT_SESSION_EVENT, "Default", client.getClientUserName(), "Default", client.getClientIP(), 0, 0));
                }
                throw new LicenseVerifierException(i18n.getString("O3SessionContainer.licenceAlreadyUsed"));
            case ClientsTable.TOO_MANY_CLIENTS:
                if (auditEvents != null && name.equals("Lookup")){
                    auditEvents.add(new AuditStats(AuditStats.REJECT_SESSION_EVENT, "Default", client.getClientUserName(), "Default", client.getClientIP(), 0, 0));
                }
                throw new LicenseVerifierException(i18n.getString("O3SessionContainer.tooManyClients"));
			// Code 3 comes from checkClient when the licence fails validation.
			case 3:
				if (auditEvents != null && name.equals("Lookup")) {
					auditEvents.add(
						new AuditStats(
							AuditStats.REJECT_SESSION_EVENT,
							"Default",
							client.getClientUserName(),
							"Default",
							client.getClientIP(),
							0,
							0));
				}
				throw new LicenseVerifierException(
					i18n.getString("O3SessionContainer.invalidClient", OlapApp.NAME));
			// Code 4 comes from checkClient when the server web licence file cannot be found.
			case 4:
				if (auditEvents != null && name.equals("Lookup")) {
					auditEvents.add(
						new AuditStats(
							AuditStats.REJECT_SESSION_EVENT,
							"Default",
							client.getClientUserName(),
							"Default",
							client.getClientIP(),
							0,
							0));
				}
				throw new LicenseVerifierException(
					i18n.getString("O3SessionContainer.invalidWebClient", OlapApp.NAME));                
            // Any other code is logged as an error and refused.
            default:
	            if (auditEvents != null && name.equals("Lookup")){
					auditEvents.add(new AuditStats(AuditStats.REJECT_SESSION_EVENT, "Default", client.getClientUserName(), "Default", client.getClientIP(), 0, 0));
	            }
	            Log.error("Invalid licence verification code: " + code);
				throw new LicenseVerifierException(i18n.getString("O3SessionContainer.validatingLicence"));
        }
    }

    /**
     * Synchronized so the read-check-add on the shared table happens as one step for concurrent
     * clients. Returns 3 or 4 for its own failures and otherwise the code from addNewEntry.
     */
    private static synchronized int checkClient(SerializableLicense licence, String ip) {
        int licences;
		String key = licence.getKey();
		int value = ClientsTable.OK;

        if (licenceManager == null) {
            licenceManager = new RestrictionChecker();
        }
		if (!licenceManager.validateLicense(new LicenseData(licence.getLicensedTo(), key))) {
            return 3;
        }
 
        // With module 10, both the licence count and the key come from the server web licence, so
        // every client shares one key and one limit.
        if (licenceManager.getLicenseRestrictions().hasModule(10)){
            if (serverLicence == null){
                try {
                serverLicence = O3App.verifyLicense(
                                            11,
                                            O3App.SERVER_WEB_LICENSE_FILE_NAME);
                } catch(LicenceNotFoundException lnfe){
                    return 4;
                }
            }
            licences = serverLicence.getRestrictions().getLicenseRestrictions().getLicencesCount();
            key = serverLicence.getProperties().getProperty("key");
        } else {
            licences = licenceManager.getLicenseRestrictions().getLicencesCount();
        }
        // A count of zero is treated as one, so such a key admits only a single IP.
        if (licences == 0) {
            licences = 1;
        }
        int c = clientsTable.addNewEntry(ip, key, licences);
        switch (c) {
            case ClientsTable.TOO_MANY_IPS:
                value = ClientsTable.TOO_MANY_IPS;
                break;
            case ClientsTable.TOO_MANY_CLIENTS:
                value = ClientsTable.TOO_MANY_CLIENTS;
                break;
        }
        return value;
    }
    
    /**
     * Releases the session registered by checkClient for this client.
     */
    public static void notifyEndOfExecution(ClientImpl client) throws LicenseVerifierException {
		if (client == null) {
			Log.warning("Can't notify the end of execution from a null client");
		}

        try {
            SerializableLicense licence = (SerializableLicense) client.getPrivileges().getAttribute(
                    O3_LICENCE_INFO_ATTR_NAME);

            if (licenceManager == null) {
                licenceManager = new RestrictionChecker();
            }
            licenceManager.validateLicense(new LicenseData(licence.getLicensedTo(), licence.getKey()));

            LicenceRestrictions res = licenceManager.getLicenseRestrictions();
            String key = licence.getKey();
            // Repeats checkClient's key choice so removal hits the same entry that was added.
            if (res.hasModule(10)) {
                key = serverLicence.getProperties().getProperty("key");
            }
            // Released under the ip checkClient registered, the client's real ip.
            clientsTable.removeEntry(key, client.getClientRealIP());
        } catch (RemoteException e) {
            Log.debug(e);
            Log.error("Unable to notify end of execution, remote exception: " + e);
            throw new LicenseVerifierException(
                    "Unable to notify end of execution, error: " + e.getMessage());
        }
    }
}
