/*
 * A "property" element holding its name and value as attributes. It is single-valued only.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.util.IProperty;

public class Property extends XMLNode implements IProperty {
	public Property() {
		super(IXMLStructure.TAG_PROPERTY);
	}

	/**
	 * The name and value are both written as attributes at construction.
	 */
	public Property(String name, String value) {
		super(IXMLStructure.TAG_PROPERTY);
		setAttribute(IXMLStructure.ATT_PROP_NAME, name);
		setAttribute(IXMLStructure.ATT_PROP_VALUE, value);
	}
	
	public String getName() {
		return getAttribute(IXMLStructure.ATT_PROP_NAME);
	}

	public String getValue() {
		return getAttribute(IXMLStructure.ATT_PROP_VALUE);
	}

	public void setValue(String value) {
		setAttribute(IXMLStructure.ATT_PROP_VALUE, value);
	}

	/**
	 * Returns an empty array rather than the single value, matching isMultiple returning false.
	 */
	public String[] getValues() {
		return new String[0];
	}

	public boolean isMultiple() {
		return false;
	}
}
