/*
 * Decorates another provider: applicability and supported names pass straight through, and each
 * value the nested provider computes is run through an extractor before being returned.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

/**
 * Enables value for the property to be extracted from result of another provider.
 */

public class ProviderWrapper implements IPropertyProvider {


    private IPropertyProvider myNestedProvider;
    /**
     * Package-visible; a null extractor makes the wrapper return the nested results unchanged.
     */
    IExtractor myValueExtractor;

    public ProviderWrapper(IPropertyProvider nestedProvider, IExtractor valueExtractor) {
        myNestedProvider = nestedProvider;
        myValueExtractor = valueExtractor;
    }

    public boolean isApplicable(String metaclass) {
        return myNestedProvider.isApplicable(metaclass);
    }

    public String[] getSupportedProperties() {
        return myNestedProvider.getSupportedProperties();
    }

    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        IProperty[] nestedProperties = myNestedProvider.evaluatePropertyValues(metaclass, properties, roseNode);
        if (myValueExtractor == null || nestedProperties == null) {
            return nestedProperties;
        }

        IProperty[] result = new IProperty[nestedProperties.length];
        for (int i = 0; i < result.length; i++) {
            // Requires every nested entry to be non-null and the nested array to be no longer than
            // the requested names, since each result is renamed to properties[i].
            String nestedValue = nestedProperties[i].getValue();
            // The extractor's output is cast to String, so it must yield a String or null; null
            // values skip the extractor.
            String value = (nestedValue == null) ? null : (String) myValueExtractor.extract(nestedValue);

            result[i] = new PropertyAdapter(properties[i], value);
        }
        return result;
    }
}
