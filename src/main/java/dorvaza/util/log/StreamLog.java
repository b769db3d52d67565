package dorvaza.util.log;

import com.dorvaza.app.Context;

import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.text.FieldPosition;
import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * LogListener que registra os eventos nos quais está registrado em um PrintWriter 
 * podendo este estar associado a um OutputStream, como System.out, ou estar 
 * associado a um arquivo específico através do método setLogFileName(String filename)
 */
public class StreamLog extends LogAdapter {
	
	/**
	 * Exibição de tempo do Log dos eventos do Log
	 */
	protected MyCalendar calendar = new MyCalendar(TimeZone.getDefault());
	
	/**
	 * Repositório de data compatível com a localidade do aplicativo
	 */
	protected SimpleDateFormat format;
	/**
	 * O campo de posição da data (mês, ano, etc) do log
	 */
	protected FieldPosition fieldPos = new FieldPosition(0);
	/**
	 * O writer protegido do log
	 */
	protected PrintWriter out;
	/**
	 * O print writer de arquivo, utilizado pelo StreamLog para escrever os eventos de log em 
	 * um arquivo
	 */
	protected static PrintWriter fileWriter = null; 
	/**
	 * O print writer do log
	 */
	protected static PrintWriter outputWriter = null;
	/**
	 * O representar o arquivo de log utilizado por esta instânica
	 */
	private FileWriter logWriter = null;
	/**
	 * O prefixo que é utilizado para a exibição do evento do log
	 */
	private String prefix = "";
	/**
	 * A flag que indica se o arquivo de log está aberto
	 */
	private boolean fileLogOpen;
	/**
	 * A flag que indica se a data e hora devem ser exibidas no log
	 */
	private boolean displayTime;
	/**
	 * O nome do arquivo associado ao log
	 */
	private String logFileName = null;
	/**
	 * A flag que indica se os logs devem ser anexados ao final do arquivo. 
	 * Por padrão: true -- anexados;
	 */
	private boolean appendToLogFile = true;
	/**
	 * Flag que indica se o Log está sendo executado ou não
	 */
	private boolean started =  false;
	
	/**
	 * Inicializa o Log para ser utilizado por padrão no System.err
	 */
	public StreamLog(){
		// createPrintWriter is overridable and runs here before subclass fields are set.
		out = createPrintWriter(System.err,true);
		// outputWriter and fileWriter are static, so the most recent assignment from any instance
		// wins.
		outputWriter = out;
		fileLogOpen = false;
		displayTime = true;
		fileLogOpen = false;
		// Set here so start() keeps it; displayTime is always true at this point.
		format = new SimpleDateFormat(displayTime ? "dd/MM/yyyy HH:mm:ss" : "dd/MM/yyyy", Locale.getDefault());
	}

	/**
	 * Inicializa o Log associado a um arquivo específico
	 * @param logFile O nome do arquivo absoluto
	 */
	public StreamLog(String logFile) {
		this(logFile,true);
	}
	
	/**
	 * Inicializa o Log associado a um OutputStream específico.
	 * @param out O OutputStream de log
	 */
	public StreamLog(OutputStream out) {
		fileLogOpen = false;
		setDisplayTime(true);
		setOutputStream(out);
		start();
	}

	/**
	 * Inicializa o Log associado a um arquivo específico especificando se a data
	 * e a hora devem ser exibidas
	 * @param logFile O nome do arquivo
	 * @param displayTime a flag indicando se a hora deve ser exibida
	 */
	public StreamLog(String logFile, boolean displayTime) {
			this(logFile, displayTime, true);
	}

	/**
	 * Inicializa o Log associado a um arquivo específico especificando se a data
	 * e a hora devem ser exibidas e também se os dados do evento do Log devem ser
	 * anexados ao final do arquivo
	 * @param logFile O nome do arquivo
	 * @param displayTime a flag indicando se a hora deve ser exibida
	 * @param appendToLogFile se os logs devem ser anexados ao final do arquivo
	 */
	public StreamLog(String logFile, boolean displayTime, boolean appendToLogFile) {
		// Setters must precede start(), which reads the file name and append flag once.
		setLogFileName(logFile);
		setDisplayTime(displayTime);
		setAppendToLogFile(appendToLogFile);
		start();
	}
	
	/**
	 * Define o OutputStream a ser associado ao log
	 * @param out O OutputStream especificado
	 */
	public void setOutputStream(OutputStream out) {
		// This writer has no autoflush; log flushes after every event instead.
		this.out = new PrintWriter(out);
		outputWriter = this.out;
	}
	
	/**
	 * Inicia o log.
	 */
	public void start(){
		// Runs once; changing the file name afterwards does not reopen the file.
		if (started) return;
		started  = true;
		// A file name takes precedence over any writer already set.
		if (logFileName != null) { // A LOG file must be created
			createFileLog();
		} else {
			if (out == null){
				out = new PrintWriter(System.err);
				outputWriter = out;
			}
		}
		if (format == null){
			format = new SimpleDateFormat(displayTime 
					 		  ? "dd/MM/yyyy HH:mm:ss" 
					 		  : "dd/MM/yyyy", Locale.getDefault());
		}
		
	}
	
	/**
	 * Define se a data e a hora devem ser exibidos
	 * @param displayTime a flag indicando se a hora deve ser exibida
	 */
	public void setDisplayTime(boolean displayTime){	
		this.displayTime = displayTime;
	}
	
	/**
	 * Define o nome do arquivo associado ao log
	 * @param filename o nome do arquivo de log
	 */
	public void setLogFileName(String filename) {
		logFileName = filename;
	}
	
	/**
	 * Define se os eventos devem ser anexados ao final do arquivo de log
	 * @param append true para anexar ao final do arquivo
	 */
	public void setAppendToLogFile(boolean append) {
		appendToLogFile = append;
	}

	/**
	 * Define o prefixo a ser exibido em cada evento do log
	 * @param prefix o prefixo desejado
	 */
	public void setPrefix(String prefix) {
		this.prefix = prefix;
	}

	/**
	 * Retorna o nome do arquivo utilizado pelo Log
	 * @return o nome do arquivo
	 */
	public String getLogFileName() {
		return logFileName;
	}

	/**
	 * Registra o evento de Log
	 * @param event O evento de log
	 */
	public synchronized void log(LogEvent event) {
		// Null messages are dropped. The timestamp is appended only while a file is open, as "text
		// (dd/MM/yyyy HH:mm:ss)" with the default format.
		String msg = event.getMessage();
		if (msg == null) return;
		String text = prefix + Log.getKindDescr(event.getKind()) 
							 + ": " + msg;
		
		if (fileLogOpen) {
			// Format the current time.
			calendar.setTimeInMillis(System.currentTimeMillis());
			StringBuffer c = new StringBuffer(20);
			format.format(calendar.getTime(), c, fieldPos);					
			out.println(text+" ("+c+")");
		} else {
			out.println(text);
		}
		// Flushed per event so lines reach the stream without waiting for close.
		out.flush();
	}
	
	/**
	 * Retorna uma instância de Log.
	 * A classe instanciada é obtida através da propriedade log.printer do Context. <br>
	 * Se não for definida, ou não puder ser instanciada, é utilizada a classe
	 * dorvaza.util.log.StreamLog.
	 * @return Uma instancia de StreamLog
	 */ 
	public static StreamLog newInstance(){
		// The class needs a public no-argument constructor; any failure, including a class that is
		// not a StreamLog, falls back to a plain StreamLog.
		String logClass = Context.getProperty("log.printer","dorvaza.util.log.StreamLog");
		
		try{
			return (StreamLog)Class.forName(logClass).newInstance();
		}
		catch(Exception e){
			System.err.println("StreamLog: The PrinterLog couldn't be instancieted for class "+ logClass + " Using StreamLog class." + " Error: "+e);
			e.printStackTrace();
			return new StreamLog();
		}		
	}
	
	/**
	 * Retorna o print writer de arquivos do Log
	 * @return O print writer de arquivos
	 */
	public static PrintWriter getFileWriter(){
		return fileWriter;
	}

	/**
	 * Retorna o print writer de saida do Log
	 * @return - O print writer de saida
	 */
	public static PrintWriter getOutputWriter(){
		return outputWriter;
	}
	
	/**
	 * Cria o arquivo de log
	 */
	protected void createFileLog() {
		// Open the Log File.
		try {
			// With appendToLogFile false an existing file is truncated.
			logWriter = new FileWriter(logFileName,appendToLogFile);
		} catch (IOException e) {
			System.err.println("Can´t open "+logFileName+" Error: "+e);
			System.err.println("Log redirected to the System.err");
			// On failure fileLogOpen stays false and fileWriter unchanged, so lines go to
			// System.err without timestamps.
			out = createPrintWriter(System.err,true);
			return;
		}
		out = createPrintWriter(logWriter,true);		
		fileWriter = out;
		fileLogOpen = true;
		this.displayTime = displayTime;
	}
	
	protected PrintWriter createPrintWriter(FileWriter out, boolean autoFlush){
		return new PrintWriter(out, autoFlush);
	}

	protected PrintWriter createPrintWriter(OutputStream out, boolean autoFlush){
		return new PrintWriter(out, autoFlush);
	}
	
	protected void finalizer() throws IOException{
		// Closes only the file, not the PrintWriter wrapping it.
		if (logWriter != null){
			logWriter.close();
		}
	}
	
	public void close(){
		if(this.out != null){
			System.out.println("Closing Acme StreamLog");
			PrintWriter wr = out;
			// Cleared before closing so a second close does nothing.
			out = null;
			try{
				wr.close();
			}catch(Exception e){
				System.err.println("StreamLog.close() Warning: " + e);
				e.printStackTrace();
			}
		}
	}
	
	
	/**
	 * Utilizada como expediente para permitir fazer a troca da extensão do do setTime
	 */
	protected class MyCalendar extends GregorianCalendar {
		public MyCalendar(TimeZone zone) {
			super(zone);
		}
		
		/**
		 * Define o tempo.
		 * @param millis O tempo a ser especificado em milisegundos
		 */
		public void setTimeInMillis(long millis) {
			super.setTimeInMillis(millis);
		}		
	}
}
