/*
 * Resolves a node's metaclass name through a mapper registered for its type string. Simple
 * registrations share SIMPLE_MAPPER, which looks the type up in metaclassMap. Both maps are
 * static, so entries last across callers until cleanUp swaps in empty ones.
 */
package com.borland.tg.mdlimport.mapping;

import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.util.HashMap;

public class MetaclassMapping {
  private static HashMap metaclassMap = new HashMap();
  private static HashMap myMappers = new HashMap();

  private static final ITypeMapper SIMPLE_MAPPER = new ITypeMapper() {
    public String getMetaclass(String type, IRoseNode obj) {
      return (String) metaclassMap.get(type);
    }
  };

  /**
   * A null node, or a type with no mapper, yields null.
   */
  public static String getMetaclass(IRoseNode obj) {
    if(obj == null) {
      return null;
    }
    String type = obj.getType();
    ITypeMapper mapper = (ITypeMapper) myMappers.get(type);
    if (mapper == null) {
      return null;
    }
    return mapper.getMetaclass(type, obj);
  }

  public static void registerRoseTypeMapper(String type, ITypeMapper mapper) {
    myMappers.put(type, mapper);
  }

  /**
   * A later registerRoseTypeMapper for the same type replaces SIMPLE_MAPPER, leaving this
   * metaclassMap entry in place but no longer consulted.
   */
  public static void registerSimpleRoseTypeMapper(String type, String metaclass) {
    metaclassMap.put(type, metaclass);
    myMappers.put(type, SIMPLE_MAPPER);
  }

  public static void cleanUp() {
    metaclassMap = new HashMap();
    myMappers = new HashMap();
  }
}
