/*
 * Queues pending activity commands and reduces them as they arrive, so a later STOP or RESUME
 * cancels earlier entries.
 */
package com.ti.eps.nav.host.service;

import java.util.ArrayList;
import java.util.logging.Logger;

class ActivityControlBacklog
{
	private static final Logger log = Logger.getLogger("service.actBacklog");
	
	/**
	 * Commands are compared by identity throughout, so only these four instances are recognised;
	 * any other Integer is neither stored nor named.
	 */
	static final Integer START = new Integer(1);
	static final Integer STOP = new Integer(2);
	static final Integer PAUSE = new Integer(3);
	static final Integer RESUME = new Integer(4);
	
	private final ArrayList backlog;
	
	ActivityControlBacklog()
	{
		backlog = new ArrayList(4);
	}

	void add(final Integer actCmd)
	{
		
		synchronized( backlog )
		{
			if( actCmd == ActivityControlBacklog.STOP )
			{
				boolean startInBacklog = backlog.contains(ActivityControlBacklog.START);
				boolean stopIsFirstInBacklog =
					backlog.size() > 0 && backlog.get(0) == ActivityControlBacklog.STOP;
				
				backlog.clear();
				
				// For example, {START, PAUSE} plus STOP leaves an empty backlog, while {STOP,
				// START} or {} plus STOP leaves {STOP}.
				if( stopIsFirstInBacklog || !startInBacklog )
					backlog.add(ActivityControlBacklog.STOP);
			}
			else
			{
				//
				// START and PAUSE are appended so that the order of the
				// events is preserved.
				//
				if( actCmd == ActivityControlBacklog.START )
					backlog.add(ActivityControlBacklog.START);
				else if( actCmd == ActivityControlBacklog.PAUSE )
				{
					// A PAUSE stays until a later RESUME cancels it or a STOP clears the backlog;
					// a RESUME itself is never stored.
					backlog.add(ActivityControlBacklog.PAUSE);
				}
				else if( actCmd == ActivityControlBacklog.RESUME )
				{
					//
					// This removes only the first occurrence of PAUSE
					//
					backlog.remove(ActivityControlBacklog.PAUSE);
				}
			}
		}
		
		log.finest("add("+cmdToString(actCmd)+") backlog: "+this);
	}

	Integer next()
	{
		// Takes the oldest command; check isEmpty() first, because an empty backlog makes
		// remove(0) throw IndexOutOfBoundsException.
		return (Integer)backlog.remove(0);
	}
	
	Integer peek()
	{
		// Like next() but leaves the command in place; the same empty check applies.
		return (Integer)backlog.get(0);
	}
	
	boolean isEmpty()
	{
		return backlog.isEmpty();
	}
	
	void clear()
	{
		backlog.clear();
	}
	
	private String cmdToString(final Integer actCmd)
	{
		if( actCmd == START ) return "START";
		else if( actCmd == STOP ) return "STOP";
		else if( actCmd == PAUSE ) return "PAUSE";
		else if( actCmd == RESUME ) return "RESUME";
		return "null";
	}
	
	public String toString()
	{
		StringBuffer back = new StringBuffer(64);
		back.append('{');
		
		synchronized( backlog )
		{
			for( int i = 0; i < backlog.size(); i++ )
			{
				if( i != 0 )
					back.append(',');
				back.append(cmdToString((Integer)backlog.get(i)));
			}
		}
		
		back.append('}');
		return back.toString();
	}
}
