package com.borland.tg.mdlimport.impl.common;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.command.CommandProcessor;
import com.borland.tg.mdlimport.rosemodel.IElementListener;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.util.QuidAndQName;

import java.util.Stack;
import java.util.Vector;

/**
 * This class is an abstract hande for all visitors. It provides common
 * functionality, such as state handling, sharing of resources,etc. The
 * derived classes must implement the public handleRoseNode and finish methods.
 */
public abstract class AbstractHandler implements IRoseNodeHandler {

    /**
     * Null until a mediator is set; HandlerMediator.registerHandler sets it when the handler is
     * registered.
     */
    private HandlerMediator myMediator;
    private Configuration myConfig;
    /**
     * Created on the first addElementListener call, so null means no listener was ever added;
     * every reader checks for null first.
     */
    private Vector myElementListeners;
    /**
     * The states field is used for storing the states of the hander. An example
     * of how is should be used is as follows. Assume a handler needs to store
     * the name of the top element for some reason. Before processing of the elements
     * starts, the name and any other required information is pushed into that stack
     * using the following call :
     * states.push(someobject);
     * After the processing is finished, the stored information is popped back again
     * and used further:
     * Object x = states.pop();
     */
    protected Stack states = new Stack();

    /**
     * Create an instance of AbstractHandler.
     * @param config The global configuration.
     */
    public AbstractHandler(Configuration config){
        // Stored as given, with no null check.
        myConfig = config;
    }

    /**
     * Set the mediator object for this handler. The Mediator object
     * is used to allow handlers to exchange resources. For example,
     * a ViewHandler can store the diagrams
     * it is interested from the model and then a diagram
     * handler can retrieve those diagrams and process them
     * @param mediator The mediator.
     */
    public void setMediator(HandlerMediator mediator){
        myMediator = mediator;
    }

    /**
     * Get the mediator object for this handler.
     * @return    The mediator object for this hander.
     */
    public HandlerMediator getMediator() {
        return myMediator;
    }

    /**
     * Returns the global configuration of the importer.
     * @return    The global configuration of the importer.
     */
    public Configuration getConfiguration() {
        return myConfig;
    }

    /**
     * Adds a listener for model tranformation operations. The
     * listener will be notified when design elements are created
     * by calling the fireDesignElementCreated and fireSrcElementCreated
     * methods.
     * @param l An IElementListener instance.
     */
    public void addElementListener(IElementListener l){
        if (myElementListeners == null){
            myElementListeners = new Vector();
        }
        // A listener already in the list is not added again, so it is notified once per event.
        // Vector.contains compares with equals.
        if (!myElementListeners.contains(l)){
            myElementListeners.add(l);
        }
    }

    /**
     * Remove a listener from the list of listeners for model tranformation operations.
     * The listener will no longer be notified when design elements are created
     * and this will result in less overhead if the listener is actually
     * a broadcaster, which then broadcasts to other listeners (for example a command processor).
     * @param l The listener.
     */
    public void removeElementListener(IElementListener l){
        // Removing before any listener was added does nothing.
        if (myElementListeners == null){
            return;
        }
        // Removing a listener that is not in the list is harmless.
        myElementListeners.remove(l);
    }

    /**
     * Notifies all design model element listeners added to this handler.
     * @see IElementListener
     * @param element An instance of the design element.
     * @param node The source node that produced this element.
     */
    public void fireDesignElementCreated (IElement element, IRoseNode node) {
        // The command processor is told first, whether or not any listeners exist. node must not
        // be null, since its id is read here.
        CommandProcessor.notify("onTxvCreation", node.getId());
        if (myElementListeners != null){
            // The size is read again on every pass. A listener added during notification is
            // reached in this same loop. A listener removed during it shifts the later ones down
            // by one, so the next one is skipped.
            for (int i=0; i< myElementListeners.size(); i++){
                ((IElementListener)myElementListeners.elementAt(i)).designElementCreated(element, node);
            }
        }
    }

    /**
     * Notifies all source model element listeners added to this handler.
     * @see IElementListener
     * @param element An instance of the source element.
     * @param node The source node that produced this element.
     */
    public void fireSrcElementCreated (ICodeElement element, IRoseNode node){
        // Both node and element must be non-null, because the id and the qualified name are read
        // before any listener is called.
        CommandProcessor.notify("onSrcCreation",
                                new QuidAndQName(node.getId(), element.getQualifiedName(false)));
        if (myElementListeners != null){
            for (int i=0; i< myElementListeners.size(); i++){
                ((IElementListener)myElementListeners.elementAt(i)).srcElementCreated(element,node);
            }
        }
    }


}
