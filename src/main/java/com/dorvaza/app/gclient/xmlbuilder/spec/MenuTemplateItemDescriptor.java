/*
 * Describes to Castor how a MenuTemplateItem maps to and from a menuTemplate element. The
 * constructor registers one field descriptor for each of five child elements: interactionRef,
 * interactionGroupRef, menuTemplate, templateRef and separator. Each descriptor pairs an anonymous
 * handler with a required, single-valued element setting and a validator. When marshalling, the
 * handler reads the child from the item. When unmarshalling, it creates the child with newInstance
 * and then stores it through setValue. The remaining overrides report the element name, the
 * namespace and the Java class. The descriptor also returns itself as the validator for the whole
 * type.
 */
package com.dorvaza.app.gclient.xmlbuilder.spec;

public class MenuTemplateItemDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl {

    /**
     * This is never assigned in this class, so getNameSpacePrefix reports null.
     */
    private java.lang.String nsPrefix;
    /**
     * The same namespace string is set on every child field descriptor below, so the element and
     * all of its children share one namespace.
     */
    private java.lang.String nsURI = "http://www.builder-spec.example/XMLBuilder";
    private java.lang.String xmlName = "menuTemplate";
    /**
     * No identity descriptor is set here, so getIdentity returns null and no child counts as an
     * identifying key.
     */
    private org.exolab.castor.xml.XMLFieldDescriptor identity;

    /**
     * These static caches are shared by every instance and filled lazily by the null-or-load
     * expressions. The first instance to be built triggers Class.forName; later instances reuse
     * the stored Class.
     */
    static java.lang.Class interactionRefClass;
    static java.lang.Class interactionGroupRefClass;
    static java.lang.Class menuTemplateClass;
    static java.lang.Class templateRefClass;
    static java.lang.Class separatorClass;
    static java.lang.Class menuTemplateItemClass;

    public MenuTemplateItemDescriptor() {
        super();
        org.exolab.castor.xml.FieldValidator fieldValidator = null;
        org.exolab.castor.xml.util.XMLFieldDescriptorImpl fieldDescriptor = null;
        org.exolab.castor.xml.XMLFieldHandler fieldHandler = null;

        // A choice compositor tells Castor that the child elements are alternatives to one another
        // rather than an ordered sequence.
        setCompositorAsChoice();

        //-- _interactionRef
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                MenuTemplateItem target = (MenuTemplateItem) object;
                return target.getInteractionRef();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                // Any failure in the cast or the setter is rethrown as IllegalStateException. Only
                // the text of the original exception is carried over.
                try {
                    MenuTemplateItem target = (MenuTemplateItem) object;
                    target.setInteractionRef((InteractionRef) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                // The unmarshaller calls this to obtain an empty InteractionRef, fills it from the
                // nested XML, and then hands it to setValue. The parent argument is ignored.
                return new InteractionRef();
            }
        };
        // On the first construction, interactionRefClass is null, so classForName loads
        // InteractionRef and stores it. "_interactionRef" names the Java field, and
        // "interactionRef" is the element name matched in the XML.
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(interactionRefClass == null ? (interactionRefClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef")) : interactionRefClass, "_interactionRef", "interactionRef", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        // Marking the field as required, together with minOccurs 1 below, makes validation expect
        // this element to be present.
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        // Descriptors keep the order in which they are added. Adding a new alternative means
        // repeating this whole handler-descriptor-validator block.
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _interactionRef
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        // The validator is attached to the descriptor just added. fieldDescriptor is reused for
        // each block, so this must come before the next reassignment.
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _interactionGroupRef
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                MenuTemplateItem target = (MenuTemplateItem) object;
                return target.getInteractionGroupRef();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    MenuTemplateItem target = (MenuTemplateItem) object;
                    target.setInteractionGroupRef((InteractionGroupRef) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new InteractionGroupRef();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(interactionGroupRefClass == null ? (interactionGroupRefClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroupRef")) : interactionGroupRefClass, "_interactionGroupRef", "interactionGroupRef", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _interactionGroupRef
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _menuTemplate
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                MenuTemplateItem target = (MenuTemplateItem) object;
                return target.getMenuTemplate();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    MenuTemplateItem target = (MenuTemplateItem) object;
                    target.setMenuTemplate((MenuTemplate) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new MenuTemplate();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(menuTemplateClass == null ? (menuTemplateClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplate")) : menuTemplateClass, "_menuTemplate", "menuTemplate", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _menuTemplate
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _templateRef
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                MenuTemplateItem target = (MenuTemplateItem) object;
                return target.getTemplateRef();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    MenuTemplateItem target = (MenuTemplateItem) object;
                    target.setTemplateRef((TemplateRef) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new TemplateRef();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(templateRefClass == null ? (templateRefClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef")) : templateRefClass, "_templateRef", "templateRef", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _templateRef
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
        //-- _separator
        fieldHandler = new org.exolab.castor.xml.XMLFieldHandler() {
            @Override
            public java.lang.Object getValue(java.lang.Object object)
                    throws java.lang.IllegalStateException {
                MenuTemplateItem target = (MenuTemplateItem) object;
                return target.getSeparator();
            }

            @Override
            public void setValue(java.lang.Object object, java.lang.Object value)
                    throws java.lang.IllegalStateException, java.lang.IllegalArgumentException {
                try {
                    MenuTemplateItem target = (MenuTemplateItem) object;
                    target.setSeparator((Separator) value);
                } catch (java.lang.Exception ex) {
                    throw new java.lang.IllegalStateException(ex.toString());
                }
            }

            @Override
            public java.lang.Object newInstance(java.lang.Object parent) {
                return new Separator();
            }
        };
        fieldDescriptor = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(separatorClass == null ? (separatorClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.Separator")) : separatorClass, "_separator", "separator", org.exolab.castor.xml.NodeType.Element);
        fieldDescriptor.setHandler(fieldHandler);
        fieldDescriptor.setNameSpaceURI("http://www.builder-spec.example/XMLBuilder");
        fieldDescriptor.setRequired(true);
        fieldDescriptor.setMultivalued(false);
        addFieldDescriptor(fieldDescriptor);

        //-- validation code for: _separator
        fieldValidator = new org.exolab.castor.xml.FieldValidator();
        fieldValidator.setMinOccurs(1);
        fieldDescriptor.setValidator(fieldValidator);
    }

    @Override
    public org.exolab.castor.mapping.AccessMode getAccessMode() {
        // Returning null means no access mode is declared for this type.
        return null;
    }

    @Override
    public org.exolab.castor.mapping.ClassDescriptor getExtends() {
        // Returning null means the type has no parent class descriptor to inherit fields from.
        return null;
    }

    @Override
    public org.exolab.castor.mapping.FieldDescriptor getIdentity() {
        return identity;
    }

    @Override
    public java.lang.Class getJavaClass() {
        // Uses the same lazy-cache idiom as the field types. It resolves MenuTemplateItem once and
        // then returns the cached Class.
        return menuTemplateItemClass == null ? (menuTemplateItemClass = classForName("com.dorvaza.app.gclient.xmlbuilder.spec.MenuTemplateItem")) : menuTemplateItemClass;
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
        // The descriptor is its own TypeValidator, so it applies the per-field required flags and
        // validators registered in the constructor.
        return this;
    }

    @Override
    public java.lang.String getXMLName() {
        return xmlName;
    }

    // Loads a class by name, turning a missing class into a NoClassDefFoundError.
    static java.lang.Class classForName(java.lang.String name) {
        try {
            // A ClassNotFoundException here means the generated type is missing at run time.
            // Rethrowing it as an Error lets it escape constructors and getters that declare no
            // checked exceptions.
            return java.lang.Class.forName(name);
        } catch (java.lang.ClassNotFoundException ex) {
            throw new java.lang.NoClassDefFoundError(ex.getMessage());
        }
    }

}
