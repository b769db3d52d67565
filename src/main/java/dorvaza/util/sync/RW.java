package dorvaza.util.sync;

import java.util.Random;

/**
 * Provides the mechanism necessary to implement a "reader/writer" interaction.
 * The method "beforeRead()" must be called before reading from the shared data structure and the
 * method "afterRead()" must be called after reading from the shared data structure.
 *
 * The method "beforeWrite()" must be called before writing to the shared data structure and
 * the method "afterWrite()" must be called after writing to the shared data structure.
 *
 * This two methods return once the thread is able to read or write to the shared data structure.
 *
 * The exclusion rules applied are:
 *
 * Readers beforeRead() can go if there are not writers waiting to write or writing.
 * This means that multiple readers can access the shared data structure simultaneously while
 * no one is writing.
 *
 * Writers can go if there was no activeReaders or activeWriters.
 *
 */

public class RW
{
  /**
   * Only the test run uses these counters to number its threads; they are incremented with no
   * synchronization.
   */
  static int readerIds = 0;
  static int writerIds = 0;

  protected int activeReaders = 0;
  protected int activeWriters = 0;
  protected int waitingReaders = 0;
  protected int waitingWriters = 0;

  /**
   * To be called to enter the logical section you want to be protected
   * as part of a readers group.
   * If the conditions verified at the moment are not suitable to enter the section,
   * then the caller is suspended until it can enter protected.
   */
  public synchronized void beforeRead()
  {
    beforeRead(-1);
  }

  /**
   * To be called to enter the logical section you want to be protected
   * as part of a readers group.
   * If the conditions verified at the moment are not suitable to enter the section,
   * then the the caller is suspended until it can enter protected.
   *
   * @param id The readerID for debug messages purpose
   */
  public synchronized void beforeRead(int id)
  {
    // The reader counts as waiting before it blocks, so waiting writers and allowReader see it.
    ++waitingReaders;

    // The condition is tested again after each wakeup, because notifyAll wakes every waiter and an
    // interrupt is ignored.
    while (!allowReader())
    {
      try
      {
        System.out.println("R" + id + " Waiting to read...");
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    --waitingReaders;
    ++activeReaders;
  }

  /**
   * To be called once the section is exited as a reader
   */
  public synchronized void afterRead()
  {
    --activeReaders;
    // notifyAll rather than notify, since both readers and writers wait on the same monitor and
    // one woken thread might not be allowed to go in.
    notifyAll();
  }

  /**
   * To be called to enter the logical section you want to be protected
   * as a writer.
   * If the conditions verified at the moment are not suitable to enter the section,
   * then the the caller is suspended.
   */
  public synchronized void beforeWrite()
  {
    beforeWrite(-1);
  }

  /**
   * To be called to enter the logical section you want to be protected
   * as a writer.
   * If the conditions verified at the moment are not suitable to enter the section,
   * then the the caller is suspended.
   *
   * @param id The writerID for debug messages purpose
   */
  public synchronized void beforeWrite(int id)
  {
    // Once a writer is counted as waiting, allowReader keeps new readers out, so a steady stream
    // of readers cannot starve writers.
    ++waitingWriters;

    while (!allowWriter())
    {
      try
      {
        System.out.println("W" + id + " Waiting to write...");
        wait();
      }
      catch (InterruptedException e)
      {
      }
    }

    --waitingWriters;
    ++activeWriters;
  }

  /**
   * To be called once the section is exited as a writer
   */
  public synchronized void afterWrite()
  {
    --activeWriters;
    notifyAll();
  }

  /**
   * No writer must be writting nor waiting for writting for the reader to read
   */
  protected boolean allowReader()
  {
    // Readers give way to waiting writers as well as active ones; this is where writers get
    // priority.
    return waitingWriters == 0 && activeWriters == 0;
  }

  /**
   * No readers reading or writers writing for the writer to write
   */
  protected boolean allowWriter()
  {
    // A writer needs the lock empty, but waiting writers do not stop each other.
    return activeReaders == 0 && activeWriters == 0;
  }

  /**
   * Test run
   */
  public static void main(String[] args)
  {
    final Random randomSource = new Random();
    final RW lock = new RW();

    int readerCount = 3; //Number of readers
    Thread[] threads = new Thread[readerCount];

    System.out.println("Starting the readers...");

    for (int i = 0; i < readerCount; i++)
    {
      Runnable r = new Runnable()
      {
        int index = RW.readerIds++;

        public void run()
        {
          while (true)
          {
            startReader(lock, randomSource.nextInt(5), index);
            pause(randomSource.nextInt(3));
          }
        }
      };

      threads[i] = new Thread(r);
      threads[i].start();
    }

    int writerCount = 2; //Number of writers
    Thread[] threads2 = new Thread[writerCount];

    System.out.println("Starting the writers...");

    for (int i = 0; i < writerCount; i++)
    {
      Runnable r = new Runnable()
      {
        public void run()
        {
          int index = RW.writerIds++;

          while (true)
          {
            startWriter(lock, randomSource.nextInt(5), index);
            pause(randomSource.nextInt(3));
          }
        }
      };

      threads2[i] = new Thread(r);
      threads2[i].start();
    }
  }

  /**
   * Reads for the given seconds from the shared data structure.
   *
   * @param lock       The shared read-write synchronized structure
   * @param seconds    The seconds to spend reading
   * @param reader     The reader id for debug messages purpose
   */
  private static void read(RW lock, int seconds, int reader)
  {
    lock.beforeRead(reader);

    //Do some reading
    System.out.println("R" + reader + "- Reading...");
    sleepSeconds(seconds);
    System.out.println("R" + reader + "- Reading finished...");
    lock.afterRead();
  }

  /**
   * Writes on the shared data structure
   */
  private static void write(RW lock, int seconds, int writer)
  {
    lock.beforeWrite(writer);

    //Do some writting
    System.out.println("W" + writer + "- Writing...");
    sleepSeconds(seconds);
    System.out.println("W" + writer + "- Writing finished...");
    lock.afterWrite();
  }

  /**
   * Sleeps for the given number of seconds
   */
  private static void sleepSeconds(int seconds)
  {
    try
    {
      // seconds is in 0..4 here, so multiplying by 1000 cannot overflow.
      Thread.sleep(seconds * 1000);
    }
    catch (InterruptedException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Performs a read on the shared data structure
   */
  static void startReader(RW lock, int seconds, int index)
  {
    read(lock, seconds, index);
  }

  /**
   * Sleeps for the given number of seconds
   */
  static void pause(int seconds)
  {
    sleepSeconds(seconds);
  }

  /**
   * Performs a write on the shared data structure
   */
  static void startWriter(RW lock, int seconds, int index)
  {
    write(lock, seconds, index);
  }
}
