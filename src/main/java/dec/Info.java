package dec;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * One declaration read from its XML file: the root's attributes, and one element under the root
 * for each section II entry.
 */
public class Info
{
    public String _an, _banca, _cont, _sumaControl, _version;
    private Element root;
    private List<Element> entries = new ArrayList<Element>();

    public Info(String xmlFile) throws Exception
    { DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
      // Without namespace awareness getNamespaceURI returns null, which would leave _version as
      // "".
      f.setNamespaceAware(true);
      root = f.newDocumentBuilder().parse(new File(xmlFile)).getDocumentElement();
      // Only element children count, in document order, so entry i is the i-th element under the
      // root.
      for ( Node n = root.getFirstChild(); n != null; n = n.getNextSibling() )
        if ( n instanceof Element ) entries.add((Element)n);
      _an = getValue("an_r");
      _banca = getValue("banca_c");
      _cont = getValue("cont_c");
      _sumaControl = getValue("totalPlata_A");
      // xmlns="...:v4" gives "4"
      String ns = root.getNamespaceURI();
      // The greedy .* keeps only what follows the last colon; a URI with no colon stays whole.
      _version = ns == null ? "" : ns.replaceAll(".*:v?", "");
    }

    /** The root's attribute name, or "" when it has none. */
    public String getValue(String name)
    { return root.getAttribute(name);
    }

    /** Attribute name of the i-th entry, or "" when it has none. */
    public String getValue(String name, int i)
    { return entries.get(i).getAttribute(name);
    }

    /** How many entries carry the attribute name. */
    public int getArrayLength(String name)
    { int n = 0;
      // Entries without the attribute are not counted, so the count need not match the highest
      // index used.
      for ( Element e : entries )
        if ( e.hasAttribute(name) ) n++;
      return n;
    }
}
