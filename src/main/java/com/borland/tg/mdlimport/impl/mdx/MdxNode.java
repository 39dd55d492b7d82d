/*
 * Holds one element of a parsed model as a tree node. Its type and id are fixed at construction,
 * and it also keeps a parent link, an ordered child list and a property map. Each property value
 * is either a string, set or concatenated through the property methods, or a LinkedList of ids
 * built by addReference. setParent links parent and child in both directions, and the
 * type-filtered child lookups scan the child list in insertion order. dispose clears and nulls all
 * state, after which most methods fail with NullPointerException.
 */
package com.borland.tg.mdlimport.impl.mdx;

import com.borland.tg.mdlimport.impl.mdx.constants.IMdxElements;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MdxNode implements IRoseNode {

    private String myType;
    private String myId;
    /**
     * Returned directly by getChildNodes(), so callers and setParent on other nodes add to this
     * same list.
     */
    private List myChilds = new java.util.ArrayList();
    /**
     * Keyed by property name; each value is a String or a LinkedList of reference ids, and the
     * getters return null when the stored kind doesn't match what they expect.
     */
    private Map myProperties = new java.util.HashMap();
    private IRoseNode myParent;
    private boolean isDisposed = false;

    public MdxNode(String type, String id) {
        myType = type;
        myId = id;
    }

    public void setParent(IRoseNode parent) {
        myParent = parent;
        // Appends this node to the parent's live child list; calling twice adds it twice, and it
        // is not taken out of any earlier parent's list.
        myParent.getChildNodes().add(this);
    }

    public IRoseNode getParent() {
        return myParent;
    }

    public String getType() {
        return myType;
    }

    public String getName() {
        Object name = myProperties.get(IMdxElements.NAM);
        return name != null ? name.toString() : null;
    }

    public String getId() {
        return myId;
    }

    public List getChildNodes() {
        return myChilds;
    }

    public String getPropertyValue(String aPropertyName) {
        Object result = myProperties.get(aPropertyName);
        return result != null ? result.toString() : null;
    }

    /**
     * Concatenates onto an existing value without a separator, e.g. existing "ab" plus "cd" stores
     * "abcd"; with no prior value the argument, even null, is stored as is.
     */
    public void addPropertyValue(String aPropertyName, String aPropertyValue) {
        Object existingValue = myProperties.get(aPropertyName);
        if (existingValue != null) {
            aPropertyValue = (new StringBuffer()).append(existingValue).append(aPropertyValue).toString();
        }
        myProperties.put(aPropertyName, aPropertyValue);
    }

    public void setPropertyValue(String aPropertyName, String aPropertyValue) {
        myProperties.put(aPropertyName, aPropertyValue);
    }

    /**
     * Builds "type name id." and then, only if any property exists, "Props:" followed by "key =
     * value;" for strings and "key = {a,b,};" for lists, in HashMap order, which is unspecified.
     */
    public String toString() {
        StringBuffer result = new StringBuffer();
        result.append(myType).append(" ").append(getName()).append(" ").append(myId).append(".");
        boolean isFirst = true;
        for (Iterator itProp = myProperties.keySet().iterator(); itProp.hasNext(); ) {
            if (isFirst) {
                result.append("Props:");
                isFirst = false;
            }
            Object key = itProp.next();
            Object value = myProperties.get(key);
            if (value instanceof String) {
                result.append(key).append(" = ").append(value).append(";");
            } else if (value instanceof List) {
                result.append(key).append(" = {");
                List list = (List) value;

                for (Iterator iterator = list.iterator(); iterator.hasNext(); ) {
                    result.append((String) iterator.next()).append(",");
                }
                result.append("};");
            }
        }
        return result.toString();
    }

    public String getFirstReference(String aTypedReference) {
        Object referenceList = myProperties.get(aTypedReference);
        // Yields null when the property is missing, holds a String, or is an empty list.
        return (referenceList instanceof java.util.LinkedList && !((java.util.LinkedList) referenceList).isEmpty() ? ((java.util.LinkedList) referenceList).getFirst().toString() : null);
    }

    public List getReferences(String aTypedReference) {
        Object referenceList = myProperties.get(aTypedReference);
        // The stored list itself is returned, so changes made through it alter this node.
        return (referenceList instanceof java.util.List ? (java.util.List) referenceList : null);
    }

    public void addReference(String aTypedReference, String aId) {
        Object referenceList = myProperties.get(aTypedReference);
        // Creates the list on first use; duplicate ids are kept in order, and a property already
        // holding a String gets nothing added.
        if (referenceList == null) {
            referenceList = new java.util.LinkedList();
            myProperties.put(aTypedReference, referenceList);
        }
        if (referenceList instanceof java.util.LinkedList) {
            ((java.util.LinkedList) referenceList).addLast(aId);
        }
    }

    public List getChildNodes(String aType) {
        // A fresh list is built on each call, so callers may modify it freely; a null aType throws
        // NullPointerException.
        LinkedList result = new LinkedList();
        for (Iterator itNodes = myChilds.iterator(); itNodes.hasNext(); ) {
            IRoseNode current = (IRoseNode) itNodes.next();
            if (aType.equals(current.getType())) {
                result.addLast(current);
            }
        }
        return result;
    }

    public IRoseNode getFirstChildNode(String aType) {
        // Builds the full filtered list first; returns null when no child has that type.
        Iterator itChildNodes = getChildNodes(aType).iterator();
        return itChildNodes.hasNext() ? (IRoseNode) itChildNodes.next() : null;
    }

    public boolean isDisposed() {
        return isDisposed;
    }

    public void dispose(boolean aRecursive) {
        // A second dispose throws, so a recursive dispose also throws if any child was already
        // disposed.
        if (isDisposed()) {
            throw new RuntimeException("MdxNode is disposed");
        }
        if (aRecursive) {
            // Children are disposed depth first, before this node's own list is cleared.
            for (Iterator itChildNodes = getChildNodes().iterator(); itChildNodes.hasNext(); ) {
                IRoseNode childNode = (IRoseNode) itChildNodes.next();
                childNode.dispose(true);
            }
        }
        // Clearing before nulling also empties any child list a caller got from getChildNodes();
        // this node itself stays in its parent's child list.
        myProperties.clear();
        myChilds.clear();
        myId = null;
        myType = null;
        myProperties = null;
        myParent = null;
        myChilds = null;
        myProperties = null;
        isDisposed = true;
    }
}
