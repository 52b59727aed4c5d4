/*
 * A text pane that stores a marker range through setMarkers; its painting is unchanged.
 */
import java.awt.Graphics;

import javax.swing.JTextPane;

public class DrawJTextPane extends JTextPane {
  int markStart=10, markEnd=20;
  public void paint (Graphics g) {
    super.paint(g);
  }
  public void setMarkers(int from, int to) {
    markStart=from;
    markEnd=to;
  }
}
