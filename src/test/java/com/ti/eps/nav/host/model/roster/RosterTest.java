package com.ti.eps.nav.host.model.roster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.seatingChart.SeatingInfo;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The roster as HostModelManager keeps it in the data folder.
 */
public class RosterTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @After
    public void removeApplication() throws Exception {
        // Application.INSTANCE is static, so it is cleared after each test to keep one test's
        // application out of the next.
        setField(null, "INSTANCE", null);
    }

    @Test
    public void classWithTwoStudentsIsSavedAndLoadedBack() throws Exception {
        // Both managers use the same folder, so the second one reads exactly what the first saved.
        HostModelManager saved = new HostModelManager(tmp.getRoot());
        ClassPeriod period = new ClassPeriod(new ClassPeriodName("Period 1"), ClassPeriod.DEVICE_TYPE_73);
        saved.getRoster().add(period);
        Student amy = student("Amy", "Lee", "amy1");
        period.add(amy);
        Student bob = student("Bob", "Ray", "bob2");
        bob.setStudentID("S-2");
        period.add(bob);
        saved.getRoster().getTeacher().setUserInfo(new UserInfo("teach", "secret"));
        saved.getClassSeatingModel().add(new SeatingInfo(period, amy, 3, 4));
        saved.saveAll();

        HostModelManager loaded = new HostModelManager(tmp.getRoot());
        loaded.loadAll();
        Roster roster = loaded.getRoster();
        assertEquals(1, roster.getClassPeriods().size());
        ClassPeriod back = (ClassPeriod) roster.getChildByID("Period 1");
        assertEquals(DBUSDeviceCode.UNIT_73, back.getDeviceCode());
        assertEquals(2, back.getStudents().size());
        // Lookup by user name ignores case: "AMY1" finds amy1.
        Student amyBack = roster.getStudentById("AMY1");
        assertEquals("Lee", amyBack.getLastName());
        assertEquals("Amy", amyBack.getNickName());
        // Passwords come back as fingerprints, not as typed.
        assertEquals(UserInfo.computeFingerprint("pass1"), amyBack.getUserInfo().getPasswordCipherText());
        // After loading, a student's roster link leads to the same ClassPeriod instance the loaded
        // roster holds.
        assertSame(back, amyBack.getRoster().getChildByID("Period 1"));
        assertEquals("S-2", roster.getStudentById("bob2").getStudentID());
        assertEquals("teach", roster.getTeacher().getUserInfo().getUserName());
        assertEquals(3, loaded.getClassSeatingModel().findSeatingInfo(back, amyBack).getStudentPositionX());
        try {
            // Uniqueness must hold on a loaded roster too, so renaming to another student's user
            // name in any case is refused.
            amyBack.getUserInfo().setUserName("BOB2");
            fail("duplicate user name accepted after loading");
        } catch (DuplicateUserNameException e) {
            assertEquals("BOB2", e.getUserName());
        }
    }

    @Test
    public void studentsAreImportedFromCsv() throws Exception {
        HostModelManager models = new HostModelManager(tmp.newFolder("data"));
        ClassPeriod existing = new ClassPeriod(new ClassPeriodName("Period 1"), 0);
        models.getRoster().add(existing);
        // amy1 already exists in the roster, so the CSV row for amy1 must be dropped.
        existing.add(student("Amy", "Lee", "amy1"));
        installApplication(models);
        File csv = tmp.newFile("class.csv");
        // Of four data rows, ann1 and bob2 are accepted, amy1 is a duplicate and kim4 has no first
        // name.
        Files.write(csv.toPath(), Arrays.asList(
                "Last Name,First Name,User Name,Password,Student ID",
                "Lee,Ann,ann1,pw123,S-1",
                "\"O'Neil, Jr.\",Bob,bob2,,S-2",
                "Ray,Amy,amy1,pw123,S-3",
                "Kim,,kim4,pw123,S-4"));

        StudentRecordsParser parser = new StudentRecordsParser(csv);
        ClassPeriod imported = parser.createStudentRecords("Period 2", 0, new Vector());

        // The total counts every data row, refused ones included, but not the header.
        assertEquals(4, parser.getNumTotalRecords());
        assertEquals(2, imported.getStudents().size());
        Student ann = (Student) imported.getChildByID("ann1");
        assertEquals("Ann", ann.getFirstName());
        assertEquals("S-1", ann.getStudentID());
        assertEquals(UserInfo.computeFingerprint("pw123"), ann.getUserInfo().getPasswordCipherText());
        Student bob = (Student) imported.getChildByID("bob2");
        assertEquals("O'Neil, Jr.", bob.getLastName());
        // An empty password stays an empty string instead of being fingerprinted.
        assertEquals("", bob.getUserInfo().getPasswordCipherText());
    }

    @Test
    public void theLastColumnIsImported() throws Exception {
        installApplication(new HostModelManager(tmp.newFolder("data")));
        File plain = tmp.newFile("plain.csv");
        // A file without a header row still yields the password from its fourth and last column.
        Files.write(plain.toPath(), Arrays.asList("Ann,Lee,ann1,pw123"));
        ClassPeriod imported = new StudentRecordsParser(plain).createStudentRecords("Period 2", 0, new Vector());
        Student ann = (Student) imported.getChildByID("ann1");
        assertEquals(UserInfo.computeFingerprint("pw123"), ann.getUserInfo().getPasswordCipherText());

        File named = tmp.newFile("named.csv");
        // A Display Name column becomes the nickname.
        Files.write(named.toPath(), Arrays.asList("First Name,Last Name,User Name,Password,Display Name",
                "Bob,Ray,bob2,pw123,Bobby"));
        imported = new StudentRecordsParser(named).createStudentRecords("Period 3", 0, new Vector());
        assertEquals("Bobby", ((Student) imported.getChildByID("bob2")).getNickName());
    }

    @Test
    public void userNamesStayUniqueAcrossTheRoster() {
        Roster roster = new Roster();
        ClassPeriod first = new ClassPeriod(new ClassPeriodName("P1"), 0);
        ClassPeriod second = new ClassPeriod(new ClassPeriodName("P2"), 0);
        roster.add(first);
        roster.add(second);
        Student amy = student("Amy", "Lee", "amy1");
        first.add(amy);
        // Adding a student whose user name is already in the roster puts the existing instance
        // into the other period.
        second.add(student("Amy", "Lee", "amy1"));
        assertSame(amy, second.getStudents().get(0));
        // Another person with the same user name in different case is refused.
        assertRefused(second, student("Ann", "Ames", "AMY1"));
        assertRefused(first, student("Amy", "Lee", "amy1"));
        Student bob = student("Bob", "Ray", "bob2");
        first.add(bob);
        try {
            bob.getUserInfo().setUserName("Amy1");
            fail("renamed into a taken user name");
        } catch (DuplicateUserNameException e) {
            assertEquals("bob2", bob.getID());
        }
        try {
            // The teacher cannot join as a student, and the period keeps its students.
            first.add(roster.getTeacher());
            fail("teacher joined as a student");
        } catch (IllegalArgumentException e) {
            assertEquals(2, first.getStudents().size());
        }
        // getPeople lists the teacher first, then the students in the order they were added.
        assertEquals(Arrays.asList(roster.getTeacher(), amy, bob), first.getPeople());
    }

    @Test
    public void personsSortByDisplayNameIgnoringCase() {
        Student zed = student("zed", "Ames", "zed1");
        Student amy = student("Amy", "Lee", "amy1");
        // Alan displays as "AMY", equal to Amy's "Amy" when case is ignored; Collections.sort is
        // stable, so al stays ahead of amy as in the input.
        Student al = new Student(new PersonName("Alan", "Ray", "AMY"), new UserInfo("al1", "pass1"));
        List persons = new ArrayList(Arrays.asList(zed, al, amy));
        Collections.sort(persons, new PersonComparator());
        assertEquals(Arrays.asList(al, amy, zed), persons);
    }

    private static Student student(String first, String last, String userName) {
        return new Student(new PersonName(first, last, null), new UserInfo(userName, "pass1"));
    }

    /**
     * A refused add must also leave the period's size unchanged.
     */
    private static void assertRefused(ClassPeriod period, Student student) {
        int size = period.getStudents().size();
        try {
            period.add(student);
            fail("duplicate user name accepted");
        } catch (DuplicateUserNameException e) {
            assertEquals(size, period.getStudents().size());
        }
    }

    /**
     * The parser reaches the roster through the application, as it does in the program.
     */
    private static void installApplication(HostModelManager models) throws Exception {
        Constructor<Application> ctor = Application.class.getDeclaredConstructor(String[].class);
        ctor.setAccessible(true);
        // The cast to Object passes the empty array as the single String[] argument rather than as
        // the varargs list.
        Application app = ctor.newInstance((Object) new String[0]);
        setField(app, "dataManager", models);
        // INSTANCE is set after dataManager so the parser finds the roster as soon as the
        // application is visible.
        setField(null, "INSTANCE", app);
    }

    private static void setField(Object target, String name, Object value) throws Exception {
        // A null target works here because INSTANCE is static.
        Field field = Application.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
