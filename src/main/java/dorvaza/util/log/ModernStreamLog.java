/*
 * Writes each log event as one line made of an optional thread id, a time stamp, a fixed-width
 * kind label and the message. Settings come from the application environment through setContext in
 * the constructor. start can add a date suffix to the log file name before StreamLog opens the
 * file. With external logging on, the writer is a LogPrinter: text other code prints to it gets an
 * [extern] prefix, and log's own lines skip that prefix through printlnLog.
 */
package dorvaza.util.log;

import com.dorvaza.app.Context;
import com.dorvaza.app.IEnv;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

public class ModernStreamLog extends StreamLog {
	
	/**
	 * Static, so a thread keeps one number across all instances, and only the instance that first
	 * sees a thread writes the announcement line for it.
	 */
	private static ThreadLocal threadIdHolder = new ThreadLocal(); 
	private static int threadCounter = 0;
	
	/**
	 * Used only by getCurrentDate for the start and end lines, apart from the per-line format.
	 */
	protected SimpleDateFormat startDateFormat = new SimpleDateFormat("MMMMM d, yyyy '('hh:mm aaa')'", Locale.US);
	protected MyCalendar startCalendar = new MyCalendar(TimeZone.getDefault());
	protected FieldPosition startFieldPos = new FieldPosition(0);
	
	protected String DATE_FORMAT = "HH:mm:ss";
	protected String suffixStringDataFormat = null;
	
	protected boolean currentThreadEnabled = false;
	protected boolean externalLogEnabled = false;
	
	/**
	 * The StreamLog constructor runs before this class's field initializers, so its System.err
	 * writer is a plain PrintWriter. The last line replaces StreamLog's date-and-time format with
	 * DATE_FORMAT, which setContext may have changed.
	 */
	public ModernStreamLog(){
		super();
		setContext(Context.getIEnv());
		format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
	}
	
	/**
	 * Labels are padded to ten characters so messages line up; any other kind, such as 3, prints
	 * as info.
	 */
	protected String getKindLabel(int kind){
		switch(kind){
			case 1 : return "[error]   ";
			case 2 : return "[warning] ";
			case 6 : return "[debug]   ";
			case 0 : return "[panic]   ";
		}
		return "[info]    ";
	}	
	
	
	public void start() {
		
		String logfilename = super.getLogFileName();
		
		// The suffix goes before the extension: for logs/app.log with suffix format _HHmm at
		// 14:05, posDir is 4, posExt is 8 and the name becomes logs/app_1405.log.
		if(suffixStringDataFormat != null && logfilename != null){
			
			int posDir = Math.max(logfilename.lastIndexOf('\\'), logfilename.lastIndexOf(('/')));
			int posExt = logfilename.lastIndexOf('.');
			String fileExtension = null;
			
			// A dot before the last separator, as in logs.d/app, is not an extension, so the
			// suffix is appended at the end.
			if(posExt != -1 && posExt > posDir){
				fileExtension = logfilename.substring(posExt+1);
				logfilename = logfilename.substring(0, posExt);
			}
			
			calendar.setTimeInMillis(System.currentTimeMillis());		
			StringBuffer c = new StringBuffer(20);
			new SimpleDateFormat(suffixStringDataFormat).format(calendar.getTime(), c, fieldPos);
			
			StringBuffer sb = new StringBuffer(logfilename);
			sb.append(c);
			
			if(fileExtension != null){
				sb.append("." + fileExtension);				
			}
			
			String newFileName = sb.toString();
			System.out.println("The log file renamed  is " + newFileName);
			setLogFileName(newFileName);
		}
		
		// Must follow the renaming, because StreamLog.start opens the file under the name set
		// here.
		super.start();
		
		out.println("Modern StreamLog started at " + getCurrentDate());
		out.flush();
		
	}
	
	
	public void setDateFormat(SimpleDateFormat format){
		this.format = format;
	}
	
	public void setSuffixLogFileDateFormat(String format){
		suffixStringDataFormat = format;
	}
	
	public void log(LogEvent event) {
	    String msg = event.getMessage();
	    if (msg == null) return;
	    
	    String label = getKindLabel(event.getKind());
	    
	    
	    StringBuffer sDate = getCurrentTime();
	    
	    StringBuffer sb = new StringBuffer();
	    
	    // Fetching the id first writes the one-time announcement for a new thread ahead of this
	    // line.
	    if(currentThreadEnabled){
	    	String thid = getCurrentThreadId();
	    	sb.append(thid + " ");
	    }
	    sb.append(sDate + " " +label + msg);
	    
	    
	    // out may be a plain PrintWriter, such as the System.err writer made during construction;
	    // printlnLog skips the [extern] prefix that LogPrinter.println adds.
	    if(externalLogEnabled && out instanceof LogPrinter){
	    	((LogPrinter)out).printlnLog(sb.toString());
	    }else{
	    	out.println(sb.toString());
	    }
	    out.flush();
	    
	}
	  
	protected StringBuffer getCurrentTime(){
		
		// calendar, format and fieldPos are shared instance fields, so formatting holds this
		// object's lock.
		synchronized(this){
			calendar.setTimeInMillis(System.currentTimeMillis());		
			StringBuffer c = new StringBuffer(20);
			format.format(calendar.getTime(), c, fieldPos);	    
			return c;	    
		}
	}
	
	
	/**
	 * On a thread's first call, stores the next counter value and writes the assignment; later
	 * calls only format the stored number.
	 */
	protected synchronized String getCurrentThreadId(){
		
		Integer threadIdObj = (Integer)threadIdHolder.get();
		
		if(threadIdObj  == null){
		
			++threadCounter;
			threadIdObj  = new Integer(threadCounter);
			threadIdHolder.set(threadIdObj);
			
			Thread thread = Thread.currentThread();
			String threadName = thread.getName(); 
			String label = getKindLabel(3);
			StringBuffer sDate = getCurrentTime();
			String threadIdStr = formatThreadId(threadIdObj);
			
			StringBuffer sb = new StringBuffer();
			sb.append(threadIdStr + " " + sDate + " " + label + "ModernStreamLog: New Thread Id has assigned: " +threadIdStr + "=" + threadName);
			
			if(externalLogEnabled && out instanceof LogPrinter){
		    	((LogPrinter)out).printlnLog(sb.toString());
		    }else{
		    	out.println(sb.toString());
		    }
		    out.flush();
		    
		}
		return formatThreadId(threadIdObj);	
	}
	
	/**
	 * Pads to two digits only: 7 gives TR_07, 12 gives TR_12 and 123 gives TR_123.
	 */
	private String formatThreadId(int id){
		
		 StringBuffer sb = new StringBuffer(); 
		if(id < 10){			
			sb.append("TR_0");
		}else{
			sb.append("TR_");
		}
		 sb.append(id);
		return sb.toString();
		
	}
	
	protected String getCurrentDate(){
		startCalendar.setTimeInMillis(System.currentTimeMillis());
		StringBuffer c = new StringBuffer(20);
		startDateFormat.format(startCalendar.getTime(), c, startFieldPos);
		return c.toString();
	}
	
	/**
	 * Writes the end line first, because StreamLog.finalizer then closes the file writer.
	 */
	protected void finalizer()throws IOException{
		out.println("Modern StreamLog end at "+ getCurrentDate());
		out.flush();
		super.finalizer();
	}
		
	/**
	 * Decided by externalLogEnabled at creation time, so setContext must run before the file is
	 * opened for a LogPrinter to be used.
	 */
	protected PrintWriter createPrintWriter(FileWriter out, boolean autoFlush){
		if(externalLogEnabled){
			return new LogPrinter(out, autoFlush);
		}else{
			return super.createPrintWriter(out,autoFlush);
		}
	}

	protected PrintWriter createPrintWriter(OutputStream out, boolean autoFlush){
		if(externalLogEnabled){
			return new LogPrinter(out, autoFlush);
		}else{
			return super.createPrintWriter(out,autoFlush);
		}
	}
	
	/**
	 * Produces, for example, TR_03 14:05:09 [extern], and LogPrinter.println adds one more space
	 * before the text.
	 */
	protected String getExternalPrefix(){
		if(currentThreadEnabled){
			StringBuffer sb = new StringBuffer(getCurrentThreadId()+" ");
			sb.append(getCurrentTime() + " [extern] ");
			return sb.toString();
		}else{
			StringBuffer sb = new StringBuffer(getCurrentTime() + " [extern] ");
			return sb.toString();
		}
	}
	
	/**
	 * Only keys that are present change a setting, except the file suffix, which is reset to null
	 * when its key is missing.
	 */
	public void setContext(IEnv ienv){
		
		 if(ienv.containsKey("log.appendToLogFile")){
			 boolean b = ienv.getBooleanProperty("log.appendToLogFile", false); 
			 this.setAppendToLogFile(b);
		 }
		 
		 // Either key enables the check, and log.showCurrentThread overrides
		 // log.showCurrentThread.enabled when both are set.
		 if(ienv.containsKey("log.showCurrentThread") || ienv.containsKey("log.showCurrentThread.enabled")){
			 currentThreadEnabled = ienv.getBooleanProperty("log.showCurrentThread.enabled", false);
			 if(ienv.containsKey("log.showCurrentThread")){
				 currentThreadEnabled = ienv.getBooleanProperty("log.showCurrentThread", false); 
			 }
		 }
		 
		 if(ienv.containsKey("log.externalLog.enabled")){
		 	externalLogEnabled = ienv.getBooleanProperty("log.externalLog.enabled", false);
	 	 }
		 
		 if(ienv.containsKey("log.dateFormat")){
			 DATE_FORMAT = ienv.getProperty("log.dateFormat");
			 format = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault());
		 }
		 
		 if(ienv.containsKey("log.logfile.suffixdateFormat")){
			 suffixStringDataFormat = ienv.getProperty("log.logfile.suffixdateFormat");
		 }else{
			 suffixStringDataFormat = null;
		 }
	 
	 	
	}

	protected class LogPrinter extends PrintWriter{
		
		public LogPrinter(OutputStream out, boolean autoFlush){
			super(out, autoFlush);
		}
		
		public LogPrinter(FileWriter out, boolean autoFlush){
			super(out, autoFlush);
		}
		
		public void println(String message){
			
			super.println(getExternalPrefix() + " " + message);
			
		}
		
		public void printlnLog(String message){
			super.println(message);
		}
		
	}
}
