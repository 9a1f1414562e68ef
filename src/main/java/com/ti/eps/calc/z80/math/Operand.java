/*
 * Holds one calculator number in one of two forms. The real form is a 14-digit decimal mantissa
 * with its leading digit at the 10^13 place, plus a signed decimal exponent and a sign byte of
 * 0x80 or 0x00. The fraction form is a whole part, numerator and denominator tagged by one of four
 * type codes. The string constructor parses decimal text itself, but sends text containing a
 * fraction bar to a split into three real Operands, which the three-Operand constructor then
 * combines. Fractions that exceed the size limits, or that have a zero numerator, are turned into
 * the real form through fracToDec, and equals, compare and toString accept either form.
 */
package com.ti.eps.calc.z80.math;

public class Operand {
    private static final char UNI_FRAC_CHAR = '\uF01E';
    private static final char UNI_UNIT_CHAR = '\u2423';
    public final byte REAL = 0x00;
    public final byte FRAC_REDUCED_SIMPLE = 0x14;
    public final int FRAC_REDUCED_MIXED = 0x15;
    public final int FRAC_UNREDUCED_SIMPLE = 0x16;
    public final int FRAC_UNREDUCED_MIXED = 0x17;
    /**
     * Starts as REAL; the fraction codes are laid out so that a simple code plus one gives its
     * mixed counterpart, which setFracType relies on.
     */
    public int type = REAL;
    /**
     * Value is mant / 10^13 * 10^exp, so 12.5 is stored as mant 12500000000000 with exp 1.
     */
    public long mant = 0;
    public int sign = 0;
    public int exp = 0;
    public int wholenum = 0;
    public int numerator = 0;
    public int denominator = 1;
    public boolean NaN = false;
    private static final String fractionBarSeparatorRegEx = "[/" + UNI_FRAC_CHAR + "]";
    private static final String unitSeparatorRegEx = "[\\ " + UNI_UNIT_CHAR + "]";

    public Operand() {
    }

    public Operand(final Operand op) {
        set(op);
    }

    public Operand(final int sign, final int exp, final long mant) {
        set(sign, exp, mant);
    }

    public Operand(final int sign, final int wholenum, final int numerator,
                   final int denominator) {
        set(sign, wholenum, numerator, denominator);
    }

    /**
     * Builds a fraction from three real Operands and changes all three to their absolute values.
     * The whole part must be a strict integer and no part may already be a fraction, or
     * IllegalArgumentException is thrown. The value is stored as a decimal instead if, after
     * scaling, the whole part exceeds 999, the numerator exceeds 999 (or 999999 when there is no
     * whole part) or the denominator exceeds 1000.
     */
    public Operand(final Operand whole,
                   final Operand numerator,
                   final Operand denominator) throws IllegalArgumentException {
        int sign = whole.getSign();
        // The numerator and denominator signs count only when the numerator is nonzero, so zero
        // over a negative denominator keeps the whole part's sign.
        if (numerator.mant != 0) {
            sign *= numerator.getSign() * denominator.getSign();
        }
        MathPack.fpabs(whole);
        MathPack.fpabs(numerator);
        MathPack.fpabs(denominator);
        if (MathPack.strictchkint(whole) == false
                || whole.isFrac() || numerator.isFrac() || denominator.isFrac()) {
            throw new IllegalArgumentException("NAN");
        }

        boolean changeType = false;
        if (whole.compare(999) == 1) {
            changeType = true;
        }
        // Raises both exponents, which multiplies both parts by 10 and keeps the ratio, until the
        // numerator is an integer; it also keeps going while the denominator is not an integer and
        // both exponents are below 6. For example 1.5/2.5 becomes 15/25.
        while (MathUtil.chkint(numerator) == false
                || (MathUtil.chkint(denominator) == false
                && numerator.exp < 6
                && denominator.exp < 6)) {
            numerator.exp++;
            denominator.exp++;
        }
        // compare returns 1 only when strictly greater, so each limit value itself is still
        // allowed as a fraction.
        if (numerator.compare(whole.compare(MathUtil._0_) == 0 ? 999999 : 999) == 1
                || denominator.compare(1000) == 1) {
            changeType = true;
        }

        if (changeType) {
            set(fracToDec(whole, numerator, denominator));
            // fracToDec worked on absolute values, so the negative sign is put back here.
            if (sign < 0) {
                this.sign = 0x80;
            }
        } else {
            set(sign < 0 ? 0x80 : 0x00,
                whole.toInt(),
                numerator.toInt(),
                denominator.toInt());
            // A zero denominator reaches this point with NaN already set by chkValidFrac.
            if (NaN) {
                throw new IllegalArgumentException("NAN");
            }
        }
    }

    private int getSign() {
        return ((sign & 0x80) == 0x80) ? -1 : 1;
    }

    /**
     * Parses decimal text such as 12.5, -0.05 or 1.5e3 into a normalized mantissa and exponent;
     * any failure, including empty text, becomes IllegalArgumentException. A fraction bar selects
     * the fraction parser only when it is not the first character.
     */
    public Operand(final String value) throws IllegalArgumentException {
        if (value.indexOf(UNI_FRAC_CHAR) > 0
                || value.indexOf('/') > 0) {
            parseFractionString(value);
            return;
        }

        try {
            //IllegalArgumentException only error thrown
            StringBuffer numBuffer = new StringBuffer(value);
            int mantEnd = numBuffer.length();
            // Starts at -1 because each digit before the point adds one, so a single integer digit
            // ends at exponent 0; an E exponent is added on top, so 1.5e3 ends at -1 + 3 + 1 = 3.
            exp = -1;
            mant = 0;

            int index = 0;
            try {
                // Checks the whole text with Double parsing first, because the digit loops below
                // assume valid syntax.
                new Double(numBuffer.toString());
            } catch (NumberFormatException e) {
                throw new IllegalArgumentException("NaN");
            }

            while (index < mantEnd && (numBuffer.charAt(index) != 'e')
                    && (numBuffer.charAt(index) != 'E')) {
                index++;
            }
            if (index < mantEnd) {
                int eIndex = index++;
                if (numBuffer.charAt(index) == '+') {
                    index++;
                }
                String expStr = numBuffer.substring(index, mantEnd);
                exp += Integer.parseInt(expStr);
                numBuffer.delete(eIndex, mantEnd);
                mantEnd = eIndex;
            }

            index = 0;
            if (numBuffer.charAt(index) == '-') {
                sign = 0x80;
                index++;
            } else {
                sign = 0x00;
            }
            while (index < mantEnd && numBuffer.charAt(index) == '0') {
                index++;
            }
            // Nothing but zeros before the end means the value is zero.
            if (index == mantEnd) {
                mant = 0;
                exp = 0;
                return;
            }

            // With no integer digits, each zero after the point lowers the exponent, so 0.05 ends
            // with exp -2 and the 5 at the 10^13 place.
            if (numBuffer.charAt(index) == '.') {
                index++;
                while (index < mantEnd && numBuffer.charAt(index) == '0') {
                    index++;
                    exp--;
                }

                if (index == mantEnd) {
                    sign = 0x00;
                    mant = 0;
                    exp = 0;
                    return;
                }

                if (index < mantEnd) {
                    // Power 13 puts the first significant digit at the top of the 14-digit
                    // mantissa.
                    long power = 13;
                    while (index < mantEnd) {
                        //need the Math.pow()(need to use double for exponents) because
                        //integer type power calculations won't work for manitssas > 8 digits
                        mant += (numBuffer.charAt(index) - '0')
                                * Math.pow(10, power);
                        index++;
                        power--;
                    }
                }
            } else {
                // Only digits before the point raise the exponent, and any character that is not a
                // digit or point is rejected.
                boolean pastPeriod = false;
                long power = 13;
                while (index < mantEnd) {
                    if (numBuffer.charAt(index) == '.') {
                        pastPeriod = true;
                        index++;
                        continue;
                    }

                    char digit = numBuffer.charAt(index);
                    if (!Character.isDigit(digit)) {
                        throw new IllegalArgumentException("NaN");
                    }
                    //need the Math.pow()(need to use double for exponents) because
                    //integer type power calculations won't work for manitssas > 8 digits
                    mant += (digit - '0') * Math.pow(10, power);
                    power--;
                    index++;
                    if (!pastPeriod) {
                        exp++;
                    }
                }
            }

            // Exponents outside -99 to 99 are rejected.
            if (exp > 99 || exp < -99) {
                throw new IllegalArgumentException("NaN");
            }
        } catch (Throwable t) {
            throw new IllegalArgumentException("NaN");
        }
    }

    public void set(final Operand op) {
        mant = op.mant;
        exp = op.exp;
        sign = op.sign;
        NaN = op.NaN;
        wholenum = op.wholenum;
        numerator = op.numerator;
        denominator = op.denominator;
        type = op.type;
    }

    /**
     * A zero mantissa always gets a positive sign, so zeros set this way compare equal whatever
     * sign was passed in.
     */
    public void set(final int sign,
                    final int exp,
                    final long mant) {
        this.mant = mant;
        this.exp = exp;
        this.sign = (this.mant == 0) ? 0x00 : sign;
        type = REAL;
    }

    public void set(final int sign,
                    final int wholenum,
                    final int numerator,
                    final int denominator) {
        this.wholenum = wholenum;
        this.numerator = numerator;
        this.denominator = denominator;
        this.sign = sign;
        setFracType();
    }

    /**
     * The sign comes from wholenum alone, so only a nonzero whole part can carry a negative sign
     * here.
     */
    public void set1(final int wholenum, final int numerator, final int denominator) {
        int newSign = 0x00;
        if (wholenum < 0) {
            newSign = 0x80;
        }
        set(newSign, Math.abs(wholenum), numerator, denominator);
    }

    public boolean isFrac() {
        return (type >= FRAC_REDUCED_SIMPLE
                && type <= FRAC_UNREDUCED_MIXED);
    }

    public boolean isReal() {
        return type == REAL;
    }

    /**
     * Sets a provisional fraction type before validating, so that chkValidFrac's call to fracToDec
     * sees a fraction and converts it. When validation fails, the type is whatever that conversion
     * set, or the provisional code if the denominator was zero. For example 1 2/4 has GCD 2, which
     * gives unreduced simple, and then mixed because wholenum is 1.
     */
    public void setFracType() {
        type = FRAC_REDUCED_MIXED;
        if (!chkValidFrac()) {
            return;
        }
        if (MathUtil.GCD(this.numerator, this.denominator) == 1) {
            type = FRAC_REDUCED_SIMPLE;
        } else {
            type = FRAC_UNREDUCED_SIMPLE;
        }
        if (this.wholenum != 0) {
            type++;
        }
        return;
    }

    /**
     * Returns false on a zero denominator, marking NaN, and on out-of-range values or a zero
     * numerator, which also converts this Operand to REAL in place.
     */
    public boolean chkValidFrac() {
        if (this.denominator == 0) {
            NaN = true;
            return false;
        }

        if (this.wholenum > 999
                || this.denominator > 1000
                || (this.wholenum > 0
                && this.numerator > 999)
                || (this.wholenum == 0
                && this.numerator > 999999)
                || numerator == 0) {
            fracToDec();
            return false;
        }
        return true;
    }

    /**
     * Computes whole + numerator/denominator with MathPack, reapplies the product of the three
     * signs and returns a copy. All three arguments are modified, and any exception marks whole as
     * NaN instead of propagating.
     */
    public Operand fracToDec(Operand whole,
                             final Operand numerator,
                             final Operand denominator) {
        try {
            final int sign = whole.getSign() * numerator.getSign() * denominator.getSign();
            MathPack.fpabs(whole);
            MathPack.fpabs(numerator);
            MathPack.fpabs(denominator);
            MathPack.fpdiv(numerator, denominator);
            MathPack.fpadd(whole, numerator);
            if (sign < 0) {
                whole.sign = 0x80;
            }
        } catch (Exception e) {
            whole.NaN = true;
        }
        return new Operand(whole);
    }

    /**
     * Converts this fraction to REAL in place, keeping its sign, and returns this; a real Operand
     * is returned unchanged.
     */
    public Operand fracToDec() {
        if (!isFrac()) {
            return this;
        }
        final Operand whole = new Operand();
        final Operand num = new Operand();
        final Operand dem = new Operand();

        MathUtil.longtoOperand(wholenum, whole);
        MathUtil.longtoOperand(numerator, num);
        MathUtil.longtoOperand(denominator, dem);

        try {
            MathPack.fpdiv(num, dem);
            MathPack.fpadd(whole, num);
            set(sign, whole.exp, whole.mant);
        } catch (Exception e) {
            NaN = true;
        }
        return this;
    }

    /**
     * Truncates toward zero through a double, so 2 3/4 gives 2.
     */
    public int toInt() {
        return (int) VarConverter83.doubleFromMathPack2(this);
    }

    public void swap(final Operand op) {
        Operand temp = new Operand(this);
        set(op);
        op.set(temp);
    }

    /**
     * Two real Operands match on mantissa, exponent and the low sign byte. If either side is a
     * fraction, copies of both are converted to decimals, so a fraction is compared by its decimal
     * value.
     */
    public boolean equals(final Object o) {
        if (o instanceof Operand) {
            final Operand op = (Operand) o;
            if (isReal() && op.isReal()) {
                if ((op.mant == mant)
                        && ((op.sign & 0xff) == (sign & 0xff))
                        && (op.exp == exp)) {
                    return true;
                } else {
                    return false;
                }
            } else {
                Operand dop1 = new Operand(this);
                Operand dop2 = new Operand(op);
                return dop1.fracToDec().equals(dop2.fracToDec());
            }
        }
        return false;
    }

    public String toUniString() {
        StringBuffer stb = new StringBuffer(30);
        if (isFrac()) {
            if (sign != 0x00) {
                stb.append("-");
            }
            if (wholenum != 0) {
                stb.append(Integer.toString(wholenum));
                stb.append(UNI_UNIT_CHAR);
            }
            stb.append(Integer.toString(numerator));
            stb.append(UNI_FRAC_CHAR);
            stb.append(Integer.toString(denominator));
        }
        return stb.toString();
    }

    /**
     * Exponents 0 to 9 print with the point after exp+1 digits, exponents -1 to -3 print as a
     * leading point plus zeros, and all others use E notation; trailing zeros and a bare point are
     * trimmed. For mant 12500000000000, exp 1 gives 12.5, exp -2 gives .0125 and exp 12 gives
     * 1.25E12.
     */
    public String toString() {
        if (NaN) {
            return Double.toString(Double.NaN);
        }
        StringBuffer stb = new StringBuffer(30);

        if (isFrac()) {
            if (wholenum != 0) {
                stb.append(Integer.toString(wholenum) + " ");
            }
            stb.append(Integer.toString(numerator)
                    + "/"
                    + Integer.toString(denominator));
        } else {
            String m = Long.toString(mant);
            int dLoc = 0;
            boolean scientific = false;
            int size = m.length();

            if (exp > -1) {
                if (exp < 10) {
                    dLoc = exp + 1;
                } else {
                    dLoc = 1;
                    scientific = true;
                }
                stb.append(m);
                stb.insert(dLoc, '.');
            } else if (exp > -4) {
                stb.append('.');
                for (int i = Math.abs(exp + 1); i > 0; i--) {
                    stb.append('0');
                }
                stb.append(m);
            } else {
                scientific = true;
                stb.append(m);
                stb.insert(1, '.');
            }

            int rIndex = stb.length() - 1;
            while (rIndex > 0 && stb.charAt(rIndex) == '0') {
                stb.deleteCharAt(rIndex);
                rIndex--;
            }

            if (stb.charAt(rIndex) == '.') {
                stb.deleteCharAt(rIndex);
            }

            if (scientific) {
                stb.append('E' + Integer.toString(exp));
            }
        }
        // Fractions use the same sign byte, so a negative mixed fraction prints with one leading
        // minus.
        if (sign == 0x00) {
            return stb.toString();
        } else {
            return "-" + stb.toString();
        }
    }

    public int compare(long l) {
        Operand op = new Operand();
        MathUtil.longtoOperand(l, op);
        return compare(op);
    }

    /**
     * Returns -1, 0 or 1, ordering by sign, then exponent, then mantissa, with the direction
     * flipped for negative values. Comparing exponents first matches magnitude for mantissas
     * normalized with the leading digit at 10^13.
     */
    public int compare(final Operand op) {
        if (equals(op)) {
            return 0;
        }

        if (sign != 0x00) {
            if (op.mant == 0) {
                return -1;
            }
            if (op.sign == 0x00) {
                return -1;
            }
            if (exp > op.exp) {
                return -1;
            }
            if (exp < op.exp) {
                return 1;
            }
            if (mant > op.mant) {
                return -1;
            }
            return 1;
        } else {
            if (op.sign != 0) {
                return 1;
            }
            if (mant == 0) {
                return (op.sign != 0) ? 1 : -1;
            }
            if (op.mant == 0) {
                return 1;
            }
            if (exp > op.exp) {
                return 1;
            }
            if (exp < op.exp) {
                return -1;
            }
            if (mant > op.mant) {
                return 1;
            }
            return -1;
        }
    }

    /**
     * Splits at the first bar into a numerator part and a denominator, then splits the numerator
     * part at the first space or unit separator into whole and numerator. So 2 3/4 gives 2, 3 and
     * 4, and 3/4 gives 0, 3 and 4. Each piece goes through the decimal parser and then the
     * three-Operand constructor; any failure marks this Operand NaN and rethrows with the cause.
     */
    private void parseFractionString(final String value) {
        try {
            String wholeStr;
            String numStr;
            String demStr;

            wholeStr = "0";
            numStr = "";
            demStr = "";

            String denLeg[] = value.split(fractionBarSeparatorRegEx, 2);

            String probWhole[] = denLeg[0].split(unitSeparatorRegEx, 2);
            if (probWhole.length == 2) {
                wholeStr = probWhole[0];
                numStr = probWhole[1];
            } else {
                //only a numerator and no whole num
                numStr = denLeg[0];
            }
            demStr = denLeg[1];
            // A second slash after the start of the denominator is rejected.
            if (demStr.indexOf("/") > 0) {
                throw new IllegalArgumentException("NaN");
            }

            Operand whole = new Operand(wholeStr);
            Operand num = new Operand(numStr);
            Operand dem = new Operand(demStr);
            Operand op = new Operand(whole, num, dem);
            set(op);
        } catch (Throwable t) {
            NaN = true;
            throw new IllegalArgumentException("NaN", t);
        }
    }
}
