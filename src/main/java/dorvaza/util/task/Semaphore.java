package dorvaza.util.task;

/**
 * Semaphore is a lock with permits
 */
public class Semaphore
{
  private int permits;
  private int waiting;

  /**
   * Constructor for Semaphore object
   *
   * @param   initCount
   */
  public Semaphore(int initCount)
  {
    /* Initializes permits for this semaphore */
    permits = initCount;

    /* Initializes waiting count for this semaphore in zero */
    waiting = 0;
  }

  /**
   * P()
   * "Try to acquire"
   * Try to acquire and decrement if mutex is not acquired, otherwise
   * suspends the calling thread in critical region
   */
  public synchronized void p()
  {
    // This loops instead of checking once, because a woken thread may find the permit already
    // taken.
    boolean interrupted = false;
    while (permits == 0)
    {
      try
      {
        waiting++;
        wait();
      }
      catch (InterruptedException e)
      {
        interrupted = true;
      }
      finally
      {
        // The decrement also runs on interrupt, so waiting stays accurate for tryP.
        waiting--;
      }
    }

    permits--;

    if (interrupted)
    {
      Thread.currentThread().interrupt();
    }
  }

  /**
   * tryP()
   * "Try to acquire"
   * Try to acquire and decrement if mutex is not acquired, otherwise
   * return true to indicate success, or false if was acquired already
   *
   * @return  True if P() op. is successful, otherwise false
   */
  public synchronized boolean tryP()
  {
    // tryP fails while anyone is waiting, so it cannot take a permit ahead of blocked threads.
    if ((permits == 0) || (waiting > 0))
    {
      return false;
    }

    permits--;

    return true;
  }

  /**
   * V()
   * "Signal" --- Releases a critical region held by the caller thread
   */
  public synchronized void v()
  {
    permits++;

    if (waiting > 0)
    {
      // notify wakes just one waiter, which matches the one permit added.
      notify();
    }
  }
}
