/*
 * A container of code elements inside a package and model, with full, short and real short names.
 */
package com.borland.tg.mdlimport.codegen;

public interface IFile extends ICodeElementContainer {

  IPackage getPackage();

  String getFullName();

  String getShortName();

  String getRealShortName();

  ICodeModel getModel();

}
