/*
 * Abstract base for members that adds an optional type reference to the CodeElementImpl state. It
 * also reports the owning classifier, but only when the parent container is itself a classifier.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IMember;
import com.borland.tg.mdlimport.codegen.ITypeReference;

public abstract class MemberImpl extends CodeElementImpl implements IMember {

    private ITypeReference myTypeRef;

    public MemberImpl(IFile file, String shortName, String realName, String kind, ITypeReference typeRef) {
        super(file, shortName, realName, kind);
        // A null typeRef leaves the field null until setTypeReference is called.
        if (typeRef != null)
            setTypeReference(typeRef);
    }

    public void setParent(ICodeElementContainer parent) {
        super.setParent(parent);
    }

    public void setTypeReference(ITypeReference typeRef) {
        myTypeRef = typeRef;
    }

    public IClassifier getClassifier() {
        ICodeElementContainer parent = getParent();
        // A member whose parent is a file or another non-classifier container reports no
        // classifier, and so does a member with no parent.
        return parent instanceof IClassifier ? (IClassifier)parent : null;
    }

    public ITypeReference getTypeReference() {
        return myTypeRef;
    }

}
