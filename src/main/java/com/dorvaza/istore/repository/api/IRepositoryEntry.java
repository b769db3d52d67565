package com.dorvaza.istore.repository.api;

/**
 * One entry of a repository: its path from the repository root and the encoding of its contents.
 */
public interface IRepositoryEntry {

    public String getPath();

    public String getEncoding();
}
