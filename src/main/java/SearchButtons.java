import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.StyledDocument;

//  Klasse zur Verwaltung der Such-Buttons
public class SearchButtons implements ActionListener 
{
  private Editor editor;
  
  // Buttons (Swing)
  private JButton backButton;
  private JButton setButton;
  private JButton forwardButton;
  
  private Insets margin = new Insets(0, 0, 0, 0); // Für Button-Texte
  private String searchText;                      // Zu suchender Text
    
  // Konstruktor
  public SearchButtons(Editor editor)
  {
    this.editor = editor;
    searchText = "";
  }
  
  // Erzeuge die Such-Buttons und füge diese dem übergebenen Container hinzu
  public void addButtons(Container buttonPanel)
  {
    // Erzeuge Such-Buttons
    backButton = new JButton(new ImageIcon("images/search_back.gif"));
    backButton.setToolTipText("Backward-Search");
    backButton.addActionListener(this);
    backButton.setMargin(margin);
    backButton.setMnemonic(KeyEvent.VK_B); // ALT+B
    buttonPanel.add(backButton);

    setButton = new JButton(new ImageIcon("images/search_set.gif")); 
    setButton.setToolTipText("Set Search-String from Highlighted Text");
    setButton.addActionListener(this);
    setButton.setMargin(margin);
    buttonPanel.add(setButton);

    forwardButton = new JButton(new ImageIcon("images/search_forward.gif")); 
    forwardButton.setToolTipText("Forward-Search");
    forwardButton.addActionListener(this);
    forwardButton.setMargin(margin);
    forwardButton.setMnemonic(KeyEvent.VK_F); // ALT+F
    buttonPanel.add(forwardButton);
  }
  
  // Eventhandler für alle Buttons
  public void actionPerformed(ActionEvent evt) 
  {
    // Falls ein Button gedrückt wurde
    Object source = evt.getSource();
    if (source instanceof JButton) {
      JButton button = (JButton) source;
      
      // Identifiziere den Button und führe die Aktion aus
      if (button==backButton) {
        searchBackward();
      }
      else if (button==setButton) {
        setSearchFromSelection();
      }
      else if (button==forwardButton) {
          searchForward();
      }
      
      // Aktualisiere die ProgrammTitel-Variable
      editor.updateTitle();
    }
    // Error
    else JOptionPane.showMessageDialog(null, "Error: actionPerformed");
  }
  
  // Suche den Suchtext links vom Caret
  public void searchBackward() 
  {
    // Referenz auf JTextPane und Dokument 
    JTextPane textPane = editor.getTextPane();
    StyledDocument doc = editor.getDocument();
    int selectionStart = textPane.getCaretPosition();
    if (selectionStart<1) return;
    String docStr = "";
    
    // Formatierten Text aus dem Dokument holen
    try {
      docStr = doc.getText(0, selectionStart);
    }
    catch (BadLocationException e) { 
      editor.handleException(e); 
      e.printStackTrace(); 
      return; 
    }
    
    // Suche ab "selectionStart" nach links...
    int foundPos = docStr.lastIndexOf(searchText);
    if (foundPos<0) {
      JOptionPane.showMessageDialog(null, "'"+searchText+"' not found.");
    }
    // ... und selektiere den gefundenen Text
    else {
      textPane.setCaretPosition(foundPos+searchText.length());
      textPane.moveCaretPosition(foundPos);
    }
  }
  
  // Suche den Suchtext rechts vom Caret
  public void searchForward() 
  {
    // Referenz auf JTextPane und Dokument 
    JTextPane textPane = editor.getTextPane();
    StyledDocument doc = editor.getDocument();
    int selectionStart = textPane.getCaretPosition();
    if (selectionStart>doc.getLength()-1) return;
    String docStr = "";
    
    // Formatierten Text aus dem Dokument holen
    try {
      docStr = doc.getText(0, doc.getLength());
    }
    catch (BadLocationException e) { 
      editor.handleException(e); 
      e.printStackTrace(); 
      return; 
    }
    
    // Suche ab "selectionStart" nach rechts...
    int foundPos = docStr.indexOf(searchText, selectionStart);
    if (foundPos<0) {
      JOptionPane.showMessageDialog(null, "'"+searchText+"' not found.");
    }
    // ... und selektiere den gefundenen Text, setze den Caret ans Ende
    else {
      textPane.setCaretPosition(foundPos);
      textPane.moveCaretPosition(foundPos+searchText.length());
    }
  }
  
  // Setze das zu suchende Wort auf den selektierten Text
  public void setSearchFromSelection()
  {
    // Aktueller JTextPane ermitteln
    JTextPane textPane = editor.getTextPane();
      
    // Liefert den aktuell selektierten Text
    String selectedText = textPane.getSelectedText();
    if (selectedText!=null) searchText = selectedText;
    else JOptionPane.showMessageDialog(null, "Set to '"+searchText+"'");
  }
    
  // Aktualisiere den Enabled-Status der Buttons
  public void updateButtonStates()
  {
    // Buttons ausschalten
    if (editor.currentIndex<0) {
      backButton.setEnabled(false);
      setButton.setEnabled(false);
      forwardButton.setEnabled(false);
    }
    // Buttons einschalten
    else {
      backButton.setEnabled(true);
      setButton.setEnabled(true);
      forwardButton.setEnabled(true);      
    }
  }

}
