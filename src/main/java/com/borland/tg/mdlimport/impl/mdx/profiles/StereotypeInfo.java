/*
 * Models one stereotype read from a profile node. It holds the stereotype's name, its inspector
 * name, the tagged value descriptions it declares, the ids of the parent stereotypes it extends,
 * and the values it assigns to tagged values. Parents are kept only as ids and are looked up in
 * StereotypeHandler's registry each time they are needed, so a parent not yet handled is skipped.
 * setTaggedValues recurses into the parents first and then passes each of this stereotype's own
 * descriptions, with the value that was passed down to it, to TaggedValuesMapping.
 */
package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.mapping.TaggedValuesMapping;
import com.borland.tg.mdlimport.txv.IConfigurable;
import com.borland.tg.util.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Класс характеризует стереотип.
 *
 */
public class StereotypeInfo
{
  private String myName;
  private String myInspectorName;
  /**
   * Descriptions declared by this stereotype, keyed by their node id; only kinds the factory
   * recognizes are stored.
   */
  private Map myTaggedValues = new HashMap();
  /**
   * Ids of parent stereotypes, in reference order.
   */
  private List myParentsStereotypes = new LinkedList();
  /**
   * Values this stereotype assigns, keyed by description id; the description may belong to this
   * stereotype or to an ancestor.
   */
  private Map myLocalValues = new HashMap();
  
  public StereotypeInfo(MdxNode roseNode)
  {
    fillInfo(roseNode);
  }
  
  public void fillInfo(MdxNode roseNode)
  {
    myName = roseNode.getName();
    // "uic" gives the inspector name, and "dsn" is the fallback when "uic" is absent.
    myInspectorName = roseNode.getPropertyValue("uic");
    if(myInspectorName == null)
    myInspectorName = roseNode.getPropertyValue("dsn");
    List allTGDs = roseNode.getChildNodes("tgd");
    Iterator iterator = allTGDs.iterator();
    while(iterator.hasNext()){
      MdxNode tgdItem = (MdxNode)iterator.next();
      TaggedValueInfo info = TaggedValueFactory.create(tgdItem);
      // The factory returns null for an unknown "tgk" kind, so that description is not stored.
      if(info != null)
        myTaggedValues.put(tgdItem.getId(),info);
    }
    List parentsList = roseNode.getReferences("btv");
    if(parentsList != null){
      iterator = parentsList.iterator();
      while(iterator.hasNext())
        myParentsStereotypes.add(iterator.next());
    }
    MdxNode localTaggedValues = (MdxNode)roseNode.getFirstChildNode("tgv");
    if(localTaggedValues != null){
      List list = localTaggedValues.getChildNodes();
      iterator = list.iterator();
      while(iterator.hasNext()){
        MdxNode node = (MdxNode)iterator.next();
        // Each local value points to its description through a "tgd" reference. The lookup also
        // searches the parents, so a description declared by a parent is found only if that parent
        // was already handled.
        String idInRose = node.getFirstReference("tgd");
        TaggedValueInfo tvi = getTaggedValueInfo(idInRose);
        if(tvi == null){
          Logger.getInstance().log("visitor", Logger.ERROR, "Cannot find taggedValue description with id " + idInRose);
          continue;
        }
        String value = node.getPropertyValue("val");
        // An entry without "val" adds nothing to the local values.
        if(value != null)
          myLocalValues.put(idInRose,value);
      }
    }
  }
  
  /**
   * Parents are applied first and receive this stereotype's local values keyed by tgd id, with
   * the values inherited from below taking precedence. Own tagged values then take their value
   * from inheritValues, which is empty at the top level, so null is passed there.
   */
  public void setTaggedValues(MdxNode roseNode, IConfigurable prop, Map inheritValues, boolean autoProps)
  {
    if(inheritValues == null)
      inheritValues = new HashMap();
    // The copy keeps myLocalValues unchanged between calls. Because the inherited values are added
    // last they overwrite local ones: with t1 set locally to "a" and passed down as "b", the
    // parents receive "b".
    Map parentValues = new HashMap(myLocalValues);
    parentValues.putAll(inheritValues);
    Iterator iterator = myParentsStereotypes.iterator();
    while(iterator.hasNext()){
      String parentId = (String)iterator.next();
      StereotypeInfo info = StereotypeHandler.getStereotypeValue(parentId);
      if(info == null){
        Logger.getInstance().log("visitor", Logger.ERROR, "Cannot find stereotype with id " + parentId);
        continue;        
      }
      // The same prop and node go to every parent, so parents write before this stereotype's own
      // descriptions do.
      info.setTaggedValues(roseNode,prop,parentValues,autoProps);
    }
    iterator = myTaggedValues.values().iterator();
    while(iterator.hasNext()){
      TaggedValueInfo tvi = (TaggedValueInfo)iterator.next();
      String value = (String)inheritValues.get(tvi.getId());
      TaggedValuesMapping.getInstance().setProperty(myInspectorName,tvi,prop,roseNode,value, autoProps);
    }
  }
  
  
  public String getInspectorName()
  {
    return myInspectorName;
  }
  
  /**
   * Own descriptions are searched first, then parents depth-first in reference order; parents not
   * handled yet are skipped. Returns null if none has the id.
   */
  public TaggedValueInfo getTaggedValueInfo(String id)
  {
    TaggedValueInfo foundInfo = (TaggedValueInfo)myTaggedValues.get(id);
    if(foundInfo == null){
      Iterator iterator = myParentsStereotypes.iterator();
      while(iterator.hasNext()){
        String parentStereotypeId = (String)iterator.next();
        StereotypeInfo info = StereotypeHandler.getStereotypeValue(parentStereotypeId);
        // An unregistered parent is skipped here without the error logged by setTaggedValues.
        if(info == null)
          continue;
        foundInfo = info.getTaggedValueInfo(id);
        if(foundInfo != null)
          break;
      }
    }
    return foundInfo;
  }
  
  public String getName()
  {
    return myName;
  }
}
