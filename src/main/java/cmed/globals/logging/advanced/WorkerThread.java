package cmed.globals.logging.advanced;

import java.util.Collections;
import java.util.Map;
import java.util.TreeMap;

/**
 * Abstract class which provides a run() implementation, which retrieves a session-ID through the abstract
 * method retrieveSessionID() and registers it for the running thread.
 * 
 * The retrieved session-ID is stored in the member variable strSessionID.
 * 
 * Subclasses implement their work in the runImplementation() method. This method is called by the "final"-run()-implementation
 * after initiating the strSessionID string.
 */
public abstract class WorkerThread implements Runnable {
	


	
	// Member-Variables
	
	/**
	 * Contains the session-ID of the calling thread, if an ID was found
	 */
	protected String strSessionID = null;
	
	/**
	 * Contains the id of the current thread and will be initialized by {@link #run()}. It is intended to automatically delete
	 * all references to this thread of the `sessionMap` data structure during shutdown
	 */
	long currentThreadId = 0;
	
	/**
	 * Contains mapping between currently running worker-threads and their session-ID.
	 * The key of this(!) map contains the id of the thread executing {@link #run()}, while the value contains
	 * the session-ID retrieved for it.
	 * 
	 * An entry gets added during the threads run() routine and will be removed once
	 * the run() method terminates.
	 * To ensure synchronized write-access, this variable is declared as a "synchronized" object
	 */
	public static Map<Long, String> sessionMap = Collections.synchronizedMap(new TreeMap<Long,String>());	// Map of all running threads
	
	
	
	

	//Static
	
	/**
	 * Returns the session-ID that "belongs" to the given thread.
	 * 
	 * @param callerThread the thread whose session-ID is requested
  	 * @return String with the session-ID
	 */
    public static String querySessionIdByThreadId(Thread callerThread)
    {
    	
    	// Returns null when the thread is not inside a WorkerThread's run(), or when its
    	// retrieveSessionID() returned null.
    	return sessionMap.get(callerThread.getId());
    	
    }
	
	
	

    // Protected

    protected abstract void runImplementation();
    
    protected abstract String retrieveSessionID();
    
    
    
    
    // Public
    
    /**
     * "Final"-implementation for {@link #run()}. call the `runImplementation()` only!
     */
    @Override
    final public void run()
    {

    	// The session-ID is fetched before registration, so runImplementation() can already look
    	// it up by thread.
    	strSessionID = retrieveSessionID();	
    	
    	currentThreadId = Thread.currentThread().getId();
    	
    	// Keyed by thread ID, which the JVM may reuse after a thread ends. The removal below keeps
    	// a later thread from seeing a stale session.
    	sessionMap.put(currentThreadId, strSessionID);
    	
    	try {
    		runImplementation();
    	} finally {
    		// In finally so an exception from runImplementation() still removes the entry. Pooled
    		// threads thus leave nothing behind between tasks.
    		sessionMap.remove(currentThreadId);
    	}
    	
    	
    }

    
    
}
