/*
 * Keeps an element's uin in the "uin" attribute of the wrapped XMLNode. The parent is reported
 * only when the XML parent itself implements IIdentifiable.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.impl.xml.XMLUtil;
import com.borland.tg.mdlimport.txv.IIdentifiable;

public class Identifiable implements IIdentifiable {
	private XMLNode myNode;

	public Identifiable(XMLNode node) {
		this(node, null);
	}

	public Identifiable(XMLNode node, String uin) {
		myNode = node;
		// A null uin leaves the attribute unset, as with the no-uin constructor.
		if (uin != null) {
			setUin(uin);
		}
	}

	protected void setUin(String uin) {
		XMLUtil.setAttribute(myNode, IXMLStructure.ATT_UIN, uin);
	}

	public String getUin() {
		return XMLUtil.getAttribute(myNode, IXMLStructure.ATT_UIN);
	}

	/**
	 * Returns null for a root element, and also for a parent such as NodeSet-less XML that does
	 * not implement IIdentifiable.
	 */
	public IIdentifiable getParent() {
		XMLNode p = myNode.getParentNode();
		return p instanceof IIdentifiable ? (IIdentifiable) p : null;
	}
}
