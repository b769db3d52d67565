package com.dorvaza.syntax;

import java.beans.PropertyVetoException;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Map;
import java.util.Vector;

import dorvaza.config.FieldSchema;
import dorvaza.config.Group;
import dorvaza.config.GroupSchema;
import dorvaza.config.IntrospectorGroup;
import dorvaza.config.SimpleGroup;
import dorvaza.util.log.Log;

/**
 * Node for any JavaBean: the properties of simple types (those of the IntrospectorGroup schema)
 * are its attributes, and every other property with a value is a child node (one for each
 * element of a collection or an array of objects). A child of class X is written by the class
 * XSTB of the same package when there is one, else by another IntrospectorSTB. Strings,
 * boxed numbers, booleans and characters, colors, fonts and dimensions are nodes with the
 * attribute "value". A property whose value equals its owner (as Dimension.getSize) is not
 * written, and a node whose object can not be made is read as null, with a warning: so is one
 * of a class other than those written here (see isAllowed).
 */
public class IntrospectorSTB extends IntrospectorGroup implements SyntaxTreeBuilder {

	static final long serialVersionUID = 1L;

	private static final Class[] SIMPLE = { String.class, Integer.class, Long.class, Short.class,
			Byte.class, Double.class, Float.class, Boolean.class, Character.class,
			java.awt.Color.class, java.awt.Font.class, java.awt.Dimension.class };
	private static final String[] FONT_STYLES = { "PLAIN", "BOLD", "ITALIC", "BOLDITALIC" };

	private String version;
	private String objectClass;
	/** Group with the attribute "value" for simple objects */
	private SimpleGroup simpleGroup;
	/** Set when the object of a node read can not be made */
	private boolean unreadable;

	// writing: the children and the property each one fills
	private transient Vector childNames;
	private transient Vector childValues;
	private transient int next;
	private transient String childProperty;

	// reading: the objects of the children by property, in the order read
	private transient Vector readNames = new Vector();
	private transient Vector readValues = new Vector();

	/** For reading; see SyntaxReader */
	public IntrospectorSTB() {
		super();
		setWriting(true);
	}

	public IntrospectorSTB(Object obj) {
		this(obj, (obj instanceof VersionableObject) ? ((VersionableObject) obj).getSTBVersion()
				: null);
	}

	public IntrospectorSTB(Object obj, String version) {
		super(obj.getClass().getName(), obj);
		this.version = version;
		this.objectClass = obj.getClass().getName();
		if (isSimple(obj.getClass())) {
			simpleGroup = createSimpleGroup();
			try {
				simpleGroup.setValue("value", simpleText(obj));
			} catch (PropertyVetoException e) {
			}
		}
	}

	private static boolean isSimple(Class c) {
		for (int i = 0; i < SIMPLE.length; i++)
			if (SIMPLE[i] == c)
				return true;
		return false;
	}

	/**
	 * Classes a node read may name: those of the project, the simple ones and the AWT ones that
	 * views keep, or arrays of these or of primitives.
	 */
	private static boolean isAllowed(Class c) {
		while (c.isArray())
			c = c.getComponentType();
		String name = c.getName();
		return c.isPrimitive() || isSimple(c) || name.startsWith("dorvaza.") || name.startsWith("com.dorvaza.")
				|| c == java.awt.Point.class || c == java.awt.Rectangle.class || c == java.awt.Insets.class;
	}

	private static String simpleText(Object obj) {
		if (obj instanceof java.awt.Color)
			return Integer.toString(((java.awt.Color) obj).getRGB());
		if (obj instanceof java.awt.Font) {
			java.awt.Font f = (java.awt.Font) obj;
			return f.getName() + "-" + FONT_STYLES[f.getStyle() & 3] + "-" + f.getSize();
		}
		if (obj instanceof java.awt.Dimension) {
			java.awt.Dimension d = (java.awt.Dimension) obj;
			return d.width + "," + d.height;
		}
		return obj.toString();
	}

	private static SimpleGroup createSimpleGroup() {
		return new SimpleGroup("value") {
			public GroupSchema createSchema(String name) {
				GroupSchema schema = new GroupSchema(name);
				schema.addFieldSchema(new FieldSchema("value", null, false, FieldSchema.TYPE_STRING));
				return schema;
			}
		};
	}

	/** Class of the object, written after the version */
	String getObjectClass() {
		return objectClass;
	}

	/**
	 * Starts reading a node of an object of class className; a class that is not allowed is
	 * neither initialized nor made.
	 */
	void init(String className) throws SyntaxTreeBuilderException {
		objectClass = className;
		try {
			Class c = Class.forName(className, false, IntrospectorSTB.class.getClassLoader());
			if (!isAllowed(c))
				throw new SecurityException("not allowed in a syntax text");
			if (isSimple(c)) {
				simpleGroup = createSimpleGroup();
				return;
			}
			Object obj;
			if (c.isArray()) {
				obj = Array.newInstance(c.getComponentType(), 0);
			} else {
				Constructor k = c.getDeclaredConstructor(new Class[0]);
				k.setAccessible(true);
				obj = k.newInstance(new Object[0]);
			}
			setObject(obj);
		} catch (Exception e) {
			Log.warning("Can not create an object of class " + className + ": " + e);
			unreadable = true;
		}
	}

	public Group getGroup() {
		return simpleGroup != null ? (Group) simpleGroup : unreadable ? null : this;
	}

	public SyntaxTreeBuilder getNextChild() {
		if (childNames == null)
			collectChildren();
		if (next >= childNames.size())
			return null;
		childProperty = (String) childNames.elementAt(next);
		return createChild(childValues.elementAt(next++));
	}

	/** The property filled by the child given last by getNextChild */
	String getChildProperty() {
		return childProperty;
	}

	private void collectChildren() {
		childNames = new Vector();
		childValues = new Vector();
		if (simpleGroup != null || properties == null)
			return;
		// properties by name, so the text is the same every time
		Vector names = new Vector();
		for (Enumeration e = properties.keys(); e.hasMoreElements();) {
			String name = (String) e.nextElement();
			int i = 0;
			while (i < names.size() && ((String) names.elementAt(i)).compareTo(name) < 0)
				i++;
			names.insertElementAt(name, i);
		}
		for (int i = 0; i < names.size(); i++) {
			String name = (String) names.elementAt(i);
			PropertyInfo pr = (PropertyInfo) properties.get(name);
			if (pr.type != -1 || pr.getMethod == null || pr.setMethod == null)
				continue;
			Object value = getValue(name);
			if (value == null || value instanceof Map || value.equals(getContainedObject()))
				continue;
			if (value instanceof Collection) {
				for (java.util.Iterator it = ((Collection) value).iterator(); it.hasNext();)
					addChildValue(name, it.next());
			} else if (value.getClass().isArray() && !value.getClass().getComponentType().isPrimitive()) {
				for (int j = 0; j < Array.getLength(value); j++)
					addChildValue(name, Array.get(value, j));
			} else {
				addChildValue(name, value);
			}
		}
	}

	private void addChildValue(String name, Object value) {
		if (value != null) {
			childNames.addElement(name);
			childValues.addElement(value);
		}
	}

	private static SyntaxTreeBuilder createChild(Object value) {
		Class c = value.getClass();
		try {
			Class stb = Class.forName(c.getName() + "STB");
			if (SyntaxTreeBuilder.class.isAssignableFrom(stb))
				return (SyntaxTreeBuilder) stb.getConstructor(new Class[] { c })
						.newInstance(new Object[] { value });
		} catch (Exception e) {
			// no builder of its own: introspected
		}
		return new IntrospectorSTB(value);
	}

	public void addChild(SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
		throw new SyntaxTreeBuilderException("The property of the child "
				+ child.getClass().getName() + " is not given");
	}

	/** Adds the object of a child read for property */
	void addChild(String property, SyntaxTreeBuilder child) throws SyntaxTreeBuilderException {
		Object obj = child.getObject();
		if (obj != null) {
			readNames.addElement(property);
			readValues.addElement(obj);
		}
	}

	public void setVersion(String version) {
		this.version = version;
		if (getContainedObject() instanceof VersionableObject)
			((VersionableObject) getContainedObject()).setSTBVersion(version);
	}

	public String getVersion() {
		return version == null ? "1.0" : version;
	}

	public void setEnvironment(Object env) {
	}

	/**
	 * The object, with the children read set into their properties: a collection or an array
	 * gets all the objects read for it, any other property the last one.
	 */
	public Object getObject() throws SyntaxTreeBuilderException {
		if (simpleGroup != null)
			return simpleValue();
		if (unreadable)
			return null;
		try {
			while (readNames.size() > 0) {
				String name = (String) readNames.elementAt(0);
				Vector objs = new Vector();
				for (int i = 0; i < readNames.size();) {
					if (readNames.elementAt(i).equals(name)) {
						objs.addElement(readValues.elementAt(i));
						readNames.removeElementAt(i);
						readValues.removeElementAt(i);
					} else {
						i++;
					}
				}
				setChildren(name, objs);
			}
		} catch (PropertyVetoException e) {
			throw new SyntaxTreeBuilderException(e.getMessage());
		} catch (RuntimeException e) {
			throw new SyntaxTreeBuilderException("Can not set the children of " + objectClass
					+ ": " + e);
		}
		return getContainedObject();
	}

	private void setChildren(String name, Vector objs) throws PropertyVetoException {
		PropertyInfo pr = (PropertyInfo) properties.get(name);
		if (pr == null)
			throw new IllegalArgumentException("no property " + name);
		Object[] arr = new Object[objs.size()];
		objs.copyInto(arr);
		if (pr.cType == Vector.class || pr.cType.isArray()) {
			setIndexedValue(name, arr);
		} else if (Collection.class.isAssignableFrom(pr.cType)) {
			Collection c = (Collection) getValue(name);
			if (c == null) {
				try {
					c = (Collection) pr.cType.newInstance();
				} catch (Exception e) {
					c = new java.util.ArrayList();
				}
				setValue(name, c);
			}
			c.clear();
			c.addAll(objs);
		} else {
			setValue(name, arr[arr.length - 1]);
		}
	}

	private Object simpleValue() throws SyntaxTreeBuilderException {
		String s = (String) simpleGroup.getValue("value");
		if (s == null)
			return null;
		try {
			Class c = Class.forName(objectClass);
			if (c == Character.class)
				return new Character(s.charAt(0));
			if (c == java.awt.Color.class)
				return new java.awt.Color(Integer.parseInt(s), true);
			if (c == java.awt.Font.class)
				return java.awt.Font.decode(s);
			if (c == java.awt.Dimension.class) {
				int comma = s.indexOf(',');
				return new java.awt.Dimension(Integer.parseInt(s.substring(0, comma)),
						Integer.parseInt(s.substring(comma + 1)));
			}
			return c.getConstructor(new Class[] { String.class }).newInstance(new Object[] { s });
		} catch (Exception e) {
			throw new SyntaxTreeBuilderException("Wrong value \"" + s + "\" for " + objectClass);
		}
	}
}
