/*
 * The root of a code model, which is itself a package with empty names and no parent. It resolves
 * dotted package names by walking down child packages. It creates elements through the configured
 * factory and falls back to a built-in default factory. It also keeps the listeners that
 * containers notify whenever an element is added.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementListener;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.ICodeSerializer;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.StringTokenizer;
import java.util.Vector;

public class CodeModelImpl extends PackageImpl implements ICodeModel {

  private String myLanguage;
  private ICodeModelFactory myDefaultFactory;
  private Vector myListeners;

  /**
   * The null parent and the empty names make this model the root package that qualified names are
   * built under.
   */
  public CodeModelImpl(String language, ICodeModelFactory factory) {
    super(null, "", "", factory);
    myLanguage = language;
  }

  public String getLanguage() {
    return myLanguage;
  }

  /**
   * For example, "a.b.c" splits into [a, b, c]: a and then b are looked up from this model, and
   * the child c of b is returned. If an intermediate package is missing, a warning is logged and
   * null is returned. An empty name or "." gives no parts and returns null without logging.
   */
  public IPackage getPackage(String qfName, boolean createIfNotExist) {
    String[] path = getPathForQName(qfName);
    if (path.length == 0) {
      return null;
    }

    IPackage current = this;
    for (int i = 0; i < path.length - 1; i++) {
      current = current.getChildPackage(path[i], false, createIfNotExist);
      if (current == null)
        break;
    }
    if (current == null) {
      Logger.getInstance().log("codegen", Logger.WARNING,
              new StringBuffer().append(
                      Resources.getString("CodeModelImpl.Cannot_find_package_by_qualified_name__3")).append(
                      qfName).toString());
      return null;
    }
    return current.getChildPackage(path[path.length - 1], false, createIfNotExist);
  }

  /**
   * If the configured factory returns null, the default factory is tried. It handles only
   * classifier, method and field types and returns null for any other type.
   */
  public ICodeElement createCodeElement(IFile file, String shortName, String realName, String type) {
    ICodeElement el = getFactory().createCodeElement(file, shortName, realName, type);
    if (el == null) {
      el = getDefaultFactory().createCodeElement(file, shortName, realName, type);
    }
    return el;
  }

  /**
   * A listener equal to one already registered is ignored.
   */
  public void addCodeElementListener(ICodeElementListener listener) {
    if (myListeners == null)
      myListeners = new Vector();
    if (!myListeners.contains(listener))
      myListeners.add(listener);
  }

  public void removeCodeElementListener(ICodeElementListener listener) {
    if (myListeners == null)
      return;
    myListeners.remove(listener);
  }

  public IClassifier findClassifier(String qualifiedName, boolean compatible) {
    return null;
  }

  /**
   * Notifies listeners one by one in registration order.
   */
  void fireCodeElementCreated(ICodeElement element) {
    if (myListeners == null)
      return;
    for (int i = 0; i < myListeners.size(); i++) {
      ICodeElementListener listener = (ICodeElementListener)myListeners.elementAt(i);
      listener.codeElementCreated(element);
    }
  }

  /**
   * StringTokenizer skips empty tokens, so "a..b" gives [a, b] and leading or trailing dots are
   * ignored.
   */
  protected String[] getPathForQName(String name) {
    Vector path = new Vector();
    for (StringTokenizer tok = new StringTokenizer(name, "."); tok.hasMoreTokens();) {
      String part = tok.nextToken();
      path.add(part);
    }
    return (String[])path.toArray(new String[path.size()]);
  }

  private ICodeModelFactory getDefaultFactory() {
    if (myDefaultFactory == null) {
      myDefaultFactory = new DefaultModelFactory();
    }
    return myDefaultFactory;
  }

  /**
   * An inner class, so the packages it creates get the model's configured factory through
   * getFactory().
   */
  private class DefaultModelFactory implements ICodeModelFactory {
    public ICodeModel createModel() {
      return null;
    }

    public IPackage createPackage(IPackage parent, String shortName, String realName) {
      return new PackageImpl(parent, shortName, realName, getFactory());
    }

    public IFile createFile(IPackage pkg, String shortName, String realShortName) {
      // Files made by the default factory accept only classifiers as direct children.
      return new FileImpl(pkg, shortName, realShortName) {
        public boolean isTypeAvailable(String type) {
          return ICodeElementTypes.CLASSIFIER.equals(type);
        }
      };
    }

    public ICodeElement createCodeElement(IFile file, String shortName, String realShortName, String type) {
      if (ICodeElementTypes.CLASSIFIER.equals(type)) {
        return new ClassifierImpl(file, shortName, realShortName);
      }
      else if (ICodeElementTypes.METHOD.equals(type)) {
        // Methods and fields are created here without a type reference.
        return new MethodImpl(file, shortName, realShortName, null);
      }
      else if (ICodeElementTypes.FIELD.equals(type)) {
        return new FieldImpl(file, shortName, realShortName, null);
      }
      else {
        return null;
      }
    }

    public ICodeSerializer createSerializer() {
      return null;
    }
  }
}
