package dorvaza.olap.meta;

import com.dorvaza.cs.server.ServiceContainer;
import com.dorvaza.cs.server.UnavailableServiceException;

import dorvaza.util.log.Log;
import dorvaza.util.task.TaskContainer;

/**
 * Permite obtener objetos <b>MetaSupplier</b> a partir de servicios de tipo <b>SupplierService</b>.
 * <b>MetaSupplier</b> ejecuta a <i>Supplier</i> y devuelve como resultado el valor que este último haya calculado.
 * <b>SupplierService</b> permite retornar un valor de tipo <i>MetaSupplier</i>.
 * <p>
 */

public class MetaLevel {

	protected ServiceContainer serviceContainer;
	protected TaskContainer taskContainer;

	/**
	 * The caller owns the container and must start it; only the no-argument constructor starts the
	 * one it creates.
	 */
	public MetaLevel(TaskContainer taskContainer) {
		this.taskContainer = taskContainer;
		serviceContainer = new ServiceContainer(taskContainer);
	}
	public MetaLevel() {
		this(new TaskContainer());
		taskContainer.start();
	}
	/**
	 * Permite obtener un objeto del tipo <i>MetaSupplier</i>.
	 * @param name nombre del servicio que retorna la <i>MetaSupplier</i>.
	 * @param request parámetro pasado al servicio.
	 * @return <i>MetaSupplier</i> asociada al request.
	 * @see SupplierService
	 */
	public MetaSupplier getMetaSupplier(String name, Object request) {
		try {
			// Every service under this name must be a SupplierService, or the cast throws
			// ClassCastException, which is not caught here.
			MetaSupplier ms = ((SupplierService)serviceContainer.getService(name)).getMetaSupplier(request);
			ms.setTaskContainer(this.taskContainer);
			return ms;
		} catch (com.dorvaza.cs.server.UnavailableServiceException u) {
			Log.error("Service not found: "+name);
			Log.debug(u);
		}
		// Reached only when the service is not registered, so callers must handle null.
		return null;
	}

} // MetaLevel
