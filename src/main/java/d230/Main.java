package d230;

import dec.Info;

/** Reads a form 230 declaration from its XML file and writes its PDF. */
public class Main
{
    public static void main(String[] args) throws Exception
    { if ( args.length < 2 )
      { System.out.println("utilizare: d230.Main <declaratie.xml> <iesire.pdf> [atasament]");
        System.exit(2);
      }
      // An empty or null result means success; any other text is the error message.
      String txt = new Pdf_v4().createPdf(new Info(args[0]), args[1], args[0], args.length > 2 ? args[2] : null);
      if ( txt != null && ! txt.equals("") )
      { System.out.println(txt);
        // Exit code 1 marks a failed PDF, kept apart from code 2 for wrong usage.
        System.exit(1);
      }
      System.out.println(args[1]);
    }
}
