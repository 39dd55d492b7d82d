/*
 * Models one node of a package tree, holding a Java-legal short name, a free-form real name, child
 * packages and files. A PackageImpl registers itself with a PackageImpl parent as soon as it is
 * constructed. The getChildPackage and getFile lookups match either real names or converted short
 * names. With create set, they ask the factory for a new package or file when nothing matches, and
 * add a numeric suffix if the converted short name is already taken. Qualified names and paths are
 * built by recursing up the parent chain. The owning code model is found by walking up to the
 * first ancestor that is an ICodeModel, and it is cached after it is found.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.ICodeModelFactory;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IPackage;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.File;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

public class PackageImpl implements IPackage {

    private ICodeModel myModel;
    private IPackage myParent;
    private String myShortName;
    private String myRealName;
    private ICodeModelFactory myFactory;

    /**
     * Filled only through addChildPackage, which the constructor of a PackageImpl child calls.
     */
    private Vector myPackages;
    /**
     * Filled through addFile, which refuses names containing "/".
     */
    private Vector myFiles;

    public PackageImpl(IPackage parent, String shortName, String realName, ICodeModelFactory factory) {
        myParent = parent;
        myShortName = shortName;
        myFactory = factory;
        myRealName = realName;

        // A parent of another IPackage type is stored but does not list this package among its
        // children.
        if (myParent != null && myParent instanceof PackageImpl)
            ((PackageImpl)myParent).addChildPackage(this);
    }

    public String getQualifiedName() {
        return getQualifiedName(true);
    }

    /**
     * The real name is used only for a root, or for a package directly under a root with an empty
     * name. Deeper levels always append short names. For example, root "" with child short "foo"
     * and real "Foo X" gives "Foo X" when useShortName is false.
     */
    public String getQualifiedName(boolean useShortName) {
        if (myParent == null)
            return useShortName ? getShortName() : getRealName();

        String parentQName = myParent.getQualifiedName(useShortName);
        if (parentQName.length() == 0)
            return useShortName ? getShortName() : getRealName();

        // Deeper levels join with dots, so parent "a.b" and short name "c" give "a.b.c".
        return parentQName + "." + getShortName();
    }

    public String getPath() {
        StringBuffer path = new StringBuffer();
        // Uses the short qualified name, so "a.b.c" becomes "a/b/c" where the separator is "/".
        // StringTokenizer skips empty tokens, so an empty root name contributes no segment.
        StringTokenizer tokens = new StringTokenizer(getQualifiedName(), ".");
        while(tokens.hasMoreTokens()) {
            path.append(tokens.nextToken());
            if (tokens.hasMoreTokens()) path.append(File.separator);
        }

        return path.toString();
    }

    public ICodeModel getModel() {
        // Only a non-null result is cached, so a package with no ICodeModel ancestor repeats the
        // walk on every call; the walk starts at this package itself.
        if (myModel == null) {
            IPackage curr = this;
            while(curr != null) {
                if (curr instanceof ICodeModel) {
                    myModel = (ICodeModel)curr;
                    break;
                }
                curr = curr.getParentPackage();
            }
        }

        return myModel;
    }

    public String getShortName() {
        return myShortName;
    }

    public IPackage getParentPackage() {
        return myParent;
    }

    public IPackage[] getChildPackages() {
        return myPackages == null ? new IPackage[0] :
               (IPackage[])myPackages.toArray(new IPackage[myPackages.size()]);
    }

    public IPackage getChildPackage(String name, boolean shortName, boolean create) {
        // In short-name mode the converted name is compared with short names; in real-name mode
        // the raw name is compared with real names.
        String javaName = JavaNames.toJavaPackageName(name);

        boolean shortNameExists = false;
        if (myPackages != null) {
            for (int i=0; i < myPackages.size(); i++) {
                IPackage p = (IPackage)myPackages.elementAt(i);
                if (!shortName) {
                    if (name.equals(p.getRealName()))
                        return p;
                }else {
                    if (javaName.equals(p.getShortName()))
                        return p;
                }

                // Records a short-name clash even when no real name matched, so that a new package
                // does not reuse an existing short name.
                if (javaName.equals(p.getShortName()))
                    shortNameExists = true;
            }
        }

        //If attempted package exist and need to create it than rename it
        if (shortNameExists && create)
            javaName = generateChildPackageUniqueName(javaName);

        // The factory receives this package, the possibly suffixed short name and the raw name as
        // the real name; without create, a miss yields null.
        return create ? myFactory.createPackage(this, javaName, name) : null;
    }

    public IFile[] getFiles() {
        return myFiles == null ? new IFile[0] :
               (IFile[])myFiles.toArray(new IFile[myFiles.size()]);
    }

    public IFile getFile(String name, String realName, boolean shortName, boolean create) {
        // The short file name comes from the converted realName, and both names get a ".java"
        // suffix.
        String javaName = JavaNames.toJavaClassShortName(realName) + ".java";
        String realJavaName = realName + ".java";

        boolean shortNameExists = false;

        if (myFiles != null) {
            for (int i=0; i < myFiles.size(); i++) {
                IFile f = (IFile)myFiles.elementAt(i);
                if (!shortName) {
                    if (realJavaName.equals(f.getRealShortName()))
                        return f;
                }else {
                    if (javaName.equals(f.getShortName()))
                        return f;
                }
                if (javaName.equals(f.getShortName()))
                    shortNameExists = true;
            }

        }

        // The suffix goes before the extension, so a taken "Foo.java" becomes "Foo1.java", then
        // "Foo2.java".
        if (shortNameExists && create)
            javaName = generateChildFileUniqueName(javaName);

        return create ? myFactory.createFile(this, javaName, realJavaName) : null;
    }

    public String toString() {
        return getQualifiedName();
    }

    public IClassifier findChildClassifier(String name, boolean recursive) {
        IFile[] files = getFiles();
        for (int i=0; i < files.length; i++) {
            // Only classifiers that the file returns directly for the CLASSIFIER type are
            // compared, by exact short name.
            Iterator it = files[i].getCodeElements(ICodeElementTypes.CLASSIFIER);
            while (it.hasNext()) {
                IClassifier cls = (IClassifier)it.next();
                if (cls.getShortName().equals(name))
                    return cls;
            }
        }

        if (!recursive)
            return null;

        // Child packages are searched depth-first in insertion order, and the first match wins.
        IPackage[] packages = getChildPackages();
        for (int i=0; i < packages.length; i++) {
            IClassifier cl = packages[i].findChildClassifier(name, recursive);
            if (cl != null)
                return cl;
        }

        return null;
    }

    ICodeModelFactory getFactory() {
        return myFactory;
    }

    void addChildPackage(IPackage pack) {
        if (myPackages == null)
            myPackages = new Vector();

        myPackages.add(pack);
    }

    void addFile(IFile file) {
        if (myFiles == null)
            myFiles = new Vector();

        //Do some checking about file name
        if (file.getShortName().indexOf("/") != -1) {
            String msg = Resources.getString("PackageImpl.File_name__4") + file.getShortName() +
            Resources.getString("PackageImpl._is_not_valid._It_should_not_contain_separators_5");

            Logger.getInstance().log("codegen", Logger.ERROR, msg);
            return;
        }

        myFiles.add(file);
    }

    public void setRealName(String realName) {
        myRealName = realName;
    }

    public String getRealName() {
        return myRealName;
    }

    public boolean childPackageExistByShortName(String name) {
        if (myPackages == null)
            return false;

        // Comparison is exact and case-sensitive.
        for (int i=0; i < myPackages.size(); i++)
            if (((IPackage)myPackages.get(i)).getShortName().equals(name))
                return true;

        return false;
    }

    public boolean childFileExistByShortName(String name) {
        if (myFiles == null)
            return false;

        for (int i=0; i < myFiles.size(); i++)
            if (((IFile)myFiles.get(i)).getShortName().equals(name))
                return true;

        return false;
    }

    private String generateChildPackageUniqueName(String name) {
        String search = name;
        int i = 0;

        // The counter rises until the name is free, so with "foo" and "foo1" taken the result is
        // "foo2".
        while(childPackageExistByShortName(search)) {
            i++;
            search = name + i;
        }

        return name + i;
    }

    private String generateChildFileUniqueName(String name) {
        String search = name;
        int i = 0;
        int dot = name.lastIndexOf("."); //$NON-NLS-1$
        String moniker = null;
        String ext = null;

        // Names built by getFile always contain a dot, because ".java" is appended.
        if (dot != -1) {
            moniker = name.substring(0, dot);
            ext = name.substring(dot);
        }else {
            return null;
        }

        while(childFileExistByShortName(search)) {
            i++;
            search = moniker + i + ext;
        }

        return search;
    }

}
