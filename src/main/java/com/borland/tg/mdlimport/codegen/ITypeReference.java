/*
 * Refers to a type by qualified, short and full name, with location, simple-type flag and array
 * dimension.
 */
package com.borland.tg.mdlimport.codegen;

public interface ITypeReference {

  boolean isSimpleType();

  boolean isArray();

  int getArrayDimension();

  String getQualifiedName();

  String getShortName();

  String getFullName();

  String getLocation();

}
