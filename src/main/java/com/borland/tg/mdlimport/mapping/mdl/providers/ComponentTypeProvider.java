package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

/**
 * Supplies "$type" only for the Component metaclass.
 */
public class ComponentTypeProvider implements IPropertyProvider {
   public boolean isApplicable(String metaclass) {
      return "Component".equals(metaclass);
   }

   public String[] getSupportedProperties() {
      return new String[]{"$type"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      IPetalNode node = (IPetalNode)roseNode;
      // The type is the third quoted text of the node's own value, after the name and the module
      // type; splitting at quotes keeps a name with spaces as one word.
      IProperty p = new PropertyAdapter("$type", PetalUtil.getWord(node.getValue(), "\"", 6));
      return new IProperty[]{p};
   }
}
