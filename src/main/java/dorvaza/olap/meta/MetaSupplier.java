package dorvaza.olap.meta;

import dorvaza.util.log.LogListener;
import dorvaza.util.task.Task;
import dorvaza.util.task.TaskContainer;
import dorvaza.util.task.TaskFinishEvent;
import dorvaza.util.task.TaskFinishListener;

/**
* Ejecuta a <i>Supplier</i> y devuelve como resultado el valor que este último haya calculado.
* <br>La ejecución se realiza en un thread propio mediante una <b>Task</b>, en forma asincrónica o sincrónica.
* <br>En la ejecución sincrónica <b>execute(...)</b> espera a que la tarea termine; el resultado se obtiene
*  con <b>getResult()</b>.
* <p>
*/
public class MetaSupplier implements MetaObject {

	protected Supplier supplier;
	protected Object request;
	protected Object result;
	protected Task task;
	public MetaSupplier() {
		task = new SupplierTask();
	}

	public void setSupplier(Supplier supplier) {
		this.supplier = supplier;
	}

	public void setTaskContainer(TaskContainer taskContainer) {
		task.setContainer(taskContainer);
	}
	public void cancel() {
		task.cancel();
	}
	public void addTaskFinishListener(TaskFinishListener l) {
		task.addTaskFinishListener(l);
	}
	public void removeTaskFinishListener(TaskFinishListener l) {
		task.removeTaskFinishListener(l);
	}
	public void addLogListener(LogListener logListener) {
		task.addLogListener(logListener);
	}
	public void removeLogListener(LogListener logListener) {
		task.removeLogListener(logListener);
	}
	/**
	 * Despite the parameter name, the value is in seconds: 30 becomes a 30000 ms timeout, and -1
	 * means no timeout.
	 */
	public void execute(boolean asynchronous, int milliseconds) {

		// el valor se expresa en segundos; -1 indica sin timeout
		if (milliseconds!=-1) {
			task.setTimeOut(milliseconds*1000L);
		}

		task.setNewThread(true);
		task.start();
		// A synchronous call that is interrupted returns quietly, so getResult() may still be
		// null.
		if (!asynchronous) try {
			task.join();
		} catch (InterruptedException i) {}

	}

	public void join() throws InterruptedException {
		task.join();
	}

	public boolean isRunning() {
		return task.isRunning();
	}

	public Object getResult() {
		return result;
	}

	public class SupplierTask extends Task {
		public void run() {
			try {
				// Only a normal return calls finish(true); on an exception the failure is logged
				// and result keeps its earlier value.
				result = supplier.execute(request);
				finish(true);
			} catch (Exception e) {
				e.printStackTrace();
				taskMonitor.log(new TaskFinishEvent(false,e.toString()));
			}
		}
	}

}
