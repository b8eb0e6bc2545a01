package xml;

import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import logging.Logger;

import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler base: parse(InputStream) runs this handler over the document, namespace-aware so
 * elements arrive with their localName. A null stream or a broken document leaves the handler as
 * far as it got.
 */
public class XmlHandlerBase extends DefaultHandler {

    /**
     * Never throws. A null stream logs a warning, and a configuration, I/O or SAX error is logged,
     * leaving the handler with whatever events it had already received.
     */
    public void parse(InputStream in) {
        if (in == null) {
            Logger.warning("no document to parse");
            return;
        }
        try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            // Without namespace awareness, SAX parsers may report elements only by qName and leave
            // localName empty.
            factory.setNamespaceAware(true);
            SAXParser parser = factory.newSAXParser();
            parser.parse(in, this);
        } catch (Exception e) {
            Logger.error("XML parse failed: " + e);
        }
    }
}
