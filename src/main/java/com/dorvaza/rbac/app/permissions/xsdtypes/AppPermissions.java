/*
 * Collects appOperation beans in the order they are added; addAppOperation appends to the list and
 * getAppOperation copies the list out into an array.
 */
package com.dorvaza.rbac.app.permissions.xsdtypes;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * XML-bound bean for the appPermissions element: an ordered, repeatable list of appOperation
 * elements.
 */
public class AppPermissions
    implements Serializable
{

    private ArrayList _appOperationList;

    public AppPermissions()
    {
        _appOperationList = new ArrayList();
    }

    public void addAppOperation(AppOperation vAppOperation)
        throws IndexOutOfBoundsException
    {
        _appOperationList.add(vAppOperation);
    }

    /**
     * Builds a new array on each call, empty when nothing was added, so changing the returned
     * array leaves the stored list unchanged.
     */
    public AppOperation[] getAppOperation()
    {
        int size = _appOperationList.size();
        AppOperation mArray[] = new AppOperation[size];
        for(int index = 0; index < size; index++)
            mArray[index] = (AppOperation)_appOperationList.get(index);

        return mArray;
    }
}
