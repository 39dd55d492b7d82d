/*
 * Maps a Rose boolean property onto a single TG property for the given metaclasses. It keeps only
 * true values and passes every other value on as null.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IExtractor;

public class BooleanPropertyProvider extends RoseNodeProvider {
   public BooleanPropertyProvider(String[] metaclasses, String propertyName, final String roseProperty) {
      super(
         metaclasses,
         new String[]{propertyName},
         new IExtractor() {
            public Object extract(Object arg) {
               if (arg instanceof IPetalNode) {
                  // Petal booleans are unquoted, so the raw value is read.
                  IPetalNode node = ((IPetalNode)arg).findNodeWithKey(roseProperty);
                  String value = (node == null) ? null : node.getValue();
                  if (value == null)
                     return null;
                  // The comparison ignores case, but the original text is what is returned, so
                  // "TRUE" stays "TRUE". "False", any other text and a missing key all give null.
                  return "true".equals(value.toLowerCase()) ? value : null;
               }
               return null;
            }
         }
      );
   }
}
