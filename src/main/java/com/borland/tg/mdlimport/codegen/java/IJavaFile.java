package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.ITypeReference;

import java.util.Iterator;

/**
 * Java specific file.
 */
public interface IJavaFile extends IFile {

    /**
     * Adds the type referenced by given type reference to the set of types imported by this file.
     * @param typeReference the type reference to the type to be imported.
     */
    void addImport(ITypeReference typeReference);

    /**
     * @return iterator of all types that are imported by this file.
     */
    Iterator imports();

    /**
     * Returns classifier contained in this file. Optionally creates it if it does not exist.
     * @param name the name of the classifier.
     * @param realName the real name of the classifier.
     * @param byShortName whether name is matched against short names, rather than realName
     *                    against real names.
     * @param create whether the classifier should be created if it does not exist.
     */
    IJavaClassifier getClassifier(String name, String realName, boolean byShortName, boolean create);

    /**
     * @return all classifiers that are contained in this file.
     */
    Iterator classifiers();
}
