package com.dorvaza.scorecard.istore;

import com.dorvaza.cs.client.ClientManager;
import com.dorvaza.edf.core.env.SessionContext;

public class IStoreUtilities {

    /**
     * One resolver is kept per session context under this key.
     */
    private static String ISTORE_RESOLVER_KEY = "bsc_resolver";
    
    /**returns the BSIStoreResolver from the supplied context, if it does not exist it is initialized
    * an returned
    */
    public static BSIStoreResolver ensureIStoreResolver(SessionContext ctx){
        return ensureIStoreResolver(ctx,null);
    }
    
    /**returns the BSIStoreResolver
    */
    public static BSIStoreResolver ensureIStoreResolver(SessionContext ctx, ClientManager cm){
        // IStoreResolver management
        BSIStoreResolver resolver = (BSIStoreResolver) ctx.getObject(ISTORE_RESOLVER_KEY);
        if(resolver==null){
            resolver = BSIStoreResolver.getNewInstance(cm);
            ctx.setObject(ISTORE_RESOLVER_KEY, resolver);
        }
        return resolver;
        
    }
}
