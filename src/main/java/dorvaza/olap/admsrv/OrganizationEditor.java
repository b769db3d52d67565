/*
 * Supplies a configuration-editor page that displays a role-based access control repository panel
 * for a local security descriptor. setConfig must be called first, because it stores the config
 * and casts its descriptor. On first use, getComponent builds the panel from the descriptor's
 * repository factory and app-permission repository; later calls refresh the config and panel
 * instead. The dialog and apply hooks do nothing.
 */
package dorvaza.olap.admsrv;

import com.dorvaza.rbac.repository.gui.RBACRepositoryPanel;
import com.dorvaza.rbac.service.repository.LocalAppPermissionRepository;
import com.dorvaza.rbac.service.repository.LocalRepositoryFactory;

import dorvaza.config.Config;
import dorvaza.config.GUI.ConfigEditorInterface;
import dorvaza.olap.mdserver.LocalSecurityDescriptor;

import java.awt.Component;

import javax.swing.JFrame;

public class OrganizationEditor implements ConfigEditorInterface {
	RBACRepositoryPanel panel;
	LocalSecurityDescriptor descriptor;
	Config config;
	
	public void setReturnDialog(JFrame owner, boolean nomodal) {
		
	}	

	public boolean returnDialog() {
		return true;
	}

	public void apply() {
	}

	public void refresh() {
		config.refresh();
		if(panel!=null) panel.refresh();
	}

	public Component getComponent() {
		if(panel==null) {
			LocalRepositoryFactory factory = new LocalRepositoryFactory(descriptor.getRBACRepositoryFactory());
			LocalAppPermissionRepository appPerm = new LocalAppPermissionRepository(descriptor.getRBACAppPermisisonRepository());
			panel = new RBACRepositoryPanel(factory,appPerm);
		}
		else
			refresh();
		return panel;
	}

	public void setConfig(Config config) {
		this.config = config;
		descriptor = (LocalSecurityDescriptor) config.getDescriptor();
	}

}
