/*
 * Writes a tree of XMLNode objects to a file as indented UTF-8 XML. The root is fixed at
 * construction. save clears the target path, opens a stream, and then drives a JAXP
 * TransformerHandler through startDocument, the recursive serialize of the root, and endDocument.
 */
package com.borland.tg.mdlimport.impl.xml;

import com.borland.tg.util.Logger;
import com.borland.tg.util.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.sax.SAXTransformerFactory;
import javax.xml.transform.sax.TransformerHandler;
import javax.xml.transform.stream.StreamResult;

import org.xml.sax.SAXException;

public class XMLDocument {

    private XMLNode myRootNode;

    public XMLDocument(XMLNode rootNode) {
        myRootNode = rootNode;
    }

    public void save(String file) throws XMLException {
        XMLException exceptionInWriting = null;
        FileOutputStream os;
        try {
            File f = new File(file);
            // An existing regular file is deleted first so that createNewFile can succeed; a
            // directory at the path is left alone, and createNewFile then returns false.
            if (f.isFile()) {
                if (!f.delete())
                    throw new XMLException(Resources.getString("XMLDocument.Can__t_delete_file__3") + f);
            }
            if (!f.createNewFile())
                throw new XMLException(Resources.getString("XMLDocument.Can__t_create_output_file__4") + f);
            os = new FileOutputStream(f);
        } catch (IOException e) {
            // Only IOExceptions reach this log call; the XMLExceptions thrown above are unchecked
            // and pass straight out.
            Logger.getInstance().log("xml", Logger.ERROR, Resources.getString("XMLDocument.Error_saving_file__5") + file);
            throw new XMLException(e);
        }
        try {
            SAXTransformerFactory factory = (SAXTransformerFactory) SAXTransformerFactory.newInstance();
            // With no stylesheet, the handler is an identity transform, so the SAX events produced
            // by serialize are copied to the result unchanged.
            TransformerHandler handler = factory.newTransformerHandler();
            Transformer serializer = handler.getTransformer();
            serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            // Sets a four-space indent on processors that honour this namespaced extension
            // property.
            serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "4");
            handler.setResult(new StreamResult(os));
            handler.startDocument();
            myRootNode.serialize(handler);
            handler.endDocument();
        } catch (TransformerConfigurationException e) {
            exceptionInWriting = new XMLException(e);
        } catch (SAXException e) {
            exceptionInWriting = new XMLException(e);
        }
        try {
            os.flush();
            os.close();
        } catch (IOException e) {
            // A close failure replaces any error recorded during serialization.
            exceptionInWriting = new XMLException(e);
        }
        if (exceptionInWriting != null) throw exceptionInWriting;
    }
}
