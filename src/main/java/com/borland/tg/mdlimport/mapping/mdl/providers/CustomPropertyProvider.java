/*
 * Copies one configured Rose tool property onto one configured TG property, for every metaclass.
 * The Configuration mapping names the tool, the Rose property and the TG property.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class CustomPropertyProvider implements IPropertyProvider {
   private Configuration.CustomPropertyMapping mapping = null;

   public CustomPropertyProvider(Configuration.CustomPropertyMapping mapping) {
      this.mapping = mapping;
   }

   public boolean isApplicable(String metaclass) {
      return true;
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      // All three names from the mapping must be set. If any is missing, nothing is produced and
      // the array is empty.
      if (mapping.getTool() != null && mapping.getRosePropertyName() != null && mapping.getTgPropertyName() != null) {
         // The quoted name inside the tool's attribute block is tried first.
         String value = ((IPetalNode)roseNode).getInnerAttributeName(mapping.getTool(),
                                                                           mapping.getRosePropertyName());
         // An unquoted value has no name; its raw value is taken instead.
         if (value == null) {
            value = ((IPetalNode)roseNode).getInnerAttributeValue(mapping.getTool(), mapping.getRosePropertyName());
         }
         // If both lookups come back null, the property is still emitted, with a null value.
         IProperty p = new PropertyAdapter(mapping.getTgPropertyName(), value);
         return new IProperty[]{p};
      }
      return new IProperty[]{};
   }

   /**
    * There is no fixed list of names here. The only name this class produces is the mapping's TG
    * property name.
    */
   public String[] getSupportedProperties() {
      return null;
   }
}
