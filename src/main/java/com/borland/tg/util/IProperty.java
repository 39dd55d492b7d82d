package com.borland.tg.util;

/**
 * <p/>
 * A <code>IProperty</code> is an interface that allows an object to understand
 * a Property (similar to the IPreferenceStore API of Eclipse for example).
 */
public interface IProperty {
    /**
     * Returns the name of this property.
     */
    public String getName();

    /**
     * Returns whether this property can have several values (i.e. multi- valued)
     */
    public boolean isMultiple();

    /**
     * Returns the single value of this property. Method isMultiple returns
     * 
     * @return the property value, or <code>null</code>
     */
    public String getValue();

    /**
     * Sets the value of this property. The given value must be <code>String</code>.
     * 
     * @param value
     *            the new value (must not be <code>null</code>).
     */
    public void setValue(String value);

    /**
     * Returns the array of values of this property. Method isMultiple returns
     * <code>true</code>.
     * @return the property values, or <code>null</code>.
     */
    public String[] getValues();
}
