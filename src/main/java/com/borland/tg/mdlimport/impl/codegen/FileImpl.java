/*
 * A source-file container that belongs to a package and is handed to that package's addFile while
 * it is being constructed. Its full name joins the package path and the file's short name with the
 * platform path separator.
 */
package com.borland.tg.mdlimport.impl.codegen;

import com.borland.tg.mdlimport.codegen.ICodeModel;
import com.borland.tg.mdlimport.codegen.IFile;
import com.borland.tg.mdlimport.codegen.IPackage;

import java.io.File;

public abstract class FileImpl extends CodeElementContainerImpl implements IFile {
  private IPackage myPackage;
  protected String myShortName;
  protected String myRealShortName;

  public FileImpl(IPackage pkg, String shortName, String realShortName) {
    myPackage = pkg;
    myShortName = shortName;
    myRealShortName = realShortName;
    // Registration runs in the constructor, so a file built with a PackageImpl is passed to
    // addFile with no separate call.
    if (myPackage != null && myPackage instanceof PackageImpl) {
      ((PackageImpl)myPackage).addFile(this);
    }
  }

  public IPackage getPackage() {
    return myPackage;
  }

  public ICodeModel getModel() {
    return getPackage().getModel();
  }

  /**
   * With an empty package path the result is just the short name, such as "Foo.java". Otherwise,
   * on Unix, path "src" gives "src/Foo.java".
   */
  public String getFullName() {
    String path = getPackage().getPath();
    if (path.length() == 0)
      return getShortName();
    return new StringBuffer().append(path).append(File.separator).append(getShortName()).toString();
  }

  public String getShortName() {
    return myShortName;
  }

  public String getRealShortName() {
    return myRealShortName;
  }


}
