package com.borland.tg.mdlimport.rosemodel.petal;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.util.List;

/**
 * Represents a node from the petal file
 */
public interface IPetalNode extends IRoseNode
{
  /**
   * These are the kinds getPetalNodeType() returns, each with its own number so callers can switch
   * on it. Interface fields are compile-time constants copied into every class that uses them, so
   * renumbering needs all users recompiled.
   */
  int STRING = 0;
  int STRING_SEQ = 1;
  /**
   * IPetalStrings also declares OBJECT and LIST, as strings. In a class that implements both
   * interfaces, a bare OBJECT or LIST is ambiguous and will not compile, so qualify it with the
   * interface name.
   */
  int OBJECT = 2;
  int LIST = 3;
  int VALUE = 4;

  /** Returns the parent package for the current node (parent not necessarily the direct parent) */
  IRoseNode getParentPackage();

  /** Root Rose node */ 
  IRoseNode getRoot();

  /** Node tag (for example class_attribute_list) */
  String getTag();

  /** Node key (for example quid) */
  String getKey();

  /** Node type (for example class_attribute) */
  String getType();

  /** Node unique id (for example 173323) */
  String getId();

  /** Double unique id (for example 30a:105e) */
  String getQuidu();

  /** Node value (for example name) */
  String getName();

  /** Gets the value of the current node */
  String getValue();

  /** Get all values of the node; with the flag, list values are separated by line breaks and a single value loses its quotes */
  String getAllValues(boolean aQuotes);

  /** 
   * Used to get multi-lined attributes. Like documentation, detaileddescription, etc 
   * normally the string will be ended with a BREAK character.
   */
  String getMultiLinedProperty(String aName);

  /** Returns the petal node type: LIST, STRING, VALUE, OBJECT, STRING_SEQ */
  int getPetalNodeType();

  /** List of all child nodes */
  List getChildNodes();
  
  /** Find a child or self with the specified key */
  IPetalNode findNodeWithKey(String aNodeKey);

  /** Find a child or self with the specified type */
  IPetalNode findNodeWithType(String aNodeType);

  /** Find a child or self with the specified value */
  IPetalNode findNodeWithValue(String aNodeVal);

  /** Find a child or self with the specified word */
  IPetalNode findNodeWithWord(String aWord);

  /** Returns role multiplicity */ 
  String getRoleMultiplicity();
  
  /** Returns attribute list by the type */
  IPetalNode getDefaultAttributeList(String aTool);
  
  /** Returns an inner attribute value (for example size, length, concurrency from inside of the dc) */
  String getInnerAttributeValue(String aTool, String aName);

  /** Returns an inner attribute type (for example string, by value, etc) */
  String getInnerAttributeType(String aTool, String aName);

  /** Returns an inner attribute name (for example list, aggregate, etc.) from inside of the dc */
  String getInnerAttributeName(String aTool, String aName);
}
