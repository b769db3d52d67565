/*
 * Server exception carrying only a message, passed unchanged to ServerException.
 */
package com.dorvaza.cs.server;

import com.dorvaza.cs.ServerException;

public class SecurityServerException extends ServerException
{
	public SecurityServerException(String message)
	{
		super(message);
	}
}
