/*
 * Describes one model element: its parent, package, file and model; short, real and qualified
 * names, qualified either with compatible names or without; modifiers and visibility; and an
 * optional comment.
 */
package com.borland.tg.mdlimport.codegen;

public interface ICodeElement extends IAnnotated {

  ICodeElementContainer getParent();

  IPackage getPackage();

  IFile getFile();

  ICodeModel getModel();

  String getQualifiedName(boolean compatible);

  String getQualifiedName();

  String getShortName();

  void setShortName(String name);

  String getRealShortName();

  String getCodeElementType();

  IModifiers getModifiers();

  String getVisibility();

  void setVisibility(String value);

  boolean isCommented();

  IComment getComment();

  void setCommented(boolean commented, IComment info);

}
