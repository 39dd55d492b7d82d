/*
 * Handles every metaclass that CommonMappingUtil.isLinkMetaclass20 accepts by passing the element
 * to the inherited createLink, with null and "noe" as the remaining arguments.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

public class LinkHandler extends AbstractElementHandler {

  public LinkHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  public boolean isApplicable(String metaclass) {
    return CommonMappingUtil.isLinkMetaclass20(metaclass);
  }

  public void handle(String metaclass, IRoseNode node) {
    createLink(metaclass, node, null, "noe");
  }

}
