package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;

import java.net.SocketException;

/**
 * DbusUtils provides some utility classes for dbus processing.
 * 
 * @see com.ti.eps.nav.host.service.DefaultThreadedService
 */
public class DbusUtils
{
	private DbusUtils() { }


    
	/**
	 * Address of the socket mode service, at node 0x00 and port 0x4015. Mode requests are sent
	 * here.
	 */
	private static final NavstackSocketAddress socketModeServiceAddr = new NavstackSocketAddress(0x00, 0x4015);


	/**
	 * Asks the socket mode service to switch the given address to raw mode
	 */
	public static void setSocketRaw(NavstackSocket socket, NavstackAddress addr) throws SocketException
	{
		// The request is three bytes: a mode byte (0 for raw, 1 for cooked) and then the 16-bit
		// address, high byte first. For example, address 0x1234 gives {0x00,0x12,0x34}.
		socket.send(new NavstackPacket(new byte[] { 0x00, (byte) (addr.getAddress() >> 8),
			(byte) (addr.getAddress() & 0xff) }, socketModeServiceAddr));
	}

  public static void sendRaw(NavstackSocket socket, NavstackAddress dst, byte[] data)
    throws SocketException
  {
    // Raw data is sent to port 0 of the destination.
    socket.send(new NavstackPacket(data, new NavstackSocketAddress(dst, 0x0)));
  }
  
  /**
	 * Asks the socket mode service to switch the given address to cooked mode
	 */
	public static void setSocketCooked(NavstackSocket socket, NavstackAddress addr) throws SocketException
	{
		socket.send(new NavstackPacket(new byte[] { 0x01, (byte) (addr.getAddress() >> 8), (byte) (addr.getAddress() & 0xff) }, socketModeServiceAddr));
	}
  
	/**
	 * A PacketFactory provides prepared raw dbus packets as byte arrays.
	 */
	public static class PacketFactory
	{
		public static final int COMMAND_ACK = 0x56; //Acknowledgment.

		public static final int COMMAND_CHK = 0x5A; //Chk.

		public static final int COMMAND_DONE = 0x92; //Done.

		public static final int COMMAND_EOR = 0x36; //End of record.

		public static final int COMMAND_GET = 0xA2; //Get.

		public static final int COMMAND_GTE = 0xB7; //Get Time.

		public static final int COMMAND_RDC = 0x68; //Ready to Connect

		public static final int COMMAND_RDI = 0x2D; //Ready to Get Image.

		public static final int COMMAND_REQ = 0x6D; //Request.

		public static final int COMMAND_RDY = 0x09; //Ready to send.

		public static final int COMMAND_RTS = 0x06; //Request to send.

		public static final int COMMAND_XDP = 0x15;

		public static final int COMMAND_SEND = 0xC9; //Send.

		public static final int COMMAND_DVL = 0x88; //Delete VAR list.
    
    public static final int COMMAND_SETP = 0x16;

    public static final int COMMAND_SIOA = 0x47;

    public static final int COMMAND_RIOA = 0x74;

    public static final int COMMAND_EPL = 0x89;

    public static final int COMMAND_EBL  = 0x29;
    public static final int COMMAND_DBL  = 0x2A;
    public static final int COMMAND_EKE  = 0x2B;
    public static final int COMMAND_DKE  = 0x2C;
    
    public static final int  DEVICE_CODE_COMPUTER = 0x23;

    public static final int  DATA_TYPE_PROGRAM = 0x05;

		private PacketFactory() { }
		
		public static byte[] generateEPLPacket(String progName)
		{
			// Names longer than 8 characters return null. Shorter names are padded with zeros up
			// to 8 bytes.
			if (progName.length() > 8)
				return null;
      
			// The layout is 7 header bytes, then 8 name bytes, then a 2-byte checksum in bytes 15
			// and 16, low byte first.
			byte[] b = new byte[17];
			b[0] = (byte) DEVICE_CODE_COMPUTER;
			b[1] = (byte) COMMAND_EPL;
			b[2] = (byte) 0x0B;
			b[3] = (byte) 0;
			b[4] = (byte) 0;
			b[5] = (byte) 0;
			b[6] = (byte) DATA_TYPE_PROGRAM;
			int i;
			for (i = 0; i < progName.length(); i++)
				b[7+i] = (byte) progName.charAt(i);
			for (; i < 8; i++)
				b[7+i] = 0;
			
			// calculate checksum.
			int cs = calculateChecksum(b, 4, 11);
			b[15] = (byte) (cs & 0xff);
			b[16] = (byte) ((cs >> 8) & 0xff);
			
			return b;
		}
    
		private static int calculateChecksum(byte[] buf, int start, int len)
		{
			int i;
			int chk;
			chk = 0;

			for (i = 0; i < len; i++)
			{
				chk += buf[start + i] & 0xff;
			}

			// The sum of the unsigned bytes wraps at 16 bits. For example, 0x05 + 'A'(0x41) gives
			// 0x0046.
			return (chk & 0xFFFF);
		}
	} // PacketFactory
  
}
