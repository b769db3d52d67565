/*
 * Hook for building services; GServer falls back to reflection when it returns null.
 */
package com.dorvaza.cs.gserver;

import com.dorvaza.cs.ServerException;
import com.dorvaza.cs.server.ServerImpl;
import com.dorvaza.cs.server.Service;

public interface ServiceFactory
{
	Service createService(
		ServerImpl serverImpl,
		String serviceName,
		String serviceClassName)
		throws ServerException;
}
