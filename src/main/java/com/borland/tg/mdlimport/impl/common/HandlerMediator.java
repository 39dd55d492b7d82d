package com.borland.tg.mdlimport.impl.common;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * This class is a mediator object for IRoseNodeHandler objects and allows
 * handlers to exchange resources between each other. It is used by
 * the Visitors to send resources to their next handlers in the chain.
 * It uses a HashMap to store all the handlers of a visitor.
 */
public class HandlerMediator {

    /**
     * Key string available for storing design model handler
     */
    public final static String DESIGN_MODEL = "designModel";
    /**
     * Key string available for storing source model handler
     */
    public final static String SOURCE_MODEL = "sourceModel";
    /**
     * Key string available for storing view(diagram) handler
     */
    public final static String VIEW = "view";

    /**
     * Key string available for storing TaggedValues handler
     */
    public final static String TAGGEDVALUES = "taggedValues";

    /**
     * A HashMap has no set order, so handlers() does not return handlers in the order they were
     * registered.
     */
    private Map myHandlers = new HashMap();

    /**
     * Register a handler
     * @param key The key
     * @param handler The handler to register under the key, unless the key is already taken.
     */
    public void registerHandler(String key, IRoseNodeHandler handler){
        // The first registration for a key wins. A later handler under the same key is dropped
        // without notice, and its mediator is never set.
        if (!myHandlers.containsKey(key)){
            myHandlers.put(key, handler);
            // The mediator is set only when the handler is actually stored.
            handler.setMediator(this);
        }
    }

    /**
     * Retrieve a handler.
     * @param key The key the handler was registered under.
     * @return The handler, or null if none is registered for the key.
     */
    public IRoseNodeHandler getHandler(String key) {
        return (IRoseNodeHandler)myHandlers.get(key);
    }

    /**
     * Retrive iterator for all handlers.
     * @return An iterator over all registered handlers.
     */
    public Iterator handlers(){
        // The iterator is backed by the map. Registering a handler while iterating can throw
        // ConcurrentModificationException.
        return myHandlers.values().iterator();
    }
}
