/*
 * Describes to Castor how a ProgramInstance maps to a programInstance element. The constructor
 * registers descriptors for three child elements in sequence: programInteractions, templates and
 * resources. Each descriptor has a handler that reads and writes the matching ProgramInstance
 * property and creates a fresh child during unmarshalling. Only resources is left optional. The
 * other overrides supply the element name, namespace and Java class, and the descriptor acts as
 * the type's validator.
 */
package com.dorvaza.app.gclient.xmlbuilder.spec;

public class ProgramInstanceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    private java.lang.String nsPrefix;
    private java.lang.String nsURI = "http://www.builder-spec.example/XMLBuilder";
    private java.lang.String xmlName = "programInstance";
    /**
     * Never assigned here, so getIdentity returns null.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * These are lazily filled Class caches shared by all instances of this descriptor.
     */
    static java.lang.Class programInteractionsClass;
    static java.lang.Class templatesClass;
    static java.lang.Class resourcesClass;
    static java.lang.Class programInstanceClass;

    public ProgramInstanceDescriptor() {
        super();
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl fieldDescriptor = null;
        org.exolab.castor.xml.XMLFieldHandler fieldHandler = null;

        // With a sequence compositor, the children are expected in the order the descriptors are
        // added below: programInteractions, then templates, then resources. Reordering the blocks
        // changes that expected order.
        setCompositorAsSequence();

        //-- _programInteractions
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                ProgramInstance target = (ProgramInstance) object;
                return target.getProgramInteractions();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ProgramInstance target = (ProgramInstance) object;
                    target.setProgramInteractions((ProgramInteractions) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                // Supplies an empty ProgramInteractions, whose three lists start empty, for the
                // unmarshaller to fill from the nested element.
                return new ProgramInteractions();
            }
        };
        // The first construction loads ProgramInteractions through classForName and stores it.
        // Later constructions read the cached Class.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(programInteractionsClass == null ? (programInteractionsClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInteractions")) : programInteractionsClass, "_programInteractions", "programInteractions", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Together with minOccurs 1, this makes a missing programInteractions element fail
        // validation.
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _programInteractions
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _templates
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                ProgramInstance target = (ProgramInstance) object;
                return target.getTemplates();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ProgramInstance target = (ProgramInstance) object;
                    target.setTemplates((Templates) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Templates();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(templatesClass == null ? (templatesClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.Templates")) : templatesClass, "_templates", "templates", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _templates
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // templates is also required at least once, matching programInteractions.
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _resources
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                ProgramInstance target = (ProgramInstance) object;
                return target.getResources();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    ProgramInstance target = (ProgramInstance) object;
                    target.setResources((Resources) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Resources();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(resourcesClass == null ? (resourcesClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.Resources")) : resourcesClass, "_resources", "resources", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Unlike the two blocks above, this one sets neither setRequired nor a minimum occurrence.
        // As a result, resources may be omitted from the XML or left null on the object.
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _resources
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // A validator with default bounds is still attached, so this field goes through the same
        // validation path as the others.
        fieldDescriptor.setValidator(fieldValidator);
    }

    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        return null;
    }

    @Override
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Returns null because ProgramInstance is described without a parent descriptor.
        return null;
    }

    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    @Override
    public java.lang.Class getJavaClass() {
        // Loads and caches ProgramInstance once, then reuses it.
        return programInstanceClass == null ? (programInstanceClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.ProgramInstance")) : programInstanceClass;
    }

    @Override
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }

    @Override
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }

    @Override
    public org.exolab.castor.xml.TypeValidator getValidator() {
        // Returning this makes the descriptor the validator for ProgramInstance, so it enforces
        // the required flags on the first two fields.
        return this;
    }

    @Override
    public java.lang.String getXMLName() {
        return xmlName;
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static java.lang.Class classForName(java.lang.String name) {
        try {
            // A missing class becomes NoClassDefFoundError, so the unchecked call sites above need
            // no throws clause.
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
