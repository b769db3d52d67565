/*
 * Passes each event, together with the one wrapped listener, to a LogDispatcher that runs on its
 * own thread, started in the constructor. terminate and terminateAndWait are passed straight
 * through to that dispatcher.
 */
package dorvaza.util.log;

public class SingleLogDispatcher implements LogListener{
	
	protected LogListener logListener;
	protected LogDispatcher dispatcher;
	protected Thread dispatcherThread;
	
	
	public SingleLogDispatcher(LogListener logListener, int capacity){
		this.logListener = logListener;
		this.dispatcher = new LogDispatcher(capacity);
		dispatcherThread = new Thread(dispatcher);
		dispatcherThread.start();
	}
	
	public void log(LogEvent event){
		dispatcher.log(logListener, event);
	}

	public void terminate(){
		dispatcher.terminate();	
	}
	
	public void terminateAndWait(){
		dispatcher.terminateAndWait();	
	}
	
	
}
