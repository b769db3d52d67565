/*
 * Contract for organizer operations run on the server. The caller first sets the environment and
 * the requestor, then calls execute; getTargetTrees names the trees to save and broadcast
 * afterwards.
 */
package dorvaza.olap.organizer;

public interface Command {

	void setEnvironment(Object env);

	void setRequestorInfo(String name, boolean isAdministrator);

	CommandResult execute() throws CommandException;

	Tree[] getTargetTrees();

	int getHandlerId();

	void setHandlerId(int id);

	Object clone() throws CloneNotSupportedException;
}
