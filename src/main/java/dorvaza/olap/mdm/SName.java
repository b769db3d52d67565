/*
 * Serializable pair of a display name and a URL, implementing the schema SName interface. setURL
 * and the constructors pass the URL through RepositoryResolver.makeUrlString, unless urlBased is
 * false. Two names are equal when both parts match, with null matching only null. hashCode hashes
 * the toString text, which is built from the same two parts, so equal names hash alike.
 */
package dorvaza.olap.mdm;

import dorvaza.util.CloneableObject;
import dorvaza.util.DPT;
import dorvaza.util.storage.RepositoryResolver;

import java.io.Serializable;

public class SName implements Serializable, CloneableObject, Cloneable,
		dorvaza.o3.schema.SName {

	static final long serialVersionUID = 1L;
	
	protected String dName;
	protected String url;
	
public SName () {
	}

	public SName (String dName, String url) {
		// The two-argument form always normalizes the URL.
		this (dName, url, true);
	}

public SName (String dName, String url, boolean urlBased) {
	this.dName = dName;
	this.url = urlBased ? RepositoryResolver
			.makeUrlString(url) : url;
}

public String getDName () {
	return this.dName;
}

	public String getURL() {
		return this.url;
	}

public void setURL (String newValue) {
	this.url = RepositoryResolver.makeUrlString(newValue);
}

public void setDName (String newValue) {
	this.dName = newValue;
}

public String toString () {
		StringBuffer buffer = new StringBuffer();
		buffer.append("DName: ");
		buffer.append(this.dName);
		buffer.append(" | ");
		buffer.append("URL: ");
		buffer.append(this.url);
	return buffer.toString();
}

	public int hashCode() {
		return this.toString().hashCode();
	}

	public boolean equals(Object other) {
		if (!(other instanceof SName)) {
return false;
}
		SName sname = (SName) other;
		boolean equals = this.getDName() == null ? sname.getDName() == null
				: this.getDName().equals(sname.getDName());
		equals = this.getURL() == null ? (equals && sname.getURL() == null)
				: (equals && this.getURL().equals(sname.getURL()));
		return equals;
	}

	public Object clone () {
		Object clone = null;
		try {
			clone = super.clone(); // basta clonar las referencias, al ser
									// strings
									// son inmutables
		} catch (final CloneNotSupportedException e) {
			DPT.abnormal();
		}
		return clone;
	}
}
