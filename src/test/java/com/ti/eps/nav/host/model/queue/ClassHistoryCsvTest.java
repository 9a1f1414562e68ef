package com.ti.eps.nav.host.model.queue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ti.eps.io.CsvPrintWriter;
import com.ti.eps.nav.host.MessageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.MissingResourceException;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The class history is written as CSV rows and read back row by row.
 */
public class ClassHistoryCsvTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @BeforeClass
    public static void loadBundle() {
        // The test bundle stays loaded for the whole class, and restoreBundle puts the default
        // bundle back so later tests in the same JVM do not read the test messages.
        MessageUtils.loadBundle("testres.history");
    }

    @AfterClass
    public static void restoreBundle() {
        // The default bundle may be absent from the test classpath; its absence is ignored.
        try {
            MessageUtils.loadBundle(MessageUtils.DEFAULT_BUNDLE_NAME);
        } catch (MissingResourceException e) {
            // no program bundle yet
        }
    }

    @Test
    public void historyWrittenAsCsvIsReadBack() throws Exception {
        Date queued = new Date(1200000000000L);
        Date done = new Date(1200000600000L);
        // The object name holds a comma and quotes, and the path holds a comma and backslashes, so
        // reading back checks CSV quoting in both fields.
        ClassQueueHistoryElement sent = new ClassQueueHistoryElement(ClassQueueHistoryElement.ACTION_SEND,
                "L1, \"raw\"", "C:\\data\\a,b.8xl", Arrays.asList("amy", "bob"),
                ClassQueueHistoryElement.STATE_ACTIVE);
        sent.updateUserStatus("amy", ClassQueueHistoryElement.USER_STATE_COMPLETE);
        sent.setForced(true);
        sent.setAddedToQueue(queued);
        sent.setAddedToHistory(done);
        ClassQueueHistoryElement collected = new ClassQueueHistoryElement(ClassQueueHistoryElement.ACTION_COLLECT,
                "L2", null, null, ClassQueueHistoryElement.STATE_ACTIVE);
        collected.setAddedToQueue(queued);
        collected.setAddedToHistory(done);

        File log = tmp.newFile("history.log");
        CsvPrintWriter out = new CsvPrintWriter(new FileOutputStream(log), true);
        sent.write(out);
        collected.write(out);
        out.close();

        // Each element must be written as exactly one line; a field spilling onto a second line
        // would make the count differ from 2.
        List<String> rows = Files.readAllLines(log.toPath(), Charset.defaultCharset());
        assertEquals(2, rows.size());

        ClassQueueHistoryElement first = ClassQueueHistoryElement.fromRowString(rows.get(0));
        assertEquals(ClassQueueHistoryElement.ACTION_SEND, first.getAction());
        assertEquals("L1, \"raw\"", first.getObjectName());
        assertEquals("C:\\data\\a,b.8xl", first.getPathFilename());
        assertTrue(first.isForced());
        assertEquals(queued, first.getAddedToQueue());
        assertEquals(done, first.getAddedToHistory());
        assertEquals(Arrays.asList("amy", "bob"), first.getRecipientList());
        assertEquals(ClassQueueHistoryElement.USER_STATE_COMPLETE, first.getUserStatus("amy"));
        // Bob's status was never updated, so he reads back as pending.
        assertEquals(ClassQueueHistoryElement.USER_STATE_PENDING, first.getUserStatus("bob"));
        // Written while active, the element reads back in history state.
        assertEquals(ClassQueueHistoryElement.STATE_HISTORY, first.getState());

        ClassQueueHistoryElement second = ClassQueueHistoryElement.fromRowString(rows.get(1));
        assertEquals(ClassQueueHistoryElement.ACTION_COLLECT, second.getAction());
        assertEquals("L2", second.getObjectName());
        assertFalse(second.isForced());
        // A null recipient list reads back as an empty list, not as null.
        assertEquals(0, second.getRecipientList().size());
    }
}
