/*
 * An XML element named "reference" that identifies a view by uin and can hold further references
 * as child elements of the same name. Properties are delegated to a Configurable created in the
 * uin constructor.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.util.IProperty;

import java.util.Enumeration;

public class ViewReference extends Reference implements IViewReference {
  private Configurable   myProperties;
  
  public ViewReference() {
    super("reference");
  }
  public ViewReference(String uin) {
    super("reference", uin);
    myProperties = new Configurable(this, "reference");
  }

  /**
   * Only XMLNode implementations are attached as children; others give null and leave the element
   * unchanged.
   */
  public IViewReference addViewReference(IViewReference viewRef) {
    if (viewRef instanceof XMLNode) {
      return (IViewReference)addElement((XMLNode)viewRef);
    }
    return null;
  }
  public int getViewReferenceCount() {
    return getElementsCount("reference");
  }
  /**
   * n counts only the nested child elements named "reference".
   */
  public IViewReference getViewReference(int n) {
    return (IViewReference)getElementAt("reference", n);
  }
  public void removeViewReference(IViewReference viewRef) {
    if (viewRef instanceof XMLNode) {
      removeElement((XMLNode)viewRef);
    }
  }
  
  public IProperty setProperty(String name, String value) {
    return myProperties.setProperty(name, value);
  }
  public IProperty getProperty(String name) {
    return myProperties.getProperty(name);
  }
  public IProperty getProperty(int idx) {
    return myProperties.getProperty(idx);
  }

  public int getPropertiesCount() {
    return myProperties.getPropertiesCount();
  }

  public String getPropertyValue(String name) {
    return myProperties.getPropertyValue(name);
  }
  public IProperty addProperty(String name, String value) {
    return myProperties.addProperty(name, value);
  }
  public Enumeration properties(String name) {
    return myProperties.properties(name);
  }
  public String getMetaclass() {
    return myProperties.getMetaclass();
  }
  public String getName() {
    return myProperties.getName();
  }
  public void createHyperLink(String projectName, String uin) {
    myProperties.createHyperLink(projectName, uin);
  }
}
