package com.borland.tg.mdlimport.rosemodel;

import java.util.List;

/**
 * Represents a Rose element from the Rose model
 */
public interface IRoseNode
{
  /** Get the parent node */
  IRoseNode getParent();
  /** Set the parent node */
  void setParent(IRoseNode aParent);

  /** Type property, for example OBJECT, CLASS, CARDINALITY, etc. */
  String getType();

  /** Node unique id (for example 173323) */
  String getId();

  /** Node name (for example $UNNAMED) */
  String getName();

  /** Get the first child of the passed type */
  IRoseNode getFirstChildNode(String aChildType);

  /** List of all child nodes */
  List getChildNodes();

  /**
   * Returns a list of all child nodes that have the specified type.
   */
  List getChildNodes(String aChildType);

  /** Get a property as string */
  String getPropertyValue(String aName);

  /** Add a new property */
  void addPropertyValue(String aName, String aValue);

  /** Set the value to the specified property without keeping the old value */
  void setPropertyValue(String aName, String aValue);

  /** Get the first reference of the specified type */
  String getFirstReference(String aRefType);

  /** Get all of the references of the specified type */
  List getReferences(String aRefType);

  /** Add a reference of the sepcified type */
  void addReference(String aRefType, String aRefId);

  /** 
   * Dispose the rose node 
   * @param aIsCleanChilds if true delete all childs, references and nodes
   */
  void dispose(boolean aIsCleanChilds);

  /**
   * Returns true if already disposed
   */
  boolean isDisposed();
}
