/*
 * Builds the Java flavour of the code model: packages, Java files, classifiers, methods, fields
 * and a serializer. The model returned by createModel resolves a qualified name by descending
 * through child packages as far as they exist. It then opens the file named after the next segment
 * and walks the remaining segments as nested classifiers. Classifiers, methods and fields made by
 * createCodeElement report a Java default visibility when none is set, and they ignore any attempt
 * to set a value that is not a Java visibility.
 */
package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.ICodeSerializer;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.ILanguage;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.mdlimport.impl.codegen.CodeModelImpl;
import com.borland.tg.mdlimport.impl.codegen.FieldImpl;
import com.borland.tg.mdlimport.impl.codegen.MethodImpl;
import com.borland.tg.mdlimport.impl.codegen.PackageImpl;
import com.borland.tg.mdlimport.impl.codegen.java.JavaClassifier;
import com.borland.tg.mdlimport.impl.codegen.java.JavaFile;
import com.borland.tg.mdlimport.impl.codegen.java.JavaSerializer;

/**
 * The Java code model factory implementation.
 */
public class JavaModelFactory implements ICodeModelFactory {

    public JavaModelFactory() {
    }

    public ICodeModel createModel() {
        return new CodeModelImpl(ILanguage.JAVA, this) {
            public IClassifier findClassifier(String qualifiedName, boolean compatible) {
                if(qualifiedName == null || qualifiedName.length() == 0) {
                    return null;
                }
                IPackage p = this;
                // Every segment but the last may name a package, and the loop stops at the first
                // segment with no matching child package, leaving i on that segment. For
                // a.b.Outer.Inner with packages a and b present, i ends at 2; if every package
                // exists, i ends on the last segment.
                String[] path = getPathForQName(qualifiedName);
                int i;
                for(i = 0; i < path.length - 1; i++) {
                    IPackage child = p.getChildPackage(path[i], compatible, false);
                    if(child == null) {
                        break;
                    }
                    p = child;
                }
                // The file is looked up, never created, by the segment where the package walk
                // stopped plus .java, so Outer.java in the example; its real name is the bare
                // segment.
                IJavaFile file = (IJavaFile) p.getFile(path[i] + ".java", path[i],
                                                       compatible, false);
                IJavaClassifier classifier = null;
                if(file != null) {
                    // classNames starts with the file's own name, since the top-level classifier
                    // shares it.
                    String[] classNames = new String[path.length - i];
                    System.arraycopy(path, i, classNames, 0, classNames.length);
                    Object parent = file;
                    // Each later segment is looked up inside the classifier found for the one
                    // before, so the example resolves Outer in the file and then Inner inside
                    // Outer.
                    for(int j = 0; j < classNames.length; j++) {
                        if(parent instanceof IJavaFile) {
                            // compatible selects matching by short name; the create flag is false,
                            // so a lookup never creates classifiers.
                            classifier = ((IJavaFile) parent).getClassifier(classNames[j], classNames[j], compatible, false);
                        } else {
                            classifier = ((IJavaClassifier) parent).getInnerClassifier(classNames[j], classNames[j], compatible, false);
                        }
                        if(classifier != null) {
                            parent = classifier;
                        } else {
                            // classifier is null here, so a missing link anywhere in the chain
                            // gives null rather than the nearest ancestor that was found.
                            return classifier;
                        }
                    }
                }
                // Null if the file was missing; otherwise the innermost classifier, since every
                // segment was found.
                return classifier;
            }
        };
    }

    public IPackage createPackage(IPackage parent, String name, String realName) {
        return new PackageImpl(parent, name, realName, this);
    }

    public IFile createFile(IPackage parent, String name, String realName) {
        return new JavaFile(parent, name, realName);
    }

    public ICodeElement createCodeElement(IFile file, String name, String realName, String type) {
        // Any other type gives null.
        if(ICodeElementTypes.CLASSIFIER.equals(type)) {
            // When no visibility is set, the classifier reports public, the same value as
            // IJavaVisibility.CLASSIFIER_DEFAULT; methods below do the same, matching
            // METHOD_DEFAULT.
            return new JavaClassifier(file, name, realName) {
                public String getVisibility() {
                    String v = super.getVisibility();
                    if(v == null) {
                        return IJavaVisibility.PUBLIC;
                    }
                    return v;
                }

                // A value that is not one of the four Java visibilities, null included, is dropped
                // and the previous visibility stays in place.
                public void setVisibility(String v) {
                    if(JavaModelFactory.this.isValidJavaVisibility(v)) {
                        super.setVisibility(v);
                    }
                }
            };
        } else if(ICodeElementTypes.METHOD.equals(type)) {
            return new MethodImpl(file, name, realName, null) {
                public String getVisibility() {
                    String v = super.getVisibility();
                    if(v == null) {
                        return IJavaVisibility.PUBLIC;
                    }
                    return v;
                }

                public void setVisibility(String v) {
                    if(JavaModelFactory.this.isValidJavaVisibility(v)) {
                        super.setVisibility(v);
                    }
                }
            };
        } else if(ICodeElementTypes.FIELD.equals(type)) {
            // Fields differ from the other two element types only in defaulting to private, the
            // same value as IJavaVisibility.FIELD_DEFAULT.
            return new FieldImpl(file, name, realName, null) {
                public String getVisibility() {
                    String v = super.getVisibility();
                    if(v == null) {
                        return IJavaVisibility.PRIVATE;
                    }
                    return v;
                }

                public void setVisibility(String v) {
                    if(JavaModelFactory.this.isValidJavaVisibility(v)) {
                        super.setVisibility(v);
                    }
                }
            };
        } else {
            return null;
        }
    }

    /**
     * Each test calls equals on the constant, so null and any other string, such as a keyword in
     * different case, give false.
     */
    protected boolean isValidJavaVisibility(String visibility) {
        if(IJavaVisibility.PUBLIC.equals(visibility)) {
            return true;
        }
        if(IJavaVisibility.PROTECTED.equals(visibility)) {
            return true;
        }
        if(IJavaVisibility.PACKAGE.equals(visibility)) {
            return true;
        }
        if(IJavaVisibility.PRIVATE.equals(visibility)) {
            return true;
        }
        return false;
    }

    /**
     * Each call returns a new serializer.
     */
    public ICodeSerializer createSerializer() {
        return new JavaSerializer();
    }
}
