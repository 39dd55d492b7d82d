package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;

/**
 * isApplicable reports whether evaluatePropertyValues handles elements of a given metaclass.
 */
public interface IPropertyProvider
{
    boolean isApplicable(String metaclass);
    String[] getSupportedProperties();
    IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode node);
}
