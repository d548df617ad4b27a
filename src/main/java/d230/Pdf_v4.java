/*
 * Builds the D230 request as a PDF: createPdf draws the header, the taxpayer identity block, one
 * section II block per entry and the proxy block (section III) and footer, and then returns
 * finalizeDoc's result. Layout uses PdfRoot's shared cursor and defaults (defX, defY, defFontS,
 * defOptions), which each step changes before drawing, so the order of the calls matters.
 * adaugaSectiune draws section II for entry index numar and stores its measured height in
 * hCreante, which the next newPage call receives. Every failure is returned as a String rather
 * than thrown, so callers must check the result text.
 */
package d230;

import dec.Info;

import pdf.PdfRoot;

public class Pdf_v4 extends PdfRoot
{
    private static String _newLine = System.getProperty("line.separator");
    /**
     * Starts at 1 so the first section, and section III when there are no entries, always calls
     * newPage with a positive value.
     */
    float hCreante = 1;                  // la 1 se face oricum pe o pagina noua
    private static final float H_END_1 = 80f;
    private static final float H_END_2 = 150f;

    /**
     * Returns a String in every case: the error text from createDoc or adaugaSectiune, an error
     * message for any Throwable, or whatever finalizeDoc returns.
     */
    public String createPdf(Info info, String pdfFile, String xmlFile, String attFile)
    { setParams(pdfFile, xmlFile, attFile);
      String txt = "";
      try
      { double y = 0;
        // primul frame
        txt = createDoc(true);
        // A non-empty result from createDoc is returned before any drawing or default setting.
        if ( txt != null && ! txt.equals("") ) return txt;
          
        defX=110f;
        defY = 825f;
        defH = 13;
        defW=100;
        defFontS=8f;
        
	    // The cursor starts at 825 and drops 70, so the first paragraph is drawn with defY at 755.
	    defY -= 70f;
          // The empty paragraph's returned y is kept and reused by the first title line, while the
          // next two fields ignore it.
          y = drawParag("",new Object[] {});
        // luna_r and d_rec are written with the fixed values "12" and "0", not with values from
        // info.
        drawField("luna_r","12",new Object[] {null,null,20d,0d,1024});
        drawField("d_rec","0",new Object[] {null,null,20d,0d,1024});
        defFontS=12f;
        
        
        drawParag("CERERE PRIVIND DESTINATIA SUMEI REPREZENTAND",
                new Object[] {180d,y,null,null,128});
        // Each title line keeps y, so the large "230" drawn next gets the y of the second line.
        y = drawParag("2% SAU 3.5% DIN IMPOZITUL ANUAL PE VENITURILE",
                new Object[] {190d,null,null,null,128});
        drawParag("DIN SALARII SI DIN PENSII",
                new Object[] {240d,null,null,null,128});

        defFontS=32f;
        drawParag("230",new Object[] {520d,y,null,null,128});

        defFontS=10f;
        defY -= 30f;
        y = drawParag("Anul",new Object[] {280d});
        // The year is read from the _an field, not through getValue.
        drawField("an_r",info._an,new Object[] {310d,y,40d,null,47});                     
        
        defX=50f;
        defFontS=12f;
        defY -= 30f;
          drawParag("I. DATE DE IDENTIFICARE A CONTRIBUABILULUI",
            new Object[] {null,null,null,null,128});
        defFontS=8f;
        // Each label row keeps the y of its first label and passes it to the others, and the field
        // row below does the same with its first field.
        y = drawParag("Nume",new Object[] {});
          drawParag("Initiala",new Object[] {150d,y});
          drawParag("Prenume",new Object[] {180d,y});
          drawParag("Cod numeric personal / Numar de identificare fiscala",
              new Object[] {400d,y});
        defFontS=10f;
        y = drawField("nume_c",info.getValue("nume_c"),new Object[] {null,null,100d,null,15});
        drawField("initiala_c",info.getValue("initiala_c"),new Object[] {155d,y,20d,null,15});                     
        drawField("prenume_c",info.getValue("prenume_c"),new Object[] {180d,y,200d,null,15});
        // The field is named "cif", but its value comes from the "cif_c" key.
        drawField("cif",info.getValue("cif_c"),new Object[] {400d,y,150d,null,15});
          
        defFontS=8f;
        y = drawParag("Adresa",new Object[] {});
          drawParag("BANCA",new Object[] {400d,y});
        defFontS=10f;
        y = drawField("adresa_c",info.getValue("adresa_c"),new Object[] {null,null,330d,50d,15});
        // Bank name and account come from Info's _banca and _cont fields; the rest of this block
        // goes through getValue.
        drawField("banca_c",info._banca,new Object[] {400d,y,150d,50d,15});

        defFontS=8f;
        y = drawParag("Telefon",new Object[] {});
          drawParag("Cont bancar (IBAN)",new Object[] {400d,y});
        defFontS=10f;
        y = drawField("telefon_c",info.getValue("telefon_c"),new Object[] {null,null,150d,null,15});
        drawField("cont_c",info._cont,new Object[] {400d,y,150d,null,15});
          
        // Only tip "1" adds the Fax and E-mail rows; any other value skips them. Any exception
        // here, including from a missing value, is caught below and returned as text.
        if ( info.getValue("tip").equals("1") )
        { y = drawParag("Fax",new Object[] {});
          drawParag("E-mail",new Object[] {200d,y});
          y = drawField("fax_c",info.getValue("fax_c"),new Object[] {null,null,150d,null,15});
          drawField("email_c",info.getValue("email_c"),new Object[] {200d,y,200d,null,15});
        }
        
        y = drawParag("(suma de control)",new Object[] {400d});
        drawField("totalPlata_A",info._sumaControl,new Object[] {500d,y,50d,null,15});
           
          
        //            - Sectiune II -
        defX=50f;
        defFontS=12f;
        
        // The number of section II blocks equals the length of the "bifa_bursa" array; with 0,
        // none are drawn.
        int cnt = info.getArrayLength("bifa_bursa");
       
        defY -= 30f;
        // The loop stops at the first entry whose section returns a non-empty error and returns
        // that text unchanged.
        for( int i=0; i<cnt; i++ )
        { txt = adaugaSectiune(i, info);
          if ( txt != null && ! txt.equals("") ) return txt;
        }

        // tabel pt sectiunea III
        if ( hCreante > 0 ) newPage(hCreante);
        
        defFontS=12f;
        // defOptions stays at 16 from the last adaugaSectiune call, so this block is drawn with
        // that value.
        drawParag("III. DATE DE IDENTIFICARE A IMPUTERNICITULUI",
            new Object[] {null,null,null,null,128,12d});
     
    	defFontS=10f;
        y = drawParag("Nume, prenume / Denumire",new Object[] {});
          drawParag("Cod identificare fiscala",new Object[] {450d,y,null,null});
        y = drawField("denI",info.getValue("den_i"),new Object[] {null,null,380d,null,15});  
        drawField("cifI",info.getValue("cif_i"),new Object[] {450d,y,100d,null,15});
        y = drawParag("Adresa",new Object[] {});
        drawField("adresaI",info.getValue("adresa_i"),new Object[] {100d,y,450d,null,15,10d});
        y = drawParag("Telefon",new Object[] {});
        drawField("telefonI",info.getValue("telefon_i"),new Object[] {100d,y,150d,null,15});
          
        if ( info.getValue("tip").equals("1") )
        { y = drawParag("Fax",new Object[] {});
          drawParag("E-mail",new Object[] {200d,y});
          y = drawField("fax_i",info.getValue("fax_i"),new Object[] {null,null,150d,null,15});
          drawField("email_i",info.getValue("email_i"),new Object[] {200d,y,200d,null,15});
        }
          
        defY -= 10f;
    
        drawParag("Anexele fac parte integranta din prezenta declaratie",new Object[] {});

        drawParag("Sub sanctiunile aplicate faptei de fals, declar ca datele inscrise in acest formular sunt corecte si complete",
        		  new Object[] {});
        defY -= 10f;
        y = drawParag("Data",new Object[] {});
           drawParag("Semnatura",new Object[] {430d,y});
        // Both empty paragraphs use option 143; the second also passes width 200 and height 25.
        y = drawParag("",new Object[] {null,null,null,null,143}); 
        drawParag("",new Object[] {350d,y,200d,25d,143}); 
        
        defY -= 20f;
        y = drawParag("Loc rezervat organului fiscal",new Object[] {});
        drawParag("Nr inregistrare",new Object[] {200d,y,230d});
        drawParag("Data",new Object[] {430d,y});
          
        defY -= 30f;
        y = drawParag("Declaratie_Versiune",new Object[] {null,null,130d,null,0});
        // The field value is the info._version text with "D230_" in front of it.
        drawField("universalCode","D230_"+info._version,new Object[] {140d,y,100d});
          
        // tip "1" prints the 147/2020 order, tip "2" the 614/2020 order, and any other value the
        // 50/2019 order.
        if ( info.getValue("tip").equals("1") )
        { drawParag("Conform OPANAF 147/2020",new Object[] {200d,y,230d}); }
        else
        { if ( info.getValue("tip").equals("2") )
          { drawParag("Conform OPANAF 614/2020",new Object[] {200d,y,230d}); }
          else
          { drawParag("Conform OPANAF 50/2019",new Object[] {200d,y,230d}); }
        }

      }
      catch (Throwable ee)
      { return "eroare scriere PDF: "+ee.toString(); }

      // Reached only when nothing above returned early or threw.
      return finalizeDoc();
    }

    /**
     * Draws section II for entry numar. It catches every Throwable itself, so errors come back as
     * a message and success as "".
     */
    public String adaugaSectiune(int numar, Info info) throws Throwable
    { try                                                        // ----- primul tabel nou -----
      {
          // Uses the height measured for the previous section; the first call gets the initial
          // value 1.
          if ( hCreante > 0 ) newPage(hCreante);
          defX = 50f;
          defFontS=12f;
          // This default is never reset here and carries over to later drawing.
          defOptions = 16;

            // y1 holds the y returned for the heading and is used at the end of the section to
            // measure its height.
            double y1 = drawParag("II. DATE PRIVIND CATEGORIILE DE VENIT PENTRU CARE SE SOLICITA",
                    new Object[] {null,null,null,null,128,12d});
            drawParag("2% SAU 3.5% DIN IMPOZITUL ANUAL",
                    new Object[] {null,null,null,null,128,12d});

            defFontS=10f;           
            defY -= 10f;

            
            // Income type boxes show only when tipp is neither "1" nor "2"; each one is drawn only
            // when its flag equals "1".
            if (!info.getValue("tipp",numar).equals("1") && !info.getValue("tipp",numar).equals("2")) {
              
              if (info.getValue("bifa_sal",numar).equals("1")) {
                 double y = drawParag("X",new Object[] {60d,null,20d,null,15});
                 drawParag("Venituri din salarii si asimilate salariilor",new Object[] {85d,y});     
              }
              
              if (info.getValue("bifa_pens",numar).equals("1")) {
                 double y = drawParag("X",new Object[] {60d,null,20d,null,15});
                 drawParag("Venituri din pensii",new Object[] {85d,y});
              }
              
            }
            
            // For tipp "2", sectiune values 1 to 4 select the label II.A.1, II.A.2, II.B or III;
            // any other value leaves "Capitolul:" with no label.
            if (info.getValue("tipp",numar).equals("2")) {
                double y = drawParag("Capitolul:",new Object[] {75d,null});
                
                if (info.getValue("sectiune",numar).equals("1")) {
                    drawParag(" II.A.1",new Object[] {125d,y});
                }
                if (info.getValue("sectiune",numar).equals("2")) {
                    drawParag(" II.A.2",new Object[] {125d,y});
                }
                if (info.getValue("sectiune",numar).equals("3")) {
                    drawParag(" II.B",new Object[] {125d,y});
                }
                if (info.getValue("sectiune",numar).equals("4")) {
                    drawParag(" III",new Object[] {125d,y});
                }
            }      
            
            drawParag("1. Bursa privata",new Object[] {75d,null,null,null,128,12d});
            double y = drawParag("Suma platita (lei)",new Object[] {null,null,null,null});
            // The entry index is added to each field name, so entry 0 gives "suma_bursa0" and
            // entry 1 "suma_bursa1", and the names stay unique across sections.
            drawField("suma_bursa" + Integer.toString(numar),info.getValue("suma_bursa", numar), 
                 new Object[] {200d,y,350d,null,15});      
            y = drawParag("Contract nr./data",new Object[] {null,null,null,null});
            drawField("contractBursa" + Integer.toString(numar),info.getValue("contract_bursa", numar), 
                 new Object[] {200d,y,350d,null,15});      
            y = drawParag("Documente de plata nr./ data",new Object[] {null,null,null,null});
            drawField("documentBursa" + Integer.toString(numar),info.getValue("doc_plata_bursa", numar), 
                 new Object[] {200d,y,350d,null,15});          
                      
            drawParag("2. Sustinerea unei unitati nonprofit / unitati de cult",new Object[] {75d,null,null,null,128,12d});     
            
            // Value "1" draws the option row with an empty box and "2" with an X; any other value
            // omits the row.
            if (info.getValue("valabilitate_distribuire",numar).equals("1")) {
                 y = drawParag(" ",new Object[] {60d,null,20d,null,15});
                 drawParag("Optiune privind distribuirea sumei pe o perioada de 2 ani",new Object[] {85d,y});           
            }
            
            if (info.getValue("valabilitate_distribuire",numar).equals("2")) {
                y = drawParag("X",new Object[] {60d,null,20d,null,15});
                drawParag("Optiune privind distribuirea sumei pe o perioada de 2 ani",new Object[] {85d,y});           
            }
            
            y = drawParag("Suma (lei)",new Object[] {null,null,null,null});
            drawField("sumaEntitate" + Integer.toString(numar),info.getValue("suma_entitate", numar), 
                 new Object[] {200d,y,350d,null,15});          
            y = drawParag("Denumire entitate",new Object[] {null,null,null,null});
            drawField("denEntitate" + Integer.toString(numar),info.getValue("den_entitate", numar), 
                 new Object[] {200d,y,350d,null,15});          
            y = drawParag("Cod de identificare fiscala",new Object[] {null,null,null,null});
            drawField("cifEntitate" + Integer.toString(numar),info.getValue("cif_entitate", numar), 
                 new Object[] {200d,y,80d,null,15});          
            drawParag("Cont bancar (IBAN)",new Object[] {300d,y,null,null});
            drawField("contEntitate" + Integer.toString(numar),info.getValue("cont_entitate", numar), 
                 new Object[] {400d,y,150d,null,15});          
            
            // The annual tax share row is left out only when tipp is "1".
            if (! info.getValue("tipp",numar).equals("1")) {
                y = drawParag("Cota din impozit anual",new Object[] {300d,null,null,null});
                drawField("cota" + Integer.toString(numar),info.getValue("cota", numar), 
                         new Object[] {400d,y,150d,null,15});      
            }
            
            // If the heading returned 700 and defY is now 400, hCreante becomes 300, and that
            // value goes to newPage before the next section or section III.
            hCreante = (float)y1-defY;
            defY -= 30f; // linie goala
      }
      catch (Throwable ex)
      { return "eroare la crearea tabelei de creante: "+ex.toString();
      }

      return "";
    }

    public int getZipOption()
    { return -1;
    }

}
