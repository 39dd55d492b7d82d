package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.ICodeSerializer;
import com.borland.tg.mdlimport.codegen.IFile;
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
        return new CodeModelImpl("Java", this) {
            // Walks existing packages as far as they go. The next segment is then the file name,
            // and the remaining segments are nested classifiers. For segments a, b, C, D with no
            // package C, this looks up file C.java, then classifier C, then inner classifier D. A
            // null or empty path gives null.
            public IClassifier findClassifier(String fullPath, boolean intermediate) {
                if(fullPath == null || fullPath.length() == 0) {
                    return null;
                }
                IPackage p = this;
                String[] name = getPathForQName(fullPath);
                int i;
                // If the loop runs to the end without a break, i is the last segment, so a
                // top-level class is looked up in a file of its own name.
                for(i = 0; i < name.length - 1; i++) {
                    IPackage auxp = p.getChildPackage(name[i], intermediate, false);
                    if(auxp == null) {
                        break;
                    }
                    p = auxp;
                }
                IJavaFile cf = (IJavaFile) p.getFile(name[i] + ".java", name[i],
                                                     intermediate, false);
                IJavaClassifier cs = null;
                if(cf != null) {
                    // n starts with the file's own name, since the top-level classifier shares it.
                    String[] n = new String[name.length - i];
                    System.arraycopy(name, i, n, 0, n.length);
                    Object parent = cf;
                    for(int j = 0; j < n.length; j++) {
                        if(parent instanceof IJavaFile) {
                            // intermediate is passed as the create flag, so a lookup may also
                            // create classifiers.
                            cs = ((IJavaFile) parent).getClassifier(n[j], n[j], intermediate, false);
                        } else {
                            cs = ((IJavaClassifier) parent).getInnerClassifier(n[j], n[j], intermediate, false);
                        }
                        if(cs != null) {
                            parent = cs;
                        } else {
                            // Stops at the first missing level and returns null.
                            return cs;
                        }
                    }
                }
                return cs;
            }
        };
    }

    public IPackage createPackage(IPackage parent, String name, String location) {
        return new PackageImpl(parent, name, location, this);
    }

    public IFile createFile(IPackage parent, String name, String location) {
        return new JavaFile(parent, name, location);
    }

    public ICodeElement createCodeElement(IFile owner, String name, String nsTag, String exportId) {
        // Any other export id gives null.
        if("classifier".equals(exportId)) {
            return new JavaClassifier(owner, name, nsTag) {
                public String getVisibility() {
                    String v = super.getVisibility();
                    // An unset visibility reads as public here; fields below default to private.
                    if(v == null) {
                        return IJavaVisibility.PUBLIC;
                    }
                    return v;
                }

                public void setVisibility(String v) {
                    // Values outside the four accepted ones, including null, are ignored and the
                    // previous visibility is kept.
                    if(JavaModelFactory.this.isValidJavaVisibility(v)) {
                        super.setVisibility(v);
                    }
                }
            };
        } else if("method".equals(exportId)) {
            return new MethodImpl(owner, name, nsTag, null) {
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
        } else if("field".equals(exportId)) {
            return new FieldImpl(owner, name, nsTag, null) {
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
     * Accepts exactly the four IJavaVisibility constants, compared case-sensitively.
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

    public ICodeSerializer createSerializer() {
        return new JavaSerializer();
    }
}
