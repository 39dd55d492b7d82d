/*
 * Holds small reusable value transforms, which can be chained with COMPOUND_EXTRACTOR. Each
 * transform returns null for null or non-String input.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;

public class Extractors {
   public static class COMPOUND_EXTRACTOR implements IExtractor {
      private IExtractor[] myExtractors;

      public COMPOUND_EXTRACTOR(IExtractor[] extractors) {
         myExtractors = extractors;
      }

      /**
       * A null array returns the input unchanged. Otherwise the value passes through each
       * extractor in turn. A null stops the chain before the next step, and a null from the last
       * step is returned as is. Example: CUT_QUOTES then TO_LOWER_CASE turns "\"Abc\"" into "abc".
       */
      public Object extract(Object arg) {
         if (myExtractors == null)
            return arg;
         Object res = arg;
         for (int i = 0; i < myExtractors.length; i++) {
            if (res == null)
               return null;
            res = myExtractors[i].extract(res);
         }
         return res;
      }

   }

   public static final IExtractor CUT_QUOTES = new IExtractor() {
      public Object extract(Object s) {
         if ((s == null) || !(s instanceof String)) {
            return null;
         }
         String text = (String)s;
         // At most one quote is removed from each end, so "\"\"x\"\"" becomes "\"x\"", and a lone
         // "\"" becomes the empty string.
         if (text.startsWith("\"")) {
            text = text.substring(1);
         }
         if (text.endsWith("\"")) {
            text = text.substring(0, text.length() - 1);
         }
         return text;
      }
   };

   public static final IExtractor TO_LOWER_CASE = new IExtractor() {
      public Object extract(Object s) {
         if ((s == null) || !(s instanceof String)) {
            return null;
         }
         String text = (String)s;

         return text.toLowerCase();
      }
   };

   public static final IExtractor EMPTY_TRUE = new IExtractor() {
      public Object extract(Object s) {
         if ((s == null) || !(s instanceof String)) {
            return null;
         }

         // Every String input, whatever its text, maps to the empty string.
         return s != null ? "" : null;
      }
   };

   public static final IExtractor VALUE_EXTRACTOR(final String propertyName) {
      return new IExtractor() {
         public Object extract(Object o) {
            // Reads the named property from a Rose node. Any other input gives null.
            if (o instanceof IRoseNode)
               return ((IRoseNode)o).getPropertyValue(propertyName);
            return null;
         }
      };
   }
}
