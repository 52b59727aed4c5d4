/*
 * Supplies four icon buttons for an editor session: reload the expand tables, insert an image from
 * a file, turn tag text into images, and turn images back into tag text. Clicks are routed to the
 * session and to ImageTagConverter, and the session's views and status are refreshed after each
 * one. addButtons must run first, because it creates the buttons that actionPerformed compares by
 * identity and fills the list that updateButtonStates walks. The file chooser carries a preview
 * panel whose ImagePreviewer shows a scaled copy of each selected file with an image extension.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

public class ContentExpanderToolBar implements ActionListener {
  private Editor session;
  /**
   * Opens in the process's working directory.
   */
  JFileChooser fileChooser = new JFileChooser(".");
  ImagePreviewer imagePreviewer = new ImagePreviewer();
  /**
   * Relies on field order: imagePreviewer is initialised above, so PreviewPanel finds it non-null
   * when it adds it.
   */
  PreviewPanel previewPanel = new PreviewPanel(this);
  private JButton reloadButton;
  private JButton txtToImgButton;
  private JButton imgToTxtButton;
  private JButton insertImageButton;
  private Vector toolButtons;
  private Insets buttonMargin = new Insets(0, 0, 0, 0);

  public ContentExpanderToolBar(Editor session) {
    this.session = session;
    fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
    fileChooser.addChoosableFileFilter(new PictureFileFilter());
    fileChooser.setAccessory(previewPanel);
    fileChooser.addPropertyChangeListener(new PropertyChangeListener() {
      public void propertyChange(PropertyChangeEvent ev) {
        if (ev.getPropertyName().equals(
          JFileChooser.SELECTED_FILE_CHANGED_PROPERTY)) {
          File file = (File) ev.getNewValue();
          // A cleared selection also fires this event, with a null new value.
          if (file == null) {
            return;
          }
          String filename = file.getPath();
          String ext = null;
          // The extension is the text after the last dot, lowercased; i > 0 skips names that start
          // with a dot and the length check skips a trailing dot. "/pics/Cat.PNG" gives "png" and
          // is previewed, while "/pics/notes" gets no extension and no preview.
          int i = filename.lastIndexOf('.');
          if (i > 0 && i < filename.length() - 1)
            ext = filename.substring(i + 1).toLowerCase();
          if (ext != null && (ext.equals("gif") || ext.equals("jpg") ||
            ext.equals("png") || ext.equals("bmp")))
            imagePreviewer.showScaledImage(file);
        }
      }
    });
    toolButtons = new Vector();
  }

  public void addButtons(Container c) {
    reloadButton = new JButton(new ImageIcon("images/EXPreload.gif"));
    reloadButton.setToolTipText("Reload Expand-Tables");
    reloadButton.addActionListener(this);
    reloadButton.setMargin(buttonMargin);
    c.add(reloadButton);
    toolButtons.add(reloadButton);

    // Insert Image from File
    insertImageButton = new JButton(new ImageIcon("images/insertimg.gif"));
    insertImageButton.setToolTipText("Insert Image");
    insertImageButton.addActionListener(this);
    insertImageButton.setMargin(buttonMargin);
    c.add(insertImageButton);
    toolButtons.add(insertImageButton);

    // conversion
    txtToImgButton = new JButton(new ImageIcon("images/txt2img.gif"));
    txtToImgButton.setToolTipText("TXT -> IMG");
    txtToImgButton.addActionListener(this);
    txtToImgButton.setMargin(buttonMargin);
    c.add(txtToImgButton);
    toolButtons.add(txtToImgButton);

    // IMG to TXT
    imgToTxtButton = new JButton(new ImageIcon("images/img2txt.gif"));
    imgToTxtButton.setToolTipText("IMG -> TXT");
    imgToTxtButton.addActionListener(this);
    imgToTxtButton.setMargin(buttonMargin);
    c.add(imgToTxtButton);
    toolButtons.add(imgToTxtButton);
  }

  // Event Listener
  public void actionPerformed(ActionEvent e) {
    Object source = e.getSource();
    if (source instanceof JButton) {
      JButton jb = (JButton) source;
      // Compares by reference against the buttons created in addButtons.
      if (jb == reloadButton) reloadExpandTables();
      else if (jb == insertImageButton) insertImage();
      else if (jb == txtToImgButton) convertTxtToImg();
      else if (jb == imgToTxtButton) convertImgToTxt();
    } else
      JOptionPane.showMessageDialog(null, "Error: actionPerformed");
    // The refresh runs after every event, including the error branch.
    session.updateViews();
    session.updateStatus();
  }

  public void reloadExpandTables() {
    session.getSpeechExpand().loadExpandFiles();
  }

  public void insertImage() {
    int result = fileChooser.showOpenDialog(null);
    if (result == JFileChooser.APPROVE_OPTION) {
      String filename =
        fileChooser.getSelectedFile().getAbsolutePath();
      // Turns a path such as C:\img\a.gif into C:/img/a.gif before it is handed on.
      filename = filename.replace('\\', '/');
      EditBlock eb = session.getEditBlock();
      // The insertion is bracketed by begin and end on the session's edit block.
      eb.begin();
      ImageTagConverter.insertImage(session, filename, "");
      eb.end();
    }
  }

  public void convertTxtToImg() {
    ImageTagConverter.loadImagesFromTags(session);
  }

  public void convertImgToTxt() {
    ImageTagConverter.convertImageTags(session, false);
  }

  /**
   * A negative currentIndex disables every registered button; any other value enables them all.
   */
  public void updateButtonStates() {
    if (session.currentIndex < 0) {
      Enumeration en = toolButtons.elements();
      while (en.hasMoreElements())
        ((JButton) en.nextElement()).setEnabled(false);
    } else {
      Enumeration en = toolButtons.elements();
      while (en.hasMoreElements())
        ((JButton) en.nextElement()).setEnabled(true);
    }
  }

  static class PreviewPanel extends JPanel {
    private final ContentExpanderToolBar toolBar;

    public PreviewPanel(ContentExpanderToolBar toolBar) {
      this.toolBar = toolBar;
      JLabel title = new JLabel("Image Previewer", JLabel.CENTER);
      // Fixes the accessory at 150 pixels wide; the height of 0 leaves the height to the chooser's
      // layout.
      setPreferredSize(new Dimension(150, 0));
      setBorder(BorderFactory.createEtchedBorder());
      setLayout(new BorderLayout());
      title.setBorder(BorderFactory.createEtchedBorder());
      add(title, BorderLayout.NORTH);
      add(toolBar.imagePreviewer, BorderLayout.CENTER);
    }
  }
}
