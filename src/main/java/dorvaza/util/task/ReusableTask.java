package dorvaza.util.task;

import dorvaza.util.log.Log;

/**
 * ReusableTask es un {@link Task} que siempre esta corriendo, una vez que se le setea un Runnable object comienza a ejecutar el run de ese objeto,
 * cuando termina el run del objeto ejecutandose se reinicia el estado del Task para ejecutar el proximo run que se le asigne.
 * Esta class implementa un Task al cual le puedo asignar diferentes Runnable, lo que evita tener que tener un Task por cada Runnable object.
 */
public class ReusableTask extends Task
{
  protected TaskPool pool;
  /**
   * The state field starts at 0 (ST_FREE); the Runnable constructor's call to setRunnableObject
   * makes it ST_RUNNING.
   */
  protected byte state;

  protected static final byte ST_FREE = 0; // Estado Libre preparado para que le asignen otro Runnable object
  protected static final byte ST_RUNNING = 1; // Estado corriendo el run del Runnable object
  protected static final byte ST_CLOSED = 2; // Estado cerrado, el ReusableTask no se puede usar

  /**
   * Constructor
   *
   * @param aRunnable Runnable a ejecutar
   * @param timeOut TimeOut
   */
  public ReusableTask(Runnable aRunnable, long timeOut)
  {
    super(aRunnable);
    setTimeOut(timeOut);
  }

  /**
   * Constructor con un Runnable especifico, por default TimeOut infinito
   *
   * @param aRunnable Runnable a ejecutar
   */
  public ReusableTask(Runnable aRunnable)
  {
    this(aRunnable, -1L);
  }

  /**
   * Constructor para el caso de crear un ThreadTask sin Runnable especifico
   */
  public ReusableTask()
  {
    // Hago super con aAnonymous en true para que sea anonimo ya que el runnable se setea luego con el metodo que verifica que sea anonimo
    super(true);
    // For the no-argument constructor, the runnable flag is set up front so a Runnable supplied
    // later is the one that runs.
    runnable = true;
  }

  /**
   * Setea el Task pool del cual me alocaron
   * @param aPool Pool
   */
  public void setTaskPool(TaskPool aPool)
  {
    pool = aPool;
  }

  /**
   * @see java.lang.Runnable#run()
   */
  public synchronized void run()
  {
    // If no Runnable has been given yet, the thread waits here until setRunnableObject or close
    // notifies it.
    if (state == ST_FREE)
    {
      try
      {
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    while (state == ST_RUNNING)
    {
      // si no se especifico un runnable no se ejecuta nada
      if (runnableObject != null)
        // Ejecuto la funcion run del objeto Runnable que me dieron para ejecutar
        super.run();

      // Como ya finalizo el runnable y tengo un Task pool me libero para ser reutilizado.
      // Esta libre para estar entre el pool de los cerrados y solo lo impido volver a ejecutar
      if (pool != null && runnableObject != null)
      {
        // The task goes back to the pool only after running a real Runnable; a close with nothing
        // assigned skips it.
        pool.releaseTask(this);
      }

      runnableObject = null;

      // If close came in during the run, the state is ST_CLOSED, the task does not wait again, and
      // the loop ends.
      if (state == ST_RUNNING)
      {
        // Cambio a estado free para que ninguna linea de otro thread me ponga al estado cerrado y me "traiga" el Runnable object
        // en medio de otro run
        state = ST_FREE;

        try
        {
          // Entro en wait hasta que alguien me active otro runnable o me cierren
          wait();
        }
        catch (InterruptedException e)
        {
        }
      }
    }

    Log.debug("Reusable Task finished");
  }

  /**
  * Ejecuta el Runnable object asignado
  */
  public synchronized void setRunnableObject(Runnable aRunnable)
  {
    // Only a free task takes new work; giving work to a running or closed task throws.
    if (state != ST_FREE)
    {
      throw new IllegalStateException("Reusable task closed or used, state: " + state);
    }

    // Indico que el runnable que me asignaron no es uno de los anonimos por lo tanto me ejecuto el RunnableObject y no el run propio
    runnable = true;
    //Cargo el nuevo Runnable a ejecutar
    runnableObject = aRunnable;
    // Cambio el estado a ST_RUNNING para que el proximo estado a elegir en el metodo run sea ejecutar
    state = ST_RUNNING;
    // despierto al costado de run
    notify();
  }

  /**
   * Cierro el ReusableTask no puede ser reutiliado.
   */
  public synchronized void close()
  {
    // No necesito verificar que sea un Threadtask anonimo porque justamente puede estar cerrando un anonimo q no le asignaron una funcion
    // Anulo la posibilida de que le me asignen un Runnable mas
    state = ST_CLOSED;

    Log.debug("Closing ReusableTask ...");
    // Y libero al Thread (va a quedar en la condicion del run y va a entrar a "liberarse")
    notify();
  }
}
