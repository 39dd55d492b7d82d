package com.borland.tg.mdlimport.mapping.mdx;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MappingUtil {
    /**
     * Node types that count as node views; isNodeView and isLinkView test membership only.
     */
    private static ArrayList nodeViews = new ArrayList();
    private static ArrayList linkViews = new ArrayList();

    static {
        nodeViews.add("pgv");
        nodeViews.add("obx");
        linkViews.add("cnv");
    }
    
  public static boolean isNodeView(IRoseNode node) {
		return nodeViews.contains(node.getType());
  }

  public static boolean isLinkView(IRoseNode node) {
    return linkViews.contains(node.getType());
  }

    /**
     * Only AGGREGATE and COMPOSITE have entries; any other key returns null from get.
     */
    public static final Map ourAggregationKindMap = new HashMap();
    static {
        ourAggregationKindMap.put("AGGREGATE", "$aggregationShared");
        ourAggregationKindMap.put("COMPOSITE", "$aggregationComposite");
    }

    /**
     * Maps Rose parameter mode value to uml Parameter direction value
     * @param parmMode
     * @return uml attached value
     */
    public static String getDirection(String parmMode) {
        // A missing mode defaults to "$in"; an unrecognised non-null mode returns null.
        if (parmMode == null || "IN".equals(parmMode)) {
            return "$in";
        } else if ("OUT".equals(parmMode)) {
            return "$out";
        } else if ("INOUT".equals(parmMode)) {
            return "$inout";
        }
        return null;
    }

    /**
     * Maps export control value to uml AssociationEnd visibility
     * @param visibility
     * @return uml attached value
     */
    public static String getAssociationEndVisibility(String visibility, boolean client) {
        if ("PACKAGE".equals(visibility)) {
            return client ? "$clientDefault" : "$supplierDefault";
        } else if ("PRIVATE".equals(visibility)) {
            return client ? "$clientPrivate" : "$supplierPrivate";
        } else if ("PUBLIC".equals(visibility)) {
            return client ? "$clientPublic" : "$supplierPublic";
        } else if ("PROTECTED".equals(visibility)) {
            return client ? "$clientProtected" : "$supplierProtected";
        } else {
            // A null or unrecognised visibility is treated as private.
            return client ? "$clientPrivate" : "$supplierPrivate";
        }
    }

    /**
     * @param node - state node to be examined
     * @return true if state is concurrent, i.e. its 'isc' property is not null
     */
    public static boolean isConcurrentState(IRoseNode node) {

        // Assumption: we do not need here to examine any inner nodes
        return node.getPropertyValue("isc") != null;
    }

    /**
     * The node type must be non-null, since equals is called on it.
     */
    public static boolean isSubmachineState(IRoseNode node) {
        // 'submachine state' also known as 'sequential subvertex'
        return node.getType().equals("sst");
    }

    /**
     * The node type must be non-null, since equals is called on it.
     */
    public static boolean isProxyState(IRoseNode node) {
        // 'proxy state' also known as 'exit point pseudo state'
        return node.getType().equals("prs");
    }
}
