package dorvaza.olap.meta;

import com.dorvaza.cs.Session;
import com.dorvaza.cs.server.ClientImpl;
import com.dorvaza.cs.server.Service;
import com.dorvaza.cs.server.stats.StatsSet;

import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskMonitor;

/**
* Clase base para definir un servicio que obtiene un valor de tipo <i>MetaSupplier</i>. Para obtener una
*  <i>MetaSupplier</i> es necesario enviar un requerimiento como parámetro (<i>request</i>).
* <p>
* @see com.dorvaza.cs.server
* @see com.dorvaza.cs.server.stats
*/

public abstract class SupplierService extends Service {

	public SupplierService(String serviceName) {
		super(serviceName);
	}

	/**
	 * Obtiene una <i>MetaSupplier</i> que responde al requerimiento (parámetro).
	 * @param request parámetro pasado al servicio.
	 * @see MetaSupplier
	 * @see MetaSupplier#execute(boolean, int)
	 * @see MetaSupplier#getResult()
	 */
	public abstract MetaSupplier getMetaSupplier(Object request);

	/**
	 * Returns null, so this service opens no client sessions.
	 */
	public Session getNewSession(ClientImpl clientImpl, Object request, TaskContainer taskContainer) {
		return null;
	}

	/**
	 * Returns null, so subclasses that do not override this report no statistics.
	 */
	public StatsSet getStats(TaskMonitor taskMonitor) {
		return null;
	}

}
