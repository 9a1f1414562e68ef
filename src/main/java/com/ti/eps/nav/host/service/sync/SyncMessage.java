package com.ti.eps.nav.host.service.sync;

import com.ti.eps.nav.host.service.InvalidMessageException;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Base class for all synchronization messages.
 */
public abstract class SyncMessage {
    private static final Logger log = Logger.getLogger("service.sync.message");

    public static final int UNSUBSCRIBE = 0x00;
    public static final int SUBSCRIBE = 0x01;
    public static final int PROCESS_QUEUE = 0x02;
    public static final int RQST_TO_SEND_VAR = 0x03;
    public static final int RDY_FOR_DATA = 0x04;
    public static final int DATA = 0x05;
    public static final int EMPTY_QUEUE = 0x06;
    public static final int RQST_FOR_VAR = 0x07;
    public static final int RQST_FOR_VAR_PROMPT = 0x08;
    public static final int DELETE_VAR = 0x09;

    /**
     * Codes above 0x7F are only valid as ints here; a signed byte read without masking would never
     * match them.
     */
    public static final int FORCE = 0x81;
    public static final int MORE_DATA = 0x82;

    public static final int ERROR = 0xFF;

    /**
     * Keys are command codes boxed as Integer, values are the concrete message classes; the map is
     * synchronized because parseMessage and getCommand may be called from several sync workers at
     * once.
     */
    private static final Map COMMAND_CLASS_MAP
            = Collections.synchronizedMap(new HashMap(12)); // careful when adding new messages; load factor is .75

    static {
        COMMAND_CLASS_MAP.put(new Integer(UNSUBSCRIBE), UnsubscribeMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(SUBSCRIBE), SubscribeMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(PROCESS_QUEUE), ProcessQueueMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(RQST_TO_SEND_VAR), RqstToSendVarMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(RDY_FOR_DATA), RdyForDataMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(DATA), DataMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(EMPTY_QUEUE), QueueEmptyMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(RQST_FOR_VAR), RqstForVarMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(RQST_FOR_VAR_PROMPT), RqstForVarPromptMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(DELETE_VAR), DeleteVarMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(FORCE), ForceMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(MORE_DATA), MoreDataMessage.class);
        COMMAND_CLASS_MAP.put(new Integer(ERROR), ErrorMessage.class);
    }

    /**
     * Creates a new SyncMessage.
     */
    protected SyncMessage() {
    }

    /**
     * Populates this message with data from a byte array.
     *
     * @param data The array from which to extract data.
     * @param pos The current position within <code>data</code>.
     * @throws InvalidMessageException If the data in <code>data</code> is invalid or not present.
     */
    public void parse(byte[] data, int pos) throws InvalidMessageException {
        // subclasses override this base class member with their implementations
    }

    /**
     * Serializes this message by storing its data in an array.
     * Note that this default implementation is just a placeholder; all concrete subclasses
     * do something useful.
     *
     * @param data The array in which to store the data.
     * @param pos The current position within <code>data</code>.
     * @return The new <code>pos</code>.
     */
    public int write(byte[] data, int pos) {
        // Returns 0 rather than pos, so a caller relying on the returned position would restart at
        // the start of the array if a subclass did not override this.
        return 0;
    }

    /**
     * Parses the given array of bytes as a Sync message and returns a newly created SyncMessage
     * object reflecting the data in the array.
     *
     * @param data The array from which to extract data.
     * @return The newly created SyncMessage.
     * @throws InvalidMessageException If the data in <code>data</code> is invalid.
     */
    public static SyncMessage parseMessage(byte[] data)
            throws InvalidMessageException {
        int pos = 0;

        // paranoid check
        if ((data == null) || (data.length < 1)) {
            throw new InvalidMessageException("sync packet must be at least 1 byte long");
        }

        // extract the command code
        Integer cmd = new Integer(data[pos++] & 0xFF);

        // look for the appropriate message class
        Class c = (Class)COMMAND_CLASS_MAP.get(cmd);
        if (log.isLoggable(Level.FINEST)) {
            log.finest("cmd: " + cmd + ", class: " + c);
        }

        // Any byte not in the map, for example 0x0A, is rejected here rather than producing a
        // message.
        if (c == null) {
            // no match found
            throw new InvalidMessageException("invalid sync command: 0x" + Integer.toHexString(cmd.intValue()));
        }
        else {
            // instantiate an object of the appropriate message class
            SyncMessage message = null;
            try {
                // Every mapped class needs a public no-argument constructor; any reflection
                // failure is rethrown as InvalidMessageException so callers see one exception
                // type.
                message = (SyncMessage)c.newInstance();
            }
            catch (Exception ex) {
                throw new InvalidMessageException("can't instantiate message of type: " + c, ex);
            }

            // convert the data into the in-memory representation
            if (log.isLoggable(Level.FINEST)) {
                log.finest("about to parse type: " + message.getClass());
            }
            // pos is 1 here, so subclasses parse their payload starting just after the command
            // byte.
            message.parse(data, pos);

            // done
            return message;
        }
    }

    /**
     * Given a Sync message type, returns its associated command code.
     *
     * @param cls The message type whose command code is sought.
     * @return The corresponding command code, or -1 if it doesn't exist.
     */
    public static int getCommand(Class cls) {
        // stays -1 if no match is found
        int cmd = -1;

        /*
        If the user, say, sends this method the ErrorMessage class, then compare it to the
        entire map's values until an equivalent value is found, after which the loop terminates.
        When a match is found, the corresponding key (an Integer), is converted to an int and
        assigned to the variable "cmd."
        */
        Iterator itr = COMMAND_CLASS_MAP.keySet().iterator();
        // A linear scan over at most thirteen entries; the first class match wins, so the result
        // is ambiguous if one class were ever mapped to two codes.
        while (itr.hasNext()) {
            Integer nextCmd = (Integer)itr.next();
            // Comparing cls.equals(value) keeps a null map value from throwing, but a null cls
            // throws NullPointerException.
            if (cls.equals(COMMAND_CLASS_MAP.get(nextCmd))) {
                cmd = nextCmd.intValue();
                break; // we're done
            }
        }
        return cmd;
    }

}
