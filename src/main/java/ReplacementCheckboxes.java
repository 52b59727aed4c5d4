/*
 * Panel listing function and variable names as checkboxes in two scrollable grids, with a text
 * field for a maximum line length. A box starts checked when its name is also in the matching
 * selected set. The getters read the boxes and the field at call time, so they return whatever the
 * user has changed.
 */
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Insets;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;

/**
   Ein Panel mit Checkboxen, damit man aussuchen kann, welche Variablen- und 
   Funktionsnamen nicht durch Code ersetzt werden sollen
 */
class ReplacementCheckboxes extends JPanel {
    /**
     * Function checkboxes, filled by the constructor in the iteration order of the funs set and
     * read back by getFunctionNames.
     */
    Vector funCBs;
    Vector varCBs;
    /**
     * Five columns wide; its text is the only value getMaxLineLength reads.
     */
    JTextField maxLineLengthTextField = new JTextField("", 5);

    /**
       @param vars Set von Variablennamen
       @param funs Set von Funktionsnamen
       @param selectedvars Set von Variablennamen, die standardmaessig ausgewaehlt sein sollen
       @param selectedfuns Set von Funktionsnamen, die standardmaessig ausgewaehlt sein sollen
       @param maxLineLength Standardvorgabe fuer maximale Zeilenlaenge
     */
    public ReplacementCheckboxes(HashSet vars, HashSet funs,
                                 HashSet selectedvars, HashSet selectedfuns,
                                 int maxLineLength) {
        // Funktionsnamen
        JPanel ph1 = new JPanel();
        funCBs = new Vector();
        ph1.setBorder(BorderFactory.createTitledBorder("Functions ["+funs.size()+"]"));
        // Six columns per row; GridLayout with zero rows adds rows as needed, so 14 names fill
        // three rows (6, 6 and 2).
        final int scol = 6;
        ph1.setLayout(new GridLayout(0, scol, 0, 0));
        Insets insets = new Insets(0, 0, 0, 0);
        for (Iterator i=funs.iterator(); i.hasNext();) {
            String fun = (String)i.next();
            // Checked when the name is also in selectedfuns; a name that is only in selectedfuns
            // gets no box.
            JCheckBox box = new JCheckBox(fun, selectedfuns.contains(fun));
            box.setFont(new Font(null, Font.PLAIN, 10));
            box.setMargin(insets);
            ph1.add(box);
            funCBs.add(box);
        }

        // Variablennamen
        JPanel ph2 = new JPanel();
        varCBs = new Vector();
        ph2.setBorder(BorderFactory.createTitledBorder("Variables ["+vars.size()+"]"));
        ph2.setLayout(new GridLayout(0, scol, 0, 0));
        for (Iterator i=vars.iterator(); i.hasNext();) {
            String var = (String)i.next();
            JCheckBox box = new JCheckBox(var, selectedvars.contains(var));
            box.setFont(new Font(null, Font.PLAIN, 10));
            box.setMargin(insets);
            ph2.add(box);
            varCBs.add(box);
        }

        // Gesamtwerk
        this.setLayout(new BorderLayout());
        JSplitPane splitpane = new JSplitPane(JSplitPane.VERTICAL_SPLIT,
                                              new JScrollPane(ph1),
                                              new JScrollPane(ph2));
        this.add(new JLabel("Don`t replace the following ..."), BorderLayout.NORTH);
        // Places the divider 125 pixels from the top, which sets the starting height of the
        // function grid.
        splitpane.setDividerLocation(125);
        this.add(splitpane, BorderLayout.CENTER);

        maxLineLengthTextField.setText(""+maxLineLength);
        JPanel ph3 = new JPanel();
        ph3.setLayout(new FlowLayout(FlowLayout.LEFT));
        ph3.add(new JLabel("Maximum Line-Length >=40 (in chars):"));
        ph3.add(maxLineLengthTextField);
        this.add(ph3, BorderLayout.SOUTH);
    }

    public Vector getFunctionNames() {
        return getSelectedTexts(funCBs);
    }

    public Vector getVariableNames() {
        return getSelectedTexts(varCBs);
    }

    /**
     * Walks the boxes in insertion order and collects the labels of the checked ones; returns an
     * empty Vector when none is checked.
     */
    public Vector getSelectedTexts(Vector cboxes) {
        Vector res = new Vector();
        for (Enumeration en = cboxes.elements(); en.hasMoreElements();) {
            JCheckBox cb = (JCheckBox)en.nextElement();
            if (cb.isSelected()) {
                res.add(cb.getText());
            }
        }
        return res;
    }

    /**
     * Integer.parseInt throws NumberFormatException when the field holds no integer, for example
     * when it is empty or holds "abc".
     */
    public int getMaxLineLength() {
        return Integer.parseInt(maxLineLengthTextField.getText());
    }

    /**
     * The preferred size is fixed at 700 by 400 whatever the number of names; the scroll panes
     * absorb any overflow.
     */
    public Dimension getPreferredSize() {
        return new Dimension(700, 400);
    }
}
