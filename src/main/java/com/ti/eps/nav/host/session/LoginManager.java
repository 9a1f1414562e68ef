package com.ti.eps.nav.host.session;

import com.learningsoft.navstack.NavstackAddress;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.roster.ClassPeriod;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.roster.Student;
import com.ti.eps.nav.host.model.roster.Teacher;
import com.ti.eps.nav.host.model.roster.UserInfo;
import com.ti.eps.nav.host.service.MessageFactory;
import com.ti.eps.nav.host.service.MessageService;

import java.net.SocketException;
import java.util.Iterator;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Handles login attempts and forms user sessions for the current class
 * session.
 */
public class LoginManager
{
	///////////////////////////////////////////////////////////////////////////
	// Public constants.
	///////////////////////////////////////////////////////////////////////////

	/** No error occurred in login. */
	public static final int LOGIN_STAT_OK = 1;

	/** There was some kind of error during login. */
	public static final int LOGIN_STAT_ERR = 255;

	/** There was an error during login because there is no active session. */
	public static final int LOGIN_STAT_ERR_NO_CLASS_SESSION = 3;

	/** There was an error logging in due to having a matching session user
	 * name. */
	public static final int LOGIN_STAT_ERR_FOUND_SESSION_USERNAME = 4;

	/** There was an error logging in due to having a matching session address. */
	public static final int LOGIN_STAT_ERR_FOUND_SESSION_ADDRESS = 5;

	/** There was an error logging in due to having a matching session device
	 * ID. */
	public static final int LOGIN_STAT_ERR_FOUND_SESSION_DEVICEID = 6;

	/** There was an error during login because we couldn't find the user name */
	public static final int LOGIN_STAT_ERR_USER_NOT_FOUND = 7;

	/** User logged onto the wrong device type given course info */
	public static final int LOGIN_STAT_ERR_WRONG_DEVICE_CODE  = 8;

	/** Logger for general messages. */
	private static final Logger log =
		Logger.getLogger(LoginManager.class.getName());

	///////////////////////////////////////////////////////////////////////////
	// Constructors.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Construct a LoginManager with the given roster.
	 * @param roster represents the roster used to look up the teacher account.
	 */
	public LoginManager(Roster roster)
	{
		this.roster = roster;
		this.sessionCache = new SessionCache();
	}

	///////////////////////////////////////////////////////////////////////////
	// Public methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Logs in an attempted user to the class session.
	 * @param userName represents the user name of the login attempt.
	 * @param password represents the plain text password of the login attempt.
	 * @param senderAddress represents the users address.
	 * @param senderDeviceID represents the users device ID.
	 * @return a login result holding the status and, on success, the new
	 * session.
	 */
	public LoginResult login(String userName, String password,
			NavstackAddress senderAddress, DeviceID senderDeviceID)
	{
		// Get an instance of the class session going on.
		ClassSession classSession = ClassSession.getCurrent();

		// Only the password length is logged, through astring; a null password throws
		// NullPointerException here before the later null check.
		log.finer("Login attempt: username = " + userName + ", password = " +
			SessionUtils.astring(password.length()) + ", address = " +
			senderAddress.toString() + ", deviceID = " + senderDeviceID);

		// Ah-uh... there isn't a class session.
		if (classSession == null)
		{
			log.finest("Error - no active class session");
			return new LoginResult(LOGIN_STAT_ERR_NO_CLASS_SESSION);
		}

		//make sure user logged in onto the correct device type given course info
		//Not known at this point if teacher or student
		if(! classSession.getPeriod().getDeviceCode().equals(senderDeviceID.getDeviceCode())) {
			return new LoginResult(LOGIN_STAT_ERR_WRONG_DEVICE_CODE);
		}

		if (userName == null || password == null)
		{
			return new LoginResult(LOGIN_STAT_ERR);
		}

		String passwordFingerprint =
			UserInfo.computeFingerprint(password);

		// Attempt login as each type...
		LoginResult result = 
			loginStudent(classSession, userName, passwordFingerprint,
			password, senderAddress, senderDeviceID);
		// Student login is tried first; a teacher whose name also matches a student only gets in
		// if the student attempt fails.
		if (result.status != LOGIN_STAT_OK)
		{
			LoginResult other_result =
				loginTeacher(classSession, userName, passwordFingerprint,
				senderAddress, senderDeviceID);
			// If both fail, the student result is returned, so the caller sees USER_NOT_FOUND
			// rather than a generic error when no student has that name.
			if(other_result.status == LOGIN_STAT_OK)
				result = other_result;
		}

		return result;
	}
	
	/** Adds the given user session to the current class session, if any. */
	public void finishAdding(UserSession userSession) {
		ClassSession classSession = ClassSession.getCurrent();
		
		if (classSession != null) {
			// Adding can throw IllegalArgumentException on a duplicate key if another login raced
			// in after removeOldSessions.
			classSession.addUserSession(userSession);
		}
	}
	
	/**
	 * Validates a session.
	 * @param userName represents student user name for the session
	 * @param handle represents the student session handle for the session
	 * @param address represents the student Navstack address for the session
	 * @param deviceID represents the student device ID for the session
	 * @return a UserSession instance if the session is considered valid; null
	 * otherwise.
	 */
	public UserSession validateSession(String userName, int handle,
		NavstackAddress address, DeviceID deviceID)
	{
		// Get an instance of the class session going on.
		ClassSession classSession = ClassSession.getCurrent();
		UserSession foundSession = null;
	
		if (classSession == null)
		{
			return null;
		}

		// Let's try to find the matching session by handle.
		foundSession = classSession.findUserSessionByHandle(handle);
	
		if (foundSession == null)
		{
			// Let's look for this session in the cached sessions.
			foundSession = sessionCache.findSession(handle);
			if (foundSession != null)
			{
				log.finest("Matching user session found in session cache" +
					" for user = " + userName + ", handle = " + handle +
					", address = " + address + ", deviceID = " + deviceID);
			}
		}
		else
		{
			// Found a matching user session.
			log.finest("Matching user session found in class session" +
				" for user = " + userName + ", handle = " + handle +
				", address = " + address + ", deviceID = " + deviceID);
		}
		if (foundSession == null)
		{
			return null;
		}
	
		// Let's test the user name and device ID for compliance.
		if (userName.equalsIgnoreCase(foundSession.getUserName()) &&
			deviceID.equals(foundSession.getDeviceID()))
		{
			// Remove any old sessions matching the handle, user name or
			// device ID from both the class session and the session cache.
			try
			{
				// Let's check the handle portion.
				UserSession oldSession = classSession.findUserSessionByHandle(handle);
				if (oldSession != null)
				{
					classSession.removeUserSession(oldSession.getHandle());
				}
				oldSession = classSession.findUserSessionByUserName(userName);
				if (oldSession != null)
				{
					classSession.removeUserSession(oldSession.getHandle());
				}
				oldSession = classSession.findUserSessionByDeviceID(deviceID);
				if (oldSession != null)
				{
					classSession.removeUserSession(oldSession.getHandle());
				}
				oldSession = sessionCache.findSession(handle);
				if (oldSession != null)
				{
					sessionCache.removeSession(oldSession.getHandle());
				}
				oldSession = sessionCache.findSession(userName);
				if (oldSession != null)
				{
					sessionCache.removeSession(oldSession.getHandle());
				}
				oldSession = sessionCache.findSession(deviceID);
				if (oldSession != null)
				{
					sessionCache.removeSession(oldSession.getHandle());
				}
			}
			catch (IllegalArgumentException e)
			{
				log.log(Level.SEVERE, "Error removing an old session.");
			}
				
			// A session still holding this address is moved to the cache.
			UserSession userSession = classSession.findUserSessionByAddress(address);
			if (userSession != null)
			{
				try
				{
					classSession.removeUserSession(userSession.getHandle());
				}
				catch (IllegalArgumentException e)
				{
					log.log(Level.SEVERE, "Error removing an old session.");
				}
				sessionCache.addSession(userSession);
			}
			if (foundSession instanceof TeacherSession)
			{
				// A new session object is built with the same handle but the caller's current
				// address; it is not yet added to the class session.
				userSession = new TeacherSession(handle, foundSession.getUserName(),
					address, deviceID);
			}
			else if (foundSession instanceof StudentSession)
			{
				userSession = new StudentSession(handle, foundSession.getUserName(),
					address, deviceID);
			}
			// If foundSession is neither a TeacherSession nor a StudentSession, this returns the
			// address-holding session or null instead.
			return userSession;
		}
		else
		{
			log.finest("User name or device ID does not match for session" +
				" found with handle = " + handle);
			return null;
		}
	}

	/**
	 * Login a teacher.
	 * @param classSession represents the current class session.
	 * @param userName represents the user name of the teacher.
	 * @param passFingerprint represents the fingerprint of the login
	 * password.
	 * @param senderAddress represents the address of the device of the user.
	 * @param senderDeviceID represents the device ID of the device of the
	 * user.
	 * @return a login result instance.
	 */
	private LoginResult loginTeacher(ClassSession classSession,
		String userName, String passFingerprint, NavstackAddress senderAddress,
		DeviceID senderDeviceID)
	{
		Teacher teacher = roster.getTeacher();

		if (teacher == null || teacher.getUserInfo() == null)
		{
			log.finest("Could not find teacher account information.");
			return new LoginResult(LOGIN_STAT_ERR);
		}

		// Evaluate the teacher account...
		if (!userName.equalsIgnoreCase(teacher.getUserInfo().getUserName()))
		{
			log.finest("Username does not match teacher account.");
			return new LoginResult(LOGIN_STAT_ERR);
		}

		// Validate teacher's password...
		if (!passFingerprint.equals(
			teacher.getUserInfo().getPasswordCipherText()))
		{
			log.finest("Invalid teacher password for username = " + userName);
			return new LoginResult(LOGIN_STAT_ERR);
		}

		// Let's go ahead and remove all old sessions matching this user,
		// device or address.
		removeOldSessions(userName, senderAddress, senderDeviceID);

		// All is fine with this teacher session.
		int sessionHandle = classSession.generateNewHandle();
		UserSession userSession =
			new TeacherSession(sessionHandle, teacher.getUserInfo().getUserName(), 
			senderAddress, senderDeviceID);

		log.finer("User: " + userName + " logged in as teacher.");
		return new LoginResult(LOGIN_STAT_OK, userSession);
	}

	/**
	 * Login a student.
	 * @param classSession represents the current class session.
	 * @param userName represents the user name of the student.
	 * @param passwordFingerprint represents the fingerprint of the login
	 * password.
	 * @param loginAttempt represents the plain text login password.
	 * @param senderAddress represents the address of the device of the user.
	 * @param senderDeviceID represents the device ID of the device of the
	 * user.
	 * @return a login result instance.
	 */
	private LoginResult loginStudent(ClassSession classSession,
		String userName, String passwordFingerprint, String loginAttempt,
		NavstackAddress senderAddress, DeviceID senderDeviceID)
	{
		Student student = findStudentInPeriodByUsername(classSession.getPeriod(),
			userName);
		if (student == null)
		{
			log.finest("No student account with username = " + userName);
			return new LoginResult(LOGIN_STAT_ERR_USER_NOT_FOUND);
		}

		// Evaluate the student account.
		String storedCipherText = student.getUserInfo().getPasswordCipherText();
		log.finest("Attempting to login student, "+
			"UserInfo.PasswordCipherText = " +
			(storedCipherText == null ? "null" :
			SessionUtils.astring(storedCipherText.length())) );
		// An empty stored password means the first valid password typed is accepted and stored as
		// this student's fingerprint.
		if (student.getUserInfo().getPasswordCipherText() == null ||
			student.getUserInfo().getPasswordCipherText().equals(""))
		{
			log.finest("Student account: " + userName + " is set to " +
				"permissive password.");
			if (!UserInfo.isValidPassword(loginAttempt))
			{
				log.finest("User: " + userName + " entered ill-formed " +
					"password when permissive: " +
					SessionUtils.astring(loginAttempt.length()));
			
				// The password isn't up to snuff.
				return new LoginResult(LOGIN_STAT_ERR);
			}
			// Cache this student's password for later sessions.
			student.getUserInfo().setPasswordCipherText(passwordFingerprint);
		}

		// After the permissive branch stores the fingerprint, this comparison always succeeds for
		// that case.
		if (!passwordFingerprint.equals(
			student.getUserInfo().getPasswordCipherText()))
		{
			log.finest("Invalid student password for username = " +
				SessionUtils.astring(userName.length()));
			return new LoginResult(LOGIN_STAT_ERR);
		}

		// Make sure that at any point of this stage that we didn't add the
		// student to an old session.
		removeOldSessions(userName, senderAddress, senderDeviceID);

		// All is fine with this student session.
		UserSession userSession = new StudentSession(classSession.generateNewHandle(),
				student.getUserInfo().getUserName(), senderAddress, senderDeviceID);

		log.finer("User: " + userName + " logged in as student.");
		return new LoginResult(LOGIN_STAT_OK, userSession);
	}

	/**
	 * Makes sure that the given credentials do not exist in the active
	 * session.  This method prevents a student from starting a class
	 * session from more than one place at a time.
	 * @param userName represents the user name of the student to expire.
	 * @param address represents the Navstack address of the student to expire.
	 * @param deviceID represents the device ID of the student to expire.
	 */
	private void removeOldSessions(String userName, NavstackAddress address,
		DeviceID deviceID)
	{
		// Remove all sessions that match to any of the given user details.
		ClassSession classSession = ClassSession.getCurrent();
		UserSession foundSession = null;

		// First look for the user name.
		foundSession = classSession.findUserSessionByUserName(userName);
		if (foundSession != null)
		{
			log.finest("Removing active session for username = " + userName);
			
			// The end message goes only to a device differing in both ID and address, so a user
			// re-logging from the same device is not told to quit.
			if ( !deviceID.equals(foundSession.getDeviceID()) &&
				!address.equals(foundSession.getAddress() ) )
			{
				//wake up the other device, and tell it to quit
				Application app = Application.getInstance();
				if( app != null )
				{
					MessageService mServ = (MessageService)
							app.getServiceManager().findService(
							MessageService.class);
					try{
						log.finest("Sending quit message for stale session, device ID = " +
								foundSession.getDeviceID() + ", address = " + foundSession.getAddress());
						// The message is sent before the session is removed, while its address is
						// still known.
						mServ.sendMessage(MessageFactory.createEndMessage(),
							foundSession.getAddress(), false);
					}catch (SocketException e)
					{
						log.log(Level.SEVERE,
							"Error sending quit message to device: " +
							foundSession.getAddress(), e);
					}
				}
			}
			// Removing by user name first means the device and address lookups below only find
			// sessions of other users.
			classSession.removeUserSession(foundSession.getHandle());
		}

		// Next look for a matching device ID.
		foundSession = classSession.findUserSessionByDeviceID(deviceID);
		if (foundSession != null)
		{
			log.finest("Removing active session for device ID = " + deviceID);
			classSession.removeUserSession(foundSession.getHandle());
		}

		// Now look for a matching Navstack address.
		foundSession = classSession.findUserSessionByAddress(address);
		if (foundSession != null)
		{
			log.finest("Caching active session for device address = " + address);
			classSession.removeUserSession(foundSession.getHandle());
			// The address holder is moved to the cache rather than discarded, as validateSession
			// does.
			sessionCache.addSession(foundSession);
		}
	}

	/**
	 * Validates that the username and password combination is accurate.  This
	 * does not place anything into the classroom session.
	 * @param userName represents the student user name of a potential login
	 * session.
	 * @param password represents the <I>plain text</I> representation of the
	 * student password of a potential login session.
	 * @return LOGIN_STAT_OK if the credentials match; otherwise one of the
	 * LOGIN_STAT_ERR* constants.
	 */
	public int validate(String userName, String password)
	{
		// Get an instance of the class session going on.
		ClassSession classSession = ClassSession.getCurrent();

		// A null password throws NullPointerException here, before the null check below.
		log.finer("Login validation: username = " + userName +
			", password = " + SessionUtils.astring(password.length()));

		// Ah-uh... there isn't a class session.
		if (classSession == null)
		{
			log.finest("Login validation: Error - no active class session");
			return LOGIN_STAT_ERR_NO_CLASS_SESSION;
		}

		if (userName == null || password == null)
		{
			return LOGIN_STAT_ERR;
		}

		Student match = null;
		String fingerprint = UserInfo.computeFingerprint(password);

		// Let's determine if the given credentials can be used to identify a
		// student account...
		match = findStudentInPeriodByUsername(classSession.getPeriod(), userName);
		if (match != null)
		{
			// A match! Let's check their password.
			if (match.getUserInfo().getPasswordCipherText() == null ||
				match.getUserInfo().getPasswordCipherText().equals("") ||
				fingerprint.equals(match.getUserInfo().getPasswordCipherText()))
			{
				return LOGIN_STAT_OK;
			}
		}

		// Let's determine if the given credentials can be used to identify the
		// teacher account...
		Teacher teacher = roster.getTeacher();
		if (teacher != null && teacher.getUserInfo() != null)
		{
			boolean userNameMatches = userName.equalsIgnoreCase(
				teacher.getUserInfo().getUserName());
			boolean passwordMatches = fingerprint.equals(
				teacher.getUserInfo().getPasswordCipherText());

			if (userNameMatches && passwordMatches)
			{
				return LOGIN_STAT_OK;
			}
		}
		return LOGIN_STAT_ERR;
	}

	///////////////////////////////////////////////////////////////////////////
	// Private methods.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Attempts to find a Student in the given class period by user name.
	 * @param period is the current class period to search the user name in.
	 * @param userName represents the user name of a student which is expected
	 * to be in the current class session.
	 * @return an instance of Student which contains its user information, or
	 * null if none matches.
	 */
	private Student findStudentInPeriodByUsername(ClassPeriod period,
		String userName)
	{
		// Look at all the current student names and see if there's a match.
		Iterator itr = period.getStudents().iterator();
		Student student;
		while (itr.hasNext())
		{
			student = (Student) itr.next();
			// The first student whose name matches case-insensitively wins.
			if (userName.equalsIgnoreCase(student.getUserInfo().getUserName()))
			{
				return student;
			}
		}
		return null;
	}

	///////////////////////////////////////////////////////////////////////////
	// Private properties.
	///////////////////////////////////////////////////////////////////////////

	private final Roster roster;
	private final SessionCache sessionCache;

	///////////////////////////////////////////////////////////////////////////
	// Static classes.
	///////////////////////////////////////////////////////////////////////////

	/**
	 * Class returned as a result of a login attempt.
	 */
	static class LoginResult {
		/** One of the LOGIN_STAT_* values. */
		final int status;

		/** If status is LOGIN_STAT_OK, this will not be null and represents
		 *  the newly created session. */
		final UserSession session;

		/**
		 * Builds a new result
		 */
		LoginResult(int status, UserSession session) {
			this.status = status;
			this.session = session;
		}

		/**
		 * Builds a new result with no session.
		 */
		LoginResult(int status) {
			this.status = status;
			this.session = null;
		}
	}

}
