/*
 * A typed parameter with a name and its position in the list.
 */
package com.borland.tg.mdlimport.codegen;

public interface IParameter extends ITypedElement {

  String getName();

  int getPosition();

}
