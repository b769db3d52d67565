/*
 * Remote operations a client calls on one OLAP session, each able to throw RemoteException;
 * OlapSessionImpl returns results from view-changing calls only in automatic mode.
 */
package com.dorvaza.o3.olapserver.session;

import com.dorvaza.cs.Session;
import com.dorvaza.o3.olapserver.repository.OlapCommand;

import java.rmi.RemoteException;

public interface OlapSession extends Session
{
  public OlapResult setInitialView() throws RemoteException;
  public void setAutomaticMode(boolean isOn) throws RemoteException;
  public OlapResult getResult() throws RemoteException;
  public OlapResult drillDownMember(int memberId, int[] axisNo) throws RemoteException;
  public OlapResult applyCommand(OlapCommand command) throws RemoteException;
  
}
