/*
 * Maps one Rose property, read through getPropertyValue, onto one TG property. An empty value is
 * treated as absent.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IExtractor;

public class PetalNameProvider extends PetalNodeProvider {
   public PetalNameProvider(String tgPropertyName, final String roseProperty) {
      this(null, tgPropertyName, roseProperty);
   }

   public PetalNameProvider(String[] metaclasses, String tgPropertyName, final String roseProperty) {
      super(metaclasses, new String[]{tgPropertyName}, new IExtractor() {
         public Object extract(Object arg) {
            if (arg instanceof IPetalNode) {
               String value = ((IPetalNode)arg).getPropertyValue(roseProperty);
               // An empty string becomes null, so a blank Rose value is reported the same way as a
               // missing one.
               return (value != null && value.length() == 0) ? null : value;
            }
            return null;
         }
      });
   }
}
