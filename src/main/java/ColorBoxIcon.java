import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;

import javax.swing.Icon;

// Icon of a colour button: a small box filled with its colour
public class ColorBoxIcon implements Icon {
	private final int size = 16;
	private Color color;

	public ColorBoxIcon(Color color) {
		this.color = color;
	}

	public void paintIcon(Component c, Graphics g, int x, int y) {
		g.setColor(color);
		g.fillRect(x+2, y+2, size-4, size-4);
	}

	public int getIconWidth() {
		return size;
	}

	public int getIconHeight() {
		return size;
	}
} // class
