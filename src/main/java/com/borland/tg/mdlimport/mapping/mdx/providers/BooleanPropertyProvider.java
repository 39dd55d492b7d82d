/*
 * Builds a RoseNodeProvider for one property whose value is read from a named Rose property and
 * kept only when it reads as true in any letter case.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IExtractor;

public class BooleanPropertyProvider extends RoseNodeProvider {

    public BooleanPropertyProvider(final String[] supportedMetaclasses, String propertyName, final String roseProperty) {
        super(supportedMetaclasses,
                new String[]{propertyName},
                new IExtractor() {
                    public Object extract(Object source) {
                        if (source instanceof IRoseNode) {
                            String value = ((IRoseNode) source).getPropertyValue(roseProperty);

                            if (value == null) {
                                return null;
                            }

                            // The original spelling is returned, so TRUE stays TRUE; any other
                            // text, such as false, yields null.
                            return ("true".equals(value.toLowerCase()))?
                                    value : null;
                        }

                        return null;
                    }
                }
        );

    }
}
