import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
   Hoert auf AWT-Events und dekrementiert einen Zaehler, damit im Falle
   einer Endlosschleife abgebrochen werden kann
 */
class CountdownListener implements AWTEventListener {
    CanciJFrame myparent;

    /**
     * @param _parent Hauptframe fuer das Canci-Objekt
     */
    public CountdownListener(CanciJFrame _parent) {
        super();
        myparent = _parent;
    }

    /** AWTEventListener */
    public void eventDispatched(AWTEvent event) {
        myparent.counter--;
        if (myparent.counter<0) {
            // Zaehler abgelaufen, Abbruch anfordern
            myparent.stop = true;
        }
    }
}
