package pdf;

import java.awt.Color;
import java.io.File;
import java.io.FileOutputStream;

import com.lowagie.text.Document;
import com.lowagie.text.PageSize;
import com.lowagie.text.Rectangle;
import com.lowagie.text.pdf.BaseField;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.PdfContentByte;
import com.lowagie.text.pdf.PdfFileSpecification;
import com.lowagie.text.pdf.PdfWriter;
import com.lowagie.text.pdf.TextField;

/**
 * Base of the form writers: one PDF drawn item by item, each item placed from the def* defaults
 * unless its parameters say otherwise, with the declaration's files embedded when it is closed.
 */
public abstract class PdfRoot
{
    /**
     * defY is the current writing height; each drawn item lowers it to that item's bottom.
     */
    protected float defX, defY, defH, defW, defFontS;
    protected int defOptions;
    private String pdfFile, xmlFile, attFile;
    private Document doc;
    private PdfWriter writer;
    private BaseFont font, fontBold;

    /** Compression level of the embedded files (-1 is the deflater's default). */
    public abstract int getZipOption();

    public void setParams(String pdfFile, String xmlFile, String attFile)
    { this.pdfFile = pdfFile;
      this.xmlFile = xmlFile;
      this.attFile = attFile;
    }

    /** Opens pdfFile on an A4 page, portrait for true; returns "" or the error's text. */
    public String createDoc(boolean portrait)
    { try
      { doc = new Document(portrait ? PageSize.A4 : PageSize.A4.rotate());
        // The writer must be bound to the document before open.
        writer = PdfWriter.getInstance(doc, new FileOutputStream(pdfFile));
        // Fonts are not embedded; CP1250 decides which non-ASCII letters can be shown.
        font = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.CP1250, false);
        fontBold = BaseFont.createFont(BaseFont.HELVETICA_BOLD, BaseFont.CP1250, false);
        doc.open();
      }
      catch (Exception ex)
      { return "eroare la crearea PDF: "+ex.toString(); }
      return "";
    }

    // p holds x, y, width, height, options, font size; a missing or null entry takes its def* value.
    private float[] params(Object[] p)
    { float[] v = {defX, defY, defW, defH, defOptions, defFontS};
      // Entries past the sixth are ignored; a non-Number entry throws ClassCastException.
      for ( int i=0; i<p.length && i<v.length; i++ )
        if ( p[i] != null ) v[i] = ((Number)p[i]).floatValue();
      return v;
    }

    // The item filled y-h to y: defY goes down to its bottom, unless it already stands lower.
    private double moveDown(float y, float h)
    { if ( y-h < defY ) defY = y-h;
      return y;
    }

    /** Writes text on one line in the row y-h..y, bold for bit 128, boxed for any of bits 1-8. */
    public double drawParag(String text, Object[] p)
    { float[] v = params(p);
      int opt = (int)v[4];
      PdfContentByte cb = writer.getDirectContent();
      // 15 covers bits 1, 2, 4 and 8, so any one of them draws the box.
      if ( (opt & 15) != 0 )
      { cb.rectangle(v[0], v[1]-v[3], v[2], v[3]);
        cb.stroke();
      }
      cb.beginText();
      cb.setFontAndSize((opt & 128) != 0 ? fontBold : font, v[5]);
      // The baseline sits 2 right of the left edge and 3 above the bottom: x=50, y=700, h=20
      // writes at 52, 683.
      cb.showTextAligned(PdfContentByte.ALIGN_LEFT, text, v[0]+2, v[1]-v[3]+3, 0);
      cb.endText();
      return moveDown(v[1], v[3]);
    }

    /** Adds the fillable text field name holding value, bordered for bits 1-8, hidden for 1024. */
    public double drawField(String name, String value, Object[] p) throws Exception
    { float[] v = params(p);
      int opt = (int)v[4];
      TextField tf = new TextField(writer, new Rectangle(v[0], v[1]-v[3], v[0]+v[2], v[1]), name);
      tf.setText(value);
      tf.setFont(font);
      tf.setFontSize(v[5]);
      if ( (opt & 15) != 0 ) tf.setBorderColor(Color.BLACK);
      if ( (opt & 1024) != 0 ) tf.setVisibility(BaseField.HIDDEN);
      writer.addAnnotation(tf.getTextField());
      return moveDown(v[1], v[3]);
    }

    /** Starts a new page when less than h is left above the bottom margin. */
    public void newPage(float h)
    { if ( defY - doc.bottom() < h )
      { doc.newPage();
        // Writing on the new page restarts at its top margin.
        defY = doc.top();
      }
    }

    /** Embeds xmlFile and attFile, each when given, and closes the PDF; returns "" or the error's text. */
    public String finalizeDoc()
    { try
      { for ( String f : new String[] {xmlFile, attFile} )
          if ( f != null && ! f.equals("") )
          { String name = new File(f).getName();
            // The attachment takes the file's base name, so the folder is not kept.
            writer.addFileAttachment(name, PdfFileSpecification.fileEmbedded(writer, f, name, null, getZipOption()));
          }
        // Closing writes the file, so attachments must be added before this.
        doc.close();
      }
      catch (Exception ex)
      { return "eroare la finalizarea PDF: "+ex.toString(); }
      return "";
    }
}
