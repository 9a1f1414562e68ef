package com.ti.eps.scripting.util;

/** Class with methods that aid in running tests on the client.  Method names/Signatures
    match those in junit.Assert */
public class Tests {

   /**
    * Calls equals on expected, so a null expected value throws a NullPointerException instead of a
    * failed assertion.
    */
   public static void assertEquals(Object expected, Object received) {
      if (!expected.equals(received))
         throw new RuntimeException("assertEquals failed.  Expected [" + expected + "]  Received [" + received +"]");
   }

}
