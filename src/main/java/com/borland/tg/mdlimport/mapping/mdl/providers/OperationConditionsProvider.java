/*
 * Fills an operation's TG postcondition, precondition and semantics properties. Each comes from
 * the "PDL" text inside the matching Rose node: "post_condition", "pre_condition" or "semantics".
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class OperationConditionsProvider implements IPropertyProvider {
   public boolean isApplicable(String metaclass) {
      return "Operation".equals(metaclass);
   }

   public String[] getSupportedProperties() {
      return new String[]{"@postconditions", "@preconditions", "@semantics"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      // Slots line up with propertyNames. A slot stays null when its Rose node or PDL text is
      // absent.
      IProperty[] properties = new IProperty[propertyNames.length];
      for (int i = 0; i < propertyNames.length; i++) {
         String nodeKey = null;
         if ("@postconditions".equals(propertyNames[i]))
            nodeKey = "post_condition";
         else if ("@preconditions".equals(propertyNames[i]))
            nodeKey = "pre_condition";
         else if ("@semantics".equals(propertyNames[i]))
            nodeKey = "semantics";
         IPetalNode node = ((IPetalNode)roseNode).findNodeWithKey(nodeKey);
         if (node != null) {
            // PDL is read as multi-line text, so a condition that spans several lines comes
            // through whole.
            String nodeValue = node.getMultiLinedProperty("PDL");
            if (nodeValue != null)
               properties[i] = new PropertyAdapter(propertyNames[i], nodeValue);
         }
      }
      return properties;
   }
}
