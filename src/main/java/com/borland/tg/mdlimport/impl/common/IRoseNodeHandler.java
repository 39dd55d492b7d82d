package com.borland.tg.mdlimport.impl.common;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

/**
 * An interface for a visitier.
 * <pre>
 *                 state Diagram
 *
 *                                   ::::::::::>-quids - refToIdref
 *
 *                   init ------ Element Processing ------ finish
 *                    |                ^                          ^
 *                    |                :                          :
 *                    :                v                          :
 *                    :::::::::> text - single line         ::::::| addElement
 *                                     multiline
 *                </pre>
 */
public interface IRoseNodeHandler {

    /**
     * Interface fields are implicitly public, static and final, so every implementing handler sees
     * this one shared value.
     */
    public final static String ROLLBACK = "rollback";

    /**
     * Set the mediator object for this handler. The Mediator object
     * is used to allow handlers to exchange resources. For example,
     * a ViewHandler can store the diagrams
     * it is interested from the model and then a diagram
     * handler can retrieve those diagrams and process them
     * @param mediator The handler's mediator.
     */
    public void setMediator(HandlerMediator mediator);

    /**
     * Get the mediator object for this handler.
     * @return    The mediator object.
     */
    public HandlerMediator getMediator();

    /**
     * Returns the global configuration of the importer.
     * @return    The global configuration of the importer.
     */
    public Configuration getConfiguration();

    /**
     * This method should perform some preprocessing that the handler
     * might need. Usually it will set some internal fields, perform
     * some initializations......
     * @param node the node to be processed
     */
    public void handleRoseNode (IRoseNode node);

    /**
     * Alternative way of specifying a rose node to be handled.
     * If the first parameter is an empty string,
     * the handler should treat it as the next block and proceed with it
     * (usually this would mean calling node.processChildren())
     *
     * @param key key which should correspond to the handler which is to process the rose node.
     * @param node the node to be processed
     */
    public void handleRoseNode (String key, IRoseNode node);

    /**
     * Execute additional processing necessary for this
     * handler. Typical uses could be adding elements to the correct
     * places in the model, fill in additional info which was needed by
     * the handler....
     * @param key key for selecting the type of execute processing. It will depend on the
     *            concrete implementaion of the handler.
     * @param arg argument which will be passed to the handler.
     * @return an object.
     */
    public Object execute (String key, Object arg);

    /**
     * Perform all the final processing the handler needs.
     */
    public void finish();

    /**
     * Adds a listener for model tranformation operations. The
     * listener will be notified when design elements are created.
     * @param l An IElementListener instance.
     */
    public void addElementListener(IElementListener l);

    /**
     * Remove a listener from the list of listeners for model tranformation operations.
     * The listener will no longer be notified when design elements are created.
     * @param l The listener.
     */
    public void removeElementListener(IElementListener l);

}
