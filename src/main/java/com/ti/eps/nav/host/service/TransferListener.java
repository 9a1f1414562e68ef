package com.ti.eps.nav.host.service;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Accepts local TCP connections and hands each to its own ClientTransferThread.
 */
public class TransferListener extends Thread
{
  private boolean running = false;

  // Listen until a request to shutdown is received.
  private boolean listening = true;

  private ServerSocket serverSocket = null;

  /** the localhost port number to listen to */ 
  private int port = -1;

  /** the timeout to wait before checking if the Listener should terminate */
  private int timeout = 3000;

  private static final Logger LOG = Logger.getLogger("TransferListener");

  public TransferListener(int port) 
  {
    this.port = port;
  }
  
  public void run() 
  {
    while(listening)
    {
      running = true;

      try
      {
        // We listen on localhost.
        InetAddress addr = InetAddress.getByName(null);
        LOG.finest("localhost resolved to:" + addr.toString());
              
        // Binding to the loopback address accepts connections from this machine only; a backlog of
        // 0 uses the default.
        serverSocket = new ServerSocket(port, 0, addr);
        
        // The accept timeout lets the loop recheck listening every 3 seconds.
        serverSocket.setSoTimeout(timeout);

        LOG.fine("Started Legacy Transfer Listener socket on " +
                      "hostname/addr:port=" +
                      addr.toString() + ":" + port);
        while(listening)
        {
          try
          {
            // Accept the external connection requests made to us.
            Socket socket = this.serverSocket.accept();
            LOG.finest("Got an external transfer request, creating " +
                      "a client transfer thread...");
              
            // Create a new client transfer thread.
            new ClientTransferThread(socket).start();
          }
          catch(SocketTimeoutException ste)
          {
            // ignore, but just before looping again, check if
            // the user is trying to stop the server
          }
        }
      }
      catch(IOException ioe) 
      {
        LOG.log(Level.SEVERE, "Legacy Transfer Listener could not listen on " +
                      "port:" + port, ioe);
      }
      finally
      {
        try
        {
          LOG.fine("Stopping Legacy Transfer Listener socket on " +
                        "port:" + port);
          // If the bind failed, serverSocket may still be null here.
          if(serverSocket != null)
          {
            serverSocket.close();
          }
          else
          {
            // Nothing was bound, so stop instead of retrying the bind at once.
            listening = false;
          }
        }
        catch(IOException ioe)
        {
          LOG.log(Level.SEVERE, "Legacy Transfer Listener could not be " +
                        "closed", ioe);
        }

        LOG.fine("Legacy Transfer Listener Stopped");
      }


    }
    running = false;
  }

  /**
   * set that this listener should stop. Block the 
   * call for a configured amount of time, so that external
   * methods can kill server and launch a new one without
   * having issues binding to the same port.
   */
  public void setKeepListening(boolean keepListening)
  {
    listening = keepListening;
    
    if(!listening)
    {
      // let the server have 'timeout' milliseconds to close, but
      // check if the run method is done every 'timeout/loops' milliseconds
      try
      {
        int loops = 6;
        for(int i=0; i < loops; i++)
        {
          if(!running)
          {
            break;
          }
          else
          {
            Thread.sleep(timeout/loops);
          }
        }
      }
      catch(InterruptedException ie)
      {
        LOG.info("shutdown sleep interrupted");
      }

    }
  }

}
