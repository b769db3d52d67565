/*
 * Holds a repository entry's path and character encoding as an immutable, serializable value; both
 * are fixed at construction and only exposed through getters.
 */
package com.dorvaza.istore.repository.impl;

import com.dorvaza.istore.repository.api.IRepositoryEntry;

import java.io.Serializable;

/**
 * An implementation of {@link IRepositoryEntry} for files from a filesystem
 * repository.
 */
public class FileRepositoryEntryImpl implements IRepositoryEntry, Serializable {
    private String encoding ;
    private String path ;

    public FileRepositoryEntryImpl(final String path, final String encoding){
        this.path = path;
        this.encoding = encoding;
    }

    public String getPath() {
        return path;
    }

    public String getEncoding() {
        return encoding;
    }

}
