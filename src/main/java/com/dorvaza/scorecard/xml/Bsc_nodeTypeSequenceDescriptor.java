package com.dorvaza.scorecard.xml;

/**
 * Tells Castor how a Bsc_nodeTypeSequence maps to XML: zero or more "group" elements followed by
 * zero or more "indicator" elements, both in the scorecard namespace. The constructor registers
 * one field descriptor per list, each with an anonymous handler. When unmarshalling, Castor calls
 * newInstance to create each child, fills it, then calls setValue, which appends it to the
 * matching list. When marshalling, getValue returns the whole list as an array.
 */
public class Bsc_nodeTypeSequenceDescriptor extends org.exolab.castor.xml.util.XMLClassDescriptorImpl
{
private java.lang.String nsPrefix;
private java.lang.String nsURI;
private java.lang.String xmlName;
private org.exolab.castor.xml.XMLFieldDescriptor identity;

	public Bsc_nodeTypeSequenceDescriptor()
	{
		super();
		nsURI = "http://schemas.example/scorecard";
		// With a sequence compositor, the order of the addFieldDescriptor calls below, group first
		// and then indicator, sets the order of the child elements.
		setCompositorAsSequence();
		org.exolab.castor.xml.XMLFieldHandler handler = null;
		org.exolab.castor.xml.FieldValidator fieldValidator = null;
		org.exolab.castor.xml.util.XMLFieldDescriptorImpl desc = null;

		//-- initialize element descriptors

		//-- _groupList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Group.class, "_groupList", "group", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) 
				throws IllegalStateException
			{
				Bsc_nodeTypeSequence target = (Bsc_nodeTypeSequence) object;
				return target.getGroup();
			}
			public void setValue(Object object, Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Bsc_nodeTypeSequence target = (Bsc_nodeTypeSequence) object;
					// Each call appends one item, so three group elements in the input give a list
					// of three in document order.
					target.addGroup( (Group) value);
				} catch (Exception ex) {
					// Any failure, such as a value that is not a Group, is rethrown as
					// IllegalStateException carrying only the original exception's text.
					throw new IllegalStateException(ex.toString());
				}
			}
			public Object newInstance(Object parent) {
				return new Group();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schemas.example/scorecard");
		// Marks the field as a collection, so each repeated group element goes through setValue
		// one by one.
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		
		
		//-- validation code for: _groupList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		// No maximum is set, so any number of group elements, including none, passes field
		// validation.
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
		//-- _indicatorList
		desc = new org.exolab.castor.xml.util.XMLFieldDescriptorImpl(com.dorvaza.scorecard.xml.Indicator.class, "_indicatorList", "indicator", org.exolab.castor.xml.NodeType.Element);
		handler = new org.exolab.castor.xml.XMLFieldHandler() {
			public Object getValue(Object object) 
				throws IllegalStateException
			{
				Bsc_nodeTypeSequence target = (Bsc_nodeTypeSequence) object;
				return target.getIndicator();
			}
			public void setValue(Object object, Object value) 
				throws IllegalStateException, IllegalArgumentException
			{
				try {
					Bsc_nodeTypeSequence target = (Bsc_nodeTypeSequence) object;
					target.addIndicator( (Indicator) value);
				} catch (Exception ex) {
					throw new IllegalStateException(ex.toString());
				}
			}
			public Object newInstance(Object parent) {
				return new Indicator();
			}
		};
		desc.setHandler(handler);
		desc.setNameSpaceURI("http://schemas.example/scorecard");
		desc.setMultivalued(true);
		addFieldDescriptor(desc);
		
		
		//-- validation code for: _indicatorList
		fieldValidator = new org.exolab.castor.xml.FieldValidator();
		fieldValidator.setMinOccurs(0);
		desc.setValidator(fieldValidator);
	} //-- com.dorvaza.scorecard.xml.Bsc_nodeTypeSequenceDescriptor()


	//-----------/
	//- Methods -/
	//-----------/

	public org.exolab.castor.mapping.AccessMode getAccessMode()
	{
		// Null means no access mode is declared for this class.
		return null;
	} //-- org.exolab.castor.mapping.AccessMode getAccessMode() 

	public org.exolab.castor.mapping.ClassDescriptor getExtends()
	{
		// Null means the type has no parent descriptor to inherit fields from.
		return null;
	} //-- org.exolab.castor.mapping.ClassDescriptor getExtends() 

	public org.exolab.castor.mapping.FieldDescriptor getIdentity()
	{
		// identity is never assigned in the shown code, so this returns null.
		return identity;
	} //-- org.exolab.castor.mapping.FieldDescriptor getIdentity() 

	public java.lang.Class getJavaClass()
	{
		return com.dorvaza.scorecard.xml.Bsc_nodeTypeSequence.class;
	} //-- java.lang.Class getJavaClass() 

	public java.lang.String getNameSpacePrefix()
	{
		// nsPrefix is never assigned, so this returns null.
		return nsPrefix;
	} //-- java.lang.String getNameSpacePrefix() 

	public java.lang.String getNameSpaceURI()
	{
		return nsURI;
	} //-- java.lang.String getNameSpaceURI() 

	public org.exolab.castor.xml.TypeValidator getValidator()
	{
		// The descriptor acts as its own type validator, so validation of the sequence runs
		// through the field validators set in the constructor.
		return this;
	} //-- org.exolab.castor.xml.TypeValidator getValidator() 

	public java.lang.String getXMLName()
	{
		// xmlName is never assigned, so this returns null.
		return xmlName;
	} //-- java.lang.String getXMLName() 

}
