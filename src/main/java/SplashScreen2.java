/*
 * Shows an image in a borderless window centered on screen. The window closes on a mouse press or,
 * once closeAfterDelay is called, after about seven seconds. The mouse handler and that timed loop
 * share the autoClose flag so the loop stops after a click.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen2
{
	JWindow window;
	boolean autoClose;

	public SplashScreen2(String imageLocation)
	{
		autoClose = true;
		window = new JWindow();

		JLabel label = new JLabel(new ImageIcon(imageLocation));
		label.setBorder(BorderFactory.createRaisedBevelBorder());

		window.getContentPane().add(label, BorderLayout.CENTER);

		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension labelSize = label.getPreferredSize();
		int labelWidth = labelSize.width;
		int labelHeight = labelSize.height;

		// Centers the window; for example, a 400x300 image on a 1920x1080 screen goes at 760,390.
		window.setLocation
		(screen.width/2-labelWidth/2, screen.height/2-labelHeight/2);

		window.addMouseListener
		(
			new MouseAdapter()
			{
				public void mousePressed(MouseEvent e)
				{
					autoClose = false;
					window.dispose();
				}
			}
		);

		window.pack();
		window.show();
	}


	public void closeAfterDelay()
	{
		int delay = 7;	// time in seconds until window closes automatically
		// loop once a second to check closeState
		for(int i=0; i<delay; i++){
			try {
				Thread.currentThread().sleep(1000);	// delay 1 seconds
			}
			catch (InterruptedException ex) { }
			// Checking once a second lets a click end the wait early instead of sleeping the full
			// delay.
			if(autoClose == false)
				return;
		}
		if(autoClose)
			window.dispose();
	}
}
