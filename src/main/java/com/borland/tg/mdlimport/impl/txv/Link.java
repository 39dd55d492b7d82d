/*
 * An XML "link" element that is itself an XMLNode and delegates to four helpers all wrapping this
 * same element. Identifiable handles the uin and Configurable the properties, with "participant"
 * as its next-element tag. LinkContainer and NodeContainer handle nested links and nodes, with no
 * next-element tag. Client and supplier are "participant" children told apart only by their role
 * attribute.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.impl.xml.XMLUtil;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.IParticipant;
import com.borland.tg.util.IProperty;

import java.util.Enumeration;

public class Link extends XMLNode implements ILink {
	private Identifiable myUinHolder;
	private Configurable myProperties;
	private LinkContainer myLinkContainer;
	private NodeContainer myNodeContainer;

	public Link() {
		this(null, null, null, null, null);
	}

	/**
	 * Each null argument is skipped, so Link() gives a bare element with no uin, participants or
	 * properties. Participants are added before the metaclass and name properties, and the
	 * properties are then inserted relative to the "participant" tag.
	 */
	public Link(String uin, String metaclass, String name, String client, String supplier) {
		super(IXMLStructure.TAG_LINK);
		myUinHolder = new Identifiable(this, uin);
		myProperties = new Configurable(this, IXMLStructure.TAG_PARTICIPANT);
		myLinkContainer = new LinkContainer(this, null);
		myNodeContainer = new NodeContainer(this, null);
		
		if (client != null) {
			setClient(client);
		}
		if (supplier != null) {
			setSupplier(supplier);
		}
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

	// ILink
	public void setClient(String uin) {
		setParticipant("Client", uin);
	}

	public IParticipant getClient() {
		return getParticipant("Client");
	}

	public void setSupplier(String uin) {
		setParticipant("Supplier", uin);
	}

	public IParticipant getSupplier() {
		return getParticipant("Supplier");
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

	public void createHyperLink(String projectName, String uin) {
		myProperties.createHyperLink(projectName, uin);
	}


	// internal

	protected void setParticipant(String role, String uin) {
		IParticipant p = getParticipant(role);
		if (p == null) {
			addElement(new Participant(role, uin));
		} else {
			if(p instanceof XMLNode) {
				XMLNode node = (XMLNode) p;
				XMLUtil.setAttribute(node, IXMLStructure.ATT_REF_UIN, uin);
			}
		}
	}

	/**
	 * Finds the "participant" child whose role attribute equals role, e.g. "Client". It returns
	 * null if there is none.
	 */
	protected IParticipant getParticipant(String role) {
		return (IParticipant) XMLUtil.getChildElement(this, IXMLStructure.TAG_PARTICIPANT, IXMLStructure.ATT_ROLE, role);
	}
}
