/*
 * Stores an ordered list of IProperty defaults per node type string and later copies them onto an
 * object for a node of that type. IConfigurable targets receive setProperty calls and ICodeElement
 * targets receive addTag calls. One lazily created instance holds the map until clearOld drops it.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.util.IProperty;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class InitialProperties {
  private HashMap myInitialPropsMap = new HashMap();
  private static InitialProperties instance;

  /**
   * Empties the map before dropping the instance, so a caller still holding the old reference sees
   * nothing, and the next getInstance starts fresh.
   */
  public static void clearOld() {
    if (instance != null) {
      instance.myInitialPropsMap.clear();
      instance = null;
    }
  }

  public static InitialProperties getInstance() {
    if (instance == null) {
      instance = new InitialProperties();
    }
    return instance;
  }

  /**
   * Duplicates are kept: registering one property twice for a type applies it twice, in
   * registration order.
   */
  public void registerInitialProperty(String type, IProperty property) {
    LinkedList props = (LinkedList) myInitialPropsMap.get(type);
    if (props == null) {
      props = new LinkedList();
      myInitialPropsMap.put(type, props);
    }
    props.addLast(property);
  }

  /**
   * Lookup is by node.getType(). A type with no registrations leaves obj untouched, and a null
   * node throws NullPointerException.
   */
  public void setProperties(IConfigurable obj, IRoseNode node) {
    List properties = (List) myInitialPropsMap.get(node.getType());
    if (properties != null) {
      for (IProperty property : (List<IProperty>) properties) {
        obj.setProperty(property.getName(), property.getValue());
      }
    }
  }

  public void setProperties(ICodeElement obj, IRoseNode node) {
    List properties = (List) myInitialPropsMap.get(node.getType());
    if (properties != null) {
      for (IProperty property : (List<IProperty>) properties) {
        obj.addTag(property.getName(), property.getValue());
      }
    }
  }
}
