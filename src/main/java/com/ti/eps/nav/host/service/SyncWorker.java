/*
 * Runs one client's sync conversation. The run loop pops SyncMessages from the shared queue, and
 * processMessage routes each one by the current State, starting in INIT until a valid subscribe
 * moves it to IDLE. From IDLE, a PROCESS_QUEUE creates a QueueProcessor and an RQST_TO_SEND_VAR
 * creates a VarCollector. The create methods and setState are public so helpers can build a sender
 * or deletion and switch state; these take queueProcessor as it stands when called. Returning to
 * IDLE or INIT drops every helper, and INIT also sends any pending force and removes the
 * subscription.
 */
package com.ti.eps.nav.host.service;

import com.learningsoft.navstack.NavstackAddress;
import com.learningsoft.navstack.NavstackPacket;
import com.learningsoft.navstack.NavstackSocket;
import com.learningsoft.navstack.NavstackSocketAddress;
import com.ti.eps.calc.dbus.InvalidDeviceFileException;
import com.ti.eps.calc.dbus.InvalidDeviceFileExtensionException;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.DebugUtils;
import com.ti.eps.nav.host.service.sync.DataMessage;
import com.ti.eps.nav.host.service.sync.ErrorMessage;
import com.ti.eps.nav.host.service.sync.ForceMessage;
import com.ti.eps.nav.host.service.sync.MoreDataMessage;
import com.ti.eps.nav.host.service.sync.ProcessQueueMessage;
import com.ti.eps.nav.host.service.sync.QueueEmptyMessage;
import com.ti.eps.nav.host.service.sync.QueueProcessor;
import com.ti.eps.nav.host.service.sync.RdyForDataMessage;
import com.ti.eps.nav.host.service.sync.RqstToSendVarMessage;
import com.ti.eps.nav.host.service.sync.SubscribeMessage;
import com.ti.eps.nav.host.service.sync.SyncMessage;
import com.ti.eps.nav.host.service.sync.UnsubscribeMessage;
import com.ti.eps.nav.host.service.sync.VarCollector;
import com.ti.eps.nav.host.service.sync.VarDeletion;
import com.ti.eps.nav.host.session.ClassSession;
import com.ti.eps.nav.host.session.TeacherSession;
import com.ti.eps.nav.host.session.UserSession;

import java.io.File;
import java.io.IOException;
import java.net.SocketException;
import java.text.ParseException;
import java.util.logging.Level;
import java.util.logging.Logger;

public class SyncWorker extends AbstractWorker
{
	private static final Logger log = Logger.getLogger( "service.sync.worker" );
	
	/**
	 * Replies go out on this socket, and its local port is also used as the client's destination
	 * port.
	 */
	private final NavstackSocket socket;
	private final NavstackAddress clientAddress;
	/**
	 * Built once from the client address and this socket's local port, so every reply from
	 * sendMessage goes to that port on the client.
	 */
	private final NavstackSocketAddress clientSocketAddress; 
	/**
	 * Holds inbound and self-posted messages; run blocks on pop, and sendForce puts a ForceMessage
	 * back here when sending fails.
	 */
	private final Queue queue;
	private final SubscriptionManager subMan;
	
	/**
	 * Set only when a PROCESS_QUEUE starts processing in idle, and cleared on IDLE or INIT.
	 * createVarCollector picks its target file from this processor's current item when it is set.
	 */
	private QueueProcessor queueProcessor;
	private VarCollector varCollector;
	// the sync package sender, not the VarSender of this package
	private com.ti.eps.nav.host.service.sync.VarSender varSender;
	private VarDeletion varDeletion;
	
	private State state;
	/**
	 * Set by stopQueue. The next PROCESS_QUEUE with a valid session answers QUEUE_EMPTY and clears
	 * it instead of starting a new processor.
	 */
	private boolean queueStopped;
	/**
	 * Pending-force flag: set by a ForceMessage, and cleared once the force is sent or when a
	 * PROCESS_QUEUE begins processing.
	 */
	private boolean sendForce;
	
	public SyncWorker( NavstackAddress clientAddress,
					   NavstackSocket socket,
					   Queue queue,
					   SubscriptionManager subMan )
	{		
		this.clientAddress = clientAddress;
		this.socket = socket;
		this.queue = queue;
		this.subMan = subMan;
		this.clientSocketAddress = new NavstackSocketAddress( this.clientAddress,
															  this.socket.getLocalAddress().getPort() );
		
		state = State.INIT;
	}	
	
	public NavstackAddress getClientAddress( )
	{
		return this.clientAddress;
	}
	
	@Override
	public void run( )
	{
		// Every failure except an interrupt resets to INIT and the loop carries on with the next
		// message. An interrupt stops the worker.
		while( !shouldStop( ) ) {
			try {
				// A queued object that is not a SyncMessage fails the cast here, is caught by the
				// last catch, and resets to INIT.
				processMessage( (SyncMessage) queue.pop() );
			}
			catch( SocketException e ) {
				log( Level.WARNING, "error communicating... stop queue", e );
				this.setState( State.INIT );
			}
			catch (InterruptedException e) {
				log.warning("worker for: " + clientAddress + " has been interrupted");
				this.stop();
			}
			catch( Exception e ) {
				log( Level.WARNING, "unexpected error... stop queue", e);
				setState(State.INIT);
			}
		}
	}
	
	public void setState( State state )
	{
		log( Level.FINEST, "state changing from " + this.state + " to " + state );
		
		this.state = state;
		
		// Leaving a transaction discards all four helpers, so a later message cannot reach a stale
		// sender, collector or deletion.
		if( state.equals( State.IDLE ) || state.equals( State.INIT ) ){
			varSender = null;
			varCollector = null;
			varDeletion = null;
			queueProcessor = null;
		}
		
		// sendForce returns at once unless a force is pending.
		if( state.equals( State.INIT ) ) {
			sendForce();
			subMan.remove( clientAddress );
		}
	}
	
	public boolean isInTransaction( )
	{
		// True only in the four transfer states; a null state counts as not in a transaction.
		return state != null && state != State.IDLE && state != State.INIT;
	}
	
	public void createVarSender( )
	{
		varSender = new com.ti.eps.nav.host.service.sync.VarSender( this, queueProcessor );
	}
	
	public void createVarDeletion( )
	{
		varDeletion = new VarDeletion( this, queueProcessor );
	}
	
	/**
	 * When queueProcessor is null, as it is after an RQST_TO_SEND_VAR in idle, the file is the
	 * unsolicited folder for the current class period, made if missing. Otherwise it is the host
	 * file of the item being processed.
	 */
	public void createVarCollector( ) 
	{
		File f = null;
		
		if( queueProcessor == null ) {
			f = Application.getInstance( )
						   .getPropertyManager( )
						   .getUnsolicitedFileLocation( ClassSession.getCurrent( )
						   											.getPeriod() );
	
			if( !f.exists( ) ) {
				log( Level.FINE, "created output folder: " + f );
				f.mkdirs( );
			}
		}
		else {
			log( Level.FINEST, queueProcessor.getItem( ).toString( ) );
			f = queueProcessor.getItem( ).getHostFile( );
		}
		
		this.varCollector = new VarCollector( this, queueProcessor, f, isTeacher( ) );
	}
	
	public void sendError( int errorCode ) throws SocketException
	{
		sendMessage( new ErrorMessage(errorCode) );
	}
	
	public void sendMessage( SyncMessage msg ) throws SocketException
	{
		int cmd = SyncMessage.getCommand( msg.getClass( ));
		// Message classes without a command code are dropped without sending anything.
		if( cmd == -1  ) {
			return;
		}
		
		// The command byte goes at offset 0 and the message writes its body from offset 1. write
		// returns the body length, so the packet length is that plus one; for example, a 3-byte
		// body gives a 4-byte packet.
		final byte[] buf = new byte[200];
		buf[0] = (byte) cmd;
		
		int len = msg.write( buf, 1 );
		len++; //include the command
		
		NavstackPacket packet = new NavstackPacket( buf, 0, len, clientSocketAddress );
		log( Level.FINEST, "sending message: " + msg );
		DebugUtils.debugPacket( log, packet );
		socket.send( packet );
	}
	
	public void stopQueue( )
	{
		this.queueStopped = true;
		setState( State.IDLE );
	}
	
	/**
	 * Hands this worker a message from another thread; run handles it in queue order.
	 */
	public void pushMessage( SyncMessage msg )
	{
		queue.put( msg );
	}
	
	//XXX: error check state
	private void processMessage( SyncMessage msg ) throws Exception
	{
		log( Level.FINEST, "got message: " + msg );
		
		if( msg instanceof UnsubscribeMessage  ) {
			try {
				// verifySession sends the status reply. Whatever happens, the finally blocks send
				// any pending force and then reset to INIT, and the inner finally makes the reset
				// happen even if the force throws.
				this.verifySession( );
			}
			catch( SocketException e ) {
				log( Level.WARNING, "error sending verifing session on unsubscribe", e );
				return;
			}
			finally {
				try { sendForce( ); }
				finally { setState( State.INIT ); }
			}
			
			return;
		}
		else if( msg instanceof ForceMessage ) {
			this.sendForce = true;
			
			// Outside INIT the force stays pending; it is sent on the next reset to INIT or
			// cleared when a PROCESS_QUEUE begins.
			if( State.INIT.equals( state ) ) {
				sendForce( );
			}
			
			return;
		}
		else if( msg instanceof SubscribeMessage) {
			// A subscribe in any other state resets first, so it then goes through init like a
			// first subscribe.
			if( !state.equals( State.INIT ) ) {
				log( Level.FINER, "got an unexpected SUBSCRIBE message... resetting client" );
				setState( State.INIT );
			}
		}
		
		
		// Unsubscribe and force have already returned; every other message goes to the handler for
		// the current state.
		if( State.INIT.equals( state ) ) {
			this.init( msg );
		}
		else if( State.IDLE.equals( state ) ) {
			this.idle( msg );
		}
		else if( State.PROCESSING_QUEUE.equals( state ) ) {
			this.processingQueue( msg );
		}
		else if( State.SENDING_VAR.equals( state ) ) {
			this.sendingVar( msg );
		}
		else if( State.COLLECTING_VAR.equals( state ) ) {
			this.collectingVar( msg );
		}
		else if( State.DELETING_VAR.equals( state ) ) {
			this.deletingVar( msg );
		}	
	}	
	
	private void collectingVar( SyncMessage msg ) throws SocketException, ParseException,
														 InvalidDeviceFileExtensionException, IOException
	{
		// The collector sees only request, data and error messages; anything else throws, and run
		// resets to INIT.
		if( !( msg instanceof RqstToSendVarMessage ||
			   msg instanceof DataMessage ||
			   msg instanceof ErrorMessage  ) ) {
			throw new IllegalStateException( "not allowed to receive anything but a RDY_TO_SEND " +
										     "or ERROR while in SENDING_VAR state" );
		}
		
		this.varCollector.process( msg );
	}
	
	private void deletingVar( SyncMessage msg ) throws SocketException, IOException
	{
		// Only an ErrorMessage (the client's status reply) reaches the deletion helper.
		if( !( msg instanceof ErrorMessage ) ) {
			throw new IllegalStateException( "not allowed to receive anything but a " +
											 "STATUS while in DELETING_VAR state" );
		}
		
		this.varDeletion.process( msg );
	}
	
	private void sendingVar( SyncMessage msg ) throws SocketException, IOException, InvalidDeviceFileException
	{		
		if( !( msg instanceof RdyForDataMessage ||
			   msg instanceof ErrorMessage || 
			   msg instanceof MoreDataMessage ) ) {
			throw new IllegalStateException( "not allowed to receive anything but a RDY_TO_SEND " +
											 "or ERROR while in SENDING_VAR state" );
		}

		this.varSender.process( msg );
	}
	
	private void processingQueue( SyncMessage msg )
	{
		// Any message popped while in this state throws; run catches it and resets to INIT.
		throw new IllegalStateException( "not allowed to receive packets while processing queue" );
	}
	
	private void idle( SyncMessage msg ) throws SocketException, ParseException, 
												InvalidDeviceFileExtensionException, IOException
	{
		if( !( msg instanceof ProcessQueueMessage ||
			   msg instanceof RqstToSendVarMessage ) )  
		{
			throw new IllegalStateException( "only allowed to receive PROCESS_QUEUE or " +
											 "RQST_TO_SEND_VAR message while in idle state." );

		}
		
		// The collector is created while queueProcessor is null, so it targets the unsolicited
		// folder. The state is switched before the collector handles this first message.
		if( msg instanceof RqstToSendVarMessage ) {
			createVarCollector( );
		
			this.setState( State.COLLECTING_VAR );
			
			varCollector.process( msg );
			
			return;
		}
		
		// On a missing or invalid session, verifySession has already replied with an error code
		// and reset to INIT.
		if( !this.verifySession( ) ) {
			setState( State.INIT );
			return;
		}
		
		if( queueStopped ) {
			queueStopped = false;
			this.sendMessage( new QueueEmptyMessage( ) );
			return;
		}
		
		if( sendForce ) {
			log( Level.FINEST, "removing the need to send a force, got a PROCESS_QUEUE" );
			sendForce = false;
		}
		
		this.queueProcessor = new QueueProcessor( this );
		
		// The state is set before process() runs, so any state the processor sets during
		// processing is not overwritten.
		setState( State.PROCESSING_QUEUE );
		
		queueProcessor.process( );
	}
	
	private void init( SyncMessage msg ) throws SocketException
	{
		// Anything but a subscribe gets error code 4 and leaves the worker in INIT.
		if( !( msg instanceof SubscribeMessage ) ) {
			log( Level.WARNING, "got an unexpected message: " + msg );
			sendError( 4 );
			return;
		}
		
		
		SubscribeMessage subMsg = (SubscribeMessage) msg;		
		
		log( Level.FINEST, "validating session" );
		
		//XXX: what if an invalid session id is given on first subscribe???
		if( !subMan.isValidSession( this.clientAddress, subMsg.getSessionId() ) ) {
			this.sendError( 5 );
			log( Level.FINER, "invalid session handle" );
			return;
		}
		
		if( !subMan.add( this.clientAddress, subMsg.getSessionId( ) ) ) {
			this.sendError( 2 );
			log( Level.FINER, "failed subscription" );
			return; 
		}
		
		log( Level.FINER, "subscribe" );
		
		setState( State.IDLE );
		this.sendError( 0 );
	}
	
	/**
	 * Sends exactly one reply on every path. A find of -1 (no subscription) replies 4, a valid
	 * session replies 0 and returns true, and otherwise it replies 5. Both failures reset to INIT,
	 * which removes the subscription.
	 */
	public boolean verifySession( ) throws SocketException
	{
		int sess = subMan.find( this.clientAddress );
		
		if( sess == -1 ) {
			sendError( 4 );
			setState( State.INIT );
		}
		else if( subMan.isValidSession( this.clientAddress, sess ) ) {
			sendError( 0 );
			return true;
		}
		else {
			this.sendError( 5 );
			setState( State.INIT );
		}
		
		return false;
	}
	
	private boolean isTeacher( )
	{
		// A client with no user session in the current class session counts as not a teacher.
		UserSession us = ClassSession.getCurrent( ).findUserSessionByAddress( this.clientAddress );
		
		if( us == null ) {
			return false;
		}
		
		return us instanceof TeacherSession;
	}
	
	/**
	 * Acts only while a force is pending, and clears the flag only after a successful send. On a
	 * socket error it queues a new ForceMessage, which sets the flag again when popped and sends
	 * at once if still in INIT.
	 */
	private void sendForce( )
	{
		if( !this.sendForce ) {
			return;
		}
		
		log( Level.FINEST, "sending force" );
		
		MessageService ms = (MessageService) Application.getInstance( )
												        .getServiceManager( )
												        .findService(MessageService.class);
		
		Message msg = MessageFactory.createSyncMessage( );
		
		try {
			ms.sendMessage( socket, msg, clientAddress );
			this.sendForce = false;
		} catch( SocketException e ) {
			log(Level.SEVERE, "error sending force", e);
			queue.put( new ForceMessage( ) );
		}
	}
	
	private void log( Level level, String msg ) 
	{
		log( level, msg, null );
	}
	
	/**
	 * Prefixes each line with the client address and current state, and builds the string only
	 * when the level is enabled.
	 */
	private void log( Level level, String msg, Throwable ex ) 
	{
		if( log.isLoggable( level ) ) {
			log.log( level, "[" + this.clientAddress + "] " + 
							"(" + this.state + ") " + msg, ex);
		}
	}
	
	/**
	 * Constants compared by their label through equals. The constructor is private, so only these
	 * six instances exist.
	 */
	public static class State {
		public static final State INIT = new State( "init" );
		public static final State IDLE = new State( "idle" );
		public static final State PROCESSING_QUEUE = new State( "processing queue" );
		public static final State SENDING_VAR = new State( "sending var" );
		public static final State COLLECTING_VAR = new State("collecting var");
		public static final State DELETING_VAR = new State("deleting var");
		
		private String state;
		
		private State( String state )
		{
			this.state = state;
		}
		
		@Override
		public boolean equals(final Object o) {
			if( o == this ) {
				return true;
			}
			
			if( !( o instanceof State ) ) {
				return false;
			}
			
			return this.state.equals( ((State)o).state );
		}
		
		@Override
		public String toString( ) {
			return this.state;
		}
	}
}
