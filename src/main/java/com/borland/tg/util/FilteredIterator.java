package com.borland.tg.util;

import java.util.Iterator;

/**
 * Utility class used to encapsulate an Iterator and filter out its elements
 * based on certain condition.
 * 
 *
 */
public class FilteredIterator implements Iterator
{
    private Iterator myIterator;

    private ICondition myCondition;

    /**
     * This holds the element found by hasNext. Null also means nothing is buffered, so an accepted
     * null element is not remembered.
     */
    private Object myNext;

    public FilteredIterator(Iterator delegate, ICondition condition)
    {
        myIterator = delegate;
        myCondition = condition;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#hasNext()
     */
    public boolean hasNext()
    {
        // Repeated hasNext calls do not advance the delegate once an element is buffered.
        if (myNext != null)
        {
            return true;
        }

        while (myIterator.hasNext())
        {
            myNext = myIterator.next();
            if (myCondition.accept(myNext))
            {
                return true;
            }
        }
        myNext = null;
        return false;
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#next()
     */
    public Object next()
    {
        // Call hasNext before each next. Otherwise the delegate's next element is returned without
        // the condition being applied.
        if (myNext != null)
        {
            Object next = myNext;
            myNext = null;
            return next;
        }
        return myIterator.next();
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove()
    {

    }
}
