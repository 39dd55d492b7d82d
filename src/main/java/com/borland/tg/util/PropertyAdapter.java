package com.borland.tg.util;

/**
 * <p/>
 * <code>PropertyAdapter</code> is an implementation of the <code>IProperty</code> interface to aid
 * in the development of conforming, lightweight, <em>IProperty</em> implementations.
 * 
 *@see IProperty
 */
public class PropertyAdapter implements IProperty {

    /** Multiple property flag */
    private boolean myMultiple = false;

    /** Property name */
    private String myName;

    /** Property single value */
    private String myValue;

    /** Property multi-values */
    private String[] myMultiValues;

    /**
     * Constructor
     * 
     * @param aName the name of the property
     * @param single value (must not be <code>null</code>).
     */
    public PropertyAdapter(String aName, String aValue) {
        // A single-valued property has isMultiple false and getValues returning null.
        myName = aName;
        myValue = aValue;
    }

    /**
     * Constructor
     * 
     * @param aName the name of the property
     * @param multiple values 
     */
    public PropertyAdapter(String aName, String[] aValues) {
        myName = aName;
        // The array is stored by reference, so the caller and this property share it.
        myMultiValues = aValues;
        // getValue stays null here until setValue is called. setValue never clears the
        // multi-values or this flag.
        myMultiple = true;
    }

    /**
     * Returns the name of this property.
     */
    public String getName() {
        return myName;
    }

    /**
     * Returns whether this property can have several values
     */
    public boolean isMultiple() {
        return myMultiple;
    }

    /**
     * Returns the single value of this property. Method isMultiple need to 
     * be test before
     * 
     * @return the property value, or <code>null</code>
     */
    public String getValue() {
        return myValue;
    }

    /**
     * Sets the value of this property. The given value must be <code>String</code>.
     * 
     * @param value  the new value (must not be <code>null</code>).
     */
    public void setValue(String value) {
        myValue = value;
    }

    /**
     * Returns the array of values of this property. Method isMultiple needs 
     * to be test before
     * 
     * @return the property values, or <code>null</code>.
     */
    public String[] getValues() {
        // This returns the stored array itself, so changes made by the caller alter the property.
        return myMultiValues;
    }
}
