/*
 * Implements TIMath on top of a native CAS library reached through JNA. Every native call runs on
 * one shared single-thread executor. init creates that executor and runs TIICAS_Init on it, and
 * shutdown queues TIICAS_Shutdown and then drops it. The static eval helpers queue tasks that
 * first send a mode string and then evaluate. Each instance keeps its own mode array, edited by
 * the enum setters and copied into a String on every call. Results come back as TIICASMathAns
 * objects holding a string or an exception, and the blocking eval methods wait for them and
 * rethrow.
 */
package com.ti.education.tii;

import com.sun.jna.Library;
import com.sun.jna.Native;
import com.sun.jna.ptr.PointerByReference;
import com.ti.education.sdk.TIMath;
import com.ti.education.sdk.TIMathAns;
import com.ti.education.sdk.TIMathException;
import com.ti.education.sdk.TIMathInterruptedException;
import com.ti.education.sdk.TIMathInvalidModeException;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.logging.Level;
import java.util.logging.Logger;

public final class TIICAS 
implements TIMath 
{	
	/**
	 * Every instance built in this file sets only one of its two fields: the answer or the
	 * exception, with the other left null.
	 */
	private static final class TIICASMathAns 
	implements TIMathAns {
		private final String result; 
		private final TIMathException exception;
		
		private TIICASMathAns(String result, TIMathException exception) {
			this.result = result;
			this.exception = exception;
		}
		
		public TIMathException error() {
			return exception;
		}

		public String get() {
			return result;
		}
		
	}
	
	public static TIMath newInstance() {
		return new TIICAS();
	}
	
	/**
	 * JNA binding, loaded the first time INSTANCE is touched, which is inside the init task. A
	 * load failure therefore surfaces there as an ExecutionException, and init returns false.
	 */
	private static interface CASDLL2
	extends Library {
		CASDLL2 INSTANCE = Native.loadLibrary(
				"CASDLL2", CASDLL2.class);
		
		public int TIICAS_Init();
		
		public int TIICAS_Shutdown();
		
		public int TIICAS_EvaluateString(String input, PointerByReference result);
		
		public int TIICAS_SetModes(String mode);
	}
	
	
	/**
	 * Length of the mode array. The setters write only slots 0 through 4, and the whole array is
	 * copied into the string sent to TIICAS_SetModes.
	 */
	private static final int NUM_MODE_CHARS = 8;
	private static final int 	MODE_CHAR_EXACT_APPROX	= 0,
								MODE_CHAR_DEG_RAD		= 1,
								MODE_CHAR_REAL_COMPLEX	= 2,
								MODE_CHAR_COMPLEX		= 3,
								MODE_CHAR_UNITS			= 4;
	
	private static final Logger LOGGER	= Logger.getLogger("TIICAS");

	/**
	 * Null until init succeeds and again after shutdown. The eval helpers submit to it directly.
	 */
	private static ExecutorService pool = null;
	
	/**
	 * Written and read on the executor thread by the init, shutdown and eval tasks.
	 */
	private static boolean ready = false;
	/**
	 * Returns at once with true while an executor already exists. Otherwise it blocks until
	 * TIICAS_Init has run on the new worker.
	 */
	public static boolean init() {
		boolean result = true;
		if(pool == null) {
			// All native calls run on this single worker thread
			pool = Executors.newSingleThreadExecutor();
			// Running init on the worker means the library starts on the same thread that later
			// runs every evaluation.
			Future<Boolean> f = pool.submit(new Callable<Boolean>() {
				public Boolean call() {
					if(!TIICAS.ready) {
						int errCode = CASDLL2.INSTANCE.TIICAS_Init();
						Level logLvl = null;
						// A negative return code counts as failure, is logged at SEVERE and leaves
						// ready false. Zero or positive codes are logged at FINER.
						if(errCode < 0) {
							logLvl = Level.SEVERE;
						}
						else {
							logLvl = Level.FINER;
							TIICAS.ready = true;
						}
						
						TIICAS.LOGGER.log(logLvl, 
								"TIICAS_Init() returned " + errCode);
					}
					
					return TIICAS.ready;
				}
			});
			
			try {
				result = f.get().booleanValue();
			} catch (InterruptedException e) {
				result = false;
				LOGGER.log(Level.SEVERE, "init interrupted", e);
			} catch (ExecutionException e) {
				result = false;
				LOGGER.log(Level.SEVERE, "error in init", e);
			}
			
			// Discarding the executor after a failure lets a later init call create a fresh one
			// and try again.
			if(!result) {
				pool.shutdown();
				pool = null;
			}
		}
		
		return result;
	}
	
	/**
	 * Queues the native shutdown behind any evaluations already submitted, then clears the static
	 * executor so a later init starts over.
	 */
	public static void shutdown() {
		pool.submit(new Runnable() {
			public void run() {
				if(TIICAS.ready) {
					int errCode = CASDLL2.INSTANCE.TIICAS_Shutdown();
					Level logLvl = null;
					if(errCode < 0) {
						logLvl = Level.SEVERE;
					}
					else {
						logLvl = Level.FINER;
					}
					
					TIICAS.LOGGER.log(logLvl, 
							"TIICAS_Shutdown() returned " + errCode);
					
					TIICAS.ready = false;
				}
			}
		});
		// shutdown() still runs the tasks queued before it, including the one just submitted, but
		// the executor accepts no new work.
		pool.shutdown();
		pool = null;
	}
	
	/**
	 * Runs only on the worker thread. It sends the mode string to the library and turns a negative
	 * return code into TIMathInvalidModeException.
	 */
	private static void poolSetModes(final String modes)
	throws TIMathException {
		if(!ready) {
			throw new TIMathException("TIICAS shutdown or not initialized");
		}
		
		int errCode = CASDLL2.INSTANCE.TIICAS_SetModes(modes);
		Level logLvl = null;
		if(errCode < 0) {
			logLvl = Level.SEVERE;
		}
		else {
			logLvl = Level.FINER;
		}
		
		LOGGER.log(logLvl, 
				"TIICAS_SetModes(\"" + modes + "\" returned " + errCode);
		
		if(errCode < 0) {
			throw new TIMathInvalidModeException(
				"TIICAS_SetModes(\"" + modes + "\" returned " + errCode);
		}
	}
	
	/**
	 * Runs only on the worker thread. The library reports the answer through an out pointer, and
	 * this method reads that pointer as a string.
	 */
	private static String poolEval(final String expr)
	throws TIMathException {
		PointerByReference ans = new PointerByReference();
		if(!ready) {
			throw new TIMathException("TIICAS shutdown or not initialized");
		}
		int errCode = CASDLL2.INSTANCE.TIICAS_EvaluateString(expr, ans);
		
		Level logLvl = null;
		if(errCode < 0) {
			logLvl = Level.SEVERE;
		}
		else {
			logLvl = Level.FINER;
		}
		
		LOGGER.log(logLvl, 
				"TIICAS_EvaluateString(\"" + expr + "\", ans) returned " 
				+ errCode);
		
		if(errCode < 0) {
			throw new TIMathException("TIICAS_EvaluateString(\"" + expr 
					+ "\", ans) returned " + errCode);
		}
		
		// Reads the native string starting at offset 0 of the returned pointer.
		return ans.getValue().getString(0L);
	}
	
	
	
	/**
	 * Runs set-modes and then evaluate in one task. Because the executor has a single thread, no
	 * other task can change the library's modes between the two calls.
	 */
	private static Future<TIMathAns> eval(final String expr, final String modes) {
		return pool.submit(new Callable<TIMathAns>() {

			public TIMathAns call() {
				String result = null;
				TIMathException ex = null;
				
				// Catching Throwable keeps the Future from failing: every error is returned inside
				// the answer object instead.
				try {
					TIICAS.poolSetModes(modes);
					result = TIICAS.poolEval(expr);
				}
				catch(Throwable t) {
					if(t instanceof TIMathException) {
						ex = (TIMathException)t;
					}
					else {
						ex = new TIMathException("Unknown error", t);
					}
				}
				
				return new TIICASMathAns(result, ex);
			}
			
		});
	}
	
	/**
	 * Sets the modes once and then evaluates each expression separately.
	 */
	private static Future<TIMathAns[]> eval(
			final String[] exprs, 
			final String modes) {
		return pool.submit(new Callable<TIMathAns[]>() {

			public TIMathAns[] call() {
				TIICASMathAns[] result = new TIICASMathAns[exprs.length];
				TIMathException ex = null;
				int idx;
				
				// If the modes are rejected, every slot gets the same exception and nothing is
				// evaluated.
				try {
					TIICAS.poolSetModes(modes);
				}
				catch(Throwable t) {
					if(t instanceof TIMathException) {
						ex = (TIMathException)t;
					}
					else {
						ex = new TIMathException("Unknown error", t);
					}
					
					for(idx = 0; idx < exprs.length; idx++) {
						result[idx] = new TIICASMathAns(null, ex);
					}
					
					return result;
				}

				// A failing entry does not stop the loop. For {"1+1", bad, "2"} the result is an
				// answer, an error and an answer.
				for(idx = 0; idx < exprs.length; idx++ ) {
					try {
						result[idx] = new TIICASMathAns(TIICAS.poolEval(exprs[idx]), null);
					}
					catch(Throwable t) {
						if(t instanceof TIMathException) {
							ex = (TIMathException)t;
						}
						else {
							ex = new TIMathException("Unknown error", t);
						}
						
						result[idx] = new TIICASMathAns(null, ex);
					}
				}
				
				return result;
			}
			
		});
	}
	
	// Mode string passed to TIICAS_SetModes, one character per setting
	private char[] modes = new char[NUM_MODE_CHARS];
	
	/**
	 * init does nothing more while the executor exists, so all instances share one worker. Filling
	 * the mode array here means the getters never see empty slots.
	 */
	private TIICAS() {
		init();
		setDefaultModes();
	}
	
	public String getName() {
		return "TIICAS";
	}
	
	/**
	 * Does nothing. Native state is managed by the static init and shutdown.
	 */
	public void release() 
	throws TIMathException {
	}
	
	/**
	 * Number format is not set here because setNumberFormatMode stores nothing.
	 */
	public void setDefaultModes() {
        setComputationMode(Computation.AUTO);
        setAngleFormatMode(AngleFormat.RADIAN);
        setComplexMode(Complex.REAL);
        setUnitsMode(Units.ENGLISH);
	}

    /**
     * Slot 0 becomes 'F' for approximate, 'R' for exact or 'A' for auto.
     */
    public void setComputationMode(Computation mode) {
        switch(mode) {
        case APPROXIMATE:
            modes[MODE_CHAR_EXACT_APPROX] = 'F';
            break;

        case EXACT:
            modes[MODE_CHAR_EXACT_APPROX] = 'R';
            break;

        case AUTO:
            modes[MODE_CHAR_EXACT_APPROX] = 'A';
            break;
            
        default:
            throw new RuntimeException();
        }
    }
    
    /**
     * Also maps 'P' to APPROXIMATE and 'E' to EXACT, letters the setter never writes. Any other
     * character throws.
     */
    public Computation getComputationMode() {
        Computation result = null;
        
        switch(modes[MODE_CHAR_EXACT_APPROX]) {
        case 'F':
        case 'P':
            result = Computation.APPROXIMATE;
            break;

        case 'R':
        case 'E':
            result = Computation.EXACT;
            break;

        case 'A':
            result = Computation.AUTO;
            break;
            
        default:
            throw new RuntimeException();
        }
        
        return result;
    }
    
    /**
     * Accepts any value and stores nothing. The getter always reports NORMAL.
     */
    public void setNumberFormatMode(NumberFormat mode) {
    }
    
    public NumberFormat getNumberFormatMode() {
    	return NumberFormat.NORMAL;
    }

    public void setAngleFormatMode(AngleFormat mode) {
        switch(mode) {
        case DEGREE:
            modes[MODE_CHAR_DEG_RAD] = 'D';
            break;

        case RADIAN:
            modes[MODE_CHAR_DEG_RAD] = 'R';
            break;
            
        default:
            throw new RuntimeException();
        }
    }
    
    public AngleFormat getAngleFormatMode() {
        AngleFormat result = null;
        
        switch(modes[MODE_CHAR_DEG_RAD]) {
        case 'D':
            result = AngleFormat.DEGREE;
            break;

        case 'R':
            result = AngleFormat.RADIAN;
            break;
        
        default:
            throw new RuntimeException();
        }
        
        return result;
    }

    /**
     * Slot 2 chooses real ('R') or complex ('C'), and slot 3 chooses the complex form. REAL also
     * writes 'A' into slot 3.
     */
    public void setComplexMode(Complex mode) {
        switch(mode) {
        case AUTOCOMPLEX:
            modes[MODE_CHAR_REAL_COMPLEX] = 'C';
            modes[MODE_CHAR_COMPLEX] = 'A';
            break;

        case POLAR:
            modes[MODE_CHAR_REAL_COMPLEX] = 'C';
            modes[MODE_CHAR_COMPLEX] = 'P';
            break;

        case RECTANGULAR:
            modes[MODE_CHAR_REAL_COMPLEX] = 'C';
            modes[MODE_CHAR_COMPLEX] = 'R';
            break;

        case REAL:
            modes[MODE_CHAR_REAL_COMPLEX] = 'R';
            modes[MODE_CHAR_COMPLEX] = 'A';
            break;
                
        default:
            throw new RuntimeException();
        }
    }
    
    /**
     * Slot 3 is read only when slot 2 is 'C'. For example, REAL gives 'R','A' and is read back as
     * REAL without looking at the 'A'.
     */
    public Complex getComplexMode() {
        Complex result = null;
        
        switch(modes[MODE_CHAR_REAL_COMPLEX]) {
        case 'R':
            result = Complex.REAL;
            break;

        case 'C':
            switch(modes[MODE_CHAR_COMPLEX]) {
            case 'P':
            case 'E':
                result = Complex.POLAR;
                break;

            case 'R':
                result = Complex.RECTANGULAR;
                break;

            case 'A':
                result = Complex.AUTOCOMPLEX;
                break;

            default:
                throw new RuntimeException();
            }
            break;
            
        default:
            throw new RuntimeException();
        }
        
        return result;
    }

    public void setUnitsMode(Units mode) {
        switch(mode) {
        case SI:
            modes[MODE_CHAR_UNITS] = 'S';
            break;

        case ENGLISH:
            modes[MODE_CHAR_UNITS] = 'E';
            break;
            
        default:
            throw new RuntimeException();
        }
    }
    
    public Units getUnitsMode() {
    	Units result = null;
        
        switch(modes[MODE_CHAR_UNITS]) {
        case 'S':
            result = Units.SI;
            break;
            
        case 'E':
            result = Units.ENGLISH;
            break;
            
        default:
        	throw new RuntimeException();
        }
        
        return result;
    }

    /**
     * Blocks on the single-expression task and rethrows the error stored in its answer, so
     * failures reach the caller as TIMathException.
     */
    public String eval(String expr)
    throws TIMathException {
    	TIMathAns ans = null;
    	
    	if(expr == null) {
    		throw new IllegalArgumentException("expression cannot be null");
    	}
    	
		try {
			// new String(modes) copies the current modes, so setter calls made after submission do
			// not affect this evaluation.
			ans = eval(expr, new String(modes)).get();
		} 
		catch (InterruptedException ie) {
			throw new TIMathInterruptedException(ie);
		} 
		catch (ExecutionException ex) {
			throw new TIMathException("Unknown Error", ex);
		}
		
		if(ans.error() != null) {
			throw ans.error();
		}
		
		return ans.get();
    }
    
    /**
     * Checks for null entries before anything is queued, so a bad array never reaches the worker.
     */
    public String[] eval(String[] expr)
    throws TIMathException {
		int idx;

    	if(expr == null) {
    		throw new IllegalArgumentException("expressions cannot be null");
    	}
    	for(idx = 0; idx < expr.length; idx++) {
        	if(expr[idx] == null) {
        		throw new IllegalArgumentException(
        				"expressions cannot contain any null entries");
        	}
    	}
    	if(modes == null) {
    		throw new IllegalArgumentException("modes cannot be null");
    	}
    	
    	String[] ans = new String[expr.length];
		TIMathAns[] tmp;
		
		try {
			tmp = eval(expr, new String(modes)).get();
			 
			// Scans in order and throws the first stored error, which discards every answer
			// already collected.
			for(idx = 0; idx < tmp.length; idx++) {
				if(tmp[idx].error() != null) {
					throw tmp[idx].error();
				}
				
				ans[idx] = tmp[idx].get();
			}
		} 
		catch (InterruptedException ie) {
			throw new TIMathInterruptedException(ie);
		} 
		catch (ExecutionException ex) {
			throw new TIMathException("Unknown Error", ex);
		}
		
        return ans;
    }

	/**
	 * Returns without waiting. The caller checks error() on the answer because the task does not
	 * throw.
	 */
	public Future<TIMathAns> evalLater(String expr) {
		return eval(expr, new String(modes));
	}

	public Future<TIMathAns[]> evalLater(String[] expr) {
		return eval(expr, new String(modes));
	}

}
