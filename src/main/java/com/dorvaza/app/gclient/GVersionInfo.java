/*
 * Holds a version number and build number plus the oldest compatible version and build, all as
 * plain strings. Each getter that returns a full number joins the version and build with a dot.
 */
package com.dorvaza.app.gclient;

public final class GVersionInfo {
protected String versionNumber;
protected String buildNumber;
protected String minCompatibleVersionNumber;
protected String minCompatibleBuildNumber;
	/** Sets default values
	*/
	public GVersionInfo() {
		versionNumber = "1.1";
		buildNumber = "001";
		minCompatibleVersionNumber = "1.1";
		minCompatibleBuildNumber = "001";
	}
	public GVersionInfo(String vN, String bN, String mCVN, String mCBN) {
		versionNumber = vN;
		buildNumber = bN;
		minCompatibleVersionNumber = mCVN;
		minCompatibleBuildNumber = mCBN;
	}
	public String getVersionNumber() {
		return versionNumber;
	}
	/**
	 * With the defaults this yields "1.1.001".
	 */
	public String getCompleteVersionNumber() {
		return new StringBuffer().append(versionNumber).append(".").append(buildNumber).toString();
	}
	/**
	 * Joins the minimum compatible version and build the same way, e.g. "1.1" and "001" give
	 * "1.1.001".
	 */
	public String getMinCompatibleVersionNumber() {
		return new StringBuffer().append(minCompatibleVersionNumber).append(".").append(minCompatibleBuildNumber).toString();
	}

}
