/*
 * Holds the disk-mode settings alongside the inherited import settings and memoizes validate, so
 * the first result, a null one included, is returned on every later call.
 */
package com.borland.tg.mdlimport;

/**
 * Configuration of CmdLineImporterEx: the import settings plus the disk mode, in which the
 * unresolved path aliases and the parse progress are written to files for another program.
 */
public class ConfigurationEx extends Configuration {
    public boolean useDiskFileToReturnValues = false;
    public String progressFileName = "mdlimport.progress";
    public String aliasesFileName = "mdlimport.aliases";

    /**
     * A separate flag rather than a null check on the result, so a null result is cached too;
     * fields changed after the first call are never checked again.
     */
    private boolean myIsValidated = false;
    private String myValidationResult;

    /**
     * Validates once: the disk mode checks the configuration before Importer does, and a second
     * run would read the custom property mapping and build the pseudo-model again.
     */
    public String validate() {
        if (!myIsValidated) {
            myValidationResult = super.validate();
            myIsValidated = true;
        }
        return myValidationResult;
    }
}
