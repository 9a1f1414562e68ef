/*
 * Builds, once during class initialisation, a lookup from numeric token codes to display strings:
 * slot N of the public stokens array holds the text for the token whose code is N. Most entries
 * are literal text. The rest are built by joining literals with entries of the
 * Z80SmallFontToAscii.table string array, which is read through the fontTable alias. All filling
 * happens in the static block, and Java completes a class's static initialisation before another
 * class can read stokens, so callers see a fully built table. Codes above 0xFF are stored at 256
 * plus their low byte, so every code shares one flat array, and slots that are never assigned keep
 * Java's default null.
 */
package com.ti.eps.calc.z80;

/**
 * Token strings of the Z80 calculators in Ascii, indexed by token number.
 * Characters without an Ascii form are taken from the small font table.
 */
public final class Z80STokensAscii {
	/**
	 * Declared before stokens and the static block because Java runs static initialisers in
	 * textual order; if this field were moved below the block, it would still be null there and
	 * the first fontTable lookup would throw NullPointerException during class initialisation. The
	 * block reads indices up to 258, so the referenced table needs at least 259 entries, or class
	 * loading fails with ExceptionInInitializerError. Strings are built once here, so later writes
	 * to that table do not change entries already stored in stokens.
	 */
	static String[] fontTable = Z80SmallFontToAscii.table;

	/**
	 * The length 1113 is one past the highest index written, 0x458 = 4*256 + 5*16 + 8 = 1112.
	 * Adding a code beyond 0x458 requires raising this size, or the block throws
	 * ArrayIndexOutOfBoundsException at class load. A negative index or one of 1113 or more throws
	 * the same exception for a caller. A code that is never assigned, such as 0x2AE between 0x2AD
	 * and 0x2AF, yields null. The array is public, static and not final, so a write by any code
	 * changes what every other reader sees.
	 */
	public static String[] stokens = new String[ 1113 ];

	static {
		// $00
		stokens[ 0 ] = "";
		
		// Entries 0x01 to 0x03 start with font entry 5 followed by a word. The same entry prefixes
		// 0x299, 0x29A, 0x2AA to 0x2AC, 256+0xC9, 256+0xCA, 256+0xF3 and 256+0xF4, and it sits
		// between the unit names of every conversion token from 0x2B1 to 0x419. Whatever string
		// that single entry holds at class initialisation is therefore copied into all of these.
		stokens[ 0x01 ] = fontTable[5]+"DMS";
		stokens[ 0x02 ] = fontTable[5]+"Dec";
		stokens[ 0x03 ] = fontTable[5]+"Frac";
		// A slot filled from a single fontTable element receives that element's string reference
		// as is. If the element is null, this token is null as well. If the element is several
		// characters long, the token renders as the whole string.
		stokens[ 0x04 ] = fontTable[28];
		stokens[ 0x06 ] = fontTable[193];
		stokens[ 0x07 ] = "]";				// $07 "]"
		stokens[ 0x08 ] = "{";				// $08 "{"
		stokens[ 0x09 ] = "}";				// $09 "}"
		// Parentheses at 0x10 and 0x11 are written before slots 0x0A to 0x0F, which are filled
		// further down. Each statement writes its own index, so the order of statements has no
		// effect on the result; only two writes to the same index would conflict, and then the
		// later write would win.
		stokens[ 0x10 ] = "(";				// $10 "("
		stokens[ 0x11 ] = ")";				// $11 ")"

		// Function tokens from 0x12 onward carry their own opening parenthesis, while the closing
		// one is the separate token 0x11. For example, round applied to 2 is the sequence 0x12,
		// 0x31, 0x11, which renders as "round(" + "2" + ")" = "round(2)".
		stokens[ 0x12 ] = "round(";
		stokens[ 0x13 ] = "pxl-Test(";
		stokens[ 0x14 ] = "augment(";
		stokens[ 0x15 ] = "rowSwap(";
		stokens[ 0x16 ] = "row+(";
		stokens[ 0x17 ] = "*row(";
		stokens[ 0x18 ] = "*row+(";
		stokens[ 0x19 ] = "max(";
		stokens[ 0x1A ] = "min(";
		// 0x1C is written before 0x1B, which is harmless because each targets its own slot. 0x1C
		// inserts font entry 91 between "R"+entry 5+"P" and "(", where 0x1B has a plain "r". Entry
		// 91 also stands alone at 0x5A and prefixes several window-setting names in the 256+
		// range.
		stokens[ 0x1C ] = "R"+fontTable[5]+"P"+fontTable[91]+"(";
		stokens[ 0x1B ] = "R"+fontTable[5]+"Pr(";
		stokens[ 0x1D ] = "P"+fontTable[5]+"Rx(";
		stokens[ 0x1E ] = "P"+fontTable[5]+"Ry(";
		stokens[ 0x1F ] = "median(";
		stokens[ 0x20 ] = "randM(";
		stokens[ 0x21 ] = "mean(";
		stokens[ 0x22 ] = "solve(";
		stokens[ 0x23 ] = "seq(";
		stokens[ 0x24 ] = "fnInt(";
		stokens[ 0x25 ] = "nDeriv(";

		stokens[ 0x28 ] = " ";				// $28 " "
		// The backslash escape makes this a one-character string holding a double-quote mark. The
		// sequence 0x29, 0x40, 0x29 therefore renders as a quote, A and a quote. The lone space of
		// 0x28 and the comma of 0x2A sit beside it.
		stokens[ 0x29 ] = "\"";
		stokens[ 0x2A ] = ",";				// $2A ","
		stokens[ 0x2C ] = "!";

		// Slots 0x0A to 0x0F are filled here, after 0x10 to 0x2C, and read font entries in the
		// non-ascending order 21, 20, 17, 18, 22, 213. Moving these statements is harmless, but
		// swapping the font indices between them changes the rendered text.
		stokens[ 0x0A ] = fontTable[21];
		stokens[ 0x0B ] = fontTable[20];
		stokens[ 0x0C ] = fontTable[17];
		stokens[ 0x0D ] = fontTable[18];
		stokens[ 0x0E ] = fontTable[22];
		stokens[ 0x0F ] = fontTable[213];
		// A digit d is token 0x2F + d, so 7 is 0x36. The number 42 is the pair 0x33, 0x31, and the
		// decimal point follows at 0x39.
		stokens[ 0x2F ] = "0";				// $2F "0"
		stokens[ 0x30 ] = "1";				// $30 "1"
		stokens[ 0x31 ] = "2";				// $31 "2"
		stokens[ 0x32 ] = "3";				// $32 "3"
		stokens[ 0x33 ] = "4";				// $33 "4"
		stokens[ 0x34 ] = "5";				// $34 "5"
		stokens[ 0x35 ] = "6";				// $35 "6"
		stokens[ 0x36 ] = "7";				// $36 "7"
		stokens[ 0x37 ] = "8";				// $37 "8"
		stokens[ 0x38 ] = "9";				// $38 "9"
		stokens[ 0x39 ] = ".";				// $39 "."

		stokens[ 0x3A ] = fontTable[27];
		// The word operators or, xor and and carry a space on both sides so that neighbouring
		// operands stay apart: 0x40, 0x3F, 0x41 renders "A" + " and " + "B" = "A and B". Symbolic
		// operators such as "=" at 0x62 or "+" at 0x68 have no spaces, so "A+B" stays tight.
		stokens[ 0x3B ] = " or ";			// $3B "or"
		stokens[ 0x3C ] = " xor ";			// $3C "xor"
		stokens[ 0x3D ] = ":";				// $3D ":"
		stokens[ 0x3F ] = " and ";			// $3F "and"
		//
		// latin uppercases $40 to $59
		//
		stokens[ 0x40 ] = "A";				// $40 "A"
		// The letter n places after A is token 0x40 + n; for example, K with n = 10 is 0x4A. The
		// run ends with Z at 0x40 + 25 = 0x59. The next slot, 0x5A, holds font entry 91 rather
		// than an ASCII letter, and the run 0x41A to 0x434 repeats this same 27-token shape.
		stokens[ 0x41 ] = "B";				// $41 "B"
		stokens[ 0x42 ] = "C";				// $42 "C"
		stokens[ 0x43 ] = "D";				// $43 "D"
		stokens[ 0x44 ] = "E";				// $44 "E"
		stokens[ 0x45 ] = "F";				// $45 "F"
		stokens[ 0x46 ] = "G";				// $46 "G"
		stokens[ 0x47 ] = "H";				// $47 "H"
		stokens[ 0x48 ] = "I";				// $48 "I"
		stokens[ 0x49 ] = "J";				// $49 "J"
		stokens[ 0x4A ] = "K";				// $4A "K"
		stokens[ 0x4B ] = "L";				// $4B "L"
		stokens[ 0x4C ] = "M";				// $4C "M"
		stokens[ 0x4D ] = "N";				// $4D "N"
		stokens[ 0x4E ] = "O";				// $4E "O"
		stokens[ 0x4F ] = "P";				// $4F "P"
		stokens[ 0x50 ] = "Q";				// $50 "Q"
		stokens[ 0x51 ] = "R";				// $51 "R"
		stokens[ 0x52 ] = "S";				// $52 "S"
		stokens[ 0x53 ] = "T";				// $53 "T"
		stokens[ 0x54 ] = "U";				// $54 "U"
		stokens[ 0x55 ] = "V";				// $55 "V"
		stokens[ 0x56 ] = "W";				// $56 "W"
		stokens[ 0x57 ] = "X";				// $57 "X"
		stokens[ 0x58 ] = "Y";				// $58 "Y"
		stokens[ 0x59 ] = "Z";				// $59 "Z"
		
		stokens[ 0x5A ] = fontTable[91];

		// Mode words and commands from 0x5B onward have no parenthesis, and most have no trailing
		// space. "prgm" is followed directly by the name's letter tokens, so 0x5B, 0x40 renders
		// "prgmA".
		stokens[ 0x5B ] = "prgm";			// $5B "prgm"
		stokens[ 0x5C ] = "Radian";			// $5C "Radian"
		stokens[ 0x5D ] = "Degree";			// $5D "Degree"
		stokens[ 0x5E ] = "Normal";			// $5E "Normal"
		stokens[ 0x5F ] = "Sci";			// $5F "Sci"
		stokens[ 0x60 ] = "Eng";			// $60 "Eng"
		stokens[ 0x61 ] = "Float";			// $61 "Float"
		stokens[ 0x62 ] = "=";				// $62 "="
		stokens[ 0x63 ] = "<";				// $63 "<"
		stokens[ 0x64 ] = ">";				// $64 ">"
		// Slots 0x65 to 0x67, between ">" and "+", take font entries 23, 25 and 24, in that order
		// and not ascending.
		stokens[ 0x65 ] = fontTable[23];
		stokens[ 0x66 ] = fontTable[25];
		stokens[ 0x67 ] = fontTable[24];
		stokens[ 0x68 ] = "+";				// $68 "+"
		stokens[ 0x69 ] = "-";				// $69 "-"

		// The trailing space separates the command from its argument: 0x6B, 0x31 renders "Fix 2".
		// Commands without an argument, such as "Horiz" or "Func", end without one.
		stokens[ 0x6B ] = "Fix ";			// $6B "Fix "
		stokens[ 0x6C ] = "Horiz";			// $6C "Horiz"
		stokens[ 0x6D ] = "Full";			// $6D "Full"
		stokens[ 0x6E ] = "Func";			// $6E "Func"
		stokens[ 0x6F ] = "Param";			// $6F "Param"
		stokens[ 0x70 ] = "Polar";			// $70 "Polar"
		stokens[ 0x71 ] = "Seq";			// $71 "Seq"
		stokens[ 0x72 ] = "IndpntAuto";		// $72 "IndpntAuto"
		stokens[ 0x73 ] = "IndpntAsk";		// $73 "IndpntAsk"
		stokens[ 0x74 ] = "DependAuto";		// $74 "DependAuto"
		stokens[ 0x75 ] = "DependAsk";		// $75 "DependAsk"
		// Codes 0x76 to 0x78, between "DependAsk" and "*", stay unset at this point and are filled
		// with font entries 10 to 12 further down.
		stokens[ 0x79 ] = "*";				// $79 "*"
		stokens[ 0x7A ] = "/";				// $7A "/"
		stokens[ 0x7B ] = "Trace";			// $7B "Trace"
		stokens[ 0x7C ] = "ClrDraw";		// $7C "ClrDraw"
		stokens[ 0x7D ] = "ZStandard";		// $7D "ZStandard"
		stokens[ 0x7E ] = "ZTrig";			// $7E "ZTrig"
		stokens[ 0x80 ] = "Zoom In";		// $80 "Zoom In"
		stokens[ 0x81 ] = "Zoom Out";		// $81 "Zoom Out"
		stokens[ 0x82 ] = "ZSquare";		// $82 "ZSquare"
		stokens[ 0x83 ] = "ZInteger";		// $83 "ZInteger"
		stokens[ 0x84 ] = "ZPrevious";		// $84 "ZPrevious"
		stokens[ 0x85 ] = "ZDecimal";		// $85 "ZDecimal"
		stokens[ 0x86 ] = "ZoomStat";		// $86 "ZoomStat"
		stokens[ 0x87 ] = "ZoomRcl";		// $87 "ZoomRcl"
		// ZBox at 0x7F, DrawF at 0xA0 and Select( at 0x21C are written among unrelated codes. Only
		// the index inside the brackets decides where a string lands, so each can be moved to any
		// position in the block.
		stokens[ 0x7F ] = "ZBox";
		stokens[ 0x88 ] = "PrintScreen";	// $88 "PrintScreen"
		stokens[ 0xa0 ] = "DrawF ";
		stokens[ 0x8A ] = "Text(";			// $8A "Text("
		// nPr and nCr carry spaces on both sides like the word operators: 0x34, 0x8B, 0x31 renders
		// "5 nPr 2".
		stokens[ 0x8B ] = " nPr ";			// $8B " nPr "
		stokens[ 0x8C ] = " nCr ";			// $8C " nCr "
		// Argument-taking commands written without parentheses end in a space, so 0x8D followed by
		// 0x31 renders "FnOn 2". Drawing commands such as Line( carry the parenthesis instead.
		stokens[ 0x8D ] = "FnOn ";			// $8D "FnOn "
		stokens[ 0x8E ] = "FnOff ";			// $8E "FnOff "
		stokens[ 0x8F ] = "StorePic ";		// $8F "StorePic "
		stokens[ 0x90 ] = "RecallPic ";		// $90 "RecallPic "
		stokens[ 0x91 ] = "StoreGDB ";		// $91 "StoreGDB "
		stokens[ 0x92 ] = "RecallGDB ";		// $92 "RecallGDB "
		stokens[ 0x93 ] = "Line(";			// $93 "Line("
		stokens[ 0x94 ] = "Vertical ";		// $94 "Vertical "
		stokens[ 0x95 ] = "Pt-On(";			// $95 "Pt-On("
		stokens[ 0x96 ] = "Pt-Off(";		// $96 "Pt-Off("
		stokens[ 0x97 ] = "Pt-Change(";		// $97 "Pt-Change("
		stokens[ 0x98 ] = "Pxl-On(";		// $98 "Pxl-On("
		stokens[ 0x99 ] = "Pxl-Off(";		// $99 "Pxl-Off("
		stokens[ 0x9a ] = "Pxl-Change(";	// $9A "Pxl-Change("
		stokens[ 0x9B ] = "Shade(";			// $9B "Shade("
		stokens[ 0x9C ] = "Circle(";		// $9C "Circle("
		stokens[ 0x9D ] = "Horizontal ";	// $9D "Horizontal "
		stokens[ 0x9E ] = "Tangent(";		// $9E "Tangent("
		stokens[ 0x9F ] = "DrawInv ";		// $9F "DrawInv "
		stokens[ 0x21C ] = "Select(";
		stokens[ 0xA1 ] = "rand";
		// 0xA2, 0xA4 and 0xA6 take font entries 196, 39 and 26. Entry 196 is also stored alone at
		// 0x261, so 0xA2 and 0x261 render as the same text.
		stokens[ 0xA2 ] = fontTable[196];
		stokens[ 0xA3 ] = "getKey";
		stokens[ 0xA4 ] = fontTable[39];
		stokens[ 0xA5 ] = "?";
		stokens[ 0xA6 ] = fontTable[26];
		stokens[ 0xA7 ] = "int(";
		stokens[ 0xA8 ] = "abs(";
		stokens[ 0xA9 ] = "det(";
		stokens[ 0xAA ] = "identity(";
		stokens[ 0xAB ] = "dim(";
		stokens[ 0xAC ] = "sum(";
		stokens[ 0xAD ] = "prod(";
		stokens[ 0xAE ] = "not(";
		stokens[ 0xAF ] = "iPart(";
		stokens[ 0xB0 ] = "fPart(";
		stokens[ 0xB1 ] = "sqrt(";
		stokens[ 0xB2 ] = "cubert(";
		stokens[ 0xB3 ] = "ln(";
		// 0xB4 and 0xB6 join a font entry (219, then 29) with "^(", so the function name ends in a
		// caret and an opening parenthesis. Entry 219 also stands alone at 256+0xF5 and starts
		// 0x212, and entry 29 stands alone at 0x44E.
		stokens[ 0xB4 ] = fontTable[219]+"^(";
		stokens[ 0xB5 ] = "log(";
		stokens[ 0xB6 ] = fontTable[29]+"^(";
		stokens[ 0xB7 ] = "sin(";
		stokens[ 0xB8 ] = "asin(";
		stokens[ 0xB9 ] = "cos(";
		stokens[ 0xBA ] = "acos(";
		stokens[ 0xBB ] = "tan(";
		stokens[ 0xBC ] = "atan(";
		stokens[ 0xBD ] = "sinh(";
		stokens[ 0xBE ] = "asinh(";
		stokens[ 0xBF ] = "cosh(";
		stokens[ 0xC0 ] = "acosh(";
		stokens[ 0xC1 ] = "tanh(";
		stokens[ 0xC2 ] = "atanh(";
		// Program-control commands that take an operand end in a space, so 0xD3, 0x40 renders
		// "Disp A". Block words such as Then, Else, End, Return and Stop have none. For( and the
		// IS>( and DS<( tokens carry a parenthesis.
		stokens[ 0xC3 ] = "If ";			// $C3 "If "
		stokens[ 0xC4 ] = "Then";			// $C4 "Then"
		stokens[ 0xC5 ] = "Else";			// $C5 "Else"
		stokens[ 0xC6 ] = "While ";			// $C6 "While "
		stokens[ 0xC7 ] = "Repeat ";		// $C7 "Repeat "
		stokens[ 0xC8 ] = "For(";			// $C8 "For("
		stokens[ 0xC9 ] = "End";			// $C9 "End"
		stokens[ 0xCA ] = "Return";			// $CA "Return"
		stokens[ 0xCB ] = "Lbl ";			// $CB "Lbl "
		stokens[ 0xCC ] = "Goto ";			// $CC "Goto "
		stokens[ 0xCD ] = "Pause ";			// $CD "Pause "
		stokens[ 0xCE ] = "Stop";			// $CE "Stop"
		stokens[ 0xCF ] = "IS>(";			// $CF "IS>("
		stokens[ 0xD0 ] = "DS<(";			// $D0 "DS<("
		stokens[ 0xD1 ] = "Input ";			// $D1 "Input "
		stokens[ 0xD2 ] = "Prompt ";		// $D2 "Prompt "
		stokens[ 0xD3 ] = "Disp ";			// $D3 "Disp "
		stokens[ 0xD4 ] = "DispGraph";		// $D4 "DispGraph"
		stokens[ 0xD5 ] = "Output(";		// $D5 "Output("
		stokens[ 0xD6 ] = "ClrHome";		// $D6 "ClrHome"
		stokens[ 0xD7 ] = "Fill(";			// $D7 "Fill("
		stokens[ 0xD8 ] = "SortA(";			// $D8 "SortA("
		stokens[ 0xD9 ] = "SortD(";			// $D9 "SortD("
		// 0xdb is written in lower-case hex and before 0xDA. Hex case does not change the int
		// value, and the statement order is irrelevant.
		stokens[ 0xdb ] = "Menu(";			// $DB "Menu("
		stokens[ 0xDA ] = "DispTable";		// $DA "DispTable"
		stokens[ 0xDE ] = "PlotsOn ";		// $DE "PlotsOn "
		stokens[ 0xDF ] = "PlotsOff ";		// $DF "PlotsOff "
		// ZoomSto fills 0x89, the slot left between PrintScreen at 0x88 and Text( at 0x8A.
		stokens[ 0x89 ] = "ZoomSto";		// $89 "ZoomSto"

		// "^" here is the same text as 0x2A1. Likewise 0x2A0, 0x2A4 and 0x2A6 repeat the text of
		// 0x4F, 0x4E and 0x79. Rendered text alone therefore does not always identify a single
		// token code.
		stokens[ 0xE4 ] = "^";
		// 0xE5 joins two font entries, 205 and 16, which also appear alone at 0x442 and 0x457.
		stokens[ 0xE5 ] = fontTable[205]+fontTable[16];
		stokens[ 0xE6 ] = "1-Var Stats ";	// $E6 "1-Var Stats "
		stokens[ 0xE8 ] = "LinReg(a+bx) ";	// $E8 "LinReg(a+bx) "
		// LinReg(ax+b) at 0xF3 is written beside LinReg(a+bx) at 0xE8 although their codes are far
		// apart. Like the other regression commands here, both end in a space before their list
		// arguments.
		stokens[ 0xF3 ] = "LinReg(ax+b) ";
		stokens[ 0xE9 ] = "ExpReg ";		// $E9 "ExpReg "
		stokens[ 0xEA ] = "LnReg ";			// $EA "LnReg "
		stokens[ 0xEB ] = "PwrReg ";		// $EB "PwrReg "
		stokens[ 0xEC ] = "Med-Med ";		// $EC "Med-Med "
		stokens[ 0xED ] = "QuadReg ";		// $ED "QuadReg "
		stokens[ 0xEE ] = "ClrList ";		// $EE "ClrList "
		stokens[ 0xF0 ] = "Histogram";		// F0 Histogram
		stokens[ 0xF1 ] = "xyLine";			// F1 xyLine
		// These codes are written directly in hex rather than as 256 plus an offset. 0x1B1 equals
		// 256 + 0xB1, so they fall into the same 256+ range as the entries written with the sum.
		stokens[ 0x1b1 ] = "Sequential";	// $1B1 "Sequential"
		stokens[ 0x1b2 ] = "Simul";			// $1B2 "Simul"
		stokens[ 0x1b3 ] = "PolarGC";		// $1B3 "PolarGC"
		stokens[ 0x1b4 ] = "RectGC";		// $1B4 "RectGC"
		stokens[ 0x1b5 ] = "CoordOn";		// $1B5 "CoordOn"
		stokens[ 0x1b6 ] = "CoordOff";		// $1B6 "CoordOff"
		stokens[ 0x1b7 ] = "Connected";		// $1B7 "Connected"
		stokens[ 0x1b8 ] = "Dot";			// $1B8 "Dot"
		stokens[ 0x1b9 ] = "AxesOn";		// $1B9 "AxesOn"
		stokens[ 0x1ba ] = "AxesOff";		// $1BA "AxesOff"
		stokens[ 0x1bb ] = "GridOn";		// $1BB "GridOn"
		stokens[ 0x1bc ] = "GridOff";		// $1BC "GridOff"
		stokens[ 0x1bd ] = "LabelOn";		// $1BD "LabelOn"
		stokens[ 0x1be ] = "LabelOff";		// $1BE "LabelOff"
		stokens[ 0x1bf ] = "Web";		// $1BF "Web"
		stokens[ 0x1c0 ] = "Time";		// $1C0 "Time"
		// Matrix names are letters in brackets: the letter n places after A is 0xF4 + n, so [E]
		// with n = 4 is 0xF8, and [J] ends the run at 0xFD.
		stokens[ 0xF4 ] = "[A]";			// $F4 "[A]"
		stokens[ 0xF5 ] = "[B]";			// $F5 "[B]"
		stokens[ 0xF6 ] = "[C]";			// $F6 "[C]"
		stokens[ 0xF7 ] = "[D]";			// $F7 "[D]"
		stokens[ 0xF8 ] = "[E]";			// $F8 "[E]"
		stokens[ 0xF9 ] = "[F]";			// $F9 "[F]"
		stokens[ 0xFA ] = "[G]";			// $FA "[G]"
		stokens[ 0xFB ] = "[H]";			// $FB "[H]"
		stokens[ 0xFC ] = "[I]";			// $FC "[I]"
		stokens[ 0xFD ] = "[J]";			// $FD "[J]"

		// List names cross from 0xFF into the 256+ range without a break. List k, for k from 1 to
		// 6, is 0xFD + k and uses font entry 128 + k. For example, list 3 is 0x100 = 256+0x00 with
		// entry 131.
		stokens[ 0xFE ] = "L"+fontTable[129];
		stokens[ 0xFF ] = "L"+fontTable[130];
		stokens[ 256+0x00 ] = "L"+fontTable[131];
		stokens[ 256+0x01 ] = "L"+fontTable[132];
		stokens[ 256+0x02 ] = "L"+fontTable[133];
		stokens[ 256+0x03 ] = "L"+fontTable[134];

		// For k from 1 to 9, code 0x103 + k is "Y" plus font entry 128 + k. The tenth code,
		// 256+0x0D, uses entry 128 instead of continuing to 138.
		stokens[ 256+0x04 ] = "Y"+fontTable[129];
		stokens[ 256+0x05 ] = "Y"+fontTable[130];
		stokens[ 256+0x06 ] = "Y"+fontTable[131];
		stokens[ 256+0x07 ] = "Y"+fontTable[132];
		stokens[ 256+0x08 ] = "Y"+fontTable[133];
		stokens[ 256+0x09 ] = "Y"+fontTable[134];
		stokens[ 256+0x0a ] = "Y"+fontTable[135];
		stokens[ 256+0x0b ] = "Y"+fontTable[136];
		stokens[ 256+0x0c ] = "Y"+fontTable[137];
		stokens[ 256+0x0d ] = "Y"+fontTable[128];

		// For k from 0 to 5, code 256+0x0E+2k is "X" and the following code is "Y", both using
		// font entry 129 + k and then entry 13. For example, k = 2 gives 0x112 and 0x113 with
		// entry 131. Entry 13 is also the single-character token 0x443.
		stokens[ 256+0x0e ] = "X"+fontTable[129]+fontTable[13];
		stokens[ 256+0x0f ] = "Y"+fontTable[129]+fontTable[13];
		stokens[ 256+0x10 ] = "X"+fontTable[130]+fontTable[13];
		stokens[ 256+0x11 ] = "Y"+fontTable[130]+fontTable[13];
		stokens[ 256+0x12 ] = "X"+fontTable[131]+fontTable[13];
		stokens[ 256+0x13 ] = "Y"+fontTable[131]+fontTable[13];
		stokens[ 256+0x14 ] = "X"+fontTable[132]+fontTable[13];
		stokens[ 256+0x15 ] = "Y"+fontTable[132]+fontTable[13];
		stokens[ 256+0x16 ] = "X"+fontTable[133]+fontTable[13];
		stokens[ 256+0x17 ] = "Y"+fontTable[133]+fontTable[13];
		stokens[ 256+0x18 ] = "X"+fontTable[134]+fontTable[13];
		stokens[ 256+0x19 ] = "Y"+fontTable[134]+fontTable[13];

		// "r" plus font entry 128 + k occupies 0x119 + k for k from 1 to 6, so 0x11A uses entry
		// 129 and 0x11F uses entry 134.
		stokens[ 256+0x1a ] = "r"+fontTable[129];
		stokens[ 256+0x1b ] = "r"+fontTable[130];
		stokens[ 256+0x1c ] = "r"+fontTable[131];
		stokens[ 256+0x1d ] = "r"+fontTable[132];
		stokens[ 256+0x1e ] = "r"+fontTable[133];
		stokens[ 256+0x1f ] = "r"+fontTable[134];

		// These are plain lower-case u, v and w. 256+0x7F and 256+0x80, written further down,
		// start with upper-case U and V and render differently.
		stokens[ 256+0x20 ] = "u";
		stokens[ 256+0x21 ] = "v";
		stokens[ 256+0x22 ] = "w";
		
		// Pictures, graph databases and strings count 1 to 9 and then 0. Pic n is 256+0x22+n for n
		// from 1 to 9, and Pic0 takes the tenth slot, 256+0x2C. GDB and Str follow the same order
		// from 256+0x2D and 256+0x37, so Str0 lands at 256+0x40 = 0x140.
		stokens[ 256+0x23 ] = "Pic1";
		stokens[ 256+0x24 ] = "Pic2";
		stokens[ 256+0x25 ] = "Pic3";
		stokens[ 256+0x26 ] = "Pic4";
		stokens[ 256+0x27 ] = "Pic5";
		stokens[ 256+0x28 ] = "Pic6";
		stokens[ 256+0x29 ] = "Pic7";
		stokens[ 256+0x2a ] = "Pic8";
		stokens[ 256+0x2b ] = "Pic9";
		stokens[ 256+0x2c ] = "Pic0";

		stokens[ 256+0x2d ] = "GDB1";
		stokens[ 256+0x2e ] = "GDB2";
		stokens[ 256+0x2f ] = "GDB3";
		stokens[ 256+0x30 ] = "GDB4";
		stokens[ 256+0x31 ] = "GDB5";
		stokens[ 256+0x32 ] = "GDB6";
		stokens[ 256+0x33 ] = "GDB7";
		stokens[ 256+0x34 ] = "GDB8";
		stokens[ 256+0x35 ] = "GDB9";
		stokens[ 256+0x36 ] = "GDB0";

		// 0xE7, 0xF2 and 0x6A fill gaps in the low range: 0xE7 lies between the two statistics
		// commands 0xE6 and 0xE8, 0xF2 between xyLine and LinReg(ax+b), and 0x6A between "-" and
		// "Fix ".
		stokens[ 0xE7 ] = "2-Var Stats ";
		stokens[ 0xF2 ] = "Scatter";
		stokens[ 0x6A ] = "Ans";
		// 256+0x41 equals 0x141, which matches the tag beside it. Statistics result names run from
		// here up to 256+0x61, and several of them are assembled from font entries.
		stokens[ 256+0x41 ] = "RegEQ";		// $141 "RegEQ"
		stokens[ 256+0x42 ] = "n";
		stokens[ 256+0x43 ] = fontTable[203];
		// 256+0x44 and 256+0x45 share font entry 198 plus "x", and the second one adds entry 18.
		// 256+0x4D and 256+0x4E repeat the pattern with "y". Entry 198 also begins 256+0x51,
		// 256+0xC7 and 256+0xC8, and it stands alone at 0x263.
		stokens[ 256+0x44 ] = fontTable[198]+"x";
		stokens[ 256+0x45 ] = fontTable[198]+"x"+fontTable[18];
		stokens[ 256+0x47 ] = fontTable[199]+"x";
		// Sx at 256+0x46 is written after 256+0x47, Sy after 256+0x50, and a after b. The index in
		// brackets alone decides placement, so this order has no effect.
		stokens[ 256+0x46 ] = "Sx";
		stokens[ 256+0x48 ] = "minX";
		stokens[ 256+0x49 ] = "maxX";
		stokens[ 256+0x4a ] = "minY";
		stokens[ 256+0x4b ] = "maxY";
		stokens[ 256+0x4c ] = fontTable[204];
		stokens[ 256+0x4d ] = fontTable[198]+"y";
		stokens[ 256+0x4e ] = fontTable[198]+"y"+fontTable[18];
		stokens[ 256+0x50 ] = fontTable[199]+"y";
		stokens[ 256+0x4f ] = "Sy";
		stokens[ 256+0x51 ] = fontTable[198]+"xy";
		// These single lower-case letters, like n, p, z, t, d, e and s elsewhere in the 256+
		// range, are separate codes from the upper-case letter tokens 0x40 to 0x59 and render in
		// lower case.
		stokens[ 256+0x57 ] = "b";
		stokens[ 256+0x56 ] = "a";
		stokens[ 256+0x52 ] = "r";
		stokens[ 256+0x53 ] = "Med";
		// The two Q names use font entries 129 and 131, skipping 130.
		stokens[ 256+0x54 ] = "Q"+fontTable[129];
		stokens[ 256+0x55 ] = "Q"+fontTable[131];
		stokens[ 256+0x58 ] = "c";
		// The x and y result names at 256+0x5B to 256+0x5D and 256+0x5E to 256+0x60 each use font
		// entries 129 to 131 in order.
		stokens[ 256+0x5B ] = "x"+fontTable[129];
		stokens[ 256+0x5C ] = "x"+fontTable[130];
		stokens[ 256+0x5D ] = "x"+fontTable[131];
		stokens[ 256+0x5E ] = "y"+fontTable[129];
		stokens[ 256+0x5F ] = "y"+fontTable[130];
		stokens[ 256+0x60 ] = "y"+fontTable[131];
		stokens[ 256+0x61 ] = fontTable[1];
		// Window bounds have zoom copies prefixed with "Z". For the X and Y bounds the copy is 8
		// codes higher; for example, Xmin is 0x183 and ZXmin is 0x18B. In the zoom run the font-91
		// pair comes before the T pair, so ZTmin is 256+0x91, ten above Tmin at 256+0x87, while
		// Z+entry 91+"min" is 256+0x8F, six above its partner at 256+0x89.
		stokens[ 256+0x83 ] = "Xmin";
		stokens[ 256+0x84 ] = "Xmax";
		stokens[ 256+0x85 ] = "Ymin";
		stokens[ 256+0x86 ] = "Ymax";
		stokens[ 256+0x89 ] = fontTable[91]+"min";
		stokens[ 256+0x8a ] = fontTable[91]+"max";
		stokens[ 256+0x87 ] = "Tmin";
		stokens[ 256+0x88 ] = "Tmax";
		// ZXscl and ZYscl at 256+0x79 and 256+0x7A lie two codes below Xscl and Yscl rather than
		// above them.
		stokens[ 256+0x7B ] = "Xscl";
		stokens[ 256+0x7C ] = "Yscl";
		// For the step names the zoom copy is 2 codes higher: Tstep at 256+0x9B pairs with ZTstep
		// at 256+0x9D, and entry 91+"step" at 256+0x9C pairs with its Z form at 256+0x9E.
		stokens[ 256+0x9c ] = fontTable[91]+"step";
		stokens[ 256+0x9b ] = "Tstep";
		stokens[ 256+0x94 ] = "PlotStart";
		stokens[ 256+0xa1 ] = "XFact";
		stokens[ 256+0xa2 ] = "YFact";
		stokens[ 256+0x8b ] = "ZXmin";
		stokens[ 256+0x8c ] = "ZXmax";
		stokens[ 256+0x8d ] = "ZYmin";
		stokens[ 256+0x8e ] = "ZYmax";
		stokens[ 256+0x8f ] = "Z"+fontTable[91]+"min";
		stokens[ 256+0x90 ] = "Z"+fontTable[91]+"max";
		stokens[ 256+0x91 ] = "ZTmin";
		stokens[ 256+0x92 ] = "ZTmax";
		stokens[ 256+0x9e ] = "Z"+fontTable[91]+"step";
		stokens[ 256+0x9d ] = "ZTstep";
		stokens[ 256+0x95 ] = "ZPlotStart";
		stokens[ 256+0x93 ] = "TblStart";
		// Font entry 190 prefixes 256+0x9A, 256+0x9F, 256+0xA0 and 256+0xF0, and it stands alone
		// at 0x25C.
		stokens[ 256+0x9a ] = fontTable[190]+"Tbl";
		// These names wrap font entry 1 between "u(" or "v(" and "Min)". Their zoom forms are at
		// 256+0x81 and 256+0x82, and the w pair is at 256+0xAB and 256+0xAC. Entry 1 also stands
		// alone at 256+0x61.
		stokens[ 256+0x7D ] = "u("+fontTable[1]+"Min)";
		stokens[ 256+0x7E ] = "v("+fontTable[1]+"Min)";
		stokens[ 256+0x9f ] = fontTable[190]+"X";
		stokens[ 256+0xa0 ] = fontTable[190]+"Y";
		stokens[ 256+0x96 ] = fontTable[1]+"Max";
		stokens[ 256+0x97 ] = "Z"+fontTable[1]+"Max";
		stokens[ 256+0x81 ] = "Zu("+fontTable[1]+"Min)";
		stokens[ 256+0x82 ] = "Zv("+fontTable[1]+"Min)";
		stokens[ 256+0x79 ] = "ZXscl";
		stokens[ 256+0x7a ] = "ZYscl";
		
		// 0x3E, the only slot left between ":" at 0x3D and " and " at 0x3F, takes font entry 214.
		stokens[ 0x3E ] = fontTable[214];
		
		stokens[ 0xDC ] = "Send(";
		stokens[ 0xDD ] = "Get(";
		// CubicReg and QuartReg fill 0x2D and 0x2E, far from the other regressions at 0xE8 to
		// 0xED, and like them end in a space.
		stokens[ 0x2D ] = "CubicReg ";
		stokens[ 0x2E ] = "QuartReg ";

 		stokens[ 256+0xa3 ] = "TblInput";

		stokens[ 256+0x59 ] = "d";
		stokens[ 256+0x5a ] = "e";
		
 		// Plot n is 0xE0 + n for n from 1 to 3. 0xE0 itself is font entry 220 alone, the same
 		// entry that prefixes every code from 0x41A to 0x434.
 		stokens[ 0xE1 ] = "Plot1(";
 		stokens[ 0xE2 ] = "Plot2(";
 		stokens[ 0xE3 ] = "Plot3(";
 		// Boxplot at 0x05 has no parenthesis, unlike the Plot1( to Plot3( commands.
 		stokens[ 0x05 ] = "Boxplot";
		// 0x76 to 0x78 take consecutive font entries 10, 11 and 12.
		stokens[ 0x76 ] = fontTable[10];
		stokens[ 0x77 ] = fontTable[11];
		stokens[ 0x78 ] = fontTable[12];
		stokens[ 0x26 ] = "fMin(";
		stokens[ 0x27 ] = "fMax(";
		stokens[ 0xEF ] = "ClrTable";
		// 0x2B is font entry 215 alone. The same entry ends the mode tokens 0x212 and 0x213.
		stokens[ 0x2b ] = fontTable[215];
		stokens[ 0xE0 ] = fontTable[220];

		stokens[ 256+0x37 ] = "Str1";
		stokens[ 256+0x38 ] = "Str2";
		stokens[ 256+0x39 ] = "Str3";
		stokens[ 256+0x3a ] = "Str4";
		stokens[ 256+0x3b ] = "Str5";
		stokens[ 256+0x3c ] = "Str6";
		stokens[ 256+0x3d ] = "Str7";
		stokens[ 256+0x3e ] = "Str8";
		stokens[ 256+0x3f ] = "Str9";
		stokens[ 256+0x40 ] = "Str0";
		//
		// finance variables
		//
		stokens[ 256+0xa4 ] = fontTable[221];
		// The first finance variable, 256+0xA4, is font entry 221 alone. The tvm functions at
		// 256+0xE4 to 256+0xE8 reuse these names after "tvm" plus entry 95, but in a different
		// order and with "Pmt" rather than "PMT". For example, 256+0xE7 ends in entry 221,
		// matching 256+0xA4.
		stokens[ 256+0xa5 ] = "I%";
		stokens[ 256+0xa6 ] = "PV";
		stokens[ 256+0xa7 ] = "PMT";
		stokens[ 256+0xa8 ] = "FV";
		stokens[ 256+0xa9 ] = "P/Y";
		stokens[ 256+0xaa ] = "C/Y";
		
		stokens[ 256+0xab ] = "w("+fontTable[1]+"Min)";
		stokens[ 256+0xac ] = "Zw("+fontTable[1]+"Min)";
		
		// Axis modes for the u, v and w variables sit directly after the w(...Min) pair, at
		// 256+0xC1 to 256+0xC3.
		stokens[ 256+0xc1 ] = "uvAxes";
		stokens[ 256+0xc2 ] = "vwAxes";
		stokens[ 256+0xc3 ] = "uwAxes";
		
		stokens[ 256+0xf6 ] = "SinReg ";
		stokens[ 256+0xf7 ] = "Logistic ";

		stokens[ 256+0xf9 ] = "ShadeNorm(";
		// The Shade variants join "Shade" with font entries: entry 95 then "t(", entries 217 and
		// 18, and entry 218. Entries 217 and 218 reappear in the test and distribution names
		// below.
		stokens[ 256+0xfa ] = "Shade"+fontTable[95]+"t(";
		stokens[ 256+0xfb ] = "Shade"+fontTable[217]+fontTable[18]+"(";
		stokens[ 256+0xfc ] = "Shade"+fontTable[218]+"(";

		// Hypothesis tests mix two forms: some carry "(" and some end in a space, so their
		// arguments render differently. The two-sample variants at 0x20A, 0x20B and 0x20D are
		// written beside their one-sample relatives although their codes are not adjacent.
		stokens[ 256+0xff ] = "Z-Test(";
		stokens[ 0x200 ] = "T-Test ";
		stokens[ 0x201 ] = "2-SampZTest(";
		stokens[ 0x20A ] = "2-SampTTest ";
		stokens[ 0x202 ] = "1-PropZTest(";
		stokens[ 0x203 ] = "2-PropZTest(";
		stokens[ 0x204 ] = fontTable[217]+fontTable[18]+"-Test(";
		stokens[ 0x20B ] = "2-Samp"+fontTable[218]+"Test ";
		stokens[ 0x20D ] = "2-SampTInt ";
		stokens[ 0x205 ] = "ZInterval ";
		stokens[ 0x20C ] = "TInterval ";
		stokens[ 0x206 ] = "2-SampZInt(";
		stokens[ 0x207 ] = "1-PropZInt(";
		stokens[ 0x208 ] = "2-PropZInt(";

		// Distribution functions occupy 256+0xD4 to 256+0xDE. Their density counterparts at
		// 256+0xDF to 256+0xE2 are filled further down and continue the same numbering.
		stokens[ 256+0xd4 ] = "normalcdf(";
		stokens[ 256+0xd5 ] = "invNorm(";
		stokens[ 256+0xd6 ] = "tcdf(";
		stokens[ 256+0xd7 ] = fontTable[217]+fontTable[18]+"cdf(";
		stokens[ 256+0xd8 ] = fontTable[218]+"cdf(";
		stokens[ 256+0xd9 ] = "binompdf(";
		stokens[ 256+0xda ] = "binomcdf(";
		stokens[ 256+0xdb ] = "poissonpdf(";
		stokens[ 256+0xdc ] = "poissoncdf(";
		stokens[ 256+0xdd ] = "geometpdf(";
		stokens[ 256+0xde ] = "geometcdf(";

		stokens[ 256+0xe4 ] = "tvm"+fontTable[95]+"Pmt" ;
		stokens[ 256+0xe5 ] = "tvm"+fontTable[95]+"I%" ;
		stokens[ 256+0xe6 ] = "tvm"+fontTable[95]+"PV" ;
		stokens[ 256+0xe7 ] = "tvm"+fontTable[95]+fontTable[221] ;
		stokens[ 256+0xe8 ] = "tvm"+fontTable[95]+"FV" ;

		// Cash-flow functions at 256+0xC4 to 256+0xC8 all end in "(". The two entries beside them,
		// 0x20F and 0x210, are mode words joined by font entry 95 and have no parenthesis.
		stokens[ 256+0xc4 ] = "npv(" ;
		stokens[ 256+0xc5 ] = "irr(" ;
		stokens[ 256+0xc6 ] = "bal(" ;
		stokens[ 256+0xc7 ] = fontTable[198]+"Prn(";
		stokens[ 256+0xc8 ] = fontTable[198]+"Int(";
		stokens[ 0x20F ] = "Pmt"+fontTable[95]+"End" ;
		stokens[ 0x210 ] = "Pmt"+fontTable[95]+"Bgn" ;

		stokens[ 256+0xc9 ] = fontTable[5]+"Nom(" ;
		stokens[ 256+0xca ] = fontTable[5]+"Eff(" ;
		stokens[ 256+0xcb ] = "dbd(" ;

		// One-letter and short result names of tests share the 256+0x62 to 256+0x67 range.
		// 256+0x65 and 256+0x66 are built from the same font entries as the test names 0x204 and
		// 0x20B.
		stokens[ 256+0x62 ] = "p";
		stokens[ 256+0x63 ] = "z";
		stokens[ 256+0x64 ] = "t";
		stokens[ 256+0x65 ] = fontTable[217]+fontTable[18];
		stokens[ 256+0x66 ] = fontTable[218];
		stokens[ 256+0x67 ] = "df";

		// Font entry 216 stands alone here and again at 0x266. 256+0x69 and 256+0x6A append
		// entries 129 and 130 to it.
		stokens[ 256+0x68 ] = fontTable[216];

		stokens[ 256+0x69 ] = fontTable[216]+fontTable[129];
		stokens[ 256+0x6a ] = fontTable[216]+fontTable[130];
		// Each second-sample statistic is its first-sample counterpart plus 3: 256+0x6B becomes
		// 256+0x6E, Sx at 256+0x6C becomes 256+0x6F, and n at 256+0x6D becomes 256+0x70. Each pair
		// differs by font entry 129 versus 130.
		stokens[ 256+0x6b ] = fontTable[203]+fontTable[129];
		stokens[ 256+0x6e ] = fontTable[203]+fontTable[130];
		stokens[ 256+0x6c ] = "Sx"+fontTable[129];
		stokens[ 256+0x6f ] = "Sx"+fontTable[130];
		stokens[ 256+0x71 ] = "Sxp";

		stokens[ 256+0x6d ] = "n"+fontTable[129];
		stokens[ 256+0x70 ] = "n"+fontTable[130];

		stokens[ 256+0x72 ] = "lower";
		stokens[ 256+0x73 ] = "upper";

		// angle( at 256+0xEC is written before imag( at 256+0xEB; as elsewhere, only the bracketed
		// index decides the slot.
		stokens[ 256+0xe9 ] = "conj(";
		stokens[ 256+0xea ] = "real(";
		stokens[ 256+0xec ] = "angle(";
		stokens[ 256+0xeb ] = "imag(";
		stokens[ 256+0xcc ] = "lcm(";
		stokens[ 256+0xcd ] = "gcd(";
		stokens[ 256+0xce ] = "randInt(";
		stokens[ 256+0xe3 ] = "randNorm(";
		// These are the "Min" partners of the "Max" names at 256+0x96 and 256+0x97, with the zoom
		// form one code higher in both pairs.
		stokens[ 256+0x98 ] = fontTable[1]+"Min";
		stokens[ 256+0x99 ] = "Z"+fontTable[1]+"Min";
		// These two string-conversion names carry font entry 5 in the middle of the word rather
		// than at the start.
		stokens[ 0x219 ] = "Equ"+fontTable[5]+"String(";
		stokens[ 0x21A ] = "String"+fontTable[5]+"Equ(";
		stokens[ 256+0xee ] = "expr(";
		stokens[ 256+0xef ] = "length(";
		stokens[ 256+0xd3 ] = "inString(";
		stokens[ 256+0xd0 ] = "sub(";
		stokens[ 256+0xd1 ] = "stdDev(";
		stokens[ 256+0xd2 ] = "variance(";

		stokens[ 0x21B ] = "Clear Entries";

		stokens[ 256+0xf5 ] = fontTable[219];
		// Real at 0x211 is plain text. The next two mode tokens are assembled from several font
		// entries: 0x212 uses 219, 94, 91 and 215, and 0x213 uses 43 and 215 around the letters a
		// and b.
		stokens[ 0x216 ] = "ClrAllLists";
		stokens[ 0x211 ] = "Real";
		stokens[ 0x212 ] = "r"+fontTable[219]+fontTable[94]+fontTable[91]+fontTable[215];
		stokens[ 0x213 ] = "a"+fontTable[43]+"b"+fontTable[215];
		
		// 256+0xFE is written before 256+0xFD. Both put font entry 5 inside the function name.
		stokens[ 256+0xfe ] = "List"+fontTable[5]+"matr(";
		stokens[ 256+0xfd ] = "Matr"+fontTable[5]+"list(";
		stokens[ 256+0xed ] = "cumSum(" ;
		stokens[ 256+0xf3 ] = fontTable[5]+"Rect";
		stokens[ 256+0xf4 ] = fontTable[5]+"Polar";
		
		stokens[ 0x217 ] = "GetCalc(";			// 217
		stokens[ 0x218 ] = "DelVar ";			// 218
		stokens[ 0x20E ] = "SetUpEditor ";		// 20E
		
		stokens[ 256+0xf0 ] = fontTable[190]+"List(";

		stokens[ 256+0xad ] = "PlotStep";
		stokens[ 256+0xae ] = "ZPlotStep";
		
		stokens[ 256+0x74 ] = "s";
		// Xres at 256+0xAF and ZXres at 256+0xB0 are written on either side of LinRegTTest at
		// 256+0xF8. Only their indices matter.
		stokens[ 256+0xaf ] = "Xres";
		stokens[ 256+0xf8 ] = "LinRegTTest ";
		stokens[ 256+0xb0 ] = "ZXres";
		
		stokens[ 0x214 ] = "ExprOn";
		stokens[ 0x215 ] = "ExprOff";
		
		stokens[ 0x21E ] = "ModBoxplot";
		stokens[ 0x21F ] = "NormProbPlot";

		stokens[ 256+0xf1 ] = "ref(";
		stokens[ 256+0xf2 ] = "rref(";
		
		stokens[ 256+0xdf ] = "normalpdf(";
		stokens[ 256+0xe0 ] = "tpdf(";
		stokens[ 256+0xe1 ] = fontTable[217]+fontTable[18]+"pdf(";
		stokens[ 256+0xe2 ] = fontTable[218]+"pdf(";

		stokens[ 0x21D ] = "ANOVA(";		// $21D "ANOVA("
		
		stokens[ 256+0xcf ] = "randBin(";	// $1CF "randBin("
		stokens[ 0x209 ] = "GraphStyle(";	// $209 "GraphStyle("
		
		// Lower-case r and upper-case R, each followed by font entry 18, occupy adjacent codes
		// 256+0x75 and 256+0x76.
		stokens[ 256+0x75 ] = "r"+fontTable[18];
		stokens[ 256+0x76 ] = "R"+fontTable[18];
		stokens[ 0x220 ] = "G-T";		// $220 "G-T"
		stokens[ 0x221 ] = "ZoomFit";
		stokens[ 256+0x77 ] = "SS";		// $177 "SS"
		stokens[ 256+0x78 ] = "MS";		// $178 "MS"
		stokens[ 0x222 ] = "DiagnosticOn";
		stokens[ 0x223 ] = "DiagnosticOff";
		
		// These start with upper-case U and V, then font entry 1, a hyphen and font entry 129.
		// They therefore differ from the lower-case u and v at 256+0x20 and 256+0x21.
		stokens[ 256+0x7f ] = "U"+fontTable[1]+"-"+fontTable[129];
		stokens[ 256+0x80 ] = "V"+fontTable[1]+"-"+fontTable[129];
		
		stokens[ 0x224 ] = "Archive ";
		stokens[ 0x225 ] = "UnArchive ";
	
		// AsmPrgm at 0x228 is written between Asm( at 0x226 and AsmComp( at 0x227. It has no
		// parenthesis, unlike its two neighbours.
		stokens[ 0x226 ] = "Asm(";
		stokens[ 0x228 ] = "AsmPrgm";
		stokens[ 0x227 ] = "AsmComp(";
		
		// Code 0x229 + (e - 138) holds font entry e for e from 138 to 153; for example, entry 145
		// is at 0x229 + 7 = 0x230. Entry 154 is placed out of line at 0x285, and the run continues
		// at 0x239 with entry 155.
		stokens[ 0x229 ] = fontTable[138];
		stokens[ 0x22A ] = fontTable[139];
		stokens[ 0x22B ] = fontTable[140];
		stokens[ 0x22C ] = fontTable[141];
		stokens[ 0x22D ] = fontTable[142];
		stokens[ 0x22E ] = fontTable[143];
		stokens[ 0x22F ] = fontTable[144];
		stokens[ 0x230 ] = fontTable[145];
		stokens[ 0x231 ] = fontTable[146];
		stokens[ 0x232 ] = fontTable[147];
		stokens[ 0x233 ] = fontTable[148];
		stokens[ 0x234 ] = fontTable[149];
		stokens[ 0x235 ] = fontTable[150];
		stokens[ 0x236 ] = fontTable[151];
		stokens[ 0x237 ] = fontTable[152];
		stokens[ 0x238 ] = fontTable[153];
		stokens[ 0x285 ] = fontTable[154];
		
		// 0x239 to 0x25E hold entries 155 to 192 one for one, since 0x239 + 37 = 0x25E and 155 +
		// 37 = 192. Entry 193 is then skipped; it appears only at 0x06. Entries 194 to 198 go to
		// 0x25F to 0x263, entries 199 and 200 go out of line to 0x283 and 0x284, and 201 and 202
		// resume at 0x264 and 0x265.
		stokens[ 0x239 ] = fontTable[155];
		stokens[ 0x23A ] = fontTable[156];
		stokens[ 0x23B ] = fontTable[157];
		stokens[ 0x23C ] = fontTable[158];
		stokens[ 0x23D ] = fontTable[159];
		stokens[ 0x23E ] = fontTable[160];
		stokens[ 0x23F ] = fontTable[161];
		stokens[ 0x240 ] = fontTable[162];
		stokens[ 0x241 ] = fontTable[163];
		stokens[ 0x242 ] = fontTable[164];
		stokens[ 0x243 ] = fontTable[165];
		stokens[ 0x244 ] = fontTable[166];
		stokens[ 0x245 ] = fontTable[167];
		stokens[ 0x246 ] = fontTable[168];
		stokens[ 0x247 ] = fontTable[169];
		stokens[ 0x248 ] = fontTable[170];
		stokens[ 0x249 ] = fontTable[171];
		stokens[ 0x24A ] = fontTable[172];
		stokens[ 0x24B ] = fontTable[173];
		stokens[ 0x24C ] = fontTable[174];
		stokens[ 0x24D ] = fontTable[175];
		stokens[ 0x24E ] = fontTable[176];
		stokens[ 0x24F ] = fontTable[177];
		stokens[ 0x250 ] = fontTable[178];
		stokens[ 0x251 ] = fontTable[179];
		stokens[ 0x252 ] = fontTable[180];
		stokens[ 0x253 ] = fontTable[181];
		stokens[ 0x254 ] = fontTable[182];
		stokens[ 0x255 ] = fontTable[183];
		stokens[ 0x256 ] = fontTable[184];
		stokens[ 0x257 ] = fontTable[185];
		stokens[ 0x258 ] = fontTable[186];
		stokens[ 0x259 ] = fontTable[187];
		stokens[ 0x25A ] = fontTable[188];
		stokens[ 0x25B ] = fontTable[189];
		stokens[ 0x25C ] = fontTable[190];
		stokens[ 0x25D ] = fontTable[191];
		stokens[ 0x25E ] = fontTable[192];
		stokens[ 0x25F ] = fontTable[194];
		stokens[ 0x260 ] = fontTable[195];
		stokens[ 0x261 ] = fontTable[196];
		stokens[ 0x262 ] = fontTable[197];
		stokens[ 0x263 ] = fontTable[198];
		stokens[ 0x283 ] = fontTable[199];
		stokens[ 0x284 ] = fontTable[200];
		stokens[ 0x264 ] = fontTable[201];
		stokens[ 0x265 ] = fontTable[202];
		// 0x266 to 0x268 jump to font entries 216 to 218 before the next run restarts at entry 97.
		stokens[ 0x266 ] = fontTable[216];
		stokens[ 0x267 ] = fontTable[217];
		stokens[ 0x268 ] = fontTable[218];
		stokens[ 0x269 ] = fontTable[97];
		stokens[ 0x26A ] = fontTable[98];
		stokens[ 0x26B ] = fontTable[99];
		stokens[ 0x26C ] = fontTable[100];
		stokens[ 0x26D ] = fontTable[101];
		stokens[ 0x26E ] = fontTable[102];
		stokens[ 0x26F ] = fontTable[103];
		stokens[ 0x270 ] = fontTable[104];
		stokens[ 0x271 ] = fontTable[105];
		stokens[ 0x272 ] = fontTable[106];
		stokens[ 0x273 ] = fontTable[107];
		stokens[ 0x274 ] = fontTable[108];
		stokens[ 0x275 ] = fontTable[109];
		stokens[ 0x276 ] = fontTable[110];
		stokens[ 0x277 ] = fontTable[111];
		stokens[ 0x278 ] = fontTable[112];
		stokens[ 0x279 ] = fontTable[113];
		stokens[ 0x27A ] = fontTable[114];
		stokens[ 0x27B ] = fontTable[115];
		stokens[ 0x27C ] = fontTable[116];
		stokens[ 0x27D ] = fontTable[117];
		stokens[ 0x27E ] = fontTable[118];
		stokens[ 0x27F ] = fontTable[119];
		stokens[ 0x280 ] = fontTable[120];
		stokens[ 0x281 ] = fontTable[121];
		stokens[ 0x282 ] = fontTable[122];

		// The string begins with a tab escape, so text rendered from this token starts with a tab
		// character before the word.
		stokens[ 0x286 ] = "\tGarbageCollect";  // 286

		// C plus font entries 129 to 132 fills 0x287 to 0x28A, following the pattern of the L, Y
		// and r runs.
		stokens[ 0x287 ] = "C"+fontTable[129];
		stokens[ 0x288 ] = "C"+fontTable[130];
		stokens[ 0x289 ] = "C"+fontTable[131];
		stokens[ 0x28A ] = "C"+fontTable[132];

		stokens[ 0x28B ] = "Factor";
		// Font entry 258 is the highest index read from fontTable. It sits inside this name and
		// stands alone at 0x2AF, while 0x2B0 holds entry 257.
		stokens[ 0x28C ] = "A"+fontTable[258]+"b/c";
		stokens[ 0x28D ] = "b/c";
		stokens[ 0x28E ] = "Autosimp";
		stokens[ 0x28F ] = "Mansimp";

		stokens[ 0x290 ] = "SingleConst";
		stokens[ 0x291 ] = "MultiConst";

		stokens[ 0x292 ] = "coin(";
		stokens[ 0x293 ] = "dice(";
		stokens[ 0x294 ] = "remainder(";
		stokens[ 0x295 ] = "SetConst(";
		stokens[ 0x296 ] = "PictoPlot";
		stokens[ 0x297 ] = "PiePlot";
		stokens[ 0x298 ] = "BarPlot";

		// 0x299 and 0x29A repeat the text of 0x02 and 0x03 with a trailing space added, so they
		// render differently only by that space.
		stokens[ 0x299 ] = fontTable[5]+"Dec ";
		stokens[ 0x29A ] = fontTable[5]+"Frac ";
		stokens[ 0x29B ] = "mode(";

		// Each of these three names is wrapped in underscores on both sides.
		stokens[ 0x29C ] = "_evalf_";
		stokens[ 0x29D ] = "_eofrac_";
		stokens[ 0x29E ] = "_r_";

		// Single ASCII characters fill 0x29F to 0x2A6. Several of them repeat the text of lower
		// codes, so text alone does not determine the code.
		stokens[ 0x29F ] = "%";
		stokens[ 0x2A0 ] = "P";
		stokens[ 0x2A1 ] = "^";

		stokens[ 0x2A2 ] = "$";
		stokens[ 0x2A3 ] = "@";
		stokens[ 0x2A4 ] = "O";
		stokens[ 0x2A5 ] = "#";
		stokens[ 0x2A6 ] = "*";

		// " Int/ " carries spaces on both sides, like the word operators, so it stays separated
		// from the operands around it.
		stokens[ 0x2A7 ] = " Int/ ";
		stokens[ 0x2A8 ] = "ZQuadrant1 ";
		stokens[ 0x2A9 ] = "Manual-Fit ";

		// The "<-->" in these names is plain ASCII within the literal, placed after font entry 5
		// and before a trailing space.
		stokens[ 0x2AA ] = fontTable[5]+"Ab/c<-->d/e ";
		stokens[ 0x2AB ] = fontTable[5]+"F<-->D ";
		stokens[ 0x2AC ] = fontTable[5]+"Simp ";
		// SetMenu( at 0x2AD is followed by a gap: 0x2AE is never assigned and stays null, and
		// 0x2AF resumes.
		stokens[ 0x2AD ] = "SetMenu(";

		stokens[ 0x2AF ] = fontTable[258];
		stokens[ 0x2B0 ] = fontTable[257];

		// length conversions
		stokens[ 0x2B1 ] = "mm"+fontTable[5]+"mm";
		// Every conversion block is a square grid in which from-unit i and to-unit j, counted from
		// 0 in a fixed order, give the code start + i*n + j, where n is the number of units. Here
		// n = 8 in the order mm, cm, m, inch, ft, yard, km, mile, starting at 0x2B1. For example,
		// ft (4) to km (6) is 0x2B1 + 32 + 6 = 0x2D7, and the block ends at 0x2B1 + 63 = 0x2F0.
		// Same-unit entries such as mm to mm are included.
		stokens[ 0x2B2 ] = "mm"+fontTable[5]+"cm";
		stokens[ 0x2B3 ] = "mm"+fontTable[5]+"m";
		stokens[ 0x2B4 ] = "mm"+fontTable[5]+"inch";
		stokens[ 0x2B5 ] = "mm"+fontTable[5]+"ft";
		stokens[ 0x2B6 ] = "mm"+fontTable[5]+"yard";
		stokens[ 0x2B7 ] = "mm"+fontTable[5]+"km";
		stokens[ 0x2B8 ] = "mm"+fontTable[5]+"mile";
		stokens[ 0x2B9 ] = "cm"+fontTable[5]+"mm";
		stokens[ 0x2BA ] = "cm"+fontTable[5]+"cm";
		stokens[ 0x2BB ] = "cm"+fontTable[5]+"m";
		stokens[ 0x2BC ] = "cm"+fontTable[5]+"inch";
		stokens[ 0x2BD ] = "cm"+fontTable[5]+"ft";
		stokens[ 0x2BE ] = "cm"+fontTable[5]+"yard";
		stokens[ 0x2BF ] = "cm"+fontTable[5]+"km";
		stokens[ 0x2C0 ] = "cm"+fontTable[5]+"mile";
		stokens[ 0x2C1 ] = "m"+fontTable[5]+"mm";
		stokens[ 0x2C2 ] = "m"+fontTable[5]+"cm";
		stokens[ 0x2C3 ] = "m"+fontTable[5]+"m";
		stokens[ 0x2C4 ] = "m"+fontTable[5]+"inch";
		stokens[ 0x2C5 ] = "m"+fontTable[5]+"ft";
		stokens[ 0x2C6 ] = "m"+fontTable[5]+"yard";
		stokens[ 0x2C7 ] = "m"+fontTable[5]+"km";
		stokens[ 0x2C8 ] = "m"+fontTable[5]+"mile";
		stokens[ 0x2C9 ] = "inch"+fontTable[5]+"mm";
		stokens[ 0x2CA ] = "inch"+fontTable[5]+"cm";
		stokens[ 0x2CB ] = "inch"+fontTable[5]+"m";
		stokens[ 0x2CC ] = "inch"+fontTable[5]+"inch";
		stokens[ 0x2CD ] = "inch"+fontTable[5]+"ft";
		stokens[ 0x2CE ] = "inch"+fontTable[5]+"yard";
		stokens[ 0x2CF ] = "inch"+fontTable[5]+"km";
		stokens[ 0x2D0 ] = "inch"+fontTable[5]+"mile";
		stokens[ 0x2D1 ] = "ft"+fontTable[5]+"mm";
		stokens[ 0x2D2 ] = "ft"+fontTable[5]+"cm";
		stokens[ 0x2D3 ] = "ft"+fontTable[5]+"m";
		stokens[ 0x2D4 ] = "ft"+fontTable[5]+"inch";
		stokens[ 0x2D5 ] = "ft"+fontTable[5]+"ft";
		stokens[ 0x2D6 ] = "ft"+fontTable[5]+"yard";
		stokens[ 0x2D7 ] = "ft"+fontTable[5]+"km";
		stokens[ 0x2D8 ] = "ft"+fontTable[5]+"mile";
		stokens[ 0x2D9 ] = "yard"+fontTable[5]+"mm";
		stokens[ 0x2DA ] = "yard"+fontTable[5]+"cm";
		stokens[ 0x2DB ] = "yard"+fontTable[5]+"m";
		stokens[ 0x2DC ] = "yard"+fontTable[5]+"inch";
		stokens[ 0x2DD ] = "yard"+fontTable[5]+"ft";
		stokens[ 0x2DE ] = "yard"+fontTable[5]+"yard";
		stokens[ 0x2DF ] = "yard"+fontTable[5]+"km";
		stokens[ 0x2E0 ] = "yard"+fontTable[5]+"mile";
		stokens[ 0x2E1 ] = "km"+fontTable[5]+"mm";
		stokens[ 0x2E2 ] = "km"+fontTable[5]+"cm";
		stokens[ 0x2E3 ] = "km"+fontTable[5]+"m";
		stokens[ 0x2E4 ] = "km"+fontTable[5]+"inch";
		stokens[ 0x2E5 ] = "km"+fontTable[5]+"ft";
		stokens[ 0x2E6 ] = "km"+fontTable[5]+"yard";
		stokens[ 0x2E7 ] = "km"+fontTable[5]+"km";
		stokens[ 0x2E8 ] = "km"+fontTable[5]+"mile";
		stokens[ 0x2E9 ] = "mile"+fontTable[5]+"mm";
		stokens[ 0x2EA ] = "mile"+fontTable[5]+"cm";
		stokens[ 0x2EB ] = "mile"+fontTable[5]+"m";
		stokens[ 0x2EC ] = "mile"+fontTable[5]+"inch";
		stokens[ 0x2ED ] = "mile"+fontTable[5]+"ft";
		stokens[ 0x2EE ] = "mile"+fontTable[5]+"yard";
		stokens[ 0x2EF ] = "mile"+fontTable[5]+"km";
		stokens[ 0x2F0 ] = "mile"+fontTable[5]+"mile";

		// area conversions
		stokens[ 0x2F1 ] = "ft"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		// Area uses n = 9 in the order ft, m, mi, km, acre, in, cm, yd, ha, starting at 0x2F1.
		// Squared units are the name plus font entry 18, while acre and ha carry none. For
		// example, acre (4) to ha (8) is 0x2F1 + 36 + 8 = 0x31D. The block ends at 0x2F1 + 80 =
		// 0x341, right before volume.
		stokens[ 0x2F2 ] = "ft"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x2F3 ] = "ft"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x2F4 ] = "ft"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x2F5 ] = "ft"+fontTable[18]+fontTable[5]+"acre";
		stokens[ 0x2F6 ] = "ft"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
		stokens[ 0x2F7 ] = "ft"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
		stokens[ 0x2F8 ] = "ft"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x2F9 ] = "ft"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x2FA ] = "m"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x2FB ] = "m"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x2FC ] = "m"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x2FD ] = "m"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x2FE ] = "m"+fontTable[18]+fontTable[5]+"acre";
		stokens[ 0x2FF ] = "m"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
		stokens[ 0x300 ] = "m"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
		stokens[ 0x301 ] = "m"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x302 ] = "m"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x303 ] = "mi"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x304 ] = "mi"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x305 ] = "mi"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x306 ] = "mi"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x307 ] = "mi"+fontTable[18]+fontTable[5]+"acre";
 		stokens[ 0x308 ] = "mi"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x309 ] = "mi"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x30A ] = "mi"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
		stokens[ 0x30B ] = "mi"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x30C ] = "km"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x30D ] = "km"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x30E ] = "km"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x30F ] = "km"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x310 ] = "km"+fontTable[18]+fontTable[5]+"acre";
 		stokens[ 0x311 ] = "km"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
		stokens[ 0x312 ] = "km"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x313 ] = "km"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
		stokens[ 0x314 ] = "km"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x315 ] = "acre"+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x316 ] = "acre"+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x317 ] = "acre"+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x318 ] = "acre"+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x319 ] = "acre"+fontTable[5]+"acre";
 		stokens[ 0x31A ] = "acre"+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x31B ] = "acre"+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x31C ] = "acre"+fontTable[5]+"yd"+fontTable[18];
		stokens[ 0x31D ] = "acre"+fontTable[5]+"ha";
 		stokens[ 0x31E ] = "in"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x31F ] = "in"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x320 ] = "in"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x321 ] = "in"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x322 ] = "in"+fontTable[18]+fontTable[5]+"acre";
 		stokens[ 0x323 ] = "in"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x324 ] = "in"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x325 ] = "in"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x326 ] = "in"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x327 ] = "cm"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x328 ] = "cm"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x329 ] = "cm"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x32A ] = "cm"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x32B ] = "cm"+fontTable[18]+fontTable[5]+"acre";
 		stokens[ 0x32C ] = "cm"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x32D ] = "cm"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x32E ] = "cm"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x32F ] = "cm"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x330 ] = "yd"+fontTable[18]+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x331 ] = "yd"+fontTable[18]+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x332 ] = "yd"+fontTable[18]+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x333 ] = "yd"+fontTable[18]+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x334 ] = "yd"+fontTable[18]+fontTable[5]+"acre";
 		stokens[ 0x335 ] = "yd"+fontTable[18]+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x336 ] = "yd"+fontTable[18]+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x337 ] = "yd"+fontTable[18]+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x338 ] = "yd"+fontTable[18]+fontTable[5]+"ha";
 		stokens[ 0x339 ] = "ha"+fontTable[5]+"ft"+fontTable[18];
		stokens[ 0x33A ] = "ha"+fontTable[5]+"m"+fontTable[18];
		stokens[ 0x33B ] = "ha"+fontTable[5]+"mi"+fontTable[18];
		stokens[ 0x33C ] = "ha"+fontTable[5]+"km"+fontTable[18];
		stokens[ 0x33D ] = "ha"+fontTable[5]+"acre";
 		stokens[ 0x33E ] = "ha"+fontTable[5]+"in"+fontTable[18];
 		stokens[ 0x33F ] = "ha"+fontTable[5]+"cm"+fontTable[18];
 		stokens[ 0x340 ] = "ha"+fontTable[5]+"yd"+fontTable[18];
 		stokens[ 0x341 ] = "ha"+fontTable[5]+"ha";

		// volume conversions
 		stokens[ 0x342 ] = "liter"+fontTable[5]+"liter";
		// Volume uses n = 11 in the order liter, gal, qt, pt, oz, cm, in, ft, m, galUK, ozUK,
		// starting at 0x342. The cm, in, ft and m names carry font entry 213. For example, qt (2)
		// to pt (3) is 0x342 + 22 + 3 = 0x35B, and the block ends at 0x342 + 120 = 0x3BA.
		stokens[ 0x343 ] = "liter"+fontTable[5]+"gal";
		stokens[ 0x344 ] = "liter"+fontTable[5]+"qt";
		stokens[ 0x345 ] = "liter"+fontTable[5]+"pt";
		stokens[ 0x346 ] = "liter"+fontTable[5]+"oz";
 		stokens[ 0x347 ] = "liter"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x348 ] = "liter"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x349 ] = "liter"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x34A ] = "liter"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x34B ] = "liter"+fontTable[5]+"galUK";
		stokens[ 0x34C ] = "liter"+fontTable[5]+"ozUK";
 		stokens[ 0x34D ] = "gal"+fontTable[5]+"liter";
		stokens[ 0x34E ] = "gal"+fontTable[5]+"gal";
		stokens[ 0x34F ] = "gal"+fontTable[5]+"qt";
		stokens[ 0x350 ] = "gal"+fontTable[5]+"pt";
		stokens[ 0x351 ] = "gal"+fontTable[5]+"oz";
 		stokens[ 0x352 ] = "gal"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x353 ] = "gal"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x354 ] = "gal"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x355 ] = "gal"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x356 ] = "gal"+fontTable[5]+"galUK";
		stokens[ 0x357 ] = "gal"+fontTable[5]+"ozUK";
 		stokens[ 0x358 ] = "qt"+fontTable[5]+"liter";
		stokens[ 0x359 ] = "qt"+fontTable[5]+"gal";
		stokens[ 0x35A ] = "qt"+fontTable[5]+"qt";
		stokens[ 0x35B ] = "qt"+fontTable[5]+"pt";
		stokens[ 0x35C ] = "qt"+fontTable[5]+"oz";
 		stokens[ 0x35D ] = "qt"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x35E ] = "qt"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x35F ] = "qt"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x360 ] = "qt"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x361 ] = "qt"+fontTable[5]+"galUK";
		stokens[ 0x362 ] = "qt"+fontTable[5]+"ozUK";
 		stokens[ 0x363 ] = "pt"+fontTable[5]+"liter";
		stokens[ 0x364 ] = "pt"+fontTable[5]+"gal";
		stokens[ 0x365 ] = "pt"+fontTable[5]+"qt";
		stokens[ 0x366 ] = "pt"+fontTable[5]+"pt";
		stokens[ 0x367 ] = "pt"+fontTable[5]+"oz";
 		stokens[ 0x368 ] = "pt"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x369 ] = "pt"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x36A ] = "pt"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x36B ] = "pt"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x36C ] = "pt"+fontTable[5]+"galUK";
		stokens[ 0x36D ] = "pt"+fontTable[5]+"ozUK";
 		stokens[ 0x36E ] = "oz"+fontTable[5]+"liter";
		stokens[ 0x36F ] = "oz"+fontTable[5]+"gal";
		stokens[ 0x370 ] = "oz"+fontTable[5]+"qt";
		stokens[ 0x371 ] = "oz"+fontTable[5]+"pt";
		stokens[ 0x372 ] = "oz"+fontTable[5]+"oz";
 		stokens[ 0x373 ] = "oz"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x374 ] = "oz"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x375 ] = "oz"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x376 ] = "oz"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x377 ] = "oz"+fontTable[5]+"galUK";
		stokens[ 0x378 ] = "oz"+fontTable[5]+"ozUK";
 		stokens[ 0x379 ] = "cm"+fontTable[213]+fontTable[5]+"liter";
		stokens[ 0x37A ] = "cm"+fontTable[213]+fontTable[5]+"gal";
		stokens[ 0x37B ] = "cm"+fontTable[213]+fontTable[5]+"qt";
		stokens[ 0x37C ] = "cm"+fontTable[213]+fontTable[5]+"pt";
		stokens[ 0x37D ] = "cm"+fontTable[213]+fontTable[5]+"oz";
 		stokens[ 0x37E ] = "cm"+fontTable[213]+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x37F ] = "cm"+fontTable[213]+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x380 ] = "cm"+fontTable[213]+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x381 ] = "cm"+fontTable[213]+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x382 ] = "cm"+fontTable[213]+fontTable[5]+"galUK";
		stokens[ 0x383 ] = "cm"+fontTable[213]+fontTable[5]+"ozUK";
 		stokens[ 0x384 ] = "in"+fontTable[213]+fontTable[5]+"liter";
		stokens[ 0x385 ] = "in"+fontTable[213]+fontTable[5]+"gal";
		stokens[ 0x386 ] = "in"+fontTable[213]+fontTable[5]+"qt";
		stokens[ 0x387 ] = "in"+fontTable[213]+fontTable[5]+"pt";
		stokens[ 0x388 ] = "in"+fontTable[213]+fontTable[5]+"oz";
 		stokens[ 0x389 ] = "in"+fontTable[213]+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x38A ] = "in"+fontTable[213]+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x38B ] = "in"+fontTable[213]+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x38C ] = "in"+fontTable[213]+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x38D ] = "in"+fontTable[213]+fontTable[5]+"galUK";
		stokens[ 0x38E ] = "in"+fontTable[213]+fontTable[5]+"ozUK";
 		stokens[ 0x38F ] = "ft"+fontTable[213]+fontTable[5]+"liter";
		stokens[ 0x390 ] = "ft"+fontTable[213]+fontTable[5]+"gal";
		stokens[ 0x391 ] = "ft"+fontTable[213]+fontTable[5]+"qt";
		stokens[ 0x392 ] = "ft"+fontTable[213]+fontTable[5]+"pt";
		stokens[ 0x393 ] = "ft"+fontTable[213]+fontTable[5]+"oz";
 		stokens[ 0x394 ] = "ft"+fontTable[213]+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x395 ] = "ft"+fontTable[213]+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x396 ] = "ft"+fontTable[213]+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x397 ] = "ft"+fontTable[213]+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x398 ] = "ft"+fontTable[213]+fontTable[5]+"galUK";
		stokens[ 0x399 ] = "ft"+fontTable[213]+fontTable[5]+"ozUK";
 		stokens[ 0x39A ] = "m"+fontTable[213]+fontTable[5]+"liter";
		stokens[ 0x39B ] = "m"+fontTable[213]+fontTable[5]+"gal";
		stokens[ 0x39C ] = "m"+fontTable[213]+fontTable[5]+"qt";
		stokens[ 0x39D ] = "m"+fontTable[213]+fontTable[5]+"pt";
		stokens[ 0x39E ] = "m"+fontTable[213]+fontTable[5]+"oz";
 		stokens[ 0x39F ] = "m"+fontTable[213]+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x3A0 ] = "m"+fontTable[213]+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x3A1 ] = "m"+fontTable[213]+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x3A2 ] = "m"+fontTable[213]+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x3A3 ] = "m"+fontTable[213]+fontTable[5]+"galUK";
		stokens[ 0x3A4 ] = "m"+fontTable[213]+fontTable[5]+"ozUK";
 		stokens[ 0x3A5 ] = "galUK"+fontTable[5]+"liter";
		stokens[ 0x3A6 ] = "galUK"+fontTable[5]+"gal";
		stokens[ 0x3A7 ] = "galUK"+fontTable[5]+"qt";
		stokens[ 0x3A8 ] = "galUK"+fontTable[5]+"pt";
		stokens[ 0x3A9 ] = "galUK"+fontTable[5]+"oz";
 		stokens[ 0x3AA ] = "galUK"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x3AB ] = "galUK"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x3AC ] = "galUK"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x3AD ] = "galUK"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x3AE ] = "galUK"+fontTable[5]+"galUK";
		stokens[ 0x3AF ] = "galUK"+fontTable[5]+"ozUK";
 		stokens[ 0x3B0 ] = "ozUK"+fontTable[5]+"liter";
		stokens[ 0x3B1 ] = "ozUK"+fontTable[5]+"gal";
		stokens[ 0x3B2 ] = "ozUK"+fontTable[5]+"qt";
		stokens[ 0x3B3 ] = "ozUK"+fontTable[5]+"pt";
		stokens[ 0x3B4 ] = "ozUK"+fontTable[5]+"oz";
 		stokens[ 0x3B5 ] = "ozUK"+fontTable[5]+"cm"+fontTable[213];
 		stokens[ 0x3B6 ] = "ozUK"+fontTable[5]+"in"+fontTable[213];
 		stokens[ 0x3B7 ] = "ozUK"+fontTable[5]+"ft"+fontTable[213];
		stokens[ 0x3B8 ] = "ozUK"+fontTable[5]+"m"+fontTable[213];
		stokens[ 0x3B9 ] = "ozUK"+fontTable[5]+"galUK";
		stokens[ 0x3BA ] = "ozUK"+fontTable[5]+"ozUK";

		// time conversions
 		stokens[ 0x3BB ] = "sec"+fontTable[5]+"sec";
		// Time uses n = 6 in the order sec, min, hr, day, year, week, with year before week,
		// starting at 0x3BB. For example, day (3) to week (5) is 0x3BB + 18 + 5 = 0x3D2, and the
		// block ends at 0x3DE.
		stokens[ 0x3BC ] = "sec"+fontTable[5]+"min";
		stokens[ 0x3BD ] = "sec"+fontTable[5]+"hr";
		stokens[ 0x3BE ] = "sec"+fontTable[5]+"day";
		stokens[ 0x3BF ] = "sec"+fontTable[5]+"year";
		stokens[ 0x3C0 ] = "sec"+fontTable[5]+"week";
		stokens[ 0x3C1 ] = "min"+fontTable[5]+"sec";
		stokens[ 0x3C2 ] = "min"+fontTable[5]+"min";
		stokens[ 0x3C3 ] = "min"+fontTable[5]+"hr";
		stokens[ 0x3C4 ] = "min"+fontTable[5]+"day";
		stokens[ 0x3C5 ] = "min"+fontTable[5]+"year";
		stokens[ 0x3C6 ] = "min"+fontTable[5]+"week";
		stokens[ 0x3C7 ] = "hr"+fontTable[5]+"sec";
		stokens[ 0x3C8 ] = "hr"+fontTable[5]+"min";
		stokens[ 0x3C9 ] = "hr"+fontTable[5]+"hr";
		stokens[ 0x3CA ] = "hr"+fontTable[5]+"day";
		stokens[ 0x3CB ] = "hr"+fontTable[5]+"year";
		stokens[ 0x3CC ] = "hr"+fontTable[5]+"week";
		stokens[ 0x3CD ] = "day"+fontTable[5]+"sec";
		stokens[ 0x3CE ] = "day"+fontTable[5]+"min";
		stokens[ 0x3CF ] = "day"+fontTable[5]+"hr";
		stokens[ 0x3D0 ] = "day"+fontTable[5]+"day";
		stokens[ 0x3D1 ] = "day"+fontTable[5]+"year";
		stokens[ 0x3D2 ] = "day"+fontTable[5]+"week";
		stokens[ 0x3D3 ] = "year"+fontTable[5]+"sec";
		stokens[ 0x3D4 ] = "year"+fontTable[5]+"min";
		stokens[ 0x3D5 ] = "year"+fontTable[5]+"hr";
		stokens[ 0x3D6 ] = "year"+fontTable[5]+"day";
		stokens[ 0x3D7 ] = "year"+fontTable[5]+"year";
		stokens[ 0x3D8 ] = "year"+fontTable[5]+"week";
		stokens[ 0x3D9 ] = "week"+fontTable[5]+"sec";
		stokens[ 0x3DA ] = "week"+fontTable[5]+"min";
		stokens[ 0x3DB ] = "week"+fontTable[5]+"hr";
		stokens[ 0x3DC ] = "week"+fontTable[5]+"day";
		stokens[ 0x3DD ] = "week"+fontTable[5]+"year";
		stokens[ 0x3DE ] = "week"+fontTable[5]+"week";

		// temperature conversions
 		stokens[ 0x3DF ] = "degC"+fontTable[5]+"degC";
		// Temperature uses n = 3 in the order degC, degF, degK, starting at 0x3DF. For example,
		// degF (1) to degK (2) is 0x3DF + 3 + 2 = 0x3E4, and the block ends at 0x3E7.
		stokens[ 0x3E0 ] = "degC"+fontTable[5]+"degF";
		stokens[ 0x3E1 ] = "degC"+fontTable[5]+"degK";
		stokens[ 0x3E2 ] = "degF"+fontTable[5]+"degC";
		stokens[ 0x3E3 ] = "degF"+fontTable[5]+"degF";
		stokens[ 0x3E4 ] = "degF"+fontTable[5]+"degK";
		stokens[ 0x3E5 ] = "degK"+fontTable[5]+"degC";
		stokens[ 0x3E6 ] = "degK"+fontTable[5]+"degF";
		stokens[ 0x3E7 ] = "degK"+fontTable[5]+"degK";

		// mass conversions
 		stokens[ 0x3E8 ] = "g"+fontTable[5]+"g";
		// Mass uses n = 5 in the order g, kg, lb, ton, mton, starting at 0x3E8 = 1000. For
		// example, lb (2) to ton (3) is 1000 + 10 + 3 = 1013 = 0x3F5, and mton to mton ends the
		// block at 1024 = 0x400.
		stokens[ 0x3E9 ] = "g"+fontTable[5]+"kg";
		stokens[ 0x3EA ] = "g"+fontTable[5]+"lb";
		stokens[ 0x3EB ] = "g"+fontTable[5]+"ton";
		stokens[ 0x3EC ] = "g"+fontTable[5]+"mton";
		stokens[ 0x3ED ] = "kg"+fontTable[5]+"g";
		stokens[ 0x3EE ] = "kg"+fontTable[5]+"kg";
		stokens[ 0x3EF ] = "kg"+fontTable[5]+"lb";
		stokens[ 0x3F0 ] = "kg"+fontTable[5]+"ton";
		stokens[ 0x3F1 ] = "kg"+fontTable[5]+"mton";
		stokens[ 0x3F2 ] = "lb"+fontTable[5]+"g";
		stokens[ 0x3F3 ] = "lb"+fontTable[5]+"kg";
		stokens[ 0x3F4 ] = "lb"+fontTable[5]+"lb";
		stokens[ 0x3F5 ] = "lb"+fontTable[5]+"ton";
		stokens[ 0x3F6 ] = "lb"+fontTable[5]+"mton";
		stokens[ 0x3F7 ] = "ton"+fontTable[5]+"g";
		stokens[ 0x3F8 ] = "ton"+fontTable[5]+"kg";
		stokens[ 0x3F9 ] = "ton"+fontTable[5]+"lb";
		stokens[ 0x3FA ] = "ton"+fontTable[5]+"ton";
		stokens[ 0x3FB ] = "ton"+fontTable[5]+"mton";
		stokens[ 0x3FC ] = "mton"+fontTable[5]+"g";
		stokens[ 0x3FD ] = "mton"+fontTable[5]+"kg";
		stokens[ 0x3FE ] = "mton"+fontTable[5]+"lb";
		stokens[ 0x3FF ] = "mton"+fontTable[5]+"ton";
		stokens[ 0x400 ] = "mton"+fontTable[5]+"mton";

		// speed conversions
 		stokens[ 0x401 ] = "ft/s"+fontTable[5]+"ft/s";
		// Speed uses n = 5 in the order ft/s, m/s, miphr, kmphr, knot, starting at 0x401. For
		// example, kmphr (3) to knot (4) is 0x401 + 15 + 4 = 0x414. The last conversion, 0x419, is
		// followed directly by the letter run at 0x41A.
		stokens[ 0x402 ] = "ft/s"+fontTable[5]+"m/s";
		stokens[ 0x403 ] = "ft/s"+fontTable[5]+"miphr";
		stokens[ 0x404 ] = "ft/s"+fontTable[5]+"kmphr";
		stokens[ 0x405 ] = "ft/s"+fontTable[5]+"knot";
		stokens[ 0x406 ] = "m/s"+fontTable[5]+"ft/s";
		stokens[ 0x407 ] = "m/s"+fontTable[5]+"m/s";
		stokens[ 0x408 ] = "m/s"+fontTable[5]+"miphr";
		stokens[ 0x409 ] = "m/s"+fontTable[5]+"kmphr";
		stokens[ 0x40A ] = "m/s"+fontTable[5]+"knot";
		stokens[ 0x40B ] = "miphr"+fontTable[5]+"ft/s";
		stokens[ 0x40C ] = "miphr"+fontTable[5]+"m/s";
		stokens[ 0x40D ] = "miphr"+fontTable[5]+"miphr";
		stokens[ 0x40E ] = "miphr"+fontTable[5]+"kmphr";
		stokens[ 0x40F ] = "miphr"+fontTable[5]+"knot";
		stokens[ 0x410 ] = "kmphr"+fontTable[5]+"ft/s";
		stokens[ 0x411 ] = "kmphr"+fontTable[5]+"m/s";
		stokens[ 0x412 ] = "kmphr"+fontTable[5]+"miphr";
		stokens[ 0x413 ] = "kmphr"+fontTable[5]+"kmphr";
		stokens[ 0x414 ] = "kmphr"+fontTable[5]+"knot";
		stokens[ 0x415 ] = "knot"+fontTable[5]+"ft/s";
		stokens[ 0x416 ] = "knot"+fontTable[5]+"m/s";
		stokens[ 0x417 ] = "knot"+fontTable[5]+"miphr";
		stokens[ 0x418 ] = "knot"+fontTable[5]+"kmphr";
		stokens[ 0x419 ] = "knot"+fontTable[5]+"knot";

 		// Font entry 220 followed by the letter n places after A is code 0x41A + n; for example, H
 		// with n = 7 is 0x421. The 27th code, 0x434, uses font entry 91 in place of a letter,
 		// mirroring 0x5A after Z in the plain letter run.
 		stokens[ 0x41A ] = fontTable[220]+"A";
		stokens[ 0x41B ] = fontTable[220]+"B";
		stokens[ 0x41C ] = fontTable[220]+"C";
		stokens[ 0x41D ] = fontTable[220]+"D";
		stokens[ 0x41E ] = fontTable[220]+"E";
		stokens[ 0x41F ] = fontTable[220]+"F";
		stokens[ 0x420 ] = fontTable[220]+"G";
		stokens[ 0x421 ] = fontTable[220]+"H";
		stokens[ 0x422 ] = fontTable[220]+"I";
		stokens[ 0x423 ] = fontTable[220]+"J";
		stokens[ 0x424 ] = fontTable[220]+"K";
 		stokens[ 0x425 ] = fontTable[220]+"L";
		stokens[ 0x426 ] = fontTable[220]+"M";
		stokens[ 0x427 ] = fontTable[220]+"N";
		stokens[ 0x428 ] = fontTable[220]+"O";
		stokens[ 0x429 ] = fontTable[220]+"P";
 		stokens[ 0x42A ] = fontTable[220]+"Q";
		stokens[ 0x42B ] = fontTable[220]+"R";
		stokens[ 0x42C ] = fontTable[220]+"S";
		stokens[ 0x42D ] = fontTable[220]+"T";
		stokens[ 0x42E ] = fontTable[220]+"U";
 		stokens[ 0x42F ] = fontTable[220]+"V";
		stokens[ 0x430 ] = fontTable[220]+"W";
		stokens[ 0x431 ] = fontTable[220]+"X";
		stokens[ 0x432 ] = fontTable[220]+"Y";
		stokens[ 0x433 ] = fontTable[220]+"Z";
		stokens[ 0x434 ] = fontTable[220]+fontTable[91];
		
		// single font characters
		stokens[ 0x435 ] = fontTable[126];
		// Single font characters from 0x435 to 0x443 read entries in irregular order. Each code
		// must be paired with the entry written beside it, not derived from a formula.
		stokens[ 0x436 ] = fontTable[64];
		stokens[ 0x437 ] = fontTable[35];
		stokens[ 0x438 ] = fontTable[36];
		stokens[ 0x439 ] = fontTable[38];
		stokens[ 0x43A ] = fontTable[96];
		stokens[ 0x43B ] = fontTable[59];
		stokens[ 0x43C ] = fontTable[92];
		stokens[ 0x43D ] = fontTable[124];
		stokens[ 0x43E ] = fontTable[95];
		stokens[ 0x43F ] = fontTable[206];
		stokens[ 0x440 ] = fontTable[19];
		stokens[ 0x441 ] = fontTable[244];
		stokens[ 0x442 ] = fontTable[205];
		stokens[ 0x443 ] = fontTable[13];
 		// 0x444 to 0x44D hold entries 128 to 137 one for one, so entry e is at 0x444 + (e - 128);
 		// for example, entry 133 is at 0x449.
 		stokens[ 0x444 ] = fontTable[128];
 		stokens[ 0x445 ] = fontTable[129];
 		stokens[ 0x446 ] = fontTable[130];
 		stokens[ 0x447 ] = fontTable[131];
 		stokens[ 0x448 ] = fontTable[132];
 		stokens[ 0x449 ] = fontTable[133];
 		stokens[ 0x44A ] = fontTable[134];
 		stokens[ 0x44B ] = fontTable[135];
 		stokens[ 0x44C ] = fontTable[136];
 		stokens[ 0x44D ] = fontTable[137];

		stokens[ 0x44E ] = fontTable[29];
		stokens[ 0x44F ] = fontTable[207];
		// 0x450 is font entry 5 alone, the same entry that separates the unit names in every
		// conversion code and prefixes 0x01 to 0x03.
		stokens[ 0x450 ] = fontTable[5];

 		// These six codes read entries 30, 31, 9, 8, 6, 7. The second and third pairs are in
 		// descending and then ascending order, so each index must stay with its own code.
 		stokens[ 0x451 ] = fontTable[30];
 		stokens[ 0x452 ] = fontTable[31];
 		stokens[ 0x453 ] = fontTable[9];
 		stokens[ 0x454 ] = fontTable[8];
 		stokens[ 0x455 ] = fontTable[6];
 		stokens[ 0x456 ] = fontTable[7];

		stokens[ 0x457 ] = fontTable[16];
 		// 0x458 = 1112 is the highest code written, and it sets the array length of 1113 declared
 		// above.
 		stokens[ 0x458 ] = fontTable[127];

	}

	/**
	 * The private constructor prevents instances, since all members are static. Because the class
	 * is final, no subclass can add a constructor either.
	 */
	private Z80STokensAscii() {
	}
}
