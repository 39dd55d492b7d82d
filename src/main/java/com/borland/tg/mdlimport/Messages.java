package com.borland.tg.mdlimport;

import com.borland.tg.util.Resources;

/**
 * Each text is read from Resources once, when the interface is initialised. Later uses share those
 * strings.
 */
public interface Messages {

  String PETAL_NOT_SPECIFIED = Resources.getString("Messages.Petal_file_not_specified_1"); // "Petal file not specified."
  String EXTENSION_NOT_VALID = Resources.getString("Messages.File_extension_is_not_valid._2"); // "File extension is not valid."
  /**
   * {0} is filled in by MessageFormat.format with a directory name.
   */
  String CREATE_DIR_ERROR = Resources.getString("Messages.Can__t_create_directory_{0}._3"); // "Can't create directory {0}."
  String CANT_WRITE_TO_DIR = Resources.getString("Messages.Can__t_write_to_directory_{0}._4"); // "Can't write to directory {0}."

  String FILE_NOT_FOUND = Resources.getString("Messages.File_{0}_not_found._5"); // "File {0} not found."

  String COMPLETED_SUCCESSFULLY = Resources.getString("Messages.Import_completed_successfully._6"); // "Import completed successfully."
  String COMPLETED_WITH_ERRORS = Resources.getString("Messages.Import_completed_with_errors._7"); // "Import completed with errors."
  /**
   * Appended after COMPLETED_WITH_ERRORS and a space, only at log levels 1 and 2.
   */
  String SEE_LOG = Resources.getString("Messages.See_log_file_for_details._8"); //  " See log file for details."
  String CONFIGURATION_ERROR = Resources.getString("Messages.Configuration_error__{0}_9"); // "Configuration error : {0}"
  String IMPORT_FAILED = Resources.getString("Messages.Import_failed._See_log_file_for_details._10"); // "Import failed.  See log file for details."
  String PARSE_FAILED = Resources.getString("Messages.Parse_failed._11"); // "Parse failed."

  /**
   * This and CPMFILE_CANNOT_BE_FOUND are formatted with the missing file's name as the only
   * argument.
   */
  String FFILE_CANNOT_BE_FOUND = Resources.getString("Messages.0");
  String CPMFILE_CANNOT_BE_FOUND = Resources.getString("Messages.1");
  /**
   * Formatted with the message of the exception raised while building the pseudo-MDL.
   */
  String ERROR_WHILE_CREATING_PSEUDO_MDL = Resources.getString("Messages.2");
}
