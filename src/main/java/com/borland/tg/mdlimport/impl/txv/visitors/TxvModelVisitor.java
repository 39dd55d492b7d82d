/*
 * Walks a TXV model depth-first and calls the listeners registered for each element's exact
 * runtime class. A node set hands off to its single view, then its nodes, then its links; views,
 * nodes and view references recurse into their children, and links are leaves. Each element's
 * listeners run before its children are read, so anything a listener adds to that element is
 * itself visited.
 */
package com.borland.tg.mdlimport.impl.txv.visitors;

import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;

public class TxvModelVisitor {

    /**
     * Maps a runtime class to the LinkedList of listeners called, in registration order, for
     * elements of exactly that class.
     */
    private Map myListeners = new HashMap();

    public void visit(INodeSet set) {
        for (Iterator i = getListeners(set).iterator(); i.hasNext();) {
            Listener one = (Listener) i.next();
            one.handle(set);
        }
        // The view is visited only when the set has exactly one view; sets with none or several
        // skip view and reference handling.
        if (set.getViewCount() == 1) {
            visit(set.getView(0));
        }
        // Children are copied before iterating, so listeners that add or remove children during
        // the walk do not disturb this loop.
        LinkedList children = new LinkedList();
        for (int i = 0; i < set.getNodeCount(); i++) {
            children.addLast(set.getNode(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            INode one = (INode) i.next();
            visit(one);
        }
        children.clear();
        children = new LinkedList();
        for (int i = 0; i < set.getLinkCount(); i++) {
            children.addLast(set.getLink(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            ILink one = (ILink) i.next();
            visit(one);
        }
    }

    public void visit(IView view) {
        for (Iterator i = getListeners(view).iterator(); i.hasNext();) {
            Listener one = (Listener) i.next();
            one.handle(view);
        }
        LinkedList children = new LinkedList();
        for (int i = 0; i < view.getViewReferenceCount(); i++) {
            children.addLast(view.getViewReference(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            IViewReference one = (IViewReference) i.next();
            visit(one);
        }
    }

    /**
     * Recurses into child nodes and then their links; nested node sets are not reached from here.
     */
    public void visit(INode node) {
        for (Iterator i = getListeners(node).iterator(); i.hasNext();) {
            Listener one = (Listener) i.next();
            one.handle(node);
        }
        LinkedList children = new LinkedList();
        for (int i = 0; i < node.getNodeCount(); i++) {
            children.addLast(node.getNode(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            INode one = (INode) i.next();
            visit(one);
        }
        children.clear();
        children = new LinkedList();
        for (int i = 0; i < node.getLinkCount(); i++) {
            children.addLast(node.getLink(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            ILink one = (ILink) i.next();
            visit(one);
        }
    }

    public void visit(ILink link) {
        for (Iterator i = getListeners(link).iterator(); i.hasNext();) {
            Listener one = (Listener) i.next();
            one.handle(link);
        }
    }

    /**
     * Recurses through nested references, so every depth of a reference tree reaches the
     * listeners.
     */
    public void visit(IViewReference ref) {
        for (Iterator i = getListeners(ref).iterator(); i.hasNext();) {
            Listener one = (Listener) i.next();
            one.handle(ref);
        }
        LinkedList children = new LinkedList();
        for (int i = 0; i < ref.getViewReferenceCount(); i++) {
            children.addLast(ref.getViewReference(i));
        }
        for (Iterator i = children.iterator(); i.hasNext();) {
            IViewReference one = (IViewReference) i.next();
            visit(one);
        }
    }

    public interface Listener {
        public void handle(INodeSet nodeSet);

        public void handle(INode node);

        public void handle(ILink link);

        public void handle(IView view);

        public void handle(IViewReference ref);
    }

    /**
     * Keys on the given Class, which is matched against getClass() of visited objects, so an
     * interface such as INode.class never matches; registering the same listener twice makes it
     * run twice.
     */
    public void registerListener(Class cls, Listener listener) {
        Object registered = myListeners.get(cls);
        LinkedList listeners = null;
        if (!(registered instanceof LinkedList)) {
            listeners = new LinkedList();
            myListeners.put(cls, listeners);
        } else {
            listeners = (LinkedList) registered;
        }
        listeners.add(listener);

    }

    /**
     * Returns a fresh empty list when nothing is registered, without storing it, so the walk still
     * continues into children.
     */
    private LinkedList getListeners(Object object) {
        Object listeners = null;
        if ((listeners = myListeners.get(object.getClass())) == null) {
            listeners = new LinkedList();
        }
        return (LinkedList) listeners;
    }

    /**
     * No-op implementations, so a listener overrides only the handle methods it needs.
     */
    public static class ListenerAdapter implements Listener {

        public void handle(INodeSet nodeSet) {
        }

        public void handle(INode node) {
        }

        public void handle(ILink link) {
        }

        public void handle(IView view) {
        }

        public void handle(IViewReference ref) {
        }

    }
}
