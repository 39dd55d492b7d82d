package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;

import java.util.HashMap;
import java.util.Map;

/**
 * Создает соответсвующий тип TaggedValue по roseNode
 *
 */
public class TaggedValueFactory
{
  /** прототипы TaggedValue по значению поля "tgk" */
  private static Map myProtoMap = new HashMap();
  
  static{
    // Prototypes are shared, and create always copies one through createInfo before fillInfo, so
    // the prototypes stay unfilled.
    myProtoMap.put("EnumTaggedValue",new EnumTaggedValueInfo());
    myProtoMap.put("StringTaggedValue",new SimpleTaggedValueInfo("stv"));
    myProtoMap.put("IntegerTaggedValue",new SimpleTaggedValueInfo("itv"));
    myProtoMap.put("BooleanTaggedValue",new SimpleTaggedValueInfo("ntv"));
  } 
  
  /** создает объект на основе значения поля "tgk" в узле или null,
   * если такого типа нет в прототипах
   */
  public static TaggedValueInfo create(MdxNode roseNode)
  {
    TaggedValueInfo proto = null;
    String protoType = roseNode.getPropertyValue("tgk");
    // A missing or unlisted "tgk" finds no prototype and yields null, which StereotypeInfo skips.
    proto = (TaggedValueInfo)myProtoMap.get(protoType);
    if(proto != null){
      TaggedValueInfo info = proto.createInfo();
      info.fillInfo(roseNode);
      return info;
    }
    return null;
  }
}
