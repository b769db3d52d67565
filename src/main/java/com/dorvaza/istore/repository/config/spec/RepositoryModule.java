package com.dorvaza.istore.repository.config.spec;

import java.io.Serializable;

/**
 * XML-bound bean for the repository-module element: a subtree of the repository (path), the
 * component it belongs to, whether its entries are permission checked, and the i18n keys of its
 * labels. Bound by Castor introspection.
 */
public class RepositoryModule
    implements Serializable
{

    /**
     * RepositoryConfigUtilities ignores leading and trailing slashes here and treats backslashes
     * as slashes.
     */
    private String _path;

    /**
     * Matched exactly, case-sensitively, by getRepositoryModuleFromComponent.
     */
    private String _component;

    /**
     * False until set; RepositoryConfigUtilities.checkPermission reads it.
     */
    private boolean _checkPermission;

    private String _cmpLabeli18nKey;

    private String _cmpAllLabeli18nKey;

    private String _cmpRootLabeli18nKey;

    /**
     * Castor needs this no-argument constructor and the setters to bind the element.
     */
    public RepositoryModule()
    {
    }

    public String getPath()
    {
        return _path;
    }

    public void setPath(String _path)
    {
        this._path = _path;
    }

    public String getComponent()
    {
        return _component;
    }

    public void setComponent(String _component)
    {
        this._component = _component;
    }

    public boolean getCheckPermission()
    {
        return _checkPermission;
    }

    public void setCheckPermission(boolean _checkPermission)
    {
        this._checkPermission = _checkPermission;
    }

    public String getCmpLabeli18nKey()
    {
        return _cmpLabeli18nKey;
    }

    public void setCmpLabeli18nKey(String _cmpLabeli18nKey)
    {
        this._cmpLabeli18nKey = _cmpLabeli18nKey;
    }

    public String getCmpAllLabeli18nKey()
    {
        return _cmpAllLabeli18nKey;
    }

    public void setCmpAllLabeli18nKey(String _cmpAllLabeli18nKey)
    {
        this._cmpAllLabeli18nKey = _cmpAllLabeli18nKey;
    }

    public String getCmpRootLabeli18nKey()
    {
        return _cmpRootLabeli18nKey;
    }

    public void setCmpRootLabeli18nKey(String _cmpRootLabeli18nKey)
    {
        this._cmpRootLabeli18nKey = _cmpRootLabeli18nKey;
    }
}
