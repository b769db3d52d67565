
// Made by Castor 0.9.5.4's source generator from dorvaza/xml/app/application.xsd (-types j2).
package com.dorvaza.app.gclient.xmlbuilder.spec;

import java.io.Serializable;
import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;

/**
 * One entry of a toolbar template: a separator, an interaction reference, an interaction group
 * reference or a template reference. Its descriptor declares these four as a choice.
 */
public class ToolBarTemplateItem implements java.io.Serializable {

    /**
     * All four references start null. Each setter writes only its own field and does not clear the
     * others, so the object itself allows any combination.
     */
    private com.dorvaza.app.gclient.xmlbuilder.spec.Separator _separator;

    private com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef _interactionRef;

    private com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroupRef _interactionGroupRef;

    private com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef _templateRef;

    /**
     * Leaves every reference null; Castor's handlers fill in the alternative found in the XML.
     */
    public ToolBarTemplateItem() {
        super();
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroupRef getInteractionGroupRef()
    {
        return this._interactionGroupRef;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef getInteractionRef()
    {
        return this._interactionRef;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.Separator getSeparator()
    {
        return this._separator;
    }

    public com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef getTemplateRef()
    {
        return this._templateRef;
    }

    public void setInteractionGroupRef(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionGroupRef interactionGroupRef)
    {
        this._interactionGroupRef = interactionGroupRef;
    }

    public void setInteractionRef(com.dorvaza.app.gclient.xmlbuilder.spec.InteractionRef interactionRef)
    {
        this._interactionRef = interactionRef;
    }

    public void setSeparator(com.dorvaza.app.gclient.xmlbuilder.spec.Separator separator)
    {
        this._separator = separator;
    }

    public void setTemplateRef(com.dorvaza.app.gclient.xmlbuilder.spec.TemplateRef templateRef)
    {
        this._templateRef = templateRef;
    }

}
