/*
 * Panel that puts a text pane using the given RTF editor kit inside a wrapping panel and a scroll
 * pane; helper methods restyle character ranges of the pane's document.
 */
import java.awt.BorderLayout;
import java.awt.Color;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;
import javax.swing.text.rtf.RTFEditorKit;

/**
   Programmable JTextPane with methods for easy text markup
 */
public class StyledJTextPanel extends JPanel {
    /**
     * Field initializers run in order, so wrapPanel below receives this pane; the two declarations
     * must stay in this order.
     */
    DrawJTextPane textPane = new DrawJTextPane();
    StyledDocument document;
    WrapPanel wrapPanel = new WrapPanel(textPane, true);
    SimpleAttributeSet insertAttr;
    JScrollPane scrollPane;
    
    public StyledJTextPanel(RTFEditorKit kit) {
        setLayout(new BorderLayout());
        scrollPane = new JScrollPane(wrapPanel);
        add(scrollPane, BorderLayout.CENTER);
        textPane.setEditorKit(kit);
        // Read after setEditorKit, because setting the kit gives the pane a new document from that
        // kit.
        document = (StyledDocument)textPane.getDocument();
    }

    public DrawJTextPane getTextPane() {
        return textPane;
    }

    public StyledDocument getDocument() {
        return document;
    }

    public void setWrap(boolean _wrap) {
        wrapPanel.setWrap(_wrap);
    }

    /**
     * a is the start offset and b the length; only the foreground is merged in, so (10, 5, red)
     * colors offsets 10 to 14.
     */
    public void setTextColor(int a, int b, Color c) {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setForeground(sas, c);
        document.setCharacterAttributes(a, b, sas, false);
    }

    public void setFontSize(int a, int b, int fontsize) {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setFontSize(sas, fontsize);
        document.setCharacterAttributes(a, b, sas, false);
    }

    /**
     * All four attributes are set explicitly, so a false flag clears bold, italic or underline on
     * the range.
     */
    public void setTextStyle(int a, int b, Color c, 
                             boolean bold, boolean italic, boolean underline) {
        SimpleAttributeSet sas = new SimpleAttributeSet();
        StyleConstants.setForeground(sas, c);
        StyleConstants.setBold(sas, bold);
        StyleConstants.setItalic(sas, italic);
        StyleConstants.setUnderline(sas, underline);
        document.setCharacterAttributes(a, b, sas, false);
    }
}
