package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import java.util.Stack;

public class HeightContext {

  private ContextState myCurrentState;

  // This stack contains ContextState objects. The major application for the stack is to keep informaton about 
  // what the model element upper in hierarchy is. For example this may help to determine the diagram which a 
  // state belongs for a deeply nested sub state.
  private Stack states = new Stack();

  /**
   * The current state is pushed and work continues on a clone, so changes made at the deeper level
   * vanish on restoreState. Every save needs exactly one matching restore.
   */
  public void saveState() {
    states.push(getCurrentState());
    myCurrentState = getCurrentState().cloneState();
  }

  public void restoreState() {
    myCurrentState = (ContextState)states.pop();
  }

  public boolean currentIsActor() {
    return myCurrentState.currentNode != null && "Actor20".equals(myCurrentState.currentNode.getMetaclass());
  }

  /**
   * Created lazily, so there is always a state even before the first save.
   */
  public ContextState getCurrentState() {
    if (myCurrentState == null)
      myCurrentState = new ContextState();
    return myCurrentState;
  }
}
