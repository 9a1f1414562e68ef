package com.ti.eps.content.dataModel;

import java.util.Collections;
import java.util.SortedMap;
import java.util.TreeMap;
import java.util.Vector;

/**
 * The points of a connect-the-points item, keyed and ordered by their identifiers, and the paths
 * through them that count as correct.
 */
public class ConnectPointsAnswer extends Answer {
    /**
     * Keys sort as strings, so "10" comes before "2"; a repeated key replaces the earlier point.
     */
    final SortedMap<String, TargetPoint> points = new TreeMap<String, TargetPoint>();
    final Vector<Path> paths = new Vector<Path>();

    public SortedMap<String, TargetPoint> getAllPointsInOrder() {
        return points;
    }

    public Vector<Path> getPaths() {
        return paths;
    }

    /** A point on the item's image, in the image's own pixels. */
    public static class TargetPoint {
        final int x;
        final int y;
        final String text;

        TargetPoint(int x, int y, String text) {
            this.x = x;
            this.y = y;
            this.text = text;
        }

        public int getX() {
            return x;
        }

        public int getY() {
            return y;
        }

        public String getText() {
            return text;
        }
    }

    /**
     * A correct path as the author drew it (point keys in order). Lines have no direction, so the
     * same path walked backwards is generated as a further correct path.
     */
    public static class Path {
        final Vector<String> userPath;
        final Vector<Vector<String>> genPaths = new Vector<Vector<String>>();

        Path(Vector<String> userPath) {
            // Kept as given, not copied.
            this.userPath = userPath;
            // Reversed on a copy so the author's path keeps its order.
            Vector<String> reverse = new Vector<String>(userPath);
            Collections.reverse(reverse);
            // A path that reads the same both ways, such as one point or A,B,A, gets no generated
            // path, so hasGenPaths is false; A,B,C gets C,B,A.
            if (!reverse.equals(userPath))
                genPaths.add(reverse);
        }

        public Vector<String> getUserPath() {
            return userPath;
        }

        public boolean hasGenPaths() {
            return !genPaths.isEmpty();
        }

        public Vector<Vector<String>> getGenPaths() {
            return genPaths;
        }
    }
}
