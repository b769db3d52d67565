package dorvaza.olap.meta;

import dorvaza.util.task.RunnableTask;

/**
* Permite obtener la respuesta a un requerimiento específico (<i>Request</i>) en forma asincrónica (o sincrónica).
* Define una interfaz mínima para acceder a los valores retornados por tareas ejecutadas en forma asincrónica.
* <p>
*/
public interface MetaObject extends RunnableTask {

	/** @return <i>true</i> si el objeto pertenece a una tarea que está ejecutándose,
	            <i>false</i> en cualquier otro caso */
	public boolean isRunning();
	/** @return resultado de la tarea */
	public Object getResult();

}
