package com.ti.eps.calc.z80.math;

/**
  * This class describes the exceptions that can be raised by the math library.
  */
public class MathException extends Exception
{
    /**
     * Starts as an empty string, but the constructor overwrites it, so a null argument leaves text
     * null and toString() prints "Math error: null".
     */
    private String text = "";

    /**
      * Constructor. Creates a new exception with the specified text.
      * @param txt a text that describes the error that occurred.
      */
    public MathException(String txt)
    {
        // Call superconstructor (no args).
        super();

        // The text is kept in this field and is not passed to super(), so getMessage() returns
        // null. Read the text through getText() or toString().
        text = txt;
    }

    /**
      * Returns this exception in a string representation, which is the
      * prefix "Math error: " followed by the exception text.
      * @return a string containing the exception description.
      */
    public String toString()
    {
        return "Math error: " + getText();
    }

    /**
      * Returns the exception text.
      * @return the exception text.
      */
    public String getText() {
        // Simply return the exception text.
        return text;
    }

}
