import java.awt.Color;
import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

//  Klasse zur Verwaltung der Syntax-Highlight-Buttons
public class SyntaxHighlightButtons implements ActionListener 
{
  private Hashtable highlightTables = new Hashtable();
  
  private Editor editor;
  
  // Buttons (Swing)
  private JButton highlightAllButton;
  private JButton reloadButton;
  private JButton styleToSyntaxButton;
  private Vector buttons;               // Für setEnable-Methoden
  
  private Insets margin = new Insets(0, 0, 0, 0); // Für Button-Texte
    
  // Konstruktor
  public SyntaxHighlightButtons(Editor editor)
  {
    this.editor = editor;
    
    buttons = new Vector();
  }
  
  // Erzeuge die Syntax-Highlight-Buttons und füge diese dem übergebenen Container hinzu
  public void addButtons(Container buttonPanel)
  {
    // Erzeuge Syntax-Highlight-Buttons
    highlightAllButton = new JButton(new ImageIcon("images/SHall.gif"));
    highlightAllButton.setToolTipText("Syntax-Highlight entire Document");
    highlightAllButton.addActionListener(this);
    highlightAllButton.setMargin(margin);
    buttonPanel.add(highlightAllButton);
    buttons.add(highlightAllButton);

    reloadButton = new JButton(new ImageIcon("images/SHreload.gif"));
    reloadButton.setToolTipText("Reload Syntax-Highlight-Tables");
    reloadButton.addActionListener(this);
    reloadButton.setMargin(margin);
    buttonPanel.add(reloadButton);
    buttons.add(reloadButton);

    styleToSyntaxButton = new JButton(new ImageIcon("images/sp2sh.gif"));
    styleToSyntaxButton.setToolTipText("Styled-Programming -> Syntax-Highlighting");
    styleToSyntaxButton.addActionListener(this);
    styleToSyntaxButton.setMargin(margin);
    buttonPanel.add(styleToSyntaxButton);
    buttons.add(styleToSyntaxButton);
    
  }
  
  // Eventhandler für alle Buttons
  public void actionPerformed(ActionEvent evt) 
  {
    // Falls ein Button gedrückt wurde
    Object source = evt.getSource();
    if (source instanceof JButton) {
      JButton button = (JButton) source;
      
      // Identifiziere den Button und führe die Aktion aus
      if (button==highlightAllButton) {
        highlightAll();
      }
      else if (button==reloadButton) {
        reloadTables();
      }
      else if (button==styleToSyntaxButton) {
        convertStyledToSyntax();
      }
      
    }
    // Error
    else JOptionPane.showMessageDialog(null, "Error: actionPerformed");
    
    // Aktualisiere die Undo/Redo-Buttons und die ProgrammTitel-Variable
    editor.updateViews();
    editor.updateTitle();
  }
  
  // Realisiere den Syntax-Highlight-Button
  public void highlightAll() 
  {
    // SyntaxHighlighter-Instanz ermiteln
    SyntaxHighlighter sh = editor.getSyntaxHighlighter();
    
    // Bestimme den Dateityp des aktuellen Dokuments
    String fileType = editor.getSyntaxName();
    
    if (!sh.hasLanguage(fileType)) {
      JOptionPane.showMessageDialog(null, "The actual File cannot be highlighted.\nNo Syntax-Highlighting available for this File-Type.");
      return;
    }
    
    // Undo: Starte AbschnittsElement
    EditBlock block = editor.getEditBlock();
    block.begin();
    
    // Führe das Syntax-Highlighting aus
    sh.highlightDocument(fileType, editor.getDocument());
    
    // Undo: Ende AbschnittsElement
    block.end();
  }
  
  // Realisiere den Reload Button
  public void reloadTables() 
  {
    SyntaxHighlighter sh = editor.getSyntaxHighlighter();
    sh.loadLanguages();
  }

  // Realisiere den StyleToSyntax Button
  public void convertStyledToSyntax() 
  {
    // Undo: Starte AbschnittsElement
    EditBlock block = editor.getEditBlock();
    block.begin();
    
    // Erzeuge die Schriftartbeschreibung
    SimpleAttributeSet attr = new SimpleAttributeSet();
    StyleConstants.setForeground(attr, new Color(127,127,127)); // Grau
    
    // Setze Farbe für das nun syntax-highlighted Dokument
    editor.applyStyle(attr, false);
        
    // Hole die Syntax-Rules des aktuellen Textes
    SyntaxHighlighter sh = editor.getSyntaxHighlighter();
    String fileType = editor.getSyntaxName();
    
    // Indizes der aktuellen Selektion ermitteln
    JTextPane textPane = editor.getTextPane();
    int selectionStart = textPane.getSelectionStart();
    int selectionEnd = textPane.getSelectionEnd();
    if (selectionStart>selectionEnd) {
      int h=selectionStart;
      selectionStart=selectionEnd;
      selectionEnd=h;
    }
    
    // Führe Styled-Syntax-Highlighting aus
    sh.highlightLine(fileType, editor.getDocument(), selectionStart, selectionEnd-selectionStart);
    
    // Undo: Ende AbschnittsElement
    block.end();
  }
    
  // Aktualisiere den Enabled-Status der Buttons
  public void updateButtonStates()
  {       
    // Alle Buttons ausschalten
    if (editor.currentIndex<0) { 
      Enumeration benum = buttons.elements();
      while (benum.hasMoreElements()) {
        ((JButton)benum.nextElement()).setEnabled(false);
      }
    }
    // Alle Buttons bis auf weitere Einschränkungen einschalten  
    else {
      Enumeration benum = buttons.elements();
      while (benum.hasMoreElements()) {
        JButton bt = (JButton)benum.nextElement();
        
        // StyleToSyntaxButton abhängig vom Editor-Zustand aktivieren
        if (bt==styleToSyntaxButton) {
          boolean enabled = editor.isTwinMode();
          // Abschalten bei RTF-Dokumenten
          if (editor.getSyntaxName().equals("RTF")) enabled=false;
          bt.setEnabled(enabled);
        }
        else {
          bt.setEnabled(true);
        }
      }
    }
    
  }

}
