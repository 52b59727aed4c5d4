/*
 * Animates a sprite walking between random points inside the frame and overlays a title and a
 * percentage readout, until the stop flag is set. The constructor loads eight frame images,
 * registers a toolkit-wide mouse-motion listener and picks a start point and a first target.
 * runAnimation then loops on the caller's thread: it steps the position, chooses the image and
 * calls repaint every delaytime milliseconds, and paint reads the fields the loop updates plus
 * counter. When the loop ends, the listener is removed and paint falls back to plain frame
 * painting.
 */
import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Random;

import javax.swing.JFrame;

public class CanciJFrame extends JFrame {
  Toolkit toolkit;
  public java.awt.Image img[];
  int canciNr;
  int toggle = 0;
  int canciX, canciY;
  int deltaX, deltaY;
  int destX, destY;
  Random myRandom = new Random();
  CountdownListener countdownListener;
  boolean stop;
  /**
   * The readout is 100 - counter / (maxCounter / 100), so maxCounter must stay at least 100 to
   * keep that divisor nonzero; with 200, counter 200 shows 0% and counter 100 shows 50%.
   */
  int maxCounter = 200;    // max #inputs (=> 200 inputs = 100%)
  int counter;             // current counter
  java.awt.Image dbImage;
  java.awt.Graphics dbGraphics;
  java.awt.Image bgImage;
  java.awt.Graphics bgGraphics;
  int delaytime = 150;

  public CanciJFrame() {
    counter = maxCounter;
    toolkit = getToolkit();
    countdownListener = new CountdownListener(this);
    // Registered on the toolkit rather than on this frame, so it receives mouse-motion events from
    // every window of the application.
    toolkit.addAWTEventListener(countdownListener,
      AWTEvent.MOUSE_MOTION_EVENT_MASK);
    img = new java.awt.Image[8];
    // Slot i*2+j: i picks the walking direction and j one of two frames; runAnimation sets canciNr
    // to 0, 2, 4 or 6 and adds toggle, which reaches all eight slots.
    for (int i = 0; i <= 3; i++)
      for (int j = 0; j <= 1; j++) {
        String filename = "images/canci/krebs" + i + "" + j + ".gif";
        img[i * 2 + j] = toolkit.createImage(filename);
      }
    canciNr = 0;
    // The first pick becomes the start position and the second the first target; while the frame
    // has no size yet, both fall back to the 10-pixel minimum and land in 0..9.
    pickNewDestination();
    canciX = destX;
    canciY = destY;
    pickNewDestination();
  }

  /**
   * Calls paint directly and skips the default background clear before it.
   */
  public void update(Graphics g) {
    paint(g);
  }

  public void paint(Graphics g) {
    if (stop) {
      super.paint(g);
      return;
    }
    g.setFont(new Font("Serif", Font.BOLD, 36));
    g.setColor(new Color(0, 0, 0));
    g.drawString("PIEdit", 20, 70);
    g.setColor(new Color(255, 255, 255));
    g.drawString("PIEdit", 18, 68);
    int x = 10, y = 400;
    g.setColor(Color.white);
    g.fillRect(x, y - 20, 64, 25);
    g.setFont(new Font("Serif", Font.PLAIN, 12));
    g.setColor(Color.red);
    g.drawString("Move mouse to enter...", x, y - 27);
    g.setColor(Color.black);
    g.drawRect(x, y - 20, 64, 25);
    g.setFont(new Font("Monospaced", Font.BOLD, 20));
    g.setColor(new Color(0, 0, 0));
    int percent = 100 - counter / (maxCounter / 100);
    String s = percent + "%";
    while (s.length() < 4) s = " " + s;
    g.drawString(s, x + 5, y);
    // Limits the frame's own repaint to a 70x70 square that starts 5 pixels up and left of the
    // sprite, so the rest of the window is not redrawn every tick; the sprite is then drawn on
    // top.
    g.setClip(canciX - 5, canciY - 5, 70, 70);
    super.paint(g);
    g.drawImage(img[canciNr + toggle], canciX, canciY, this);
  }

  public void runAnimation() {
    int dim = 3;
    while (!stop) {
      deltaX = destX - canciX;
      // Each axis moves exactly dim pixels toward the target, or not at all once closer than dim:
      // canciX 100 and destX 102 differ by 2, so deltaX becomes 0.
      if (java.lang.Math.abs(deltaX) < dim) deltaX = 0;
      if (deltaX < 0) deltaX = -dim;
      if (deltaX > 0) deltaX = dim;
      deltaY = destY - canciY;
      if (java.lang.Math.abs(deltaY) < dim) deltaY = 0;
      if (deltaY < 0) deltaY = -dim;
      if (deltaY > 0) deltaY = dim;
      canciX += deltaX;
      canciY += deltaY;
      // Later tests win, so a horizontal step overrides a vertical one when choosing the image;
      // when both deltas are 0 the previous canciNr is kept.
      if (deltaY > 0) canciNr = 4;
      if (deltaY < 0) canciNr = 6;
      if (deltaX > 0) canciNr = 0;
      if (deltaX < 0) canciNr = 2;
      // An axis stops only when it is within 3 pixels, so a stalled sprite is always within 5 on
      // both axes and gets a new target instead of standing still.
      if (java.lang.Math.abs(canciX - destX) < 5 &&
        java.lang.Math.abs(canciY - destY) < 5)
        pickNewDestination();
      // Alternating toggle switches between the two frames of the current direction on each tick.
      if (toggle == 0) toggle = 1;
      else toggle = 0;
      repaint();
      try {
        Thread.sleep(delaytime);
      } catch (InterruptedException ie) {
      }
    }
    // Once the loop has ended, the listener is dropped and a final repaint makes paint take its
    // stop branch.
    stop = true;
    toolkit.removeAWTEventListener(countdownListener);
    repaint();
  }

  // set a new destination point
  private void pickNewDestination() {
    Rectangle r = getBounds();
    // Keeps 60 pixels clear at the right and bottom, with at least 10: a 780-pixel-wide frame
    // gives destX in 0..719.
    int w = r.width - 60;
    if (w < 10) w = 10;
    int h = r.height - 60;
    if (h < 10) h = 10;
    destX = myRandom.nextInt(w);
    destY = myRandom.nextInt(h);
  }
}
