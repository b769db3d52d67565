package com.dorvaza.app.gclient.jdesktop.templates;

import com.dorvaza.app.gclient.jdesktop.JProgramFrame;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlNullTemplate;
import com.dorvaza.app.gclient.jdesktop.persist.model.XmlTemplate;

/**
Modelo para una plantilla "nula", donde todas las vistas se acojen a la plantilla.
*/
public class NullTemplateImpl 
    implements NullTemplate
{

	private XmlTemplate spec;
	private XmlNullTemplate nullTemplate;

	/**
	Construtor.
	*/
	public NullTemplateImpl()
	{
		super();
		spec = new XmlTemplate();	
		nullTemplate = new XmlNullTemplate();
		// The default constructor creates an empty XML spec with a null-template section.
		spec.setXmlNullTemplate(nullTemplate);
		setSpec(spec);
	}
	
	public NullTemplateImpl(XmlTemplate _spec)
	{
		super();
		setSpec(_spec);
	}
		

	/**
	Evento invocado cuando se instala la vista nula.
	*/
	public void installed(JProgramFrame _p)
	{}

	/**
	Evento invocado cuando se desinstala la vista nula.
	*/
	public void uninstalled(JProgramFrame _p)
	{}

	/**
	 * Returning null makes JDesktopManager fall back to the default desktop behaviour.
	 */
	public TemplateManager getTemplateManager()
	{
		// Retorna null porque no hay template manager para el Null NullTemplate
		return null;
	}

	public void addApplication(int _id)
	{
		nullTemplate.addAppId(_id);
	}

	public int[] getApplications()
	{
		return nullTemplate.getAppId();
	}

	public boolean findApplication(int _id)
	{
		return indexOfApplication(_id)>=0;
	}

	public boolean removeApplication(int _id)
	{
		int idx = indexOfApplication(_id);
		if( idx>=0 )
		{
			nullTemplate.removeAppId(idx);
			return true;
		}
		return false;
	}
	public void setSpec(XmlTemplate _spec) 
	{
		spec = _spec;
		// The spec must contain a null-template section, which backs the application list.
		nullTemplate = spec.getXmlNullTemplate();
	}
	public XmlTemplate getSpec()
	{
		return spec;
	}
	
	private int indexOfApplication(int _id)
	{
		// Searches from the end, so if an id is present more than once, the last occurrence is
		// found first.
		for( int i=nullTemplate.getAppIdCount()-1; i>=0; i-- )
		{
			if( nullTemplate.getAppId(i)==_id ) return i;
		}
		return -1;
	}
}
