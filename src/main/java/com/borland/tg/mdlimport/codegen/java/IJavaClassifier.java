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
     * @param realName the real name of the method
     * @param params the parameters (IParameter) of the method
     * @return the created method element
     */
    IMethod addMethod(String name, String realName, List params);

    /**
     * Adds method to this classifier.
     * @param name the name of the method
     * @param realName the real name of the method
     * @param returnType the type reference making up the return type.
     * @param params the parameters (IParameter) of the method.
     * @return the created method element
     */
    IMethod addMethod(String name, String realName, ITypeReference returnType, List params);

    /**
     * @return all methods of this classifier.
     */
    Iterator methods();

    /**
     * Finds existing method in this classifier by given short signature.
     * @param signature the short signature of the method.
     * @return the found method
     */
    IMethod findMethod(String signature);

    /**
     * Adds new field to this classifier.
     * @return the created field.
     */
    IField addField(String name, String realName, ITypeReference typeReference);

    /**
     * @return All fields of this classifier.
     */
    Iterator fields();

    /**
     * Finds field by given name.
     * @param name the short name of the field.
     * @return the found field.
     */
    IField findField(String name);

    /**
     * Returns inner classifier of this classifier. Optionally creates it if it does not exist.
     * @param name the name of the classifier.
     * @param realName the real name of the classifier.
     * @param byShortName whether name is matched against short names, rather than realName
     *                    against real names.
     * @param create whether the classifier should be created if it does not exist.
     */
    IJavaClassifier getInnerClassifier(String name, String realName, boolean byShortName, boolean create);

    /**
     * @return all inner classifiers of this classifier.
     */
    Iterator innerClassifiers();
}
