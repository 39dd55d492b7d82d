package com.borland.tg.mdlimport;

import java.io.File;
import java.util.EventListener;

/**
* <p>For tracking the parse progress of a {@link com.borland.tg.mdlimport.rosemodel.IParser IParser}</p>
*
* @see com.borland.tg.mdlimport.rosemodel.IParser#addParseListener(IParseListener)
* @see com.borland.tg.mdlimport.rosemodel.IParser#removeParseListener(IParseListener)
*/
public interface IParseListener extends EventListener
{
    /** <p>Fired when a parse operation is started.</p>
    *
    * @param  file The file in which parsing is started.
    */
    public void parseStarted( File file );

    /**
    * <p>Fired when parse progress is changed.</p>
    *
    * @param file The file to which this progress event corresponds.
    * @param offset The offset within the current file.
    * @param totalSize The total size of the current file.
    * @exception CancelException to cancel the parse operation
    */
    public void parseProgressChanged( String file, int offset, int totalSize ) throws CancelException;

    /**
    * <p>Fired when parse is finished.</p>
    *
    */
    public void parseCompleted();

    /** Thrown by {@link #parseProgressChanged(String,int,int)} methods to cancel a parse operation. */
    public static class CancelException extends Exception
    {
    }
}
