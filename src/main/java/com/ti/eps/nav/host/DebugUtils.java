/*
 * Builds debug text for network packets, raw byte arrays and system properties and writes it to a
 * given logger. The packet and buffer methods return at once unless FINER is loggable. They build
 * a short bracketed header and add a hex dump only when FINEST is loggable, then log the text at
 * FINEST.
 */
package com.ti.eps.nav.host;

import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocketAddress;

import java.util.Enumeration;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class DebugUtils {
    private DebugUtils() {
    }
    
    /**
     * Shows the given source address and uses the packet's own socket address as the destination.
     */
    public static void debugPacket(Logger log, NavstackSocketAddress srcaddr, NavstackPacket packet) {
        if (!log.isLoggable(Level.FINER)) { return; }

        StringBuffer buf = new StringBuffer(packet.getLength());
        buf.append("NavstackPacket [src: ");
        buf.append(srcaddr);
        buf.append(", dest: ");
        buf.append(packet.getSocketAddress().toString());
        buf.append(", len: ");
        buf.append(String.valueOf(packet.getLength()));
        buf.append("]");

        if (log.isLoggable(Level.FINEST)) {
            buf.append("\r\n");

            byte[] b = packet.getData();

            // Each byte is printed as two lowercase hex digits and a space, so 0x0A gives 0a. A
            // line break follows each byte whose array index plus one is a multiple of eight, so
            // breaks line up with the array, not with the offset.
            for (int i = packet.getOffset(); i < packet.getLength(); ++i) {
                if ((b[i] & 0xff) < 0x10) {
                    buf.append("0");
                }

                buf.append(Integer.toHexString(b[i] & 0xff));
                buf.append(" ");

                if ((i + 1) % 8 == 0) {
                    buf.append("\r\n");
                }
            }
        }

        log.finest(buf.toString());
    }
    
    /**
     * Same as the other overload, except that the packet's socket address is labelled as the
     * source and no destination is shown.
     */
    public static void debugPacket(Logger log, NavstackPacket packet) {
        if (!log.isLoggable(Level.FINER)) { return; }

        StringBuffer buf = new StringBuffer(packet.getLength());
        buf.append("NavstackPacket [src: ");
        buf.append(packet.getSocketAddress().toString());
        buf.append(", len: ");
        buf.append(String.valueOf(packet.getLength()));
        buf.append("]");
        
        if (log.isLoggable(Level.FINEST)) {
            buf.append("\r\n");
            
            byte[] b = packet.getData();
            
            for (int i = packet.getOffset(); i < packet.getLength(); ++i) {
                if ((b[i] & 0xff) < 0x10) {
                    buf.append("0");
                }
                
                buf.append(Integer.toHexString(b[i] & 0xff));
                buf.append(" ");
                
                if ((i + 1) % 8 == 0) {
                    buf.append("\r\n");
                }
            }
        }
        
        log.finest(buf.toString());
    }

    /**
     * Here i is the first index dumped and len is the index the dump stops before, so i 4 and len
     * 10 print six bytes. The header shows len itself.
     */
    public static void debugByteBuffer(Logger log, byte[] b, int i, int len) {
        if (!log.isLoggable(Level.FINER)) { return; }

        StringBuffer buf = new StringBuffer("Len:" + len);
        
        if (log.isLoggable(Level.FINEST)) {
            buf.append("\r\n");
            for (; i < len; ++i) {
                if ((b[i] & 0xff) < 0x10) {
                    buf.append("0");
                }

                buf.append(Integer.toHexString(b[i] & 0xff));
                buf.append(" ");

                if ((i + 1) % 8 == 0) {
                    buf.append("\r\n");
                }
            }
        }
        
        log.finest(buf.toString());
    }
    
    /**
     * Logs one FINEST record for each system property, as name=value.
     */
    public static void dumpProperties(Logger log) {
        if (!log.isLoggable(Level.FINEST)) { return; }

        Enumeration names = System.getProperties().propertyNames();

        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            log.finest(name + "=" + System.getProperty(name));
        }
    }
}
