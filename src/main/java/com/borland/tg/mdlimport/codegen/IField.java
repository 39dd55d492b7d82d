/*
 * A member whose initial value is read and set as a string.
 */
package com.borland.tg.mdlimport.codegen;

public interface IField extends IMember {

  String getInitialValue();

  void setInitialValue(String value);

}
