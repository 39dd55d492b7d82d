/*
 * Supplies the note text of a Rose Note, plus a text-only flag when the node is a Label. A Label
 * keeps its text directly, while other note types keep it in a nested "label" node.
 */
package com.borland.tg.mdlimport.mapping.mdl.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class NotePropertyProvider implements IPropertyProvider {
   public boolean isApplicable(String metaclass) {
      return "Note".equals(metaclass);
   }

   public String[] getSupportedProperties() {
      return new String[]{"$note_text", "text_only"};
   }

   public IProperty[] evaluatePropertyValues(String metaclass, String[] propertyNames, IRoseNode roseNode) {
      IPetalNode petalNode = (IPetalNode)roseNode;
      String type = roseNode.getType();
      // A node without a type gives null rather than an array.
      if (type == null)
         return null;
      // The result lines up with propertyNames. Slots that get no value stay null.
      IProperty[] properties = new IProperty[propertyNames.length];
      for (int i = 0; i < propertyNames.length; i++) {
         if ("$note_text".equals(propertyNames[i])) {
            String noteValue = null;
            if ("Label".equals(type))
               noteValue = petalNode.getMultiLinedProperty("label");
            else {
               // Nodes other than Labels read the text from the nested label node. If that node is
               // absent, the property is emitted with a null value.
               IPetalNode labelNode = petalNode.findNodeWithKey("label");
               if (labelNode != null)
                  noteValue = labelNode.getMultiLinedProperty("label");
            }
            properties[i] = new PropertyAdapter("$note_text", noteValue);
         }
         else if ("Label".equals(type))
            properties[i] = new PropertyAdapter("text_only", "true");

      }
      return properties;
   }
}
