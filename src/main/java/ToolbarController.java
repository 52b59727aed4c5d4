import java.awt.Container;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.text.StyledDocument;

//  Klasse zur Verwaltung der Datei-Buttons (Öffnen, Speichern, Drucken, Übersetzen, ...)
public class ToolbarController implements ActionListener
{
  private Editor editor;

  // Buttons (Swing)
  private JButton openButton;
  private JButton saveButton;
  private JButton saveAsButton;
  private JButton closeButton;
  private JButton printButton;
  private JButton compileButton;
  private JButton runButton;
  private JButton wrapButton;
  private JButton twinModeButton;
  private Vector buttons;               // Für setEnable-Methoden

  private Insets margin = new Insets(0, 0, 0, 0); // Für Button-Texte

  // Dateiauswahl im aktuellen Verzeichnis
  private JFileChooser fileChooser = new JFileChooser(".");

  // Konstruktor
  public ToolbarController(Editor editor)
  {
    this.editor = editor;

    buttons = new Vector();

    // Dateitypen zur Auswahl
    fileChooser.addChoosableFileFilter(new TextFileFilter());
    fileChooser.addChoosableFileFilter(new JavaSourceFilter());
    fileChooser.addChoosableFileFilter(new CppFileFilter());
    fileChooser.addChoosableFileFilter(new InternetSourceFilter());
    fileChooser.addChoosableFileFilter(new RtfFileFilter());
    fileChooser.addChoosableFileFilter(new IniFileFilter());
    fileChooser.addChoosableFileFilter(new BatFileFilter());
  }

  // Erzeuge die Datei-Buttons und füge diese dem übergebenen Container hinzu
  public void addButtons(Container buttonPanel)
  {
    openButton = createButton(buttonPanel, "open.gif", "Open");
    saveButton = createButton(buttonPanel, "save.gif", "Save");
    saveAsButton = createButton(buttonPanel, "saveas.gif", "Save As");
    closeButton = createButton(buttonPanel, "close.gif", "Close");
    printButton = createButton(buttonPanel, "print.gif", "Print");
    compileButton = createButton(buttonPanel, "compile.gif", "Compile");
    runButton = createButton(buttonPanel, "run.gif", "Run");
    wrapButton = createButton(buttonPanel, "wrap.gif", "Word wrap");
    twinModeButton = createButton(buttonPanel, "twinmode.gif", "Twin mode (Styled-Programming)");
  }

  private JButton createButton(Container buttonPanel, String image, String toolTip)
  {
    JButton button = new JButton(new ImageIcon("images/" + image));
    button.setToolTipText(toolTip);
    button.addActionListener(this);
    button.setMargin(margin);
    buttonPanel.add(button);
    buttons.add(button);
    return button;
  }

  // Eventhandler für alle Buttons
  public void actionPerformed(ActionEvent evt)
  {
    // Identifiziere den Button und führe die Aktion aus
    Object button = evt.getSource();
    if (button==openButton) {
      if (fileChooser.showOpenDialog(editor.frame)==JFileChooser.APPROVE_OPTION)
        openFile(fileChooser.getSelectedFile());
    }
    else if (button==saveButton) {
      saveFile();
    }
    else if (button==saveAsButton) {
      if (fileChooser.showSaveDialog(editor.frame)==JFileChooser.APPROVE_OPTION) {
        editor.setFileName(fileChooser.getSelectedFile().getAbsolutePath());
        saveFile();
      }
    }
    else if (button==closeButton) {
      closeFile();
    }
    else if (button==printButton) {
      new PrintManager(editor.getTextPane());
    }
    else if (button==compileButton) {
      execute("javac", editor.currentTab().fileName);
    }
    else if (button==runButton) {
      String fileName = editor.currentTab().fileName;
      execute("java", fileName.substring(0, fileName.lastIndexOf(".")));
    }
    else if (button==wrapButton) {
      editor.setWrapEnabled(!editor.isWrapEnabled());
    }
    else if (button==twinModeButton) {
      editor.setTwinMode(!editor.isTwinMode());
    }

    // Aktualisiere Buttons, Titel und Statuszeile
    editor.updateViews();
  }

  // Öffne die Datei in einem neuen Tab; eine schon geöffnete Datei bekommt keinen zweiten
  public void openFile(File file)
  {
    String path = file.getAbsolutePath();
    if (!editor.addTab(path)) return;

    // Eine neue Datei bleibt leer und wird beim Speichern angelegt
    Exception error = null;
    try {
      if (file.exists()) readFile(file);
    }
    catch (Exception e) {
      error = e;
    }

    // Erst das gefüllte Dokument bekommt seine Listener: kein Undo, nicht geändert
    editor.addListeners();
    editor.setStatus("[" + path + "] [loaded: " + timestamp() + "]");
    if (error!=null) editor.handleException(error);
  }

  // Lies RTF über das EditorKit, alle anderen Dateien als Text
  private void readFile(File file) throws Exception
  {
    StyledDocument doc = editor.getDocument();

    if (editor.getSyntaxName().equals("RTF")) {
      FileInputStream in = new FileInputStream(file);
      editor.getEditorKit().read(in, doc, 0);
      in.close();
      // Das Zeilenende, das der RTF-Reader anhängt, würde beim Speichern ein Absatz mehr
      int last = doc.getLength()-1;
      if (last>=0 && doc.getText(last, 1).equals("\n")) doc.remove(last, 1);
      return;
    }

    // Zeilenende der Datei bestimmen
    String text = new String(Files.readAllBytes(file.toPath()));
    String lineEnding = "Unix";
    if (text.indexOf("\r\n")>=0) lineEnding = "Windows";
    else if (text.indexOf('\r')>=0) lineEnding = "Mac";
    editor.setLineEnding(lineEnding);

    // Text im Standard-Style einfügen und highlighten
    SyntaxHighlighter sh = editor.getSyntaxHighlighter();
    String type = editor.getSyntaxName();
    doc.insertString(0, editor.converter.decode(text, lineEnding), sh.getDefaultStyle());
    if (sh.hasLanguage(type)) sh.resetAndHighlight(type, doc);
  }

  // Speichere das aktuelle Dokument, Bilder als <img src=...>-Tags
  private void saveFile()
  {
    if (editor.isReadOnly()) {
      JOptionPane.showMessageDialog(null, "File is write-protected:\n" + editor.getFileName());
      return;
    }

    // Enthält das Dokument Bilder, speichert der Konverter die Kopie mit Tags selbst
    StyledDocument doc = ImageTagConverter.convertImageTags(editor, true);
    if (doc==editor.getDocument()) store(editor.getFileName(), doc);
    editor.setDirty(false);
  }

  // Schreibe das Dokument in die Datei: RTF über das EditorKit, sonst Text mit dem Zeilenende des Tabs
  public void store(String fileName, StyledDocument doc)
  {
    try {
      if (fileName.toLowerCase().endsWith(".rtf")) {
        FileOutputStream out = new FileOutputStream(fileName);
        editor.getEditorKit().write(out, doc, 0, doc.getLength());
        out.close();
      }
      else {
        String text = editor.converter.encode(doc.getText(0, doc.getLength()), editor.getLineEnding());
        FileWriter writer = new FileWriter(fileName);
        writer.write(text);
        writer.close();
      }
    }
    catch (Exception e) {
      editor.handleException(e);
    }
  }

  // Schließe das aktuelle Tab; ein geändertes Dokument kann vorher gespeichert werden
  public void closeFile()
  {
    if (editor.isDirty()) {
      int answer = JOptionPane.showConfirmDialog(editor.frame,
        "Save changes of " + editor.getFileName() + " ?", "Close", JOptionPane.YES_NO_OPTION);
      if (answer==JOptionPane.YES_OPTION) saveFile();
    }
    editor.closeTab();
  }

  // Starte javac oder java im Verzeichnis der Datei, die vorher gespeichert wird
  private void execute(String program, String argument)
  {
    if (editor.isDirty()) saveFile();

    File directory = new File(editor.getFileName()).getParentFile();
    String[] command = {program, argument};
    new ProcessThread(false, editor, command, null, directory).start();
  }

  // Aktualisiere den Enabled-Status der Buttons
  public void updateButtons()
  {
    boolean open = editor.currentIndex>=0;
    String type = "";
    if (open) type = editor.currentTab().extension;

    Enumeration benum = buttons.elements();
    while (benum.hasMoreElements()) {
      ((JButton)benum.nextElement()).setEnabled(open);
    }
    openButton.setEnabled(true);
    compileButton.setEnabled(type.equals("JAVA"));
    runButton.setEnabled(type.equals("JAVA"));
    twinModeButton.setEnabled(open && !type.equals("RTF"));
  }

  // Datum und Uhrzeit für die Statuszeile
  public String timestamp()
  {
    Calendar now = Calendar.getInstance();
    return DateUtil.formatGermanDate(now) + " " + DateUtil.formatTime(now);
  }
}
