/*
 * A code element that has a type and belongs to a classifier.
 */
package com.borland.tg.mdlimport.codegen;

public interface IMember extends ICodeElement, ITypedElement {

  IClassifier getClassifier();


}
