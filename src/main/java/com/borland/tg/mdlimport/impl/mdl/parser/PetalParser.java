/*
 * Builds two trees of PetalNode from a petal file by recursive descent over PetalLexer tokens: the
 * first top-level expression becomes the version tree and the second the model tree, which parse
 * returns. parseExpr reads a left parenthesis and hands off to parseObject, parseValue or
 * parseList, or else reads plain strings and bar-prefixed line sequences through parseS_prime;
 * objects call parseExpr again for each named member. Objects and values get dotted internal ids
 * built from the shared baseId string and idStack counters. Listeners hear start, completion and,
 * when asked for, loader progress, and a listener's cancel becomes a PropertyVetoException.
 */
package com.borland.tg.mdlimport.impl.mdl.parser;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.IParseListener;
import com.borland.tg.mdlimport.impl.mdl.PetalNode;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;
import com.borland.tg.mdlimport.rosemodel.petal.IPetalNode;
import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Acts as a VetoableChangeListener on the loader only while doParse runs and only when progress
 * information is requested.
 */
public class PetalParser implements IParser, VetoableChangeListener
{
    /**
     * Created anew by each parse call; every parse method reads from it, looking one token ahead
     * with peekNext.
     */
    private PetalLexer lexer;
    private PetalNode versionTree;
    private PetalNode modelTree;
    /**
     * Dotted internal id of the object or value now being parsed; set to null before each
     * top-level expression so that root gets "id", extended by "." plus a sibling index on entry
     * and cut back at its last dot on exit.
     */
    private String baseId = "";
    /**
     * One Integer counter per open object or value level; the top holds the index the next object
     * or value child at that level will get. Strings and lists take no index, so elements of a
     * list are numbered along with the other children of the enclosing object.
     */
    private Stack idStack = new Stack();
    /**
     * When true, a child that fails to parse is dropped and its parent is kept; when false, any
     * null child makes the parent null as well, up to the root.
     */
    private boolean isTreeOnly = false;

    /* Whether the list currently being parsed gets its own node in tree-only mode.
       It is saved on entering a list and restored when the list is done.
     */
    private boolean isAllowed = true;

    /* Whether lists are mapped in tree-only mode. It is switched off below the use case
       and subsystem roots and switched back on below the logical root and the processes.
     */
    private boolean isListMapping = true;
    /**
     * When true, a list whose parseId is "logical_presentations" gets no list node in tree-only
     * mode.
     */
    private boolean noLogicalPresentation = false;
    /**
     * When false, an object with parseId "properties" and value "Properties" switches list mapping
     * off in tree-only mode.
     */
    private boolean mapProperties = true;
    /**
     * Created on the first addParseListener; null means nobody is listening.
     */
    private List myListeners;
    /**
     * Set by parse before doParse runs; it decides both whether the loader is listened to and
     * whether vetoableChange passes progress on.
     */
    private boolean needProgressInfo = false;

    /**
     * Takes the file and the progress flag from the configuration.
     */
    public IRoseNode parse(Configuration config) throws IOException, PropertyVetoException
    {
        return parse(config.petalFile, config.needProgressInfo);
    }

    public IRoseNode parse(File petalFile, boolean needProgressInfo) throws IOException, PropertyVetoException
    {
        // parseStarted fires before the loader is built, so listeners hear it even when opening
        // the file fails.
        fireParseStarted(petalFile);
        PetalLoader loader = new PetalLoader(petalFile);
        lexer = new PetalLexer(loader);

        Logger.getInstance().log("parser", Logger.INFO, Resources.getString("PetalParser.Parsing_file__2") + petalFile + "...");

        this.needProgressInfo = needProgressInfo;
        try
        {
            doParse();
        }
        finally
        {
            // Closes the loader on every exit from doParse, including a cancel veto thrown from
            // vetoableChange.
            loader.close();
        }
        // Reached only when doParse returns normally, so listeners get no parseCompleted after an
        // exception.
        fireParseCompleted();
        // The version tree is not returned here; callers fetch it with getVersionTree.
        return getModelTree();
    }

    public IPetalNode getVersionTree()
    {
        return versionTree;
    }

    public IPetalNode getModelTree()
    {
        return modelTree;
    }

    public void addParseListener(IParseListener listener)
    {
        if (myListeners == null)
            myListeners = new ArrayList();

        // The contains check, which compares with equals, keeps a listener from being registered
        // twice.
        if (!myListeners.contains(listener))
            myListeners.add(listener);
    }

    public void removeParseListener(IParseListener listener)
    {
        if (myListeners != null && myListeners.contains(listener))
            myListeners.remove(listener);
    }

    /**
     * Called once per parse call, before the loader exists.
     */
    protected void fireParseStarted(File petalFile)
    {
        if (myListeners != null)
        {
            for (int i = 0; i < myListeners.size(); i++)
            {
                IParseListener listener = (IParseListener) myListeners.get(i);
                listener.parseStarted(petalFile);
            }
        }
    }

    protected void fireParseCompleted()
    {
        if (myListeners != null)
        {
            for (int i = 0; i < myListeners.size(); i++)
            {
                IParseListener listener = (IParseListener) myListeners.get(i);
                listener.parseCompleted();
            }
        }
    }

    /**
     * Turns loader progress events into parseProgressChanged calls, with PetalLoader.TOTAL_WORK as
     * the total.
     */
    public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
    {
        if (! needProgressInfo)
            return;

        if (PetalLoader.PROGRESS_PROPERTY.equals(evt.getPropertyName()))
        {
            // The new value is cast to Integer, so a progress event carrying any other type fails
            // here.
            int percentDone = ((Integer)evt.getNewValue()).intValue();
            String fileName = null;
            // The file name stays null when the event comes from something other than a
            // PetalLoader.
            if (evt.getSource() instanceof PetalLoader)
            {
                PetalLoader petalLoader = (PetalLoader)evt.getSource();
                fileName = petalLoader.getParsedFileName();
            }
            if (myListeners != null)
            {
                for (int i = 0; i < myListeners.size(); i++)
                {
                    IParseListener listener = (IParseListener) myListeners.get(i);
                    try
                    {
                        listener.parseProgressChanged(fileName, percentDone, PetalLoader.TOTAL_WORK);
                    }
                    catch(IParseListener.CancelException ce)
                    {
                        // A cancel from any listener skips the remaining listeners and throws the
                        // veto out of vetoableChange to whoever fired the event; the parse methods
                        // all declare PropertyVetoException so it can travel up to parse's caller.
                        throw new PropertyVetoException("Cancel exception caught", evt);
                    }
                }
            }
        }
    }

    /**
     * Reads the two top-level expressions one after the other with the same lexer, so the version
     * expression must come first in the input.
     */
    private void doParse() throws PropertyVetoException
    {
        if (needProgressInfo)
            lexer.getLoader().addPropertyChangeListener(this);
        baseId = null;
        // A fresh counter of 0 gives the version root the id "id" and its first child "id.0".
        idStack.push(Integer.valueOf(0));
        versionTree = parseExpr("");

        // The first tree leaves its used counter (1) on the stack, so a new 0 is pushed on top and
        // the model root is again "id".
        idStack.push(Integer.valueOf(0));
        baseId = null;
        modelTree = parseExpr("");

        if (needProgressInfo)
            lexer.getLoader().removePropertyChangeListener(this);
    }

    /**
     * Reads an object's keyword and name, then each named member until the closing parenthesis,
     * which it leaves for parseExpr to consume.
     */
    private PetalNode parseObject(String parseId) throws PropertyVetoException
    {
        PetalNode child;
        // Takes this object's index from the parent's counter and pushes it back incremented for
        // the next sibling, then pushes 0 for this object's own children. From stack [1,0] inside
        // "id", the first child gets index 0, leaving [1,1,0], and baseId becomes "id.0"; the next
        // sibling finds 1 and becomes "id.1".
        Integer poppedId = (Integer)idStack.pop();
        int tempId=poppedId.intValue();
        idStack.push(Integer.valueOf(++tempId));
        idStack.push(Integer.valueOf(0));
        if (baseId == null)
            baseId="id";
        else
        {
            baseId+= ".";
            baseId += poppedId.toString();
        }
        // Expect Object token
        PetalToken savedToken;
        savedToken = lexer.getNext();
        if (savedToken.getType() != 0)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_object_token_9")));
            return null;
        }
        // Expect String token
        savedToken = lexer.getNext();
        if (savedToken.getType() != 6)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_string_11")));
            return null;
        }
        // Parse the rest of the object
        String val = savedToken.getValue();
        PetalNode node = null;

        // Tree-only mode switches list mapping off under the use case and subsystem roots, and
        // under properties when they are not mapped, and back on under the logical root and the
        // processes.
        if (isTreeOnly)
        {
            if (parseId.equals("root_usecase_package")                      ||
                parseId.equals("root_subsystem")                            ||
                (!mapProperties && parseId.equals("properties") &&
                val.equals("Properties")))
                isListMapping = false;
            else if (parseId.equals("root_category")                        ||
                (parseId.equals("process_structure") && val.equals("Processes")))
                isListMapping = true;
        }
        node = new PetalNode(parseId, val, IPetalNode.OBJECT);
        node.setInternalId(baseId);

        // Stops only when the next token is type 3, the closing parenthesis; at end of input
        // peekNext is null, so the loop runs once more and getNext returning null fails the
        // object.
        while(lexer.peekNext() == null || lexer.peekNext().getType() != 3)
        {
            savedToken = lexer.getNext();
            // Each member must begin with a type 5 token whose value becomes the member's parseId.
            if (savedToken == null || savedToken.getType() != 5)
            {
                return null;
            }
            child = parseExpr(savedToken.getValue());

            if (isTreeOnly)
            {
                if (child != null)
                    node.addNode(child);
            }
            else
            {
                if (child == null)
                    return null;
                node.addNode(child);
            }
        }

        // Drops this object's child counter and trims baseId back to the parent's, for example
        // "id.0.3" to "id.0"; "id" has no dot and stays as it is.
        idStack.pop();
        int shortIndex = baseId.lastIndexOf('.');
        if (shortIndex > 0)
            baseId=baseId.substring(0,shortIndex);
        return node;
    }

    /**
     * Uses the same id scheme as parseObject, but its body is a single string or line sequence
     * read by parseS_prime with an empty parseId.
     */
    private PetalNode parseValue(String parseId) throws PropertyVetoException
    {
        PetalNode node, child;
        Integer poppedId = (Integer)idStack.pop();
        int tempId=poppedId.intValue();
        idStack.push(Integer.valueOf(++tempId));
        idStack.push(Integer.valueOf(0));
        if (baseId == null)
            baseId="id";
        else
        {
            baseId+= ".";
            baseId += poppedId.toString();
        }
        // Expect Value token
        PetalToken savedToken;
        savedToken = lexer.getNext();
        if (savedToken.getType() != 7)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_value_token_22")));
            return null;
        }
        // Expect String token
        savedToken = lexer.getNext();
        if (savedToken.getType() != 6)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_string_24")));
            return null;
        }
        // Parse the rest of the value
        String val = savedToken.getValue();
        node = new PetalNode(parseId, val, IPetalNode.VALUE);
        node.setInternalId(baseId);
        child = parseS_prime("");
        if (isTreeOnly)
        {
            if (child != null)
                node.addNode(child);
        }
        else
        {
            if (child == null)
                return null;
            node.addNode(child);
        }
        idStack.pop();
        int shortIndex = baseId.lastIndexOf('.');
        if (shortIndex > 0)
            baseId=baseId.substring(0,shortIndex);
        return node;
    }

    private PetalNode parseExpr(String parseId) throws PropertyVetoException
    {
        PetalToken savedToken;
        PetalNode node = null;

        // The left parenthesis is consumed here, and the token after it decides which parser runs.
        if (lexer.peekNext() != null && lexer.peekNext().getType() == 2)
        {
            savedToken = lexer.getNext();
            // peek at next token to see if it an Object
            savedToken = lexer.peekNext();

            if (savedToken.getType() == 0)
            {
                node = parseObject(parseId);
                if (!isTreeOnly && node == null)
                    return null;
            }
            else if (savedToken.getType() == 7)
            {
                node = parseValue(parseId);
                if (!isTreeOnly && node == null)
                    return null;
            }
            else if (savedToken.getType() == 1)
            {
                node = parseList(parseId);
                if (!isTreeOnly && node == null)
                    return null;
            }
            else
            {
                Logger.getInstance().log("parser",Logger.ERROR,
                                         getErrMsg(savedToken.lineNum,
                                                   Resources.getString("PetalParser.Expecting_object_or_list_27")));
                return null;
            }
            // The matching right parenthesis is consumed here rather than by the callee; end of
            // input at this point gives null.
            savedToken = lexer.getNext();
            if (savedToken == null)
                return null;
            if(savedToken.getType()!=3)
            {
                Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_right_parenthesis_29")));
                return null;
            }

            return node;
        }
        else
        {
            // Without a parenthesis the expression must be a plain string or a bar sequence.
            return parseS_prime(parseId);
        }
    }

    /**
     * Returns a STRING node for one string token, or a STRING_SEQ node with one STRING child per
     * bar-and-string pair; anything else is logged and gives null.
     */
    private PetalNode parseS_prime(String parseId)
            throws PropertyVetoException
    {
        PetalToken savedToken;
        savedToken = lexer.peekNext();
        // End of input where a string is due.
        if (savedToken == null)
            return null;
        if (savedToken.getType() == 6)
        {
            savedToken = lexer.getNext();
            return new PetalNode(parseId, savedToken.getValue(),IPetalNode.STRING);
        }
        else if (savedToken.getType() == 4)
        {
            // The sequence node carries an empty value; its text lives only in its children, one
            // per line.
            PetalNode node = new PetalNode(parseId, "", IPetalNode.STRING_SEQ);
            while (lexer.peekNext() != null && lexer.peekNext().getType() == 4)
            {
                // consume the bar
                savedToken = lexer.getNext();
                // A bar must be followed by a string, or the whole sequence is discarded.
                savedToken = lexer.getNext();
                // check for string
                if (savedToken.getType() != 6)
                    return null;
                PetalNode lineNode = new PetalNode("", savedToken.getValue(),IPetalNode.STRING);
                if (node != null)
                {
                    node.addNode(lineNode);
                }
            }
            return node;
        }
        else
        {
            // Prints the tokens around the bad one before the error is logged.
            lexer.printNeighbors();
            Logger.getInstance().log("parser",Logger.ERROR,
                                     getErrMsg(savedToken.lineNum,
                                               Resources.getString("PetalParser.Expecting_string_or_|__33")));
        }
        return null;
    }

    /**
     * Reads a list keyword and name followed by objects, strings or nothing; the list's closing
     * parenthesis is left for parseExpr.
     */
    private PetalNode parseList(String parseId) throws PropertyVetoException
    {
        PetalNode listNode=null;
        PetalToken savedToken;
        // isAllowed is saved here and restored on the normal returns, so a nested list's setting
        // does not leak to its enclosing list.
        boolean tempIsAllowed = isAllowed;
        isAllowed = (isListMapping && !(noLogicalPresentation && parseId.equals("logical_presentations")));
        // expect list token
        savedToken = lexer.getNext();
        if (savedToken.getType() != 1)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_list_token_36")));
            return null;
        }

        // get the string
        savedToken = lexer.getNext();
        if (savedToken.getType() != 6)
        {
            Logger.getInstance().log("parser",Logger.ERROR,getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_string_38")));
            return null;
        }

        String listName = savedToken.getValue();

        // look at the next token, it can be
        // 1. Empty List or
        // 2. A List of Object or
        // 3. A List of Strings
        savedToken = lexer.peekNext();
        if (savedToken == null)
            return null;
        // A list of objects: each element is wrapped in its own parentheses and parsed with an
        // empty parseId.
        if (savedToken.getType() == 2)
        {
            if (isAllowed || !isTreeOnly)
                listNode = new PetalNode(parseId, listName, IPetalNode.LIST);

            while (true)
            {
                savedToken = lexer.getNext();
                // End of input before the list's ')' fails the list.
                if (savedToken == null)
                    return null;
                // A stray token is logged and skipped, and the loop tries the next token as the
                // element's opening parenthesis.
                if (savedToken.getType() != 2)
                {
                    Logger.getInstance().log("parser",Logger.ERROR, getErrMsg(savedToken.lineNum,
                                                            Resources.getString("PetalParser.Expecting_left_parenthesis_40")));
                    continue;
                }

                PetalNode node = parseObject("");
                if (isTreeOnly)
                    if (node != null && listNode != null)
                        listNode.addNode(node);

                if (!isTreeOnly)
                {
                    if (node == null)
                        return null;
                    if (listNode != null)
                        listNode.addNode(node);
                }

                // parseObject leaves the element's right parenthesis unread, so it is read and
                // checked here.
                savedToken = lexer.getNext();
                if (savedToken.getType() != 3)
                {
                    Logger.getInstance().log("parser",Logger.ERROR, getErrMsg(savedToken.lineNum,
                                                            Resources.getString("PetalParser.Expecting_right_parenthesis_43")));
                    continue;
                }

                // The list ends when another right parenthesis, the list's own, comes right after
                // an element.
                if (lexer.peekNext() != null && lexer.peekNext().getType() == 3)
                    break;
            }
        }
        else if (savedToken.getType() == 3)
        {
            if (isAllowed || !isTreeOnly )
            {
                listNode = new PetalNode(parseId, listName, IPetalNode.LIST);
            }
        }
        else if (savedToken.getType() == 6)
        {
            if (isAllowed || !isTreeOnly )
            {
                listNode = new PetalNode(parseId, listName, IPetalNode.LIST);
            }

            while (true)
            {
                savedToken = lexer.getNext();
                if (savedToken == null)
                    return null;
                if (savedToken.getType() != 6)
                {
                    Logger.getInstance().log("parser",Logger.ERROR, getErrMsg(savedToken.lineNum,
                                                            Resources.getString("PetalParser.Expecting_string_45")));
                    continue;
                }

                PetalNode node = new PetalNode("", savedToken.getValue() ,IPetalNode.STRING);
                if (listNode != null)
                    listNode.addNode(node);
                // End of a list
                if (lexer.peekNext() != null && lexer.peekNext().getType() == 3)
                {
                    isAllowed = tempIsAllowed;
                    return listNode;
                }
            }
        }
        else
        {
            // The unexpected token is consumed and the list comes out as null.
            lexer.getNext();
            Logger.getInstance().log("parser",Logger.ERROR, getErrMsg(savedToken.lineNum,Resources.getString("PetalParser.Expecting_left/right_parenthesis_or_string_48")));
        }
        isAllowed = tempIsAllowed;
        return listNode;
    }

    /**
     * Prefixes the message with the localized syntax-error text and the token's line number.
     */
    private String getErrMsg(int lineNum, String errorMsg)
    {
        return (Resources.getString("PetalParser.Petal_syntax_error_at_line__49") + lineNum + ". " + errorMsg);
    }
}
