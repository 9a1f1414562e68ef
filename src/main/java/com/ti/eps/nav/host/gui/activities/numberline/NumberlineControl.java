package com.ti.eps.nav.host.gui.activities.numberline;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.calc.math.MathContext;
import com.ti.eps.calc.math.MathNumber;
import com.ti.eps.nav.host.gui.activities.Activities;
import com.ti.eps.nav.host.gui.activities.ActivityCenterSettings;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationAdapter;
import com.ti.eps.nav.host.gui.activities.ActivityConfigurationEvent;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * The teacher's number line: the students' shown points and vector chains drawn above the ruler,
 * with the list of what is drawn beside it. The ruler's min and max editors set the window.
 */
public class NumberlineControl extends JPanel {

    private static final MathContext context = TiCalc.getMathContext(DBUSDeviceCode.UNIT_73);

    /**
     * Diameter of a point's dot in pixels; half of it sizes the arrow heads.
     */
    private static final int DOT = 8;

    /**
     * Vertical pixels between the rows of vector chains.
     */
    private static final int ROW = 12;

    private final NumberlineModel model = NumberlineModel.getInstance();

    final NumberlineRuler ruler;

    final JComponent pointGraph;

    final JList list;

    private final DefaultListModel listModel = new DefaultListModel();

    /**
     * Listeners are added before the list is filled, so the list starts from the data as it is
     * then.
     */
    public NumberlineControl() {
        super(new BorderLayout());
        ruler = new NumberlineRuler(model);
        pointGraph = new PointGraph();
        list = new JList(listModel);
        list.setCellRenderer(new DefaultListCellRenderer() {
            @Override
            public Component getListCellRendererComponent(JList l, Object value, int index, boolean selected, boolean focus) {
                // The list model holds only NumberlineUserData taken from shownData, so the cast
                // holds; the cell shows the data's string form.
                return super.getListCellRendererComponent(l, String.valueOf(((NumberlineUserData) value).data), index, selected, focus);
            }
        });
        add(pointGraph, BorderLayout.CENTER);
        add(ruler, BorderLayout.SOUTH);
        add(new JScrollPane(list), BorderLayout.EAST);
        addListeners();
        updateList();
    }

    /**
     * Read through Activities on every call, so the current activity configuration is always used.
     */
    private NumberlineConfiguration getConfig() {
        return Activities.getInstance().getActivityData().getActivityConfiguration().getNumberlineConfiguration();
    }

    /** The model holds its listeners weakly (ListenerList), so the control keeps this one. */
    private final NumberlineModel.Listener modelListener = new NumberlineModel.Listener() {
        @Override
        public void numberlineModelChanged(NumberlineModel.Event event) {
            // Packets are processed on worker threads; the view is updated on the event thread.
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateList();
                    pointGraph.repaint();
                }
            });
        }
    };

    private void addListeners() {
        model.addListener(modelListener);
        Activities.getInstance().getActivityData().getActivityConfiguration().addActivityConfigurationListener(new ActivityConfigurationAdapter() {
            @Override
            public void activityConfigurationChanged(ActivityConfigurationEvent event) {
                // Dot and arrow positions depend on the window, so the graph is repainted along
                // with the ruler.
                ruler.updateFromConfig();
                pointGraph.repaint();
            }
        });
        // A new end of the window is taken only when the editor holds a number; the old one is
        // shown again otherwise.
        ruler.min.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MathNumber n = ruler.min.getNumber();
                // The new min is checked against the current max.
                if (n != null && getConfig().verifyMinMax(n, getConfig().getMax())) {
                    getConfig().setMin(n);
                } else {
                    ruler.updateFromConfig();
                }
            }
        });
        ruler.max.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                MathNumber n = ruler.max.getNumber();
                // The new max is checked against the current min.
                if (n != null && getConfig().verifyMinMax(getConfig().getMin(), n)) {
                    getConfig().setMax(n);
                } else {
                    ruler.updateFromConfig();
                }
            }
        });
    }

    /**
     * The list holds the shown data that has something to draw.
     */
    private void updateList() {
        // Rebuilt in full on every change.
        listModel.clear();
        for (NumberlineUserData d : shownData()) {
            listModel.addElement(d);
        }
    }

    private List<NumberlineUserData> shownData() {
        List<NumberlineUserData> shown = new ArrayList<NumberlineUserData>();
        // Iterated under the list's own lock, so the loop does not interleave with changes made
        // under that lock. The copy is then used without holding it.
        synchronized (model.getNumLineData()) {
            for (NumberlineUserData d : model.getNumLineData()) {
                // Hidden and empty data are left out of both the list and the drawing.
                if (d.show && !d.data.isEmpty()) {
                    shown.add(d);
                }
            }
        }
        return shown;
    }

    /**
     * Draws points as dots, stacked where several land on the same spot, and each chain of
     * vectors as arrows in a row of its own.
     */
    private class PointGraph extends JComponent {

        @Override
        protected void paintComponent(Graphics g) {
            // toX calls getLocationOnScreen, which throws IllegalComponentStateException when a
            // component is not showing.
            if (!isShowing() || !ruler.isShowing()) {
                return;
            }
            Graphics2D g2 = (Graphics2D) g;
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            // Counts dots per pixel column. Each further dot at the same x is drawn DOT higher:
            // the third sits from height-24 to height-16.
            Map<Integer, Integer> stacks = new HashMap<Integer, Integer>();
            int row = 0;
            for (NumberlineUserData d : shownData()) {
                g2.setColor(d.current ? ActivityCenterSettings.getShownDataColor() : ActivityCenterSettings.getHiddenDataColor());
                if (d.data instanceof NumberlinePoint) {
                    int x = toX(((NumberlinePoint) d.data).getPoint());
                    Integer count = stacks.get(x);
                    count = count == null ? 1 : count + 1;
                    stacks.put(x, count);
                    // The first dot at an x rests on the bottom edge.
                    g2.fillOval(x - DOT / 2, getHeight() - count * DOT, DOT, DOT);
                } else if (d.data instanceof NumberlineEquation) {
                    List<MathNumber> numbers = ((NumberlineEquation) d.data).getNumbers();
                    // Each chain gets a row of its own: the first at height-12, the second at
                    // height-24.
                    int y = getHeight() - ++row * ROW;
                    // The chain starts at its first number, and each further one is a jump: 2, 3,
                    // -1 draws arrows 2 to 5, then 5 to 4.
                    Number at = numbers.get(0);
                    for (int i = 1; i < numbers.size(); i++) {
                        Number to = context.getMathEngine().add(at, numbers.get(i), context);
                        drawArrow(g2, toX(at), toX(to), y);
                        at = to;
                    }
                }
            }
        }

        private void drawArrow(Graphics2D g2, int x1, int x2, int y) {
            // The barbs point back from the tip, to the left for a rightward arrow.
            int head = x2 > x1 ? -DOT / 2 : DOT / 2;
            g2.drawLine(x1, y, x2, y);
            g2.drawLine(x2, y, x2 + head, y - DOT / 2);
            g2.drawLine(x2, y, x2 + head, y + DOT / 2);
        }

        /**
         * The ruler gives screen positions; they are turned into this component's own.
         */
        private int toX(Number n) {
            // Rounded so that equal values give the same pixel and therefore share one stack.
            return (int) Math.round(ruler.translatePoint(n) - getLocationOnScreen().getX());
        }

        @Override
        public Dimension getPreferredSize() {
            return new Dimension(400, 120);
        }
    }
}
