/*
 * Binds a property name on one object to whatever accessor its class offers, then reads and writes
 * that value reflectively. The constructor resolves accessors once through bindField and
 * resolveProperty. It prefers JavaBeans descriptors, then get/is getters with a setter searched up
 * the hierarchy, then a public field, then generic getProperty/setProperty methods. getValue and
 * setValue use whichever of these were found. Failures are logged rather than thrown, so a missing
 * accessor shows up as null or a skipped write.
 */
package dorvaza.util.reflect;

import dorvaza.util.log.Log;

import java.beans.BeanInfo;
import java.beans.IndexedPropertyDescriptor;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class FieldAccess {
	private Field directField = null;

	private Method setMethod = null;

	private Method getMethod = null;

	private Method indexedSetMethod = null;

	private Method indexedGetMethod = null;

	private Method getPropertyMethod = null;

	private Method setPropertyMethod = null;

	private Object target;

	private String propertyName;

	private boolean indexed = false;

	/**
	 * The name is capitalized once, e.g. "count" becomes "Count", and that form is used for method
	 * names, the field lookup and the generic property calls. If binding fails, the error is only
	 * logged and every accessor stays null.
	 */
	public FieldAccess(Object object, String fieldName) {
		target = object;
		propertyName = fieldName.substring(0, 1).toUpperCase()
		    + fieldName.substring(1);
		try {
			bindField(propertyName);
		} catch (Exception npe) {
			Log.error("dorvaza.util.reflect.FieldAccess <init>"
			    + npe.getMessage());
		}
	}

	/**
	 * Only the target changes: the accessors stay those resolved for the first object's class, so
	 * obj must be an instance they apply to.
	 */
	public void setObject(Object obj) {
		target = obj;
	}

	public String getName() {
		return propertyName;
	}

	public boolean isIndexed() {
		return indexed;
	}

	/**
	 * Tries every bound reader in the order field, getter, getProperty. Each success overwrites
	 * value, so the last one that works wins, and reflection errors are swallowed, giving null.
	 */
	public Object getValue() {
		Object value = null;
		boolean found = false;

		if (directField != null) {
			try {
				value = directField.get(target);
				found = true;
			} catch (IllegalAccessException iae) {
			}
		}

		if (getMethod != null) {
			try {
				value = getMethod.invoke(target);
				found = true;
			} catch (IllegalAccessException iae) {
			} catch (InvocationTargetException ite) {
			}
		}

		if (getPropertyMethod != null) {
			try {
				Object[] args = new Object[1];
				args[0] = propertyName;
				value = getPropertyMethod.invoke(target, args);
				found = true;
			} catch (java.lang.reflect.InvocationTargetException ite) {
			} catch (java.lang.IllegalAccessException iae) {
			}
		}

		if (!found) {
			Log.debug("dorvaza.util.reflect.FieldAccess.getValue() not available, object="
			    + target + " property=" + propertyName);
		}
		return value;
	}

	/**
	 * Unlike getValue, this uses only the first non-null writer, in the order field, setter,
	 * setProperty(name, value).
	 */
	public void setValue(Object value) {
		if (directField != null) {
			try {
				directField.set(target, value);
			} catch (IllegalAccessException iae) {
			}
		} else if (setMethod != null) {
			try {
				setMethod.invoke(target, value);
			} catch (InvocationTargetException ite) {
				Log.error("Invocation Taget " + ite.getMessage());
			} catch (IllegalAccessException iae) {
				Log.error("IllegalAccess " + iae.getMessage());
			}
		} else if (setPropertyMethod != null) {
			try {
				Object[] args = new Object[2];
				args[0] = propertyName;
				args[1] = value;
				setPropertyMethod.invoke(target, args);
			} catch (InvocationTargetException ite) {
				Log.debug("InvocationException " + ite.getMessage());
			} catch (IllegalAccessException iae) {
				Log.debug("IllegalAccess " + iae.getMessage());
			}
		} else {
			Log.debug("dorvaza.util.reflect.FieldAccess.setValue() not available, object="
			    + target + " property=" + propertyName);
		}
	}

	/**
	 * Reads one element through the indexed read method, boxing the index for invoke; indexed is
	 * set only when introspection found an indexed property.
	 */
	public Object getValue(int index) {
		Object value = null;
		boolean found = false;
		if (!indexed) {
			Log.error("dorvaza.util.reflect.FieldAccess.getValue(<index>) not available, object="
			    + target + " property=" + propertyName);
			return null;
		}

		if (indexedGetMethod != null) {
			try {
				Object[] args = new Object[1];
				args[0] = new Integer(index);
				value = indexedGetMethod.invoke(target, args);
				found = true;
			} catch (IllegalAccessException iae) {
				Log.warning(iae.getMessage());
			} catch (InvocationTargetException ite) {
				Log.warning(ite.getMessage());
			}
		}

		if (!found) {
			Log.debug("dorvaza.util.reflect.FieldAccess.getValue() not available, object="
			    + target + " property=" + propertyName);
		}
		return value;
	}

	public void setValue(int index, Object value) {
		if (!indexed) {
			Log.error("dorvaza.util.reflect.FieldAccess.setValue(<index>) not available, object="
			    + target + " property=" + propertyName);
			return;
		}
		if (indexedSetMethod != null) {
			try {
				Object[] args = new Object[2];
				args[0] = new Integer(index);
				args[1] = value;
				indexedSetMethod.invoke(target, args);
			} catch (InvocationTargetException ite) {
				Log.error("Invocation Taget " + ite.getMessage());
			} catch (IllegalAccessException iae) {
				Log.error("IllegalAccess " + iae.getMessage());
			}
		} else {
			Log.debug("dorvaza.util.reflect.FieldAccess.setValue() not available, object="
			    + target + " property=" + propertyName);
		}
	}

	/**
	 * Looks only at methods declared by this one class and takes the first public one named set
	 * plus the property, whatever its parameters; the caller walks the superclasses.
	 */
	private boolean findSetter(Class clase, String property) {
		Method[] met;
		try {
			met = clase.getDeclaredMethods();
			for (int counter = 0; counter < met.length; counter++) {
				if (Modifier.isPublic(met[counter].getModifiers())
				    && met[counter].getName().equals("set" + property)) {
					setMethod = met[counter];
					break;
				}
			}
			met = null;
		} catch (SecurityException e) {
		}
		return setMethod != null;
	}

	/**
	 * Descriptor names are decapitalized before comparing, so "Count" matches "count" while "URL"
	 * stays "URL". A matching descriptor ends the search at once, even if it has no read method.
	 */
	private boolean resolveProperty(Class targetClass, String property) {
		BeanInfo info;

		PropertyDescriptor[] pds;
		int count;

		try {
			info = Introspector.getBeanInfo(targetClass,
			    Introspector.IGNORE_ALL_BEANINFO);
			pds = info.getPropertyDescriptors();
			for (count = 0; count < pds.length; count++) {
				if (pds[count].getName().equals(Introspector.decapitalize(property))) {
					if (pds[count] instanceof IndexedPropertyDescriptor) {
						indexed = true;
						indexedGetMethod = ((IndexedPropertyDescriptor) pds[count])
						    .getIndexedReadMethod();
						indexedSetMethod = ((IndexedPropertyDescriptor) pds[count])
						    .getIndexedWriteMethod();
					}
					getMethod = pds[count].getReadMethod();
					setMethod = pds[count].getWriteMethod();
					return true;
				}
			}
		} catch (IntrospectionException ie2) {
			// The get/is lookup runs only when introspection itself fails, not when no descriptor
			// matches.
			try {
				getMethod = targetClass.getMethod("get" + property);
			} catch (NoSuchMethodException ne2) {
				getMethod = null; // ** IMPORTANTE
			} catch (SecurityException se2) {
				getMethod = null; // ** IMPORTANTE SON INDEPENDIENTES
			}
			if (getMethod == null) {
				try {
					getMethod = targetClass.getMethod("is" + property);
				} catch (NoSuchMethodException ne2) {
					getMethod = null; // ** IMPORTANTE
				} catch (SecurityException se2) {
					getMethod = null; // ** IMPORTANTE SON INDEPENDIENTES
				}
			}
			if (getMethod != null) {
				Class clase = targetClass;
				while (clase != null) {
					if (findSetter(clase, property)) {
						break;
					} else {
						clase = clase.getSuperclass();
					}
				}
			}

		}
		// Reached when no descriptor matched or no getter was found; the public field is looked up
		// under the capitalized name.
		if (getMethod == null) {
			try {
				directField = targetClass.getField(property);
			} catch (SecurityException se2) {
			} catch (NoSuchFieldException ne2) {
			}
			// The generic methods are tried only when there is no public field.
			if (directField == null) {
				try {
					getPropertyMethod = targetClass.getMethod("getProperty", Class
					    .forName("java.lang.String"));
				} catch (NoSuchMethodException ne2) {
				} catch (SecurityException se2) {
				} catch (ClassNotFoundException ce) {
				} // no va a ocurrir
				try {
					setPropertyMethod = targetClass.getMethod("setProperty", Class
					    .forName("java.lang.String"), Class.forName("java.lang.Object"));
				} catch (NoSuchMethodException ne2) {
				} catch (SecurityException se2) {
				} catch (ClassNotFoundException ce) {
				} // no va a ocurrir
			}
		}

		// Returns true only if some read path exists; a class that offers just setProperty still
		// counts as unresolved.
		return directField != null || getMethod != null
		    || getPropertyMethod != null;
	}

	/**
	 * Resolves against the target's runtime class; the constructor catches and logs the exception.
	 */
	private void bindField(String property) throws Exception {
		Class targetClass = target.getClass();

		if (!resolveProperty(targetClass, property)) {
			throw new Exception("No hay metodo para operar con campo " + property);
		}
	}
}
