package com.borland.tg.mdlimport.util;

import java.util.EventListener;

/**
 * Notification mechanism to allows applications to be notified of logging
 * events that occur during the session.
 */
public interface ILogListener extends EventListener {
    /**
     * Notification to indicates that application logged a message event
     * 
     * @param category
     *            debug category
     * @param type
     *            message type
     * @param message
     *            text
     */
    public void logging(String category, int type, String message);

    /**
     * Notification to indicates that application logged an exception event
     * 
     * @param category
     *            debug category
     * @param type
     *            message type
     * @param ex
     *            exception
     */
    public void logging(String category, int type, Throwable ex);
}
