import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JWindow;

public class SplashScreen extends Thread
{
  JWindow window = new JWindow(); //Componente Window
  boolean dismissed = false;

  public SplashScreen(String imageURL, String version)
  {
    //Creiamo il pannello dell'Index
    JLabel pannello = new JLabel( new SplashScreenIcon(imageURL,version) );
    pannello.setBorder( BorderFactory.createRaisedBevelBorder() );
    window.getContentPane().add(pannello, BorderLayout.CENTER);

    //Misuriamo lo SplashScreen e posizionamolo al centro
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension labelSize = pannello.getPreferredSize();
    window.setLocation(screenSize.width/2 - (labelSize.width/2),
                       screenSize.height/2 - (labelSize.height/2));

    //Kill the window when the mouse button is clicked
    MouseAdapter adapter = new MouseAdapter()
    {
      public void mousePressed(MouseEvent e)
      {
        dismissed = true;
      }
    };

    window.addMouseListener(adapter);
    window.pack();
    window.show();
  }

  public void run()
  {
    //Dormiamo per un po di tempo
    for(int i=0;i<9*2;i++)
    {
      try{ sleep(500); } catch(InterruptedException e) {}

      //Now dismiss the window
      if (dismissed)
      {
        close();
        return;
      }
      else {
        window.toFront();
      }
    }

    //Now dismiss the window
    close();
  }

  private void close()
  {
    window.dispose();
  }
}
