import java.awt.Container;
import java.awt.Insets;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
import javax.swing.JButton;

//  Klasse zur Verwaltung der Undo/Redo-Buttons
public class UndoRedoButtons 
{
  private Editor editor;
  
  // Buttons (Swing)
  private JButton undoButton;
  private JButton redoButton;                  // Undo/Redo
  
  private Insets margin = new Insets(0, 0, 0, 0); // Für Button-Texte
  
  // Konstruktor
  public UndoRedoButtons(Editor editor)
  {
    this.editor = editor;
  }
  
  // Erzeuge die Undo/Redo-Buttons und füge diese dem übergebenen Container hinzu
  public void addButtons(Container buttonPanel)
  {
    // Erzeuge Undo/Redo-Buttons
    undoButton = new JButton(editor.getUndoAction());
    
    // Nur Icon statt Text der Action anzeigen
    undoButton.setText(null);
    undoButton.setIcon(new ImageIcon("images/undo.gif"));
    undoButton.setToolTipText("Undo");
    undoButton.setMnemonic(KeyEvent.VK_Z);
    undoButton.setMargin(margin);
    
    buttonPanel.add(undoButton);

    redoButton = new JButton(editor.getRedoAction());
    
    // Nur Icon statt Text der Action anzeigen
    redoButton.setText(null);
    redoButton.setIcon(new ImageIcon("images/redo.gif"));
    redoButton.setToolTipText("Redo");
    redoButton.setMnemonic(KeyEvent.VK_Y);
    redoButton.setMargin(margin);
    
    buttonPanel.add(redoButton);
    
  }
    
  // Aktualisiere den Enabled-Status der Buttons
  public void updateButtonStates()
  {
    // Undo/Redo-Buttons ausschalten
    if (editor.currentIndex<0) { 
      undoButton.setEnabled(false);
      redoButton.setEnabled(false);
    }
    // Undo/Redo-Buttons einschalten
    else {
      undoButton.setEnabled(true);
      redoButton.setEnabled(true);      
    }
    
  }

}
