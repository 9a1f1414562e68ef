package com.ti.eps.nav.host.model.roster;

/**
 * The name of a class period. It also names the class's folder in the data folder, so it must
 * be given and may not hold characters a folder name can't have.
 */
public class ClassPeriodName {

    /**
     * The characters Windows refuses in file names; nothing else, such as control characters, is
     * checked.
     */
    private static final String FORBIDDEN_CHARS = "\\/:*?\"<>|";

    private String name;

    /**
     * Used when the roster is read back from its file.
     */
    public ClassPeriodName() {
    }

    public ClassPeriodName(String name) {
        setName(name);
    }

    public String getName() {
        return name;
    }

    /**
     * @exception InvalidInformationException if the name is empty or holds a character from
     *    \ / : * ? " &lt; &gt; |
     */
    public void setName(String name) {
        // A blank name is refused, but a valid one is stored untrimmed, so " A " keeps its spaces.
        if (name == null || name.trim().length() == 0) {
            throw new InvalidInformationException("Class name must be entered", "",
                    InvalidInformationException.CLASS_NAME);
        }
        for (int i = 0; i < name.length(); i++) {
            if (FORBIDDEN_CHARS.indexOf(name.charAt(i)) >= 0) {
                throw new InvalidInformationException("Invalid class name " + name, name,
                        InvalidInformationException.CLASS_NAME);
            }
        }
        this.name = name;
    }

    public boolean equals(Object obj) {
        // Both sides need a name set; case counts, so "Math" and "math" differ.
        return obj instanceof ClassPeriodName && ((ClassPeriodName) obj).name.equals(name);
    }

    public int hashCode() {
        return name.hashCode();
    }

    public String toString() {
        return name;
    }
}
