/*
 * Lists a classifier's inheritance elements, all or by int kind, and adds one from a type
 * reference and kind.
 */
package com.borland.tg.mdlimport.codegen;

public interface IInheritanceModel {

  IInheritanceElement[] getElements();

  IInheritanceElement[] getElements(int kind);

  IInheritanceElement addElement(ITypeReference type, int kind);

  IClassifier getClassifier();

}
