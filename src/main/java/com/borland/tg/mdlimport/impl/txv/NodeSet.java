/*
 * The root "nodeSet" XML element, created with a "version" attribute of "1.0". Nodes are inserted
 * relative to the "link" tag and links relative to the "view" tag, while views are appended with
 * addElement. It has no uin or parent. The package and Rose view name are plain Java fields that
 * are not written to the XML.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;

import java.util.Enumeration;

public class NodeSet extends XMLNode implements INodeSet {
	private NodeContainer myNodeContainer;
	private LinkContainer myLinkContainer;
	/**
	 * These two fields live only on the object and never become attributes or properties.
	 */
	private String myPackage;
	private String myRoseViewName;

	public NodeSet() {
		super(IXMLStructure.TAG_NODESET);
		myNodeContainer = new NodeContainer(this, IXMLStructure.TAG_LINK);
		myLinkContainer = new LinkContainer(this, IXMLStructure.TAG_VIEW);
	
		setAttribute("version", "1.0");
	}
	
	// IIdentifiable
	public String getUin() {
		return null;
	}

	public IIdentifiable getParent() {
		return null;
	}

	// IViewContainer
	public IView addView(IView v) {
		// A view that is not an XMLNode is not added, and null is returned.
		if (v instanceof XMLNode) {
			return (IView) addElement((XMLNode) v);
		}
		return null;
	}

	/**
	 * Counts only "view" children of this element.
	 */
	public int getViewCount() {
		return getElementsCount(IXMLStructure.TAG_VIEW);
	}

	public IView getView(int index) {
		return (IView) getElementAt(IXMLStructure.TAG_VIEW, index);
	}

	// INodeContainer
	public INode addNode(INode n) {
		return myNodeContainer.addNode(n);
	}

	public int getNodeCount() {
		return myNodeContainer.getNodeCount();
	}

	public INode getNode(int index) {
		return myNodeContainer.getNode(index);
	}

	public Enumeration getChildNodes() {
		return myNodeContainer.getChildNodes();
	}

	public void removeNode(INode n) {
		myNodeContainer.removeNode(n);
	}

	// ILinkContainer
	public ILink addLink(ILink l) {
		return myLinkContainer.addLink(l);
	}

	public int getLinkCount() {
		return myLinkContainer.getLinkCount();
	}

	public ILink getLink(int index) {
		return myLinkContainer.getLink(index);
	}

	public void removeLink(ILink l) {
		myLinkContainer.removeLink(l);
	}

	public void setPackage(String packageName) {
		myPackage = packageName;
	}

	public String getPackage() {
		return myPackage;
	}

	public String getRoseViewName() {
		return myRoseViewName;
	}

	public void setRoseViewName(String roseViewName) {
		myRoseViewName = roseViewName;
	}
}
