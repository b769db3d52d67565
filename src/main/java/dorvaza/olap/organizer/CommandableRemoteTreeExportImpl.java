/*
 * Server-side RMI object that wraps a local tree export and runs client commands against it.
 * execute reads the caller's login and admin flag from the session's client and injects them, with
 * the wrapped export, into the command. It then runs the command, saves each tree the command
 * reports, and asks the session's service to notify clients. getNode and getHandlerId forward to
 * the wrapped export, which must be a CommandableTreeExportImpl.
 */
package dorvaza.olap.organizer;

import com.dorvaza.cs.server.ClientImpl;

import dorvaza.graph.Node;
import dorvaza.olap.organizer.service.TreeSession;
import dorvaza.olap.organizer.service.TreeSessionImpl;
import dorvaza.remotetree.RemoteTreeExportImpl;
import dorvaza.remotetree.TreeExport;
import dorvaza.util.I18N;
import dorvaza.util.log.Log;

import java.rmi.RemoteException;

public class CommandableRemoteTreeExportImpl extends
		RemoteTreeExportImpl implements
		CommandableRemoteTreeExport {

	private TreeSessionImpl session;

	protected static final transient I18N i18n = new I18N(
			"dorvaza.olap.organizer.msg.org");

	public CommandableRemoteTreeExportImpl(TreeExport tExp, TreeSession session)
			throws RemoteException {

		super(tExp);
		// The cast requires the session to be a TreeSessionImpl; any other implementation fails at
		// construction.
		this.session = (TreeSessionImpl) session;
	}

	public CommandResult execute(Command c) throws RemoteException,
			CommandException {

		try {
			ClientImpl clienetImpl = ((ClientImpl) session.getClient());

			String userName = clienetImpl.getClientLogin();
			boolean isAdmin = clienetImpl.getPrivileges().isAdm();

			c.setEnvironment(super.tExp);
			c.setRequestorInfo(userName, isAdmin);

			// The target trees are read before execute, so a command must know its targets from
			// its own fields rather than from its result.
			Tree[] targetTrees = c.getTargetTrees();
			CommandResult result = c.execute();

			// persist the affected trees and notify the other clients
			if (targetTrees != null) {
				for (int i = 0; i < targetTrees.length; i++) {
					targetTrees[i].save();
				}
				session
						.getService()
						.notifyClients(c, result, session, targetTrees);

			}
			return result;
		} catch (CommandException error) {
			throw error;
		} catch (Exception e) {
			Log.debug(e);
			throw new CommandException(i18n
					.getString("CommandableRemoteTreeExport.executionError"));
		}
	}

	public Node getNode(int id) {
		return ((CommandableTreeExportImpl) super.tExp).getNode(id);
	}

	public int getHandlerId(Node node) {
		return ((CommandableTreeExportImpl) super.tExp).getHandlerId(node);
	}
}
