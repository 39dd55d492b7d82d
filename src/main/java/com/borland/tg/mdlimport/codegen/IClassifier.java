/*
 * A code element that also contains elements, with inheritance, type references and an inner flag.
 */
package com.borland.tg.mdlimport.codegen;

public interface IClassifier extends ICodeElementContainer, ICodeElement {

  IInheritanceModel getInheritanceModel();

  ITypeReference createTypeReference();

  boolean isInner();

}
