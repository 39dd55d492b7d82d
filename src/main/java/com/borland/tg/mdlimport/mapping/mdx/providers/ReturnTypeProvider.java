/*
 * Derives an Operation20's return type from the tye of its prm child whose knd is RETURN.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

import java.util.Iterator;
import java.util.List;

/**
 * Computes the return type of an operation
 */

public class ReturnTypeProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return "Operation20".equals(metaclass);
    }

    public String[] getSupportedProperties() {
        return new String[]{"mod__returnType"};
    }

    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        PropertyAdapter result = null;
        List parameters = roseNode.getChildNodes("prm");
        // When several parameters are RETURN the last one wins; when none is, the single entry is
        // null.
        for (Iterator iterator = parameters.iterator(); iterator.hasNext();) {
            IRoseNode parameter = (IRoseNode) iterator.next();
            if ("RETURN".equals(parameter.getPropertyValue("knd"))) {
                result = new PropertyAdapter("mod__returnType", parameter.getPropertyValue("tye"));
            }
        }
        // One element is returned regardless of the requested names.
        return new IProperty[]{result};
    }

}
