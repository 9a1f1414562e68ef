/*
 * Holds the settings of a form activity: version, submit and re-entry flags, page count, a field
 * cap and an ordered list of fields, each pairing a list name with a prompt. Most setters fire a
 * configuration-changed event so listeners see edits as they happen. getCollectListGroup builds a
 * TupleGroup from the field list names and caches it, and every change to the field list discards
 * that cache. FormActivityListener swaps the cache for the registered group through
 * setCollectListGroup.
 */
package com.ti.eps.nav.host.gui.activities;

import com.ti.eps.calc.TiCalc;
import com.ti.eps.calc.dbus.DBUSDeviceCode;
import com.ti.eps.nav.host.Application;
import com.ti.eps.nav.host.MessageUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Pattern;

public class FormConfiguration extends Configuration {

    private int version = 1;
    private boolean submitAfterEachPage;
    private boolean reentryAllowed;
    private int pageCount;
    private int fieldCount = 4;
    
    private List<Field> fields;
    
    /*
     * TupleGroup holding the lists this form collects into. It is rebuilt
     * lazily after the fields change.
     */
    private TupleGroup collectGroup;

    /** Creates a new instance of Form */
    public FormConfiguration() {
        // Chaining to the one-argument constructor and then calling setFields(null) leaves the
        // field list empty whatever happened during construction, and fires a change event.
        this(null);
        setFields(null);
    }

    /** Creates a new instance of Form */
    public FormConfiguration(ActivityConfiguration parentConfig) {
        super(parentConfig);
        // fields has no initializer, so it is null here unless something already assigned it
        // during super(parentConfig); only then is the empty list skipped.
        if (fields == null) {
            setFields(null);
        }
    }
    
    @Override
    public void startActivity() {
    }

    /**
     * Initializes the user definable settings; nothing needs to be done
     * for form activities.
     */
    void initializeSettings() {
        this.initializeSettings(true);
    }
    
    /**
     * Initializes the user definable settings; nothing needs to be done
     * for form activities.
     */
    void initializeSettings(boolean wizardInvoked) {
    }
    
    @Override
    public void setToDefault() {
        setVersion(1);
        setSubmitAfterEachPage(false);
        setReentryAllowed(false);
        setPageCount(5);

        setFieldCount(4);
        // The list is cleared first so the four adds below give exactly L1 to L4, each firing its
        // own change event.
        setFields(null);
        // the default list names are always L1-L4
        add(new Field("L1", MessageUtils.formatMessage("activities.roles.form.defaultInputLabel", 1)));
        add(new Field("L2", MessageUtils.formatMessage("activities.roles.form.defaultInputLabel", 2)));
        add(new Field("L3", MessageUtils.formatMessage("activities.roles.form.defaultInputLabel", 3)));
        add(new Field("L4", MessageUtils.formatMessage("activities.roles.form.defaultInputLabel", 4)));
    }
    
    public boolean isReentryAllowed() {
        return reentryAllowed;
    }
    
    public void setReentryAllowed(boolean reentryAllowed) {
        this.reentryAllowed = reentryAllowed;
         fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }
    
    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
        fireActivityConfigurationChanged();
    }
    
    public List<Field> getFields() {
        // The view is read-only so that every change goes through add, remove or setFields, which
        // also drop the cached collect group.
        return Collections.unmodifiableList(fields);
    }

    /**
     * Sets the collection of fields
     */
    public void setFields(List<Field> _fields) {
        if (_fields == null) {
            _fields = new ArrayList<Field>();
        }
        // The caller's list is copied, so later changes to it do not reach this configuration;
        // null becomes an empty list.
        fields = new ArrayList<Field>(_fields);
        collectGroup = null;

         fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    /**
     * Adds the given field to the collection of fields
     */
    public void add(Field field) {
        // ArrayList.add always returns true, so each add clears the cache and fires an event.
        if (fields.add(field)) {
            collectGroup = null;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public void remove(Field field) {
        // Field does not override equals, so this removes only that same instance; an unknown
        // field changes nothing and fires no event.
        if (fields.remove(field)) {
            collectGroup = null;
            fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
        }
    }

    public void setFieldCount(int fieldCount) {
        // The count caps how many fields getCollectListGroup uses; this setter fires no event.
        this.fieldCount = fieldCount;
    }

    public int getFieldCount() {
        return this.fieldCount;
    }
    
    public boolean isSubmitAfterEachPage() {
        return submitAfterEachPage;
    }
    
    public void setSubmitAfterEachPage(boolean submitAfterEachPage) {
        this.submitAfterEachPage = submitAfterEachPage;
         fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);
    }

    public int getPageCount() {
        return pageCount;
    }
    
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        fireActivityConfigurationChanged(ActivityConfigurationEvent.EventType.DEVICE_INFORMATION_CHANGE);        
    }
    
    public TupleGroup getCollectListGroup() {
        if (collectGroup == null) {
            // Only the first fieldCount fields are used; with fieldCount 4 and six fields the
            // group gets four list names, and with two fields only two.
            int count = Math.min(getFieldCount(), fields.size());
            String[] tempLists = new String[count];
            for (int i = 0; i < count; i++) {
                tempLists[i] = fields.get(i).getList();
            }
            collectGroup = new TupleGroup(null, tempLists, false);

        }
        return collectGroup;
    }

    void setCollectListGroup(TupleGroup collectGroup) {
        this.collectGroup = collectGroup;
    }

    public static class Field {

        /**
         * A prompt is 1 to 14 letters, digits, spaces, parentheses or colons.
         */
        static Pattern PROMPT_PATTERN = Pattern.compile("[A-Za-z0-9 ():]{1,14}");

        private String list;
        private String prompt;

        public Field() {
        }

        public Field(String _list, String _prompt) {
            // The list name is upper-cased here but not in setList, and a null name throws.
            list = _list.toUpperCase();
            prompt = _prompt;
        }

        public String getList() {
            return list;
        }

        public String getPrompt() {
            return prompt;
        }

        public void setList(String _list) {
            list = _list;
        }

        public void setPrompt(String _prompt) {
            prompt = _prompt;
        }

        @Override
        public String toString() {
            return String.format("Field [list: %s, prompt; %s]", list, prompt);
        }

        /**
         * @return 0 if valid; 1 if invalid length; 2 if invalid characters.
         */
        public int isValidPrompt() {
            // Length is checked first, so a 20-character prompt returns 1 even if it holds bad
            // characters; "AB!" returns 2. A null prompt throws.
            if (prompt.length() < 1 || prompt.length() > 14) {
                return 1;
            }
            if (PROMPT_PATTERN.matcher(prompt).matches() == false) {
                return 2;
            }
            return 0;
        }

        public boolean isValidList() {
            try {
                DBUSDeviceCode deviceCode = Application.getDeviceCode();
                // The name is valid only if it encodes as a Real List token string for the current
                // device; any exception during that counts as invalid.
                TiCalc.newTokenString(deviceCode,
                    TiCalc.findDataType(deviceCode, "Real List"), list).toBytes();
            } catch (Exception e) {
                return false;
            }
            return true;
        }
    }

}
