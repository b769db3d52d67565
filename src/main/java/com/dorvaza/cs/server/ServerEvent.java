/*
 * Log event for a shutdown, client cancellation or session cancellation; the one-argument
 * constructor sets the type and marks session ID and delay unknown with -1, and the two-argument
 * one also fills the field and message its type uses.
 */
package com.dorvaza.cs.server;

import dorvaza.util.log.LogEvent;

import java.io.Serializable;

public class ServerEvent extends LogEvent implements Serializable
{
	public static final int SHUT_DOWN = 0;
	public static final int CLIENT_CANCELED = 1;
  public static final int SESSION_CANCELED = 2;

	protected int type;
	protected int sessionID;
	protected int seconds;

	public ServerEvent(int i)
	{
		super(5, null);

		type = i;
		if (type == CLIENT_CANCELED)
		{
			message = "Client Cancellation";
		}
    sessionID = -1; //UNKNOWN
    seconds = -1; // UNKNOWN
	}

	public ServerEvent(int typ, int  arg)
	{
		this(typ);

		// Only SHUT_DOWN and SESSION_CANCELED read arg; for CLIENT_CANCELED it is ignored and the
		// message set by this(typ) stays.
		switch(typ)
		{
		case SHUT_DOWN: //arg is shutdown delay in seconds
			message = "Server Shutdown, delay = " + arg + " secs.";
      seconds = arg;
			break;

      case SESSION_CANCELED: //arg is sessionID
        message = "Your session was cancelled";
        sessionID = arg;
        break;
		}
	}

  public int getSessionID()
  {
    return sessionID;
  }

	public int getShutdownDelay()
	{
		return seconds;
	}

	public int getType()
	{
		return type;
	}
}
