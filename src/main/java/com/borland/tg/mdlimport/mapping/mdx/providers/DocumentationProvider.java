/*
 * Supplies the $doc property from the Rose dsc property for every metaclass except Note,
 * Constraint and ValueSpecification; Note and ValueSpecification are covered by
 * NotePropertyProvider and ConstraintsPropertyProvider.
 */
package com.borland.tg.mdlimport.mapping.mdx.providers;

import com.borland.tg.mdlimport.mapping.IPropertyProvider;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.util.IProperty;
import com.borland.tg.util.PropertyAdapter;

public class DocumentationProvider implements IPropertyProvider {

    public boolean isApplicable(String metaclass) {
        return !("Note".equals(metaclass)) &&
        		!("Constraint".equals(metaclass)) &&
        		!("ValueSpecification".equals(metaclass));
    }

    public String[] getSupportedProperties() {
        return new String[]{"$doc"};
    }

    /**
     * Returns one $doc entry whatever names were requested; a subclass can change the source by
     * overriding getDescription.
     */
    public IProperty[] evaluatePropertyValues(String metaclass, String[] properties, IRoseNode roseNode) {
        String description = getDescription(roseNode);

        return new IProperty[]{
                new PropertyAdapter("$doc", description)
        };
    }

    protected String getDescription(IRoseNode roseNode) {
        return roseNode.getPropertyValue("dsc");
    }



}
