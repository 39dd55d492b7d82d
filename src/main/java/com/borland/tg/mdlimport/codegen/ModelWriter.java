/*
 * Writes the files of an ICodeModel to disk, one directory per package under a destination folder.
 * write prepares the root package's folder and writes its files, then scanPackages walks the child
 * packages depth-first; a package whose folder cannot be made is skipped together with its
 * subpackages. Each file's text comes from the serializer and goes to the file's full name
 * resolved against the destination folder.
 */
package com.borland.tg.mdlimport.codegen;

import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * Helper class to output <code>ICodeModel</code> as set of files on disk.
 */

public class ModelWriter {

  private ICodeModel myModel;

  private ICodeSerializer mySerializer;

  private File myDestFolder;

  public ModelWriter(ICodeModel model, ICodeSerializer serializer) {
    myModel = model;
    mySerializer = serializer;
  }

  public ICodeModel getModel() {
    return myModel;
  }

  public boolean write(String destFolder) {
    return write(new File(destFolder));
  }

  /**
   * myDestFolder is set first because createPackage and writeFile resolve against it. Only a
   * failure to make the root folder returns false; failures for single files or child packages are
   * logged and leave the result true.
   */
  public boolean write(File destFolder) {
    myDestFolder = destFolder;
    if (!createPackage(myModel)) {
      return false;
    }
    writeFiles(myModel);
    scanPackages(myModel);
    return true;
  }

  protected void scanPackages(IPackage pkg) {
    IPackage[] children = pkg.getChildPackages();
    for (int i = 0; i < children.length; i++) {
      if (createPackage(children[i])) {
        writeFiles(children[i]);
        scanPackages(children[i]);
      }
    }
  }

  protected void writeFiles(IPackage pkg) {
    IFile[] files = pkg.getFiles();
    for (int i = 0; i < files.length; i++) {
      writeFile(pkg, files[i]);
    }
  }

  protected boolean createPackage(IPackage pkg) {
    String pkgPath = pkg.getPath();
    // An empty path stands for the root package, which maps to the destination folder itself.
    File f = pkgPath.length() == 0 ? myDestFolder : new File(myDestFolder, pkgPath);
    if (!f.isDirectory()) {
      // mkdirs also makes missing parent folders; an existing directory skips this step.
      if (!f.mkdirs()) {
        Logger.getInstance().log("codegen", Logger.ERROR,
                                 Resources.getString("ModelWriter.Cannot_create_package__2") + pkg.getQualifiedName());
        return false;
      }
    }
    return true;
  }

  protected boolean writeFile(IPackage pkg, IFile codeFile) {
    String fullName = codeFile.getFullName();
    File destFile = new File(myDestFolder, fullName);
    // An existing file is deleted first, since createNewFile returns false when the file is
    // already there.
    if (destFile.isFile()) {
      if (!destFile.delete()) {
        Logger.getInstance().log("codegen", Logger.ERROR,
                                 Resources.getString("ModelWriter.Cannot_remove_existing_file__4") + destFile);
        return false;
      }
    }
    boolean fileCreated = false;
    try {
      fileCreated = destFile.createNewFile();
    } catch (IOException e) {
    }
    if (!fileCreated) {
      Logger.getInstance().log("codegen", Logger.ERROR,
                               Resources.getString("ModelWriter.Cannot_create_file__6") + destFile);
      return false;
    }
    if (!destFile.canWrite()) {
      Logger.getInstance().log("codegen", Logger.ERROR,
                               Resources.getString("ModelWriter.Cannot_write_to_file__8")+ destFile);
      return false;
    }
    String content = mySerializer.serialize(codeFile);
    // Null or empty content is logged as a warning and returns false, leaving the new empty file
    // on disk.
    if (content == null || content.length() == 0) {
      Logger.getInstance().log("codegen", Logger.WARNING,
                               Resources.getString("ModelWriter.File__10")
                               + fullName +
                               Resources.getString("ModelWriter._has_empty_content_11"));
      return false;
    }
    // The check above keeps the buffer size positive, which BufferedWriter requires;
    // try-with-resources closes the writer on success and on failure.
    try (Writer writer = new BufferedWriter(new FileWriter(destFile), content.length())) {
      writer.write(content);
      return true;
    } catch (IOException e) {
      Logger.getInstance().log("codegen", e);
      return false;
    }
  }

}
