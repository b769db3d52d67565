/*
 * Holds the server log file name and a JNDIConfig, which are read from and written to a text
 * format with sections. The stream constructor looks for [JNDI] and [LOG] headers without regard
 * to case and hands the reader to that section's parser. The parser returns the next header line
 * it stops on, so the loop can dispatch it without reading it again; other lines are skipped.
 * write emits the [LOG] section only when a log file is set, followed by the JNDI section.
 */
package dorvaza.olap.mdserver;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;

public class ServerConfig
{

  //
  // Protected instance variables
  //

  protected JNDIConfig jndiConfig;
  protected String logFile;

  //
  // Public class variables
  //

  public static final String LOG_HEADER = "[LOG]";
  public static final String LOG_STR = "LOGFILE";

  //
  //  Constructors
  //

  public ServerConfig(JNDIConfig jndiConfig)
  {
    this.jndiConfig = jndiConfig;
    this.logFile = null;
  }

  public ServerConfig(String aLogFile, JNDIConfig jndiConfig)
  {
    this(jndiConfig);
    setLogFile(aLogFile);
  }

  public ServerConfig(InputStream is)
    throws IOException
  {
    // Decodes with the platform default charset.
    BufferedReader r = new BufferedReader(new InputStreamReader(is));
    String head;
    String line = r.readLine();

    while (line != null)
    {
      head = line.trim().toUpperCase();

      // JNDI settings
      if (head.equals("[JNDI]"))
      {
        jndiConfig = new JNDIConfig();
        line = jndiConfig.readJNDI(r);
      }
      else if (head.equals(LOG_HEADER))
      {
        line = readLogFile(r);
      }
      else
      {
        line = r.readLine();
      }
    }
  }


  //
  // Public instance methods
  //

  // Writes the configuration to the given stream.
  public void write(OutputStream os)
  {
    PrintWriter pw = new PrintWriter(os, true);

      if (logFile != null)
      {
        pw.println(LOG_HEADER);
        // Example: a logFile of server.log gives the line "LOGFILE, server.log", which readLogFile
        // parses back to server.log.
        pw.println(LOG_STR + ", " + logFile);
        pw.println();
      }
    
    // Throws NullPointerException when no [JNDI] section was read.
    jndiConfig.write(pw);
  }

  public void setLogFile(String aFileName)
  {
     logFile = aFileName;
  }

  public String getLogFile()
  {
     return logFile;
  }

  public JNDIConfig getJNDIConfig()
  {
    return jndiConfig;
  }

  public String toString()
  {
    StringBuffer buffer = new StringBuffer("ServerConfig: ");
    buffer.append("Log file: " + logFile + ", JNDI: ");
    buffer.append((jndiConfig == null) ? "null config" : jndiConfig.toString());
    return buffer.toString();
  }


  //
  // Protected methods
  //

  protected String readLogFile(BufferedReader r)
      throws IOException
  {
    // Reads until the next section header or the end of the stream; returns that header line, or null.
    String line = r.readLine();

    while (line != null)
    {
      String lineTrim = line.trim();
      String lineUpper = lineTrim.toUpperCase();

      // A line starting with "[" ends this section; it is returned untrimmed, and the caller trims
      // and uppercases it before matching.
      if (lineTrim.startsWith("["))
      {
        return line;
      }

      if (lineUpper.startsWith(LOG_STR))
      {
        // Keeps everything after the first comma, trimmed; with no comma indexOf gives -1, so the
        // whole line, including the key, is kept.
        logFile = line.substring(line.indexOf(',')+1).trim();
      }

      line = r.readLine();
    }

    return line;
  }

  public static ServerConfig getDefaultConfig()
  {
    return new ServerConfig(JNDIConfig.getDefaultConfig());
  }

}
