package com.borland.tg.mdlimport.impl.codegen.java;

import com.borland.tg.mdlimport.codegen.CodeFormatter;
import com.borland.tg.mdlimport.codegen.IAnnotated;
import com.borland.tg.mdlimport.codegen.ICodeElement;
import com.borland.tg.mdlimport.codegen.ICodeElementContainer;
import com.borland.tg.mdlimport.codegen.ICodeElementTypes;
import com.borland.tg.mdlimport.codegen.ICodeSerializer;
import com.borland.tg.mdlimport.codegen.IComment;
import com.borland.tg.mdlimport.codegen.IField;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IInheritanceElement;
import com.borland.tg.mdlimport.codegen.IInheritanceModel;
import com.borland.tg.mdlimport.codegen.IMember;
import com.borland.tg.mdlimport.codegen.IMethod;
import com.borland.tg.mdlimport.codegen.IModifiers;
import com.borland.tg.mdlimport.codegen.IParameter;
import com.borland.tg.mdlimport.codegen.ITag;
import com.borland.tg.mdlimport.codegen.ITypeReference;
import com.borland.tg.mdlimport.codegen.java.IJavaClassifier;
import com.borland.tg.mdlimport.codegen.java.IJavaFile;
import com.borland.tg.mdlimport.codegen.java.IJavaInheritance;
import com.borland.tg.mdlimport.codegen.java.IJavaModifiers;
import com.borland.tg.mdlimport.codegen.java.JavaTypes;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.Iterator;
import java.util.StringTokenizer;

/**
 * ICodeSerializer implementation for IJavaFile object.
 */
public class JavaSerializer implements ICodeSerializer {
  private StringBuffer myBuffer; //String buffer to accumulate generated file contents
  /**
   * myCurrentLevel is the nesting depth used for indentation. myCurrentOffset is the estimated
   * column on the current line.
   */
  private int          myCurrentLevel = 0, myCurrentOffset = 0; //Keep track of the generation levels           
  private CodeFormatter myFormat = new CodeFormatter(); //Configuration for the code generator
  
  /**
   * Generates the file contents and returns a String representation.
   */
  public String serialize(IFile file) {
    // A new buffer per call, so each serialize result holds only the given file.
    myBuffer = new StringBuffer();
    writePackage(file);
    writeImports((IJavaFile) file);
    // A file without classifiers still yields its package and import lines.
    if (!((IJavaFile) file).classifiers().hasNext()) {
      Logger.getInstance().log("codegen", Logger.WARNING, Resources.getString("JavaSerializer.File__2") + file.getFullName() + Resources.getString("JavaSerializer._doesn__t_contain_classes_3")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return myBuffer.toString();
    }
    writeChildren(file);
    return myBuffer.toString();
  }

  /**
   * Sets the code formatter object
   */
  public void setCodeFormatter(CodeFormatter format) {
    myFormat = format;
  }

  /**
   * Returns the code formatter object
   */
  public CodeFormatter getCodeFormatter() {
    return myFormat;
  }

  /**
   * Generates the package section in the file.
   */
  protected void writePackage(IFile file) {
    //Write package statement only if package qualified name is not null or empty
    String packageName = file.getPackage().getQualifiedName();
    if (packageName == null || packageName.length() == 0)
      return; //without package
    write("package "); //$NON-NLS-1$
    write(packageName);
    write(";"); //$NON-NLS-1$
    writeLine();
  }
  
  /**
   * Generates the import section in the file.
   */
  protected void writeImports(IJavaFile file) {
    // Imports are collected on the file object itself before it is iterated below.
    createImports(file, null); //Create import section for file and its inner classes
    Iterator all = file.imports();
    boolean first = true;
    while (all.hasNext()) {
      String qualifiedName = (String) all.next();
      // The blank line is written before the first import only, so a file without imports gets no
      // extra empty line.
      if (first) {
        writeLine();
        first = false;
      }
      write("import "); //$NON-NLS-1$
      write(qualifiedName);
      write(";"); //$NON-NLS-1$
      writeLine();
    }
  }

  /**
   * Creates the import section in the file.
   */
  protected void createImports(IJavaFile file, IJavaClassifier parent) {
    Iterator children = null;
    if (parent == null) //add imports for file
      children = file.classifiers();
    else children = parent.innerClassifiers();
    IJavaClassifier classifier = null;
    while (children.hasNext()) { //inheritance elements for all classifiers in file and inner classifiers
      classifier = (IJavaClassifier) children.next();
      IInheritanceElement[] inheritanceElements = classifier.getInheritanceModel().getElements();
      for (int i = 0; i < inheritanceElements.length; i++) {
        // Only types whose short name cannot clash with a classifier in this file are imported.
        // Clashing types are written fully qualified instead.
        if (acceptShortTypeRef(file, inheritanceElements[i].getTypeReference()))
          file.addImport(inheritanceElements[i].getTypeReference());
      }
      //Get the class attributes
      Iterator all = classifier.fields();
      while (all.hasNext()) {
        IField field = (IField) all.next();
        if (acceptShortTypeRef(file, field.getTypeReference()))
          file.addImport(field.getTypeReference());
      }
      //Get the class operations
      all = classifier.methods();
      while (all.hasNext()) {
        IMethod method = (IMethod) all.next();
        // Commented-out methods contribute no imports, though commented fields still do.
        if (method.isCommented())
          continue;
        if (acceptShortTypeRef(file, method.getTypeReference()))
          file.addImport(method.getTypeReference());
        IParameter[] params = method.getParameters();
        for (int i = 0; i < params.length; i++)
          if (acceptShortTypeRef(file, params[i].getTypeReference()))
            file.addImport(params[i].getTypeReference());
        //Add exceptions types as imports
        ITypeReference[] exceptions = method.getThrowList();
        for (int i = 0; i < exceptions.length; i++)
          if (acceptShortTypeRef(file, exceptions[i]))
            file.addImport(exceptions[i]);
      }
      // Recursion into inner classifiers, so the file's import list covers every nesting level.
      createImports(file, classifier);
    }
  }
  
  /**
   * Returns true if type reference is unique in file or inner classes,
   * or processed type reference equals any other type reference that has
   * the same short name, false otherwise.
   */
  private boolean acceptShortTypeRef(ICodeElementContainer parent, ITypeReference typeRef) {
    // Walks the classifiers of the container and, recursively, their inner classifiers. The short
    // name is refused only if a classifier with the same short name yields a different non-null
    // type reference, or if the file already imports another type of that short name. A container
    // with no classifiers accepts any reference that no import clashes with.
    Iterator it = (parent instanceof IJavaFile) ? ((IJavaFile) parent).imports() : null;
    while (it != null && it.hasNext()) {
      String imported = (String) it.next();
      if (imported.substring(imported.lastIndexOf('.') + 1).equals(typeRef.getShortName())
          && !imported.equals(typeRef.getQualifiedName()))
        return false;
    }
    it = parent.getCodeElements(ICodeElementTypes.CLASSIFIER);
    while (it.hasNext()) {
      IJavaClassifier other = (IJavaClassifier) it.next();
      if (other.getShortName().equals(typeRef.getShortName())) {
        ITypeReference otherRef = other.createTypeReference();
        if (otherRef != null && !otherRef.equals(typeRef))
          return false;
      }
      if (!acceptShortTypeRef(other, typeRef))
        return false;
    }
    return true;
  }
  
  /**
   * Writes the contents of a classifier into the string buffer.
   */
  protected void writeCodeElement(ICodeElement element) {
    //Determine which kind of code element we want to write
    final String type = element.getCodeElementType();
    if (ICodeElementTypes.CLASSIFIER.equals(type) || ICodeElementTypes.METHOD.equals(type) || ICodeElementTypes.FIELD.equals(type)) {
      writeWithTabs(""); //$NON-NLS-1$
      if (element instanceof IJavaClassifier) {
        // The comment delimiters enclose the whole classifier, javadoc included. Member comments
        // are handled inside writeMember.
        IComment comment = (element.isCommented())?element.getComment():null;
        if (comment != null) {
          write(comment.getCommentStart());
          if (comment.insertNewLine()) {
            writeLine();
            writeWithTabs(""); //$NON-NLS-1$
          }
        }
        //Write classifier contents, including javadocs
        writeClassifier((IJavaClassifier) element);
        if (comment != null) {
          if (comment.insertNewLine()) {
            writeLine();
            writeWithTabs(comment.getCommentFinish());
          } else write(comment.getCommentFinish());
        }
      } else if (element instanceof IMember)
        writeMember((IMember) element, type);
    } else {
      // Unsupported element types produce no output at all, not even the trailing line break.
      Logger.getInstance().log("codegen", Logger.WARNING, Resources.getString("JavaSerializer.Code_element_type__9") + type + Resources.getString("JavaSerializer._is_not_supported_10")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return;
    }
    writeLine();
  }

  /**
   * Generates the contents of a classifier using comments and code.
   */
  protected void writeClassifier(IJavaClassifier classifier) {
    //Write classifier javadocs, if any
    writeAnnotations(classifier);
    //Write classifier declaration
    writeVisibility(classifier);
    writeModifiers(classifier);
    write(classifier.isInterface() ? "interface" : "class"); //$NON-NLS-1$ //$NON-NLS-2$
    writeSpace();
    write(classifier.getShortName());
    writeSpace();
    writeInheritance(classifier);

    //Write the body of the classifier now
    write("{"); //$NON-NLS-1$
    writeLine();
    // Children are written one level deeper than the classifier, and the closing brace goes back
    // to the classifier's own level.
    myCurrentLevel++;
    writeChildren(classifier);
    myCurrentLevel--;
    //Write closing brace
    writeWithTabs("}"); //$NON-NLS-1$
  }

  /**
   * Writes the visibility of a code element object into the buffer.
   */
  protected void writeVisibility(ICodeElement element) {
    //Write member visibility, if any
    String visibility = element.getVisibility();
    if (visibility != null && visibility.length() > 0) {
      write(visibility);
      writeSpace();
    }
  }

  /**
   * Writes the modifiers of a code element object into the buffer.
   */
  protected void writeModifiers(ICodeElement element) {
    //Write all different modifiers
    IModifiers modifiers = element.getModifiers();
    // Keywords are always emitted in this fixed order, whatever order the flags were set in. Each
    // flag bit maps to one keyword.
    if (modifiers.getFlags() > 0) {
      if (modifiers.hasFlag(IJavaModifiers.ABSTRACT_FLAG)) {
        write("abstract"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.STATIC_FLAG)){
        write("static"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.FINAL_FLAG)){
        write("final"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.TRANSIENT_FLAG)) {
        write("transient"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.NATIVE_FLAG)) {
        write("native"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.STRICTFP_FLAG)) {
        write("strictfp"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.SYNCHRONIZED_FLAG)) {
        write("synchronized"); //$NON-NLS-1$
        writeSpace();
      }
      if (modifiers.hasFlag(IJavaModifiers.VOLATILE_FLAG)) {
        write("volatile"); //$NON-NLS-1$
        writeSpace();
      }
    }
  }

  /**
   * Writes all the inheritance elements for a java classifier object,
   * including extends and implements parts.
   */
  protected void writeInheritance(IJavaClassifier classifier) {
    IInheritanceModel model = classifier.getInheritanceModel();
    if (model == null)
      return;
    // The extends elements are written first, then the implements elements. Each list is
    // comma-separated and ends with a space so that "{" follows directly.
    IInheritanceElement[] elements = model.getElements(IJavaInheritance.EXTENDS);
    //Write the extends part for the classifier
    if (elements != null && elements.length > 0) {
      write("extends "); //$NON-NLS-1$
      for (int i = 0; i < elements.length; i++) {
        ITypeReference ref = elements[i].getTypeReference();
        if (acceptShortTypeRef(classifier.getFile(), ref))
          write(ref.getShortName());
        else write(ref.getFullName());
        if (i < elements.length - 1)
          write(", "); //$NON-NLS-1$
        else writeSpace();
      }
    }
    //write the implements part for the classifier
    elements = model.getElements(IJavaInheritance.IMPLEMENTS);
    if (elements != null && elements.length > 0) {
      write("implements "); //$NON-NLS-1$
      for (int i = 0; i < elements.length; i++) {
        ITypeReference ref = elements[i].getTypeReference();
        if (acceptShortTypeRef(classifier.getFile(), ref))
          write(ref.getShortName());
        else write(ref.getFullName());
        if (i < elements.length - 1)
          write(", "); //$NON-NLS-1$
        else writeSpace();
      }
    }
  }

  /**
   * Writes the contents of a java classifier object, including
   * classifier elements and inner classes.
   */
  protected void writeChildren(ICodeElementContainer parent) {
    //write all children of parent object
    Iterator children = parent.getAllCodeElements();
    while (children.hasNext()) {
      writeLine();
      writeCodeElement((ICodeElement) children.next());
    }
  }

  /**
   * Writes the contents for a classifier member.
   */
  protected void writeMember(IMember member, String type) {
    ITypeReference typeRef = member.getTypeReference();
    // Nothing is written for the member itself, but writeCodeElement still ends the line.
    if (typeRef == null) {
      Logger.getInstance().log("codegen", Logger.WARNING, Resources.getString("JavaSerializer.Type_reference_for_member__22") + member.getQualifiedName() + Resources.getString("JavaSerializer._is_null_23")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
      return;
    }
    boolean method = ICodeElementTypes.METHOD.equals(type);
    //Write operation javadocs, if any
    writeAnnotations(member);

    IComment comment = member.isCommented()?member.getComment():null;
    if (comment != null) {
      write(comment.getCommentStart());
      if (comment.insertNewLine()) {
        writeLine();
        writeWithTabs(""); //$NON-NLS-1$
      }
    }
    //Check if method declared inside interface
    boolean isInterface = ((IJavaClassifier) member.getClassifier()).isInterface();
    // Interface members get neither visibility nor modifiers.
    if (!isInterface) {
      //Write visibility and modifiers information
      writeVisibility(member);
      writeModifiers(member);
    }
    //Write the return type information
    if (!method || !member.getShortName().equals(member.getClassifier().getShortName())) {
      // The full name is written whenever a classifier in the same file owns the same short name,
      // matching the import rule in createImports.
      if (acceptShortTypeRef(member.getFile(), typeRef))
        write(typeRef.getShortName());
      else write(typeRef.getFullName());
      if (typeRef.isArray()) {
        int dimension = typeRef.getArrayDimension();
        for (int i = 0; i < dimension; i++)
          write("[]"); //$NON-NLS-1$
      }
      writeSpace();
    }
    if (method) {
      //Append the signature of the method
      write(((IMethod) member).getSignature(false));
      // Abstract and native methods and all interface methods end with a semicolon and get no
      // body.
      if (isInterface || member.getModifiers().hasFlag(IJavaModifiers.ABSTRACT_FLAG) || member.getModifiers().hasFlag(IJavaModifiers.NATIVE_FLAG)) //Check if method is abstract or native
        write(";"); //$NON-NLS-1$
      else {
        writeSpace();
        write("{"); //$NON-NLS-1$
        writeLine();
        // A non-void method gets a throwing body so that the generated code compiles without a
        // return value. A void method gets an empty body.
        if (!JavaTypes.VOID.equals(typeRef)) { //Write a body that throws instead of returning a value
          myCurrentLevel++;
          writeWithTabs("throw new UnsupportedOperationException();"); //$NON-NLS-1$
          writeLine();
          myCurrentLevel--;
        }
        writeWithTabs("}"); //$NON-NLS-1$
      }
    } else { //Append the field name
      write(member.getShortName());
      String value = ((IField) member).getInitialValue(); //Write the initial value for the field
      if (value != null) {
        writeSpace();
        write("="); //$NON-NLS-1$
        writeSpace();
        write(value);
      }
      //Add a semicolon to finish the field declaration
      write(";"); //$NON-NLS-1$
      // A field's comment is closed right after its semicolon. The method path closes it at the
      // end of writeMember instead.
      if (comment != null) {
        if (comment.insertNewLine()) {
          writeLine();
          writeWithTabs(comment.getCommentFinish());
        } else write(comment.getCommentFinish());
      }
      return;
    }
    if (comment != null) {
      if (comment.insertNewLine()) {
        writeLine();
        writeWithTabs(comment.getCommentFinish());
      } else write(comment.getCommentFinish());
    }
  }

  /**
   * Writes the annotation for a code element, including description and tags if any.
   */
  protected void writeAnnotations(IAnnotated element) {
    String description = element.getDescription();
    ITag[] tags = element.getTags();
    if ((description == null || description.length() == 0) && (tags == null || tags.length == 0))
      return;
    write("/**");  //$NON-NLS-1$
    writeLine();
    //Write annotation description text, if any
    if (description != null && description.length() > 0) {
      // StringTokenizer treats each character of the separator as a delimiter. With "\r\n" either
      // character splits the text, and empty lines are dropped.
      StringTokenizer stk = new StringTokenizer(description, System.getProperty("line.separator")); //$NON-NLS-1$
      while (stk.hasMoreTokens()) {
        writeWithTabs(" * "); //$NON-NLS-1$
        write(stk.nextToken());
        writeLine();
      }
    }
    if (tags != null && tags.length > 0) {
      for (int i = 0; i < tags.length; i++) {
        writeWithTabs(" * "); //$NON-NLS-1$
        write(tags[i].getName());
        String value = tags[i].getValue();
        if (value != null && value.length() > 0) {
          writeSpace();
          write(tags[i].getValue());
        }
        writeLine();
      }
    }
    writeWithTabs(" */");  //$NON-NLS-1$
    writeLine();
    // Leaves the declaration that follows the javadoc indented at the current level.
    writeWithTabs(""); //$NON-NLS-1$
  }

  /**
   * Writes the specified string into the string buffer. If line length exceeds specified
   * number of characters, writes text in a new line.
   */
  protected void write(String text, int level) {
    shift(level);
    // Wrapping happens only when something is already on the line. A string longer than the
    // maximum width at the start of a line is still written whole. A wrapped piece is indented one
    // level deeper than the level requested.
    if (myCurrentOffset > 0 && myCurrentOffset + text.length() > myFormat.getMaxLineWidth()) {//Check whether the text can fit in the current line
      writeLine();
      shift(level + 1); //Increase the level to avoid identical levels for subsequent lines or wrapped lines
    }
    myBuffer.append(text);
    myCurrentOffset += text.length();
  }

  /**
   * Writes specified text into the body of the generated file, without using tabs for indentation.
   */
  protected void write(String text) {
    write(text, 0);
  }

  /**
   * Writes specified text into the body of the generated file, using tabs for indentation.
   */
  protected void writeWithTabs(String text) {
    write(text, myCurrentLevel);
  }
  
  /**
   * Writes a line delimiter into the generated file body.
   */
  protected void writeLine() {
    // Resets the offset, which keeps the wrap check in write(String, int) per line.
    myBuffer.append(System.getProperty("line.separator"));  //$NON-NLS-1$
    myCurrentOffset = 0;
  }

  /**
   * Writes a space into the buffer.
   */
  protected void writeSpace() {
    // The offset is not advanced here, so spaces do not count toward the line width used by
    // write(String, int).
    myBuffer.append(" ");  //$NON-NLS-1$
  }
  
  /**
   * Adjusts the write position by the specified number of tabs.
   */
  protected void shift(int level) {
    // Level 0 writes no indentation, so write(String) continues the current line.
    if (level == 0)
      return;
    final String indent = (myFormat.getUseTab()) ? "\t" : " ";  //$NON-NLS-1$ //$NON-NLS-2$
    final int count = (myFormat.getUseTab()) ? level : level * myFormat.getTabWidth();
    for (int i = 0; i < count; i++)
      myBuffer.append(indent);
    // The offset grows by tabWidth columns per level even when a single tab character is written,
    // so the width check counts a tab as tabWidth columns. For example, level 2 with width 4
    // appends two tabs but adds 8 to the offset.
    myCurrentOffset += (level * myFormat.getTabWidth());
  }
} //JavaSerializer
