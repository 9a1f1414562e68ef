package com.ti.eps.nav.host.gui.roster;

import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.roster.Person;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import javax.swing.Action;

/**
 * Portfolio view of the selected class period: a row per file in each person's portfolio folder,
 * the folder named by the person's user name inside the class's student portfolio folder.
 * Double-click opens the file, right-click offers to open it.
 */
public class StudentPortfolioTable extends RosterTable {

    /**
     * Message keys for the column headers, in the row order that buildRows uses.
     */
    private static final String[] COLUMNS = { "rosterTable.displayName", "portfolioTable.file",
            "portfolioTable.modified" };

    public StudentPortfolioTable(HostModelManager model, PropertyManager pm) {
        super(model, pm, COLUMNS);
    }

    /**
     * A row holds the person, the display name, the file name, the date, then the file.
     */
    protected List buildRows(List people) {
        List list = new ArrayList();
        // With no people, the portfolio location is never looked up.
        if (people.isEmpty()) {
            return list;
        }
        File portfolio = pm.getStudentPortfolioFileLocation(classPeriod);
        for (int i = 0; i < people.size(); i++) {
            Person p = (Person) people.get(i);
            // A person without user info has no folder name, so no rows.
            if (p.getUserInfo() == null) {
                continue;
            }
            // listFiles gives null when the folder is missing or cannot be read. That person then
            // gets no rows.
            File[] files = new File(portfolio, p.getUserInfo().getUserName()).listFiles();
            if (files == null) {
                continue;
            }
            // Files sort by path, so each person's rows come in file name order.
            Arrays.sort(files);
            for (int j = 0; j < files.length; j++) {
                // Subfolders are not listed.
                if (files[j].isFile()) {
                    list.add(new Object[] { p, p.getNickName(), files[j].getName(),
                            new Date(files[j].lastModified()), files[j] });
                }
            }
        }
        return list;
    }

    protected void showPopup(Object[] row, MouseEvent e) {
        // Index 4 holds the File, per the row layout of buildRows.
        RosterPopupFactory.createPortfolioItemPopupMenu(classPeriod, (File) row[4])
                .show(table, e.getX(), e.getY());
    }

    protected void open(Object[] row) {
        Action launch = Application.getInstance().getActionManager().getAction("LaunchFileOS");
        // The action command carries the path of the file to open.
        launch.actionPerformed(new ActionEvent(table, ActionEvent.ACTION_PERFORMED,
                ((File) row[4]).getPath()));
    }
}
