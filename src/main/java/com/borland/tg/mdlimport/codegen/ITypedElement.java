/*
 * Anything whose type is read and set as an ITypeReference.
 */
package com.borland.tg.mdlimport.codegen;

public interface ITypedElement {

  void setTypeReference(ITypeReference type);

  ITypeReference getTypeReference();

}
