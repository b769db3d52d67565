/*
 * Extends SetState with an optional prefix and suffix that applyTo wraps around an axis set
 * expression. The wrap method marks the state modified, while clear drops the wrapping without
 * marking it.
 */
package com.dorvaza.o3.olapserver.generator;

public class AxisSetState extends com.dorvaza.o3.olapserver.generator.SetState {

boolean wrapped = false;
String prefix;
String suffix;


public AxisSetState() {
	super();
	modified = true;
}
void clear() {
	wrapped = false;
	suffix = null;
	prefix = null;
}

void wrap(String prefix,String suffix) {
	wrapped   = true;
	modified  = true;
	this.prefix = prefix;
	this.suffix = suffix;
}
void applyTo(StringBuffer target) {
	if(!wrapped)
		return;
	target.insert(0,prefix);
	target.append(suffix);
}



}
