/*
 * Plain mutable bean with a no-argument constructor and a getter and setter for each of the four
 * strings, so an XML binding can create it empty and fill it field by field; any field never set
 * stays null.
 */
package com.dorvaza.rbac.app.permissions.xsdtypes;

import java.io.Serializable;

/**
 * XML-bound bean for the appOperation element: the product, component, unit and operation of an
 * application operation.
 */
public class AppOperation
    implements Serializable
{

    /**
     * None of the setters check their input, so empty or null values pass through unchanged to
     * whoever reads the bean.
     */
    private String _product;

    private String _component;

    private String _unit;

    private String _operation;

    public AppOperation()
    {
    }

    public String getComponent()
    {
        return _component;
    }

    public String getOperation()
    {
        return _operation;
    }

    public String getProduct()
    {
        return _product;
    }

    public String getUnit()
    {
        return _unit;
    }

    public void setComponent(String _component)
    {
        this._component = _component;
    }

    public void setOperation(String _operation)
    {
        this._operation = _operation;
    }

    public void setProduct(String _product)
    {
        this._product = _product;
    }

    public void setUnit(String _unit)
    {
        this._unit = _unit;
    }
}
