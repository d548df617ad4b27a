/*
 * Checks the PDF that Pdf_v4.createPdf writes from an Info read off an XML declaration, by
 * reopening it with PdfReader. The tests cover the sample's form field values, its page count and
 * embedded files, how the tip attribute changes the fax fields and order text, and the error text
 * returned when the output cannot be created.
 */
package d230;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.lowagie.text.pdf.AcroFields;
import com.lowagie.text.pdf.PdfName;
import com.lowagie.text.pdf.PdfNameTree;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import dec.Info;

class Pdf_v4Test
{
    static final String SAMPLE = "examples/declaratie230.xml";
    @TempDir Path dir;

    /**
     * Asserts that createPdf returned "" (no error), then returns the path; every call overwrites
     * the same d230.pdf in the temp folder.
     */
    String write(String xml, String att) throws Exception
    { String pdf = dir.resolve("d230.pdf").toString();
      assertEquals("", new Pdf_v4().createPdf(new Info(xml), pdf, xml, att));
      return pdf;
    }

    @Test
    void sampleBecomesFilledFormWithEmbeddedFiles() throws Exception
    { Path att = Files.writeString(dir.resolve("anexa.txt"), "anexa");
      PdfReader r = new PdfReader(write(SAMPLE, att.toString()));
      AcroFields f = r.getAcroFields();
      String[][] expected = { {"nume_c","POPESCU"}, {"cif","2850101123456"}, {"banca_c","BANCA EXEMPLU"},
          {"cont_c","RO49AAAA1B31007593840000"}, {"an_r","2025"}, {"totalPlata_A","3675"},
          {"suma_bursa0","1200"}, {"suma_bursa1","800"}, {"suma_bursa2","600"},
          {"denEntitate2","FUNDATIA SPERANTA"}, {"universalCode","D230_4"} };
      for ( String[] e : expected ) assertEquals(e[1], f.getField(e[0]), e[0]);
      // getField gives null for a field the form lacks, so no entries exist past the sample's
      // three.
      assertNull(f.getField("suma_bursa3"));
      assertNull(f.getField("cota2"));
      assertEquals(2, r.getNumberOfPages());
      // The keys of the catalog's EmbeddedFiles name tree are the bare file names that finalizeDoc
      // takes with File.getName.
      var files = PdfNameTree.readTree(r.getCatalog().getAsDict(PdfName.NAMES).getAsDict(PdfName.EMBEDDEDFILES));
      assertEquals(java.util.Set.of("declaratie230.xml", "anexa.txt"), files.keySet());
    }

    @Test
    void tipChoosesFaxRowsAndOrderText() throws Exception
    { String sample = Files.readString(Path.of(SAMPLE));
      String[][] cases = { {"1","Conform OPANAF 147/2020"}, {"2","Conform OPANAF 614/2020"}, {"7","Conform OPANAF 50/2019"} };
      for ( String[] c : cases )
      { Path xml = Files.writeString(dir.resolve("tip.xml"), sample.replace("tip=\"1\"", "tip=\"" + c[0] + "\""));
        PdfReader r = new PdfReader(write(xml.toString(), null));
        // The fax fields must be present for tip 1 only.
        assertEquals(c[0].equals("1"), r.getAcroFields().getField("fax_c") != null, c[0]);
        assertEquals(c[0].equals("1"), r.getAcroFields().getField("fax_i") != null, c[0]);
        assertTrue(new PdfTextExtractor(r).getTextFromPage(r.getNumberOfPages()).contains(c[1]), c[0]);
      }
    }

    @Test
    void missingFolderReturnsCreateDocError() throws Exception
    { String txt = new Pdf_v4().createPdf(new Info(SAMPLE), dir.resolve("nu/exista.pdf").toString(), SAMPLE, null);
      // The folder "nu" does not exist, so FileOutputStream fails inside createDoc.
      assertTrue(txt.startsWith("eroare la crearea PDF: java.io.FileNotFoundException"), txt);
    }
}
