/*
 * Describes to Castor how Aggregation maps to the "aggregation" element in the scorecard
 * namespace. The constructor registers four field descriptors in the order method, chooseFilter,
 * chooseCase and weights_definition. The three strings are required single elements with
 * whitespace preserved, and weights_definition may repeat or be absent. Each field has an
 * anonymous XMLFieldHandler that reads and writes through Aggregation's accessors, which Castor
 * calls while marshalling, unmarshalling and validating. The compositor is a sequence, so
 * registration order is the element order.
 */
package com.dorvaza.scorecard.xml;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.mapping.FieldHandler;
import org.exolab.castor.xml.FieldValidator;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.TypeValidator;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLClassDescriptorImpl;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;
import org.exolab.castor.xml.validators.StringValidator;

public class AggregationDescriptor extends XMLClassDescriptorImpl
{

    public AggregationDescriptor()
    {
        // Each field descriptor below repeats this namespace, and it must stay the same string for
        // the elements to match.
        nsURI = "http://o3.edf.com/scorecard";
        xmlName = "aggregation";
        // With a sequence compositor, child elements are expected in the order the descriptors are
        // added below.
        setCompositorAsSequence();
        XMLFieldDescriptorImpl desc = null;
        FieldHandler handler = null;
        FieldValidator fieldValidator = null;
        // Handler for the method element; it reads and writes Aggregation's method property.
        handler = new XMLFieldHandler() {

            public Object getValue(Object object)
                throws IllegalStateException
            {
                Aggregation target = (Aggregation)object;
                return target.getMethod();
            }

            public void setValue(Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try
                {
                    Aggregation target = (Aggregation)object;
                    // Any failure, such as a non-String value, is rethrown as
                    // IllegalStateException carrying only the message text, not the cause.
                    target.setMethod((String)value);
                }
                catch(Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            // Returns null because this field holds a plain string, not a nested object to
            // construct.
            public Object newInstance(Object parent)
            {
                return null;
            }

        }
;
        // The arguments are the Java type (String, cached in stringClass), the Java field name
        // "_method", the XML element name "method" and the node type.
        desc = new XMLFieldDescriptorImpl(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), "_method", "method", NodeType.Element);
        // The field is marked immutable because string values are replaced whole rather than
        // changed in place.
        desc.setImmutable(true);
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://o3.edf.com/scorecard");
        // required together with minOccurs 1 makes validation fail when the method element is
        // missing.
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            // "preserve" keeps the element text exactly as written, including surrounding spaces.
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        // Handler for chooseFilter; it follows the same pattern as the method handler above.
        handler = new XMLFieldHandler() {

            public Object getValue(Object object)
                throws IllegalStateException
            {
                Aggregation target = (Aggregation)object;
                return target.getChooseFilter();
            }

            public void setValue(Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try
                {
                    Aggregation target = (Aggregation)object;
                    target.setChooseFilter((String)value);
                }
                catch(Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent)
            {
                return null;
            }

        }
;
        desc = new XMLFieldDescriptorImpl(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), "_chooseFilter", "chooseFilter", NodeType.Element);
        desc.setImmutable(true);
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://o3.edf.com/scorecard");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        // Handler for chooseCase, with the same pattern and the same required and whitespace
        // rules.
        handler = new XMLFieldHandler() {

            public Object getValue(Object object)
                throws IllegalStateException
            {
                Aggregation target = (Aggregation)object;
                return target.getChooseCase();
            }

            public void setValue(Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try
                {
                    Aggregation target = (Aggregation)object;
                    target.setChooseCase((String)value);
                }
                catch(Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent)
            {
                return null;
            }

        }
;
        desc = new XMLFieldDescriptorImpl(stringClass != null ? stringClass : (stringClass = loadClass("java.lang.String")), "_chooseCase", "chooseCase", NodeType.Element);
        desc.setImmutable(true);
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://o3.edf.com/scorecard");
        desc.setRequired(true);
        desc.setMultivalued(false);
        addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        fieldValidator.setMinOccurs(1);
        {
            StringValidator typeValidator = new StringValidator();
            typeValidator.setWhiteSpace("preserve");
            fieldValidator.setValidator(typeValidator);
        }
        desc.setValidator(fieldValidator);
        // For the repeating field, getValue returns a copy of the whole array, while setValue
        // appends a single entry. Each weights_definition element read therefore adds one entry,
        // in document order.
        handler = new XMLFieldHandler() {

            public Object getValue(Object object)
                throws IllegalStateException
            {
                Aggregation target = (Aggregation)object;
                return target.getWeights_definition();
            }

            public void setValue(Object object, Object value)
                throws IllegalStateException, IllegalArgumentException
            {
                try
                {
                    Aggregation target = (Aggregation)object;
                    target.addWeights_definition((Weights_definition)value);
                }
                catch(Exception ex)
                {
                    throw new IllegalStateException(ex.toString());
                }
            }

            public Object newInstance(Object parent)
            {
                // Supplies an empty Weights_definition for Castor to fill before it passes the
                // entry to setValue.
                return new Weights_definition();
            }

        }
;
        // This descriptor is neither immutable nor required, and it is multivalued, because the
        // list holds nested objects.
        desc = new XMLFieldDescriptorImpl(weightsDefinitionClass != null ? weightsDefinitionClass : (weightsDefinitionClass = loadClass("com.dorvaza.scorecard.xml.Weights_definition")), "_weights_definitionList", "weights_definition", NodeType.Element);
        desc.setHandler(handler);
        desc.setNameSpaceURI("http://o3.edf.com/scorecard");
        desc.setMultivalued(true);
        addFieldDescriptor(desc);
        fieldValidator = new FieldValidator();
        // minOccurs 0 lets an aggregation with no weights_definition elements pass validation.
        fieldValidator.setMinOccurs(0);
        desc.setValidator(fieldValidator);
    }

    /**
     * Aggregation has no access mode and no superclass descriptor, so both methods return null.
     */
    public AccessMode getAccessMode()
    {
        return null;
    }

    public ClassDescriptor getExtends()
    {
        return null;
    }

    public FieldDescriptor getIdentity()
    {
        // identity is never assigned, so this returns null.
        return identity;
    }

    public Class getJavaClass()
    {
        // This lazy Class cache is this descriptor's own static field, separate from the one in
        // Aggregation.
        return aggregationClass != null ? aggregationClass : (aggregationClass = loadClass("com.dorvaza.scorecard.xml.Aggregation"));
    }

    public String getNameSpacePrefix()
    {
        // nsPrefix is never assigned, so no namespace prefix is supplied.
        return nsPrefix;
    }

    public String getNameSpaceURI()
    {
        return nsURI;
    }

    public TypeValidator getValidator()
    {
        // The descriptor serves as its own type validator, and validation runs through the field
        // validators registered in the constructor.
        return this;
    }

    public String getXMLName()
    {
        return xmlName;
    }

    private String nsPrefix;
    private String nsURI;
    private String xmlName;
    private XMLFieldDescriptor identity;
    static Class stringClass;
    static Class weightsDefinitionClass;
    static Class aggregationClass;

    /**
     * Same conversion as in Aggregation: a missing class surfaces as NoClassDefFoundError.
     */
    static Class loadClass(String s)
    {
        try
        {
            return Class.forName(s);
        }
        catch(ClassNotFoundException e)
        {
            throw new NoClassDefFoundError(e.getMessage());
        }
    }

}
