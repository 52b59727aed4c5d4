/*
 * A label that shows an image file stretched to its inner area and overlays the file's original
 * pixel size.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Insets;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JLabel;

class ImagePreviewer extends JLabel {
  private int orgWidth = 0, orgHeight = 0;
  public void showScaledImage(File fileOrURL) {
    Dimension d = getSize();
    Insets i = getInsets();
    ImageIcon loadedImage = new ImageIcon(fileOrURL.getPath());
    orgWidth = loadedImage.getIconWidth();
    orgHeight = loadedImage.getIconHeight();
    // The target is the label's size minus its insets on each axis, so the aspect ratio is not
    // kept: a 400x200 image in a 150x150 label with no insets becomes 150x150.
    Image scaledImage = loadedImage.getImage().getScaledInstance(
      d.width - i.left - i.right,
      d.height - i.top - i.bottom,
      Image.SCALE_SMOOTH);
    setIcon(new ImageIcon(scaledImage));
  }

  public void paint(Graphics g) {
    super.paint(g);
    g.setFont(new Font("Serif", Font.BOLD, 14));
    g.setColor(new Color(0, 0, 0));
    // Black text one pixel right of and below the pink text acts as a shadow; the overlay reads
    // 0x0 until an image has been loaded.
    g.drawString(orgWidth + "x" + orgHeight, 6, 16);
    g.setColor(new Color(255, 200, 200));
    g.drawString(orgWidth + "x" + orgHeight, 5, 15);
  }
}
