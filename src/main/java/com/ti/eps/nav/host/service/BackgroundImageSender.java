package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDataType;
import com.ti.eps.calc.dbus.DeviceFile;
import com.ti.eps.nav.host.session.ClassSession;

import java.util.logging.Logger;

/**
 * Sends a picture to a calculator as a background image, using VarSender's transfer flow with a
 * one-byte request-to-send.
 */
public class BackgroundImageSender extends VarSender
{

	private static final Logger log = Logger.getLogger("BackgroundImageSender");

	private static final int RQST_TO_SEND_BACK_IMG = 0x14;
	
	/**
	 * @param c
	 *          The calculator address
	 * @param socket
	 *          The socket 
	 * @param picData
	 *          The picture data
	 */
	BackgroundImageSender(NavstackSocketAddress c, NavstackSocket socket, byte[] picData)
	{
		// The picture's data type is looked up for the device of the current period, so a
		// ClassSession must be current at construction.
		super(c, socket, new DeviceFile[] { getBackgroundImageData(picData) });
	}

	/**
	 * Prepares the request-to-send packet for the background image; it is composed as follow: [0]: RQST_TO_SEND_BACK_IMG
	 * 
	 * @return The request-to-send packet.
	 */
	protected byte[] prepareRqstToSendPacket(final DeviceFile file)
	{
		byte[] data = null;

		log.finer("Preparing REQ_TO_SEND_BACK_IMG packet");

		// The packet is only the opcode. The file argument is not used.
		data = new byte[1];
		data[0] = (byte) RQST_TO_SEND_BACK_IMG;

		return data;
	}
	
	/**
	 * Wraps the picture data in a device file for the active period's device
	 * 
	 * @return A device file
	 */
	private static DeviceFile getBackgroundImageData(byte[] data)
	{
		DBUSDataType dataType = TiCalc.findDataType(ClassSession.getCurrent().getPeriod()
			.getDeviceCode(),
			"Picture");

		DeviceFile df = TiCalc.newDeviceFile(dataType);
		df.setDatablock(data);
		return df;
	}
	
	

}
