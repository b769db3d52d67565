/*
 * Checked exception whose message explains why a licence check failed or refused a session.
 */
package dorvaza.olap.mdserver.license;

public class LicenseVerifierException extends Exception{

    public LicenseVerifierException(String msg) {
        super(msg);
    }

}
