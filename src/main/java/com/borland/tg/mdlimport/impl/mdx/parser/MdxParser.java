/*
 * Builds a tree of IRoseNode objects from an mdx XML file through SAX callbacks. Each start tag is
 * classified by MdxElementResolver, and the code is pushed on a stack so that endElement can undo
 * the matching step. Element tags create a child node that becomes the current node until the tag
 * closes. Property text and reference ids are attached to that current node. Progress is estimated
 * from the file size and the current line. It is fired as a vetoable event to the parser itself,
 * which relays it to parse listeners; a listener's cancel becomes a veto, then a SAXParseException
 * that aborts the parse. The shared fields hold per-parse state, so one instance handles one parse
 * at a time.
 */
package com.borland.tg.mdlimport.impl.mdx.parser;

import com.borland.tg.mdlimport.Configuration;
import com.borland.tg.mdlimport.IParseListener;
import com.borland.tg.mdlimport.impl.mdx.MdxNode;
import com.borland.tg.mdlimport.rosemodel.IParser;
import com.borland.tg.mdlimport.rosemodel.IRoseNode;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.beans.VetoableChangeListener;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * IParser implementation for mdx format
 *
 */
public class MdxParser extends DefaultHandler implements IParser, VetoableChangeListener
{
	/**
	 * Property name of progress events; vetoableChange ignores events with any other name.
	 */
	public static final String	PROGRESS_PROPERTY = "mdxParserProgress";
		
	/**
	 * Used to estimate line count from file size, for example 290000 bytes / 29 = 10000 lines.
	 */
	public static final int AVERAGE_LINE_LENGTH = 29;
	/**
	 * An event is fired only when the new percent exceeds the last reported one by more than this:
	 * from 10, a value of 11 is dropped and 12 is sent.
	 */
	public static final int MIN_PROGRESS_STEP = 1;
	public static final int TOTAL_WORK = 100;

	/**
	 * Gets one Boolean per open ELEMENT or UNKNOWN tag, true when that innermost such tag is
	 * unknown; property and reference tags push nothing here.
	 */
	private Stack processingUnknownElementStack = new Stack();
	/**
	 * Gets one resolver code per open tag, so endElement knows which kind of tag is closing.
	 */
	private Stack stack = new Stack();
	
	/**
	 * Node of the innermost open element; after the outermost element closes, it is left at that
	 * root node.
	 */
	private IRoseNode tree;
	/**
	 * Name of the innermost open property tag, or null outside one; characters uses it as the key
	 * for text.
	 */
	private String propertyName;
	/**
	 * Name of the open reference-property tag; createReference uses it as the key for reference
	 * ids.
	 */
	private String refPropertyName;

	private List myListeners;
	private List myPropertyListeners;
	private boolean needProgress;
	private Locator myLocator;
	private String fileName;
	/**
	 * Last percent that listeners accepted; -1 before any parse, and parse resets it to 0.
	 */
	private int currentProcent = -1;
	/**
	 * Estimated number of lines, the divisor for progress in startElement.
	 */
	private int lineCount = 0;

	/**
	 * @see com.borland.tg.mdlimport.rosemodel.IParser#parse(Configuration)
	 */
	public IRoseNode parse(Configuration configuration) throws IOException, PropertyVetoException
	{
		return parse(configuration.petalFile, configuration.needProgressInfo);
	}

	/**
	 * Any failure, including an I/O error or a listener's cancel, is rethrown as a
	 * PropertyVetoException with an empty message. The parser registers itself as a vetoable
	 * listener, so its own firePropertyChange calls reach vetoableChange.
	 */
	public IRoseNode parse(File file, boolean needProgress) throws IOException, PropertyVetoException
	{
		tree = null;
		try
		{
			if (needProgress)
			{
				addPropertyChangeListener(this);
			}
			currentProcent = 0;
			this.fileName = file.getName();
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			if (needProgress)
			{
				// Example: a 2900000-byte file gives an estimate of 100000 lines.
				lineCount = (int) (file.length() / AVERAGE_LINE_LENGTH);
			}
			this.needProgress = needProgress;
			// Drives the startElement, characters, endElement and endDocument callbacks below;
			// tree holds the root node when this returns.
			parser.parse(file, this);
			if (needProgress)
			{
				removePropertyChangeListener(this);
			}
		}
		catch (Exception e)
		{
			throw new PropertyVetoException("", null);
		}
		return tree;
	}

	/**
	 * The list is created lazily; the same listener added twice is notified twice.
	 */
	public void addParseListener(IParseListener listener)
	{
		if (myListeners == null)
		{
			myListeners = new ArrayList();
		}
		myListeners.add(listener);
	}

	public void removeParseListener(IParseListener listener)
	{
		if (myListeners != null)
		{
			myListeners.remove(listener);
		}
	}

	public void vetoableChange(PropertyChangeEvent evt) throws PropertyVetoException
	{
		// Uses the flag set by parse, so events outside a progress-enabled parse are ignored.
		if (!needProgress || !PROGRESS_PROPERTY.equals(evt.getPropertyName()))
		{
			return;
		}
		int progress = ((Integer) evt.getNewValue()).intValue();
		String title = this.fileName;
		int max = TOTAL_WORK;
		IParseListener listener;
		if (myListeners != null)
		{
			// currentProcent advances after each listener accepts the value. A CancelException
			// from any listener stops the loop and becomes a veto, which firePropertyChange turns
			// into a SAXParseException.
			for (int i = 0; i < myListeners.size(); i++)
			{
				try
				{
					listener = (IParseListener) myListeners.get(i);
					listener.parseProgressChanged(title, progress, max);
					currentProcent = progress;
				}
				catch (IParseListener.CancelException e)
				{
					throw new PropertyVetoException("Cancel exception caught", evt);
				}
			}
		}
	}

	// Event Handlers
	public void setDocumentLocator(Locator locator)
	{
		// The SAX parser supplies the locator; startElement reads the current line number from it.
		myLocator = locator;
	}

	public void startElement(String uri, String localName, String name, Attributes atts) throws SAXParseException
	{
		int currentElement = MdxElementResolver.UNKNOWN;
		try
		{
			int linenumber = myLocator.getLineNumber();
			int progress = linenumber * TOTAL_WORK / lineCount;
			if (progress >= TOTAL_WORK)	// Lines count can be less than real
			{
				progress = TOTAL_WORK - 1;
			}
			firePropertyChange(0, progress);
		}
		catch (SAXParseException e)
		{
			// a cancel from a parse listener stops the parse
			throw e;
		}
		catch (Exception e)
		{
			// Any other progress failure is printed, and element handling goes on.
			e.printStackTrace();
		}

		currentElement = MdxElementResolver.resolve(name, atts);
		// Pushed for every tag, so every endElement has a code to peek and pop.
		stack.push(Integer.valueOf(currentElement));

		switch (currentElement)
		{
			case MdxElementResolver.UNKNOWN :
				{
					// Marks content as ignored until this tag closes; characters and
					// createReference check this flag.
					processingUnknownElementStack.push(Boolean.valueOf(true));
					break;
				}
			case MdxElementResolver.ELEMENT :
				{
					// Pushing false makes an element nested inside an unknown tag processed again.
					processingUnknownElementStack.push(Boolean.valueOf(false));
					createRoseNode(name, atts);
					break;
				}
			case MdxElementResolver.PROPERTY :
				{
					propertyName = name;
					break;
				}
			case MdxElementResolver.REFERENCE :
				{
					createReference(atts);
					break;
				}
			case MdxElementResolver.REF_PROPERTY :
				{
					refPropertyName = name;
					break;
				}
		}
	}

	public void endElement(String uri, String localName, String name)
	{
		// Peeks the code pushed by the matching startElement; REFERENCE has no case because it
		// leaves nothing to undo.
		switch (((Integer) stack.peek()).intValue())
		{
			case MdxElementResolver.UNKNOWN :
				{
					processingUnknownElementStack.pop();
					break;
				}
			case MdxElementResolver.ELEMENT :
				{
					processingUnknownElementStack.pop();
					// Makes the parent current again, so later siblings attach to the right node.
					rollRoseNode();
   					break;
				}
			case MdxElementResolver.PROPERTY :
				{
					propertyName = null;
					break;
				}
			case MdxElementResolver.REF_PROPERTY :
				{
					refPropertyName = null;
					break;
				}
		}
		// Popped last, after the case above has read the code.
		stack.pop();
	}

	/**
	 * Text is stored only when the innermost tag is a property, its nearest element-or-unknown
	 * ancestor is a known element, and a node exists. SAX may deliver one text run in several
	 * chunks, and each chunk becomes a separate addPropertyValue call.
	 */
	public void characters(char[] ch, int start, int length) throws SAXException
	{
		boolean inUnknownElement = ((Boolean) processingUnknownElementStack.peek()).booleanValue();
		int topStack = ((Integer) stack.peek()).intValue();
		if (inUnknownElement)
		{
			return;
		}

		if (topStack != MdxElementResolver.PROPERTY)
		{
			return;
		}

		if (propertyName == null || tree == null)
		{
			return;
		}

		String value = String.valueOf(ch, start, length);
		tree.addPropertyValue(propertyName, value);
	}

	public void ignorableWhitespace(char[] ch, int start, int length) throws SAXException
	{
	}

	public void endDocument() throws SAXException
	{
		// Sends 100, which reaches listeners only if it is more than one above the last reported
		// percent.
		firePropertyChange(0, TOTAL_WORK);
	}

	private void createRoseNode(String tagName, Attributes atts)
	{
		// The id is null for tags in the resolver's element-without-id list.
		String id = atts.getValue("id");
		IRoseNode node = new MdxNode(tagName, id);
		String file = atts.getValue("file");
		if (file != null)
		{
			// The file attribute is copied as a property named "file".
			node.addPropertyValue("file", file);
		}
		// set parent and roll up
		if (tree != null)
		{
			// The first node has no parent and stays the root of the tree.
			node.setParent(tree);
		}
		tree = node;
	}

	private void rollRoseNode()
	{
		// At the root the parent is null, so tree stays on the root.
		tree = (tree.getParent() != null) ? tree.getParent() : tree;
	}

	private void createReference(Attributes atts)
	{
		boolean inUnknownElement = ((Boolean) processingUnknownElementStack.peek()).booleanValue();
		// A reference is dropped when inside an unknown tag, outside a reference-property tag, or
		// before any node exists.
		if (inUnknownElement || refPropertyName == null || tree == null)
		{
			return;
		}
		String id = atts.getValue("id");
		// The reference tag's id is stored as the target, keyed by the enclosing
		// reference-property name.
		tree.addReference(refPropertyName, id);
	}

	public void addPropertyChangeListener(VetoableChangeListener listener)
	{
		if (myPropertyListeners == null)
		{
			myPropertyListeners = new ArrayList();
		}
		// The contains check stops the parser from registering itself twice when it is reused.
		if (!myPropertyListeners.contains(listener))
		{
			myPropertyListeners.add(listener);
		}
	}

	public void removePropertyChangeListener(VetoableChangeListener listener)
	{
		if (myPropertyListeners != null && myPropertyListeners.contains(listener))
		{
			myPropertyListeners.remove(listener);
		}
	}

	public void firePropertyChange(int oldValue, int newValue) throws SAXParseException
	{
		try
		{
			VetoableChangeListener listener;
			// The same threshold check as in vetoableChange; oldValue is passed through unchanged.
			if (myPropertyListeners != null && newValue > currentProcent + MIN_PROGRESS_STEP)
			{
				PropertyChangeEvent event = new PropertyChangeEvent(this, PROGRESS_PROPERTY, Integer.valueOf(oldValue), Integer.valueOf(newValue));
				for (int i = 0; i < myPropertyListeners.size(); i++)
				{
					listener = (VetoableChangeListener) myPropertyListeners.get(i);
					listener.vetoableChange(event);
				}
			}
		}
		catch (PropertyVetoException e)
		{
			// A veto is wrapped in a SAXParseException so that the SAX parser stops, and parse
			// turns that into a PropertyVetoException.
			throw new SAXParseException("", "", "", 0, 0);
		}
	}
}
