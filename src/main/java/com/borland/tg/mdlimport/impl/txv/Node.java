/*
 * An XML "node" element that delegates uin, properties, child links and child nodes to helpers
 * wrapping itself. Both properties and links are inserted with "node" as the next-element tag.
 * Nested nodes are added with no next-element tag. The protected constructor lets subclasses reuse
 * this composition under another tag name.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.util.IProperty;

import java.util.Enumeration;

public class Node extends XMLNode implements INode {
	private Identifiable myUinHolder;
	private Configurable myProperties;
	private NodeContainer myNodeContainer;
	private LinkContainer myLinkContainer;

	public Node() {
		this(null, null, null);
	}

	public Node(String uin, String metaclass, String name) {
		this(IXMLStructure.TAG_NODE, uin, metaclass, name);
	}

	/**
	 * Null uin, metaclass or name are skipped. When both are given, "$metaclass" is set before
	 * "$name", so it is added first.
	 */
	protected Node(String tagName, String uin, String metaclass, String name) {
		super(tagName);
		myUinHolder = new Identifiable(this, uin);
		myProperties = new Configurable(this, IXMLStructure.TAG_NODE);
		myLinkContainer = new LinkContainer(this, IXMLStructure.TAG_NODE);
		myNodeContainer = new NodeContainer(this, null);
		
		if (metaclass != null) {
			myProperties.setProperty("$metaclass", metaclass);
		}
		if (name != null) {
			myProperties.setProperty("$name", name);
		}
	}

	// IIdentifiable
	public IIdentifiable getParent() {
		return myUinHolder.getParent();
	}

	public String getUin() {
		return myUinHolder.getUin();
	}

	// IConfigurable
	public IProperty setProperty(String name, String value) {
		return myProperties.setProperty(name, value);
	}

	public IProperty getProperty(String name) {
		return myProperties.getProperty(name);
	}

	public int getPropertiesCount() {
		return myProperties.getPropertiesCount();
	}

	public IProperty getProperty(int index) {
		return myProperties.getProperty(index);
	}

	public String getPropertyValue(String name) {
		return myProperties.getPropertyValue(name);
	}

	public IProperty addProperty(String name, String value) {
		return myProperties.addProperty(name, value);
	}

	public Enumeration properties(String name) {
		return myProperties.properties(name);
	}

	public String getMetaclass() {
		return myProperties.getMetaclass();
	}

	public String getName() {
		return myProperties.getName();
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

	public void createHyperLink(String projectName, String uin) {
		myProperties.createHyperLink( projectName, uin );
	}
}
