package com.borland.tg.mdlimport.rosemodel;

import java.beans.PropertyVetoException;

/**
 * Visitor for the rose model. Will be applied to each Rose element. 
 */
public interface IRoseNodeVisitor
{
  /** Visit a Rose Model object */
  void visitObject(IRoseNode aNode) throws PropertyVetoException;

  /** Visit a Rose Model children */
  void visitChildren(IRoseNode aNode) throws PropertyVetoException;
 
  /** Add a listener to be notified when a node visitor have mapped to a design/code element */
  void addElementListener(IElementListener aListener);

  /** Remove a listener to be notified when a node visitor have mapped to a design/code element */
  void removeElementListener(IElementListener aListener);

  /** Returns true if the visit ended with no errors */ 
  boolean isSuccessful();
  
  /** Returns the error message if any else empty string */
  String getErrorMessage();
  
  /** Called when finished visiting all of the rose nodes */
  void finish();
}
