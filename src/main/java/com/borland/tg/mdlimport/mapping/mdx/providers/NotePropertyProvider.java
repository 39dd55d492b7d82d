/*
 * Fills the note text and the text-only flag for Note elements from a Rose node.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

/**
 * Property Provider for notes
 *
 */

public class NotePropertyProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return "Note".equals(metaclass);
    }

    public String[] getSupportedProperties() {
        return new String[]{"$note_text","text_only"};
    }

    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        String roseType = roseNode.getType();

        // Results line up by index with the requested names.
        IProperty[] result = new IProperty[properties.length];
        String noteText = roseNode.getPropertyValue("dsc");

        // Prefers the description dsc and falls back to the label lbl when no description is
        // stored.
        if (noteText == null) {
            noteText = roseNode.getPropertyValue("lbl");
        }

        for (int i = 0; i < properties.length; i++) {
            if ("$note_text".equals(properties[i])) {
                result[i] = new PropertyAdapter("$note_text", noteText);
            } else if ("txt".equals(roseType)) {
                result[i] = new PropertyAdapter("text_only", "true");
            }
        }

        return result;
    }

}
