/*
 * Holds a text pane; when wrapping is on it reports a preferred width of 1, so the enclosing
 * viewport stretches it to the visible width.
 */
import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Dimension;

import javax.swing.JPanel;
import javax.swing.JTextPane;

public class WrapPanel extends JPanel {
    private boolean wrap = true;

    public WrapPanel(JTextPane tp, boolean _wrap) {
        super(new BorderLayout());
        wrap = _wrap;
        add(tp, BorderLayout.CENTER);
    }

    public Dimension getPreferredSize() {
        Dimension d = super.getPreferredSize();
        if (wrap) {
            d.width = 1;
        }
        return d;
    }

    /**
     * Revalidates the parent so the new width takes effect at once; with no parent the flag waits
     * for the next layout.
     */
    public void setWrap(boolean _wrap) {
        wrap = _wrap;
        Container parent = getParent();
        if (parent == null) {
            return;
        }
        parent.invalidate();
        parent.validate();
    }
    
    public boolean isWrap() { return wrap; }
}
