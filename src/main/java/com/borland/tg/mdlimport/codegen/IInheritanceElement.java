/*
 * One inheritance link: a type reference, an int kind and its owning model.
 */
package com.borland.tg.mdlimport.codegen;

public interface IInheritanceElement {

  ITypeReference getTypeReference();

  int getInheritanceKind();

  IInheritanceModel getInheritanceModel();

}
