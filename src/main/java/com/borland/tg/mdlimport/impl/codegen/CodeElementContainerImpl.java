/*
 * Stores child code elements in a list and accepts only the types that the subclass's
 * isTypeAvailable allows. Adding an element renames it to a short name unique among siblings of
 * the same type, sets its parent and tells the model's listeners. Reads can sort the stored list
 * with an optional comparator and return iterators over a copy, so callers can keep iterating
 * while children change.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.util.FilteredIterator;
import com.borland.tg.util.ICondition;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public abstract class CodeElementContainerImpl implements ICodeElementContainer {

  /**
   * Null until the first successful add; kept in insertion order until a comparator sorts it.
   */
  private List myElements;
  private Comparator myComparator;

  public ICodeElement addCodeElement(ICodeElement element) {
    return addCodeElementInternal(element, this);
  }

  public void removeCodeElement(ICodeElement element) {
    removeCodeElementInternal(element);
  }

  /**
   * An unsupported type logs an error and returns an empty iterator, never null.
   */
  public Iterator getCodeElements(final String type) {
    if (!isTypeAvailable(type)) {
      Logger.getInstance().log("codegen", Logger.ERROR,
              new StringBuffer().append(Resources.getString("CodeElementContainerImpl.Child_elements_of_type__2")).
              append(type).append(
              Resources.getString("CodeElementContainerImpl._are_not_available_for_container__3")).append(
              this).toString());
      return new ArrayList().iterator(); // return empty
    }

    // Matches element types exactly with equals against the requested type.
    ICondition filter = new ICondition() {
      public boolean accept(Object object) {
        if (!(object instanceof ICodeElement))
          return false;
        ICodeElement element = (ICodeElement)object;
        if (type.equals(element.getCodeElementType()))
          return true;
        return false;
      }
    };

    // Sorting changes the stored order, so insertion order is lost after the first read with a
    // comparator. The iterator runs over a copy, so a nested read while it is in use is safe.
    sort();
    return myElements == null ? new ArrayList().iterator() : new FilteredIterator(new ArrayList(myElements).iterator(), filter);
  }

  /**
   * Sorts the stored list in place when a comparator is set, just as getCodeElements does.
   */
  public Iterator getAllCodeElements() {
    if (myElements == null)
      return new ArrayList().iterator();

    sort();
    return new ArrayList(myElements).iterator();
  }

  public void setElementComparator(Comparator comparator) {
    myComparator = comparator;
  }

  public Comparator getElementComparator() {
    return myComparator;
  }

  /**
   * container becomes the element's parent and can differ from this when this object is the helper
   * inside a ClassifierImpl. A rejected type returns null and leaves the element neither renamed
   * nor stored. Renaming runs before the add so the element is not compared with itself. Listeners
   * are told last, so they already see the parent set.
   */
  ICodeElement addCodeElementInternal(ICodeElement element, ICodeElementContainer container) {
    String type = element.getCodeElementType();
    if (!isTypeAvailable(type)) {
      Logger.getInstance().log("codegen", Logger.ERROR,
              new StringBuffer().append(
                      Resources.getString("CodeElementContainerImpl.Cannot_add_code_element_of_type__5")).append(type).
              append(Resources.getString("CodeElementContainerImpl._to_container__6")).append(this).toString());
      return null;
    }

    setUniqueShortName(element);

    if (myElements == null)
      myElements = new ArrayList();
    myElements.add(element);
    // Elements that are not CodeElementImpl do not get their parent set here.
    if (element instanceof CodeElementImpl)
      ((CodeElementImpl)element).setParent(container);
    ICodeModel model = element.getModel();
    if (model != null && model instanceof CodeModelImpl) {
      ((CodeModelImpl)model).fireCodeElementCreated(element);
    }
    return element;
  }

  /**
   * Removes by equals and leaves the element's parent field unchanged.
   */
  void removeCodeElementInternal(ICodeElement element) {
    if (myElements == null)
      return;
    myElements.remove(element);
  }

  private void sort() {
    if (myElements == null || myComparator == null)
      return;
    Collections.sort(myElements, myComparator);
  }

  /**
   * A method's name is compared by getShortSignature(true), so methods clash only when those
   * signatures are equal. Other elements are compared by short name. Only siblings of the same
   * type are checked, and reading them sorts the list too.
   */
  private boolean nameExists(final String type, final ICodeElement element) {
    String name = element.getShortName();
    if (element instanceof IMethod) {
      name = ((IMethod)element).getShortSignature(true);
    }
    for (Iterator iterator = getCodeElements(type); iterator.hasNext();) {
      ICodeElement el = (ICodeElement)iterator.next();
      if (el instanceof IMethod) {
        String signature = ((IMethod)el).getShortSignature(true);
        if (name.equals(signature))
          return true;
      }
      else {
        if (name.equals(el.getShortName()))
          return true;
      }
    }
    return false;
  }

  /**
   * The counter is appended to the original name each time, not to the last try. For example,
   * adding field "x" when "x" and "x1" exist: "x" clashes and becomes "x1", which clashes and
   * becomes "x2", which is kept.
   */
  private void setUniqueShortName(ICodeElement element) {
    String shortName = element.getShortName();
    String type = element.getCodeElementType();
    String newName = shortName;
    int index = 1;
    while (nameExists(type, element)) {
      newName = new StringBuffer().append(shortName).append(index).toString();
      element.setShortName(newName);
      index++;
    }
    element.setShortName(newName);
  }
}
