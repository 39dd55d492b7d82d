/*
 * Supplies body and language for ValueSpecification elements from the Rose bdy and bdl properties,
 * answering in the order the caller asked for them.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class ConstraintsPropertyProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return metaclass.equals("ValueSpecification");
    }

    public String[] getSupportedProperties() {
        return new String[]{"body", "language"};
    }

    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        IProperty[] result = new IProperty[properties.length];
        String body = roseNode.getPropertyValue("bdy");
        String language = roseNode.getPropertyValue("bdl");

        for (int i = 0; i < properties.length; i++) {
            if ("body".equals(properties[i])) {
                result[i] = new PropertyAdapter("body", body);
            } else {
                result[i] = new PropertyAdapter("language", language);
            }
        }

        return result;
    }

}
