/*
 * Gathers the rwe value of every url child of a Rose node into one multi-valued url property, for
 * any metaclass.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Property provider that converts Rose url[] into url property.
 */

public class HyperlinkPropertyProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return true;
    }

    public String[] getSupportedProperties() {
        return new String[] {"url"};
    }

    /**
     * Returns null, meaning no property, when the node has no url list or the list is empty;
     * otherwise a single url entry whatever names were requested.
     */
    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        List list = roseNode.getChildNodes("url");
        if (list == null) {
            return null;
        }

        Vector urls = new Vector();

        for (Iterator iterator = list.iterator(); iterator.hasNext();) {
            IRoseNode urlNode = (IRoseNode) iterator.next();

            // A child without rwe contributes a null element, so the array length equals the
            // number of url children.
            urls.add(insertConstantValue(urlNode.getPropertyValue("rwe")));
        }

        if (urls.size() == 0) {
            return null;
        }

        String[] urlStrings = new String[urls.size()];
        urls.toArray(urlStrings);

        PropertyAdapter property = new PropertyAdapter("url", urlStrings);

        return new IProperty[] {property};
    }

    /**
     * Returns the URL unchanged.
     *
     * @param url Url.
     *
     * @return Url.
     */

    private String insertConstantValue(String url) {
        return url;
    }

}
