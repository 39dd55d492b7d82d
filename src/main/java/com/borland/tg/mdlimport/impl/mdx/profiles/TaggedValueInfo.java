package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.impl.mdx.MdxNode;

/**
 * Класс хранит информацию о типе tagged value;
 *
 */
public abstract class TaggedValueInfo
{
  /** имя tagged value */
  private String myName;
  /** описание tagged value */
  private String myDescription;
  /** значение tagged value по умолчанию */
  protected String myDefaultValue;
  /** id в rose  */
  private String myId;
  
  /** возвращает значение для value с учетом типа tagged value */
  public abstract String getValue(String value);
  
  /** создает объект того же типа, что и TaggedValueInfo, но еще не заполненный */
  public abstract TaggedValueInfo createInfo();
  
  /** обрабатывает node и заполняет поля */
  public void fillInfo(MdxNode roseNode)
  {
    // Subclasses call this first. SimpleTaggedValueInfo always overwrites the default set here,
    // and EnumTaggedValueInfo only does so when an entry lacks a number.
    myName = roseNode.getName();
    myDescription = roseNode.getPropertyValue("dsn");
    if(myDescription == null)
      myDefaultValue = "";
    myId = roseNode.getId();    
  }
  
  public String getName()
  {
    return myName;
  }
  
  public String getDescription()
  {
    return myDescription;
  }
  
  /**
   * This can be null for an enum that has a description but no unnumbered entry.
   */
  public String getDefaultValue()
  {
    return myDefaultValue;
  }
  
  public String getId()
  {
    return myId;
  }
  
}
