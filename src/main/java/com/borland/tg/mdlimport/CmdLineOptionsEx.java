/*
 * Extends the importer's command-line options with three for disk mode: a -disk switch and the
 * names of the progress and aliases files. Each option is registered through addOption as an
 * OptionDscr whose IOperation writes the parsed value into a field of the shared ConfigurationEx,
 * so option parsing must finish before that configuration is read.
 */
package com.borland.tg.mdlimport;

import com.borland.tg.util.IOperation;
import com.borland.tg.util.Resources;

/**
 * The options of CmdLineOptions plus those of the disk mode of CmdLineImporterEx.
 */
public class CmdLineOptionsEx extends CmdLineOptions {
    /**
     * Read only when an option's operation runs, not when the option is registered, so a null cfg
     * does no harm while the options are only listed.
     */
    private ConfigurationEx myConfiguration;

    /**
     * cfg may be null only when the options are just listed.
     */
    public CmdLineOptionsEx(ConfigurationEx cfg) {
        super(cfg);
        myConfiguration = cfg;

        // Boolean option that defaults to FALSE; its operation unboxes the parsed Boolean into the
        // primitive flag.
        addOption(new OptionDscr("-disk", "-disk",
                Resources.getString("CmdLineOptionsEx.Write_unresolved_path_aliases_and_progress_to_files"),
                Boolean.class, Boolean.FALSE, true,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.useDiskFileToReturnValues = ((Boolean)value).booleanValue();
                    }
                }));

        // String option with no default; its operation stores the file name exactly as given.
        addOption(new OptionDscr("-progressfile", Resources.getString("CmdLineOptionsEx.-progressfile_<filename>"),
                Resources.getString("CmdLineOptionsEx.File_for_the_parse_progress_in_disk_mode"),
                String.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.progressFileName = (String)value;
                    }
                }));

        addOption(new OptionDscr("-aliasesfile", Resources.getString("CmdLineOptionsEx.-aliasesfile_<filename>"),
                Resources.getString("CmdLineOptionsEx.File_for_the_unresolved_path_aliases_in_disk_mode"),
                String.class, null, false,
                new IOperation() {
                    public void run(Object value) {
                        myConfiguration.aliasesFileName = (String)value;
                    }
                }));
    }
}
