/*
 * Maps the Rose knd value of a Parameter to its direction through MappingUtil.getDirection and
 * reports it as the direction property.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.mapping.mdx.MappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

/**
 * Property provider that converts Rose kind to the direction.
 */

public class ParameterKindProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return "Parameter".equals(metaclass);
    }

    public String[] getSupportedProperties() {
        return new String[] {"direction"};
    }

    /**
     * Returns exactly one direction entry, even when the node has no knd and getDirection receives
     * null.
     */
    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        String kind = roseNode.getPropertyValue("knd");

        String direction = MappingUtil.getDirection(kind);

        IProperty direction20Property = new PropertyAdapter("direction", direction);

        return new IProperty[] {direction20Property};
    }

}
