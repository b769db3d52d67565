/*
 * Wraps an FTP data stream as a repository output stream; in advanced mode, close also ends the
 * FTP control session.
 */
package dorvaza.util.storage;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Socket;

public class FTPRepositoryOS extends DefaultRepositoryOS {
  protected long position;
  // If connection was established, then advanced mode is enabled
  protected Socket socket;
  protected BufferedReader is;
  protected PrintWriter os;
  protected OutputStream ftpOS;
  /**
   * Set only by the four-argument constructor; otherwise socket, is and os stay null and close
   * must not touch them.
   */
  protected boolean advancedMode;

  public FTPRepositoryOS(Socket daSocket, BufferedReader dataReader,
      PrintWriter dataWriter, OutputStream toFtpOutput)
      throws IOException
    {
      super(toFtpOutput);
      socket = daSocket;
      is= dataReader;
      os= dataWriter;
      ftpOS= toFtpOutput;
      position= 0;
      advancedMode= true;
    }

  public FTPRepositoryOS(OutputStream stream) {
    super(stream);
    advancedMode= false;
  }

  public boolean randomAccessSupported() {
    return false;
  }

  public void close() throws IOException {
    // The data stream closes first, because FTP sends the transfer reply only after that; quit
    // follows, and its reply is read before the control channel closes.
    if (advancedMode) {
      ftpOS.close();
      FTP.getReply(is);
      os.println("quit");
      FTP.getReply(is);
      os.close();
      is.close();
      socket.close();
    }
    else super.close();
  }
}
