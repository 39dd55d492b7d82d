/*
 * Modifier flags kept as an int, with calls to set, test and clear single flags.
 */
package com.borland.tg.mdlimport.codegen;

public interface IModifiers {

  int getFlags();

  int setFlag(int flag);

  boolean hasFlag(int flag);

  int clearFlag(int flag);

}
