package com.borland.tg.mdlimport.codegen.java;

import com.borland.tg.mdlimport.codegen.IClassifier;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.ITypeReference;

import java.util.Iterator;
import java.util.List;

/**
 * Java specific classifier.
 */
public interface IJavaClassifier extends IClassifier {

    /**
     * @return whether this classifier is an interface.
     */
    boolean isInterface();

    /**
     * Sets whether this classifier is an interface.
     * @param isInterface
     */
    void setInterface(boolean isInterface);

    /**
     * Adds method to this classifier.
     * @param name the name of the method
     * @param typeFullName the full type name of the method result
     * @param paramFullNames the full type names of the method parameters
     * @return the created method element
     */
    IMethod addMethod(String name, String typeFullName, List paramFullNames);

    /**
     * Adds method to this classifier.
     * @param name the name of the method
     * @param typeFullName the full name of the method
     * @param paramTypeReference the type reference making up the return type.
     * @param paramTypeReferences the type references making up the parameter types.
     * @return the created method element
     */
    IMethod addMethod(String name, String typeFullName, ITypeReference paramTypeReference, List paramTypeReferences);

    /**
     * @return all methods of this classifier.
     */
    Iterator methods();

    /**
     * Finds existing method in this classifier by given name.
     * @param fullName the full name of the method.
     * @return the found method
     */
    IMethod findMethod(String fullName);

    /**
     * Adds new field to this classifier.
     * @return the created field.
     */
    IField addField(String name, String fullName, ITypeReference typeReference);

    /**
     * @return All fields of this classifier.
     */
    Iterator fields();

    /**
     * Finds field by given name.
     * @param fullName the full name of the field.
     * @return the found field.
     */
    IField findField(String fullName);

    /**
     * Returns inner classifier of this classifier. Optionally creates it if it does not exist.
     * @param name the name of the classifier.
     * @param fullName the full name of the classifier.
     * @param create whether the classifier should be created if it does not exist.
     * @param createIntermediatePackages whether intermediate packages should be created
     *                                   if they do not exist.
     */
    IJavaClassifier getInnerClassifier(String name, String fullName, boolean create, boolean createIntermediatePackages);

    /**
     * @return all inner classifiers of this classifier.
     */
    Iterator innerClassifiers();
}
