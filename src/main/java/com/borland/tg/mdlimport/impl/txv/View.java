/*
 * Represents a view as an XML element named "view" and implements IView by delegation: an
 * Identifiable holds its uin and parent, a Configurable holds its properties and a LinkContainer
 * holds its links. View references are kept as child XML elements named "reference" and are
 * counted and fetched by that name. The metaclass given to the constructor is stored as the
 * "$metaclass" property.
 */
package com.borland.tg.mdlimport.impl.txv;

import com.borland.tg.mdlimport.impl.xml.XMLNode;
import com.borland.tg.mdlimport.txv.IIdentifiable;
import com.borland.tg.mdlimport.txv.ILink;
import com.borland.tg.mdlimport.txv.ILinkContainer;
import com.borland.tg.mdlimport.txv.IView;
import com.borland.tg.mdlimport.txv.IViewReference;
import com.borland.tg.util.IProperty;

import java.util.Enumeration;

public class View extends XMLNode implements IView, ILinkContainer {
  private Identifiable            myUinHolder;
  private Configurable            myProperties;
  private final ILinkContainer    myLinkContainer;
  
  /**
   * Both shorter constructors end in View(uin, metaclass) with null for the missing values, so
   * they set no metaclass property.
   */
  public View() {
    this(null);
  }
  public View(String metaclass) {
    this(null, metaclass);
  }
  public View(String uin, String metaclass) {
    super("view");
    myUinHolder     = new Identifiable(this, uin);
    myProperties    = new Configurable(this, "reference");
    if (metaclass != null) {
      myProperties.setProperty("$metaclass", metaclass);
    }
    myLinkContainer = new LinkContainer(this, null);
  }

  public IIdentifiable getParent() {
    return myUinHolder.getParent();
  }
  public String getUin() {
    return myUinHolder.getUin();
  }

  /**
   * Only references that are XMLNode instances can become child elements; any other IViewReference
   * is ignored and null is returned.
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
   * n counts only the child elements named "reference", not other children of the view.
   */
  public IViewReference getViewReference(int n) {
    return (IViewReference)getElementAt("reference", n);
  }
  /**
   * A reference that is not an XMLNode is ignored, matching addViewReference.
   */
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

  public ILink addLink(ILink link) {
    return myLinkContainer.addLink(link);
  }
  public int getLinkCount() {
    return myLinkContainer.getLinkCount();
  }
  public ILink getLink(int n) {
    return myLinkContainer.getLink(n);
  }
  public void removeLink(ILink link) {
    myLinkContainer.removeLink(link);
  }
}
