package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

/**
 * Property provider that computes the $kind property for an object of
 * type PseudoState20. The value of this property is one of:
 * <ul>
 * <li>initial</li>
 * <li>join</li>
 * <li>fork</li>
 * <li>junction</li>
 * <li>deepHistory</li>
 * <li>shallowHistory</li>
 * <li>choice</li>
 * </ul>
 * or null if none applies. The Rose node type identifies initial states,
 * synchronizations and decisions; otherwise the Rose kind attribute
 * defines the kind, with a missing kind treated as a junction.
 */

public class PseudoKindProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return "PseudoState20".equals(metaclass);
    }

    public String[] getSupportedProperties() {
        return new String[]{"$kind"};
    }

    /**
     * The Rose node type is checked before the kind attribute. For example, a "dcs" node is always
     * a junction, whatever its kind.
     */
    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        String rawKind = roseNode.getPropertyValue("knd");
        String roseType = roseNode.getType();

        boolean isJunction = "dcs".equals(roseType);
        boolean isSync = "syn".equals(roseType);
        boolean isInitial = "ins".equals(roseType);

        String mdxKind = null;

        if (isInitial) {
            mdxKind = "initial";

        } else if (isSync) {
            // A synchronization with no kind is a join. Any other kind besides FORK gives null.
            if (rawKind == null || "JOIN".equals(rawKind)) {
                mdxKind = "join";

            } else if ("FORK".equals(rawKind)) {
                mdxKind = "fork";

            }
        } else if (isJunction) {
            mdxKind = "junction";

        } else if ("DEEP_HISTORY".equals(rawKind)) {
            mdxKind = "deepHistory";

        } else if ("SHALLOW_HISTORY".equals(rawKind)) {
            mdxKind = "shallowHistory";

        } else if (rawKind == null || "JUNCTION".equals(rawKind)) {
            mdxKind = "junction";

        } else if ("CHOICE".equals(rawKind)) {
            mdxKind = "choice";
        }

        return new IProperty[]{new PropertyAdapter("$kind", mdxKind)};
    }

}
