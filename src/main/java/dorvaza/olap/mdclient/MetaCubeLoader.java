/*
 * Implements CubeLoader on top of MetaSupplier. The constructor accepts only a ClientResolver
 * environment and installs a CubeLoaderSupplier for it. Both load methods store the descriptor in
 * the inherited request field and call execute. load then returns the inherited result as a
 * LoadResult.
 */
package dorvaza.olap.mdclient;

import dorvaza.olap.meta.MetaSupplier;

class MetaCubeLoader extends MetaSupplier implements CubeLoader {
    ClientResolver resolver;
    MetaCubeLoader(Object env) {
        if (env instanceof ClientResolver) {
            resolver = (ClientResolver)env;
            setSupplier(new CubeLoaderSupplier(resolver));
        } else {
            throw new IllegalArgumentException("Argument is not a ClientResolver");
        }
    }
    public Object load(LoadRequestDescriptor dsc, int priority) {
        // Each call replaces the single inherited request field, so a loader holds one request at
        // a time.
        request = dsc;
        execute(false, priority);
        return getLoadResult();
    }
    public void loadAsync(LoadRequestDescriptor dsc, int priority) {
        request = dsc;
        // The result is read later through getLoadResult.
        execute(true, priority);
    }
    public Object getLoadResult() {
        return (LoadResult)result;
    }

}
