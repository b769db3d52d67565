package dorvaza.olap.meta;

/**
* Permite obtener los valores necesarios para responder a un pedido.
* <p>
*/

public interface Supplier {

	/**
	 * Permite ejecutar las acciones necesarias para responder a un requerimiento.
	 * @param request información necesaria para obtener el resultado.
	 * @return el resultado que responde al requerimiento
	 * @see MetaSupplier#execute(boolean, int)
	 */
	public Object execute(Object request) throws Exception;

};
