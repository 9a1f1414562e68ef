/*
 * Keeps a roster model and a seating model for one data directory, and moves them between memory
 * and two XML files in that directory through the roster and seating marshallers. loadAll and
 * saveAll both handle the roster first and the seating second. If saving the roster throws, the
 * seating is not written. On load, a missing or unreadable file leaves the model already held,
 * which starts as the empty instance made in the constructor. The class queue history model is
 * only stored through its accessors and is never read from or written to disk here.
 */
package com.ti.eps.nav.host.model;

import com.ti.eps.nav.host.FileUtils;
import com.ti.eps.nav.host.model.queue.ClassQueueHistoryModel;
import com.ti.eps.nav.host.model.roster.CastorRosterMarshaller;
import com.ti.eps.nav.host.model.roster.Roster;
import com.ti.eps.nav.host.model.seatingChart.CastorSeatingMarshaller;
import com.ti.eps.nav.host.model.seatingChart.ClassSeatingModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.logging.Level;
import java.util.logging.Logger;

public class HostModelManager {

  private final static Logger logger = Logger.getLogger("hostModelManager");

  private final static String ROSTER_FILENAME = "roster.xml";
  private final static String BAD_ROSTER_FILENAME = "roster.bad";
  private final static String SEATING_FILENAME = "seating.xml";

  /**
   * Checked in the constructor to be an existing directory; every load and save resolves its file
   * name against it.
   */
  private final File tiDataDir;

  private CastorRosterMarshaller rosterMarshaller;
  private CastorSeatingMarshaller seatingMarshaller;

  private Roster rosterModel;
  private ClassSeatingModel seatingModel;
  private ClassQueueHistoryModel classQueueHistoryModel;

  /**
   * Rejects null, missing or non-directory paths at once, so later file lookups never resolve
   * against a bad base. Both models start empty, so the getters return non-null values before any
   * load.
   */
  public HostModelManager(final File tiDataDir) {

    if(tiDataDir == null || !tiDataDir.exists() || !tiDataDir.isDirectory()) {
      throw new IllegalArgumentException("data directory `"+tiDataDir+"' is invalid");
    }

    this.tiDataDir = tiDataDir;

    rosterMarshaller = new CastorRosterMarshaller();
    seatingMarshaller = new CastorSeatingMarshaller();

    rosterModel = new Roster();
    seatingModel = new ClassSeatingModel();
  }

  public void loadAll() {
    createRoster();
    createSeating();
  }

  public void saveAll() throws PersistenceException {
    saveRoster();
    saveSeating();
  }

  public void loadAllSeating() { createSeating(); }

  public Roster getRoster() { return rosterModel; }

  public ClassSeatingModel getClassSeatingModel() { return seatingModel; }

  /**
   * A missing file is logged at fine level and leaves the current roster in place. A parse failure
   * also keeps the current roster, but first moves the bad file aside.
   */
  private void createRoster() {
    final File rosterFile = new File(tiDataDir, ROSTER_FILENAME);
    logger.fine("loading the roster from: "+rosterFile);

    try {
      final InputStream is = new FileInputStream(rosterFile);
      rosterModel = rosterMarshaller.deserialize(is);
      // Runs only after a successful deserialize, so only a freshly loaded roster is told its data
      // changed.
      rosterModel.dataUpdated();
    } catch (FileNotFoundException e) {
      logger.fine("no roster file found: "+e.getMessage());
    } catch (PersistenceException e) {
      // The bad file is moved aside because saveRoster deletes roster.xml before writing, which
      // would otherwise destroy the unreadable copy.
      renameBadRoster(rosterFile);
      logger.log(Level.WARNING, "Error loading roster", e);
    }
  }

  /**
   * If the file is gone, or the rename fails, the only result is a log entry and nothing is
   * thrown; after a failed rename the bad file stays as roster.xml.
   */
  private void renameBadRoster(final File rosterFile) {
    if(rosterFile.exists()) {
      final File outputRosterFile = FileUtils.generateUniqueFilename(new File(tiDataDir, BAD_ROSTER_FILENAME));

      final boolean success = rosterFile.renameTo(outputRosterFile);

      if(!success) {
        logger.severe(String.format("unable to rename bad roster file \"%s\" to \"%s\"", rosterFile, outputRosterFile));
      }
    }
    else {
      logger.warning(String.format("roster file \"%s\" does not exist to rename", rosterFile));
    }
  }

  /**
   * Deletes any existing file before writing, so there is no earlier copy to fall back on if
   * serialization fails. Only a file that cannot be opened is wrapped here; a PersistenceException
   * from serialize propagates unchanged, and an error while closing is logged, not thrown.
   */
  private void saveRoster() throws PersistenceException {
    final File rosterFile = new File(tiDataDir, ROSTER_FILENAME);
    logger.fine("saving the roster to: "+rosterFile);

    OutputStream outputStream = null;

    try {
      // first, delete the roster file.
      if(rosterFile.exists()) {
        rosterFile.delete();
      }

      outputStream = new FileOutputStream(rosterFile);

      rosterMarshaller.serialize(rosterModel, outputStream);
    } catch (FileNotFoundException e) {
      logger.log(Level.WARNING, "Error saving roster", e);
      throw new PersistenceException("error saving roster", e);
    } finally {
      try {
        if(outputStream != null) {
          outputStream.close(); outputStream = null;
        }
      } catch (Throwable ignored) {
        logger.log(Level.WARNING, "Error saving roster", ignored);
      }
    }
  }

  /**
   * Unlike createRoster, a seating file that fails to parse is only logged: it stays in place and
   * the current seating model is kept.
   */
  private void createSeating() {
    final File seatingFile = new File(tiDataDir, SEATING_FILENAME);
    logger.fine("loading the seating from: "+seatingFile);

    try {
      final InputStream is = new FileInputStream(seatingFile);
      seatingModel = seatingMarshaller.deserialize(is);
    } catch (FileNotFoundException e) {
      logger.fine("no seating file found: "+e.getMessage());
    } catch (PersistenceException e) {
      logger.log(Level.WARNING, "Error loading seating", e);
    }
  }

  /**
   * Uses the same delete-then-write steps as saveRoster, but a failure while closing the stream is
   * ignored without logging.
   */
  private void saveSeating() throws PersistenceException {
    final File seatingFile = new File(tiDataDir, SEATING_FILENAME);
    logger.fine("saving the seating from: "+seatingFile);

    OutputStream outputStream = null;

    try {
      if(seatingFile.exists()) {
        seatingFile.delete();
      }
      outputStream = new FileOutputStream(seatingFile);
      seatingMarshaller.serialize(seatingModel, outputStream);
    } catch (FileNotFoundException e) {
      throw new PersistenceException("error saving roster", e);
    } finally {
      try {
        if(outputStream != null) {
          outputStream.close(); outputStream = null;
        }
      } catch (IOException ignored) {
      }
    }
  }

  /**
   * Stays null until set, because neither loadAll nor the constructor assigns it.
   */
  public ClassQueueHistoryModel getClassQueueHistoryModel() { return classQueueHistoryModel; } 
  public void setClassQueueHistoryModel(final ClassQueueHistoryModel classQueueHistoryModel) { this.classQueueHistoryModel = classQueueHistoryModel; }
}
