package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.mapping.UinSupport;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IElement;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.mdlimport.txv.TxvAccess;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DiagramHandler extends AbstractElementHandler {

  public DiagramHandler(Configuration config, GlobalDataStorage storage, HeightContext hc) {
    super(config, storage, hc);
  }

  public boolean isApplicable(String metaclass) {
    return CommonMappingUtil.isDiagramMetaclass20(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    // The diagram's node set becomes current for the elements visited beneath it.
    myHeightContext.getCurrentState().nodeSet = createNodeSet(metaclass, roseNode, false);
    List properties = roseNode.getChildNodes("sty");
    // Each "sty" child is passed to the tagged value handler.
    if (properties != null) {
      for (Iterator iter = properties.iterator(); iter.hasNext();) {
        MdxNode node = (MdxNode) iter.next();
        getTaggedValueHandler().handleRoseNode(node);
      }
    }

    INode currentNode = myHeightContext.getCurrentState().currentNode;
    // Activity Diagrams 2.0
    if ("ActivityDiagram20".equals(metaclass)) {
      // A shortcut reference to the current node goes into the first view and is kept in the state
      // as topLevelActivityReference.
      IViewReference activityGraphContainer = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(currentNode));
      activityGraphContainer.addProperty("$shortcutReference", "");
      myHeightContext.getCurrentState().topLevelActivityReference = activityGraphContainer;
      myHeightContext.getCurrentState().nodeSet.getView(0).addViewReference(activityGraphContainer);
    }

    // State Machine 2.0
    if ("StateDiagram20".equals(metaclass)) {
      // Only the state machine root goes straight into the first view; other references are nested
      // through addReference.
      StateDiagramContainer sdc = new StateDiagramContainer(currentNode);
      // The top level state reference in a SM does not have view reference parent
      myHeightContext.getCurrentState().nodeSet.getView(0).addViewReference(sdc.getStateMachineReference());
      myHeightContext.getCurrentState().myStateMachineContainers = sdc;
    }
  }

  /**
   * This class helps us to create view references which correctly represent the tree structure of the TxvModel
   */
  static public class StateDiagramContainer {
    private final Map myContainers;
    private final IViewReference myRootRef;

    public StateDiagramContainer(INode sm) {
      // The node or one of its ancestors must be a StateMachine; otherwise this is null.
      INode stateMachineContainer = findStateMachineContainer(sm);
      myContainers = new HashMap();
      myRootRef = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(stateMachineContainer));
      myRootRef.setProperty("$shortcutReference", "");
      myContainers.put(stateMachineContainer.getUin(), myRootRef);
    }

    /**
     * Finds the state machine which is a container of the passed in element
     */
    private static INode findStateMachineContainer(IElement element) {
      // Walks up the parents and returns null when the chain ends without reaching a StateMachine.
      if (element == null) {
        return null;
      }
      if ("StateMachine".equals(element.getMetaclass())) {
        return (INode) element;
      } else {
        return findStateMachineContainer((IElement) element.getParent());
      }
    }

    public IViewReference getStateMachineReference() {
      return myRootRef;
    }

    /**
     * Adds the reference to the container tree. The tree consists of references while the ref param is
     * a leaf in this tree.
     */
    public void addReference(INode node, IViewReference ref) {
      // A node that is already registered is skipped, so its reference is never added twice.
      IViewReference registered = (IViewReference) myContainers.get(node.getUin());
      if (registered == null) {
        myContainers.put(node.getUin(), ref);
        // Find parent or create it
        IViewReference nodeContainerRef = findViewReference(node.getParent());
        nodeContainerRef.addViewReference(ref);
      }
    }

    /**
     * Finds the view reference corresponding to the node which is passed in
     * If the node is not found it is created
     *
     * @param node passed in node
     * @return view reference corresponding to node (found or created)
     */
    private IViewReference findViewReference(IIdentifiable node) {
      // Recursion stops at the first registered ancestor. The root is registered in the
      // constructor, so for nodes inside the state machine it ends there at the latest.
      IViewReference result = (IViewReference) myContainers.get(node.getUin());
      if (result != null)
        return result;
      // In this case we can be sure that the real parent was not treated yet
      // Because the container registers the elements in the correct order
      result = TxvAccess.createViewReference(UinSupport.getDesignReferencedUin(node));
      myContainers.put(node.getUin(), result);
      IViewReference nodeContainerRef = findViewReference(node.getParent());
      nodeContainerRef.addViewReference(result);
      return result;
    }
  }
}
