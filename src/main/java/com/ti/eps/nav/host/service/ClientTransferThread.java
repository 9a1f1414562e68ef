package com.ti.eps.nav.host.service;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.logging.Logger;

/**
 *  Uses TCP/IP to handle xml file send/receive
 */
class ClientTransferThread extends Thread {
    private Socket socket = null;
    /** the logger for the class */
    private static final Logger LOG = Logger.getLogger("ClientTransferThread");

    /**
     * Construct new ClientTransferThread
     */
    public ClientTransferThread(Socket socket) {
        super("ClientTransferThread");
        this.socket = socket;
    }

    /** do the actual transfer */
    public void run() {
        try {
            // The writer auto-flushes on println.
            PrintWriter out = new PrintWriter(socket.getOutputStream(), true);
            BufferedReader in = new BufferedReader(
                    new InputStreamReader(
                            socket.getInputStream()));
            String fromClient;
            String xmlTrans = "";
            //construct the full xml string
            int linecount = 0;    
            // The request is read line by line until "{END}" or until the client closes. Each line
            // gets a "\n", so an empty request yields "".
            while ((fromClient = in.readLine()) != null) {
                LOG.finest("Rx:" + fromClient);
                // The comparison ignores case, so "{end}" also ends the request.
                if (fromClient.equalsIgnoreCase("{END}"))
                    break;
                xmlTrans += fromClient + "\n";
            }
            LOG.finest("Finished receiving transfer xml, validating...\n" + xmlTrans);
            //get the resultant status xml string
            NavTransfer transfer = new NavTransfer();
            String statusXML = transfer.doTransaction(xmlTrans);
            LOG.finest("Constructed status xml:\n" + statusXML);
            if (statusXML != null) {
                //send the length and the status xml back to the client
                out.println(statusXML.length());                     
                out.flush();            
                out.println(statusXML);     
                LOG.finest("Finished sending status, closing socket...");
            }
            //close the socket
            out.close();
            in.close();
            socket.close();
        } catch (IOException e){
            LOG.severe("IOException during xml transfer");
        } catch (Exception e){
            LOG.severe("Exception during xml transfer");
        }
    }
}
