/*
 * Holds what a validated client may do: an admin flag, roles, access info and a lazily created map
 * of named attributes. Custom serialization writes the fields in a fixed order that readObject
 * reads back in the same order. It drops attribute values that are not Serializable, so the object
 * can still be written when it carries objects meant for local use only.
 */
package com.dorvaza.cs.server.security;

import dorvaza.util.env.AccessInfo;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;

public class Privileges implements Serializable {
	
	
	protected boolean isAdm = false;
	protected String[] roles;
	protected AccessInfo accessInfo;
	protected HashMap attr;
	
	
	
	public Privileges() {	
	}
	
	public Privileges(boolean isAdm) {
		setAdm(isAdm);
	}
		
	public void setAdm(boolean isAdm) {
		this.isAdm = isAdm;
	}
	
	public boolean isAdm() {
		return isAdm;
	}
	
	public void setRoles(String[] roles) {
		this.roles = roles;
	}
	
	public String[] getRoles() {
		return roles;
	}
	
	public void setAccessInfo(AccessInfo info) {
		accessInfo = info;
	}
	
	public AccessInfo getAccessInfo() {
		return accessInfo;
	}
	
	public void setAttribute(String attrName, Object value) {
		// The map is created on first use; getAttribute returns null both for a missing name and
		// for a stored null.
		if (attr == null) attr = new HashMap();
		attr.put(attrName, value);
	}
	
	public Object getAttribute(String attrName) {
		return attr==null? null: attr.get(attrName);
	}
	
	/**
	 * The field order here must match readObject exactly, since the stream carries no field names.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		out.writeBoolean(isAdm);
		out.writeObject(roles);
		out.writeObject(accessInfo);
		// Only serializable attribute values are written
		HashMap attr2 = (attr==null? null: new HashMap());
		if (attr != null) {
			Object name, value;
			for(Iterator i = attr.keySet().iterator(); i.hasNext(); )
			{
				name = i.next();
				value = attr.get(name);
				// For example, attributes {a: "x", b: a Thread} are written as {a: "x"}; null
				// values are kept.
				if (value==null || value instanceof Serializable) attr2.put(name, value);
			}
		}
		out.writeObject(attr2);
	}
	
	private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
		isAdm = in.readBoolean();
		roles = (String[])in.readObject();
		accessInfo = (AccessInfo)in.readObject();
		attr = (HashMap)in.readObject();
	}
	
	
	
}
