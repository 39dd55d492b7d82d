package com.borland.tg.util;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * <p/>
 * <code>Logger</code> is a facility log that allows applications to save log
 * information. All applications should post their messages using this API.
 */
public class Logger {
    /** type information */
    public static final int INFO = 0;

    /** type warning */
    public static final int WARNING = 1;

    /** type close and error */
    public static final int ERROR = 2;
    
    /** type close, but system error */
    public static final int SYSTEM = 3;
    
    /** Logging level LEVEL_NONE.*/
    public static final int LEVEL_NONE = 0; 

    /** Logging level LEVEL_ERRORS.*/
    public static final int LEVEL_ERRORS = 1;

    /** Logging level LEVEL_DEBUG.*/
    public static final int LEVEL_DEBUG = 2;

    /** Logging default level. */
    public static final int LEVEL_DEFAULT = LEVEL_ERRORS;
    
    /** Logger to be used by all applications */
    private static Logger instance;

    /** Is Debugging */
    private boolean isDebugging = true;
    
    /** Stream to post the log messages */
    private PrintStream myStream;
    
    /** Stream to post the error log messages */
    private PrintStream myErrStream;
    
    /** Flag to handle specials message in first print */
    private boolean firstMessage = true;

    /** Log listeners. */
    private Vector myListeners;
    
    /** Logger viewer level. */
    private int myLevel = LEVEL_DEFAULT;
    
    /** Debug categories. */
    private List myCategories = null;

	/** Total number of Errors since ever. */    
	private int myErrorCount = 0;

    /**
     * getInstance
     * 
     * @return Logger
     */
    public static Logger getInstance() {
        // The constructors are private, so instances come only from here or from
        // createNewInstance.
        if (instance == null) {
            instance = new Logger();
        }

        return instance;
    }

    /**
     * Constructor
     */
    private Logger() {
        // isDebugging starts true while the level starts at LEVEL_ERRORS. INFO and WARNING are
        // filtered out, yet every printed line is also echoed to the console unless the stream
        // already is that console stream.
        this(System.out, System.err);
    }

    /**
     * Constructor
     * 
     * @param stream
     * @param errStream
     */
    private Logger(PrintStream stream, PrintStream errStream) {
        setStream(stream, errStream);
        // Every new logger starts with "all", so hasCategory is true for any category, null
        // included.
        addDebugCategory("all"); //$NON-NLS-1$
    }

    /**
     * log a information event message
     * 
     * @param category
     * @param message
     */
    public void log(String category, String message) {
        log(category, INFO, message);
    }

    /**
     * log a information event message
     * 
     * @param category
     * @param type
     * @param message
     */
    public void log(String category, int type, String message) {
        // Errors are counted before category and level filtering, so suppressed errors still
        // count. SYSTEM messages are not counted.
        if (type == ERROR) {
            myErrorCount++;
        }

        if (!hasCategory(category)) {
            return;
        }

        if (checkStatus(type)) {
            printMessage(category, type, message);
        }
    }

    /**
     * log a exception event message
     * 
     * @param category
     * @param ex exception
     */
    public void log(String category, Throwable ex) {
        // Every exception counts as an error and is printed with type ERROR.
        myErrorCount++;

        if (!hasCategory(category)) {
            return;
        }

        if (checkStatus(ERROR)) {
            printStackTrace(category, ERROR, ex);
        }
    }

    /**
     * Check status.
     */
    public boolean checkStatus(int type) {
        // LEVEL_NONE blocks everything, errors included. ERROR and SYSTEM pass at any other level,
        // while INFO and WARNING pass only at LEVEL_DEBUG. Unknown levels act like LEVEL_ERRORS.
        if (myLevel == LEVEL_NONE) {
            return false;
        } else if ((type == ERROR) || (type == SYSTEM) || (myLevel == LEVEL_DEBUG)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets the stream, to post the messages
     * @param error flag.
     * 
     */
    public PrintStream getStream(boolean error) {
        // Only ERROR uses the error stream, and SYSTEM goes to the normal stream. A null error
        // stream falls back to the normal one.
        return (error && (myErrStream != null)) ? myErrStream : myStream;
    }

    /**
     * set the stream for to post the log messages
     * @param stream 
     * @param errStream 
     */
    public void setStream(PrintStream stream, PrintStream errStream) {
        myStream = stream;
        myErrStream = errStream;
    }

    /**
     * Adds a log listener.
     * @param l 
     */
    public void addLogListener(ILogListener l) {
        if (myListeners == null) {
            myListeners = new Vector();
        }

        myListeners.add(l);
    }

    /**
     * Remove a log listener.
     * @param l 
     */
    public void removeLogListener(ILogListener l) {
        if (myListeners != null && myListeners.contains(l)) {
            myListeners.remove(l);
        }
    }

    /**
     * setLevel
     * @param level 
     */
    public void setLevel(int level) {
        myLevel = level;
    }

    /**
     * getLevel
     * @return int
     */
    public int getLevel() {
        return myLevel;
    }

    /**
     * isDebugging
     * @return true if debugging.
     */
    public boolean isDebugging() {
        return isDebugging;
    }

    /**
     * setDebugging
     * @param isDebugging 
     */
    public void setDebugging(boolean isDebugging) {
        this.isDebugging = isDebugging;
        if (isDebugging) {
            myLevel = LEVEL_DEBUG;
        } else {
            // Turning debugging off resets any level set by setLevel. For example, LEVEL_NONE
            // becomes LEVEL_ERRORS.
            myLevel = LEVEL_DEFAULT;    
        }
    }

    /**
     * Check if has category.
     * @param category 
     */
    public boolean hasCategory(String category) {
        if (myCategories == null) {
            return false;
        } else {
            return myCategories.contains("all") || myCategories.contains(category); //$NON-NLS-1$
        }
    }

    /**
     * addDebugCategory
     * @param category 
     */
    public void addDebugCategory(String category) {
        if (category != null) {
            if (myCategories == null) {
                myCategories = new ArrayList();
            }
            // Duplicates are kept in the list.
            myCategories.add(category);
        }
    }

    /**
     * Returns the total number of errors logged with this logger, this number is the number
     * of log(...ERROR...) and log(category, exception) calls that were performed.
     */
    public int getErrorCount() {
        return myErrorCount;
    }

    /**
     * Print a information message
     */
    protected void printMessage(String category, int type, String message) {
        PrintStream out = getStream(type == ERROR);
        if (out == null) {
            System.err.println(Resources.getString("Logger.ERROR__Log_stream_is_not_specified_3")); //$NON-NLS-1$
        } else {

            // The header is written once per instance, on the stream of whichever type is logged
            // first. An ERROR first puts it on the error stream.
            if (firstMessage) {
                // Indicates on each session the current date and time
                println(out, type, Resources.getString("Logger._!SESSION__4") + new Date(System.currentTimeMillis()) + " ---------------------------------"); //$NON-NLS-1$
                firstMessage = false;
            }

            StringBuffer sb = new StringBuffer();
            sb.append("[").append(getStatusText(type)); //$NON-NLS-1$
            if (category != null) {
                sb.append(":").append(category); //$NON-NLS-1$
            }

            sb.append("] "); //$NON-NLS-1$
            print(out, type, sb.toString());
            println(out, type, message);
        }

        // notify Logger listeners.
        if (myListeners != null) {
            // Listeners are notified even when no stream is set.
            ILogListener l;

            for (int i = 0; i < myListeners.size(); i++) {
                l = (ILogListener) myListeners.elementAt(i);
                l.logging(category, type, message);
            }
        }
    }

    /**
     * Print a stacktrace in the current PrintStream (out)
     */
    protected void printStackTrace(String category, int type, Throwable ex) {
        PrintStream out = getStream(type == ERROR);
        if (out == null) {
            System.err.println(Resources.getString("Logger.ERROR__Log_stream_is_not_specified_9")); //$NON-NLS-1$
        } else {
            // The empty message writes the prefix line and notifies listeners with "". Listeners
            // then also receive the exception below.
            printMessage(category, type, ""); //$NON-NLS-1$
			// Full stack traces need LEVEL_DEBUG or debugging on. Otherwise only the localized
			// message is printed, and a null message prints as "null".
			if (myLevel == LEVEL_DEBUG || isDebugging()) {
            	print(out, type, ex);
			} else {
				println(out, type, ex.getLocalizedMessage());
			}
        }

        if (myListeners != null) {
            ILogListener l;

            for (int i = 0; i < myListeners.size(); i++) {
                l = (ILogListener) myListeners.elementAt(i);
                l.logging(category, type, ex);
            }
        }
    }

    /**
     * Retrieve the logging information based on the event type
     * 
     * @param type
     * @return the text that identify the message type
     */
    protected String getStatusText(int type) {
        // Types without a case, including negatives, print the INFO text.
        switch (type) {
        case WARNING: {
            return Resources.getString("Logger.WARNING_11"); //$NON-NLS-1$
        }
        case ERROR: {
            return Resources.getString("Logger.ERROR_12"); //$NON-NLS-1$
        }
        case SYSTEM: {
            return Resources.getString("Logger.SYSTEM_13"); //$NON-NLS-1$
        }
        default: {
            return Resources.getString("Logger.INFO_14"); //$NON-NLS-1$
        }
        }
    }
    
    protected void println(PrintStream out, int type, String message) {
        // The separator is appended here so the stream and the console echo receive identical
        // text.
        print(out, type, message + System.getProperty("line.separator")); //$NON-NLS-1$
    }        
    
    protected void print(PrintStream out, int type, String message) {
        out.print(message);
        // With debugging on, the line is echoed to the console stream of its type, unless out is
        // that stream already, as with the default streams.
        if (isDebugging() && out != (type == ERROR ? System.err : System.out)) {
            /* Debug trace */
            if (type == ERROR) {
                System.err.print(message);
            } else {
                System.out.print(message);
            }
        }
    }

    protected void print(PrintStream out, int type, Throwable ex) {
        ex.printStackTrace(out);
        if (isDebugging() && out != (type == ERROR ? System.err : System.out)) {
            /* Debug trace */
            if (type == ERROR) {
                ex.printStackTrace(System.err);
            } else {
                ex.printStackTrace(System.out);
            }
        }
    }
    
    public static Logger createNewInstance()
    {
        // This replaces the shared instance, resetting the error count, listeners, categories,
        // level and session header. Older references keep the previous logger.
        instance =  new Logger();
        return instance;
    }
}
