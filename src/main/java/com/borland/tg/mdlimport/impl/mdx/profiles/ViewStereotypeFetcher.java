package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.txv.IConfigurable;

import java.util.Iterator;

public class ViewStereotypeFetcher extends StereotypeFetcher
{
  public ViewStereotypeFetcher(MdxNode roseNode)
  {
    super(roseNode);    
  }
  
  /**
   * Applies tagged values with autoProps set to false and, unlike the base class, sets no
   * "stereotype" property.
   */
  public void setProperties(IConfigurable prop)
  {
    Iterator iterator = appliedStereotypes.values().iterator();
    while(iterator.hasNext()){
      StereotypeInfo stereo = (StereotypeInfo)iterator.next();
      stereo.setTaggedValues(myRoseNode,prop,null,false);
    }
  }
}
