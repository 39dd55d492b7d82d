/*
 * A class-like code element that also contains nested classifiers, methods and fields. Container
 * calls are forwarded to an anonymous CodeElementContainerImpl, which limits the accepted types
 * and makes this classifier the parent of each child. Qualified names are built by asking the
 * enclosing classifier, or else the package, for its name and appending this one. The inheritance
 * model is built on first request through an overridable factory method.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.ITypeReference;

import java.util.Comparator;
import java.util.Iterator;

public class ClassifierImpl extends CodeElementImpl implements IClassifier {

  /**
   * The addCodeElement override passes ClassifierImpl.this rather than the helper container.
   * Children then report this classifier as their parent, which isInner and qualified-name
   * building depend on.
   */
  private ICodeElementContainer myContainer = new CodeElementContainerImpl() {
    public boolean isTypeAvailable(String type) {
      return ICodeElementTypes.CLASSIFIER.equals(type) || ICodeElementTypes.METHOD.equals(type) ||
              ICodeElementTypes.FIELD.equals(type);
    }

    public ICodeElement addCodeElement(ICodeElement element) {
      return super.addCodeElementInternal(element, ClassifierImpl.this);
    }
  };
  private IInheritanceModel myInheritance;

  public ClassifierImpl(IFile file, String name, String realName) {
    super(file, name, realName, ICodeElementTypes.CLASSIFIER);
  }

  public ITypeReference createTypeReference() {
    return null;
  }

  /**
   * A classifier is inner only when its parent is a classifier. A classifier added to a file has
   * the file as its parent, and one not yet added has a null parent.
   */
  public boolean isInner() {
    ICodeElementContainer parent = getParent();
    return (parent instanceof IClassifier);
  }

  // implements ICodeElementContainer
  public boolean isTypeAvailable(String type) {
    return myContainer.isTypeAvailable(type);
  }

  // implements ICodeElementContainer
  public ICodeElement addCodeElement(ICodeElement element) {
    return myContainer.addCodeElement(element);
  }

  // implements ICodeElementContainer
  public void removeCodeElement(ICodeElement element) {
    myContainer.removeCodeElement(element);
  }
  public Iterator getCodeElements(String type) {
    return myContainer.getCodeElements(type);
  }
  public Iterator getAllCodeElements() {
    return myContainer.getAllCodeElements();
  }
  public void setElementComparator(Comparator comparator) {
    myContainer.setElementComparator(comparator);
  }

  public Comparator getElementComparator() {
    return myContainer.getElementComparator();
  }

  public IInheritanceModel getInheritanceModel() {
    if (myInheritance == null) {
      myInheritance = createInheritanceModel();
    }
    return myInheritance;
  }

  public String getQualifiedName() {
    return getQualifiedName(true);
  }

  /**
   * For example, "Inner" inside "Outer" in a package whose qualified name is "a.b" gives
   * "a.b.Outer.Inner". When the package's qualified name is empty, the result is just "Outer".
   * useShortName chooses between short and real names at every level.
   */
  public String getQualifiedName(boolean useShortName) {
    String parentQName;
    if (isInner())
      parentQName = ((ICodeElement)getParent()).getQualifiedName(useShortName);
    else
      parentQName = getPackage().getQualifiedName(useShortName);
    if (parentQName.length() == 0) {
      return useShortName ? getShortName() : getRealShortName();
    }
    String elementName = useShortName ? getShortName() : getRealShortName();
    return new StringBuffer().append(parentQName).append(".").append(elementName).toString();
  }

  /**
   * Called at most once, by getInheritanceModel, which caches the result.
   */
  protected IInheritanceModel createInheritanceModel() {
    return new InheritanceModelImpl(this);
  }
}
