/*
 * An ImageIcon loaded from a file name that also keeps that name and an extra string for callers,
 * and paints a light red one-pixel frame around itself.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.ImageIcon;

public class DocumentImage extends ImageIcon {
  private String filename;
  private String other;
  private int width;
  private int height;

  public DocumentImage(String filename, String other, int width, int height) {
    super(filename);
    this.filename = filename;
    this.other = other;
    this.width = width;
    this.height = height;
  }

  public String getFilename() {
    return filename;
  }

  public String getOther() {
    return other;
  }

  public void paintIcon(Component c, Graphics g, int x, int y) {
    super.paintIcon(c, g, x, y);
    int w = getIconWidth();
    int h = getIconHeight();
    g.setColor(new Color(255, 128, 128));
    // Uses w - 1 and h - 1 because drawRect covers width + 1 pixels, which keeps the outline
    // inside the icon's bounds.
    g.drawRect(x, y, w - 1, h - 1);
  }
}
