/*
 * An Enumeration that adds a next() returning IPropertyProvider rather than Object.
 */
package com.borland.tg.mdlimport.mapping;

import java.util.Enumeration;

public interface IProviderEnumeration extends Enumeration
{
    public IPropertyProvider next();
}
