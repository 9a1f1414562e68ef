package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.ti73.Ti73Constants;
import com.ti.eps.calc.ti83Plus.Ti83PlusConstants;

import java.util.logging.Logger;

/**
 * This class parses all the packets sent to the login port from the calculator. THIS CLASS IS NOT THREAD SAFE!!!
 */
class LoginServicePacketHandler {

    /**
     * Class to store arguments to a message.
     */
    public static class Args {
    }

    /**
     * Class that stores parsed arguments for the Login message.
     */
    public static class LoginArgs extends Args {
        /** The username. */
        public final String username;
        /** The password. */
        public final String password;
        /** The socket address. */
        public final NavstackSocketAddress address;

        /**
         * @param username The username.
         * @param password The password.
         */
        public LoginArgs(String username, String password, NavstackSocketAddress address) {
            this.username = username;
            this.password = password;
            this.address = address;
        }
    }

    /**
     * Class that stores parsed arguments for the ValidateSession message.
     */
    public static class ValidateSessionArgs extends Args {
        /** The session handle. */
        public final int handle;
        /** The username. */
        public final String username;
        /** The socket address. */
        public final NavstackSocketAddress address;

        /**
         * @param handle The session handle.
         * @param username The username.
         */
        public ValidateSessionArgs(int handle, String username, NavstackSocketAddress address) {
            this.handle = handle;
            this.username = username;
            this.address = address;
        }
    }

    /**
     * Class that stores parsed arguments for the GetUserAttribute message.
     */
    public static class GetUserAttributeArgs extends Args {
        /** The session handle. */
        public final int handle;
        /** The username. */
        public final String username;
        /** The socket address. */
        public final NavstackSocketAddress address;
        /** The user attribute */
        public final int attribute;

        /**
         * @param handle The session handle.
         * @param username The username.
         * @param attribute The requested user attribute.
         * @param address The socket address.
         */
        public GetUserAttributeArgs(int handle,
                String username,
                NavstackSocketAddress address,
                int attribute) {
            this.handle = handle;
            this.username = username;
            this.address = address;
            this.attribute = attribute;
        }
    }

    /** The login manage for this handler. */
    private LoginManager loginManager;
    /** The no-op data */
    private final static byte [] NOOP_DATA = {(byte)0};
    /** Logger for the class */
    private static final Logger log = Logger.getLogger(LoginServicePacketHandler.class.getName());

    /**
     * Class constructor to initialize the login service packet handler.
     *
     * @param loginManager The login manager for this session.
     */
    public LoginServicePacketHandler(LoginManager loginManager) {
        this.loginManager = loginManager;
    }

    /**
     * Generate a no op login packet.
     *
     * @return a new navstack packet
     */
    public NavstackPacket generateNoopLoginPacket(NavstackAddress address) {
        // The single zero byte is queued back to the worker as a wake-up packet; its length is
        // non-zero, so it is not dropped as empty.
        return new NavstackPacket(NOOP_DATA, new NavstackSocketAddress(address, 0));
    }

    /**
     * Parse login args.
     *
     * @param packet the navstack packet from the calculator
     * @return a parsed login args object, or null if bad parameters
     */
    public LoginArgs parseLoginPacket(NavstackPacket packet) {
        log.finest("Parsing login packet.");
        //
        // read the username length
        //
        // make sure we have at least 5 bytes,
        // i.e. LOGIN command, strlen(username),
        // strlen(password) one byte each, plus
        // at least one byte of a username and
        // at least one byte of a password.
        if (packet.getLength() < 5) {
            log.finest("Invalid login packet: too short.");
            return null;
        }
        byte [] buf = packet.getData();
        // Lengths are signed bytes, so a value of 128 or more reads as negative and is rejected by
        // the length check below.
        byte nameLen = buf[1];   // use only one byte for the name length
        //
        // read the password length
        //
        int tmp = nameLen;       // use temp to prevent overflow
        tmp += 2;                // plus 2 for the command byte and
                                 // the username length byte
        // make sure we have room for the length
        //   of the password as well
        if (packet.getLength() <= tmp) {
            log.finest("Invalid login packet: truncated at or before username.");
            return null;
        }
        // use only one byte for the
        // pass len if the nameLen was valid
        byte passLen = buf[tmp];
        //
        // validate the lengths
        //
        // make sure the username and password is atleast 1
        // byte long
        if (nameLen < 1 || passLen < 1) {
            log.finest("Invalid login packet: malformed.");
            return null;
        }
        // make sure we the packet is exactly as big as
        // the length of the username, plus the length of
        // the password plus three bytes (one byte for the 
        // first command, and one extra byte for the length
        // of each in the string.
        tmp += passLen + 1;
        if (packet.getLength() != tmp) {
            log.finest("Invalid login packet: malformed.");
            return null;
        }
        //
        // everything is valid, parse the strings
        //
        String username = stringFromBuffer(buf, 1);
        // The password length byte is at offset nameLen + 2, which stringFromBuffer reads as its
        // prefix.
        String password = stringFromBuffer(buf, nameLen + 2);
        // parse the address out of packet.
        NavstackSocketAddress nsAddr = packet.getSocketAddress();

        // The password itself is never logged; only a form derived from its length is.
        log.finest("Login packet arguments: username = " + username + ", password = " +
            SessionUtils.astring(password.length()) + ", address =  " + nsAddr);

        return new LoginArgs(username, password, nsAddr);
    }

    /**
     * Generate a generic login response packet.
     *
     * @param loginArgs the previously parsed login packet.
     * @param deviceID the device ID of the calculator
     * @param result the output packet from the login manager
     * @return a navstack login response packet
     */
    public NavstackPacket generateLoginResponsePacket(LoginArgs loginArgs,
            DeviceID deviceID,
            LoginManager.LoginResult result) {
        int response = result.status;
        UserSession responseSession = result.session;
        // Status 1 means success; any other status is sent back to the calculator as a single
        // status byte.
        if (response == 1) {
            log.finest("Login succeeded.");
            // Example response: command 0x01, handle bytes at offsets 1-4, role at 5 (1 teacher, 2
            // student, -1 otherwise), 0 parameters at 6.
            byte responseBuf[] = new byte[7];   // one byte the command, 4 bytes the handle, one byte the role, and one for numParams
            responseBuf[0] = (byte)(LoginWorker.CMD_LOGIN);

            SessionUtils.handleToBytes(responseSession.getHandle(), responseBuf, 1);
            responseBuf[5] = (byte)-1;
            if (responseSession instanceof TeacherSession) {
                responseBuf[5] = (byte)1;
            }
            if (responseSession instanceof StudentSession) {
                responseBuf[5] = (byte)2;
            }
            // the number of parameters is zero
            responseBuf[6] = 0;
            return new NavstackPacket(responseBuf, loginArgs.address);
        } else {
            log.finest("Login failed.");
            byte generalBuf;
            // send out any general error
            generalBuf = (byte)(response & 0xFF);
            return generateInvalidResponsePacket(loginArgs.address, generalBuf);
        }
    }

    /**
     * Generate a generic invalid response packet
     *
     * @param address the address to which the response packet must be sent
     * @return a navstack invalid response packet
     */
    public NavstackPacket generateInvalidResponsePacket(NavstackSocketAddress address) {
        return generateInvalidResponsePacket(address, (byte)0xFF);
    }

    /**
     * Generate a generic invalid response packet.
     *
     * @param address the address to which the response packet must be sent
     * @return a navstack invalid response packet
     */
    public NavstackPacket generateInvalidResponsePacket(NavstackSocketAddress address, byte response) {
        byte [] responseBuf = {response};
        return new NavstackPacket(responseBuf, address);
    }

    /**
     * Parse validate session args.
     *
     * @param packet the navstack packet from the calculator
     * @return a parsed validate session args object, or null if bad parameters
     */
    public ValidateSessionArgs parseValidateSessionPacket(NavstackPacket packet) {
        log.finest("Parsing validate session packet.");
        //
        // read the username length
        //
        // make sure we have at least 7 bytes
        // at least 2 for the control bytes, plus
        // at least one byte of a username and
        // at least 4 bytes for the session handle
        if (packet.getLength() < 7) {
            log.finest("Invalid validate session packet: too short.");
            return null;
        }
        byte [] buf = packet.getData();
        // use only one byte for the username length
        byte nameLen = buf[1];
        //
        // validate the lengths
        //
        // make sure the username is at least one byte long
        if (nameLen < 1) {
            log.finest("Invalid validate session packet: malformed.");
            return null;
        }
        // make sure the packet size is equal to the totalLen of
        // the username, plus the length of the handle plus the
        // command byte and the username length byte.
        if (packet.getLength() != 6 + nameLen) {
            log.finest("Invalid validate session packet: malformed.");
            return null;
        }
        //
        // everything is valid, parse the session handle and
        // the first string
        //
        int handle = SessionUtils.handleFromBytes(buf, 2 + nameLen);
        String username = stringFromBuffer(buf, 1);
        // parse the address out of packet.
        NavstackSocketAddress nsAddr = packet.getSocketAddress();

        log.finest("Validate session packet arguments: handle = " + handle + ", username = " +
            username + ", address =  " + nsAddr);

        return new ValidateSessionArgs(handle, username, nsAddr);
    }

    /**
     * Generate a generic validate session response packet.
     *
     * @param validateArgs the previously parsed validate session packet.
     * @param deviceID the device ID of the calculator
     * @param validatedSession the session returned by the login manager, if any
     * @return a navstack login response packet
     */
    public NavstackPacket generateValidateResponsePacket(ValidateSessionArgs validateArgs,
            DeviceID deviceID,
            UserSession validatedSession) {
        // Default reply is failure (0xFF, 0xFF, 0); on success the first byte becomes 1 and the
        // second the role.
        byte [] responseBuf = {(byte)(0xFF), (byte)(0xFF), (byte)0};
        if (validatedSession != null) {
            responseBuf[0] = (byte)1;
            if (validatedSession instanceof TeacherSession) {
                responseBuf[1] = (byte)1;
            }
            if (validatedSession instanceof StudentSession) {
                responseBuf[1] = (byte)2;
            }
            responseBuf[2] = (byte)(0);
        }
        return new NavstackPacket(responseBuf, validateArgs.address);
    }

    /**
     * Parse get user Attribute args.
     *
     * @param packet the navstack packet from the calculator
     * @return a parsed get user attribute args object, or null if bad parameters
     */
    public GetUserAttributeArgs parseGetUserAttributePacket(NavstackPacket packet) {
        log.finest("Parsing get user attribute packet.");
        //
        // read the username length
        //
        // make sure we have at least 8 bytes,
        // i.e. command, attribute, strlen(username),
        // one byte each, plus at least one byte of a
        // username and the four bytes from the handle.
        if (packet.getLength() < 8) {
            log.finest("Invalid get user attribute packet: too short.");
            return null;
        }
        byte [] buf = packet.getData();
        byte nameLen = buf[2];   // use only one byte for the name length
        //
        // validate the lengths
        //
        // make sure the username is at least 1
        // byte long
        if (nameLen < 1) {
            log.finest("Invalid get user attribute packet: malformed.");
            return null;
        }

        int tmp = packet.getLength();   // use temp to prevent overflow
        tmp -= 3;                       // take away the command, attribute and name length bytes
        tmp -= nameLen;                 // take away the length of the user name
        // tmp should now equal 4 for a session handle
        // of length 4. else the packet is not valid
        if (tmp != 4) {
            log.finest("Invalid get user attribute packet: malformed.");
            return null;
        }
        //
        // everything is valid, parse the strings
        //
        int handle = SessionUtils.handleFromBytes(buf, 3 + nameLen);
        String username = stringFromBuffer(buf, 2);
        // parse the address out of packet.
        NavstackSocketAddress nsAddr = packet.getSocketAddress();

        // The attribute byte is read as signed, so values of 128 or more become negative.
        int attributeIndex = buf[1];

        log.finest("Get user attribute packet arguments: attribute = " +
            attributeIndex + ", handle = " + handle + ", username = " +
            username + ", address =  " + nsAddr);

        return new GetUserAttributeArgs(handle, username, nsAddr, attributeIndex);
    }

    /**
     * Generate a get user attribute response packet.
     *
     * @param getUserAttrArgs the prevously parsed attribute packet.
     * @param deviceID the device ID of the calculator
     * @return a navstack response packet
     */
    public NavstackPacket generateAttributeResponsePacket(GetUserAttributeArgs getUserAttrArgs,
            DeviceID deviceID) {
        log.finest("Getting user attribute: attribute = " + getUserAttrArgs.attribute +
                ", handle = " + getUserAttrArgs.handle + ", username = " +
                getUserAttrArgs.username + ", address =  " + getUserAttrArgs.address);
        int validSession = 0;
        UserSession session =
            ClassSession.getCurrent().findUserSessionByHandle(getUserAttrArgs.handle);
        if (session != null) {
            log.finest("Get user attribute: user session found for handle = " + getUserAttrArgs.handle);
            // Handle, user name (ignoring case), sender address and device ID must all match the
            // stored session before any role is reported.
            if (getUserAttrArgs.username.equalsIgnoreCase(session.getUserName()) &&
                getUserAttrArgs.address.getAddress().equals(session.getAddress()) &&
                deviceID.equals(session.getDeviceID())) {
                validSession = 1;
            }
        }

        log.finest("Get user attribute: user session is " + (validSession != 0 ? "valid." : "invalid."));

        // A reply of -1 means no valid session; 1 is teacher, 2 student.
        byte responseBuf[] = {(byte)-1};

        // don't send out any info if we don't have a valid session
        if (validSession != 0) {
            if (session instanceof TeacherSession) {
                responseBuf[0] = (byte)1;
                log.finer("Get User Attribute: session belongs to a teacher");
            }
            if (session instanceof StudentSession) {
                responseBuf[0] = (byte)2;
                log.finer("Get User Attribute: session belongs to a student");
            }
        }
        return new NavstackPacket(responseBuf, getUserAttrArgs.address);
    }

    /**
     * Parse DeviceID packet.
     *
     * @param packet the navstack packet from the calculator
     * @return a device ID object, or null if the packet was bogus
     */
    public DeviceID parseDeviceIDPacket(NavstackPacket packet) {
        // if the packet is not exactly 32 bytes long,
        // then we can't parse it.
        if (packet.getLength() != 32) {
            return null;
        }
        byte [] buf = packet.getData();
        // the calc code
        DBUSDeviceCode calc = null;
        // the unit type as a string
        // one byte for each unit.
        StringBuffer unit = new StringBuffer();
        // extract the unit identifier.
        for (int n=0; n<8; n++) {
            // break out on null
            if (buf[n] == 0) {
                break;
            }
            // convert each char to an int
            int letter = buf[n] & 0xFF;
            unit.append((char)letter);
        }

        String unitType = unit.toString(); 
        // Match up various calculator IDs with DbUS unit codes.
        if ("ti83+".equals(unitType) || "ti84".equals(unitType)) {
            // actually handles both
            calc = Ti83PlusConstants.UNIT_CODE;
        } else if ("ti73".equals(unitType)) {
            calc = Ti73Constants.UNIT_CODE;
        } else if ("ti83 se".equals(unitType)) {
            calc = Ti83PlusConstants.UNIT_CODE;
        } else {
            // An unknown name still yields a DeviceID, with a null unit code.
            log.warning("Unknown device name in device id packet. name='" + unitType + "'");
        }

        // Extract the hardware uid from bytes 16-23
        byte [] uid = new byte[8];
        System.arraycopy(buf, 16, uid, 0, 8);

        return new DeviceID(calc, uid);
    }

    /**
     * Extract a string from a byte buffer. The first byte of
     * the string in the byte array must be the length of the
     * string that follows.
     */
    private String stringFromBuffer(byte [] bytes, int index) {
        // The prefix is a signed byte; callers validate it as at least 1, and a negative value
        // would make the array allocation throw.
        byte length = bytes[index];
        char [] str = new char[length];

        int i = 0;
        while (i < length) {
            // Each byte is widened with sign extension, so bytes above 127 do not map to their
            // Latin-1 characters.
            str[i] = (char)(bytes[index + i + 1]);
            i++;
        }
        return new String(str);
    }

    /**
     * Find a currently free navstack address from the dummy
     * address range.
     *
     * If an open address cannot be found, this method returns null.
     *
     * @return an dummy navstack address not currently in use, or null
     */
    private NavstackAddress findFreeDummyAddress() {
        int i;
        // Scans 0xFF00 through 0xFFFF, 256 candidates, returning the first with no user session.
        for (i = 0xFF00; i < 0x10000; i++) {
            NavstackAddress tmpAddr = NavstackAddress.getByAddress(i);
            if (ClassSession.getCurrent().findUserSessionByAddress(tmpAddr)
                == null) {
                return tmpAddr;
            }
        }
        return null;
    }
}
