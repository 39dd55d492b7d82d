/*
 * Adds, counts, fetches and removes "link" child elements of a wrapped XMLNode. Every add passes
 * the configured next-element tag to XMLUtil.addElementBefore: Node uses "node", NodeSet uses
 * "view", and Link uses none.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.impl.xml.XMLUtil;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;

public class LinkContainer implements ILinkContainer {
	private XMLNode myNode;
	private String myNextElementName;

	public LinkContainer(XMLNode containerNode, String nextElementName) {
		myNode = containerNode;
		myNextElementName = nextElementName;
	}

	/**
	 * @param l must be XMLNode, otherwise nothing is added and null is returned
	 */
	public ILink addLink(ILink l) {
		if (l instanceof XMLNode) {
			return (ILink) XMLUtil.addElementBefore((XMLNode) l, myNode, myNextElementName);
		}
		return null;
	}

	/**
	 * Counts and indexes only "link" children, so index 0 is the first link even if other elements
	 * come before it.
	 */
	public int getLinkCount() {
		return XMLUtil.getElementsCount(myNode, IXMLStructure.TAG_LINK);
	}

	public ILink getLink(int index) {
		return (ILink) XMLUtil.getElementAt(myNode, IXMLStructure.TAG_LINK, index);
	}

	/**
	 * A link that is not an XMLNode is silently ignored.
	 */
	public void removeLink(ILink l) {
		if (l instanceof XMLNode) {
			XMLUtil.removeChildElement(myNode, (XMLNode) l);
		}
	}
}
