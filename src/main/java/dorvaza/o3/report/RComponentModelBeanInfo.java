/*
 * Describes RComponentModel to the JavaBeans introspector: six properties (X, Y, width, height,
 * expandible, type) tied to their getter and setter names, the superclass's BeanInfo as additional
 * information, and icons loaded only when the matching filename field is set. The model class is
 * looked up by name once and cached in a static field that all instances share.
 */
package dorvaza.o3.report;

import java.awt.Image;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

public class RComponentModelBeanInfo
   extends SimpleBeanInfo
{
	/**
	 * Null until the first instance initializes beanClass; after that it holds the loaded class.
	 */
	static Class componentModelClass;

	Class beanClass = componentModelClass == null ? (componentModelClass = classForName("dorvaza.o3.report.RComponentModel"))
																										  : componentModelClass;
	public PropertyDescriptor[] getPropertyDescriptors(){
		PropertyDescriptor x, y, dx, dy, expansible, t;
		try	{
			x = new PropertyDescriptor("X", beanClass, "getX", "setX");
			y = new PropertyDescriptor("Y", beanClass, "getY", "setY");
			dx = new PropertyDescriptor("width", beanClass, "getWidth", "setWidth");
			dy = new PropertyDescriptor("height", beanClass, "getHeight", "setHeight");
			expansible =  new PropertyDescriptor("expandible", beanClass, "isExpandible", "setExpandible");

			t = new PropertyDescriptor("type", beanClass,  "getType", "setType" );

			PropertyDescriptor rv[] = {x, y,  dx, dy, expansible, t };
			return rv;
		}
		catch(IntrospectionException ex)		{
			ex.printStackTrace();
			return null;
		}
	}

	public java.awt.Image getIcon(int iconKind)
	{
			switch(iconKind){
				case BeanInfo.ICON_COLOR_16x16:
					return iconColor16x16Filename != null ? loadImage(iconColor16x16Filename) : null;

				case BeanInfo.ICON_COLOR_32x32:
					return iconColor32x32Filename != null ? loadImage(iconColor32x32Filename) : null;

				case BeanInfo.ICON_MONO_16x16:
					return iconMono16x16Filename != null ? loadImage(iconMono16x16Filename) : null;

				case BeanInfo.ICON_MONO_32x32:
						return iconMono32x32Filename != null ? loadImage(iconMono32x32Filename) : null;
			}

			return null;
	}


	String	iconColor16x16Filename;
	String	iconColor32x32Filename;
	String	iconMono16x16Filename;
	String	iconMono32x32Filename;

	/**
	 * Returning the superclass's BeanInfo lets inherited properties appear alongside the six
	 * declared here.
	 */
	public BeanInfo[] getAdditionalBeanInfo(){
		Class superClass = beanClass.getSuperclass();
		try {
			BeanInfo superInfo = Introspector.getBeanInfo(superClass);
			BeanInfo[] inf = new BeanInfo[1];
			inf[0] = superInfo;
			return inf;
		} catch(IntrospectionException ex){
			ex.printStackTrace();
			return null;
		}
	}

	static Class classForName(String className) {
		try{
			return Class.forName(className);
	  	} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
	  	}
	}

}
