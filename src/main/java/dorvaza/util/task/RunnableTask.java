package dorvaza.util.task;

import dorvaza.util.log.LogListener;

/**
 *
 * Interfaz comun para todos los objetos que implementen {@link Runnable} y que
 * pueden dar evento de terminacion y de log de mensajes, asi como poder cancelarse
 */
public interface RunnableTask
{
  /**
   * Shared contract for tasks that can be cancelled and that report finish and log events to
   * listeners.
   */
  public void cancel();

  public void addTaskFinishListener(TaskFinishListener listener);

  public void removeTaskFinishListener(TaskFinishListener listener);

  public void addLogListener(LogListener listener);

  public void removeLogListener(LogListener listener);
}
