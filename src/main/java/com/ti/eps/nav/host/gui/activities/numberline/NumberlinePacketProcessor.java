package com.ti.eps.nav.host.gui.activities.numberline;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.ti73.math.equation.Equation;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.DebugUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.logging.Logger;

/**
 * Number line packet processor. Manages the creation of a worker thread per
 * <code>NavstackPacket</code> that is being processed.
 */
public final class NumberlinePacketProcessor {
    /**
     * Logging.
     */
    private static final Logger log = Logger.getLogger(NumberlinePacketProcessor.class.getSimpleName());

    /**
     * Singleton instance.
     */
    private static final NumberlinePacketProcessor INSTANCE = new NumberlinePacketProcessor();

    /**
     * Class data model.
     */
    private final NumberlineModel model;

    /**
     * The current activity configuration.
     */
    private final NumberlineConfiguration config;

    /**
     * Singleton constructor.
     */
    private NumberlinePacketProcessor() {
        model = NumberlineModel.getInstance();
        config = Activities.getInstance().getActivityData().getActivityConfiguration()
                .getNumberlineConfiguration();
    }

    /**
     * Get singleton instance.
     */
    public static NumberlinePacketProcessor getInstance() {
        return INSTANCE;
    }

    /**
     * Parse the packet data into <code>NumberlineData</code> that can be represented on
     * the number line. The data is processed on a separate worker thread.
     * 
     * @param packet
     *            The packet to process.
     */
    public void process(NavstackPacket packet) {
        byte[] data = new byte[packet.getLength()];
        // The bytes are copied out before the worker starts, so the packet object can be reused
        // once this returns.
        System.arraycopy(packet.getData(), 0, data, 0, data.length);

        log.finest(String.format("[%s] received packet", packet.getSocketAddress().getAddress()));

        DebugUtils.debugPacket(log, packet);

        // Each packet gets its own thread; the threads update the model one at a time, in any
        // order.
        new DataProcessor(packet.getSocketAddress().getAddress(), data, model, config).start();
    }

    /**
     * Packet data processor thread.
     */
    private static class DataProcessor extends Thread {
        /**
         * Data model.
         */
        private final NumberlineModel model;

        /**
         * Activity configuration.
         */
        private final NumberlineConfiguration config;

        /**
         * The data to process.
         */
        private final byte[] data;

        /**
         * The address of the user that sent the packet.
         */
        private final NavstackAddress addr;

        /**
         * Create a data processor for the specified data.
         * 
         * @param addr
         *            Address from where the data was received.
         * 
         * @param data
         *            Data received from user.
         * 
         * @param model
         *            The number line data model.
         * 
         * @param config
         *            The current activity configuration.
         */
        public DataProcessor(NavstackAddress addr, byte[] data, NumberlineModel model, NumberlineConfiguration config) {
            super(String.format("NL.DataProcessor(%s)", addr));

            this.addr = addr;
            this.data = data;
            this.model = model;
            this.config = config;
        }

        /**
         * Process the packet.
         */
        @Override
        public void run() {
            UserSession session = ClassSession.getCurrent().findUserSessionByAddress(addr);

            // Packets from addresses with no user session are logged and dropped.
            if (session == null) {
                log.warning(String.format("[%s] no valid session found", addr));
            } else {
                Person p = Application.getInstance().getHostModelManager().getRoster()
                        .getParticipantById(session.getUserName());

                log.fine(String.format("[%s] found person `%s' for incoming packet", addr, p));

                // Byte 0 is always skipped; numbers follow a count byte whose position depends on
                // the activity type.
                int offset = 1, nlh = 0;
                final MathConverter converter = TiCalc.getDeviceHandler(session.getDeviceID().getDeviceCode())
                        .getMathConverter();

                // Setup the packet processing specific to the current configuration.
                switch (config.getType()) {
                    case DRAW_VECTORS:
                        offset++; // Skip one byte.
                        if (!hasBytes(offset, 1)) {
                            log.warning(String.format("[%s] packet too short", addr));
                            return;
                        }
                        // A stored count of 0 means no numbers; otherwise one more than the stored
                        // value is read, so a stored 2 reads 3 numbers.
                        nlh = (data[offset++] & 0x0FF) + 1; // Stored count plus one; none if the count is zero.
                        if (nlh == 1) {
                            nlh = 0;
                        }
                        break;

                    case MARK_POINTS:
                        if (!hasBytes(offset, 1)) {
                            log.warning(String.format("[%s] packet too short", addr));
                            return;
                        }
                        nlh = data[offset++] & 0x0FF;
                        break;

                    // An unknown type leaves nlh at 0, so only the link equation is parsed and
                    // nothing is added to numLineDataObjects.
                    default:
                        log.warning(String.format("[%s] invalid config type %s", addr, config.getType()));
                        break;
                }

                // Get each number from the packet.
                if (!hasBytes(offset, nlh * 9)) {
                    log.warning(String.format("[%s] packet too short", addr));
                    return;
                }
                ArrayList<MathNumber> numbers = new ArrayList<MathNumber>();
                for (int x = 0; x < nlh; x++, offset += 9) {
                    numbers.add(converter.mathNumberFromDevice(data, offset));
                }

                log.finest(String.format("[%s] got numbers: %s", addr, numbers));

                // Process the numbers and construct a suitable number line data object.
                ArrayList<NumberlineData> numLineDataObjects = new ArrayList<NumberlineData>();

                // Process the numbers.
                switch (config.getType()) {
                    case DRAW_VECTORS:
                        numLineDataObjects.add(new NumberlineEquation(numbers));
                        break;

                    case MARK_POINTS:
                        for (final MathNumber r : numbers) {
                            numLineDataObjects.add(new NumberlinePoint(r));
                        }
                        // Mark-points packets carry one extra byte after the numbers before the
                        // link length.
                        offset++; // Skip one byte.
                        if (numLineDataObjects.size() == 0) {
                            // A packet with no points still yields one empty point, so the user's
                            // previous current points are cleared and replaced.
                            numLineDataObjects.add(new NumberlinePoint(null));
                        }
                        break;
                }

                if (!hasBytes(offset, 1)) {
                    log.warning(String.format("[%s] packet too short", addr));
                    return;
                }
                int linkLength = data[offset++] & 0x0FF;
                // The link equation comes from the length-prefixed bytes that follow; this length
                // is not checked against the packet size before the stream is built.
                Equation equation = new Equation(new ByteArrayInputStream(data, offset, linkLength));

                // Get the timestamp.
                long timestamp = System.currentTimeMillis();

                synchronized (model) {
                    if (numLineDataObjects.size() == 0) {
                        model.add(p, null, equation, timestamp);
                    } else {
                        NumberlineData current = numLineDataObjects.get(0);

                        // Remove all old data that is of the same type.
                        for (int x = 0; x < model.size(); x++) {
                            // Only the sender's current entries of the same data class are replaced;
                            // historical entries and other users' data stay.
                            if (model.get(x).current && model.get(x).user.equals(p)
                                    && model.get(x).data.getClass().equals(current.getClass())) {
                                // x is stepped back after a removal so that the entry shifted into
                                // this slot is also checked.
                                model.remove(model.get(x--));
                            }
                        }

                        // All entries from one packet share the same equation and timestamp.
                        for (final NumberlineData nld : numLineDataObjects) {
                            // Add the new data.
                            model.add(p, nld, equation, timestamp);
                        }
                    }
                }
            }
        }

        /**
         * Check that the data holds the given number of bytes at the given offset.
         */
        private boolean hasBytes(int offset, int count) {
            // Written as offset <= length - count so that a large count cannot overflow the sum.
            return offset >= 0 && count >= 0 && offset <= data.length - count;
        }
    }
}
