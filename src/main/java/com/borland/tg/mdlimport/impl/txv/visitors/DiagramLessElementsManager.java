/*
 * Groups Use Case, Actor and Component nodes found under package-diagram node sets into
 * per-package generated diagrams, adding each node to that diagram's node set and a view reference
 * to it in the diagram's first view. The handle(INodeSet) call picks the package and stamps its
 * short name into the shared DiagramInfoStruct entries; later handle(INode) calls use that name to
 * find or create the target node set. The code depends on the visitor calling handle(INodeSet)
 * before the handle(INode) calls for that set's nodes, which TxvModelVisitor.visit(INodeSet) does.
 */
package com.borland.tg.mdlimport.impl.txv.visitors;

import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TXVUtil;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class DiagramLessElementsManager extends TxvModelVisitor.ListenerAdapter {
    /**
     * The node set whose nodes are being grouped, or null while the last visited set is not a
     * package diagram; handle(INode) does nothing while it is null.
     */
    private INodeSet currentNodeSet;

    /**
     * Maps a node metaclass to the diagram it is grouped into; shared by every instance, and the
     * entries' prefix fields are overwritten on each package-diagram set.
     */
    private static Map mapping = new HashMap();
    public static final String ROOT = "default";
    
    static {
        // One struct serves both "Use Case" and "Actor", so actors and use cases of a package land
        // in the same diagram.
        DiagramInfoStruct usecase = 
            new DiagramInfoStruct("Use Case Diagram",DiagramInfoStruct.USECASE_DIAGRAM_PREFIX);
        DiagramInfoStruct component =
            new DiagramInfoStruct("Component Diagram",DiagramInfoStruct.COMPONENT_DIAGRAM_PREFIX);

        mapping.put("Use Case",usecase);
        mapping.put("Actor",usecase);
        mapping.put("Component",component);
    }


    /**
     * Only the first view's metaclass decides whether the set is a package diagram; any other set
     * clears currentNodeSet so its nodes are skipped.
     */
    public void handle(INodeSet set) {
        if ("Package Diagram".equals(set.getView(0).getMetaclass())) {
            currentNodeSet = set;
            // The use case struct appears twice in values(); assigning it the same prefix twice
            // has no further effect.
            for (Iterator i = mapping.values().iterator(); i.hasNext();) {
                DiagramInfoStruct one = (DiagramInfoStruct) i.next();
                one.prefix = DiagramInfoStruct.getNameForDiagram(set.getPackage());
            }
        } else {
            currentNodeSet = null;
        }
    }
    
    /**
     * Nodes whose metaclass is not a mapping key are ignored.
     */
    public void handle(INode node) {
        if (currentNodeSet != null) {
            String key = node.getMetaclass();
            DiagramInfoStruct diagramInfo = (DiagramInfoStruct) mapping.get(key);
            if (diagramInfo != null) {
                // Looks up the diagram by path and name, for example prefix "shapes" gives a name
                // starting "shapes."; when none is found it is created with one view named after
                // the prefix.
                INodeSet diagramNodeSet = TxvAccess.getNodeSet(getPathToNodeSet(currentNodeSet), diagramInfo.getDiagramName());
                if (diagramNodeSet == null) {
                    diagramNodeSet = TxvAccess.createNodeSet(getPathToNodeSet(currentNodeSet),diagramInfo.getDiagramName());
                    IView view = TxvAccess.createView(diagramInfo.metaclass);
                    diagramNodeSet.addView(view);
                    view.setProperty("$name",diagramInfo.prefix);
                }
                diagramNodeSet.addNode(node);
                // The new reference points at the node's design uin and gets an empty "$hidden"
                // value before it goes into view 0 of the diagram.
                IViewReference ref = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(node));
                ref.setProperty("$hidden","");
                diagramNodeSet.getView(0).addViewReference(ref);
            } 
        }
    }

    /**
     * Turns the set's package into a path, for example "a.b" becomes "a\b" followed by
     * File.separatorChar; a null package gives the empty string.
     */
    private String getPathToNodeSet(INodeSet set) {
        StringBuffer sb = new StringBuffer("");
        if (set.getPackage() != null) {
            sb.append(set.getPackage().replace('.','\\'))
                .append(File.separatorChar);
        }
        return sb.toString();
    }
    

   
    public static class DiagramInfoStruct {
        public static final String USECASE_DIAGRAM_PREFIX = "Usecase package content";
        public static final String COMPONENT_DIAGRAM_PREFIX = "Component package content";

        private String metaclass;
        private String prefix;
    
        public DiagramInfoStruct(String metaclass,String prefix) {
            this.metaclass = metaclass;
            this.prefix = prefix;
        }
        
        /**
         * Builds prefix + "." + the extension TXVUtil derives from the diagram metaclass.
         */
        public String getDiagramName() {
            return new StringBuffer().append(prefix).append(".").append(TXVUtil.getTxvExtension14(metaclass)).toString();
        }
        
        /**
         * Returns the last dot-separated segment of the trimmed name, for example "a.b.shapes"
         * gives "shapes" and "util" stays "util"; null, empty or blank input gives ROOT.
         */
        public static String getNameForDiagram(String packageName) {
            String result = DiagramLessElementsManager.ROOT;
            if (packageName != null) {
                packageName = packageName.trim();
                if (packageName.length() != 0) {
                    int index = packageName.lastIndexOf('.');
                    if (index != -1) {
                        result = packageName.substring(index + 1);
                    } else {
                        result = packageName;
                    }
                }
            }
            return result;
    
        }
    }

}
