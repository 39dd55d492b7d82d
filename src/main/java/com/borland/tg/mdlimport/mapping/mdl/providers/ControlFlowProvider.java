/*
 * Turns the "synchronization" property of a Rose message link into the TG "controlFlowType"
 * property, using a fixed table of four values.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class ControlFlowProvider implements IPropertyProvider {
   public boolean isApplicable(String metaclass) {
      return "Message Link".equals(metaclass);
   }

   public String[] getSupportedProperties() {
      return new String[]{"controlFlowType"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      // A missing synchronization gives an empty array, not null. The same happens with any value
      // outside the table.
      String propertyValue = roseNode.getPropertyValue("synchronization");
      if (propertyValue == null)
         return new IProperty[]{};
      String stateValue = null;
      // The match is case-sensitive. Synchronous maps to synchronous and Asynchronous to
      // asynchronous, while Balking becomes "wait" and Timeout becomes "nowait".
      if ("Synchronous".equals(propertyValue))
         stateValue = "synchronous";
      else if ("Asynchronous".equals(propertyValue))
         stateValue = "asynchronous";
      else if ("Balking".equals(propertyValue))
         stateValue = "wait";
      else if ("Timeout".equals(propertyValue))
         stateValue = "nowait";

      return stateValue == null
         ? new IProperty[]{}
         : new IProperty[]{new PropertyAdapter("controlFlowType", stateValue)};
   }
}
