package com.ti.eps.nav.host;

import com.ti.eps.nav.host.gui.MainGuiRunner;
import com.ti.eps.nav.host.gui.StatusBar;
import com.ti.eps.nav.host.gui.actions.ActionManager;
import com.ti.eps.nav.host.gui.selection.SelectionManager;
import com.ti.eps.nav.host.model.HostModelManager;
import com.ti.eps.nav.host.model.queue.ParticipantStatusManager;
import com.ti.eps.nav.host.propertyManager.PropertyManager;

import java.io.File;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;

/**
 * The Application as the tests install it: a new data folder with its models and properties, the
 * selection and status managers, the action manager and a status bar, but no main window (dialogs
 * open without an owner). Each test class installs its own, so none leans on what another left.
 */
public final class TestApplication {

    private TestApplication() {
    }

    /**
     * Builds and installs a fresh Application for one test class. Each call makes a new temporary
     * data folder, and nothing here deletes it.
     */
    public static Application install() throws Exception {
        File dir = Files.createTempDirectory("navhome").toFile();
        Constructor<Application> ctor = Application.class.getDeclaredConstructor(String[].class);
        ctor.setAccessible(true);
        // The cast passes the empty array as the one String[] argument. Uncast, varargs would
        // spread it into zero arguments and the call would fail.
        Application app = ctor.newInstance((Object) new String[0]);
        PropertyManager properties = new PropertyManager(dir);
        // Properties are loaded before the manager is stored, so anything reading them through the
        // application sees loaded values.
        properties.loadAllProps();
        set(app, "tiDataDir", dir);
        set(app, "dataManager", new HostModelManager(dir));
        set(app, "propManager", properties);
        // the selected class is the program's one selection; the views of an application before are gone
        Field views = SelectionManager.class.getDeclaredField("selectionListeners");
        views.setAccessible(true);
        ((List<?>) views.get(SelectionManager.getAppSelectionManager())).clear();
        set(app, "appSelectionManager", SelectionManager.getAppSelectionManager());
        set(app, "activitySelectionManager", SelectionManager.getActivitySelectionManager());
        set(app, "studentStatusManager", new ParticipantStatusManager());
        // This creates a MainGuiRunner without running any of its constructors. No window is
        // built, and every field stays null or zero until set below.
        MainGuiRunner gui = (MainGuiRunner) sun.reflect.ReflectionFactory.getReflectionFactory()
                .newConstructorForSerialization(MainGuiRunner.class, Object.class.getDeclaredConstructor()).newInstance();
        set(app, "guiRunner", gui);
        set(null, "INSTANCE", app);
        set(app, "actionManager", new ActionManager());
        // The constructor never ran, so the status bar has to be put in by hand. The field belongs
        // to MainGuiRunner, which set() cannot reach.
        Field bar = MainGuiRunner.class.getDeclaredField("statusBar");
        bar.setAccessible(true);
        bar.set(gui, new StatusBar());
        return app;
    }

    /**
     * Reaches only fields declared on Application itself. Pass a null target for a static field.
     */
    public static void set(Object target, String name, Object value) throws Exception {
        Field field = Application.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
