package com.borland.tg.mdlimport.impl.mdx.profiles;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.common.AbstractHandler;
import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.util.HashMap;
import java.util.Map;

public class StereotypeHandler extends AbstractHandler
{
  /**
   * This map is static, so all instances share it. A lookup finds only stereotypes handled before
   * it and not yet cleared.
   */
  private static Map myStereotypes = new HashMap();
  
  public StereotypeHandler(Configuration conf)
  {
    super(conf);    
  }
  
  /** обрабатывает элемент стереотипа */
  public void handleRoseNode(IRoseNode node)
  {
    // A repeated id replaces the stereotype stored earlier.
    myStereotypes.put(node.getId(),new StereotypeInfo((MdxNode)node));    
  }
  
  /** заглушка, ничего не делает */
  public void handleRoseNode(String idInRose, IRoseNode node)
  {
    
  }

  public Object execute(String commandName,Object argument)
  {
    return null;
  }
  
  
  /** завершает работу */
  public void finish()
  {
    // After this every getStereotypeValue call returns null until stereotype nodes are handled
    // again.
    myStereotypes.clear();
  }
  
  /** возвращает значение стереотипа с id idInRose, если такой стереотип еще не был
   * обработан, то возвращает null*/
  public static StereotypeInfo getStereotypeValue(String idInRose)
  {
    return (StereotypeInfo)myStereotypes.get(idInRose);
  }
  
  /** очищает набор обработанных стереотипов */
  public void clear()
  {
    myStereotypes.clear();
  }  
}
