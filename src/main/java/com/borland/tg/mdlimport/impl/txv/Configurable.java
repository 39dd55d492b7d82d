/*
 * Stores name/value properties as "property" child elements of a wrapped XMLNode. New properties
 * are inserted via XMLUtil.addElementBefore using the next-element tag given at construction. Node
 * and Link delegate all their IConfigurable calls to an instance that wraps themselves. Lookup is
 * by the "name" attribute, and metaclass and name are the reserved properties "$metaclass" and
 * "$name".
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.impl.xml.XMLUtil;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.util.IProperty;

import java.text.MessageFormat;
import java.util.Enumeration;

public class Configurable implements IConfigurable {
	private XMLNode myNode;
	private String myNextElementName;

	public Configurable(XMLNode node, String nextElementName) {
		myNode = node;
		myNextElementName = nextElementName;
	}

	/**
	 * There are four cases. If the property is absent and the value is null, nothing is added and
	 * null is returned. If absent with a value, a new element is added. If present and the value
	 * is null, the element is removed from the XML but still returned. If present with a value, it
	 * is updated in place.
	 */
	public IProperty setProperty(String name, String value) {
		IProperty p = getProperty(name);
		if (p == null) {
			return addProperty(name, value);
		} else {
			if (value == null) {
				if (p instanceof XMLNode) {
					XMLUtil.removeChildElement(myNode, (XMLNode) p);
				}
			} else {
				p.setValue(value);
			}
		}
		return p;
	}

	public IProperty getProperty(String name) {
		return (IProperty) XMLUtil.getChildElement(myNode, IXMLStructure.TAG_PROPERTY, IXMLStructure.ATT_PROP_NAME, name);
	}

	public int getPropertiesCount() {
		return XMLUtil.getElementsCount(myNode, IXMLStructure.TAG_PROPERTY);
	}

	public IProperty getProperty(int index) {
		return (IProperty) XMLUtil.getElementAt(myNode, IXMLStructure.TAG_PROPERTY, index);
	}

	public String getPropertyValue(String name) {
		IProperty p = getProperty(name);
		return p == null ? null : p.getValue();
	}

	/**
	 * A null value creates no element and returns null, which is how setProperty skips absent null
	 * properties.
	 */
	public IProperty addProperty(String name, String value) {
		if (value == null) {
			return null;
		}
		Property p = new Property(name, value);
		XMLUtil.addElementBefore(p, myNode, myNextElementName);
		return p;
	}

	/**
	 * Enumerating properties by name is not supported, and Node and Link pass this call straight
	 * through.
	 */
	public Enumeration properties(String name) {
		throw new UnsupportedOperationException();
	}

	public String getMetaclass() {
		return getPropertyValue("$metaclass");
	}

	public String getName() {
		return getPropertyValue("$name");
	}

	public void createHyperLink(String projectName) {
		// empty
	}

	public void createHyperLink(String projectName, String uin) {
		String pattern = "element://model:project::{0}/"; // {0} projectName
		String url = new StringBuffer().append(MessageFormat.format(pattern, new String[] { projectName })).append(uin).toString();
		addProperty("url", url);
	}
}
