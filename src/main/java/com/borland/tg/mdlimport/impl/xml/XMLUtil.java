/*
 * Static helpers that expose XMLNode's protected tree operations to callers in other packages.
 * This works because protected members are visible within their own package. The class also finds
 * a child by an attribute value.
 */
package com.borland.tg.mdlimport.impl.xml;

import java.util.Enumeration;

public class XMLUtil {

    public static boolean hasChildElement(XMLNode parent, String elementName, String childName) {
        return (getChildElement(parent, elementName, childName) != null);
    }

    public static XMLNode getChildElement(XMLNode parent, String elementName, String childName) {
        // Matches on the attribute literally named name.
        return getChildElement(parent, elementName, "name", childName);
    }

    /**
     * Scans same-named children in order and returns the first whose attribute equals attrValue,
     * or null if none does. A null attrValue never matches, because val.equals(null) is false.
     */
    public static XMLNode getChildElement(XMLNode parent, String elementName, String attrName, String attrValue) {
        for (int i = 0; i < parent.getElementsCount(elementName); i++) {
            XMLNode node = parent.getElementAt(elementName, i);
            String val = node.getAttribute(attrName);
            if (val != null && val.equals(attrValue)) {
                return node;
            }
        }
        return null;
    }

    public static void removeChildElement(XMLNode node, XMLNode childNode) {
        node.removeElement(childNode);
    }

    /**
     * element is inserted into parent before its first child named beforeNodeName.
     */
    public static XMLNode addElementBefore(XMLNode element, XMLNode parent, String beforeNodeName) {
        // If no child has that name, or the name is null, the element is appended last.
        return parent.addElementBefore(element, beforeNodeName);
    }

    public static int getElementsCount(XMLNode node, String elementName) {
        return node.getElementsCount(elementName);
    }

    public static XMLNode getElementAt(XMLNode node, String elementName, int index) {
        return node.getElementAt(elementName, index);
    }

    public static Enumeration getChildren(XMLNode node, String elementName) {
        return node.getChildren(elementName);
    }

    public static void setAttribute(XMLNode node, String name, String val) {
        node.setAttribute(name, val);
    }

    public static String getAttribute(XMLNode node, String name) {
        return node.getAttribute(name);
    }
}
