package com.ti.eps.nav.host.gui.utilities;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * File chooser filter for one or more extensions (without the dot, any case); folders always
 * pass so the user can move between them.
 */
public class CustomFileFilter extends FileFilter {

    private final List<String> extensions = new ArrayList<String>();
    private final String description;

    public CustomFileFilter(String extension, String description) {
        this.description = description;
        addExtension(extension);
    }

    public void addExtension(String extension) {
        // Stored trimmed and in lower case, matching getExtension, so case never matters.
        extensions.add(extension.trim().toLowerCase());
    }

    /**
     * The first extension, the one a file saved through this filter gets.
     */
    public String getFilterExtension() {
        // The constructor always adds one extension, so index 0 exists.
        return extensions.get(0);
    }

    @Override
    public boolean accept(File f) {
        // A name with no usable extension gives null, which never matches.
        return f.isDirectory() || extensions.contains(getExtension(f));
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * The part of the file name after its last dot, in lower case; null when the name has no
     * dot or ends or starts with it.
     */
    public static String getExtension(File f) {
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        // Examples: ".profile" and "notes." give null, and "a.tar.GZ" gives "gz".
        if (dot <= 0 || dot == name.length() - 1) {
            return null;
        }
        return name.substring(dot + 1).toLowerCase();
    }
}
