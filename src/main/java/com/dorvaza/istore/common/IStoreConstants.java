/*
 * Shared names for the IStore service: the properties that pick and configure the repository
 * class, its default implementation, the read, write and list operation IDs, the product ID and
 * the entry path separator.
 */
package com.dorvaza.istore.common;

public interface IStoreConstants {

    public String ISTORE_SERVICE_NAME = "IStoreSrv";
    public String REPOSITORY_PROP_NAME = "istore.repository.class";
    public String DEFAULT_REPOSITORY_CLASS_NAME =
        "com.dorvaza.istore.repository.impl.FileRepositoryImpl";

    public String REPOSITORY_CFG_PROP_NAME = "istore.repository.cfgfile";

    public String READ_APP_OPERATION_ID = "read";
    public String WRITE_APP_OPERATION_ID = "write";
    public String LIST_APP_OPERATION_ID = "list";
    public String ISTORE_PRODUCT_ID = "istore";

    /**
     * Entry paths use '/' on every platform, whatever the local file separator is.
     */
    public char ISTORE_FILE_SEPARATOR= '/';
    
}
