package com.dorvaza.istore.repository.api;

import java.io.Serializable;

/**
 * Filter passed along with a list request; it travels to the server with the request.
 */
public interface IRepositoryFilter extends Serializable {
}
