/*
 * String constants that name events, usable as the event codes that CommandProcessor keys its
 * waiting commands by.
 */
package com.borland.tg.mdlimport.command;

public interface IEventCodes {
  String ON_TRAVERSE_COMPLETE_SRC = "onTraverseCompleteSrc";
  String ON_TRAVERSE_COMPLETE_DESIGN = "onTraverseCompleteDesign";
  String ON_TRAVERSE_COMPLETE_VIEW = "onTraverseCompleteView";
  String ON_TXV_ELEMENT_CREATION = "onTxvCreation";

  String ON_SOURCE_ELEMENT_CREATION = "onSrcCreation";

  String ON_TXV_CLASS_CREATION_WITH_NAME = "onTxvClassCreationWithName";
}
