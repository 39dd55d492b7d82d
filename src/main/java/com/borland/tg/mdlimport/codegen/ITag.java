/*
 * A name and value pair, as returned by IAnnotated's tag methods.
 */
package com.borland.tg.mdlimport.codegen;

public interface ITag {

  String getName();

  String getValue();

}
