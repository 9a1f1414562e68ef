package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathConverter;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.calc.math.equation.EquationHandler;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.DebugUtils;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityConfiguration;
import com.ti.eps.nav.host.gui.activities.ActivityData;
import com.ti.eps.nav.host.gui.activities.TupleGroup;
import com.ti.eps.nav.host.gui.activities.UserEquation;
import com.ti.eps.nav.host.gui.activities.UserPoint;
import com.ti.eps.nav.host.gui.activities.UserTuple;
import com.ti.eps.nav.host.gui.activities.numberline.NumberlinePacketProcessor;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.ByteArrayInputStream;
import java.net.SocketException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Serves one calculator in the activity: passes the host's start, pause, resume and stop
 * commands on to it, and puts what it contributes into the activity data.
 * <p>
 * The host's commands reach the worker's queue from ActivityService.putPacketToAll as one-byte
 * packets without an address. Until the calculator has sent a packet its address is unknown; the
 * commands wait in an ActivityControlBacklog meanwhile and go out with its first packet.
 * <p>
 * A calculator packet starts with its command byte. DATA (0x02) is a contribution; the bytes after
 * it depend on the activity type:
 * <ul>
 * <li>CURSOR: the point's type (0 the moving cursor, 1 a dropped point), then x and y as device
 * numbers (9 bytes each);</li>
 * <li>LIST and FORM: a count, then that many device numbers, one for each list of the collect
 * group;</li>
 * <li>EQUATION: the equation's name length and name, then the equation's device tokens;</li>
 * <li>NUMBERLINE and ESTIMATION: handed to their own processors.</li>
 * </ul>
 * CLEAR_POINTS (0x03) asks to clear the sender's dropped points with its next point.
 * Contributions are taken only while the activity runs; while it is stopped or paused they are
 * dropped.
 */
public class ActivityWorker extends AbstractWorker
{
	private static final Logger log = Logger.getLogger("service.actWorker");

	static final byte CMD_DATA = 0x02;

	static final byte CMD_CLEAR_POINTS = 0x03;

	/** Length of a device number. */
	private static final int NUMBER_LENGTH = 9;

	private final ActivityService service;

	private final ClassSession session;

	private final NavstackSocket socket;

	private final PacketQueue packetQueue;

	/**
	 * The client's address, used to find its user session. It differs from the calculator's socket
	 * address that replies go to.
	 */
	private final NavstackAddress address;

	private final ActivityControlBacklog backlog = new ActivityControlBacklog();

	/** The calculator's address, known once it has sent a packet. */
	private NavstackSocketAddress calculator;

	public ActivityWorker(ActivityService service, ClassSession session, NavstackSocket socket,
			PacketQueue packetQueue, NavstackAddress address, SubscriptionManager subMan)
	{
		super();
		this.service = service;
		this.session = session;
		this.socket = socket;
		this.packetQueue = packetQueue;
		this.address = address;
	}

	public void run()
	{
		try
		{
			while( !shouldStop() )
			{
				processPacket(packetQueue.pop());
			}
		}
		catch( InterruptedException e )
		{
			log.fine("[" + address + "] interrupted");
		}
		catch( Throwable e )
		{
			log.log(Level.SEVERE, "[" + address + "] error processing packet", e);
		}
		// Runs on every way out of the loop, including after an error, so listeners always learn
		// the worker ended.
		stop();
		fireWorkerStopped();
	}

	private void processPacket(NavstackPacket packet)
	{
		// A packet without an address is a host command put in the queue by ActivityService; only
		// its first byte counts.
		if( packet.getSocketAddress() == null )
		{
			// The calculator's address is not known yet, so the command waits in the backlog.
			if( calculator == null )
				backlog.add(toBacklogCommand(packet.getData()[packet.getOffset()]));
			else
				send(new byte[] { packet.getData()[packet.getOffset()] });
			return;
		}
		// The latest sender's address is kept. The backlog goes out before the packet is handled,
		// so waiting commands are sent first.
		calculator = packet.getSocketAddress();
		sendBacklog();
		DebugUtils.debugPacket(log, calculator, packet);

		// Copies only the packet's slice, since its buffer may hold other bytes before offset.
		byte[] data = new byte[packet.getLength()];
		System.arraycopy(packet.getData(), packet.getOffset(), data, 0, data.length);
		// An empty packet still records the address and flushes the backlog.
		if( data.length == 0 )
			return;
		UserSession us = session.findUserSessionByAddress(address);
		Person person = us == null ? null : Application.getInstance().getHostModelManager().getRoster()
			.getParticipantById(us.getUserName());
		if( person == null )
		{
			log.warning("[" + address + "] no user for activity packet");
			return;
		}
		Activities activities = Activities.getInstance();
		ActivityData activityData = activities.getActivityData();
		switch( data[0] )
		{
		// Accepted whatever the activity state is; only DATA needs a running activity.
		case CMD_CLEAR_POINTS:
			activityData.requestClearDropPoints(person);
			break;
		case CMD_DATA:
			if( activities.getActivityState() != Activities.RUNNING )
			{
				log.fine("[" + address + "] activity not running; contribution dropped");
				return;
			}
			addContribution(person, us, activityData, data, packet);
			break;
		default:
			// A negative byte prints sign-extended, e.g. 0x85 shows as ffffff85.
			log.warning("[" + address + "] unknown activity command " + Integer.toHexString(data[0]));
			break;
		}
	}

	private void addContribution(Person person, UserSession us, ActivityData activityData, byte[] data,
			NavstackPacket packet)
	{
		ActivityConfiguration config = activityData.getActivityConfiguration();
		// Uses the calculator's own model when known, otherwise the application's.
		DBUSDeviceCode deviceCode = us.getDeviceID() != null ? us.getDeviceID().getDeviceCode()
			: Application.getDeviceCode();
		MathConverter converter = TiCalc.getDeviceHandler(deviceCode).getMathConverter();
		switch( config.getActivityType() )
		{
		case CURSOR:
		{
			// Needs at least 2 + 2 * 9 = 20 bytes: command, type, x, y.
			if( data.length < 2 + 2 * NUMBER_LENGTH )
			{
				log.warning("[" + address + "] point packet too short");
				return;
			}
			TupleGroup group = config.getCursorConfiguration().getCollectListGroup();
			MathNumber x = converter.mathNumberFromDevice(data, 2);
			MathNumber y = converter.mathNumberFromDevice(data, 2 + NUMBER_LENGTH);
			// Any type byte other than 0 makes a dropped point.
			int type = data[1] == 0 ? UserTuple.TUPLE_TYPE_TRANSIENT : UserTuple.TUPLE_TYPE_PERMAMENT;
			activityData.addUserTuple(new UserPoint(person, group, type, new UserTuple.Coordinate[] {
				new UserTuple.Coordinate(group.getCoords()[0], x),
				new UserTuple.Coordinate(group.getCoords()[1], y) }));
			break;
		}
		case LIST:
		case FORM:
		{
			TupleGroup group = config.getActivityType() == com.ti.eps.nav.host.gui.activities.ActivityType.LIST
				? config.getListConfiguration().getCollectListGroup()
				: config.getFormConfiguration().getCollectListGroup();
			// The count is unsigned (0 to 255); a packet of only the command byte gives 0.
			int count = data.length > 1 ? data[1] & 0xff : 0;
			// Example: a group of 3 lists needs 3 numbers and at least 2 + 27 = 29 bytes. Bytes
			// beyond that are ignored.
			if( count != group.size() || data.length < 2 + count * NUMBER_LENGTH )
			{
				log.warning("[" + address + "] tuple packet does not fit the collect group");
				return;
			}
			UserTuple.Coordinate[] coords = new UserTuple.Coordinate[count];
			for( int i = 0; i < count; i++ )
			{
				coords[i] = new UserTuple.Coordinate(group.getCoords()[i],
					converter.mathNumberFromDevice(data, 2 + i * NUMBER_LENGTH));
			}
			activityData.addUserTuple(new UserTuple(person, group, coords));
			break;
		}
		case EQUATION:
		{
			int nameLength = data.length > 1 ? data[1] & 0xff : 0;
			if( data.length < 2 + nameLength )
			{
				log.warning("[" + address + "] equation packet too short");
				return;
			}
			// The name is decoded with the platform default charset.
			String name = new String(data, 2, nameLength);
			EquationHandler equation = TiCalc.newEquationHandler(deviceCode,
				new ByteArrayInputStream(data, 2 + nameLength, data.length - 2 - nameLength));
			activityData.addEquation(new UserEquation(person, name, equation));
			break;
		}
		case NUMBERLINE:
			// Gets the whole packet, without the person found above.
			NumberlinePacketProcessor.getInstance().process(packet);
			break;
		case ESTIMATION:
			new EstimationHandler().processEstimation(person, address, packet, true);
			break;
		// Other activity types are ignored.
		default:
			break;
		}
	}

	/**
	 * Sends the waiting commands once the calculator's address is known.
	 */
	private void sendBacklog()
	{
		while( !backlog.isEmpty() )
		{
			Integer cmd = backlog.next();
			// Sent in the order next() returns them. Any entry other than START, PAUSE or RESUME
			// goes out as STOP.
			send(cmd == ActivityControlBacklog.START ? ActivityService.START_DATA
				: cmd == ActivityControlBacklog.PAUSE ? ActivityService.PAUSE_DATA
				: cmd == ActivityControlBacklog.RESUME ? ActivityService.RESUME_DATA
				: ActivityService.STOP_DATA);
		}
	}

	private void send(byte[] pkt)
	{
		try
		{
			// Only reached with calculator set: processPacket sends directly only after an address
			// is known, and sendBacklog runs after it is assigned.
			socket.send(new NavstackPacket(pkt, 0, pkt.length, calculator));
		}
		catch( SocketException e )
		{
			// A failed send is logged and dropped, not retried.
			log.log(Level.WARNING, "[" + address + "] cannot send activity command", e);
		}
	}

	private static Integer toBacklogCommand(byte cmd)
	{
		if( cmd == ActivityService.START_DATA[0] )
			return ActivityControlBacklog.START;
		if( cmd == ActivityService.PAUSE_DATA[0] )
			return ActivityControlBacklog.PAUSE;
		if( cmd == ActivityService.RESUME_DATA[0] )
			return ActivityControlBacklog.RESUME;
		// Any byte not matching start, pause or resume is queued as STOP.
		return ActivityControlBacklog.STOP;
	}
}
