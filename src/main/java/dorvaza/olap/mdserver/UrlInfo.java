package dorvaza.olap.mdserver;

/**
 * Host information entry
 */
class UrlInfo {
    /**
     * Fields are filled in only by OTPSource.getURLInfo; key is always host + ":" + port.
     */
    String host;
    int port;
    String key;
}
