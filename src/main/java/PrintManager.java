/*
 * Print preview and printing for a styled text pane. The constructor copies the source document
 * into a private pane through StyledTextBuffer, asks the toolkit for a PrintJob to learn the page
 * size in pixels, and builds the window. generatePages then measures where lines fall in that
 * copy, splits it at those offsets into one read-only pane per page shown as tabs, and keeps those
 * panes in pages. print paints each pane onto a new page of the same job, and exit ends the job
 * and hides the window, so printing works only between a successful openPrintJob and exit.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.PrintJob;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;

public class PrintManager extends JFrame {
  private StyledTextBuffer styleClipboard=new StyledTextBuffer();
  private PrintJob printJob;
  private int pageWidth; // printer's page width in pixels
  private int pageHeight; // printer's page height in pixels
  /**
   * These margins are set on every pane and also drive the page-break arithmetic.
   */
  private int btop=30, bleft=50, bbottom=70, bright=40; // page border
  private Insets border=new Insets(btop, bleft, bbottom, bright);
  private JPanel pagePreview;
  private JTabbedPane tabbedPane;
  private Vector pages;
  private JTextPane textPane;
  private javax.swing.text.StyledDocument doc;

  private void log(String s) {
    System.out.println(s);
  }

  public PrintManager(JTextPane jtextPane) {
    log("PrintManager started.");
    textPane=new JTextPane();
    doc=(javax.swing.text.StyledDocument) textPane.getDocument();
    javax.swing.text.StyledDocument doc2=(javax.swing.text.StyledDocument) jtextPane.getDocument();
    // Works on a copy, so measuring and splitting never touch the source document.
    styleClipboard.capture(doc2, 0, doc2.getLength());
    styleClipboard.insert(doc, 0);
    // When the print dialog is cancelled, the window is hidden before any of it is built.
    if(!openPrintJob()) {
      log("Printing aborted.");
      exit();
      return;
    }
    this.setTitle("PrintManager V1.01 by Jane Doe");
    Container contentPane=this.getContentPane();
    contentPane.setLayout(new BorderLayout());

    // make toolbar, display page size
    JPanel toolBar=new JPanel();
    toolBar.setLayout(new FlowLayout(FlowLayout.LEFT));
    JButton exitButton=new JButton("Exit");
    exitButton.setBorder(BorderFactory.createEtchedBorder());
    exitButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        exit();
      }
    });
    toolBar.add(exitButton);
    JButton printButton=new JButton("Print");
    printButton.setBorder(BorderFactory.createEtchedBorder());
    printButton.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        print();
      }
    });
    toolBar.add(printButton);
    JButton buttonPageDimensions=
      new JButton("Page Dimensions -> ToolTips");
    buttonPageDimensions.setBorder(BorderFactory.createEtchedBorder());
    buttonPageDimensions.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
        for(int i=0; i<pages.size(); i++) {
          JTextPane p=(JTextPane) pages.elementAt(i);
          // Tab index i matches pages index i, because panes are added to both in the same order.
          String s=p.getWidth() + "x" + p.getHeight();
          tabbedPane.setToolTipTextAt(i, s);
        }
      }
    });
    toolBar.add(buttonPageDimensions);
    JLabel labelPageSize=new JLabel("Printer: " +
      pageWidth + "x" + pageHeight);
    labelPageSize.setBorder(BorderFactory.createEtchedBorder());
    toolBar.add(labelPageSize);
    contentPane.add(toolBar, BorderLayout.NORTH);

    this.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        exit();
      }
    });
    pagePreview=new JPanel();
    pagePreview.setLayout(new BorderLayout());
    contentPane.add(pagePreview, BorderLayout.CENTER);
    this.setBounds(40, 40, pageWidth + 16, 450);

    tabbedPane=new JTabbedPane(JTabbedPane.TOP);
    pagePreview.add(tabbedPane, BorderLayout.CENTER);
    // Shown before generatePages so textPane has a real size; on a pane that has not been laid
    // out, modelToView can return null, which stops page generation.
    this.setVisible(true);
    generatePages();
    this.setBounds(40, 40, pageWidth + 31, 450);
    validate();
  }

  public boolean openPrintJob() {
    // Shows the platform print dialog and returns null when the user cancels it.
    printJob=getToolkit().getPrintJob(this, "PrintManager", null);
    if(printJob != null) {
      Dimension pageDimension=printJob.getPageDimension();
      pageWidth=pageDimension.width;
      pageHeight=pageDimension.height;
      return true;
    }
    return false;
  }

  public void exit() {
    if(printJob != null)
      printJob.end();
    hide();
    log("PrintManager exited.");
  }

  public void print() {
    if(printJob == null) {
      JOptionPane.showMessageDialog(null,
        "PrintJob = null !!!\nCan't print !");
      return;
    }
    if(printJob != null) {
      log("Printing (" + pages.size() + " pages):");
      Enumeration en=pages.elements();
      int page=0;
      while(en.hasMoreElements()) {
        page++;
        log("  Page " + page);
        JTextPane p=(JTextPane) en.nextElement();
        // Each getGraphics call gives a Graphics for the next page, and dispose finishes that
        // page, so each pane yields one sheet.
        Graphics g=printJob.getGraphics();
        if(g != null) {
          // The pane paints at its on-screen size, with its border insets as the margins.
          p.paint(g);
          g.dispose();
        }
      }
      log("end of print.");
    }
  }

  private void generatePages() {
    log("Generate Pages");
    pages=new Vector();
    textPane.setMargin(border);
    tabbedPane.add("All", new JScrollPane(textPane));
    validate();
    log("width=" + textPane.getWidth());

    int documentLength=doc.getLength();
    Vector v=new Vector();
    int pageCount=0;
    int curx=-1, page;
    // Text on the first page may extend down to the page height minus the bottom margin.
    int pageBottom=pageHeight - bbottom;
    for(int p=0; p<documentLength; p++) {
      java.awt.Rectangle r;
      try { // calculates position where character should be displayed
        r=textPane.modelToView(p);
      } catch(javax.swing.text.BadLocationException e) {
        e.printStackTrace();
        return;
      }
      if(r==null) {
        log("  r=null!");
        return;
      }
      // An x smaller than the previous character's x marks the first character of a new line, and
      // only there is the line's bottom tested, so pages break between lines. With pageHeight 800,
      // the first limit is 730; a line at y 720 with height 16 ends at 736, so offset p starts
      // page 2 and the new limit is 720 + 800 - 70 - 30 = 1420.
      if(r.x < curx)
        if(r.y + r.height > pageBottom) {
          pageBottom=r.y + pageHeight - bbottom - btop;
          v.add(new Integer(p)); // marks beginning of next page
          pageCount++;
        }
      curx=r.x;
    }
    // v now holds each page's end offset, so its size is the page count; an empty document gives
    // [0] and one empty page.
    v.add(new Integer(documentLength));
    log("  # of Pages: " + v.size());
    
    // Removes the "All" tab used for measuring, leaving only the page tabs.
    tabbedPane.removeAll();

    page=0;
    Enumeration en=v.elements();
    int fromOffset=0, toOffset;
    while(en.hasMoreElements()) {
      page++;
      log("  Page " + page);
      JTextPane pagePane=new JTextPane();
      javax.swing.text.StyledDocument pageDoc=
        (javax.swing.text.StyledDocument) pagePane.getDocument();
      pagePane.setEditable(false);
      pagePane.setMargin(border);
      tabbedPane.add("Page " + page,
        new JScrollPane(pagePane));
      pages.add(pagePane);
      toOffset=((Integer) en.nextElement()).intValue();
      // Copies the text from the previous page's end up to this page's end offset into the page
      // pane.
      styleClipboard.capture(doc, fromOffset, toOffset);
      styleClipboard.insert(pageDoc, 0);
      if(toOffset == documentLength)
        break;
      fromOffset=toOffset;
    }
    log("-> Pages ready to print.");
    Runtime runtime=Runtime.getRuntime();
    log("Total Memory: " + runtime.totalMemory());
    log("Free Memory:  " + runtime.freeMemory());
  }
}
