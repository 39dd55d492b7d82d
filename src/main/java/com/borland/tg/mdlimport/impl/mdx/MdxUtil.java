/*
 * Derives the properties of an association from a link node that has exactly two end children,
 * deciding which end is the client and which is the supplier. An aggregate or composite end sets
 * the first choice, and one-sided navigability then overrides it. The result is a flat map of the
 * label, role nodes, role names, multiplicities, visibilities and marker keys. A second helper
 * tests whether a node's type starts a sequence diagram.
 */
package com.borland.tg.mdlimport.impl.mdx;

import com.borland.tg.mdlimport.impl.mdx.constants.IMdxAggregationKind;
import com.borland.tg.mdlimport.impl.mdx.constants.IMdxElements;
import com.borland.tg.mdlimport.mapping.mdx.MappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MdxUtil {

    /**
     * Map key under which the supplier end node itself, not its name, is stored.
     */
    public static final String SUPPLIER_ROLE_NODE = "supplier_role_node";
    /**
     * Map key under which the client end node itself is stored.
     */
    public static final String CLIENT_ROLE_NODE = "client_role_node";

    /**
     * Logs a warning and returns null when the link has any number of end children other than two,
     * so callers must handle null.
     */
    public static Map getAssociationLinkProps(IRoseNode anAssociationLink) {
        Map result = new HashMap();

        List associationEnds = anAssociationLink.getChildNodes("ase"); //NON-NLS-1$
        if (associationEnds.size() != 2) {
            String error = (new StringBuffer())
                    .append(Resources.getString("PetalUtil.Cannot_correctly_handle_association_link._It_has__7"))
                    .append(associationEnds.size())
                    .append(Resources.getString("PetalUtil._roles_instead_of_2._Petal_node_quid___8"))
                    .append(anAssociationLink.getId())
            .toString();
            Logger.getInstance().log("visitor", Logger.WARNING, error); //NON-NLS-1$
            return null;
        }

        // Determine A Role and B Role
        IRoseNode aRole = null;
        IRoseNode bRole = null;
        // With exactly two ends, aRole is the first child and bRole the second.
        for (Iterator itEnds = associationEnds.iterator(); itEnds.hasNext(); ) {
            IRoseNode current = (IRoseNode) itEnds.next();
            if (aRole == null) {
                aRole = current;
            } else {
                bRole = current;
            }
        }

        // Gather ends information
        boolean isANavigable = aRole.getPropertyValue(IMdxElements.ISN) != null;
        boolean isBNavigable = bRole.getPropertyValue(IMdxElements.ISN) != null;
        String aAggregation = aRole.getPropertyValue(IMdxElements.AGG);
        String bAggregation = bRole.getPropertyValue(IMdxElements.AGG);
        boolean isAAggregate = (aAggregation != null && aAggregation.equals(IMdxAggregationKind.AGGREGATION));
        boolean isBAggregate = (bAggregation != null && bAggregation.equals(IMdxAggregationKind.AGGREGATION));
        boolean isAComposite = (aAggregation != null && aAggregation.equals(IMdxAggregationKind.COMPOSITION));
        boolean isBComposite = (bAggregation != null && bAggregation.equals(IMdxAggregationKind.COMPOSITION));

        boolean isAggregation = false;
        boolean isComposition = false;
        boolean isDirected = false;
        // When neither end is aggregate or composite, these defaults make aRole the supplier and
        // bRole the client.
        IRoseNode clientRole = bRole,
                supplierRole = aRole;
        // An aggregate or composite end becomes the client; A is checked first, so when both ends
        // are marked, A wins.
        if (isAAggregate || isAComposite) {
            clientRole = aRole;
            supplierRole = bRole;
            if (isBNavigable) {
                isDirected = false;
            }
            if (isAAggregate) {
                isAggregation = true;
            } else {
                isComposition = true;
            }
        } else if (isBAggregate || isBComposite) {
            clientRole = bRole;
            supplierRole = aRole;
            if (isANavigable) {
                isDirected = false;
            }
            if (isBAggregate) {
                isAggregation = true;
            } else {
                isComposition = true;
            }
        }

        // Guess client/supplier roles
        if (!isDirected) {
            if (isANavigable && !isBNavigable) {
                clientRole = bRole;
                supplierRole = aRole;
                isDirected = true;
            } else if (!isANavigable && isBNavigable) {
                clientRole = aRole;
                supplierRole = bRole;
                isDirected = true;
            }
        }

        // Names come from each node's NAM property via getName, so any of them may be null.
        result.put("label", anAssociationLink.getName()); //NON-NLS-1$
        result.put(CLIENT_ROLE_NODE, clientRole);
        result.put(SUPPLIER_ROLE_NODE, supplierRole);
        result.put("clientRole", clientRole.getName()); //NON-NLS-1$
        result.put("supplierRole", supplierRole.getName()); //NON-NLS-1$
        result.put("clientCardinality", clientRole.getPropertyValue(IMdxElements.MLT)); //NON-NLS-1$
        result.put("supplierCardinality", supplierRole.getPropertyValue(IMdxElements.MLT)); //NON-NLS-1$
        // The boolean tells MappingUtil which side is asked for: true for the client, false for
        // the supplier.
        result.put("clientVisibility", MappingUtil.getAssociationEndVisibility(clientRole.getPropertyValue(IMdxElements.VSB), true)); //NON-NLS-1$
        result.put("supplierVisibility", MappingUtil.getAssociationEndVisibility(supplierRole.getPropertyValue(IMdxElements.VSB), false)); //NON-NLS-1$

        // Recomputed from the chosen roles, so the navigability entries follow any swap made
        // above.
        boolean isClientNavigable = clientRole.getPropertyValue(IMdxElements.ISN) != null;
        boolean isSupplierNavigable = supplierRole.getPropertyValue(IMdxElements.ISN) != null;
        if (isClientNavigable) {
            result.put("clientNavigability", "$clientNavigableExplicitly"); //NON-NLS-1$
        } else {
            result.put("clientNavigability", "$clientNotNavigable"); //NON-NLS-1$
        }
        if (isSupplierNavigable) {
            result.put("supplierNavigability", "$supplierNavigableExplicitly"); //NON-NLS-1$
        } else {
            result.put("supplierNavigability", "$supplierNotNavigable"); //NON-NLS-1$
        }

        String associatesType = null;
        // Only the presence of a key marks the kind and every value is an empty string; a
        // composition sets both the aggregation and composition keys.
        if (isAggregation) {
            result.put("aggregation", ""); //$NON-NLS-1$
        } else if (isComposition) {
            result.put("aggregation", ""); //NON-NLS-1$
            result.put("composition", ""); //$NON-NLS-1$
        } else {
            result.put("association", ""); //NON-NLS-1$
        }
        if (associatesType != null) {
            result.put("associatesType", associatesType); //$NON-NLS-1$
        }
        return result;
    }

    /**
     * True when the node type equals IIX or INX; a null type gives false, while a null node throws
     * NullPointerException.
     */
    public static boolean isSequenceDiagramBeginning(IRoseNode aNode) {
        String type = aNode.getType();
        return IMdxElements.IIX.equals(type) || IMdxElements.INX.equals(type);
    }

}
