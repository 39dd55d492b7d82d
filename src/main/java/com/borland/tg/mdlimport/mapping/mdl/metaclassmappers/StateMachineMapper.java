/*
 * Decides whether a Rose state machine node needs a diagram of its own, and of which kind.
 * getMetaclass gathers the ids of every child under the node's "states", "partitions" and
 * "objects" lists, then strikes out each id that some item on a "statediagrams" child points to
 * through its quidu. Any id left over is an element no diagram shows. The element types seen on
 * the way pick between an activity diagram and a state diagram.
 */
package com.borland.tg.mdlimport.mapping.mdl.metaclassmappers;

import com.borland.tg.mdlimport.mapping.ITypeMapper;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class StateMachineMapper implements ITypeMapper {
   /**
    * Element types that mark the state machine as an activity. They are matched with contains
    * against getType, so an entry must equal the type text exactly.
    */
   public static List ACTIVITY_NATURE_LIST = new ArrayList();

   static {
      ACTIVITY_NATURE_LIST.add("ActivityState");
      ACTIVITY_NATURE_LIST.add("Partition");
   }

   // Yields a diagram metaclass only when some states, partitions or objects
   // are not placed on any of the state machine's diagrams.
   public String getMetaclass(String roseType, IRoseNode node) {
      IPetalNode root = (IPetalNode)node;

      // Ids of elements not yet seen on any diagram. remove(Object) drops only the first equal id,
      // so an id listed twice needs two diagram items to clear it.
      LinkedList aliens = new LinkedList();
      boolean activityNature = false;

      List olist = new LinkedList();
      IPetalNode objs = root.findNodeWithKey("states");
      if (objs != null) {
         olist.addAll(objs.getChildNodes());
      }
      objs = root.findNodeWithKey("partitions");
      if (objs != null) {
         olist.addAll(objs.getChildNodes());
      }
      objs = root.findNodeWithKey("objects");
      if (objs != null) {
         olist.addAll(objs.getChildNodes());
      }
      Iterator objects = olist.iterator();
      while (objects.hasNext()) {
         IPetalNode element = (IPetalNode)objects.next();
         // One activity-typed element anywhere in the three lists is enough to make the result an
         // activity diagram, even if it is shown on a diagram.
         if (!activityNature && ACTIVITY_NATURE_LIST.contains(element.getType()))
            activityNature = true;
         aliens.addLast(element.getId());
      }
      IPetalNode diagrams = root.findNodeWithKey("statediagrams");
      if (diagrams != null) {
         Iterator it = diagrams.getChildNodes().iterator();
         while (it.hasNext()) {
            IPetalNode diagram = (IPetalNode)it.next();
            IPetalNode items = diagram.findNodeWithKey("items");
            if (items != null) {
               Iterator itemIter = items.getChildNodes().iterator();
               while (itemIter.hasNext()) {
                  IPetalNode current = (IPetalNode)itemIter.next();
                  aliens.remove(current.getQuidu());
               }
            }
         }
      }
      // Example: states A and B, with one diagram whose items point only at A. B stays in the
      // list, so the result is "State Diagram", or "Activity Diagram" if a partition was also
      // listed.
      if (aliens.size() != 0)
         return activityNature ? "Activity Diagram" : "State Diagram";
      return null;
   }
}
