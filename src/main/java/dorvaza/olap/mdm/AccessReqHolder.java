/*
 * Holds one AccessReq given at construction and returns it unchanged when asked.
 */
package dorvaza.olap.mdm;

import dorvaza.util.env.AccessReq;

public class AccessReqHolder {
	AccessReq request;

	public AccessReqHolder(AccessReq request) {
		this.request = request;
	}

	public AccessReq getRequest() {
		return request;
	}

}
