/*
 * Wraps another provider and post-processes its values. Applicability and property names come
 * straight from the nested provider. Each value it returns goes through the extra extractor, for
 * example one from Extractors.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class ProviderWrapper implements IPropertyProvider {
   private IPropertyProvider myNestedProvider = null;
   IExtractor myValueExtractor;

   public ProviderWrapper(IPropertyProvider nested, IExtractor valueExtractor) {
      myNestedProvider = nested;
      myValueExtractor = valueExtractor;
   }

   public boolean isApplicable(String metaclass) {
      return myNestedProvider.isApplicable(metaclass);
   }

   public String[] getSupportedProperties() {
      return myNestedProvider.getSupportedProperties();
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      IProperty[] result = myNestedProvider.evaluatePropertyValues(metaclass, propertyNames, roseNode);
      // With no extractor, or a null nested result, the nested result is returned untouched.
      if (myValueExtractor == null || result == null)
         return result;
      // The result is assumed to line up index by index with propertyNames, because each new
      // property takes its name from propertyNames[i] and not from result[i].
      IProperty[] ret = new IProperty[result.length];
      for (int i = 0; i < ret.length; i++) {
         String value = result[i].getValue();
         // Null values skip the extractor and stay null.
         value = (value == null) ? null : (String)myValueExtractor.extract(value);
         IProperty p = new PropertyAdapter(propertyNames[i], value);
         ret[i] = p;
      }
      return ret;
   }
}
