package com.borland.tg.mdlimport.txv;

import com.borland.tg.util.IProperty;

import java.util.Enumeration;

/**
	 Access to the configuration properties attached to an element.
	 */
public interface IConfigurable {
    /**
	   	Sets a property value.
	   	@param propertyName elements property name.
	  @param value elements property value.
	  @return the property.
		*/
    IProperty setProperty (String propertyName, String value);

    /**
	   Finds property by name.
	  @param key property name.
	  @return the property with specified name.
		*/
    IProperty getProperty (String key);

    /**
	   Count all properties this element has.
	  @return total properties this element has.
		*/
    int getPropertiesCount();

    /**
	   Find property by index.
	  @param index index of the property.
	  @return property by specified index.
		*/
    IProperty getProperty (int index);

    /** Gets a property value.
		@param key specify property name for which you want retrieve the value
		@return value of the property.
		*/
    String getPropertyValue (String key);

    /** Adds a property to this element.
		*	@param propertyName elements property name
		*	@param value property value
		*	@return the added property
		*/
    IProperty addProperty (String propertyName, String value);

    /**
	   Get elements properties.
	  @param name properties name.
	  @return properties enumeration
		*/
    Enumeration properties (String name);

    /**
	    Get metamodel class name.
	   @return metamodel class name
		*/
    String getMetaclass();

    /**
     * Plain element name without any container path. TXVUtil's classifier lookup compares one
     * qualified-name part with it using equals, so the match is case-sensitive.
     */
    String getName();

    void createHyperLink(String projectName, String uin);

}
