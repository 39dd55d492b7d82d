/*
 * Describes a tagged value of enumerated kind. fillInfo reads each "tvl" child into a map from its
 * "nmb" property to a display name. getValue turns a stored number back into that name, or returns
 * the default value when the number is not in the map.
 */
package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class EnumTaggedValueInfo extends TaggedValueInfo
{
  /**
   * Keys are "nmb" strings and values are display names; a repeated number keeps the last name
   * read.
   */
  private Map myValuesMap = new HashMap();  
  
  public TaggedValueInfo createInfo()
  {
    return new EnumTaggedValueInfo();
  }  
  
    
  public void fillInfo(MdxNode roseNode)
  {
    super.fillInfo(roseNode);
    List valuesList = roseNode.getChildNodes("tvl");
    Iterator iterator = valuesList.iterator();
    while(iterator.hasNext()){
      MdxNode valueNode = (MdxNode)iterator.next();
      String nmbProperty = valueNode.getPropertyValue("nmb");
      String nameProperty = valueNode.getPropertyValue("dsn");
      // An entry without "dsn" is named by its node name.
      if(nameProperty == null)
        nameProperty = valueNode.getName();
      // An entry without "nmb" becomes the default value; with several such entries the last one
      // read wins.
      if(nmbProperty != null)
        myValuesMap.put(nmbProperty,nameProperty);
      else
        myDefaultValue = nameProperty;
    }
    
  }
  
  public String getValue(String number)
  {
    // An unknown or null number, e.g. "7" when only "1" and "2" were read, falls through to the
    // default value.
    String value = (String)myValuesMap.get(number);
    if(value != null)
      return value;
    return getDefaultValue();
  }
  
}
