/*
 * Adds, counts, fetches, enumerates and removes "node" child elements of a wrapped XMLNode. Each
 * add passes the configured next-element tag to XMLUtil.addElementBefore: NodeSet uses "link",
 * while Node and Link use none.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.impl.xml.XMLUtil;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeContainer;

import java.util.Enumeration;

public class NodeContainer implements INodeContainer {
	private XMLNode myNode;
	private String myNextElementName;

	public NodeContainer(XMLNode containerNode, String nextElementName) {
		myNode = containerNode;
		myNextElementName = nextElementName;
	}

	/**
	 * @param n must be XMLNode, otherwise nothing is added and null is returned
	 */
	public INode addNode(INode n) {
		if (n instanceof XMLNode) {
			// Returns whatever addElementBefore returns, cast back to INode.
			return (INode) XMLUtil.addElementBefore((XMLNode) n, myNode, myNextElementName);
		}
		return null;
	}

	public int getNodeCount() {
		return XMLUtil.getElementsCount(myNode, IXMLStructure.TAG_NODE);
	}

	public INode getNode(int index) {
		return (INode) XMLUtil.getElementAt(myNode, IXMLStructure.TAG_NODE, index);
	}

	/**
	 * The enumeration covers only "node" children and not links, properties or participants.
	 */
	public Enumeration getChildNodes() {
		return XMLUtil.getChildren(myNode, IXMLStructure.TAG_NODE);
	}

	/**
	 * A node that is not an XMLNode is silently ignored.
	 */
	public void removeNode(INode n) {
		if (n instanceof XMLNode) {
			XMLUtil.removeChildElement(myNode, (XMLNode) n);
		}
	}
}
