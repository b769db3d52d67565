package com.dorvaza.syntax;

/**
 * Object that keeps the version of the syntax it is written in; IntrospectorSTB writes it as
 * the node version and gives it back when reading.
 */
public interface VersionableObject {

	String getSTBVersion();

	void setSTBVersion(String version);
}
