/*
 * Holds the root programInstance document: its interactions, its templates and its optional
 * resources. Each marshal, unmarshal and validate call hands this object to Castor, which reads
 * the field rules from ProgramInstanceDescriptor.
 */
package com.dorvaza.app.gclient.xmlbuilder.spec;

public class ProgramInstance implements java.io.Serializable {

    private ProgramInteractions _programInteractions;
    private Templates _templates;
    private Resources _resources;

    public ProgramInstance() {
        super();
    }

    public ProgramInteractions getProgramInteractions() {
        return this._programInteractions;
    }

    public Resources getResources() {
        return this._resources;
    }

    public Templates getTemplates() {
        return this._templates;
    }

    /**
     * Runs validate and turns any ValidationException into false. The reason the check failed is
     * lost.
     */
    public boolean isValid() {
        try {
            validate();
        } catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }

    public void marshal(java.io.Writer out)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor writes the three children in the sequence order that the descriptor declares.
        org.exolab.castor.xml.Marshaller.marshal(this, out);
    }

    public void marshal(org.xml.sax.ContentHandler handler)
            throws java.io.IOException, org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Marshaller.marshal(this, handler);
    }

    public void setProgramInteractions(ProgramInteractions programInteractions) {
        this._programInteractions = programInteractions;
    }

    public void setResources(Resources resources) {
        this._resources = resources;
    }

    public void setTemplates(Templates templates) {
        this._templates = templates;
    }

    public static ProgramInstance unmarshal(java.io.Reader reader)
            throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException {
        // Castor creates the instance and fills it element by element through the descriptor's
        // handlers. Malformed XML leads to MarshalException.
        return (ProgramInstance) org.exolab.castor.xml.Unmarshaller.unmarshal(ProgramInstance.class, reader);
    }

    public void validate()
            throws org.exolab.castor.xml.ValidationException {
        org.exolab.castor.xml.Validator validator = new org.exolab.castor.xml.Validator();
        // Validation fails when programInteractions or templates is null, because the descriptor
        // marks both as required. A null resources passes.
        validator.validate(this);
    }
}
