/*
 * Models a method as a position-indexed parameter list, a throw list and signature strings built
 * from both. Parameters are inserted at given positions, and gaps are padded with null slots that
 * getParameters skips. getSignature produces text such as "name(Type a, Type b) throws E". It uses
 * a short type name only when full names are not requested and no classifier in this method's
 * file, at any nesting depth, has that short name with a different type reference. Qualified names
 * join the owning classifier's qualified name to the short signature, so a classifier parent is
 * required.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITypeReference;

import java.util.Iterator;
import java.util.Vector;

public class MethodImpl extends MemberImpl implements IMethod {

    /**
     * Slot index is the insertion index; it may hold null padding left by positional inserts.
     */
    private Vector myParameters;
    private Vector myThrowList;

    public MethodImpl(IFile file, String shortName, String realName, ITypeReference typeRef) {
        super(file, shortName, realName, ICodeElementTypes.METHOD, typeRef);
    }

    public IParameter[] getParameters() {
        if (myParameters == null)
            return new IParameter[0];

        Vector res = new Vector();

        // Null padding slots are dropped, so the returned array can be shorter than the vector.
        for (int i=0; i<myParameters.size(); i++) {
            IParameter p = (IParameter)myParameters.elementAt(i);
            if (p != null)
                res.add(p);
        }

        return (IParameter[])res.toArray(new IParameter[res.size()]);
    }

    public IParameter addParameter(String name, ITypeReference typeRef) {
        // The position is the count of non-null parameters, not the vector size.
        return addParameter(name, typeRef, getParameters().length);
    }

    public IParameter addParameter(String name, ITypeReference typeRef, int position) {
        if (myParameters == null)
            myParameters = new Vector();

        ParameterImpl p = new ParameterImpl(name, typeRef, position);

        // Padding with nulls lets insertElementAt accept a position past the end; for example,
        // size 1 and position 3 pads to size 3, and the parameter lands at index 3. A negative
        // position makes insertElementAt throw ArrayIndexOutOfBoundsException.
        if (myParameters.size() < position)
            myParameters.setSize(position);

        // An element already at this index moves up one slot; its stored position is not changed.
        myParameters.insertElementAt(p, position);

        return p;
    }

    public String getSignature(boolean fullNames) {
        return getSignature(fullNames, false);
    }

    public String getShortSignature(boolean fullNames) {
        return getSignature(fullNames, true);
    }

    public String getQualifiedName() {
        // getClassifier returns null when the parent is not a classifier, and this call then
        // throws NullPointerException.
        return getClassifier().getQualifiedName() + "." + getShortSignature(true);
    }

    public String getQualifiedName(boolean useShortName) {
        return getClassifier().getQualifiedName(useShortName) + "." + getShortSignature(true);
    }

    /**
     * With eliminateVars the parameter names are left out, so "foo(int a, String b)" becomes
     * "foo(int, String)"; throw types are listed after the closing parenthesis in the order they
     * were added.
     */
    private String getSignature(boolean fullNames, boolean eliminateVars) {
        StringBuffer buf = new StringBuffer();
        buf.append(getShortName());
        buf.append("("); //$NON-NLS-1$

        IParameter[] parameters = getParameters();

        for (int i=0; i < parameters.length; i++) {
            IParameter p = parameters[i];
            ITypeReference typeRef = p.getTypeReference();
            boolean acceptShortTypeRef = acceptShortTypeRef(getFile(), typeRef);
            // fullNames forces full names; otherwise the short name is used unless it clashes with
            // a classifier of this file.
            buf.append((fullNames || !acceptShortTypeRef) ? typeRef.getFullName() : typeRef.getShortName());

            if (typeRef.isArray()) {
                int dimension = typeRef.getArrayDimension();
                // One "[]" pair is appended per array dimension, for example "[][]" for dimension
                // 2.
                for(int j = 0; j < dimension; j++)
                    buf.append("[]"); //$NON-NLS-1$
            }
            if (!eliminateVars) {
                buf.append(" "); //$NON-NLS-1$
                buf.append(p.getName());
            }
            if (i < parameters.length - 1)
                buf.append(", "); //$NON-NLS-1$
        }

        buf.append(")"); //$NON-NLS-1$

        ITypeReference[] throwList = getThrowList();

        if (throwList.length > 0) {
            buf.append(" throws "); //$NON-NLS-1$

            for (int i=0;i < throwList.length; i++) {
                ITypeReference typeRef = throwList[i];
                boolean acceptShortTypeRef = acceptShortTypeRef(getFile(), typeRef);
                buf.append((fullNames || !acceptShortTypeRef) ? typeRef.getFullName() : typeRef.getShortName());

                if (i < throwList.length - 1)
                    buf.append(", "); //$NON-NLS-1$
            }
        }

        return buf.toString();
    }

    /**
     * Walks the classifiers of the container depth-first, and each classifier is searched as a
     * container in turn. The walk returns false on the first classifier that shares typeRef's
     * short name but whose own type reference is non-null and unequal; a null reference from
     * createTypeReference is not treated as a clash.
     */
    private boolean acceptShortTypeRef(ICodeElementContainer container, ITypeReference typeRef) {
        Iterator it = container.getCodeElements(ICodeElementTypes.CLASSIFIER);
        while(it.hasNext()) {
            IClassifier cls = (IClassifier)it.next();
            if (cls.getShortName().equals(typeRef.getShortName())) {
                ITypeReference tref = cls.createTypeReference();
                if (tref != null && !tref.equals(typeRef))
                    return false;

            }

            if (!acceptShortTypeRef(cls, typeRef))
                return false;
        }

        return true;
    }

    public void addThrowReference(ITypeReference throwRef) {
        if (myThrowList == null)
            myThrowList = new Vector();

        // Duplicates are kept, and the order of these calls is the order in the signature.
        myThrowList.add(throwRef);
    }

    public ITypeReference[] getThrowList() {
        if (myThrowList == null)
            return new ITypeReference[0];

        return (ITypeReference[])myThrowList.toArray(new ITypeReference[myThrowList.size()]);
    }

    /**
     * Holds a parameter's name, type reference and the position given when it was created.
     */
    public static class ParameterImpl implements IParameter {

        private String myParamName;
        private ITypeReference myParamTypeRef;
        private int myPosition;

        public ParameterImpl(String paramName, ITypeReference paramType, int position) {
            myParamName = paramName;
            myPosition = position;
            if (paramType != null)
                setTypeReference(paramType);
        }

        public String getName() {
            return myParamName;
        }

        public void setTypeReference(ITypeReference typeRef) {
            myParamTypeRef = typeRef;
        }

        public ITypeReference getTypeReference() {
            return myParamTypeRef;
        }

        public int getPosition() {
            return myPosition;
        }
    }

}
