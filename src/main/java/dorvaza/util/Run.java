package dorvaza.util;

import java.io.PrintStream;
import java.lang.reflect.Method;

/**
 * Utility class for use to launch executable classes, i.e classes that implement
 * the method public static void main(String[] args)
 * Use Run className classArgs
 *
 *    className is the name of the class to execute
 *    classArgs, are the args for the class
 *
 */
public class Run
{
  /**
   * Routes System.err into a log window, then calls the main method of the class named in args[0]
   * with the remaining arguments.
   */
  public static void main(String[] args)
  {
    System.out.println("Running...");
    TextAreaOS tao=new TextAreaOS();
    System.setErr(new PrintStream(tao));

    try
    {
      int ndx=-1;
      Class cls=Class.forName(args[0]);
      Method[] methods=cls.getMethods();

      for (int i = 0; i < methods.length; ++i)
      {
        // Matches on the name alone and takes the first public method called main.
        if (methods[i].getName().equals("main"))
        {
          ndx=i;
          break;
        }
      }

      if (ndx!=-1)
      {
        System.out.println("Ok executable class");
        String[] args2=new String[args.length-1];
        for (int i = 0; i < args2.length; ++i)
        {
          args2[i]=args[i + 1];
        }
        Object[] oargs=new Object[1];oargs[0]=args2;
        // Passes the argument array as a single element so it is not spread into separate
        // parameters.
        methods[ndx].invoke(cls,oargs);
      }
      else
      {
         System.out.println("No method main(String[] args) defined in class");
      }
    }
    catch (Throwable e)
    {
      e.printStackTrace();
    }
    System.out.println("END");
  }
}
