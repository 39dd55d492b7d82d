/*
 * Adds hidden view references so that, for each view reference to a node, every child node not
 * already shown under that reference is also referenced with "$hidden" set to "true". Child nodes
 * matching any entry of DENIED_CONDITIONS, by metaclass or as a "reside" dependency link, get no
 * hidden reference.
 */
package com.borland.tg.mdlimport.impl.txv.visitors;

import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.ICondition;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;

public class HiddenReferenceFactory extends TxvModelVisitor.ListenerAdapter {
    /**
     * Public and mutable: adding or removing conditions here changes which children isAvoid
     * rejects for every caller.
     */
    public static List DENIED_CONDITIONS = new ArrayList();

    static {
        DENIED_CONDITIONS.clear();
        DENIED_CONDITIONS.add(new AvoidMetaclass("SD20_Interaction"));
        DENIED_CONDITIONS.add(new AvoidMetaclass("Message Link"));
        DENIED_CONDITIONS.add(new AvoidMetaclass("Operation20"));
        DENIED_CONDITIONS.add(new AvoidMetaclass("Property20"));
        DENIED_CONDITIONS.add(new AvoidMetaclass("EnumerationLiteral"));
        DENIED_CONDITIONS.add(new AvoidMetaclass("Region20"));
        DENIED_CONDITIONS.add(new ResidesLinkFilter());
    }

    /**
     * References without a target uin are skipped, since there is no node to expand.
     */
    public void handle(IViewReference ref) {
        if (ref.getReferencedUin() == null) {
            return;
        }
        // Node uins of the targets this reference already contains, used so a shown child is not
        // referenced again.
        List shownUins = new ArrayList();
        for (int i = 0; i < ref.getViewReferenceCount(); i++) {
            IViewReference one = ref.getViewReference(i);
            if (one.getReferencedUin() != null) {
                String uin = UinSupport.getNodeUin(one.getReferencedUin());
                shownUins.add(uin);
            }
        }
        Object referenced;
        referenced = TxvAccess.find(UinSupport.getNodeUin(ref.getReferencedUin()));
        // Only a target that resolves to an INode is expanded; anything else, including no match,
        // adds nothing.
        if (referenced instanceof INode) {
            Enumeration children = ((INode) referenced).getChildNodes();
            while (children.hasMoreElements()) {
                INode one = (INode) children.nextElement();
                if (isAvoid(one)) {
                    continue;
                }
    
                // Compares the child's own uin against the node uins collected from the existing
                // child references.
                if (shownUins.contains(one.getUin())) {
                    continue;
                }
                // Because visit(IViewReference) reads a reference's children only after its
                // listeners run, these hidden references are visited in turn as well.
                IViewReference hiddenRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(one));
                hiddenRef.setProperty("$hidden", "true");
                ref.addViewReference(hiddenRef);
            }
        }
    }

    /**
     * True as soon as any condition accepts; with an empty list nothing is avoided.
     */
    public static boolean isAvoid(Object what) {
        for (Iterator iterator = DENIED_CONDITIONS.iterator(); iterator.hasNext();) {
            ICondition one = (ICondition) iterator.next();
            if (one.accept(what)) {
                return true;
            }
        }
        return false;
    }


    public static class ResidesLinkFilter implements ICondition {
        public boolean accept(Object object) {
            if (object instanceof IElement) {
                IElement elem = (IElement) object;
                if("Dependency Link".equals(elem.getMetaclass())) {
                    return "reside".equals(elem.getPropertyValue("@stereotype"));
                }                 
            }
            return false;
        }
    }

    public static class AvoidMetaclass implements ICondition {
        private String metaclass;

        public AvoidMetaclass(String metaclass) {
            this.metaclass = metaclass;
        }

        /**
         * Matches on exact, case-sensitive metaclass equality; objects that are not IElement never
         * match.
         */
        public boolean accept(Object obj) {
            if (obj instanceof IElement) {
                IElement element = (IElement) obj;
                if (metaclass.equals(element.getMetaclass())) {
                    return true;
                }

            }
            return false;
        }
    }

}
