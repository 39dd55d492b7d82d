/*
 * A member with parameters, added at the end or at a given position, a throws list of type
 * references, and full or short signatures, qualified or not.
 */
package com.borland.tg.mdlimport.codegen;

public interface IMethod extends IMember {

  IParameter[] getParameters();

  IParameter addParameter(String name, ITypeReference type);

  IParameter addParameter(String name, ITypeReference type, int position);

  void addThrowReference(ITypeReference type);

  ITypeReference[] getThrowList();

  String getSignature(boolean qualified);

  String getShortSignature(boolean qualified);

}
