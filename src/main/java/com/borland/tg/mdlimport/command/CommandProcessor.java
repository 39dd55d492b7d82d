/*
 * Holds Runnable commands until an event with a matching code is announced, then runs each one
 * once. Commands are queued per event code in one static map shared by all callers. notify runs
 * the queued commands whose expected value or condition accepts the notified value, and drops each
 * one it has tried. The map is created on the first registration and set back to null once it is
 * empty; hasCommands reports what is still waiting and clear throws it all away.
 */
package com.borland.tg.mdlimport.command;

import com.borland.tg.util.ICondition;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class CommandProcessor {

  /**
   * Pairs a command with its event code and either an expected value or a condition. Each
   * constructor fills only one of the two, and accept gives the condition priority when it is set.
   */
  private static class WaitingCommand implements Runnable {
    private Runnable myCommand;
    private String myEventCode;
    private String myValue;
    ICondition  myCondition;

    public WaitingCommand(Runnable command, String eventCode, String value) {
      myCommand = command;
      myEventCode = eventCode;
      myValue = value;
    }

    public WaitingCommand(Runnable command, String eventCode, ICondition condition) {
      myCommand = command;
      myEventCode = eventCode;
      myCondition = condition;
    }

    public void run() {
      myCommand.run();
    }

    public String getEventCode() {
      return myEventCode;
    }

    public String getValue() {
      return myValue;
    }

    public ICondition getCondition() {
      return myCondition;
    }
  }

  /**
   * Maps each event code to a list of WaitingCommand in registration order; null whenever nothing
   * is waiting.
   */
  private static Map ourWaitingCommands;

  public static void runCommandLater(Runnable command, String eventCode) {
    // The cast picks the String overload, so the expected value is null and the command fires only
    // on a notify whose value is null.
    runCommandLater(command, eventCode, (String)null);
  }

  public static void runCommandLater(Runnable command, String eventCode, String value) {
    runCommandLater(new WaitingCommand(command, eventCode, value), eventCode);
  }

  public static void runCommandLater(Runnable command, String eventCode, ICondition condition) {
    runCommandLater(new WaitingCommand(command, eventCode, condition), eventCode);
  }

  /**
   * Registering the same command twice for one code adds two entries, so it will run twice.
   */
  private static void runCommandLater(WaitingCommand command, String eventCode) {
    if (ourWaitingCommands == null) {
      ourWaitingCommands = new HashMap();
    }
    List commands = (List)ourWaitingCommands.get(eventCode);
    if (commands == null) {
      commands = new LinkedList();
      ourWaitingCommands.put(eventCode, commands);
    }
    commands.add(command);
  }

  public static void notify(String eventCode, Object value) {
    if (ourWaitingCommands == null) return;
    if (ourWaitingCommands.size() == 0) return;
    List commands = (List)ourWaitingCommands.get(eventCode);
    // Removes an empty entry so that hasCommands does not report a code with no commands.
    if (commands == null || commands.size() == 0) {
      ourWaitingCommands.remove(eventCode);
      return;
    }
    // Loops over a snapshot so that removing from the live list below does not break the
    // iteration. Commands that a running command registers for the same code go to the live list
    // and wait for a later notify.
    List copy = new ArrayList(commands);
    for (Iterator iterator = copy.iterator(); iterator.hasNext();) {
      WaitingCommand command = (WaitingCommand)iterator.next();
      if (accept(command, value)) {
        try {
          command.run();
        }
        catch (OutOfMemoryError e) {
          Logger.getInstance().log("command", e);
          clear();
          throw e;
        }
        catch (Throwable e) {
          String message = new StringBuffer().append(
                  Resources.getString("CommandProcessor.Exception_occured_during_running_deferred_command._Event_code__2")).
                  append(eventCode).append(
                  Resources.getString("CommandProcessor.,_value__3")).append(value).
                  toString();
          Logger.getInstance().log("command", Logger.ERROR, message);
          Logger.getInstance().log("command", e);
        }

        // Only accepted commands are removed; a command whose value did not match stays for a
        // later notify.
        commands.remove(command);
      }
    }
    if (commands.size() == 0) {
      ourWaitingCommands.remove(eventCode);
    }

    if (ourWaitingCommands.size() == 0) {
      ourWaitingCommands = null;
    }
  }

  /**
   * When the "command" log category is enabled, also logs each pending event code with its number
   * of commands.
   */
  public static boolean hasCommands() {
    boolean result = ourWaitingCommands != null && ourWaitingCommands.size() > 0;
    if (result && Logger.getInstance().hasCategory("command")) {
      for (Iterator commandIterator = ourWaitingCommands.keySet().iterator(); commandIterator.hasNext();) {
        String code = (String)commandIterator.next();
        Logger.getInstance().log("command",
                new StringBuffer().append(Resources.getString(
                        "CommandProcessor.Not_executed_commands_found_for_event_code__8")).append(
                        code).append(
                        Resources.getString("CommandProcessor.._Number_of_commands__9")).append(((List)ourWaitingCommands.get(
                        code)).
                        size()).toString());
      }
    }

    return result;
  }

  public static void clear() {
    if (ourWaitingCommands != null) {
      ourWaitingCommands.clear();
      ourWaitingCommands = null;
    }
  }

  /**
   * A condition, when present, decides alone. Otherwise values are compared with equals. For
   * example, a command registered with "A" accepts a notify of "A" but not null, and one
   * registered with null accepts only null. A non-String value such as Integer 1 never equals "1".
   */
  private static boolean accept(WaitingCommand command, Object value) {
     ICondition condition = command.getCondition();
    if (condition != null)
       return condition.accept(value);
    if (command.getValue() == null && value == null)
      return true;
    return value != null && value.equals(command.getValue());
  }
}
