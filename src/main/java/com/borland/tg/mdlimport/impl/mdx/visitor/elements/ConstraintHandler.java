/*
 * Builds a Constraint design node and nests a fresh ValueSpecification node inside it. The Rose
 * element's properties are copied onto the specification rather than the constraint, and the
 * creation event is fired for the specification with the same Rose node as its source.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.impl.mdx.visitor.DesignModelUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.txv.INode;
import com.borland.tg.mdlimport.txv.TxvAccess;

public class ConstraintHandler extends AbstractElementHandler {

  public ConstraintHandler(Configuration configuration, GlobalDataStorage ds, HeightContext hc) {
    super(configuration, ds, hc);
  }

  public boolean isApplicable(String metaclass) {
    return "Constraint".equals(metaclass);
  }

  public void handle(String metaclass, IRoseNode roseNode) {
    INode constraint = createNode("Constraint", roseNode, false);
    INode specification = TxvAccess.createNode("ValueSpecification", "ValueSpecification");
    constraint.addNode(specification);

    DesignModelUtil.addProperties(specification, "ValueSpecification", roseNode);
    fireDesignElementCreated(specification, roseNode);
  }
}
