package dorvaza.o3.browser.impl;

import dorvaza.wt.grid.remote.RmtGridModel;
import dorvaza.wt.grid.remote.RmtLoader;

/**
 * class BrowserLoader kế thừa class RmtLoader
 * định nghĩa class hỗ trợ biên dịch GridModel dạng view analyst
 */
public class BrowserLoader extends RmtLoader
{
    /**
     * phương thức định nghĩa lại phương thức getNewRemoteModel trong class RmtLoader
     */
    protected RmtGridModel getNewRemoteModel()
    {
        return new RemoteAnalisisModel();
    }
}
