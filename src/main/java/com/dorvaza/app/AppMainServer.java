/*
 * Listens on the loopback interface for local clients that forward one message to a named target.
 * Constructing an instance starts run() on a new thread, which accepts connections forever and
 * hands each socket to its own AppMainServerThread. That thread reads the request lines and passes
 * the first two to Interoperation.sendMsg.
 */
package com.dorvaza.app;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

public class AppMainServer implements Runnable {

    private static int defaultPort = 4378;

    /**
     * Read once, when the class is initialized, from the property interop.appmain.port, with
     * defaultPort passed as the fallback.
     */
    public static int PORT = ContextUtils.getIntegerProperty(
            "interop.appmain.port", defaultPort);

    public AppMainServer() {
        System.out.println("Starting AppMain server...");
        // The constructor returns at once, and the server runs on this new thread.
        new Thread(this).start();
    }

    public void run() {
        ServerSocket serverSocket;

        try {
            // Binding to the loopback address means only processes on this host can connect; if
            // the bind fails, the IOException is printed and the thread ends with no server
            // running.
            serverSocket = new ServerSocket(PORT, 0,
                    InetAddress.getLoopbackAddress());
            System.out.println("AppMain Server started at port: " + PORT);

            while (true) {
                // accept() blocks until a client connects, and each connection gets its own
                // thread, so a slow client does not hold up later ones.
                new AppMainServerThread(serverSocket.accept()).start();
            }

        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    static class AppMainServerThread extends Thread {
        private Socket socket = null;

        public AppMainServerThread(Socket socket) throws IOException {
            this.socket = socket;
        }

        public void run() {
            System.out.println("AppMainServer: new connection has arrived...");
            try {
                BufferedReader in = new BufferedReader(new InputStreamReader(
                        socket.getInputStream()));
                PrintWriter out = new PrintWriter(socket.getOutputStream(),
                        true);
                String inputLine;
                // Collects every line until the client ends its output, so the client must close
                // or shut down its side after sending.
                List args = new ArrayList();

                Interoperation iOp = null;

                // first line is the target, second line the message
                while ((inputLine = in.readLine()) != null) {
                    System.out.println("Request received: " + inputLine);
                    args.add(inputLine);
                }

                // Needs at least two lines: the target and then the message. Any lines after the
                // second are ignored.
                Interoperation.sendMsg((String) args.get(0), args.get(1));

                in.close();
                out.close();
                socket.close();

            } catch (IOException e) {
                System.out.println("I/O error: " + e.getMessage());
            }

        }

    }

}
