/*
 * In-memory element tree in which each node holds a name, sorted attributes, ordered children and
 * a link to its parent. addElement keeps the parent link and the parent's child list in step by
 * detaching a node from any former parent before inserting it. Child lookups match by element name
 * and count only same-named siblings. serialize walks the tree depth-first, emitting a start
 * event, then the children in list order, then an end event.
 */
package com.borland.tg.mdlimport.impl.xml;

import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.Vector;

import javax.xml.transform.sax.TransformerHandler;

import org.xml.sax.SAXException;
import org.xml.sax.helpers.AttributesImpl;

public class XMLNode {

    private XMLNode myParentNode;
    private String myNodeName;
    private List myChildNodes = new ArrayList();
    /**
     * A TreeMap keeps attribute names sorted, so serialize emits attributes in alphabetical order
     * whatever order they were set in.
     */
    private Map myAttributes = new TreeMap();

    public XMLNode(String nodeName) {
        myNodeName = nodeName;
    }

    public XMLNode getParentNode() {
        return myParentNode;
    }

    public String getNodeName() {
        return myNodeName;
    }

    /**
     * The index is zero-based among children with the given name only: for children a, b, a,
     * getElementAt("a", 1) returns the third child. An index with no match, including a negative
     * one, throws XMLException.
     */
    protected XMLNode getElementAt(String elementName, int index) {
        int counter = 0;
        for (Iterator i = myChildNodes.iterator(); i.hasNext();) {
            XMLNode child = (XMLNode) i.next();
            if (child.getNodeName().equals(elementName)) {
                if (counter++ == index)
                    return child;
            }
        }
        throw new XMLException(Resources.getString("XMLNode.Index_out_of_range._3"));
    }

    protected Enumeration getChildren(String elementName) {
        // Matches are copied into a new Vector, so later changes to the child list do not affect
        // the returned Enumeration.
        Vector v = new Vector();
        for (Iterator i = myChildNodes.iterator(); i.hasNext();) {
            XMLNode child = (XMLNode) i.next();
            if (child.getNodeName().equals(elementName))
                v.addElement(child);
        }
        return v.elements();
    }

    protected int getElementsCount(String elementName) {
        int counter = 0;
        for (Iterator i = myChildNodes.iterator(); i.hasNext();) {
            XMLNode child = (XMLNode) i.next();
            if (child.getNodeName().equals(elementName))
                counter++;
        }
        return counter;
    }

    protected XMLNode addElement(XMLNode element) {
        return addElement(element, null);
    }

    protected XMLNode addElement(XMLNode element, XMLNode before) {
        // Detaching first keeps a node in at most one child list. It also makes a move within this
        // same parent land correctly, because the position of before is looked up after the
        // removal.
        if (element.myParentNode != null) element.myParentNode.myChildNodes.remove(element);
        int index = myChildNodes.indexOf(before);
        element.myParentNode = this;
        // A null before, or one that is not a child of this node, gives -1, and the element is
        // appended.
        if (index == -1) {
            myChildNodes.add(element);
        } else myChildNodes.add(index, element);
        return element;
    }

    protected XMLNode addElementBefore(XMLNode element, String beforeNodeName) {
        XMLNode node = null;
        // The count check avoids getElementAt's exception when no child has that name; the element
        // is then appended.
        if (beforeNodeName != null && getElementsCount(beforeNodeName) > 0)
            node = getElementAt(beforeNodeName, 0);
        return addElement(element, node);
    }

    protected XMLNode addElementBefore(XMLNode element, XMLNode before) {
        return addElement(element, before);
    }

    protected void removeElement(XMLNode xmlNode) {
        // The parent link is cleared only when the node really was a child here.
        if (myChildNodes.remove(xmlNode)) xmlNode.myParentNode = null;
    }

    protected String getAttribute(String name) {
        return (String) myAttributes.get(name);
    }

    protected boolean hasAttribute(String name) {
        return (myAttributes.get(name) != null);
    }

    protected void setAttribute(String key, String value) {
        if (value == null)
            myAttributes.remove(key);
        else
            myAttributes.put(key, value);
    }

    public void serialize(TransformerHandler hd) throws SAXException {
        AttributesImpl attrs = new AttributesImpl();
        for (Iterator i = myAttributes.entrySet().iterator(); i.hasNext();) {
            Map.Entry entry = (Map.Entry) i.next();
            String key = (String) entry.getKey();
            String value = (String) entry.getValue();
            // Each attribute gets an empty namespace URI and local name, its key as the qualified
            // name, and the type CDATA.
            attrs.addAttribute("", "", key, "CDATA", value);
        }
        hd.startElement("", "", this.getNodeName(), attrs);
        for (Iterator i = myChildNodes.iterator(); i.hasNext();) {
            XMLNode child = (XMLNode) i.next();
            child.serialize(hd);
        }
        hd.endElement("", "", this.getNodeName());
    }

}
