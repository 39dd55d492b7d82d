package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelHandler;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public interface IElementHandler {

  void setDesignModelHandler(DesignModelHandler handler);

  /**
   * The metaclass is passed with the node so one handler can serve several metaclasses.
   */
  void handle(String metaclass, IRoseNode roseNode);

  /**
   * @param metaclass metaclass given in rose model
   * @return true if this handler is applicable to the given metaclass
   */
  boolean isApplicable(String metaclass);
}
