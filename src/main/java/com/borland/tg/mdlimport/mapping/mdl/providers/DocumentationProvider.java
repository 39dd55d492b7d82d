/*
 * Copies the multi-line Rose "documentation" text into a TG description or explanation, for every
 * metaclass except Note. Which of the two TG names receives the text depends on whether the
 * metaclass is in EXPLANATION_METACLASSES.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

import java.util.ArrayList;
import java.util.List;

public class DocumentationProvider implements IPropertyProvider {
   /**
    * Metaclasses whose documentation becomes "$explanation" instead of "$description".
    */
   private static final List EXPLANATION_METACLASSES = new ArrayList();

   public boolean isApplicable(String metaclass) {
      return !"Note".equals(metaclass);
   }

   public String[] getSupportedProperties() {
      return new String[]{"$description", "$explanation"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      // The result lines up index by index with propertyNames. A slot whose name does not fit the
      // metaclass stays null.
      IProperty[] properties = new IProperty[propertyNames.length];
      for (int i = 0; i < propertyNames.length; i++) {
         // Example: for a metaclass outside the list, given the request ["$description",
         // "$explanation"], only slot 0 is filled.
         if ((EXPLANATION_METACLASSES.contains(metaclass) && "$explanation".equals(propertyNames[i])) ||
             (!EXPLANATION_METACLASSES.contains(metaclass) && "$description".equals(propertyNames[i])))
            properties[i] = new PropertyAdapter(propertyNames[i], getDescription(roseNode));
      }
      return properties;
   }

   protected String getDescription(IRoseNode roseNode) {
      return ((IPetalNode)roseNode).getMultiLinedProperty("documentation");
   }
}
