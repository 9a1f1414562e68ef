/*
 * Fills, once during class initialization, a table that maps integer token codes from 0 to 0x458
 * to display strings. Each slot gets either a plain string literal or literal text joined with
 * glyph strings read from the table held by Z80SmallFontToUnicodeSC, so the results depend on that
 * table being filled when this class loads. Callers read the public static stokens array directly
 * by code, and slots that are never assigned keep Java's default of null. Because the array is
 * public and not final, a slot or the whole array replaced by any code is seen by every later
 * reader. No instance is ever created.
 */
package com.ti.eps.calc.z80;

/**
 * This class is an array of "unicode" tokens.
 *
 */

public final class Z80STokensUnicodeSC {

    /**
     * This private constructor is the only one declared, so no code outside the class can create
     * an instance, and the tables are reached only through the static fields.
     */
    private Z80STokensUnicodeSC() { /* don't allow instantiation */ }

    /** primary token table */
    public static String[] stokens = new String[0x0459];
    /** small-font glyph table the token strings are built from */
    static String[] fontTable = Z80SmallFontToUnicodeSC.table;

    static {
        // The array length 0x459 is one more than the highest code written, 0x458, so every
        // assignment is in bounds; a new code above 0x458 would throw during class initialization
        // unless the length grows with it. The block reads fontTable by its simple name, so that
        // field's declaration must stay above the block, because Java rejects such a read before
        // the declaration as an illegal forward reference. Code 0 maps to an empty string, so it
        // adds no characters when appended.
        stokens[0] = "";
        // Codes 0x01 to 0x03 share the leading glyph fontTable[0x05]. The same glyph sits between
        // the two unit names of every conversion token from 0x2b1 to 0x419, so changing that one
        // font slot changes all of them at once.
        stokens[0x01] = fontTable[0x05] + "DMS";
        stokens[0x02] = fontTable[0x05] + "Dec";
        stokens[0x03] = fontTable[0x05] + "Frac";
        // An entry that is just a glyph copies the fontTable reference itself, so a null font slot
        // would leave a null token. An entry built with + would instead contain the four letters
        // "null", because Java string concatenation turns a null operand into that text.
        stokens[0x04] = fontTable[0x1c];
        stokens[0x05] = "Boxplot";
        stokens[0x06] = fontTable[0xc1];
        // The square bracket at 0x07, the braces at 0x08 and 0x09 and the parentheses at 0x10 and
        // 0x11 are plain ASCII and do not depend on fontTable.
        stokens[0x07] = "]";
        stokens[0x08] = "{";
        stokens[0x09] = "}";
        stokens[0x10] = "(";
        stokens[0x11] = ")";
        // Functions that take arguments keep their opening parenthesis inside the token text, as
        // "round(" does here, while the closing parenthesis is a separate entry, code 0x11.
        stokens[0x12] = "round(";
        stokens[0x13] = "pxl-Test(";
        stokens[0x14] = "augment(";
        stokens[0x15] = "rowSwap(";
        stokens[0x16] = "row+(";
        stokens[0x17] = "*row(";
        stokens[0x18] = "*row+(";
        stokens[0x19] = "max(";
        stokens[0x1a] = "min(";
        // Code 0x1c is written before 0x1b. The order of lines in this block has no effect,
        // because each line writes its own slot; only an index that appeared twice would let the
        // later line replace the earlier value.
        stokens[0x1c] = "R" + fontTable[0x05] + "P" + fontTable[0x5b] + "(";
        stokens[0x1b] = "R" + fontTable[0x05] + "Pr(";
        stokens[0x1d] = "P" + fontTable[0x05] + "Rx(";
        stokens[0x1e] = "P" + fontTable[0x05] + "Ry(";
        stokens[0x1f] = "median(";
        stokens[0x20] = "randM(";
        stokens[0x21] = "mean(";
        stokens[0x22] = "solve(";
        stokens[0x23] = "seq(";
        stokens[0x24] = "fnInt(";
        stokens[0x25] = "nDeriv(";
        // Code 0x28 is a single space, and 0x29 is a double quote written with a Java escape; both
        // stored strings are one character long.
        stokens[0x28] = " ";
        stokens[0x29] = "\"";
        stokens[0x2a] = ",";
        stokens[0x2c] = "!";
        // Codes 0x0a to 0x0f are filled here, after 0x2c, instead of in numeric order. 0x0c reuses
        // fontTable[0x11], the same glyph that ends the inverse names at 0xb8, 0xba and so on up
        // to 0xc2.
        stokens[0x0a] = fontTable[0x15];
        stokens[0x0b] = fontTable[0x14];
        stokens[0x0c] = fontTable[0x11];
        stokens[0x0d] = fontTable[0x12];
        stokens[0x0e] = fontTable[0x16];
        stokens[0x0f] = fontTable[0xd5];
        // Digit d is stored at code 0x2f + d. For example, 7 gives 0x2f + 7 = 0x36, whose string
        // is "7".
        stokens[0x2f] = "0";
        stokens[0x30] = "1";
        stokens[0x31] = "2";
        stokens[0x32] = "3";
        stokens[0x33] = "4";
        stokens[0x34] = "5";
        stokens[0x35] = "6";
        stokens[0x36] = "7";
        stokens[0x37] = "8";
        stokens[0x38] = "9";
        stokens[0x39] = ".";
        // Code 0x3a is a single glyph placed inside the run of punctuation and word operators, not
        // a digit or letter.
        stokens[0x3a] = fontTable[0x1b];
        // Word operators carry a space on each side inside the string, so " or " is four
        // characters long, and appending tokens keeps words apart without adding separators.
        stokens[0x3b] = " or ";
        stokens[0x3c] = " xor ";
        stokens[0x3d] = ":";
        stokens[0x3f] = " and ";
        // Capital letter c is stored at 0x40 plus its distance from 'A'. 'Z', at distance 25,
        // lands at 0x40 + 0x19 = 0x59.
        stokens[0x40] = "A";
        stokens[0x41] = "B";
        stokens[0x42] = "C";
        stokens[0x43] = "D";
        stokens[0x44] = "E";
        stokens[0x45] = "F";
        stokens[0x46] = "G";
        stokens[0x47] = "H";
        stokens[0x48] = "I";
        stokens[0x49] = "J";
        stokens[0x4a] = "K";
        stokens[0x4b] = "L";
        stokens[0x4c] = "M";
        stokens[0x4d] = "N";
        stokens[0x4e] = "O";
        stokens[0x4f] = "P";
        stokens[0x50] = "Q";
        stokens[0x51] = "R";
        stokens[0x52] = "S";
        stokens[0x53] = "T";
        stokens[0x54] = "U";
        stokens[0x55] = "V";
        stokens[0x56] = "W";
        stokens[0x57] = "X";
        stokens[0x58] = "Y";
        stokens[0x59] = "Z";
        // fontTable[0x5b] appears alone here and also inside other tokens, such as 0x1c and the
        // window names at 0x189, 0x18a and 0x19c, so changing that one glyph shows up in each of
        // them.
        stokens[0x5a] = fontTable[0x5b];
        stokens[0x5b] = "prgm";
        stokens[0x5c] = "Radian";
        stokens[0x5d] = "Degree";
        stokens[0x5e] = "Normal";
        stokens[0x5f] = "Sci";
        stokens[0x60] = "Eng";
        stokens[0x61] = "Float";
        stokens[0x62] = "=";
        stokens[0x63] = "<";
        stokens[0x64] = ">";
        stokens[0x65] = fontTable[0x17];
        stokens[0x66] = fontTable[0x19];
        stokens[0x67] = fontTable[0x18];
        stokens[0x68] = "+";
        stokens[0x69] = "-";
        // Mode words that take an argument, such as "Fix ", end with a space inside the string,
        // while words that stand alone, such as "Horiz", have none.
        stokens[0x6b] = "Fix ";
        stokens[0x6c] = "Horiz";
        stokens[0x6d] = "Full";
        stokens[0x6e] = "Func";
        stokens[0x6f] = "Param";
        stokens[0x70] = "Polar";
        stokens[0x71] = "Seq";
        stokens[0x72] = "IndpntAuto";
        stokens[0x73] = "IndpntAsk";
        stokens[0x74] = "DependAuto";
        stokens[0x75] = "DependAsk";
        stokens[0x79] = "*";
        stokens[0x7a] = "/";
        stokens[0x7b] = "Trace";
        stokens[0x7c] = "ClrDraw";
        stokens[0x7d] = "ZStandard";
        stokens[0x7e] = "ZTrig";
        stokens[0x80] = "Zoom In";
        stokens[0x81] = "Zoom Out";
        stokens[0x82] = "ZSquare";
        stokens[0x83] = "ZInteger";
        stokens[0x84] = "ZPrevious";
        stokens[0x85] = "ZDecimal";
        stokens[0x86] = "ZoomStat";
        stokens[0x87] = "ZoomRcl";
        // Code 0x7f is assigned after 0x80 to 0x87, and 0xa0 below is written before 0x8a. The
        // table is indexed by value, so where these lines sit in the block does not matter.
        stokens[0x7f] = "ZBox";
        stokens[0x88] = "PrintScreen";
        // 0xa0 ends with a space, like the other graph commands that take a following argument.
        // Entries such as "Line(" open a parenthesis instead.
        stokens[0xa0] = "DrawF ";
        stokens[0x8a] = "Text(";
        stokens[0x8b] = " nPr ";
        stokens[0x8c] = " nCr ";
        stokens[0x8d] = "FnOn ";
        stokens[0x8e] = "FnOff ";
        stokens[0x8f] = "StorePic ";
        stokens[0x90] = "RecallPic ";
        stokens[0x91] = "StoreGDB ";
        stokens[0x92] = "RecallGDB ";
        stokens[0x93] = "Line(";
        stokens[0x94] = "Vertical ";
        stokens[0x95] = "Pt-On(";
        stokens[0x96] = "Pt-Off(";
        stokens[0x97] = "Pt-Change(";
        stokens[0x98] = "Pxl-On(";
        stokens[0x99] = "Pxl-Off(";
        stokens[0x9a] = "Pxl-Change(";
        stokens[0x9b] = "Shade(";
        stokens[0x9c] = "Circle(";
        stokens[0x9d] = "Horizontal ";
        stokens[0x9e] = "Tangent(";
        stokens[0x9f] = "DrawInv ";
        // Code 0x21c is written among the 0x9x entries, but by value it belongs to the 0x200
        // range.
        stokens[0x21c] = "Select(";
        stokens[0xa1] = "rand";
        // Codes 0xa2, 0xa4 and 0xa6 are lone glyphs. 0xa2 takes fontTable[0xc4], a font index that
        // the single-glyph run starting at 0x229 does not use.
        stokens[0xa2] = fontTable[0xc4];
        stokens[0xa3] = "getKey";
        stokens[0xa4] = fontTable[0x27];
        stokens[0xa5] = "?";
        stokens[0xa6] = fontTable[0x1a];
        stokens[0xa7] = "int(";
        stokens[0xa8] = "abs(";
        stokens[0xa9] = "det(";
        stokens[0xaa] = "identity(";
        stokens[0xab] = "dim(";
        stokens[0xac] = "sum(";
        stokens[0xad] = "prod(";
        stokens[0xae] = "not(";
        stokens[0xaf] = "iPart(";
        stokens[0xb0] = "fPart(";
        // 0xb1 puts fontTable[0x10] before the parenthesis, and 0xb2 puts fontTable[0x0e] in front
        // of that same glyph. fontTable[0x10] also stands alone at 0x457 and follows
        // fontTable[0xcd] at 0xe5.
        stokens[0xb1] = fontTable[0x10] + "(";
        stokens[0xb2] = fontTable[0x0e] + fontTable[0x10] + "(";
        stokens[0xb3] = "ln(";
        // Codes 0xb4 and 0xb6 each join one glyph with "^(", so their text ends in a caret and an
        // open parenthesis rather than just the parenthesis.
        stokens[0xb4] = fontTable[0xdb] + "^(";
        stokens[0xb5] = "log(";
        stokens[0xb6] = fontTable[0x1d] + "^(";
        stokens[0xb7] = "sin(";
        // The six trigonometric names come in pairs. Counting from sin as n = 0, the plain form is
        // at 0xb7 + 2n and the form with the fontTable[0x11] suffix is one code higher. For tanh,
        // n is 5, which gives 0xb7 + 10 = 0xc1 and then 0xc2.
        stokens[0xb8] = "sin" + fontTable[0x11] + "(";
        stokens[0xb9] = "cos(";
        stokens[0xba] = "cos" + fontTable[0x11] + "(";
        stokens[0xbb] = "tan(";
        stokens[0xbc] = "tan" + fontTable[0x11] + "(";
        stokens[0xbd] = "sinh(";
        stokens[0xbe] = "sinh" + fontTable[0x11] + "(";
        stokens[0xbf] = "cosh(";
        stokens[0xc0] = "cosh" + fontTable[0x11] + "(";
        stokens[0xc1] = "tanh(";
        stokens[0xc2] = "tanh" + fontTable[0x11] + "(";
        // Statements that take a following expression, such as "If " and "While ", store a
        // trailing space. "Then", "Else" and "End" store none, and "For(" opens a parenthesis
        // instead.
        stokens[0xc3] = "If ";
        stokens[0xc4] = "Then";
        stokens[0xc5] = "Else";
        stokens[0xc6] = "While ";
        stokens[0xc7] = "Repeat ";
        stokens[0xc8] = "For(";
        stokens[0xc9] = "End";
        stokens[0xca] = "Return";
        stokens[0xcb] = "Lbl ";
        stokens[0xcc] = "Goto ";
        stokens[0xcd] = "Pause ";
        stokens[0xce] = "Stop";
        // The comparison characters in "IS>(" and "DS<(" are literal ASCII inside the token, not
        // separate codes.
        stokens[0xcf] = "IS>(";
        stokens[0xd0] = "DS<(";
        stokens[0xd1] = "Input ";
        stokens[0xd2] = "Prompt ";
        stokens[0xd3] = "Disp ";
        stokens[0xd4] = "DispGraph";
        stokens[0xd5] = "Output(";
        stokens[0xd6] = "ClrHome";
        stokens[0xd7] = "Fill(";
        stokens[0xd8] = "SortA(";
        stokens[0xd9] = "SortD(";
        // Code 0xdb is written before 0xda; both are plain text.
        stokens[0xdb] = "Menu(";
        stokens[0xda] = "DispTable";
        stokens[0xde] = "PlotsOn ";
        stokens[0xdf] = "PlotsOff ";
        // 0x89 fills the one gap left between 0x88 and 0x8a in the graph-command run above.
        stokens[0x89] = "ZoomSto";

        // The caret at 0xe4 is plain text, apart from the "^(" endings at 0xb4 and 0xb6.
        stokens[0xe4] = "^";
        // Code 0xe5 is built from two glyphs, fontTable[0xcd] and then fontTable[0x10], with no
        // literal text.
        stokens[0xe5] = fontTable[0xcd] + fontTable[0x10];
        stokens[0xe6] = "1-Var Stats ";
        // The two linear regression forms are written side by side but sit far apart by code, at
        // 0xe8 and 0xf3. Their texts differ only in the order inside the parentheses, and both end
        // with a space.
        stokens[0xe8] = "LinReg(a+bx) ";
        stokens[0xf3] = "LinReg(ax+b) ";
        stokens[0xe9] = "ExpReg ";
        stokens[0xea] = "LnReg ";
        stokens[0xeb] = "PwrReg ";
        stokens[0xec] = "Med-Med ";
        stokens[0xed] = "QuadReg ";
        stokens[0xee] = "ClrList ";
        stokens[0xf0] = "Histogram";
        stokens[0xf1] = "xyLine";
        // Codes 0x1b1 through 0x1c0 form an unbroken run of sixteen mode words, each stored
        // without a trailing space.
        stokens[0x1b1] = "Sequential";
        stokens[0x1b2] = "Simul";
        stokens[0x1b3] = "PolarGC";
        stokens[0x1b4] = "RectGC";
        stokens[0x1b5] = "CoordOn";
        stokens[0x1b6] = "CoordOff";
        stokens[0x1b7] = "Connected";
        stokens[0x1b8] = "Dot";
        stokens[0x1b9] = "AxesOn";
        stokens[0x1ba] = "AxesOff";
        stokens[0x1bb] = "GridOn";
        stokens[0x1bc] = "GridOff";
        stokens[0x1bd] = "LabelOn";
        stokens[0x1be] = "LabelOff";
        stokens[0x1bf] = "Web";
        stokens[0x1c0] = "Time";

        // Ten matrix names run from 0xf4 to 0xfd, letters A through J in brackets, so matrix k
        // counted from 0 is at 0xf4 + k; [E] is 0xf4 + 4 = 0xf8.
        stokens[0xf4] = "[A]";
        stokens[0xf5] = "[B]";
        stokens[0xf6] = "[C]";
        stokens[0xf7] = "[D]";
        stokens[0xf8] = "[E]";
        stokens[0xf9] = "[F]";
        stokens[0xfa] = "[G]";
        stokens[0xfb] = "[H]";
        stokens[0xfc] = "[I]";
        stokens[0xfd] = "[J]";
        // List names put "L" before glyphs fontTable[0x81] to fontTable[0x86], so code 0xfe + k
        // uses fontTable[0x81 + k]. Code 0x101, with k = 3, uses fontTable[0x84].
        stokens[0xfe] = "L" + fontTable[0x81];
        stokens[0xff] = "L" + fontTable[0x82];
        stokens[0x100] = "L" + fontTable[0x83];
        stokens[0x101] = "L" + fontTable[0x84];
        stokens[0x102] = "L" + fontTable[0x85];
        stokens[0x103] = "L" + fontTable[0x86];
        // Y-names 0x104 to 0x10c use fontTable at the code minus 0x83, which covers
        // fontTable[0x81] to fontTable[0x89]. For example, 0x108 minus 0x83 is 0x85.
        stokens[0x104] = "Y" + fontTable[0x81];
        stokens[0x105] = "Y" + fontTable[0x82];
        stokens[0x106] = "Y" + fontTable[0x83];
        stokens[0x107] = "Y" + fontTable[0x84];
        stokens[0x108] = "Y" + fontTable[0x85];
        stokens[0x109] = "Y" + fontTable[0x86];
        stokens[0x10a] = "Y" + fontTable[0x87];
        stokens[0x10b] = "Y" + fontTable[0x88];
        stokens[0x10c] = "Y" + fontTable[0x89];
        // The tenth Y-name, at 0x10d, does not follow that offset. It uses fontTable[0x80], the
        // glyph one below the first, so a rule that computes these names from the code must handle
        // it separately.
        stokens[0x10d] = "Y" + fontTable[0x80];
        // Parametric names alternate X then Y, each followed by fontTable[0x0d]. Pair k, counted
        // from 1, puts X at 0x10e + 2(k - 1) and Y one code higher, and both use fontTable[0x80 +
        // k]. For k = 3, X is at 0x112 and Y at 0x113, both with fontTable[0x83].
        stokens[0x10e] = "X" + fontTable[0x81] + fontTable[0x0d];
        stokens[0x10f] = "Y" + fontTable[0x81] + fontTable[0x0d];
        stokens[0x110] = "X" + fontTable[0x82] + fontTable[0x0d];
        stokens[0x111] = "Y" + fontTable[0x82] + fontTable[0x0d];
        stokens[0x112] = "X" + fontTable[0x83] + fontTable[0x0d];
        stokens[0x113] = "Y" + fontTable[0x83] + fontTable[0x0d];
        stokens[0x114] = "X" + fontTable[0x84] + fontTable[0x0d];
        stokens[0x115] = "Y" + fontTable[0x84] + fontTable[0x0d];
        stokens[0x116] = "X" + fontTable[0x85] + fontTable[0x0d];
        stokens[0x117] = "Y" + fontTable[0x85] + fontTable[0x0d];
        stokens[0x118] = "X" + fontTable[0x86] + fontTable[0x0d];
        stokens[0x119] = "Y" + fontTable[0x86] + fontTable[0x0d];
        // Polar names at 0x11a to 0x11f follow the list pattern: "r" followed by fontTable[0x81]
        // through fontTable[0x86].
        stokens[0x11a] = "r" + fontTable[0x81];
        stokens[0x11b] = "r" + fontTable[0x82];
        stokens[0x11c] = "r" + fontTable[0x83];
        stokens[0x11d] = "r" + fontTable[0x84];
        stokens[0x11e] = "r" + fontTable[0x85];
        stokens[0x11f] = "r" + fontTable[0x86];

        // Several tokens store their name wrapped in underscores, as here. The underscores are
        // part of the stored string, and lookups return them unchanged.
        stokens[0x120] = "_u_";
        stokens[0x121] = "_v_";
        stokens[0x122] = "_w_";
        // Picture names run from 1 through 9 and then 0, so Pic0 is the tenth slot, 0x12c, not the
        // first. The name for digit d from 1 to 9 is at 0x122 + d, so Pic4 is at 0x126.
        stokens[0x123] = "Pic1";
        stokens[0x124] = "Pic2";
        stokens[0x125] = "Pic3";
        stokens[0x126] = "Pic4";
        stokens[0x127] = "Pic5";
        stokens[0x128] = "Pic6";
        stokens[0x129] = "Pic7";
        stokens[0x12a] = "Pic8";
        stokens[0x12b] = "Pic9";
        stokens[0x12c] = "Pic0";
        // Graph database names use the same 1-to-9-then-0 order with underscores around each name,
        // so _GDB0_ is last, at 0x136.
        stokens[0x12d] = "_GDB1_";
        stokens[0x12e] = "_GDB2_";
        stokens[0x12f] = "_GDB3_";
        stokens[0x130] = "_GDB4_";
        stokens[0x131] = "_GDB5_";
        stokens[0x132] = "_GDB6_";
        stokens[0x133] = "_GDB7_";
        stokens[0x134] = "_GDB8_";
        stokens[0x135] = "_GDB9_";
        stokens[0x136] = "_GDB0_";

        // 0xe7 fills the slot between 0xe6 and 0xe8, and 0xf2 completes the plot types at 0xf0 and
        // 0xf1, although both are written here, far from their neighbours.
        stokens[0xe7] = "2-Var Stats ";
        stokens[0xf2] = "Scatter";

        // "Ans" fills code 0x6a, between "-" at 0x69 and "Fix " at 0x6b.
        stokens[0x6a] = "Ans";
        stokens[0x141] = "RegEQ";
        stokens[0x142] = "_n_";
        stokens[0x143] = fontTable[0xcb];

        // The x statistics at 0x144 to 0x147 and the y statistics at 0x14d to 0x150 use the same
        // layout, with each y code equal to the x code plus 9. 0x145 and 0x14e both end in
        // fontTable[0x12], and 0x146 "Sx" pairs with 0x14f "Sy". In both groups the fourth code is
        // written before the third.
        stokens[0x144] = fontTable[0xc6] + "x";
        stokens[0x145] = fontTable[0xc6] + "x" + fontTable[0x12];
        stokens[0x147] = fontTable[0xc7] + "x";
        stokens[0x146] = "Sx";

        stokens[0x148] = "minX";
        stokens[0x149] = "maxX";
        stokens[0x14a] = "minY";
        stokens[0x14b] = "maxY";

        stokens[0x14c] = fontTable[0xcc];

        stokens[0x14d] = fontTable[0xc6] + "y";
        stokens[0x14e] = fontTable[0xc6] + "y" + fontTable[0x12];
        stokens[0x150] = fontTable[0xc7] + "y";
        stokens[0x14f] = "Sy";

        stokens[0x151] = fontTable[0xc6] + "xy";
        stokens[0x152] = "_R_";

        stokens[0x153] = "Med";
        // Quartile names use only the subscript glyphs fontTable[0x81] and fontTable[0x83]. Codes
        // 0x156 to 0x15a, between them and the point names starting at 0x15b, are never written
        // and stay null.
        stokens[0x154] = "Q" + fontTable[0x81];
        stokens[0x155] = "Q" + fontTable[0x83];
        stokens[0x15b] = "x" + fontTable[0x81];
        stokens[0x15c] = "x" + fontTable[0x82];
        stokens[0x15d] = "x" + fontTable[0x83];
        stokens[0x15e] = "y" + fontTable[0x81];
        stokens[0x15f] = "y" + fontTable[0x82];
        stokens[0x160] = "y" + fontTable[0x83];
        // 0x161 is the lone glyph fontTable[0x01], the same glyph that appears inside the sequence
        // names at 0x17d, 0x196, 0x198 and their Z forms.
        stokens[0x161] = fontTable[0x01];

        // Window variable names are written in an order that does not follow their codes. 0x189
        // and 0x18a use fontTable[0x5b] in place of a leading letter.
        stokens[0x183] = "Xmin";
        stokens[0x184] = "Xmax";
        stokens[0x185] = "Ymin";
        stokens[0x186] = "Ymax";
        stokens[0x189] = fontTable[0x5b] + "min";
        stokens[0x18a] = fontTable[0x5b] + "max";
        stokens[0x187] = "Tmin";
        stokens[0x188] = "Tmax";

        stokens[0x17b] = "Xscl";
        stokens[0x17c] = "Yscl";

        stokens[0x19c] = fontTable[0x5b] + "step";
        stokens[0x19b] = "Tstep";
        stokens[0x194] = "PlotStart";
        stokens[0x1a1] = "XFact";
        stokens[0x1a2] = "YFact";

        // Each name beginning with "Z" in this group repeats a plain window name with that letter
        // in front, such as 0x183 "Xmin" and 0x18b "ZXmin". The copies are separate strings, so
        // editing one does not change its partner.
        stokens[0x18b] = "ZXmin";
        stokens[0x18c] = "ZXmax";
        stokens[0x18d] = "ZYmin";
        stokens[0x18e] = "ZYmax";

        stokens[0x18f] = "Z" + fontTable[0x5b] + "min";
        stokens[0x190] = "Z" + fontTable[0x5b] + "max";
        stokens[0x191] = "ZTmin";
        stokens[0x192] = "ZTmax";

        stokens[0x19e] = "Z" + fontTable[0x5b] + "step";
        stokens[0x19d] = "ZTstep";

        stokens[0x195] = "ZPlotStart";
        stokens[0x193] = "TblStart";
        // fontTable[0xbe] prefixes 0x19a, 0x19f, 0x1a0 and 0x1f0, and it stands alone at 0x25c.
        stokens[0x19a] = fontTable[0xbe] + "Tbl";

        // The start names for u, v and, later, w at 0x1ab place fontTable[0x01] between "(" and
        // "Min)". Their Z forms at 0x181, 0x182 and 0x1ac add a leading "Z".
        stokens[0x17d] = "u(" + fontTable[0x01] + "Min)";
        stokens[0x17e] = "v(" + fontTable[0x01] + "Min)";

        stokens[0x19f] = fontTable[0xbe] + "X";
        stokens[0x1a0] = fontTable[0xbe] + "Y";

        // 0x196 and 0x197 use fontTable[0x01] followed by "Max"; the matching "Min" pair is
        // written much later, at 0x198 and 0x199.
        stokens[0x196] = fontTable[0x01] + "Max";
        stokens[0x197] = "Z" + fontTable[0x01] + "Max";

        stokens[0x181] = "Zu(" + fontTable[0x01] + "Min)";
        stokens[0x182] = "Zv(" + fontTable[0x01] + "Min)";

        stokens[0x179] = "ZXscl";
        stokens[0x17a] = "ZYscl";

        // 0x3e, 0x2b and 0xe0 are single glyphs filled late in the block: fontTable[0xd6],
        // fontTable[0xd7] and fontTable[0xdc].
        stokens[0x3e] = fontTable[0xd6];
        stokens[0xdc] = "Send(";
        stokens[0xdd] = "Get(";
        stokens[0x2d] = "CubicReg ";
        stokens[0x2e] = "QuartReg ";

        stokens[0x1a3] = "TblInput";

        stokens[0xe1] = "Plot1(";
        stokens[0xe2] = "Plot2(";
        stokens[0xe3] = "Plot3(";
        // Codes 0x76 to 0x78 copy fontTable[0x0a] to fontTable[0x0c] in step, at code minus 0x6c.
        stokens[0x76] = fontTable[0x0a];
        stokens[0x77] = fontTable[0x0b];
        stokens[0x78] = fontTable[0x0c];
        stokens[0x26] = "fMin(";
        stokens[0x27] = "fMax(";
        stokens[0xef] = "ClrTable";

        stokens[0x2b] = fontTable[0xd7];
        // fontTable[0xdc] stands alone here and also leads every code from 0x41a to 0x434, so all
        // of those tokens change with this one glyph.
        stokens[0xe0] = fontTable[0xdc];

        // String variable names follow the same 1-to-9-then-0 order: Str1 is at 0x137 and Str0 at
        // 0x140.
        stokens[0x137] = "Str1";
        stokens[0x138] = "Str2";
        stokens[0x139] = "Str3";
        stokens[0x13a] = "Str4";
        stokens[0x13b] = "Str5";
        stokens[0x13c] = "Str6";
        stokens[0x13d] = "Str7";
        stokens[0x13e] = "Str8";
        stokens[0x13f] = "Str9";
        stokens[0x140] = "Str0";

        // 0x1a4 is the single glyph fontTable[0xdd], which the tvm name at 0x1e7 reuses as its
        // suffix.
        stokens[0x1a4] = fontTable[0xdd];
        stokens[0x1a5] = "I%";

        // Three of the five finance variable names are wrapped in underscores; "P/Y" and "C/Y" are
        // stored bare, with the slash as plain text.
        stokens[0x1a6] = "_PV_";
        stokens[0x1a7] = "_PMT_";
        stokens[0x1a8] = "_FV_";
        stokens[0x1a9] = "P/Y";
        stokens[0x1aa] = "C/Y";

        stokens[0x1ab] = "w(" + fontTable[0x01] + "Min)";
        stokens[0x1ac] = "Zw(" + fontTable[0x01] + "Min)";

        stokens[0x1c1] = "uvAxes";
        stokens[0x1c2] = "vwAxes";
        stokens[0x1c3] = "uwAxes";

        // The following test and distribution names share leading glyphs. fontTable[0xd9] followed
        // by fontTable[0x12] appears in 0x1fb, 0x204, 0x1d7 and 0x1e1 and stands alone at 0x165,
        // and fontTable[0xda] appears in 0x1fc, 0x20b, 0x1d8 and 0x1e2 and stands alone at 0x166.
        stokens[0x1f6] = "SinReg ";
        stokens[0x1f7] = "Logistic ";
        stokens[0x1f9] = "ShadeNorm(";
        stokens[0x1fa] = "Shade" + fontTable[0x5f] + "t(";
        stokens[0x1fb] = "Shade" + fontTable[0xd9] + fontTable[0x12] + "(";
        stokens[0x1fc] = "Shade" + fontTable[0xda] + "(";
        stokens[0x1ff] = "Z-Test(";
        stokens[0x200] = "T-Test ";
        stokens[0x201] = "2-SampZTest(";

        stokens[0x20a] = "2-SampTTest ";
        stokens[0x202] = "1-PropZTest(";
        stokens[0x203] = "2-PropZTest(";
        stokens[0x204] = fontTable[0xd9] + fontTable[0x12] + "-Test(";
        stokens[0x20b] = "2-Samp" + fontTable[0xda] + "Test ";
        stokens[0x20d] = "2-SampTInt ";
        stokens[0x205] = "ZInterval ";
        stokens[0x20c] = "TInterval ";
        stokens[0x206] = "2-SampZInt(";
        stokens[0x207] = "1-PropZInt(";
        stokens[0x208] = "2-PropZInt(";
        stokens[0x1d4] = "normalcdf(";
        stokens[0x1d5] = "invNorm(";
        stokens[0x1d6] = "tcdf(";
        stokens[0x1d7] = fontTable[0xd9] + fontTable[0x12] + "cdf(";
        stokens[0x1d8] = fontTable[0xda] + "cdf(";
        stokens[0x1d9] = "binompdf(";
        stokens[0x1da] = "binomcdf(";
        stokens[0x1db] = "poissonpdf(";
        stokens[0x1dc] = "poissoncdf(";
        stokens[0x1dd] = "geometpdf(";
        stokens[0x1de] = "geometcdf(";
        // The five tvm names join "tvm" to a suffix with fontTable[0x5f]. 0x1e7 uses the glyph
        // fontTable[0xdd] as its suffix where the others use letters.
        stokens[0x1e4] = "tvm" + fontTable[0x5f] + "Pmt";
        stokens[0x1e5] = "tvm" + fontTable[0x5f] + "I%";
        stokens[0x1e6] = "tvm" + fontTable[0x5f] + "PV";
        stokens[0x1e7] = "tvm" + fontTable[0x5f] + fontTable[0xdd];
        stokens[0x1e8] = "tvm" + fontTable[0x5f] + "FV";
        stokens[0x1c4] = "npv(";
        stokens[0x1c5] = "irr(";
        stokens[0x1c6] = "bal(";
        // 0x1c7 and 0x1c8 use the same fontTable[0xc6] prefix as the statistics names at 0x144 and
        // 0x14d.
        stokens[0x1c7] = fontTable[0xc6] + "Prn(";
        stokens[0x1c8] = fontTable[0xc6] + "Int(";
        // The payment-timing words at 0x20f and 0x210 also use fontTable[0x5f] as their joiner,
        // just like the tvm names above.
        stokens[0x20f] = "Pmt" + fontTable[0x5f] + "End";
        stokens[0x210] = "Pmt" + fontTable[0x5f] + "Bgn";
        stokens[0x1c9] = fontTable[0x05] + "Nom(";
        stokens[0x1ca] = fontTable[0x05] + "Eff(";
        stokens[0x1cb] = "dbd(";
        stokens[0x162] = "_p_";
        stokens[0x163] = "_z_";
        stokens[0x164] = "_t_";
        stokens[0x165] = fontTable[0xd9] + fontTable[0x12];
        stokens[0x166] = fontTable[0xda];
        stokens[0x167] = "df";
        // Code 0x168 wraps fontTable[0xd8] in underscores, and 0x169 and 0x16a follow that same
        // glyph with subscripts fontTable[0x81] and fontTable[0x82]. Codes 0x16b to 0x170 hold two
        // sample groups: subscript one at 0x16b to 0x16d and subscript two at 0x16e to 0x170.
        stokens[0x168] = "_" + fontTable[0xd8] + "_";
        stokens[0x169] = fontTable[0xd8] + fontTable[0x81];
        stokens[0x16a] = fontTable[0xd8] + fontTable[0x82];
        stokens[0x16b] = fontTable[0xcb] + fontTable[0x81];
        stokens[0x16e] = fontTable[0xcb] + fontTable[0x82];
        stokens[0x16c] = "Sx" + fontTable[0x81];
        stokens[0x16f] = "Sx" + fontTable[0x82];
        stokens[0x171] = "Sxp";
        stokens[0x16d] = "n" + fontTable[0x81];
        stokens[0x170] = "n" + fontTable[0x82];
        stokens[0x172] = "lower";
        stokens[0x173] = "upper";

        // 0x1ec is written before 0x1eb; order does not matter for slot contents.
        stokens[0x1e9] = "conj(";
        stokens[0x1ea] = "real(";
        stokens[0x1ec] = "angle(";
        stokens[0x1eb] = "imag(";
        stokens[0x1cc] = "lcm(";
        stokens[0x1cd] = "gcd(";
        stokens[0x1ce] = "randInt(";
        stokens[0x1e3] = "randNorm(";
        // These are the "Min" partners of 0x196 and 0x197, built the same way with
        // fontTable[0x01].
        stokens[0x198] = fontTable[0x01] + "Min";
        stokens[0x199] = "Z" + fontTable[0x01] + "Min";

        stokens[0x219] = "Equ" + fontTable[0x05] + "String(";
        stokens[0x21a] = "String" + fontTable[0x05] + "Equ(";
        stokens[0x1ee] = "expr(";
        stokens[0x1ef] = "length(";
        stokens[0x1d3] = "inString(";
        stokens[0x1d0] = "sub(";
        stokens[0x1d1] = "stdDev(";
        stokens[0x1d2] = "variance(";
        stokens[0x21b] = "Clear Entries";
        // Code 0x1f5 is the only entry written as a Java Unicode escape instead of a fontTable
        // lookup, so it stays the same even if the font table changes.
        stokens[0x1f5] = "\u212f";
        stokens[0x216] = "ClrAllLists";
        stokens[0x211] = "Real";
        // Codes 0x212 and 0x213 are built from several glyphs around plain letters. 0x213 puts
        // fontTable[0x2b] between "a" and "b", and both end in fontTable[0xd7], which is also code
        // 0x2b by itself.
        stokens[0x212] = "r" + fontTable[0xdb] + fontTable[0x5e] + fontTable[0x5b] + fontTable[0xd7];
        stokens[0x213] = "a" + fontTable[0x2b] + "b" + fontTable[0xd7];
        stokens[0x1fe] = "List" + fontTable[0x05] + "matr(";
        stokens[0x1fd] = "Matr" + fontTable[0x05] + "list(";
        stokens[0x1ed] = "cumSum(";
        stokens[0x1f3] = fontTable[0x05] + "Rect";
        stokens[0x1f4] = fontTable[0x05] + "Polar";

        stokens[0x217] = "GetCalc(";
        stokens[0x218] = "DelVar ";
        stokens[0x20e] = "SetUpEditor ";

        stokens[0x1f0] = fontTable[0xbe] + "List(";

        stokens[0x1ad] = "PlotStep";
        stokens[0x1ae] = "ZPlotStep";
        stokens[0x174] = "_s_";
        stokens[0x1af] = "Xres";

        stokens[0x1f8] = "LinRegTTest ";
        stokens[0x1b0] = "ZXres";
        stokens[0x214] = "ExprOn";
        stokens[0x215] = "ExprOff";
        stokens[0x21e] = "ModBoxplot";
        stokens[0x21f] = "NormProbPlot";
        stokens[0x1f1] = "ref(";
        stokens[0x1f2] = "rref(";
        stokens[0x1df] = "normalpdf(";
        stokens[0x1e0] = "tpdf(";
        stokens[0x1e1] = fontTable[0xd9] + fontTable[0x12] + "pdf(";
        stokens[0x1e2] = fontTable[0xda] + "pdf(";
        stokens[0x21d] = "ANOVA(";
        stokens[0x1cf] = "randBin(";
        stokens[0x209] = "GraphStyle(";
        stokens[0x175] = "r" + fontTable[0x12];
        stokens[0x176] = "R" + fontTable[0x12];
        stokens[0x220] = "G-T";
        stokens[0x221] = "ZoomFit";
        stokens[0x177] = "_SS_";
        stokens[0x178] = "_MS_";
        stokens[0x222] = "DiagnosticOn";
        stokens[0x223] = "DiagnosticOff";
        // 0x17f and 0x180 join a capital letter, fontTable[0x01], a hyphen and fontTable[0x81], in
        // that order.
        stokens[0x17f] = "U" + fontTable[0x01] + "-" + fontTable[0x81];
        stokens[0x180] = "V" + fontTable[0x01] + "-" + fontTable[0x81];


        // Among the assembly entries, 0x228 is written before 0x227; all three are plain text, and
        // only 0x228 lacks a parenthesis.
        stokens[0x224] = "Archive ";
        stokens[0x225] = "UnArchive ";
        stokens[0x226] = "Asm(";
        stokens[0x228] = "AsmPrgm";
        stokens[0x227] = "AsmComp(";

        // From 0x229 on, each code holds exactly one font glyph at a fixed offset. Codes 0x229 to
        // 0x238 use fontTable at the code minus 0x19f, so 0x230 maps to fontTable[0x91].
        stokens[0x229] = fontTable[0x8a];
        stokens[0x22a] = fontTable[0x8b];
        stokens[0x22b] = fontTable[0x8c];
        stokens[0x22c] = fontTable[0x8d];
        stokens[0x22d] = fontTable[0x8e];
        stokens[0x22e] = fontTable[0x8f];
        stokens[0x22f] = fontTable[0x90];
        stokens[0x230] = fontTable[0x91];
        stokens[0x231] = fontTable[0x92];
        stokens[0x232] = fontTable[0x93];
        stokens[0x233] = fontTable[0x94];
        stokens[0x234] = fontTable[0x95];
        stokens[0x235] = fontTable[0x96];
        stokens[0x236] = fontTable[0x97];
        stokens[0x237] = fontTable[0x98];
        stokens[0x238] = fontTable[0x99];
        // fontTable[0x9a] is placed at 0x285, outside the run, so from 0x239 the offset becomes
        // the code minus 0x19e. 0x239 therefore maps to fontTable[0x9b], and 0x25e maps to
        // fontTable[0xc0].
        stokens[0x285] = fontTable[0x9a];
        stokens[0x239] = fontTable[0x9b];
        stokens[0x23a] = fontTable[0x9c];
        stokens[0x23b] = fontTable[0x9d];
        stokens[0x23c] = fontTable[0x9e];
        stokens[0x23d] = fontTable[0x9f];
        stokens[0x23e] = fontTable[0xa0];
        stokens[0x23f] = fontTable[0xa1];
        stokens[0x240] = fontTable[0xa2];
        stokens[0x241] = fontTable[0xa3];
        stokens[0x242] = fontTable[0xa4];
        stokens[0x243] = fontTable[0xa5];
        stokens[0x244] = fontTable[0xa6];
        stokens[0x245] = fontTable[0xa7];
        stokens[0x246] = fontTable[0xa8];
        stokens[0x247] = fontTable[0xa9];
        stokens[0x248] = fontTable[0xaa];
        stokens[0x249] = fontTable[0xab];
        stokens[0x24a] = fontTable[0xac];
        stokens[0x24b] = fontTable[0xad];
        stokens[0x24c] = fontTable[0xae];
        stokens[0x24d] = fontTable[0xaf];
        stokens[0x24e] = fontTable[0xb0];
        stokens[0x24f] = fontTable[0xb1];
        stokens[0x250] = fontTable[0xb2];
        stokens[0x251] = fontTable[0xb3];
        stokens[0x252] = fontTable[0xb4];
        stokens[0x253] = fontTable[0xb5];
        stokens[0x254] = fontTable[0xb6];
        stokens[0x255] = fontTable[0xb7];
        stokens[0x256] = fontTable[0xb8];
        stokens[0x257] = fontTable[0xb9];
        stokens[0x258] = fontTable[0xba];
        stokens[0x259] = fontTable[0xbb];
        stokens[0x25a] = fontTable[0xbc];
        stokens[0x25b] = fontTable[0xbd];
        stokens[0x25c] = fontTable[0xbe];
        stokens[0x25d] = fontTable[0xbf];
        stokens[0x25e] = fontTable[0xc0];
        // After 0x25e the run passes over fontTable[0xc1], which appears only as code 0x06. So
        // 0x25f maps to fontTable[0xc2] and 0x260 to fontTable[0xc3].
        stokens[0x25f] = fontTable[0xc2];
        stokens[0x260] = fontTable[0xc3];
        // Code 0x261 is never assigned and stays null. fontTable[0xc4], the glyph that falls
        // between 0xc3 and 0xc5, is used by code 0xa2 instead.
        stokens[0x262] = fontTable[0xc5];
        stokens[0x263] = fontTable[0xc6];
        // fontTable[0xc7] and fontTable[0xc8] are placed at 0x283 and 0x284, after the lowercase
        // run below, while fontTable[0xc9] and fontTable[0xca] take 0x264 and 0x265.
        stokens[0x283] = fontTable[0xc7];
        stokens[0x284] = fontTable[0xc8];
        stokens[0x264] = fontTable[0xc9];
        stokens[0x265] = fontTable[0xca];
        // 0x266 and 0x267 jump to fontTable[0xd8] and fontTable[0xd9]. Glyphs 0xcb to 0xd7 get no
        // slot in this run, although several appear elsewhere, such as fontTable[0xcb] at 0x143.
        stokens[0x266] = fontTable[0xd8];
        stokens[0x267] = fontTable[0xd9];

        // Codes 0x269 to 0x282 copy fontTable[0x61] through fontTable[0x7a], twenty-six glyphs at
        // the code minus 0x208, so 0x26d maps to fontTable[0x65]. Code 0x268, just before the run,
        // stays null.
        stokens[0x269] = fontTable[0x61];
        stokens[0x26a] = fontTable[0x62];
        stokens[0x26b] = fontTable[0x63];
        stokens[0x26c] = fontTable[0x64];
        stokens[0x26d] = fontTable[0x65];
        stokens[0x26e] = fontTable[0x66];
        stokens[0x26f] = fontTable[0x67];
        stokens[0x270] = fontTable[0x68];
        stokens[0x271] = fontTable[0x69];
        stokens[0x272] = fontTable[0x6a];
        stokens[0x273] = fontTable[0x6b];
        stokens[0x274] = fontTable[0x6c];
        stokens[0x275] = fontTable[0x6d];
        stokens[0x276] = fontTable[0x6e];
        stokens[0x277] = fontTable[0x6f];
        stokens[0x278] = fontTable[0x70];
        stokens[0x279] = fontTable[0x71];
        stokens[0x27a] = fontTable[0x72];
        stokens[0x27b] = fontTable[0x73];
        stokens[0x27c] = fontTable[0x74];
        stokens[0x27d] = fontTable[0x75];
        stokens[0x27e] = fontTable[0x76];
        stokens[0x27f] = fontTable[0x77];
        stokens[0x280] = fontTable[0x78];
        stokens[0x281] = fontTable[0x79];
        stokens[0x282] = fontTable[0x7a];


        // The string for 0x286 begins with a tab character, which is part of the stored text and
        // comes back with every lookup.
        stokens[0x286] = "\tGarbageCollect";
        // Codes 0x287 to 0x28a follow the list pattern with "C" and subscripts fontTable[0x81] to
        // fontTable[0x84].
        stokens[0x287] = "C" + fontTable[0x81];
        stokens[0x288] = "C" + fontTable[0x82];
        stokens[0x289] = "C" + fontTable[0x83];
        stokens[0x28a] = "C" + fontTable[0x84];
        stokens[0x28b] = "_Factor_";
        // Code 0x28c reads fontTable[0x102], and 0x2af and 0x2b0 read fontTable[0x102] and
        // fontTable[0x101]. 0x102 is the highest font index read anywhere in the block, so
        // fontTable needs at least 0x103 entries; otherwise class initialization fails with an
        // ExceptionInInitializerError wrapping the index error.
        stokens[0x28c] = "A" + fontTable[0x102] + "b/c";
        stokens[0x28d] = "_b/c_";
        stokens[0x28e] = "Autosimp";
        stokens[0x28f] = "Mansimp";
        stokens[0x290] = "SingleConst";
        stokens[0x291] = "MultiConst";
        stokens[0x292] = "coin(";
        stokens[0x293] = "dice(";
        stokens[0x294] = "remainder(";
        stokens[0x295] = "SetConst(";
        stokens[0x296] = "PictoPlot";
        stokens[0x297] = "PiePlot";
        stokens[0x298] = "BarPlot";
        // 0x299 and 0x29a repeat the texts of 0x02 and 0x03 with a trailing space added, so they
        // are different strings from those two.
        stokens[0x299] = fontTable[0x05] + "Dec ";
        stokens[0x29a] = fontTable[0x05] + "Frac ";
        stokens[0x29b] = "mode(";
        stokens[0x29c] = "_evalf_";
        stokens[0x29d] = "_eofrac_";
        stokens[0x29e] = "_r_";
        stokens[0x29f] = "%";
        stokens[0x2a0] = "_P_";
        stokens[0x2a1] = "_^_";
        stokens[0x2a2] = "_$_";
        stokens[0x2a3] = "_@_";
        stokens[0x2a4] = "_O_";
        stokens[0x2a5] = "_#_";
        stokens[0x2a6] = "_*_";
        stokens[0x2a7] = " Int/ ";
        stokens[0x2a8] = "ZQuadrant1 ";
        stokens[0x2a9] = "Manual-Fit ";
        stokens[0x2aa] = fontTable[0x05] + "Ab/c<-->d/e ";
        stokens[0x2ab] = fontTable[0x05] + "F<-->D ";
        stokens[0x2ac] = fontTable[0x05] + "Simp ";

        // Code 0x2ae, between 0x2ad and 0x2af, is never written and stays null.
        stokens[0x2ad] = "SetMenu(";

        // 0x2af and 0x2b0 are lone glyphs taken from the two highest font indices used in the
        // block.
        stokens[0x2af] = fontTable[0x102];
        stokens[0x2b0] = fontTable[0x101];

        // length conversions
        stokens[0x2b1] = "mm" + fontTable[0x05] + "mm";
        // The length grid uses the unit order mm, cm, m, inch, ft, yard, km, mile, and the code is
        // 0x2b1 + 8 × from + to. Converting m (2) to ft (4) gives 0x2b1 + 16 + 4 = 0x2c5.
        // Same-unit entries sit on the diagonal at 0x2b1 + 9i; km (6) gives 0x2e7. The grid ends
        // at 0x2f0.
        stokens[0x2b2] = "mm" + fontTable[0x05] + "cm";
        stokens[0x2b3] = "mm" + fontTable[0x05] + "m";
        stokens[0x2b4] = "mm" + fontTable[0x05] + "inch";
        stokens[0x2b5] = "mm" + fontTable[0x05] + "ft";
        stokens[0x2b6] = "mm" + fontTable[0x05] + "yard";
        stokens[0x2b7] = "mm" + fontTable[0x05] + "km";
        stokens[0x2b8] = "mm" + fontTable[0x05] + "mile";

        stokens[0x2b9] = "cm" + fontTable[0x05] + "mm";
        stokens[0x2ba] = "cm" + fontTable[0x05] + "cm";
        stokens[0x2bb] = "cm" + fontTable[0x05] + "m";
        stokens[0x2bc] = "cm" + fontTable[0x05] + "inch";
        stokens[0x2bd] = "cm" + fontTable[0x05] + "ft";
        stokens[0x2be] = "cm" + fontTable[0x05] + "yard";
        stokens[0x2bf] = "cm" + fontTable[0x05] + "km";
        stokens[0x2c0] = "cm" + fontTable[0x05] + "mile";

        stokens[0x2c1] = "m" + fontTable[0x05] + "mm";
        stokens[0x2c2] = "m" + fontTable[0x05] + "cm";
        stokens[0x2c3] = "m" + fontTable[0x05] + "m";
        stokens[0x2c4] = "m" + fontTable[0x05] + "inch";
        stokens[0x2c5] = "m" + fontTable[0x05] + "ft";
        stokens[0x2c6] = "m" + fontTable[0x05] + "yard";
        stokens[0x2c7] = "m" + fontTable[0x05] + "km";
        stokens[0x2c8] = "m" + fontTable[0x05] + "mile";

        stokens[0x2c9] = "inch" + fontTable[0x05] + "mm";
        stokens[0x2ca] = "inch" + fontTable[0x05] + "cm";
        stokens[0x2cb] = "inch" + fontTable[0x05] + "m";
        stokens[0x2cc] = "inch" + fontTable[0x05] + "inch";
        stokens[0x2cd] = "inch" + fontTable[0x05] + "ft";
        stokens[0x2ce] = "inch" + fontTable[0x05] + "yard";
        stokens[0x2cf] = "inch" + fontTable[0x05] + "km";
        stokens[0x2d0] = "inch" + fontTable[0x05] + "mile";

        stokens[0x2d1] = "ft" + fontTable[0x05] + "mm";
        stokens[0x2d2] = "ft" + fontTable[0x05] + "cm";
        stokens[0x2d3] = "ft" + fontTable[0x05] + "m";
        stokens[0x2d4] = "ft" + fontTable[0x05] + "inch";
        stokens[0x2d5] = "ft" + fontTable[0x05] + "ft";
        stokens[0x2d6] = "ft" + fontTable[0x05] + "yard";
        stokens[0x2d7] = "ft" + fontTable[0x05] + "km";
        stokens[0x2d8] = "ft" + fontTable[0x05] + "mile";

        stokens[0x2d9] = "yard" + fontTable[0x05] + "mm";
        stokens[0x2da] = "yard" + fontTable[0x05] + "cm";
        stokens[0x2db] = "yard" + fontTable[0x05] + "m";
        stokens[0x2dc] = "yard" + fontTable[0x05] + "inch";
        stokens[0x2dd] = "yard" + fontTable[0x05] + "ft";
        stokens[0x2de] = "yard" + fontTable[0x05] + "yard";
        stokens[0x2df] = "yard" + fontTable[0x05] + "km";
        stokens[0x2e0] = "yard" + fontTable[0x05] + "mile";

        stokens[0x2e1] = "km" + fontTable[0x05] + "mm";
        stokens[0x2e2] = "km" + fontTable[0x05] + "cm";
        stokens[0x2e3] = "km" + fontTable[0x05] + "m";
        stokens[0x2e4] = "km" + fontTable[0x05] + "inch";
        stokens[0x2e5] = "km" + fontTable[0x05] + "ft";
        stokens[0x2e6] = "km" + fontTable[0x05] + "yard";
        stokens[0x2e7] = "km" + fontTable[0x05] + "km";
        stokens[0x2e8] = "km" + fontTable[0x05] + "mile";

        stokens[0x2e9] = "mile" + fontTable[0x05] + "mm";
        stokens[0x2ea] = "mile" + fontTable[0x05] + "cm";
        stokens[0x2eb] = "mile" + fontTable[0x05] + "m";
        stokens[0x2ec] = "mile" + fontTable[0x05] + "inch";
        stokens[0x2ed] = "mile" + fontTable[0x05] + "ft";
        stokens[0x2ee] = "mile" + fontTable[0x05] + "yard";
        stokens[0x2ef] = "mile" + fontTable[0x05] + "km";
        stokens[0x2f0] = "mile" + fontTable[0x05] + "mile";

        // area conversions
        stokens[0x2f1] = "ft" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        // The area grid uses nine units in the order ft, m, mi, km, acre, in, cm, yd, ha, with
        // fontTable[0x12] after every name except acre and ha, and the code is 0x2f1 + 9 × from +
        // to. km (3) to acre (4) gives 0x2f1 + 27 + 4 = 0x310. The grid ends at 0x341.
        stokens[0x2f2] = "ft" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x2f3] = "ft" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x2f4] = "ft" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x2f5] = "ft" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x2f6] = "ft" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x2f7] = "ft" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x2f8] = "ft" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x2f9] = "ft" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x2fa] = "m" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x2fb] = "m" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x2fc] = "m" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x2fd] = "m" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x2fe] = "m" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x2ff] = "m" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x300] = "m" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x301] = "m" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x302] = "m" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x303] = "mi" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x304] = "mi" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x305] = "mi" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x306] = "mi" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x307] = "mi" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x308] = "mi" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x309] = "mi" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x30a] = "mi" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x30b] = "mi" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x30c] = "km" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x30d] = "km" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x30e] = "km" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x30f] = "km" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x310] = "km" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x311] = "km" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x312] = "km" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x313] = "km" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x314] = "km" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x315] = "acre" + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x316] = "acre" + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x317] = "acre" + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x318] = "acre" + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x319] = "acre" + fontTable[0x05] + "acre";
        stokens[0x31a] = "acre" + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x31b] = "acre" + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x31c] = "acre" + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x31d] = "acre" + fontTable[0x05] + "ha";

        stokens[0x31e] = "in" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x31f] = "in" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x320] = "in" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x321] = "in" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x322] = "in" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x323] = "in" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x324] = "in" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x325] = "in" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x326] = "in" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x327] = "cm" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x328] = "cm" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x329] = "cm" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x32a] = "cm" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x32b] = "cm" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x32c] = "cm" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x32d] = "cm" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x32e] = "cm" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x32f] = "cm" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x330] = "yd" + fontTable[0x12] + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x331] = "yd" + fontTable[0x12] + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x332] = "yd" + fontTable[0x12] + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x333] = "yd" + fontTable[0x12] + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x334] = "yd" + fontTable[0x12] + fontTable[0x05] + "acre";
        stokens[0x335] = "yd" + fontTable[0x12] + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x336] = "yd" + fontTable[0x12] + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x337] = "yd" + fontTable[0x12] + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x338] = "yd" + fontTable[0x12] + fontTable[0x05] + "ha";

        stokens[0x339] = "ha" + fontTable[0x05] + "ft" + fontTable[0x12];
        stokens[0x33a] = "ha" + fontTable[0x05] + "m" + fontTable[0x12];
        stokens[0x33b] = "ha" + fontTable[0x05] + "mi" + fontTable[0x12];
        stokens[0x33c] = "ha" + fontTable[0x05] + "km" + fontTable[0x12];
        stokens[0x33d] = "ha" + fontTable[0x05] + "acre";
        stokens[0x33e] = "ha" + fontTable[0x05] + "in" + fontTable[0x12];
        stokens[0x33f] = "ha" + fontTable[0x05] + "cm" + fontTable[0x12];
        stokens[0x340] = "ha" + fontTable[0x05] + "yd" + fontTable[0x12];
        stokens[0x341] = "ha" + fontTable[0x05] + "ha";


        // volume conversions
        stokens[0x342] = "liter" + fontTable[0x05] + "liter";
        // The volume grid uses eleven units in the order liter, gal, qt, pt, oz, cm, in, ft, m,
        // galUK, ozUK; the four metric and inch-foot names carry the fontTable[0xd5] suffix. The
        // code is 0x342 + 11 × from + to, so qt (2) to oz (4) gives 0x342 + 26 = 0x35c, and the
        // grid ends at 0x3ba.
        stokens[0x343] = "liter" + fontTable[0x05] + "gal";
        stokens[0x344] = "liter" + fontTable[0x05] + "qt";
        stokens[0x345] = "liter" + fontTable[0x05] + "pt";
        stokens[0x346] = "liter" + fontTable[0x05] + "oz";
        stokens[0x347] = "liter" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x348] = "liter" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x349] = "liter" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x34a] = "liter" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x34b] = "liter" + fontTable[0x05] + "galUK";
        stokens[0x34c] = "liter" + fontTable[0x05] + "ozUK";

        stokens[0x34d] = "gal" + fontTable[0x05] + "liter";
        stokens[0x34e] = "gal" + fontTable[0x05] + "gal";
        stokens[0x34f] = "gal" + fontTable[0x05] + "qt";
        stokens[0x350] = "gal" + fontTable[0x05] + "pt";
        stokens[0x351] = "gal" + fontTable[0x05] + "oz";
        stokens[0x352] = "gal" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x353] = "gal" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x354] = "gal" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x355] = "gal" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x356] = "gal" + fontTable[0x05] + "galUK";
        stokens[0x357] = "gal" + fontTable[0x05] + "ozUK";

        stokens[0x358] = "qt" + fontTable[0x05] + "liter";
        stokens[0x359] = "qt" + fontTable[0x05] + "gal";
        stokens[0x35a] = "qt" + fontTable[0x05] + "qt";
        stokens[0x35b] = "qt" + fontTable[0x05] + "pt";
        stokens[0x35c] = "qt" + fontTable[0x05] + "oz";
        stokens[0x35d] = "qt" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x35e] = "qt" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x35f] = "qt" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x360] = "qt" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x361] = "qt" + fontTable[0x05] + "galUK";
        stokens[0x362] = "qt" + fontTable[0x05] + "ozUK";


        stokens[0x363] = "pt" + fontTable[0x05] + "liter";
        stokens[0x364] = "pt" + fontTable[0x05] + "gal";
        stokens[0x365] = "pt" + fontTable[0x05] + "qt";
        stokens[0x366] = "pt" + fontTable[0x05] + "pt";
        stokens[0x367] = "pt" + fontTable[0x05] + "oz";
        stokens[0x368] = "pt" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x369] = "pt" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x36a] = "pt" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x36b] = "pt" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x36c] = "pt" + fontTable[0x05] + "galUK";
        stokens[0x36d] = "pt" + fontTable[0x05] + "ozUK";

        stokens[0x36e] = "oz" + fontTable[0x05] + "liter";
        stokens[0x36f] = "oz" + fontTable[0x05] + "gal";
        stokens[0x370] = "oz" + fontTable[0x05] + "qt";
        stokens[0x371] = "oz" + fontTable[0x05] + "pt";
        stokens[0x372] = "oz" + fontTable[0x05] + "oz";
        stokens[0x373] = "oz" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x374] = "oz" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x375] = "oz" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x376] = "oz" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x377] = "oz" + fontTable[0x05] + "galUK";
        stokens[0x378] = "oz" + fontTable[0x05] + "ozUK";

        stokens[0x379] = "cm" + fontTable[0xd5] + fontTable[0x05] + "liter";
        stokens[0x37a] = "cm" + fontTable[0xd5] + fontTable[0x05] + "gal";
        stokens[0x37b] = "cm" + fontTable[0xd5] + fontTable[0x05] + "qt";
        stokens[0x37c] = "cm" + fontTable[0xd5] + fontTable[0x05] + "pt";
        stokens[0x37d] = "cm" + fontTable[0xd5] + fontTable[0x05] + "oz";
        stokens[0x37e] = "cm" + fontTable[0xd5] + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x37f] = "cm" + fontTable[0xd5] + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x380] = "cm" + fontTable[0xd5] + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x381] = "cm" + fontTable[0xd5] + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x382] = "cm" + fontTable[0xd5] + fontTable[0x05] + "galUK";
        stokens[0x383] = "cm" + fontTable[0xd5] + fontTable[0x05] + "ozUK";

        stokens[0x384] = "in" + fontTable[0xd5] + fontTable[0x05] + "liter";
        stokens[0x385] = "in" + fontTable[0xd5] + fontTable[0x05] + "gal";
        stokens[0x386] = "in" + fontTable[0xd5] + fontTable[0x05] + "qt";
        stokens[0x387] = "in" + fontTable[0xd5] + fontTable[0x05] + "pt";
        stokens[0x388] = "in" + fontTable[0xd5] + fontTable[0x05] + "oz";
        stokens[0x389] = "in" + fontTable[0xd5] + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x38a] = "in" + fontTable[0xd5] + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x38b] = "in" + fontTable[0xd5] + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x38c] = "in" + fontTable[0xd5] + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x38d] = "in" + fontTable[0xd5] + fontTable[0x05] + "galUK";
        stokens[0x38e] = "in" + fontTable[0xd5] + fontTable[0x05] + "ozUK";

        stokens[0x38f] = "ft" + fontTable[0xd5] + fontTable[0x05] + "liter";
        stokens[0x390] = "ft" + fontTable[0xd5] + fontTable[0x05] + "gal";
        stokens[0x391] = "ft" + fontTable[0xd5] + fontTable[0x05] + "qt";
        stokens[0x392] = "ft" + fontTable[0xd5] + fontTable[0x05] + "pt";
        stokens[0x393] = "ft" + fontTable[0xd5] + fontTable[0x05] + "oz";
        stokens[0x394] = "ft" + fontTable[0xd5] + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x395] = "ft" + fontTable[0xd5] + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x396] = "ft" + fontTable[0xd5] + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x397] = "ft" + fontTable[0xd5] + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x398] = "ft" + fontTable[0xd5] + fontTable[0x05] + "galUK";
        stokens[0x399] = "ft" + fontTable[0xd5] + fontTable[0x05] + "ozUK";

        stokens[0x39a] = "m" + fontTable[0xd5] + fontTable[0x05] + "liter";
        stokens[0x39b] = "m" + fontTable[0xd5] + fontTable[0x05] + "gal";
        stokens[0x39c] = "m" + fontTable[0xd5] + fontTable[0x05] + "qt";
        stokens[0x39d] = "m" + fontTable[0xd5] + fontTable[0x05] + "pt";
        stokens[0x39e] = "m" + fontTable[0xd5] + fontTable[0x05] + "oz";
        stokens[0x39f] = "m" + fontTable[0xd5] + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x3a0] = "m" + fontTable[0xd5] + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x3a1] = "m" + fontTable[0xd5] + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x3a2] = "m" + fontTable[0xd5] + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x3a3] = "m" + fontTable[0xd5] + fontTable[0x05] + "galUK";
        stokens[0x3a4] = "m" + fontTable[0xd5] + fontTable[0x05] + "ozUK";

        stokens[0x3a5] = "galUK" + fontTable[0x05] + "liter";
        stokens[0x3a6] = "galUK" + fontTable[0x05] + "gal";
        stokens[0x3a7] = "galUK" + fontTable[0x05] + "qt";
        stokens[0x3a8] = "galUK" + fontTable[0x05] + "pt";
        stokens[0x3a9] = "galUK" + fontTable[0x05] + "oz";
        stokens[0x3aa] = "galUK" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x3ab] = "galUK" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x3ac] = "galUK" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x3ad] = "galUK" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x3ae] = "galUK" + fontTable[0x05] + "galUK";
        stokens[0x3af] = "galUK" + fontTable[0x05] + "ozUK";

        stokens[0x3b0] = "ozUK" + fontTable[0x05] + "liter";
        stokens[0x3b1] = "ozUK" + fontTable[0x05] + "gal";
        stokens[0x3b2] = "ozUK" + fontTable[0x05] + "qt";
        stokens[0x3b3] = "ozUK" + fontTable[0x05] + "pt";
        stokens[0x3b4] = "ozUK" + fontTable[0x05] + "oz";
        stokens[0x3b5] = "ozUK" + fontTable[0x05] + "cm" + fontTable[0xd5];
        stokens[0x3b6] = "ozUK" + fontTable[0x05] + "in" + fontTable[0xd5];
        stokens[0x3b7] = "ozUK" + fontTable[0x05] + "ft" + fontTable[0xd5];
        stokens[0x3b8] = "ozUK" + fontTable[0x05] + "m" + fontTable[0xd5];
        stokens[0x3b9] = "ozUK" + fontTable[0x05] + "galUK";
        stokens[0x3ba] = "ozUK" + fontTable[0x05] + "ozUK";

        // time math
        stokens[0x3bb] = "sec" + fontTable[0x05] + "sec";
        // The time grid uses six units in the order sec, min, hr, day, year, week, and the code is
        // 0x3bb + 6 × from + to. day (3) to hr (2) gives 0x3bb + 18 + 2 = 0x3cf, and the grid ends
        // at 0x3de.
        stokens[0x3bc] = "sec" + fontTable[0x05] + "min";
        stokens[0x3bd] = "sec" + fontTable[0x05] + "hr";
        stokens[0x3be] = "sec" + fontTable[0x05] + "day";
        stokens[0x3bf] = "sec" + fontTable[0x05] + "year";
        stokens[0x3c0] = "sec" + fontTable[0x05] + "week";

        stokens[0x3c1] = "min" + fontTable[0x05] + "sec";
        stokens[0x3c2] = "min" + fontTable[0x05] + "min";
        stokens[0x3c3] = "min" + fontTable[0x05] + "hr";
        stokens[0x3c4] = "min" + fontTable[0x05] + "day";
        stokens[0x3c5] = "min" + fontTable[0x05] + "year";
        stokens[0x3c6] = "min" + fontTable[0x05] + "week";

        stokens[0x3c7] = "hr" + fontTable[0x05] + "sec";
        stokens[0x3c8] = "hr" + fontTable[0x05] + "min";
        stokens[0x3c9] = "hr" + fontTable[0x05] + "hr";
        stokens[0x3ca] = "hr" + fontTable[0x05] + "day";
        stokens[0x3cb] = "hr" + fontTable[0x05] + "year";
        stokens[0x3cc] = "hr" + fontTable[0x05] + "week";

        stokens[0x3cd] = "day" + fontTable[0x05] + "sec";
        stokens[0x3ce] = "day" + fontTable[0x05] + "min";
        stokens[0x3cf] = "day" + fontTable[0x05] + "hr";
        stokens[0x3d0] = "day" + fontTable[0x05] + "day";
        stokens[0x3d1] = "day" + fontTable[0x05] + "year";
        stokens[0x3d2] = "day" + fontTable[0x05] + "week";

        stokens[0x3d3] = "year" + fontTable[0x05] + "sec";
        stokens[0x3d4] = "year" + fontTable[0x05] + "min";
        stokens[0x3d5] = "year" + fontTable[0x05] + "hr";
        stokens[0x3d6] = "year" + fontTable[0x05] + "day";
        stokens[0x3d7] = "year" + fontTable[0x05] + "year";
        stokens[0x3d8] = "year" + fontTable[0x05] + "week";

        stokens[0x3d9] = "week" + fontTable[0x05] + "sec";
        stokens[0x3da] = "week" + fontTable[0x05] + "min";
        stokens[0x3db] = "week" + fontTable[0x05] + "hr";
        stokens[0x3dc] = "week" + fontTable[0x05] + "day";
        stokens[0x3dd] = "week" + fontTable[0x05] + "year";
        stokens[0x3de] = "week" + fontTable[0x05] + "week";

        // temp math
        stokens[0x3df] = "degC" + fontTable[0x05] + "degC";
        // The temperature grid uses three units in the order degC, degF, degK, and the code is
        // 0x3df + 3 × from + to. degF (1) to degK (2) gives 0x3df + 5 = 0x3e4, and the grid ends
        // at 0x3e7.
        stokens[0x3e0] = "degC" + fontTable[0x05] + "degF";
        stokens[0x3e1] = "degC" + fontTable[0x05] + "degK";
        stokens[0x3e2] = "degF" + fontTable[0x05] + "degC";
        stokens[0x3e3] = "degF" + fontTable[0x05] + "degF";
        stokens[0x3e4] = "degF" + fontTable[0x05] + "degK";
        stokens[0x3e5] = "degK" + fontTable[0x05] + "degC";
        stokens[0x3e6] = "degK" + fontTable[0x05] + "degF";
        stokens[0x3e7] = "degK" + fontTable[0x05] + "degK";


        // weight math
        stokens[0x3e8] = "g" + fontTable[0x05] + "g";
        // The weight grid uses five units in the order g, kg, lb, ton, mton, and the code is 0x3e8
        // + 5 × from + to. lb (2) to kg (1) gives 0x3e8 + 11 = 0x3f3, and the grid ends at 0x400.
        stokens[0x3e9] = "g" + fontTable[0x05] + "kg";
        stokens[0x3ea] = "g" + fontTable[0x05] + "lb";
        stokens[0x3eb] = "g" + fontTable[0x05] + "ton";
        stokens[0x3ec] = "g" + fontTable[0x05] + "mton";

        stokens[0x3ed] = "kg" + fontTable[0x05] + "g";
        stokens[0x3ee] = "kg" + fontTable[0x05] + "kg";
        stokens[0x3ef] = "kg" + fontTable[0x05] + "lb";
        stokens[0x3f0] = "kg" + fontTable[0x05] + "ton";
        stokens[0x3f1] = "kg" + fontTable[0x05] + "mton";

        stokens[0x3f2] = "lb" + fontTable[0x05] + "g";
        stokens[0x3f3] = "lb" + fontTable[0x05] + "kg";
        stokens[0x3f4] = "lb" + fontTable[0x05] + "lb";
        stokens[0x3f5] = "lb" + fontTable[0x05] + "ton";
        stokens[0x3f6] = "lb" + fontTable[0x05] + "mton";

        stokens[0x3f7] = "ton" + fontTable[0x05] + "g";
        stokens[0x3f8] = "ton" + fontTable[0x05] + "kg";
        stokens[0x3f9] = "ton" + fontTable[0x05] + "lb";
        stokens[0x3fa] = "ton" + fontTable[0x05] + "ton";
        stokens[0x3fb] = "ton" + fontTable[0x05] + "mton";

        stokens[0x3fc] = "mton" + fontTable[0x05] + "g";
        stokens[0x3fd] = "mton" + fontTable[0x05] + "kg";
        stokens[0x3fe] = "mton" + fontTable[0x05] + "lb";
        stokens[0x3ff] = "mton" + fontTable[0x05] + "ton";
        stokens[0x400] = "mton" + fontTable[0x05] + "mton";

        // speed math
        stokens[0x401] = "ft/s" + fontTable[0x05] + "ft/s";
        // The speed grid uses five units in the order ft/s, m/s, miphr, kmphr, knot, and the code
        // is 0x401 + 5 × from + to. kmphr (3) to knot (4) gives 0x401 + 19 = 0x414, and the grid
        // ends at 0x419, directly before the prefixed letters.
        stokens[0x402] = "ft/s" + fontTable[0x05] + "m/s";
        stokens[0x403] = "ft/s" + fontTable[0x05] + "miphr";
        stokens[0x404] = "ft/s" + fontTable[0x05] + "kmphr";
        stokens[0x405] = "ft/s" + fontTable[0x05] + "knot";

        stokens[0x406] = "m/s" + fontTable[0x05] + "ft/s";
        stokens[0x407] = "m/s" + fontTable[0x05] + "m/s";
        stokens[0x408] = "m/s" + fontTable[0x05] + "miphr";
        stokens[0x409] = "m/s" + fontTable[0x05] + "kmphr";
        stokens[0x40a] = "m/s" + fontTable[0x05] + "knot";

        stokens[0x40b] = "miphr" + fontTable[0x05] + "ft/s";
        stokens[0x40c] = "miphr" + fontTable[0x05] + "m/s";
        stokens[0x40d] = "miphr" + fontTable[0x05] + "miphr";
        stokens[0x40e] = "miphr" + fontTable[0x05] + "kmphr";
        stokens[0x40f] = "miphr" + fontTable[0x05] + "knot";

        stokens[0x410] = "kmphr" + fontTable[0x05] + "ft/s";
        stokens[0x411] = "kmphr" + fontTable[0x05] + "m/s";
        stokens[0x412] = "kmphr" + fontTable[0x05] + "miphr";
        stokens[0x413] = "kmphr" + fontTable[0x05] + "kmphr";
        stokens[0x414] = "kmphr" + fontTable[0x05] + "knot";

        stokens[0x415] = "knot" + fontTable[0x05] + "ft/s";
        stokens[0x416] = "knot" + fontTable[0x05] + "m/s";
        stokens[0x417] = "knot" + fontTable[0x05] + "miphr";
        stokens[0x418] = "knot" + fontTable[0x05] + "kmphr";
        stokens[0x419] = "knot" + fontTable[0x05] + "knot";

        // Letters with the fontTable[0xdc] prefix run A to Z at 0x41a plus the letter's distance
        // from 'A'. 'M', at distance 12, is at 0x426.
        stokens[0x41a] = fontTable[0xdc] + "A";
        stokens[0x41b] = fontTable[0xdc] + "B";
        stokens[0x41c] = fontTable[0xdc] + "C";
        stokens[0x41d] = fontTable[0xdc] + "D";
        stokens[0x41e] = fontTable[0xdc] + "E";
        stokens[0x41f] = fontTable[0xdc] + "F";
        stokens[0x420] = fontTable[0xdc] + "G";
        stokens[0x421] = fontTable[0xdc] + "H";
        stokens[0x422] = fontTable[0xdc] + "I";
        stokens[0x423] = fontTable[0xdc] + "J";
        stokens[0x424] = fontTable[0xdc] + "K";
        stokens[0x425] = fontTable[0xdc] + "L";
        stokens[0x426] = fontTable[0xdc] + "M";
        stokens[0x427] = fontTable[0xdc] + "N";
        stokens[0x428] = fontTable[0xdc] + "O";
        stokens[0x429] = fontTable[0xdc] + "P";
        stokens[0x42a] = fontTable[0xdc] + "Q";
        stokens[0x42b] = fontTable[0xdc] + "R";
        stokens[0x42c] = fontTable[0xdc] + "S";
        stokens[0x42d] = fontTable[0xdc] + "T";
        stokens[0x42e] = fontTable[0xdc] + "U";
        stokens[0x42f] = fontTable[0xdc] + "V";
        stokens[0x430] = fontTable[0xdc] + "W";
        stokens[0x431] = fontTable[0xdc] + "X";
        stokens[0x432] = fontTable[0xdc] + "Y";
        stokens[0x433] = fontTable[0xdc] + "Z";
        // The run ends at 0x434, which follows the prefix with fontTable[0x5b] instead of a
        // letter.
        stokens[0x434] = fontTable[0xdc] + fontTable[0x5b];

        // single glyphs
        stokens[0x435] = fontTable[0x7e];
        // From 0x435 to the end, each code holds one glyph, in no numeric order of font index;
        // only 0x43a adds underscores around its glyph.
        stokens[0x436] = fontTable[0x40];
        stokens[0x437] = fontTable[0x23];
        stokens[0x438] = fontTable[0x24];
        stokens[0x439] = fontTable[0x26];
        // 0x43a is the only entry in this run that adds literal text, an underscore on each side
        // of fontTable[0x60].
        stokens[0x43a] = "_" + fontTable[0x60] + "_";
        stokens[0x43b] = fontTable[0x3b];
        stokens[0x43c] = fontTable[0x5c];
        stokens[0x43d] = fontTable[0x7c];
        stokens[0x43e] = fontTable[0x5f];
        stokens[0x43f] = fontTable[0xce];
        stokens[0x440] = fontTable[0x13];
        stokens[0x441] = fontTable[0xf4];
        stokens[0x442] = fontTable[0xcd];
        stokens[0x443] = fontTable[0x0d];
        // Codes 0x444 to 0x44d copy fontTable[0x80] through fontTable[0x89] at the code minus
        // 0x3c4, so 0x448 maps to fontTable[0x84]. These are the same glyphs used as subscripts in
        // the list and Y-names.
        stokens[0x444] = fontTable[0x80];
        stokens[0x445] = fontTable[0x81];
        stokens[0x446] = fontTable[0x82];
        stokens[0x447] = fontTable[0x83];
        stokens[0x448] = fontTable[0x84];
        stokens[0x449] = fontTable[0x85];
        stokens[0x44a] = fontTable[0x86];
        stokens[0x44b] = fontTable[0x87];
        stokens[0x44c] = fontTable[0x88];
        stokens[0x44d] = fontTable[0x89];
        stokens[0x44e] = fontTable[0x1d];
        stokens[0x44f] = fontTable[0xcf];
        // 0x450 holds fontTable[0x05] by itself, the glyph that joins every unit pair in the
        // conversion grids.
        stokens[0x450] = fontTable[0x05];
        stokens[0x451] = fontTable[0x1e];
        stokens[0x452] = fontTable[0x1f];
        stokens[0x453] = fontTable[0x09];
        stokens[0x454] = fontTable[0x08];
        stokens[0x455] = fontTable[0x06];
        stokens[0x456] = fontTable[0x07];
        stokens[0x457] = fontTable[0x10];
        // 0x458 is the highest code written and equals the array length 0x459 minus one, so the
        // last slot of stokens is filled.
        stokens[0x458] = fontTable[0x7f];


    } //end static

}
