/*
 * Loads a described resource at a given priority. It either waits and returns the result, or
 * starts asynchronously, with the result read later through getLoadResult.
 */
package dorvaza.olap.mdclient;

import dorvaza.olap.meta.MetaObject;

public interface CubeLoader extends MetaObject{
    public Object load(LoadRequestDescriptor dsc, int priority);
    public void loadAsync(LoadRequestDescriptor dsc, int priority);
    public Object getLoadResult();
}
