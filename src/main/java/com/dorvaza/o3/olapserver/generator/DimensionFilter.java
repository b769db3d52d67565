/*
 * Holds a single mutable member string, which is read and replaced through its getter and setter.
 */
package com.dorvaza.o3.olapserver.generator;

public  class DimensionFilter {
	
	private String member;
	
	public DimensionFilter(String member) {
		super();
		this.member = member;
	}

	public String getMember() {
		return member;
	}

	public void setMember(String string) {
		member = string;
	}

}
