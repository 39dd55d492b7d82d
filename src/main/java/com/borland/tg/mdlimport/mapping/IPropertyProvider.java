package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;

/**
 * isApplicable reports whether evaluatePropertyValues handles a given property name.
 */
public interface IPropertyProvider
{
    boolean isApplicable(String propertyName);
    String[] getSupportedProperties();
    IProperty[] evaluatePropertyValues(String propertyName, String[] elementUINs, IRoseNode node);
}
