/*
 * Tells the JSP translator which scripting variables the declare tag introduces. There are three,
 * named by the tag's appId, viewModelId and jProgramModelId attributes or by DeclareTag's
 * defaults, and typed as Application, GViewModel and JProgramModel. Each is a new variable visible
 * from the tag's start, which matches the page attributes DeclareTag sets in doStartTag.
 */
package com.dorvaza.app.gclient.jdesktop.web.taglib;

import javax.servlet.jsp.tagext.TagData;
import javax.servlet.jsp.tagext.TagExtraInfo;
import javax.servlet.jsp.tagext.VariableInfo;

public class DeclareTagExtraInfo extends TagExtraInfo
{
    /**
     * Classes are loaded on first use and cached in these static fields, so later calls skip
     * Class.forName.
     */
    static Class applicationClass;
    static Class viewModelClass;
    static Class jProgramModelClass;

    public VariableInfo[] getVariableInfo(TagData data)
    {
        VariableInfo[] vi = new VariableInfo[3];

        // getAttributeString gives null when the tag omits the attribute, so the default is used;
        // for example, no appId attribute yields the variable name "app".
        String aid = data.getAttributeString("appId") == null
                ? DeclareTag.DEFAULT_APP_ID
                : data.getAttributeString("appId");
        vi[0] = new VariableInfo(
                aid,
                (applicationClass == null
                        ? (applicationClass = loadClass("com.dorvaza.app.gclient.jdesktop.Application"))
                        : applicationClass).getName(),
                true,
                VariableInfo.AT_BEGIN);

        String vmid = data.getAttributeString("viewModelId") == null
                ? DeclareTag.DEFAULT_VIEWMODEL_ID
                : data.getAttributeString("viewModelId");
        vi[1] = new VariableInfo(
                vmid,
                (viewModelClass  == null
                        ? (viewModelClass = loadClass("com.dorvaza.app.gclient.GViewModel"))
                        : viewModelClass).getName(),
                true,
                VariableInfo.AT_BEGIN);


        String pmid = data.getAttributeString("jProgramModelId") == null
                ? DeclareTag.DEFAULT_JPROGRAM_MODEL_ID
                : data.getAttributeString("jProgramModelId");
        vi[2] = new VariableInfo(
                pmid,
                (jProgramModelClass  == null
                        ? (jProgramModelClass = loadClass("com.dorvaza.app.gclient.jdesktop.JProgramModel"))
                        : jProgramModelClass).getName(),
                true,
                VariableInfo.AT_BEGIN);

        return vi;
    }

    static Class loadClass (String name) {
		try {
			return Class.forName (name);
		} catch (ClassNotFoundException ex) {
			// Turns the checked exception into an unchecked error, so the conditional expressions
			// above need no try block.
			throw new NoClassDefFoundError (ex.getMessage ());
		}
	}
}
