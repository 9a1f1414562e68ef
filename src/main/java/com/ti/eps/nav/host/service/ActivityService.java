package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.UserSession;

import java.net.SocketException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Logger;

/**
 * Relays start, stop, pause and resume to every connected client through their worker queues. It
 * runs at the highest thread priority.
 */
public class ActivityService extends DefaultThreadedService
{
  /**
   * Log facility specifically for the ActivityService
   */
  protected static final Logger log = Logger.getLogger("service.act");

  /**
   * The priority used by the service thread (the highest thread priority).
   */
  protected static final int SERVICE_THREAD_PRIORITY = 10;

  /**
   * The priority used by the worker threads (the highest thread priority).
   */
  protected static final int WORKER_THREAD_PRIORITY = 10;

  /**
   * The port that the ActivityService listens to
   */
  protected static final int PORT = 0x4041;

  /**
   * The name of the service
   */
  private static final String NAME = "ActivityService";

  // /////////////////////////////////////////////////////////////////////////
  // OPCODES FOR COMMUNICATION WITH CALCULATOR
  // ///////////////////////////////////////////////////////////////////////
  /**
   * DBUS packet opcode for indicating an activity has started
   */
  private static final byte ACT_START_MCA = 0x11;

  /**
   * DBUS packet opcode for indicating an activity has been paused
   */
  private static final int ACT_PAUSE_MCA = 0x15;

  /**
   * DBUS packet opcode for indicating an activity has been stopped
   */
  private static final int ACT_STOP_MCA = 0x16;

  /**
   * DBUS packet opcode for indicating an activity has been resumed
   */
  private static final int ACT_RESUME_MCA = 0x17;

  /**
   * The class session
   */
  private final ClassSession session;

  /**
   * The subscription manager
   */
  private final SubscriptionManager subMan;

  /**
   * A list of all the usernames that have been active with the service
   */
  private final Set usernames;

  /**
   * Creates a new ActivityService.
   * 
   * @see Service
   * @param session
   *          The class session that owns the new ActivityService.
   */
  public ActivityService(final ClassSession session) throws SocketException
  {
    super();

    this.session = session;
    this.subMan = new SubscriptionManager(session);
    // Usernames are only ever added, never removed. They record everyone who was ever active, not
    // only those connected now.
    this.usernames = new HashSet(45);

    // Set our properties, this service runs at the highest priority.
    this.port = ActivityService.PORT;
    this.serviceThreadPriority = ActivityService.SERVICE_THREAD_PRIORITY;
    this.workerThreadPriority = ActivityService.WORKER_THREAD_PRIORITY;
  }

  /**
   * @see DefaultThreadedService#getName()
   */
  public String getName()
  {
    return ActivityService.NAME;
  }

  /**
   * The ActivityService allocates a new ActivityWorker to handle each session
   * that binds to the service's port.
   * 
   * @see DefaultThreadedService#createWorker(PacketQueue, NavstackAddress)
   * @see ActivityWorker
   */
  protected ClientWorker createWorker(final PacketQueue pq, final NavstackAddress addr)
  {
    // Try to find the user session associated with the new address
    final UserSession us = this.session.findUserSessionByAddress(addr);

    // Only allocate a worker for addresses that belong to a user session
    if( us != null )
    {
      // Store the username for determining if the service previously had any
      // active users
      this.usernames.add(us.getUserName());

      // Allocate the actual worker
      return new ActivityWorker(this, session, this.socket, pq, addr, this.subMan);
    }
    else
      return null;
  }

  /**
   * Start the activity.
   */
  public void startActivity()
  {
    // Put the packet on all client queues
    this.putPacketToAll(ActivityService.getActivityPkt(START_DATA));
  }

  /**
   * Stop the activity.
   */
  public void stopActivity()
  {
    // Put the packet on all client queues
    this.putPacketToAll(ActivityService.getActivityPkt(STOP_DATA));
  }

  /**
   * Pause the activity.
   */
  public void pauseActivity()
  {
    // Put the packet on all client queues
    this.putPacketToAll(ActivityService.getActivityPkt(PAUSE_DATA));
  }

  /**
   * Resume the activity.
   */
  public void resumeActivity()
  {
    // Put the packet on all client queues
    this.putPacketToAll(ActivityService.getActivityPkt(RESUME_DATA));
  }

  /**
   * Get the usernames that are active or previously active with the service
   * 
   * @return The usernames.
   */
  public Set getUsernames()
  {
    // A copy is returned so that callers cannot change the internal set.
    return new HashSet(this.usernames);
  }

  /**
   * Each command packet is a single opcode byte. For example, RESUME_DATA is {0x17}.
   */
  static final byte[] RESUME_DATA = new byte[] { (byte) ActivityService.ACT_RESUME_MCA };

  static final byte[] START_DATA = new byte[] { ActivityService.ACT_START_MCA };

  static final byte[] STOP_DATA = new byte[] { (byte) ActivityService.ACT_STOP_MCA };

  static final byte[] PAUSE_DATA = new byte[] { (byte) ActivityService.ACT_PAUSE_MCA };

  static NavstackPacket getActivityPkt(final byte[] actCmd)
  {
    return new NavstackPacket(actCmd, 0, actCmd.length);
  }
}
