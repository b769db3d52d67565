/*
 * Contract for an agent that is configured with properties and an O3Service and then runs string
 * commands.
 */
package dorvaza.olap.mdserver.net;

import dorvaza.olap.mdserver.O3Service;

import java.util.Properties;

public interface CommanderAgent {
	public void setProperties(Properties properties);
	public void execute(String command);
	public void setO3Service(O3Service o3Service) throws CommanderAgentException;
}
