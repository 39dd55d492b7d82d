package com.borland.tg.mdlimport.codegen.java;

/**
 * Java constants determining classifier inheritance.
 */
public interface IJavaInheritance {

    /**
     * Classifier extends another classifier.
     */
    int EXTENDS = 0;

    /**
     * Classifier implements an interface.
     */
    int IMPLEMENTS = 1;
}
