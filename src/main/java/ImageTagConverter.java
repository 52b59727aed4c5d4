import java.awt.Color;
import java.io.File;
import java.io.IOException;

import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

class ImageTagConverter {
    public ImageTagConverter() {}

    /**
       Liest alle Bilder ein, die durch
       '<img src="Bild-URL.gif" ...>' gekennzeichnet sind
       @param editor Query Editor Objekt
    */
    public static void loadImagesFromTags(Editor editor) {
        File tfile = new File(editor.getDocumentDirectory());
        StyledDocument document = editor.getDocument();
        JTextPane textPane = editor.getTextPane();
        String docsrc = "";
        int docsrclength = 0;
        try {
            docsrclength = document.getLength();
            docsrc = document.getText(0, docsrclength);
        } catch(BadLocationException e) {
            e.printStackTrace();
        }
        String lowerDocSrc = docsrc.toLowerCase();

        // Suchmuster gultige Bild-URL kodiert
        String imageIconSrcRegex = "<img" + "[ ]+src[ ]*=[ ]*\"" +
                                   "[\\w/:\\.\\-\u00C4\u00D6\u00DC\u00E4\u00F6\u00FC ]+" +
                                   "\"[^\n>]*>";
        int searchPos = docsrclength;

        DocumentChangeListener dcl = editor.getDocumentListener();
        dcl.setUpdateEnabled(false);
        EditBlock eb = editor.getEditBlock();
        eb.begin();
        
        for (;;searchPos--) {
            searchPos = lowerDocSrc.lastIndexOf("<img ", searchPos);
            int searchEnd = docsrc.indexOf(">", searchPos)+1;
            if (searchPos<0) {
                break;
            }
            if (searchEnd==0) {
                continue;
            }
            
            String iconHeaderStr = docsrc.substring(searchPos, searchEnd);
            if (iconHeaderStr.toLowerCase().matches(imageIconSrcRegex)) {
                // jetzt steht das <IMG > - Tag in iconHeaderStr
                int anf = iconHeaderStr.indexOf("\"");
                int end = iconHeaderStr.indexOf("\"", anf+1);
                String picFileName = iconHeaderStr.substring(anf+1, end);
                String others = iconHeaderStr.substring(end+1, iconHeaderStr.length()-1);
                if (!new File(picFileName).isAbsolute()) {
                    // wenn Bild aus relativen Verweis, dann MIT Pfad:
                    try {
                        picFileName = new File(tfile, picFileName).getCanonicalPath();
                    } catch(IOException ioe) {
                        ioe.printStackTrace();
                        break;
                    }
                }
                picFileName = picFileName.replace('\\', '/');
                if (new File(picFileName).exists()) {
                        // nur tun, wenn Datei auf dem System verfuegbar ist
                        textPane.setCaretPosition(searchPos);
                        textPane.moveCaretPosition(searchEnd);
                        insertImage(editor, picFileName, others);
                }
            }
        }
        eb.end();
        dcl.setUpdateEnabled(true);
    }

    /** Bild an der mit dem Cursor gekennzeichneten Stelle in textPane ausgeben
       @param activeED FileSession-Objekt
       @param imageIconFileName Dateiname des Bildes, das geladen werden soll
    */
    public static void insertImage(Editor activeED, String imageIconFileName, String others) {
        StyledDocument document = activeED.getDocument();
        JTextPane textPane = activeED.getTextPane();
        int s1pos = textPane.getSelectionStart();
        int s2pos = textPane.getSelectionEnd();
        int insertpos = (s1pos<=s2pos) ? s1pos : s2pos;
        Element elem = document.getCharacterElement(insertpos);
        AttributeSet attr = elem.getAttributes();
        SimpleAttributeSet sas = new SimpleAttributeSet(attr);
        DocumentImage icon = new DocumentImage(imageIconFileName, others, -1, -1);
        textPane.insertIcon(icon);
        document.setCharacterAttributes(insertpos, 1, sas, false);
    }

    /**
     * Wandelt alle DocumentImage-Icons in Bildtags um; bei overwriteMode in einer
     * Kopie des Dokuments, sonst direkt im Dokument des Editors
     * @param editor Query Editor Objekt
     * @return Dokument mit Bildtags, oder das Original, wenn nichts ersetzt wurde
     */
    public static StyledDocument convertImageTags(Editor editor, boolean overwriteMode) {
        StyledDocument activeDoc = editor.getDocument();
        String catPath = editor.getDocumentDirectory().replace('\\', '/');
        Object myObject = null;
        int docLength = activeDoc.getLength();

        StyledDocument copyDoc = null;
        JTextPane outputTextPane = null;
        boolean isDocumentCopy = false;
        boolean iconFound = false;
        DocumentChangeListener dcl = editor.getDocumentListener();
        EditBlock eb = editor.getEditBlock();
        if (!overwriteMode) {
            // Editiervorgaenge unterdrucken
            isDocumentCopy = true;
            copyDoc = editor.getDocument();
            outputTextPane = editor.getTextPane();
            dcl.setUpdateEnabled(false);
            eb.begin();
        }
        
        for(int i=docLength; i>=0; i--) {
            Element elem = activeDoc.getCharacterElement(i);
            AttributeSet attr = elem.getAttributes();
            myObject = attr.getAttribute(StyleConstants.CharacterConstants.IconAttribute);
            if (myObject != null && myObject instanceof DocumentImage) {
                if (!isDocumentCopy) {
                    outputTextPane = new JTextPane();
                    copyDoc = (StyledDocument)outputTextPane.getDocument();
                    StyledTextBuffer stb = new StyledTextBuffer();
                    stb.capture(activeDoc, 0, activeDoc.getLength());
                    stb.insert(copyDoc, 0);

                    isDocumentCopy = true;
                }
                DocumentImage myIcon = (DocumentImage)myObject;
                String imgSrc = relativePath(catPath, myIcon.getFilename());
                outputTextPane.setCaretPosition(i);
                outputTextPane.moveCaretPosition(i+1);
                outputTextPane.replaceSelection("<img src=\""+imgSrc+"\""+myIcon.getOther()+">");
                iconFound = true;
            }
        }

        if (!overwriteMode) {
            // geaenderte Daten speichern
            if (iconFound) {
                editor.toolbarController.store(editor.getFileName(), copyDoc);
            }
            dcl.setUpdateEnabled(true);
            eb.end();
        }

        if (isDocumentCopy) {
            if (overwriteMode) {
                editor.toolbarController.store(editor.getFileName(), copyDoc);
            }
            return copyDoc;
        }

        // Hier ist keine Substitution vorgenommen, Rueckgabe des Originals OK
        return activeDoc;
    }
    
    /**
     * Wandelt ein Styled Document in ein String um und ersetzt im Quelltext jedes DocumentImage-Icon
     * durch den entsprechenden Bild-Eintrag im Query-Text
     */
    public static String imagesToImgtext(Editor activeED) {
        StyledDocument activeDoc = activeED.getDocument();
        StringBuffer result = null;
        try {
            result = new StringBuffer( activeDoc.getText(0, activeDoc.getLength()) );
        } catch(BadLocationException ex) {
            JOptionPane.showMessageDialog(null, "Exception: imagesToImgtext(FileSession)");
            ex.printStackTrace();
            return null;
        }
        String catalog = activeED.getDocumentDirectory().replace('\\', '/');

        int docLength = activeDoc.getLength();
        Object myObject = null;
        for(int i=docLength; i>=0; i--) {
            Element elem = activeDoc.getCharacterElement(i);
            AttributeSet attr = elem.getAttributes();
            myObject = attr.getAttribute(StyleConstants.CharacterConstants.IconAttribute);
            if (myObject != null && myObject instanceof DocumentImage) {
                DocumentImage myIcon = (DocumentImage)myObject;
                String imgSrc = relativePath(catalog, myIcon.getFilename());
                result.deleteCharAt(i);
                result.insert(i, "<img src=\""+imgSrc+"\""+myIcon.getOther()+">");
            }
        }
        return result.toString();
    }

    /**
       Ermittelt fuer Bild-Pfade einen vollstaendigen oder relativen Pfad, je nachdem
       @param cat Verzeichnis des aktiven Documents (ohne Filenamen)
       @param imgPathName Kompletter Pfadname des Bildes (mit Filenamen)
    */
    private static String relativePath(String cat, String imgPathName) {
        String relString = "";
        int idx = 0;
        int idx1 = Math.min(cat.length(), imgPathName.length());
        while (idx<idx1 && cat.charAt(idx)==imgPathName.charAt(idx)) {
            idx++;
        }
        int i1 = cat.lastIndexOf("/", idx);
        int i2 = imgPathName.lastIndexOf("/", idx);
        if (i2<i1) {
            i1 = i2;
        }
        if (i1>=0) idx = i1+1;

        // idx zeigt jetzt hinter das letzte gleichlautende '/'-Zeichen in cat und imgPathName

        if (idx==0) {
            // Kleinste gemeinsame Struktur sind die Rootdir ... hier Slashnamen zurueckgeben
            return imgPathName;
        }
        String sub_cat = cat.substring(idx);

        String sub_imgPathName = imgPathName.substring(idx);
        i1 = -1;
        while( (i1=sub_cat.indexOf("/",i1+1))>=0) {
            relString += "../";
        }

        return relString+sub_imgPathName;
    }
    
    /**
       Verringert den Rot-Wert aller Zeichen mit ungeradem Rot-Wert um 1
     */
    public static void shiftColorsUp(StyledDocument doc) {
        shiftColors(doc, true);
    }

    /**
       Erhoeht den Rot-Wert aller Zeichen mit geradem Rot-Wert um 1
     */
    public static void shiftColorsDown(StyledDocument doc) {
        shiftColors(doc, false);
    }

    /**
       Wandelt ein StyledDocument entsprechend shiftup bzw einem !shiftup um
     */
    private static void shiftColors(StyledDocument doc, boolean shiftUp) {
        int shiftPnt = 1;
        int shiftValue = 1;
        if (shiftUp) {
            shiftPnt = 0;
            shiftValue = -1;
        }
        int len = doc.getLength();
        int ix = -1;
        int ixEnd = -1;
        while (ix<len-1) {
            SimpleAttributeSet sas;
            Color col;
            do {
                // Zeichen auslesen
                ix++;
                Element elem = doc.getCharacterElement(ix);
                sas = new SimpleAttributeSet(elem.getAttributes());
                col = StyleConstants.getForeground(sas);
            } while (ix<len && col.getRed()%2==shiftPnt); // solange, bis Element gefunden ist, das ins Profil passt
            if (ix>=len) {
                return;
            }

            // elem steht, es wird die Ausdehnung der zu bearbeitenden Farblage gesucht
            ixEnd = ix;
            while (ixEnd<len) {
                ixEnd++;
                Element ielem = doc.getCharacterElement(ixEnd);
                AttributeSet padsas = new SimpleAttributeSet(ielem.getAttributes());
                if (!padsas.isEqual(sas)) break;
            }

            // Farbe veraendern
            StyleConstants.setForeground(sas, new Color(col.getRed()+shiftValue, col.getGreen(), col.getBlue()));
            doc.setCharacterAttributes(ix, ixEnd-ix, sas, true); // Attribute werden ersetzt

            // und nun fuer die naechste Runde ...
            ix = ixEnd-1;
        }
    }
    
}
