package com.ti.eps.calc.z80.math;

/** This class gathers general purpose methods and constants used by the
  calculator math library. Operand mantissas are kept as 14-digit longs.
 */
public class MathUtil 
{
    // Values used as indexes to access the exponent-mantissa fields.
    static final int SIGN = 0;
    /**
     * The indexes are offsets into a digit array: 0 is the sign, 1 is the exponent, and the
     * mantissa digits follow from 2. For example, MANT_DIG14 = 15 = 2 + 13.
     */
    static final int EXPON = 1;
    static final int MANT_MSD = 2;
    static final int MANT_DIG2 = 3;
    static final int MANT_DIG4 = 5;
    static final int MANT_DIG7 = 8;
    static final int MANT_DIG8 = 9;
    static final int MANT_DIG9 = 10;
    static final int MANT_DIG10 = 11;
    static final int MANT_DIG14 = 15;
    static final int MANT_DIG15 = 16;
    static final int MANT_DIG16 = 17;
    static final int MANT_DIG17 = 18;
    static final int MANT_DIG18 = 19;

    // Exponent values 0 and -1.
    static final int EXP_0 = 0;
    static final int EXP_M1 = -1;

    // Indexes into CONST1_MANT and CONST1_EXP.
    public static final int const_RADDEG = 0;
    public static final int const_PI2 = 1;
    public static final int const_PI4 = 2;
    public static final int const_LOGE = 3;
    public static final int const_PI = 4;
    public static final int const_DEGRAD = 5;
    public static final int const_LN10 = 6;

    // Constants used in the library.
    public static final Operand _0_ = new Operand(0, 0, 0L);
    /**
     * 1.0 is stored as exponent 0 with a 14-digit mantissa 10^13. Every normalized nonzero
     * mantissa lies in [10^13, 10^14).
     */
    public static final Operand _1_ = new Operand(0, 0, 10000000000000L);
    /**
     * DIGITPLACE[k] = 10^(k-1), with index 0 holding 0. Callers index it as 14 - exp, so exp must
     * stay in 0..13, or 0..14 where the index may reach 0 or 14.
     */
    static final long[] DIGITPLACE =
        { 0L, 1L, 10L, 100L, 1000L, 10000L, 100000L,
        1000000L, 10000000L, 100000000L, 1000000000L, 10000000000L,
        100000000000L, 1000000000000L, 10000000000000L, 100000000000000L,
        1000000000000000L, 10000000000000000L };
    /**
     * Half of the matching DIGITPLACE entry, used to add before dividing so the result rounds half
     * up.
     */
    static final long[] DIGITPLACERND =
        { 0L, 5L, 50L, 500L, 5000L, 50000L, 500000L,
        5000000L, 50000000L, 500000000L, 5000000000L, 50000000000L,
        500000000000L, 5000000000000L, 50000000000000L, 500000000000000L,
        5000000000000000L, 50000000000000000L };
    /**
     * Mantissas are 16-digit scaled values, and the exponent for each sits at the same index in
     * CONST1_EXP. Use the const_ indexes above to reach them.
     */
    static final long[] CONST1_MANT =
        { 5729577951308232L, 1570796326794897L, 7853981633974483L,
        4342944819032518L, 3141592653589800L, 1745329251994330L, 2302585092994046L };
    static final int[] CONST1_EXP =
        { 1, 0, -1, -1, 0, -2, 0 };

    // Constants defined for the computation of logarithms.
    static final long[] LOGTAB =
        { 3010299956639812L, 413926851582250L, 43213737826426L, 4340774793186L,
        434272768627L, 43429231045L, 4342942648L, 434294460L, 43429448L, 4342945L,
        434294L, 43429L, 4343L, 434L, 43L, 4L };

    // Constants defined for the computation of trigonometric functions.

    static final long[] TRIGCTAB =
        { 9509852944837202L, 9994951019996980L, 9999949495102035L, 9999999494949510L,
        9999999994949495L, 9999999999949495L, 9999999999999495L, 9999999999999995L };

    /**
     * HYPCTAB, TRIGTAB and HYPTAB each hold eight 16-digit entries, parallel in layout to
     * TRIGCTAB.
     */
    static final long[] HYPCTAB =
        { 1052066951895592L, 1000505203081330L, 1000005050520305L, 1000000050505052L,
        1000000000505051L, 1000000000005051L, 1000000000000051L, 1000000000000001L };

    static final long[] TRIGTAB =
        { 996686524911620L, 999966668666524L, 999999666666867L, 999999996666667L,
        999999999966667L, 999999999999667L, 999999999999997L, 1000000000000000L };

    static final long[] HYPTAB =
        { 1003353477310756L, 1000033335333476L, 1000000333333533L, 1000000003333333L,
        1000000000033333L, 1000000000000333L, 1000000000000003L, 1000000000000000L };

    /**
     * These are 14-digit mantissas with no exponent, for example PI_ = 3.1415926535898 scaled by
     * 10^13.
     */
    static final long TWOPI = 62831853071796L;
    static final long PI_ = 31415926535898L;
    static final long PIDIV2 = 15707963267949L;
    static final long PIDIV4 = 78539816339745L;



    /**
     * This method rounds the mantissa of the specified operand to 10 digits,
     * keeping its 14-digit length.
     * The mantissa is assumed to be normalized before.
     * The operand is modified in place, no new objects are created.
     */
    public static void rndguard(Operand num)
    {
        // Zero is skipped so that it stays a zero mantissa rather than rounding into a nonzero
        // value.
        if (num.mant != 0L) {
            // Round to 10 digits by eliminating the last 4 digits.
            num.mant = (num.mant + 5000L) / 10000L;

            // Check for potential overflow (if mantissa >= 10^10).
            if (num.mant >= 10000000000L) {
                // Overflow occurred - reduce it to 10^9 and increment exponent.
                num.mant = 1000000000L;
                // A carry such as 9999999999.5 rounding up to 10^10 becomes 10^9 with the exponent
                // one higher, which keeps the same value with 10 digits.
                num.exp++;
            }

            // Restore mantissa to 14 digits by trailing zeroes.
            num.mant *= 10000L;
        }
    }


    /**
     * This method rounds the mantissa of the specified operand to 13 digits,
     * keeping its 14-digit length.
     * The mantissa is assumed to be normalized before.
     * The operand is modified in place, no new objects are created.
     */
    public static void rnd13(Operand x)
    {
        if (x.mant != 0L) {
            // Round to 13 digits by eliminating the 14-th digit.
            x.mant = (x.mant + 5L) / 10L;

            // Check for potential overflow (if mantissa >= 10^13).
            if (x.mant >= 10000000000000L) {
                // Overflow occurred - reduce it to 10^12 and increment exponent.
                x.mant = 1000000000000L;
                // Same carry handling as rndguard, applied at 13 digits.
                x.exp++;
            }

            // Restore mantissa to 14 digits by trailing zero.
            x.mant *= 10L;
        }
    }


    /**
     * This method converts a long integer to an Operand. 
     * The operand "to" is modified in place, no new objects are created.
     */
    public static void longtoOperand(long longNum, Operand to)
    {
        // The exponent is the number of decimal digits minus one.
        to.exp = -1;
        // Counts decimal digits: 12345 gives exp 4, and the mantissa becomes 12345 *
        // DIGITPLACE[10] = 1.2345 * 10^13. Zero leaves exp -1, so DIGITPLACE[15] is used and the
        // mantissa is 0. A negative input keeps a negative mantissa while the sign is set to 0.
        long remaining = longNum;
        while (remaining != 0L) {
            remaining /= 10L;
            to.exp++;
        }

        to.mant = longNum * DIGITPLACE[14 - to.exp];
        to.sign = 0;
    }


    /**
     * This method checks whether the specified operand is an odd integer. It
     * assumes that the NUM is an integer already.
     * The mantissa of the operand is modified in place.
     */
    public static boolean chkodd(Operand num)
    {
        // From exponent 14 up, the units digit is not held in the mantissa. Exponent 13 indexes
        // DIGITPLACE[1] = 1.
        if (num.exp > 13)
           return true;
        // This leaves the integer value in mant and does not restore it, so the operand is no
        // longer normalized afterwards.
        num.mant /= DIGITPLACE[14 - num.exp];
        if( num.mant == 2L*(num.mant/2L)) 
           return false;
        else
           return true;
    }
    

    /**
     *  This method truncates to an integer.
     *  The operand is modified in place, no new operand objects are created.
     */
    public static long trunc(Operand num)
    {
        // The returned value is the mantissa itself, not the integer value, so it is only
        // meaningful to callers who expect that.
        if (num.exp>=13) return num.mant;

        // Any value with magnitude below 1 truncates to zero, and the operand is reset to zero as
        // well.
        if (num.exp<0) { num.set(0,0,0L); return 0L; }

        // Return the integer part of the mantissa.
        num.mant /= DIGITPLACE[14 - num.exp];
        long result = num.mant;
        num.mant *= DIGITPLACE[14 - num.exp];
        return result;
    }

    /**
     *  This methods rounds an operand to the specified number of decimals.
     *  The operand is modified in place, no new operand objects are created.
     */
    public static void round(Operand num, int decs)
    {
        int n;
        if (num.exp < 0) {
            if (num.exp < -15) {
                num.set(0, 0, 0L);
                return;
            }
            if (num.exp + decs + 1 < 0) {
                num.set(0, 0, 0L);
                return;
            }
            // Digits to drop. With exp -1 and decs 2, n = 12, which keeps the two-digit field 0.xy
            // plus one guard digit that is then rounded.
            n = 14 - (num.exp + (decs + 1));
        } else {
            // When n < 1 there is no digit to drop, so the value is returned unchanged.
            n = 13 - (num.exp + decs);
            if (n < 1)
                return;
        }

        num.mant /= DIGITPLACE[n];
        num.mant += 5;
        num.mant /= 10;
        if (num.mant == 0L)
            num.set(0, 0, 0L);
        else {
            num.mant *= 10L;
            num.mant *= DIGITPLACE[n];
            // Rounding such as 9.99 up to 10.0 overflows into 15 digits, so it is shifted back and
            // the exponent raised.
            if (num.mant >= 100000000000000L) {
                num.mant /= 10L;
                num.exp++;
            }
        }
    }

    
    /**
     *  This method checks whether the specified operand is an integer.
     */
    public static boolean chkint(Operand num)
    {
        return chkint(num.exp,num.mant);
    }

    
    /**
     *  This method checks whether the specified operand is an integer, but
     *  returns false for exponents of 13 or more and true for an exponent of 12.
     */
    public static boolean strictchkint(Operand num)
    {
        // Exponents of 13 or more are reported as non-integers here, unlike chkint, which reports
        // them as integers.
        if (num.exp >= 13)
           return false;
        if (num.exp >= 12)
           return true;
        else
          return chkint (num);
    }

    
    /**
     *  This method checks whether the specified exponent-mantissa describe
     *  an integer.
     */
    public static boolean chkint(int exp, long mant)
    {
        // A negative exponent means magnitude below 1, so only zero could be an integer, and zero
        // returns false here too.
        if (exp < 0) return false;
        if (exp >= 13) return true;
        if ((mant % DIGITPLACE[14 - exp])==0L) return true;
        return false;
    }

    
    /**
     *  This method checks whether the specified long number is odd.
     */
    public static boolean chkodd(long arg)
    {
        // The check is the following:
        // ( if arg != arg/2*2 ) then the number is odd;
        // ( if arg == arg/2*2 ) then the number is even.

        if (arg != arg/2*2) 
           return true;
        else
           return false;
    }


    // Subtracts arg2 from arg1 modulo 10^14, stores the result in e.mant
    // and returns the borrow.
    public static int subreg_14(long arg1, long arg2, Operand e)
    {
        // The arguments are assumed to be already within 0..10^14, so a single wrap-around is
        // enough.
        e.mant = arg1-arg2;
        if (e.mant<0) {
           e.mant += 100000000000000L;
           return 1; // borrow
        }
        else 
           return 0; // no borrow
    }


    // Adds arg1 and arg2 modulo 10^14, stores the result in e.mant
    // and returns the carry.
    public static int addreg_14(long arg1, long arg2, Operand e)
    {
        e.mant = arg1+arg2;
        if (e.mant>=100000000000000L) {
            e.mant -= 100000000000000L;
            return 1; // carry
        } 
        else 
           return 0; // no carry
    }


    // Subtracts arg2 from arg1 modulo 10^16, stores the result in e.mant
    // and returns the borrow.
    public static int subreg_16(long arg1, long arg2, Operand e)
    {
        e.mant = arg1-arg2;
        if (e.mant<0) {
           e.mant += 10000000000000000L;
           return 1; // borrow
        }
        else 
           return 0; // no borrow
    }

    
    // Adds arg1 and arg2 modulo 10^16, stores the result in e.mant
    // and returns the carry.
    public static int addreg_16(long arg1, long arg2,  Operand e)
    {
        e.mant = arg1+arg2;
        if (e.mant >= 10000000000000000L) {
            e.mant -= 10000000000000000L;
            return 1; // carry
        } 
        else 
          return 0; // no carry
    }

    
    // Shifts a 16-digit value one digit to the left: stores the remaining
    // digits times 10 in e.mant and returns the digit shifted out.
    public static int shiftregleft_16( long arg,  Operand e)
    {
        // Takes the 17th digit from the top. For a 16-digit argument the returned digit is 0.
        long digit = arg/DIGITPLACE[16];
        e.mant = (arg-digit*DIGITPLACE[16])*10L;
        return (int)digit;
    }
    
    // Shifts a 14-digit value one digit to the left: stores the remaining
    // digits times 10 in e.mant and returns the digit shifted out.
    public static int shiftregleft_14( long arg,  Operand e)
    {
        long digit = arg/DIGITPLACE[14];
        e.mant = (arg-digit*DIGITPLACE[14])*10L;
        return (int)digit;
    }


    /**
     *  This method subtracts nadd decimal digits of arg from res, digit by
     *  digit going downwards from the indexes ir and ia, and returns the borrow.
     */
    public static int subreg_2( int[] res,    int[] arg,
                         int ir,    int ia,
                         int nadd)
    {

        int borrow = 0;
        for (int i=0; i<nadd; i++) {
            // Difference element by element.
            int diff = res[ir] - arg[ia--] - borrow;
            if (diff < 0) {
                diff += 10;
                borrow = 1;
            } else {
                borrow = 0;
            }
            // Store the difference digit.
            res[ir--] = diff;
        }

        // Return the eventual borrow.
        return borrow;
    }



    /** Set the specified array of ints to 0.
     */
    public static void zeroop( int[] res)
    {
        // Set elements 0 to 19 to zero.
        for (int i = 0; i <= 19 ; i++)
             res[i] = 0;
    }



    /**
     * b must be nonzero or the modulo throws ArithmeticException. With negative inputs the result
     * can be negative. For example, GCD(12, 18) returns 6.
     */
    public static long GCD(long a, long b)
    {
        long c = a % b;
        while ( c !=0 ) {
            a = b;
            b = c;
            c = a % b;
        }
        return(b);
    }


}
