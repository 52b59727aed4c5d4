/*
 * Main editor window. The constructor builds an Editor session and its toolbar helpers, stores
 * each helper in a field of the session, and places them in a top and a bottom JToolBar around the
 * session's panel. It then loads the start file, puts the splash icon in front of it, and marks
 * the result unmodified with no undo history. main shows an optional splash screen, opens the
 * frame and hands the main thread to the inherited runAnimation, which returns only once its stop
 * flag is set.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.datatransfer.Clipboard;
import java.io.File;

import javax.swing.JPanel;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.WindowConstants;

public class PIEdit extends CanciJFrame {
  final static String VERSION="2.10";
  String startFilename="starttext.rtf";
  Editor fileSession;

  public PIEdit() {
    super();
    fileSession = new Editor(this);
    // Closing the window does nothing by default; the session's WindowCloseListener handles the
    // close.
    setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    addWindowListener(new WindowCloseListener(fileSession));

    Container contentPane=this.getContentPane();
    ToolbarController fileToolBar=new ToolbarController(fileSession);
    UndoRedoButtons undoRedoButtons=new UndoRedoButtons(fileSession);
    Clipboard systemClipboard=getToolkit().getSystemClipboard();
    ClipboardButtons clipboardButtons=
      new ClipboardButtons(fileSession, systemClipboard);
    SearchButtons searchButtons=new SearchButtons(fileSession);
    FontButtonPanel fontButtonPanel=new FontButtonPanel(fileSession);
    FontSizeButtons fontSizeButtons=new FontSizeButtons(fileSession);
    ColorButtons colorButtons=new ColorButtons(fileSession);
    StyleButtonPanel styleButtonPanel=new StyleButtonPanel(fileSession);
    SyntaxHighlightButtons syntaxHighlightButtons=
      new SyntaxHighlightButtons(fileSession);
    ContentExpanderToolBar expandToolBar=new ContentExpanderToolBar(fileSession);

    // REGISTRATION of buttonPanels for Listener
    fileSession.toolbarController=fileToolBar;
    fileSession.undoRedoButtons=undoRedoButtons;
    fileSession.clipboardButtons=clipboardButtons;
    fileSession.searchButtons=searchButtons;
    fileSession.fontButtonPanel=fontButtonPanel;
    fileSession.fontSizeButtons=fontSizeButtons;
    fileSession.colorButtons=colorButtons;
    fileSession.styleButtonPanel=styleButtonPanel;
    fileSession.syntaxHighlightButtons=syntaxHighlightButtons;
    fileSession.expandToolBar=expandToolBar;

    // buttons in one row
    JToolBar topToolBar=new JToolBar();
    JToolBar bottomToolBar=new JToolBar();
    // Add buttons in required order and type to the toolbar
    fileToolBar.addButtons(topToolBar);
    topToolBar.addSeparator();
    undoRedoButtons.addButtons(topToolBar);
    topToolBar.addSeparator();
    clipboardButtons.addButtons(topToolBar);
    topToolBar.addSeparator();
    searchButtons.addButtons(topToolBar);
    topToolBar.addSeparator();
    syntaxHighlightButtons.addButtons(topToolBar);
    topToolBar.addSeparator();
    expandToolBar.addButtons(topToolBar);

    fontButtonPanel.addButtons(bottomToolBar);
    bottomToolBar.addSeparator();
    fontSizeButtons.addButtons(bottomToolBar);
    bottomToolBar.addSeparator();
    colorButtons.addButtons(bottomToolBar);
    bottomToolBar.addSeparator();
    styleButtonPanel.addButtons(bottomToolBar);

    fileToolBar.openFile(new File(startFilename));
    JTextPane textPane=fileSession.getTextPane();
    // With the caret at 0, the icon goes in front of the loaded text.
    textPane.setCaretPosition(0);
    textPane.insertIcon(new SplashScreenIcon("images/splashscreen.jpg",
      VERSION));
    // Cleared after the icon insertion, which itself edits the document, so the session starts
    // unmodified.
    fileSession.setDirty(false);
    fileSession.getEditBlock().reset(); // no UNDOs/REDOs of startfile

    JPanel panel=new JPanel();
    panel.setLayout(new BorderLayout());
    panel.add(topToolBar, BorderLayout.NORTH);
    panel.add(fileSession.getPanel(), BorderLayout.CENTER);
    panel.add(bottomToolBar, BorderLayout.SOUTH);
    contentPane.add(panel, BorderLayout.CENTER);
  }

  public static void main(String args[]) {
    boolean showSplashScreen=true;
    // Only the first argument is checked.
    if(args.length>0 && args[0].equals("-nosplashscreen"))
      showSplashScreen=false;
    if(showSplashScreen) {
      SplashScreen splashScreen=new SplashScreen("images/splashscreen.jpg",
        VERSION);
      splashScreen.start();
    }
    CanciJFrame frame=new PIEdit();
    frame.setTitle("PIEdit V2.10 by Jane Doe");
    frame.setBounds(10, 100, 780, 450);
    frame.setVisible(true);
    // Blocks the main thread in the animation loop.
    frame.runAnimation();
  }
}
