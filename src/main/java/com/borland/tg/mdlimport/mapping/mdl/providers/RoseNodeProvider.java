/*
 * Runs one extractor over a Rose node for each requested TG property name. It applies either to
 * the listed metaclasses or to all of them. BooleanPropertyProvider builds on it with an extractor
 * that reads a Petal node.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class RoseNodeProvider implements IPropertyProvider {
   private String[] myPropertyNames;
   private String[] myMetaclasses;
   private IExtractor myValueExtractor;

   public RoseNodeProvider(String[] metaclasses, String[] propertyNames, IExtractor valueExtractor) {
      myPropertyNames = propertyNames;
      myMetaclasses = metaclasses;
      myValueExtractor = valueExtractor;
   }

   /**
    * A null metaclass array makes the provider apply everywhere. Otherwise the match is an exact
    * string comparison.
    */
   public boolean isApplicable(String metaclass) {
      if (myMetaclasses == null)
         return true;
      for (int i = 0; i < myMetaclasses.length; i++) {
         if (myMetaclasses[i].equals(metaclass))
            return true;
      }
      return false;
   }

   public String[] getSupportedProperties() {
      return myPropertyNames;
   }

   /**
    * Each requested name gets the value of the same extraction on the same node, so all names
    * receive one value. The extractor must return a String or null, because of the cast.
    */
   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      IProperty[] properties = new IProperty[propertyNames.length];
      for (int i = 0; i < propertyNames.length; i++) {
         properties[i] = new PropertyAdapter(propertyNames[i],
                                             (String)myValueExtractor.extract(roseNode));
      }
      return properties;
   }
}
