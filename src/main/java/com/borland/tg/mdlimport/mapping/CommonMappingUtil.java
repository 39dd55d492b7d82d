/*
 * Classifies metaclass name strings for the mapping code by testing membership in fixed lists that
 * the static initializer fills once at class load. Most lists come in pairs: those ending in 14
 * hold spaced names such as "Class Diagram", and those ending in 20 mostly hold names with a 20
 * suffix. Two methods inspect objects instead of strings: one walks an IRoseNode parent chain, and
 * the other scans an element's properties for a stereotype. The lists are private and are only
 * added to in the static block.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.util.IProperty;

import java.util.ArrayList;

public class CommonMappingUtil {
    /**
     * ArrayList.contains uses equals, so each lookup is an exact, case-sensitive linear match, and
     * a null metaclass matches nothing.
     */
    private static ArrayList diagrams14;
    private static ArrayList diagrams20;
    private static ArrayList links14;
    private static ArrayList links20;
    private static ArrayList src_elements14;
    private static ArrayList src_elements20;
    private static ArrayList src_links14;
    private static ArrayList src_links20;
    private static ArrayList state_activity_elements;
    private static ArrayList activity_elements20;
    private static ArrayList state_elements20;
    private static ArrayList stayAtPackageDiagram;

    static {
        diagrams14 = new ArrayList();
        diagrams20 = new ArrayList();
        links14 = new ArrayList();
        links20 = new ArrayList();
        src_elements14 = new ArrayList();
        src_elements20 = new ArrayList();
        src_links14 = new ArrayList();
        src_links20 = new ArrayList();
        state_activity_elements = new ArrayList();
        activity_elements20 = new ArrayList();
        state_elements20 = new ArrayList();
        stayAtPackageDiagram = new ArrayList();

        diagrams14.add("Package Diagram");
        diagrams14.add("Use Case Diagram");
        diagrams14.add("Class Diagram");
        diagrams14.add("Activity Diagram");
        diagrams14.add("State Diagram");
        diagrams14.add("Deployment Diagram");
        diagrams14.add("Component Diagram");
        diagrams14.add("Sequence Diagram");
        // The 14 list includes a collaboration diagram that has no counterpart in the 20 list
        // below.
        diagrams14.add("Collaboration Diagram");

        // "Package Diagram" appears in both diagram lists, so it tests true under either check.
        diagrams20.add("Package Diagram");
        diagrams20.add("UseCaseDiagram20");
        diagrams20.add("ClassDiagram20");
        diagrams20.add("ActivityDiagram20");
        diagrams20.add("StateDiagram20");
        diagrams20.add("DeploymentDiagram20");
        diagrams20.add("ComponentDiagram20");
        diagrams20.add("SequenceDiagram20");

        links14.add("Association Link");
        links14.add("Dependency Link");
        links14.add("Generalization Link");
        links14.add("Implementation Link");
        links14.add("Transition");
        links14.add("Object Flow");
        links14.add("Note Link");
        links14.add("Includes Link");
        links14.add("Extends Link");

        links20.add("TransitionLink20");
        links20.add("Generalization20");
        links20.add("Implementation20");
        links20.add("Realization20");
        links20.add("Dependency20");
        links20.add("KernelAssociation20");
        links20.add("Include20");
        links20.add("Extend20");
        // "Note Link" is shared with links14; it and ConstraintLink are the two 20 link names
        // without the 20 suffix.
        links20.add("Note Link");
        links20.add("ConstraintLink");

        // Source links are a subset of the link lists: generalization, implementation and
        // dependency, but not association.
        src_links14.add("Generalization Link");
        src_links14.add("Implementation Link");
        src_links14.add("Dependency Link");

        src_links20.add("Generalization20");
        src_links20.add("Implementation20");
        src_links20.add("Dependency20");

        src_elements14.add("Class");
        src_elements14.add("Operation");
        src_elements14.add("Attribute");

        src_elements20.add("Class20");
        src_elements20.add("Operation20");
        src_elements20.add("Property20");
        src_elements20.add("Interface20");
        // Parameter is the only 20 source element without the 20 suffix.
        src_elements20.add("Parameter");

        // Transition is in links14 as well as here, so it passes both isLinkMetaclass14 and
        // isStateActivityElement.
        state_activity_elements.add("State");
        state_activity_elements.add("Activity");
        state_activity_elements.add("Swimlane");
        state_activity_elements.add("Start State");
        state_activity_elements.add("End State");
        state_activity_elements.add("Object");
        state_activity_elements.add("Transition");

        // Used by shouldStayAtPackage; Class is also in src_elements14.
        stayAtPackageDiagram.add("Class");
        stayAtPackageDiagram.add("AssociationClass");

        activity_elements20.add("Activity20");
        activity_elements20.add("Action20");
        activity_elements20.add("ActivityFinalNode20");
        activity_elements20.add("AnonymousObjectNode20");
        activity_elements20.add("DecisionNode20");
        activity_elements20.add("ForkNode20");
        activity_elements20.add("InitialNode20");
        activity_elements20.add("JoinNode20");

        state_elements20.add("State20");
        state_elements20.add("PseudoState20");
        state_elements20.add("FinalState20");

    }

    public static boolean shouldStayAtPackage(String metaclass) {
        return stayAtPackageDiagram.contains(metaclass);
    }

    /**
     * A single list covers state and activity kinds in the spaced naming; the 20 naming splits
     * them into the two lists tested at the end of the class.
     */
    public static boolean isStateActivityElement(String metaclass) {
        return state_activity_elements.contains(metaclass);
    }

    /**
     * Tests the same two names as the inheritance part of src_links14, compared directly;
     * Dependency Link is a source link but not an inheritance link.
     */
    public static boolean isInherLink14(String metaclass) {
        return ("Generalization Link".equals(metaclass)
                || "Implementation Link".equals(metaclass));
    }

    public static boolean isInherLink20(String metaclass) {
        return ("Generalization20".equals(metaclass)
                || "Implementation20".equals(metaclass));
    }

    public static boolean isAssLink14(String metaclass) {
        return ("Association Link".equals(metaclass));
    }

    public static boolean isAssLink20(String metaclass) {
        return ("KernelAssociation20".equals(metaclass));
    }

    public static boolean isDepLink14(String metaclass) {
        return ("Dependency Link".equals(metaclass));
    }

    public static boolean isDepLink20(String metaclass) {
        return ("Dependency20".equals(metaclass));
    }

    /**
     * Subsystem counts as a package as well as Package itself.
     */
    public static boolean isPackage(String metaclass) {
        return ("Package".equals(metaclass)
                || "Subsystem".equals(metaclass));
    }

    public static boolean isSrcLink14(String metaclass) {
        return src_links14.contains(metaclass);
    }

    public static boolean isSrcLink20(String metaclass) {
        return src_links20.contains(metaclass);
    }

    public static boolean isSrcElement14(String metaclass) {
        return src_elements14.contains(metaclass);
    }

    public static boolean isSrcElement20(String metaclass) {
        return src_elements20.contains(metaclass);
    }

    public static boolean isDiagramMetaclass14(String metaclass) {
        return diagrams14.contains(metaclass);
    }

    public static boolean isDiagramMetaclass20(String metaclass) {
        return diagrams20.contains(metaclass);
    }

    public static boolean isLinkMetaclass14(String metaclass) {
        return links14.contains(metaclass);
    }

    public static boolean isLinkMetaclass20(String metaclass) {
        return links20.contains(metaclass);
    }

    /**
     * Starts with parent itself and climbs through getParent, returning true at the first node
     * whose type equals either code. A null parent, or reaching a node with no parent without a
     * match, gives false.
     */
    public static boolean hasActivityNatureActivity20(IRoseNode parent) {
        IRoseNode node = parent;
        while (node != null) {
            String type = node.getType();
            if ("agx".equals(type) || "atv".equals(type)) {
                return true;
            }
            node = node.getParent();
        }

        return false;
    }

    /**
     * Checks properties from index 0 to getPropertiesCount minus one and returns true on the first
     * one named stereotype whose value is objectFlowState; both strings must match exactly.
     */
    public static boolean isObjectFlowState(IElement e) {
        int count = e.getPropertiesCount();

        for (int i = 0; i < count; i++) {
            IProperty p = e.getProperty(i);
            if ("stereotype".equals(p.getName())
                    && "objectFlowState".equals(p.getValue()))
                return true;
        }
        return false;
    }

    public static boolean isActivityNatureElement20(String metaclass) {
        return activity_elements20.contains(metaclass);
    }

    public static boolean isStateNatureElement20(String metaclass) {
        return state_elements20.contains(metaclass);
    }
}
