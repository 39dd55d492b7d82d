/*
 * Describes a tagged value whose default comes from the "val" property of the first child node of
 * a configured type. getValue passes any actual value through and uses that default only for null.
 */
package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;

class SimpleTaggedValueInfo extends TaggedValueInfo
{
  private final String myType;
  
  public SimpleTaggedValueInfo(String type)
  {
    myType = type;
  }
  
  public TaggedValueInfo createInfo()
  {
    // The copy keeps the prototype's child type so that it reads the same kind of child node.
    return new SimpleTaggedValueInfo(myType);
  }
  
  public void fillInfo(MdxNode roseNode)
  {
    super.fillInfo(roseNode);
    MdxNode valueNode = (MdxNode)roseNode.getFirstChildNode(myType);
    if(valueNode != null)
      myDefaultValue = valueNode.getPropertyValue("val");
    else
      myDefaultValue = "";
  }
  
  public String getValue(String actualValue)
  {
    if(actualValue == null)
      return getDefaultValue();
    return actualValue;
  }
}
