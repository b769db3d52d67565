/*
 * Security service that checks clients through a replaceable ValidatorAgent, which defaults to
 * BasicValidatorAgent, and records the client's access info in the privileges on success. It
 * starts at status 1 and not accepting, and it ignores requests to move to status 2 or 3.
 * getNewSession returns null, and changePassword returns false.
 */
package com.dorvaza.cs.server.security;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.SecurityServerException;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.Stats;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.env.AccessInfo;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

public class SecurityMngrService extends Service {
	
	protected ValidatorAgent validatorAgent;
	private Stats stats;

	public SecurityMngrService(String name) {
		super(name);
		status = 1;
		accepting = false;
		stats = new Stats();
        validatorAgent = new BasicValidatorAgent();
	}	
	
	public boolean validateClient(AccessInfo clientInfo, Privileges priv) 
		throws SecurityServerException
	{
		// Only on success is the client's access info stored in priv, so later code can read who
		// was validated; the agent itself may also have changed priv.
		if (validatorAgent.validate(clientInfo, priv)) {
			priv.setAccessInfo(clientInfo);
			return true;
		}
		
		return false;
	}	
	
	public boolean changePassword(String user , String oldPassword, String newPassword) {
		return false;
	}

	
	public void goToStatus(int status, TaskMonitor monitor) {
		// Status changes to 2 and 3 are ignored
		switch(status) {
			case 2:
			case 3:
				return;
				
		} 
		super.goToStatus(status, monitor);
	}

	
	
	public StatsSet getStats(TaskMonitor monitor) {
		// Current values are recomputed before the snapshot is wrapped with the service name.
		stats.calcActualValues();
		return new StatsSet(name, stats);
	}

	
	public Session getNewSession(ClientImpl client, Object options, TaskContainer tc) {
		return null;
	}
	
	public ValidatorAgent getValidatorAgent() {
		return validatorAgent;
	}
	
	public void setValidatorAgent(ValidatorAgent validatorAgent) {
		this.validatorAgent = validatorAgent;
	}
	
}
