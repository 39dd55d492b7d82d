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
     * This holds the element found by hasNext, which may be an accepted null.
     */
    private Object myNext;

    /** True while myNext holds an accepted element not yet returned by next. */
    private boolean myHasNext;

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
        if (myHasNext)
        {
            return true;
        }

        while (myIterator.hasNext())
        {
            myNext = myIterator.next();
            if (myCondition.accept(myNext))
            {
                return myHasNext = true;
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
        // Finds the next accepted element when hasNext has not been called before.
        if (hasNext())
        {
            Object next = myNext;
            myNext = null;
            myHasNext = false;
            return next;
        }
        // The delegate is used up here, so its next throws NoSuchElementException.
        return myIterator.next();
    }

    /* (non-Javadoc)
     * @see java.util.Iterator#remove()
     */
    public void remove()
    {

    }
}
