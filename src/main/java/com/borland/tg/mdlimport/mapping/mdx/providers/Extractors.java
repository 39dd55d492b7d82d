/*
 * Holds reusable IExtractor steps that turn a Rose node or a string into a property value, and
 * COMPOUND_EXTRACTOR chains them so each output feeds the next. A typical chain reads a named
 * property from a node with VALUE_EXTRACTOR and then post-processes the string, for example
 * stripping quotes or lower-casing it. Every step returns null for input it cannot handle, and the
 * chain stops at the first null.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;

import java.util.Map;

public class Extractors {
    public static final IExtractor CUT_QUOTES = new IExtractor() {
        public Object extract(Object source) {
            if (!(source == null || !(source instanceof String))) {
                String s = (String) source;
                // Strips at most one quote from each end independently, so "abc" becomes abc and
                // "abc also becomes abc.
                if (s.startsWith("\"")) {
                    s = s.substring(1);
                }
                if (s.endsWith("\"")) {
                    s = s.substring(0, s.length() - 1);

                }
                return s;
            }
            return null;

        }
    };

    public static final IExtractor TO_LOWER_CASE = new IExtractor() {
        public Object extract(Object source) {
            if (!(source == null || !(source instanceof String))) {
                return ((String) source).toLowerCase();

            }
            return null;

        }
    };


    /**
     * Maps any string, including an empty one, to the empty string and anything else to null,
     * marking presence rather than content.
     */
    public static final IExtractor EMPTY_TRUE = new IExtractor() {
        public Object extract(Object source) {
            if (!(source == null || !(source instanceof String))) {
                return (source != null)? "" : null;
            }

            return null;
        }
    };


    public static final IExtractor VALUE_EXTRACTOR(final String name) {

        return new IExtractor() {
            public Object extract(Object source) {
                if (source instanceof IRoseNode) {
                    return ((IRoseNode) source).getPropertyValue(name);

                }
                return null;
            }
        };

    }

    /**
     * Reads the named property, then passes a non-null result to next.
     */
    public static final IExtractor COMPOUND_VALUE_EXTRACTOR(final String name, final IExtractor next) {
        return new COMPOUND_EXTRACTOR(new IExtractor[]{VALUE_EXTRACTOR(name), next});


    }

    public static final IExtractor MAP_EXTRACTOR(final Map map) {
        return new IExtractor() {
            public Object extract(Object source) {
                if (source != null) {
                    return map.get(source);
                }
                return null;
            }
        };
    }

    public static class COMPOUND_EXTRACTOR implements IExtractor {
        private IExtractor[] myExtractors;

        public COMPOUND_EXTRACTOR(IExtractor[] extractors) {
            myExtractors = extractors;
        }

        public Object extract(Object source) {
            // A null array makes the chain an identity step.
            if (myExtractors == null) {
                return source;
            }
            Object result = source;
            for (int i = 0; i < myExtractors.length; i++) {
                if (result == null) {
                    return null;
                }
                result = myExtractors[i].extract(result);
            }
            return result;
        }
    }

}
