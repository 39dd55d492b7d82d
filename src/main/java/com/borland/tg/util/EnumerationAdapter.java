package com.borland.tg.util;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * An EnumerationAdapter is a utility class used to adapt a normal array or an Iterator and turn it to
 * an Enumerator.
 * 
 *
 */
public class EnumerationAdapter implements Enumeration
{
    /**
     * The delegate is either an Iterator or an Object[], as the two constructors allow. The array
     * is kept by reference, not copied.
     */
    private Object myDelegate;
    /**
     * The index is used only for the array form.
     */
    private int index = 0;

    public EnumerationAdapter(Iterator delegate)
    {
        myDelegate = delegate;
    }

    public EnumerationAdapter(Object[] delegate)
    {
        myDelegate = delegate;
    }

    /* (non-Javadoc)
     * @see java.util.Enumeration#hasMoreElements()
     */
    public boolean hasMoreElements()
    {
        if (myDelegate instanceof Iterator)
        {
            return ((Iterator)myDelegate).hasNext();
        }
        else
        {
            // Later changes to the array's elements are seen, because it was not copied.
            return index < (((Object[])myDelegate).length);
        }
    }

    /* (non-Javadoc)
     * @see java.util.Enumeration#nextElement()
     */
    public Object nextElement()
    {
        if (myDelegate instanceof Iterator)
        {
            return ((Iterator)myDelegate).next();
        }
        else
        {
            // Past the end, the array access throws ArrayIndexOutOfBoundsException.
            return ((Object[])myDelegate)[index++];
        }
    }
}
