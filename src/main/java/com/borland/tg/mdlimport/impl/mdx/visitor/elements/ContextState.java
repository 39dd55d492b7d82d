/*
 * Holds the per-level traversal state that HeightContext saves and restores: the current paths,
 * the current node, the node sets in use, and the activity and state machine references that
 * diagram handling sets.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.IViewReference;

public class ContextState {
  public String currentPath = "";
  public String currentRealPath = "";
  public INode currentNode = null;
  public INodeSet nodeSet;
  public INodeSet packageNodeSet = null;
  public INodeSet packageNodeView = null;
  public IViewReference topLevelActivityReference = null;
  public DiagramHandler.StateDiagramContainer  myStateMachineContainers = null;

  /**
   * A shallow copy, so every referenced object is shared with the original; nodeSet is not copied,
   * so the clone starts with nodeSet null until a diagram handler sets it.
   */
  ContextState cloneState() {
    ContextState result = new ContextState();
    result.currentNode = this.currentNode;
    result.currentPath = this.currentPath;
    result.currentRealPath = this.currentRealPath;
    result.packageNodeSet = this.packageNodeSet;
    result.packageNodeView = this.packageNodeView;
    result.topLevelActivityReference = this.topLevelActivityReference;
    result.myStateMachineContainers = this.myStateMachineContainers;
    return result;
  }

}
