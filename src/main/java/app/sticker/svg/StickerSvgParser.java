/*
 * Builds a tree of VectorElement shapes from SVG text by acting as its own SAX content handler.
 * parse sets up an XMLReader with this object as handler, and startElement creates one shape per
 * supported tag and hands it to addElement, which files it under the innermost open group or at
 * top level. Groups wait on the groups stack until their end tag, and the gradient field marks
 * when stop tags fall inside a linear gradient. All parsing state lives in fields that parse never
 * resets, so the results of successive parse calls on one instance accumulate.
 */
package app.sticker.svg;

import android.util.Log;

import com.tellaria.Application;

import app.svg.shape.CircleElement;
import app.svg.shape.DefsElement;
import app.svg.shape.EllipseElement;
import app.svg.shape.GroupElement;
import app.svg.shape.ImageElement;
import app.svg.shape.LineElement;
import app.svg.shape.PathElement;
import app.svg.shape.PolyElement;
import app.svg.shape.RectElement;
import app.svg.shape.VectorElement;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class StickerSvgParser extends DefaultHandler {
    
    /**
     * Set while a lineargradient element is open and cleared at its end tag; stop tags read it
     * only to tell whether they sit inside a gradient.
     */
    public DefsElement gradient = null;
    
    /**
     * Groups still open; the top one is where addElement puts new children.
     */
    public Stack<GroupElement> groups = new Stack<GroupElement>();
    
    /**
     * Top-level shapes, which parse wraps in one GroupElement at the end.
     */
    public final List<VectorElement> elements = new ArrayList<>();
    
    public final void addElement(VectorElement svgElement) {
        // A null argument is dropped without touching either list.
        if( svgElement == null ) {
            return;
        }
        
        if( groups.size() == 0 ) {
            elements.add(svgElement);
        } else {
            groups.peek().children.add(svgElement);
        }
    }
    
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {
        // Matching is on the exact, case-sensitive local name; end tags of plain shapes need no
        // work because they were attached when they started.
        switch (localName) {
            case "g":
                // The group is popped before it is added, so it goes to its parent group, or to
                // elements when it was outermost.
                addElement(groups.pop());
                break;
            case "lineargradient":
                gradient = null;
                break;
        }
    }
    
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        switch (localName) {
        
            case "circle":
                addElement(new CircleElement(attributes));
                break;
            
            case "ellipse":
                addElement(new EllipseElement(attributes));
                break;
    
            case "rect":
                addElement(new RectElement(attributes));
                break;
    
            case "path":
                addElement(new PathElement(attributes));
                break;
    
            case "polyline":
                addElement(new PolyElement(attributes, false));
                break;
                
            case "polygon":
                addElement(new PolyElement(attributes, true));
                break;
                
            case "line":
                addElement(new LineElement(attributes));
                break;
            
            case "g": {
                // Not attached yet: endElement attaches it after all its children have been
                // collected.
                GroupElement g = new GroupElement(attributes);
                groups.add(g);
                break;
            }
            
            case "lineargradient": {
                // The gradient is added like a shape and also kept in the field until its end tag.
                addElement(gradient = new DefsElement(attributes));
                break;
            }
            
            case "stop": {
                if (gradient != null) {
                    // the stop is parsed but not attached to the gradient
                    new ImageElement(attributes);
                    Log.d("StickerfacePars", "addStop");
                }
                
                break;
            }
            
            // Any tag not listed here throws, which ends the whole parse; parse catches it and
            // returns only the shapes filed before that tag.
            default: {
                Log.e("StickerfacePars", "ERROR GET METHOD: "+localName);
                throw new RuntimeException("Not supported " + localName + " tag.");
            }
        }
    }
    
    public StickerSvgParser() {
    }
    
    public VectorElement parse( String text ) {
        try {
            SAXParser sp = SAXParserFactory.newInstance().newSAXParser();
            XMLReader xr = sp.getXMLReader();
            // External general and parameter entities are switched off, so entity references in
            // the text do not make the reader load outside content.
            xr.setFeature("http://xml.org/sax/features/external-general-entities", false);
            xr.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            // With namespace processing on, SAX fills in localName, which both handlers switch on.
            xr.setFeature("http://xml.org/sax/features/namespaces", true);
            xr.setContentHandler(this);
    
            InputSource in = new InputSource(new StringReader(text));
    
            xr.parse(in);
            
        } catch (Throwable sc) {
            Application.logError(sc);
        }

        // Holds whatever reached elements; groups still open when parsing stopped are not
        // included.
        return new GroupElement(elements);
    }
}
