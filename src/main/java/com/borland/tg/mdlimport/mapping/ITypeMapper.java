/*
 * Turns a type string plus its IRoseNode into a metaclass name.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public interface ITypeMapper {
  String getMetaclass(String roseType, IRoseNode obj);
}
