/*
 * Maps one Rose property onto one TG property, taking the raw value of the child node found under
 * the given key.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IExtractor;

public class PetalValueProvider extends PetalNodeProvider {
   public PetalValueProvider(String tgPropertyName, final String roseProperty) {
      this(null, tgPropertyName, roseProperty);
   }

   public PetalValueProvider(String[] metaclasses, String tgPropertyName, final String roseProperty) {
      super(metaclasses, new String[]{tgPropertyName}, new IExtractor() {
         public Object extract(Object arg) {
            if (arg instanceof IPetalNode) {
               IPetalNode node = ((IPetalNode)arg).findNodeWithKey(roseProperty);
               // A missing key gives null. A present key gives the node's own value.
               return (node == null) ? null : node.getValue();
            }
            return null;
         }
      });
   }
}
