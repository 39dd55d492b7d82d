package com.borland.tg.util;

/**
 * An IOperation is a little interface that allows you to run some code.
 * 
 *
 */
public interface IOperation {
    /**
     * Runs the <code>IOperation</code> on the given object
     * @param obj the object upon which code will be run
     */
    public void run(Object obj);
}
