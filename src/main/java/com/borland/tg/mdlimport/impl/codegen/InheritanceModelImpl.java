/*
 * Keeps a classifier's inheritance elements grouped by an integer inheritance kind, in a map from
 * the boxed kind to a Vector that is created on demand. addElement rejects a type reference whose
 * qualified name is null or empty by logging an error and returning null. Otherwise it wraps the
 * reference and kind in an anonymous element that points back to this model, and appends it to
 * that kind's group. getElements() concatenates every group in HashMap iteration order, which is
 * unspecified, while getElements(kind) returns one group in insertion order. Both return empty
 * arrays before anything has been added.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class InheritanceModelImpl implements IInheritanceModel {

    private IClassifier myParent;
    /**
     * Maps an Integer kind to a Vector of elements, and stays null until the first successful
     * addElement.
     */
    private HashMap myElements;

    public InheritanceModelImpl(IClassifier parent) {
        myParent = parent;
    }

    public IInheritanceElement[] getElements() {
        if (myElements == null)
            return new IInheritanceElement[0];

        Iterator it = myElements.keySet().iterator();
        Vector res = new Vector();
        while (it.hasNext())
            res.addAll((Vector)myElements.get(it.next()));

        return (IInheritanceElement[])res.toArray(new IInheritanceElement[res.size()]);
    }
    public IInheritanceElement[] getElements(int inheritanceKind) {
        // The int is boxed with Integer.valueOf so the lookup key equals the key that addElement
        // stores; an unknown kind yields an empty array.
        Vector vect = myElements == null ? null : (Vector)myElements.get(Integer.valueOf(inheritanceKind));

        return vect == null ? new IInheritanceElement[0] :
                (IInheritanceElement[])vect.toArray(new IInheritanceElement[vect.size()]);
    }

    public IInheritanceElement addElement(final ITypeReference typeRef, final int inheritanceKind) {
        String qualifiedName = typeRef.getQualifiedName();
        // A rejected reference leaves the map untouched, so it never allocates an empty group.
        if (qualifiedName == null || qualifiedName.length() == 0) {
            Logger.getInstance().log("codegen", Logger.ERROR,
                                 Resources.getString("InheritanceModelImpl.Cannot_add_inheritance_element_with_empty_qualified_name_2")); //$NON-NLS-1$
            return null;
        }

        if (myElements == null)
            myElements = new HashMap();

        Vector vect = (Vector)myElements.get(Integer.valueOf(inheritanceKind));

        if (vect == null) {
            vect = new Vector();
            myElements.put(Integer.valueOf(inheritanceKind), vect);
        }

        // The element captures the final typeRef and inheritanceKind, so later changes made
        // through this model cannot alter it.
        IInheritanceElement ret = new IInheritanceElement() {
            public ITypeReference getTypeReference() {
                return typeRef;
            }

            public int getInheritanceKind() {
                return inheritanceKind;
            }

            public IInheritanceModel getInheritanceModel() {
                return InheritanceModelImpl.this;
            }
        };

        // No duplicate check is made, so adding the same type reference twice with one kind gives
        // two elements.
        vect.add(ret);
        return ret;
    }

    public IClassifier getClassifier() {
        return myParent;
    }

}
