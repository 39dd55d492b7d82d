/*
 * Runs one extractor over a Rose node for each requested TG property name. It applies either to
 * the listed metaclasses or to all of them. PetalNameProvider and PetalValueProvider supply the
 * extractor as a subclass.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class PetalNodeProvider implements IPropertyProvider {
   private String[] myPropertyNames;
   private String[] myMetaclasses;
   private IExtractor myValueExtractor;

   public PetalNodeProvider(String[] metaclasses, String[] tgPropertyNames, IExtractor valueExtractor) {
      myPropertyNames = tgPropertyNames;
      myMetaclasses = metaclasses;
      myValueExtractor = valueExtractor;
   }

   /**
    * A null metaclass array means the provider applies to every metaclass.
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
    * The same node goes through the same extractor once per requested name, so every name gets the
    * same value. The extractor must return a String or null, because of the cast.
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
