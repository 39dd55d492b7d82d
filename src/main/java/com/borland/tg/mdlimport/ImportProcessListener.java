package com.borland.tg.mdlimport;

/** Listener interface for tracking the progress of a {@link Importer Importer} operation. */
public interface ImportProcessListener extends IParseListener
{
    public void traversalStarted();

    /**
     * May throw CancelException to request cancelling, as parse progress can.
     */
    public void traversalProgressChanged( int visited, int visitedWithParents ) throws IParseListener.CancelException;

    public void traversalCompleted();
}
