/*
 * Implements every ImportProcessListener callback as an empty body, so a subclass overrides only
 * the parse or traversal events it needs; here parseProgressChanged never throws CancelException.
 */
package com.borland.tg.mdlimport;

import java.io.File;

/** {@link ImportProcessListener ImportProcessListener} adapter class. All methods are stubs. */
public class ImportProcessAdapter implements ImportProcessListener
{
    public void parseStarted( File file )
    {
    }

    public void parseProgressChanged( String file, int offset, int totalSize ) throws IParseListener.CancelException
    {
    }

    public void parseCompleted()
    {
    }

    public void traversalStarted()
    {
    }

    public void traversalProgressChanged( int visited, int visitedWithParents )
    {
    }

    public void traversalCompleted()
    {
    }
}
