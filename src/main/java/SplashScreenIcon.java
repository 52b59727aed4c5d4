/*
 * Paints the image, then draws over its bottom edge a light gray band 37 pixels high with a red
 * frame and two lines of text showing the version and a notice.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.ImageIcon;

/**
   Erweitert ein ImageIcon um eine Versionsbezeichnung, 
   die in das Bild gezeichnet wird
 */
public class SplashScreenIcon extends ImageIcon {
    private String version;
    
    public SplashScreenIcon(String filename, String version) {
        super(filename);
        this.version = version;
    }
    
    public void paintIcon(Component c, Graphics g, int x, int y) {
        super.paintIcon(c, g, x, y);
        // h is the band height; w is the total horizontal inset of the frame, so with w=10 the
        // frame runs from x+5 to x+width-5.
        final int h = 37;
        final int w = 10;
        int width = getIconWidth();
        int height = getIconHeight();
        
        g.setColor(new Color(220, 220, 220));
        g.fillRect(x, y+height-h, width-1, h);
        g.setColor(new Color(200, 0, 0));
        g.drawRect(x+w/2, y+height-h+5, width-w, h-10);
        g.setFont(new Font("Serif", Font.BOLD, 11));
        g.drawString("Version: "+version, x+15, y+height-20);
        g.drawString("Freeware (Copyright by A.Muster)", x+15, y+height-9);
    }
}
