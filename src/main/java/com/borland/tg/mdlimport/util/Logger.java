package com.borland.tg.mdlimport.util;

import com.borland.tg.util.Resources;

import java.io.PrintStream;
import java.util.Date;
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

    /** Text for information message */
    private static final String INFO_TEXT = "INFO"; //$NON-NLS-1$

    /** Text for warning message */
    private static final String WARNING_TEXT = "WARNING"; //$NON-NLS-1$

    /** Text for error message */
    private static final String ERROR_TEXT = "ERROR"; //$NON-NLS-1$

    /** Logger to be used by all applications */
    private static Logger instance;

    /** Stream to post the log messages */
    private PrintStream myStream;

    /** Flag to handle specials message in first print */
    private boolean firstMessage = true;

    /** Log listeners. */
    private Vector myListeners;

    /**
     * getInstance
     * 
     * @return Logger
     */
    public static Logger getInstance() {
        // The default logger is created on first use and writes to System.out.
        if (instance == null) {
            setInstance(new Logger());
        }

        return instance;
    }

    /**
     * setInstance
     * 
     * @param newInstance
     */
    public static void setInstance(Logger newInstance) {
        // Passing null makes the next getInstance create a fresh default logger with a new session
        // header.
        instance = newInstance;
    }

    /**
     * Constructor
     */
    public Logger() {
        this(System.out);
    }

    /**
     * Constructor
     * 
     * @param stream
     */
    public Logger(PrintStream stream) {
        myStream = stream;
    }

    /**
     * log a information event message
     * 
     * @param category
     *            debug category
     * @param type
     *            message type
     * @param message
     *            text
     */
    public void log(String category, int type, String message) {
        // This logger never filters by level. Every message is printed and also handed to Debug.
        printMessage(category, type, message);
    }

    /**
     * log a exception event message
     * 
     * @param category
     *            debug category
     * @param type
     *            message type
     * @param exception
     */
    public void log(String category, int type, Throwable exception) {
        printStackTrace(category, type, exception);
    }

    /**
     * Gets the stream, to post the messages
     * 
     */
    public PrintStream getStream() {
        return myStream;
    }

    /**
     * set the stream for to post the log messages
     * 
     * @param stream
     *            name
     */
    public void setStream(PrintStream stream) {
        myStream = stream;
    }

    /**
     * Adds a log listener.
     */
    public void addLogListener(ILogListener l) {
        if (myListeners == null) {
            myListeners = new Vector();
        }

        myListeners.add(l);
    }

    /**
     * Remove a log listener.
     */
    public void removeLogListener(ILogListener l) {
        if (myListeners != null && myListeners.contains(l)) {
            myListeners.remove(l);
        }
    }

    /**
     * Print a information message
     * 
     * @param category
     *            debug category
     * @param type
     *            message type
     * @param message
     *            text
     */
    protected void printMessage(String category, int type, String message) {
        // Debug is called before the stream check, so debug traces still appear when the stream is
        // null. ERROR messages also show when the "errors" debug category is enabled.
        if (type == Logger.ERROR) {
            Debug.traceErr(category, message);
        } else {
            Debug.trace(category, message);
        }

        PrintStream out = getStream();
        if (out == null) {
            // With no stream the text is lost, but listeners below are still notified.
            System.err.println(Resources.getString("Logger.ERROR__Log_stream_is_not_specified_1")); //$NON-NLS-1$
        } else {

            // The session header is written once per Logger instance, just before its first
            // message.
            if (firstMessage) {
                // Indicates on each session the current date and time
                out.println();
                out.println(Resources.getString("Logger._!SESSION__2") + new Date(System.currentTimeMillis()) + Resources.getString("Logger._---------------------------------_3")); //$NON-NLS-1$

                firstMessage = false;
            }

            StringBuffer sb = new StringBuffer();
            // Prefix layout: status text, then ":category" when a category is given, then the
            // closing resource text. The message follows on the same line.
            sb.append(Resources.getString("Logger.[_4") + getStatusText(type)); //$NON-NLS-1$
            if (category != null) {
                sb.append(":").append(category); //$NON-NLS-1$
            }

            sb.append(Resources.getString("Logger.]__6")); //$NON-NLS-1$
            out.print(sb.toString());
            out.println(message);
        }

        // Listeners are called in the order they were added. A listener added twice is called
        // twice.
        if (myListeners != null) {
            ILogListener l;

            for (int i = 0; i < myListeners.size(); i++) {
                l = (ILogListener) myListeners.elementAt(i);
                l.logging(category, type, message);
            }
        }
    }

    /**
     * Print a stacktrace in the current PrintStream (out)
     * 
     * @param type
     * @param ex
     */
    protected void printStackTrace(String category, int type, Throwable ex) {
        // This is printed to System.err only when the category or "errors" is enabled in Debug.
        Debug.trace(category, ex);

        PrintStream out = getStream();
        if (out == null) {
            System.err.println(Resources.getString("Logger.ERROR__Log_stream_is_not_specified_7")); //$NON-NLS-1$
        } else {
            // The empty message writes the prefix line and also notifies listeners with "".
            // Listeners therefore get two callbacks per exception when a stream is set, but only
            // the Throwable one when it is null.
            printMessage(category, type, ""); //$NON-NLS-1$
            ex.printStackTrace(out);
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
     *            message type
     * @return the text that identify the message type
     */
    protected String getStatusText(int type) {
        // Any other value, negatives included, prints as INFO.
        switch (type) {
        case WARNING:
            return WARNING_TEXT;
        case ERROR:
            return ERROR_TEXT;
        default:
            return INFO_TEXT;
        }
    }
}
