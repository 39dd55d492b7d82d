/*
 * Holds code elements: adding and removing them, listing all or by type name, checking whether a
 * type is allowed, and keeping a settable element comparator.
 */
package com.borland.tg.mdlimport.codegen;

import java.util.Comparator;
import java.util.Iterator;

public interface ICodeElementContainer {

  boolean isTypeAvailable(String type);

  ICodeElement addCodeElement(ICodeElement element);

  void removeCodeElement(ICodeElement element);

  Iterator getCodeElements(String type);

  Iterator getAllCodeElements();

  void setElementComparator(Comparator comparator);

  Comparator getElementComparator();

}
