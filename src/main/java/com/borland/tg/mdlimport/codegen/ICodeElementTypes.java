/*
 * String constants naming three element kinds: classifier, method and field.
 */
package com.borland.tg.mdlimport.codegen;

public interface ICodeElementTypes {

  String CLASSIFIER = "classifier";

  String METHOD = "method";

  String FIELD = "field";

}
