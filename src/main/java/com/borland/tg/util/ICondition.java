package com.borland.tg.util;

/**
 * An ICondition is a little interface that allows making criteria work.
 * 
 * 
 */
public interface ICondition
{
    /**
     * Always true.
     */
    public static final ICondition TRUE = new ICondition()
    {
        // Accepts every object, null included, so a FilteredIterator using TRUE passes its
        // delegate through unchanged.
        public boolean accept(Object obj)
        {
            return true;
        }
    };

    /**
     * Always false.
     */
    public static final ICondition FALSE = new ICondition()
    {
        // Rejects everything. A FilteredIterator using FALSE drains its whole delegate on the
        // first hasNext.
        public boolean accept(Object obj)
        {
            return false;
        }
    };

    /**
     * Evaluate the condition
     * @param o object to test
     * @return <code>true</code> if the object satisfies the condition, <code>false</code> otherwise.
     */
    public boolean accept(Object o);
}
