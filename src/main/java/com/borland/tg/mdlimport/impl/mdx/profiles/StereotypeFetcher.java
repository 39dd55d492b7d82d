/*
 * Collects the stereotypes applied to one model node and writes their tagged values into a
 * configurable target. The constructor resolves the node's "tvs" references against the
 * stereotypes StereotypeHandler has already stored, so a stereotype handled after this fetcher was
 * built is not seen. setProperties also records the applied names as a comma-separated
 * "stereotype" property.
 */
package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.txv.IConfigurable;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class StereotypeFetcher
{
  /**
   * Keyed by stereotype name, so two references that resolve to the same name keep only the later
   * one; values are visited in HashMap order, not reference order.
   */
  protected final Map appliedStereotypes;
  protected final MdxNode myRoseNode;
  
  /** создает объект, полученный из этого узла */
  public StereotypeFetcher(MdxNode roseNode)
  {
    appliedStereotypes = new HashMap();
    myRoseNode = roseNode;
    List references = roseNode.getReferences("tvs");
    // A node with no "tvs" references leaves the map empty, so setProperties writes nothing.
    if(references == null)
      return;
    Iterator iterator = references.iterator();
    while(iterator.hasNext()){
      String idInRose = (String)iterator.next();
      StereotypeInfo stereotype = StereotypeHandler.getStereotypeValue(idInRose);
      // Ids with no stored stereotype are dropped without logging.
      if(stereotype == null)
        continue;
      appliedStereotypes.put(stereotype.getName(),stereotype);
    }
  }
  
  
  /** устанавливает свойства prop в зависимости от значений tagged values */
  public void setProperties(IConfigurable prop)
  {
    StringBuffer buf = new StringBuffer();
    Iterator iterator = appliedStereotypes.values().iterator();
    while(iterator.hasNext()){
      StereotypeInfo stereo = (StereotypeInfo)iterator.next();
      // true is passed as autoProps here, while ViewStereotypeFetcher passes false.
      stereo.setTaggedValues(myRoseNode,prop,null, true);
      String name = stereo.getName();
      if(buf.length() == 0)
        buf.append(name);
      else
        buf.append(',').append(name);
      // The property is rewritten on each pass, so after the loop it holds every name, e.g. "a,b"
      // for two stereotypes.
      if(buf.length() != 0)
        prop.setProperty("stereotype",buf.toString());
    }
  }
  
  public boolean hasStereotype(String stereotype)
  {
    return appliedStereotypes.get(stereotype) != null;
  }
}
