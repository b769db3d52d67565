package dorvaza.config;

import dorvaza.util.ArrayUtilities;
import dorvaza.util.log.Log;

import java.beans.BeanInfo;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.beans.PropertyVetoException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * IntrospectorGroup implements a Group that uses the Java Reflection API to read and write to the JavaBeans' fields. Here are
 * the rules that are used to select a field as usable by this Group: <ol> <li>Its <code>readMethod</code> and
 * <code>writeMethod</code> are defined and the field is not declared as transient if it is declared.</li> <li>Its
 * <code>readMethod</code> is defined and the field is declared as transient, but the schema is not obtained for
 * writing</li> </ol>
 *
 * <b>Warning: </b> This group is for OBJECT MANIPULATION PURPOSES ONLY, which means, if you create a new Object from an
 * IntrospectorGroup you <b> CANNOT SAVE it into the ConfigurationFile! </b>
 *
 * @see ConfigurationFile
 */
public class IntrospectorGroup extends BasicGroup implements Serializable {


    /**
     * A "struct" for the found Properties.
     */
    public static class PropertyInfo {

        /**
         * The getter method.
         */
        public Method getMethod;

        /**
         * The setter method.
         */
        public Method setMethod;

        /**
         * The type code of the property.
         * @see dorvaza.config.GroupSchema
         */
        public int type;

        /**
         * The name of the property.
         */
        public String name;

        /**
         * The class type.
         */
        public Class cType;

        /**
         * The constructor.
         *
         * @param name the name of the property.
         * @param getMethod the getter.
         * @param setMethod the setter.
         * @param type the type code of the property.
         * @param cType the class type
         */
        public PropertyInfo(String name, Method getMethod, Method setMethod, int type, Class cType) {
            this.getMethod = getMethod;
            this.setMethod = setMethod;
            this.type = type;
            this.cType = cType;
            this.name = name;
        }
    }

    protected Object obj;
    protected transient Hashtable properties;
    protected boolean writing;

    static Class stringArrayClass;
    static Class stringClass;
    static Class intArrayClass;
    static Class booleanArrayClass;
    static Class doubleArrayClass;
    static Class byteArrayClass;
    static Class shortArrayClass;
    static Class longArrayClass;
    static Class charArrayClass;
    static Class lightDateArrayClass;
    static Class lightDateClass;
    static Class vectorClass;

    /** 
     * Constructor.
     */
    public IntrospectorGroup() {
        super("IntrospectorGroup");
    }

    /**
     * Constructor. Given an Object.
     *
     * @param objectName The name of the Group
     * @param obj The object that this Group will represent.
     */
    public IntrospectorGroup(String objectName, Object obj) {
        super(objectName);
        // Groups built from an object leave transient properties out of the schema, while the
        // no-argument constructor leaves writing false.
        writing = true;
        setObject(obj);
    }


    /**
     * <b>Warning</b> WHEN CALLED THIS METHOD ALWAYS RETURN NULL! To obtain a schema for an IntrospectorGroup, call the method
     * <code>obtainSchema(name)</code> before using the group.
     *
     * @see dorvaza.config.Group#createSchema
     * @see #obtainSchema(String)
     */
    public GroupSchema createSchema(String name) {
        // Always returns null; the schema is built by setObject or obtainSchema instead.
        return null;
    }

    /**
     * Returns the table that contains all the information about the contained Object.
     *
     * @return Hashtable The table that contains all the information about the contained Object
     * @see dorvaza.config.IntrospectorGroup.PropertyInfo
     */
    public Hashtable getProperties() {
        return properties;
    }


    /**
     * This method generate the schema.
     *
     * @param name The name of the schema.
     * @return The IntrospectorGroup's GroupSchema.
     * @see dorvaza.config.Group
     */
    public GroupSchema obtainSchema(String name) {
        // Fails with a NullPointerException when no object has been set.
        return obtainSchema(name, obj.getClass(), properties, writing);
    }


    /**
     * This method generate the schema given the class name.
     *
     * @param schemaName The name of the schema.
     * @param className The name of the class that the schema will represent.
     * @return The IntrospectorGroup's GroupSchema or null if the class is not found.
     * @see dorvaza.config.Group
     */
    public static GroupSchema obtainSchema(String schemaName, String className, boolean writing) {
        try {
            Class classForObject = Class.forName(className);
            return obtainSchema(schemaName, classForObject, writing);
        }

        catch (ClassNotFoundException cnfe) {
            // A missing class is logged and reported as null instead of thrown.
            Log.debug("Can´t obtain the schema for the class " + className);

            return null;
        }
    }


    /**
     * This method collects the information of the Properties of the class with the given name.
     *
     * @param classForObject the class of the object.
     * @return a table with an entry for each property of the class received. Every entry contains an object of type {@link
     *         PropertyInfo}
     */
    public static Hashtable getAllProperties(String classForObject) {
        try {
            Class _class = Class.forName(classForObject);
            Hashtable table = new Hashtable();
            // Called with writing false, so readable transient properties are included in the
            // table.
            IntrospectorGroup.obtainSchema("IntrospectorGroup", _class, table, false);

            return table;
        }

        catch (ClassNotFoundException cnfe) {
            Log.debug("Can´t obtain the schema for the class " + classForObject);

            return null;
        }
    }


    /**
     * This method generate the schema and return it ready to be used. It works applying the java manipulation utilities to the
     * received class.
     *
     * @param classForObject the class to be analyzed and obtain it schema.
     * @return a GroupSchema for the class received.
     * @see dorvaza.config.Group
     * @see IntrospectorGroup#obtainSchema(String, Class, Hashtable, boolean)
     */
    public static GroupSchema obtainSchema(String schemaName, Class classForObject, boolean writing) {
        return obtainSchema(schemaName, classForObject, null, writing);
    }

    /**
     * This method generate the schema and return it ready to be used. It works applying the java manipulation utilities to the
     * received class.
     *
     * @param classForObject the class to be analyzed and obtain it schema.
     * @return a GroupSchema for the class received.
     * @see dorvaza.config.Group
     * @see IntrospectorGroup#obtainSchema(String, Class, boolean)
     */
    public static GroupSchema obtainSchema(String schemaName, Class classForObject, Hashtable properties, boolean writing) {
        GroupSchema schema = new GroupSchema(schemaName);

        try {
            BeanInfo beanInfo = Introspector.getBeanInfo(classForObject);
            PropertyDescriptor[] pd = beanInfo.getPropertyDescriptors();

            for (int i = 0; i < pd.length; i++) {
                Method readMethod = pd[i].getReadMethod();
                Method writeMethod = pd[i].getWriteMethod();
                Field f = null;

                // A SecurityException only leaves the field null; isPropertyUsable then treats the
                // property as non-transient and asks for both accessors.
                try { // Get the field to check whether it is transient
                    f = findField(classForObject, pd[i].getName());
                }

                catch (SecurityException se) {
                    Log.debug(se);
                }

                if (isPropertyUsable(writeMethod, readMethod, f, writing)) {
                    Class cType = (pd[i].getPropertyType());
                    // Stays -1 for any type not matched below, such as Vector or other object
                    // arrays; such properties get no field in the schema but are still put in the
                    // properties table.
                    int type = -1;
                    boolean array = false;

                    // Each branch maps the property class to a schema type code: TYPE_STRING for
                    // String and char, TYPE_DATE for LightDate, TYPE_INTEGER for int, byte, short and
                    // long, TYPE_BOOLEAN for boolean, TYPE_DOUBLE for double. Several Java types share
                    // one code, so the exact class is kept in PropertyInfo.cType to tell them apart
                    // later.
                    if (cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass)) { // String array

                        type = FieldSchema.TYPE_STRING;
                        array = true;
                    }

                    else if (cType.equals(stringClass == null ? stringClass = classForName("java.lang.String") : stringClass)) { // single String

                        type = FieldSchema.TYPE_STRING;
                    }

                    else if (cType.equals(intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass)) { // int array

                        type = FieldSchema.TYPE_INTEGER;
                        array = true;
                    }

                    else if (cType.equals(Integer.TYPE)) { // int property

                        type = FieldSchema.TYPE_INTEGER;
                    }

                    else if (cType.equals(booleanArrayClass == null ? booleanArrayClass = classForName("[Z") : booleanArrayClass)) { // boolean array

                        type = FieldSchema.TYPE_BOOLEAN;
                        array = true;
                    }

                    else if (cType.equals(Boolean.TYPE)) { // boolean property

                        type = FieldSchema.TYPE_BOOLEAN;
                    }

                    else if (cType.equals(doubleArrayClass == null ? doubleArrayClass = classForName("[D") : doubleArrayClass)) { // double array

                        type = FieldSchema.TYPE_DOUBLE;
                        array = true;
                    }

                    else if (cType.equals(Double.TYPE)) { // double property

                        type = FieldSchema.TYPE_DOUBLE;
                    }

                    else if (cType.equals(byteArrayClass == null ? byteArrayClass = classForName("[B") : byteArrayClass)) { // byte array

                        type = FieldSchema.TYPE_INTEGER;
                        array = true;
                    }

                    else if (cType.equals(Byte.TYPE)) { // byte property

                        type = FieldSchema.TYPE_INTEGER;
                    }

                    else if (cType.equals(shortArrayClass == null ? shortArrayClass = classForName("[S") : shortArrayClass)) { // short array

                        type = FieldSchema.TYPE_INTEGER;
                        array = true;
                    }

                    else if (cType.equals(Short.TYPE)) { // short property

                        type = FieldSchema.TYPE_INTEGER;
                    }

                    else if (cType.equals(longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass)) { // long array

                        type = FieldSchema.TYPE_INTEGER;
                        array = true;
                    }

                    else if (cType.equals(Long.TYPE)) { // long property

                        type = FieldSchema.TYPE_INTEGER;
                    }

                    else if (cType.equals(charArrayClass == null ? charArrayClass = classForName("[C") : charArrayClass)) { // char array

                        type = FieldSchema.TYPE_STRING;
                        array = true;
                    }

                    else if (cType.equals(Character.TYPE)) { // char property

                        type = FieldSchema.TYPE_STRING;
                    }

                    else if (cType.equals(lightDateArrayClass == null ? lightDateArrayClass = classForName("[Ldorvaza.util.date.LightDate;") : lightDateArrayClass)) { // LightDate array

                        array = true;

                        type = FieldSchema.TYPE_DATE;
                    }

                    else if (cType.equals(lightDateClass == null ? lightDateClass = classForName("dorvaza.util.date.LightDate") : lightDateClass)) { // LightDate property

                        type = FieldSchema.TYPE_DATE;
                    }

                    if (type != -1) {

                        // Finally add the name of the field to the schema if it is usable
                        schema.addFieldSchema(!array ? new FieldSchema(pd[i].getName(), null, false, type)
                                              : new FieldSchema(pd[i].getName(), false, null, type));
                    }

                    // The table is filled whenever one is passed in, even for properties left out
                    // of the schema, so setIndexedValue can reach their setter through its default
                    // branch.
                    if (properties != null) {
                        properties.put(pd[i].getName(), new PropertyInfo(pd[i].getName(), readMethod, writeMethod, type, cType));
                    }
                }
            }
        }

        catch (Exception e) {
            // Any failure during introspection, including a NoClassDefFoundError-free lookup
            // failure from classForName, is wrapped so callers see one unchecked exception type.
            throw new IntrospectionException("Exception ocurred when trying to get the schema", e);
        }

        return schema;
    }


    /**
     * Gets the value of a property from the contained Object.
     *
     * @param name The name of the property
     * @see #getValue(String, int)
     */
    public Object getValue(String name) {
        PropertyInfo pr = (PropertyInfo) properties.get(name);

        if (pr == null) {
            Log.warning("The field " + name + " not found");

            return null;
        }

        try {
            return pr.getMethod.invoke(obj, null);
        }

        catch (Exception e) {
            Log.debug(e);
            throw new IntrospectionException("Exception ocurred when trying to get the value of the property: " +
                                             name, e);
        }
    }


    /**
     * Gets a single value of an indexed property from the contained
     * Object at the position <code>position</code> of the array.
     *
     * @param name The name of the property
     * @param position the position. If <code>position</code> is set to -1 then the entire array is returned.
     * @see #getValue(String)
     */
    public Object getValue(String name, int position) {
        PropertyInfo pr = (PropertyInfo) properties.get(name);

        if (pr == null) {
            Log.warning("The indexed field " + name + " not found");

            return null;
        }

        try {
            switch (pr.type) {
                // double arrays
            case FieldSchema.TYPE_DOUBLE:

                // A null getter means the group wraps a bare array set through setObject(int), so
                // the array is obj itself rather than a bean property.
                if (pr.getMethod != null) {

                    // A position of -1 or any negative value returns the whole array as boxed
                    // objects; a position past the end throws, which is wrapped below. The getter
                    // is invoked a second time for the whole-array case.
                    return position >= 0 ? new Double(((double[])pr.getMethod.invoke(obj,null))[position]) :
                            ArrayUtilities.toObject((double[])pr.getMethod.invoke(obj,null));
                }

                else {

                    return position >= 0 ? new Double(((double[]) obj)[position]) : ArrayUtilities.toObject((double[]) obj);
                }

                // int, byte, short and long arrays
            case FieldSchema.TYPE_INTEGER:

                if (pr.getMethod != null) {

                    switch(arrayTypeCode(pr.cType)){

                        case FieldSchema.TYPE_BYTE:
                            return position >= 0 ? new Byte(((byte[]) pr.getMethod.invoke(obj,null))[position]) :
                                    ArrayUtilities.toObject((byte[]) pr.getMethod.invoke(obj,null));

                        case FieldSchema.TYPE_SHORT:
                            return position >= 0 ? new Short(((short[]) pr.getMethod.invoke(obj,null))[position]) :
                                    ArrayUtilities.toObject((short[]) pr.getMethod.invoke(obj,null));

                        case FieldSchema.TYPE_LONG:
                            return position >= 0 ? new Long(((long[]) pr.getMethod.invoke(obj,null))[position]) :
                                    ArrayUtilities.toObject((long[]) pr.getMethod.invoke(obj,null));

                        default:
                            return position >= 0 ? new Integer(((int[]) pr.getMethod.invoke(obj, null))[position]) :
                                    ArrayUtilities.toObject((int[]) pr.getMethod.invoke(obj, null));

                    }
                }

                else {

                    switch(arrayTypeCode(pr.cType)) {

                        case FieldSchema.TYPE_BYTE:
                            return position >= 0 ? new Byte(((byte[]) obj)[position]) : ArrayUtilities.toObject((byte[]) obj);

                        case FieldSchema.TYPE_SHORT:
                            return position >= 0 ? new Short(((short[]) obj)[position]) : ArrayUtilities.toObject((short[]) obj);

                        case FieldSchema.TYPE_LONG:
                            return position >= 0 ? new Long(((long[]) obj)[position]) : ArrayUtilities.toObject((long[]) obj);

                        default:
                            return position >= 0 ? new Integer(((int[]) obj)[position]) : ArrayUtilities.toObject((int[]) obj);
                    }
                }
                // boolean arrays
            case FieldSchema.TYPE_BOOLEAN:

                if (pr.getMethod != null) {

                    return position >= 0 ? new Boolean(((boolean[]) pr.getMethod.invoke(obj,null))[position]) :
                            ArrayUtilities.toObject((boolean[]) pr.getMethod.invoke(obj,null));
                }
            
                else {

                    return position >= 0 ? new Boolean(((boolean[]) obj)[position]) : ArrayUtilities.toObject((boolean[]) obj);
                }

                // String and char arrays
            case FieldSchema.TYPE_STRING:
                if (pr.getMethod != null) {

                    if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass))

                    return position >= 0 ? ((String[]) pr.getMethod.invoke(obj,null))[position] : pr.getMethod.invoke(obj,null);

                else return position >= 0 ? new Character(((char[]) pr.getMethod.invoke(obj,null))[position]) :
                                             ArrayUtilities.toObject((char[]) pr.getMethod.invoke(obj, null));
                }

                else {

                if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass))
                    return position >= 0 ? ((String[]) obj)[position] : obj;

                    else return position >= 0 ? new Character(((char[]) obj)[position]) : ArrayUtilities.toObject((char[]) obj);
                }

                default:
                    return null;

            }
        }

        catch (Exception e) {

            throw new IntrospectionException("Exception ocurred when trying to get the value of the indexed property " +
                                             name + " at the position: " + position, e);
        }
    }


    /**
     * Gets all the values of an indexed property from the contained Object.
     *
     * @param name The name of the property
     * @see #getIndexedValueCount(String)
     */
    public Object[] getIndexedValue(String name) {
        // Works only for array properties; a single-valued property falls to a branch that casts
        // the scalar getter result to an array and fails.
        return (Object[])getValue(name, -1);
    }


    /**
     * Gets the number of elements of an indexed property from the contained Object.
     *
     * @param name The name of the property
     * @see #getIndexedValue(String)
     */
    public int getIndexedValueCount(String name) {
        PropertyInfo pr = (PropertyInfo) properties.get(name);

        if (pr == null) {
            Log.warning("The indexed field " + name + " not found");

            return 0;
        }

        try {
            switch (pr.type) {
                // double arrays
            case FieldSchema.TYPE_DOUBLE:

                if (pr.getMethod != null) {
                    double[] dd = (double[])pr.getMethod.invoke(obj, null);
                    // A null array from the getter counts as zero elements rather than failing.
                    return dd == null ? 0 : dd.length;
                }

                else return obj == null ? 0 : ((double[]) obj).length;

                // int, byte, short and long arrays
            case FieldSchema.TYPE_INTEGER:

                if (pr.getMethod != null) {
                    switch(arrayTypeCode(pr.cType)){

                    case FieldSchema.TYPE_BYTE:
                        byte[] bb = (byte[]) pr.getMethod.invoke(obj,null);
                        return bb == null ? 0 : bb.length;

                    case FieldSchema.TYPE_SHORT:
                        short[] ss = (short[]) pr.getMethod.invoke(obj,null);
                        return ss == null ? 0 : ss.length;

                    case FieldSchema.TYPE_LONG:
                        long[] ll = (long[]) pr.getMethod.invoke(obj,null);
                        return ll == null ? 0 : ll.length;

                    default:
                        int[] ii = (int[]) pr.getMethod.invoke(obj,null);
                        return ii == null ? 0 : ii.length;

                    }    
                }

                else {
                    switch(arrayTypeCode(pr.cType)){

                    case FieldSchema.TYPE_BYTE:
                        return obj == null ? 0 : ((byte[])obj).length;

                    case FieldSchema.TYPE_SHORT:
                        return obj == null ? 0 : ((short[])obj).length;

                    case FieldSchema.TYPE_LONG:
                        return obj == null ? 0 : ((long[])obj).length;

                    default:
                        return obj == null ? 0 : ((int[])obj).length;

                    }
                }
                // boolean arrays
            case FieldSchema.TYPE_BOOLEAN:

                if (pr.getMethod != null) {
                    boolean[] bb = (boolean[])pr.getMethod.invoke(obj, null);
                    return bb == null ? 0 : bb.length;
                }

                else return obj == null ? 0 : ((boolean[]) obj).length;

                // String and char arrays
            case FieldSchema.TYPE_STRING:

                if (pr.getMethod != null) {

                    if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass)){
                        String[] ss = (String[])pr.getMethod.invoke(obj,null);
                        return ss == null ? 0 : ss.length;
                    }

                    else {
                        char[] cc = (char[])pr.getMethod.invoke(obj,null);
                        return cc == null ? 0 : cc.length;
                    }
                }

                else {

                    if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass))
                        return obj == null ? 0 : ((String[]) obj).length;

                    else return obj == null ? 0 : ((char[]) obj).length;
                }

            default:
                return 0;
            }
        }

        catch (Exception e) {
            throw new IntrospectionException("Exception ocurred when trying to get the count of the indexed property " +
                                             name, e);
        }
    }

    /**
     *  This method set the wrapped Object for the IntrospectorGroup.  This is where the magic happens: when the object is
     * received the IntrospectorGroup will use the "Java Introspection" to manage the object all around.
     */
    public void setObject(Object obj) {
        // TYPE_BYTE, TYPE_SHORT, TYPE_LONG and TYPE_CHAR here are private to setObject(int),
        // which folds them into TYPE_INTEGER and TYPE_STRING.
        int type = -1;

        this.obj = obj;

        // A bare primitive or String array is wrapped as a single property named "value" with no
        // accessors; every other object is introspected as a bean. Must be checked before
        // obtainSchema, which would otherwise introspect the array class itself.
        if (obj.getClass().equals(intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass)) {
            type = FieldSchema.TYPE_INTEGER;
        }

        else if (obj.getClass().equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass)) {
            type = FieldSchema.TYPE_STRING;
        }

        else if (obj.getClass().equals(booleanArrayClass == null ? booleanArrayClass = classForName("[Z") : booleanArrayClass)) {
            type = FieldSchema.TYPE_BOOLEAN;
        }

        else if (obj.getClass().equals(doubleArrayClass == null ? doubleArrayClass = classForName("[D") : doubleArrayClass)) {
            type = FieldSchema.TYPE_DOUBLE;
        }

        else if (obj.getClass().equals(byteArrayClass == null ? byteArrayClass = classForName("[B") : byteArrayClass)) {
            type = FieldSchema.TYPE_BYTE;
        }

        else if (obj.getClass().equals(longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass)) {
            type = FieldSchema.TYPE_LONG;
        }

        else if (obj.getClass().equals(shortArrayClass == null ? shortArrayClass = classForName("[S") : shortArrayClass)) {
            type = FieldSchema.TYPE_SHORT;
        }

        else if (obj.getClass().equals(charArrayClass == null ? charArrayClass = classForName("[C") : charArrayClass)) {
            type = FieldSchema.TYPE_CHAR;
        }

        if (type != -1) {
            setObject(type);
        }

        else {
            // A fresh table is created before obtainSchema(name) because the instance obtainSchema
            // fills this.properties in place.
            properties = new Hashtable();
            schema = obtainSchema(name);
        }
    }


    /**
     * This method sets the represented type as a primitive type.
     *
     * @param type the type code of the wrapped array.
     * @see dorvaza.config.GroupSchema
     */
    public void setObject(int type) {
        PropertyInfo pr;

        switch (type) {
        case FieldSchema.TYPE_BOOLEAN:
            pr = new PropertyInfo("value",
                                  null,
                                  null,
                                  type,
                                  booleanArrayClass == null ? booleanArrayClass = classForName("[Z") : booleanArrayClass);

            break;

        case FieldSchema.TYPE_INTEGER:
            pr = new PropertyInfo("value", null, null, type, intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass);

            break;

        case FieldSchema.TYPE_DOUBLE:
            pr = new PropertyInfo("value",
                                  null,
                                  null,
                                  type,
                                  doubleArrayClass == null ? doubleArrayClass = classForName("[D") : doubleArrayClass);

            break;

        case FieldSchema.TYPE_STRING:
            pr = new PropertyInfo("value", null, null, type, stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass);

            break;

        case FieldSchema.TYPE_BYTE:

            // byte, short and long arrays are stored with TYPE_INTEGER and their own array class,
            // so arrayTypeCode can later pick the right element type.
            pr = new PropertyInfo("value", null, null, FieldSchema.TYPE_INTEGER,
                    byteArrayClass == null ? byteArrayClass = classForName("[B") : byteArrayClass);
            type = FieldSchema.TYPE_INTEGER;
            break;

        case FieldSchema.TYPE_SHORT:

            pr = new PropertyInfo("value", null, null, FieldSchema.TYPE_INTEGER,
                    shortArrayClass == null ? shortArrayClass = classForName("[S") : shortArrayClass);
            type = FieldSchema.TYPE_INTEGER;
            break;

        case FieldSchema.TYPE_LONG:

            pr = new PropertyInfo("value", null, null, FieldSchema.TYPE_INTEGER,
                    longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass);
            type = FieldSchema.TYPE_INTEGER;
            break;

        case FieldSchema.TYPE_CHAR:

            pr = new PropertyInfo("value", null, null, FieldSchema.TYPE_STRING,
                    charArrayClass == null ? charArrayClass = classForName("[C") : charArrayClass);
            type = FieldSchema.TYPE_STRING;            
            break;

        // Any unknown code falls back to a double array class while keeping the given code.
        default:
            pr = new PropertyInfo("value",
                                  null,
                                  null,
                                  type,
                                  doubleArrayClass == null ? doubleArrayClass = classForName("[D") : doubleArrayClass);

            break;
        }

        // The entry keeps the narrow code in pr.type (TYPE_INTEGER or TYPE_STRING) while cType
        // keeps the exact array class; getValue and setIndexedValue rely on both.
        properties = new Hashtable();
        properties.put(pr.name, pr);
        schema = new GroupSchema(name);
        schema.addFieldSchema(new FieldSchema(pr.name, false, null, type));
    }


    /**
     * Obtain the contained Object.
     *
     * @return the contained Object.
     */
    public Object getContainedObject() {
        return obj;
    }


    /**
     * Sets the field named <code>name</code> to the value <code>value</code> of the contained Object using the specific
     * <code>setMethod</code> method.
     *
     * @param name the name of the field to be set.
     * @param value value the field will be set with.
     * @see #setIndexedValue(String, Object[])
     */
    public void setValue(String name, Object value) throws PropertyVetoException {
        PropertyInfo pr = (PropertyInfo) properties.get(name);

        if (pr == null) {
            Log.warning("The field " + name + " not found");
        }

        else {
            try {

                // Numeric input is expected as an Integer and narrowed to the property's primitive
                // type; for example 300 set on a byte property becomes 44, since byteValue keeps
                // the low eight bits.
                if (pr.type == FieldSchema.TYPE_INTEGER) {
                switch(primitiveTypeCode(pr.cType)){

                    case FieldSchema.TYPE_BYTE:
                        pr.setMethod.invoke(obj, new Byte(((Integer)value).byteValue()));
                        break;

                    case FieldSchema.TYPE_SHORT:
                        pr.setMethod.invoke(obj, new Short(((Integer)value).shortValue()));
                        break;

                    case FieldSchema.TYPE_LONG:
                        pr.setMethod.invoke(obj, new Long(((Integer)value).longValue()));
                        break;

                    default:
                        pr.setMethod.invoke(obj, value);
                        break;
                    }
                }

                else if (pr.type == FieldSchema.TYPE_STRING) {

                    switch(primitiveTypeCode(pr.cType)){

                        case FieldSchema.TYPE_CHAR:

                            // A String value on a char property keeps only its first character, so
                            // "xyz" sets 'x'; an empty String throws and is wrapped below.
                            if(value instanceof String)
                            pr.setMethod.invoke(obj, new Character(((String)value).charAt(0)));

                            else pr.setMethod.invoke(obj, value);

                            break;

                        default:
                        pr.setMethod.invoke(obj, value);
                        break;

                    }
                }

                else {
                    pr.setMethod.invoke(obj, value);
                }
            }

            catch (Exception e) {
                Log.debug(e);
                throw new IntrospectionException("Exception ocurred when trying to set the value of the property " +
                                                 name, e);
            }
        }
    }


    /**
     * Sets the indexed field named <code>name</code> to the values <code>arr</code> of the contained Object using the
     * specific <code>setMethod</code> method.
     *
     * @param name the name of the field to be set.
     * @param arr the values the field will be set with.
     * @see #setValue(String, Object)
     */
    public void setIndexedValue(String name, Object[] arr) throws PropertyVetoException {
        PropertyInfo pr = (PropertyInfo) properties.get(name);

        if (pr == null) {
            Log.warning("The indexed field " + name + " not found");
        }

        else {
            try {
                switch (pr.type) {
                // double arrays
                case FieldSchema.TYPE_DOUBLE:

                    if (pr.getMethod != null) {

                        pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToDoubleArray(arr) });
                    }

                    else {
                        
                        // With no accessors the wrapped array is replaced, not filled, so callers
                        // holding the old obj reference will not see the change.
                        obj = ArrayUtilities.getDouble(arr);
                    }

                    break;

                // int, byte, short and long arrays
                case FieldSchema.TYPE_INTEGER:

                    if (pr.getMethod != null) {
                        switch(arrayTypeCode(pr.cType)){

                        case FieldSchema.TYPE_BYTE:
                            pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToByteArray(arr) });
                            break;

                        case FieldSchema.TYPE_SHORT:
                            pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToShortArray(arr) });
                            break;

                        case FieldSchema.TYPE_LONG:
                            pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToLongArray(arr) });
                            break;

                        default:
                            pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToIntArray(arr) });
                            break;

                        }
                    }

                    else {
                        switch(arrayTypeCode(pr.cType)){

                        case FieldSchema.TYPE_BYTE:
                            obj = ArrayUtilities.getByte(arr);
                            break;

                        case FieldSchema.TYPE_SHORT:
                            obj = ArrayUtilities.getShort(arr);
                            break;

                        case FieldSchema.TYPE_LONG:
                            obj = ArrayUtilities.getLong(arr);
                            break;

                        default:
                            obj = ArrayUtilities.getInt(arr);
                            break;

                        }
                    }

                    break;

                // boolean arrays
                case FieldSchema.TYPE_BOOLEAN:

                    if (pr.getMethod != null) {
                        pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToBooleanArray(arr) });
                    }

                    else {
                        obj = ArrayUtilities.getBoolean(arr);
                    }

                    break;

                // String and char arrays
                case FieldSchema.TYPE_STRING:

                    if (pr.getMethod != null) {

                        if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass))
                            pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToStringArray(arr)});

                        else {
                           pr.setMethod.invoke(obj, new Object[] { ArrayUtilities.passToCharArray(arr)});
                        }
                    }

                    else {

                        if(pr.cType.equals(stringArrayClass == null ? stringArrayClass = classForName("[Ljava.lang.String;") : stringArrayClass))
                            obj = ArrayUtilities.getString(arr);

                        else obj = ArrayUtilities.getChar(arr);
                    }

                    break;

                default:

                    // Default branch covers properties with no schema type: a Vector property gets
                    // a new Vector, any other is taken as an object array of cType's component
                    // type and filled element by element.
                    if (arr != null) {

                    if (pr.cType .equals(vectorClass == null ? vectorClass = classForName("java.util.Vector") : vectorClass)) {
                            pr.setMethod.invoke(obj, new Object[] { toVector(arr) });
                        }

                        else {
                            // The new array has exactly arr.length slots, matching what copyInto
                            // requires.
                            Object[] newObj = (Object[]) Array.newInstance(pr.cType.getComponentType(), arr.length);
                            pr.setMethod.invoke(obj, new Object[] { copyInto(arr, newObj) });
                        }
                    }

                    else {
                        pr.setMethod.invoke(obj, new Object[] { null });
                    }

                    break;
                }
            }

            catch (Exception e) {
                throw new IntrospectionException("Exception ocurred when trying to set the value of the indexed property " +
                                                 name, e);
            }
        }
    }

    /**
     *  @param  writing if this value is set to true when obtainSchema is called, properties backed by transient fields
     * are left out of the schema; otherwise they are registered when they have a read method.
     */
    public void setWriting(boolean writing) {
        this.writing = writing;
    }

    /**
     * @return if this value is set to true when obtainSchema is called, properties backed by transient fields are left
     * out of the schema; otherwise they are registered when they have a read method.
     */
    public boolean isWriting() {
        return writing;
    }

    /**
     * Finds the Field instance for the given property. Introspection only provides the getter and setter methods. To see
     * whther a given property is a transient one, we have to obtain the field instance.
     *
     * @param cls the class containing the given property
     * @param prop the property to inspect.
     * @return the Field instance for the given property, or null if it is not found
     */

    private static Field findField(Class cls, String prop) {
        Class searchClass = cls;

        while (searchClass != null) {
            Field[] fields = searchClass.getDeclaredFields();
            int index;

            if ((index = indexOfField(fields, prop)) != -1) {
                return fields[index];
            }

            searchClass = searchClass.getSuperclass();
        }

        // Fallback when no declared field matches the property name: an all-capitals name such as
        // "URL" is retried as "url", and a name starting with a capital is retried with its first
        // letter lowered.
        if (prop.equals(prop.toUpperCase())) {
            return findField(cls, prop.toLowerCase());
        }

        else if (Character.isUpperCase(prop.charAt(0))) {
            // Only reached when the name is not all capitals, so "Xy" becomes "xy"; the lowered
            // name no longer starts with a capital, which ends the recursion.
            return findField(cls, decapitalize(prop));
        }

        else {
            return null;
        }
        
    }

    // Type code of a primitive class: byte, short, long, char and int have their own codes, else 0.
    private static int primitiveTypeCode(Class cType){

       if(cType.equals(Byte.TYPE)) return FieldSchema.TYPE_BYTE;

       else if(cType.equals(Short.TYPE)) return FieldSchema.TYPE_SHORT;

       else if(cType.equals(Long.TYPE)) return FieldSchema.TYPE_LONG;
    
       else if(cType.equals(Character.TYPE)) return FieldSchema.TYPE_CHAR;

       else if(cType.equals(Integer.TYPE)) return FieldSchema.TYPE_INTEGER;

       else return 0;
    }

    // Type code of a primitive array class: byte[], short[], long[], char[] and int[] have their own
    // codes, else 0.
    private static int arrayTypeCode(Class cType){

       if(cType.equals(byteArrayClass == null ? byteArrayClass = classForName("[B") : byteArrayClass)) return FieldSchema.TYPE_BYTE;

       else if(cType.equals(shortArrayClass == null ? shortArrayClass = classForName("[S") : shortArrayClass)) return FieldSchema.TYPE_SHORT;

       else if(cType.equals(longArrayClass == null ? longArrayClass = classForName("[J") : longArrayClass)) return FieldSchema.TYPE_LONG;

       else if(cType.equals(charArrayClass == null ? charArrayClass = classForName("[C") : charArrayClass)) return FieldSchema.TYPE_CHAR;

       else if(cType.equals(intArrayClass == null ? intArrayClass = classForName("[I") : intArrayClass)) return FieldSchema.TYPE_INTEGER;

       else return 0;
    }

    private static String decapitalize(String name) {

        // A one-letter name is simply lowered; longer names keep everything after the first
        // letter.
        if (name.length() == 1) {
            return name.toLowerCase();
        }

        else {
            return name.substring(0, 1).toLowerCase().concat(name.substring(1));
        }
    }

    private static int indexOfField(Field[] fields, String name) {
        int count = (fields == null) ? 0 : fields.length;

        // Scans from the end and returns the first match, or -1 for a null or empty array.
        while (--count >= 0) {

            if (name.equals(fields[count].getName())) {
                return count;
            }

        }

        return -1;
    }

    /**
     * Method to copy the elements in an object array into another object
     * array. Objects from the first array are copied into the second,
     * beginning with the last object in the first array and the last
     * component of the second array. The objects must be compatible. The
     * first array must not be longer than the second array.
     * @param array1 Object array to be copied.
     * @param array2 Object array to be copied into.
     * @return Object array that is the value of array2.
     */
    private static Object[] copyInto(Object[] array1, Object[] array2) {

        // Copies from the last index down to 0; array2 must be at least as long as array1 or this
        // throws.
        for (int i = array1.length - 1; i >= 0; i--) {
            array2[i] = array1[i];
        }

        return array2;
    }

    private static Vector toVector(Object[] arrObj) {
        int j = arrObj.length;
        Vector vector = new Vector();

        for (int i = 0; i < j; i++) {
            vector.addElement(arrObj[i]);
        }

        return vector;
    }


    /**
     * Determines whether the given property is accessible through this bean. It is viewed as accessible if it has both
     * accessor methods and is not transient, or if it is a readable transient property and the schema is not obtained
     * for writing.
     *
     * @param writeMethod the method change the property
     * @param readMethod the method to access the property
     * @param f the Field instance for the property, possibly null if
     * it could not be retrieved
     * @param writing whether the schema is obtained for writing
     * @return true if the property is usable
     */
    private static boolean isPropertyUsable(Method writeMethod, Method readMethod, Field f, boolean writing) {

        // Rule: a non-transient or unknown field needs both a getter and a setter; a transient
        // field is accepted only when not writing, and then needs just a getter.
        if (f != null) {

            if (!Modifier.isTransient(f.getModifiers())) {
                return (readMethod != null && writeMethod != null && !Modifier.isTransient(f.getModifiers()));
            }

            else {

                if (writing) {
                    return false;
                }

                else {
                    return readMethod != null; // transient properties only need a read method
                }
            }
        }

        else {
            return (readMethod != null && writeMethod != null);
        }
    }


    /**
     * Discards the schema before the default serialization; readObject
     * rebuilds it.
     */
    private void writeObject(ObjectOutputStream s)
    throws IOException {
        // The schema is cleared before default serialization so it is not written; readObject
        // rebuilds it from obj.
        GroupSchema savedSchema = schema;
        schema = null;
        try {
            s.defaultWriteObject();
        } finally {
            schema = savedSchema;
        }
    }


    /**
     * This method will restore the schema in order to be consistent with
     * the current value of the object being wrapped.
     */
    private void readObject(ObjectInputStream s)
    throws IOException, ClassNotFoundException {
        s.defaultReadObject();
        // Rebuilding through setObject also recreates the transient properties table, which comes
        // back null after deserialization.
        setObject(obj);
    }

    // Same as Class.forName() but rethrows a missing class as a NoClassDefFoundError.
    static Class classForName(String name) {

        try{
            return Class.forName(name);

        } catch (ClassNotFoundException e) {

              // A missing class is turned into an unchecked error, so the lazily cached class
              // fields can be set inside expressions without try blocks.
              throw new NoClassDefFoundError(e.getMessage());
        }

    }

}
