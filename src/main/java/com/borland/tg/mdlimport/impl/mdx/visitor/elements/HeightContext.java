package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import java.util.Stack;

public class HeightContext {

  private ContextState myCurrentstate;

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
    myCurrentstate = getCurrentState().cloneState();
  }

  public void restoreState() {
    myCurrentstate = (ContextState)states.pop();
  }

  public boolean currentIsActor() {
    return myCurrentstate.currentNode != null && "Actor20".equals(myCurrentstate.currentNode.getMetaclass());
  }

  /**
   * Created lazily, so there is always a state even before the first save.
   */
  public ContextState getCurrentState() {
    if (myCurrentstate == null)
      myCurrentstate = new ContextState();
    return myCurrentstate;
  }
}
