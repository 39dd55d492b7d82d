package com.borland.tg.util;

/**
 * An IFunction is a simple helper interface that allows a class
 * to return the value of an action performed on the passed object.
 */
public interface IFunction {
    /** 
     * Runs the <code>IFunction</code> on the given object
     * @param obj the object upon which the function should be run
     * @return <code>Object</code> the value returned by running this <code>IFunction</code>
     * on <code>obj</code>
     */
    Object execute(Object obj);
}
