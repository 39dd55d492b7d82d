/*
 * Maps each package element to a folder and to target node sets. It clears the per-package caches
 * in shared storage, appends the package's flattened name to the current path, validates that path
 * and makes it unique if validation changed it. It then makes the folder under the destination's
 * model folder and, if that succeeds, creates the diagram and package node sets kept in the
 * current state.
 */
package com.borland.tg.mdlimport.impl.mdx.visitor.elements;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.mapping.CommonMappingUtil;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.PetalUtil;
import com.borland.tg.mdlimport.txv.INodeSet;
import com.borland.tg.mdlimport.txv.TxvAccess;
import com.borland.tg.util.File;
import com.borland.tg.util.JavaNames;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.Enumeration;

public class PackageHandler extends AbstractElementHandler {

  public PackageHandler(Configuration config, GlobalDataStorage dataStorage, HeightContext context) {
    super(config, dataStorage, context);
  }

  public boolean isApplicable(String metaclass) {
    return CommonMappingUtil.isPackage(metaclass);
  }

  @Override
  public void handle(String metaclass, final IRoseNode node) {
    myDataStorage.myObjectInfos.clear();
    myDataStorage.myPseudoCollaborations.clear();
    internalPackageProcessing(node);
  }

  private void internalPackageProcessing(IRoseNode node) {
    String flatName;
    String name = node.getName();
    if (name == null) {
      name = "";
    }
    // Separators inside one name are flattened, so if separatorChar is '/' a name "a/b" becomes
    // "a_b" and adds one level, not two.
    flatName = name.replace(File.separatorChar, '_');
    myHeightContext.getCurrentState().currentPath = myHeightContext.getCurrentState().currentPath + File.separatorChar + flatName;
    myHeightContext.getCurrentState().currentRealPath = myHeightContext.getCurrentState().currentRealPath + File.separatorChar + flatName;

    // A root model file resets both paths to empty, discarding the segment just appended.
    if ("mdl".equals(node.getType())) {
      name = "";
      myHeightContext.getCurrentState().currentPath = "";
      myHeightContext.getCurrentState().currentRealPath = "";
    }

    String validatedPath;
    if (myConfiguration.generateSource || myConfiguration.validateNames) {
      // Validation turns '/' into '_', so it sees backslashes as separators, as for petal models.
      validatedPath = JavaNames.toJavaPackageName(myHeightContext.getCurrentState().currentPath.replace(File.separatorChar, '\\')).replace('\\', File.separatorChar);
    } else {
      validatedPath = PetalUtil.validatePathName(myHeightContext.getCurrentState().currentPath, File.separatorChar + "");
    }

    // Only a path changed by validation is made unique; a path that was already valid is kept even
    // if it is in use.
    if (!validatedPath.equals(myHeightContext.getCurrentState().currentPath)) {
      myHeightContext.getCurrentState().currentPath = generateUniquePackageName(validatedPath);
    }

    if (File.separatorChar != '\\') {
      myHeightContext.getCurrentState().currentPath = myHeightContext.getCurrentState().currentPath.replace('\\', File.separatorChar);
    }

    // If the folder cannot be made, no node sets are created, but the current path keeps its new
    // value.
    if (createFolder(myHeightContext.getCurrentState().currentPath, false) == false) {
      return;
    }

    myHeightContext.getCurrentState().nodeSet = createNodeSet("ClassDiagram20", node, true);

    myHeightContext.getCurrentState().packageNodeView = myHeightContext.getCurrentState().nodeSet;
    // Without inPackage one node set serves as diagram, package view and package set; with it a
    // separate "Package" node set is created.
    myHeightContext.getCurrentState().packageNodeSet = !myConfiguration.inPackage ? myHeightContext.getCurrentState().nodeSet : createNodeSet("Package", node, false);
  }


  /**
   * Appends the smallest suffix, from 1 up, whose path has no node set with a package. Example: if
   * "p" and "p1" are taken but "p2" is not, the loop ends with suffix 2 and returns "p2"; if "p"
   * is free it is returned unchanged.
   */
  private String generateUniquePackageName(String tryPath) {
    int suffix = 0;
    String oldValidatedPackage = getPackageName(tryPath);
    String newValidatedPath = tryPath;
    while (oldValidatedPackage != null) {
      newValidatedPath = tryPath + (suffix + 1);
      oldValidatedPackage = getPackageName(newValidatedPath);
      suffix++;
    }

    if (suffix != 0) {
      return tryPath + suffix;
    } else {
      return tryPath;
    }
  }

  private String getPackageName(String path) {
    Enumeration nodeSetIt = TxvAccess.getNodeSets(path);
    if (nodeSetIt.hasMoreElements()) {
      return ((INodeSet) nodeSetIt.nextElement()).getPackage();
    }
    return null;
  }

  /**
   * Only called here with isSource false, so the folder goes under modelFolderName. An existing
   * folder counts as success without logging; a failed mkdirs logs an error and returns false.
   */
  private boolean createFolder(String path, boolean isSource) {
    java.io.File rootPackage;
    if (isSource) {
      rootPackage = new java.io.File(myConfiguration.destFolder, myConfiguration.srcFolderName);
    } else {
      rootPackage = new java.io.File(myConfiguration.destFolder, myConfiguration.modelFolderName);
    }

    java.io.File newPackage = new java.io.File(rootPackage, path);
    if (newPackage.exists()) {
      return true;
    }

    if (newPackage.mkdirs()) {
      Logger.getInstance().log("visitor", Logger.INFO, Resources.getString("DesignModelHandler.Creating_folder____79") + newPackage);
      return true;
    } else {
      Logger.getInstance().log("importer", Logger.ERROR, Resources.getString("DesignModelHandler.Cannot_create_folder___80") + newPackage);
      return false;
    }
  }
}
