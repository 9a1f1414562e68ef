/*
 * Static tables that turn one- or two-byte codes into int values, built entirely in field
 * initializers and static blocks with no methods. A first byte indexes tokens. A zero or positive
 * entry there is the result, while a negative entry n names the table secondByte[-n], which the
 * following byte then indexes. Fifteen second-byte tables are registered under the indexes 1 to 15
 * held by the counter fields, so secondByte has 16 slots and slot 0 holds an empty array. Java
 * runs these initializers in textual order, and both the index numbering and the size of
 * secondByte depend on that order.
 */
package com.ti.eps.calc.ti73;

/**
 * Everything here is static and package-private, so the class holds no per-instance state, and the
 * tables are filled once when the class is initialized.
 */
public class Ti73Tok2STok {


    /**
     * Only second bytes 1 to 3 are set, with consecutive values 0x0123 to 0x0125; every other slot
     * keeps Java's default int value of 0. tokens[96] (0x60) holds -x60TokensIndex, which is -1,
     * so this table is slot 1 of secondByte.
     */
    final static int x60Tokens[] = new int[256];

    static {
        x60Tokens[1] = 0x0123;
        x60Tokens[2] = 0x0124;
        x60Tokens[3] = 0x0125;
    }

    /**
     * Two separate runs: second bytes 0x10 to 0x13 map to 0x0104 to 0x0107, carrying on directly
     * from x5dTokens' 0x0103, and 0x80 to 0x83 map to 0x0287 to 0x028A. The table is reached
     * through tokens[94] (0x5E), which holds -2.
     */
    final static int x5eTokens[] = new int[256];

    static {
        x5eTokens[0x10] = 0x0104;
        x5eTokens[0x11] = 0x0105;
        x5eTokens[0x12] = 0x0106;
        x5eTokens[0x13] = 0x0107;

        x5eTokens[0x80] = 0x0287; // Imaginary
        x5eTokens[0x81] = 0x0288;
        x5eTokens[0x82] = 0x0289;
        x5eTokens[0x83] = 0x028A; // e

    }

    /**
     * The low run 1 to 6 maps to 0x00FE to 0x0103. The upper run covers the 27 second bytes 0x41
     * to 0x5B, each mapping to the byte plus 0x03D9; for example, 0x4C plus 0x03D9 is 0x0425. That
     * run starts at 0x041A, one past xfeTokens' last value 0x0419. The table is reached through
     * tokens[93] (0x5D), which holds -3.
     */
    final static int x5dTokens[] = new int[256];
    static {
        x5dTokens[1] = 0x00FE;
        x5dTokens[2] = 0x00FF;
        x5dTokens[3] = 0x0100;
        x5dTokens[4] = 0x0101;
        x5dTokens[5] = 0x0102;
        x5dTokens[6] = 0x0103;
        x5dTokens[0x41] = 0x041A;
        x5dTokens[0x42] = 0x041B;
        x5dTokens[0x43] = 0x041C;
        x5dTokens[0x44] = 0x041D;
        x5dTokens[0x45] = 0x041E;
        x5dTokens[0x46] = 0x041F;
        x5dTokens[0x47] = 0x0420;
        x5dTokens[0x48] = 0x0421;
        x5dTokens[0x49] = 0x0422;
        x5dTokens[0x4A] = 0x0423;
        x5dTokens[0x4B] = 0x0424;
        x5dTokens[0x4C] = 0x0425;
        x5dTokens[0x4D] = 0x0426;
        x5dTokens[0x4E] = 0x0427;
        x5dTokens[0x4F] = 0x0428;
        x5dTokens[0x50] = 0x0429;
        x5dTokens[0x51] = 0x042A;
        x5dTokens[0x52] = 0x042B;
        x5dTokens[0x53] = 0x042C;
        x5dTokens[0x54] = 0x042D;
        x5dTokens[0x55] = 0x042E;
        x5dTokens[0x56] = 0x042F;
        x5dTokens[0x57] = 0x0430;
        x5dTokens[0x58] = 0x0431;
        x5dTokens[0x59] = 0x0432;
        x5dTokens[0x5A] = 0x0433;
        x5dTokens[0x5B] = 0x0434;
    }

    /**
     * From 2 to 32 each set entry equals the second byte plus 0x140, so 27 maps to 0x015B. Indexes
     * 25 and 26 are never written and stay 0. Bytes 33 and 34 leave that pattern and map to 0x0175
     * and 0x0176. The explicit writes of 0 to indexes 0 and 1 match the array's default. The table
     * is reached through tokens[98] (0x62), which holds -4.
     */
    final static int x62Tokens[] = new int[256];
    static {
        x62Tokens[0] = 0x0000;
        x62Tokens[1] = 0x0000;
        x62Tokens[2] = 0x0142;
        x62Tokens[3] = 0x0143;
        x62Tokens[4] = 0x0144;
        x62Tokens[5] = 0x0145;
        x62Tokens[6] = 0x0146;
        x62Tokens[7] = 0x0147;
        x62Tokens[8] = 0x0148;
        x62Tokens[9] = 0x0149;
        x62Tokens[10] = 0x014A;
        x62Tokens[11] = 0x014B;
        x62Tokens[12] = 0x014C;
        x62Tokens[13] = 0x014D;
        x62Tokens[14] = 0x014E;
        x62Tokens[15] = 0x014F;
        x62Tokens[16] = 0x0150;
        x62Tokens[17] = 0x0151;
        x62Tokens[18] = 0x0152;
        x62Tokens[19] = 0x0153;
        x62Tokens[20] = 0x0154;
        x62Tokens[21] = 0x0155;
        x62Tokens[22] = 0x0156;
        x62Tokens[23] = 0x0157;
        x62Tokens[24] = 0x0158;
        x62Tokens[27] = 0x015B;
        x62Tokens[28] = 0x015C;
        x62Tokens[29] = 0x015D;
        x62Tokens[30] = 0x015E;
        x62Tokens[31] = 0x015F;

        x62Tokens[32] = 0x0160;     // solve(
        x62Tokens[33] = 0x0175;     // % (Yes there are two)
        x62Tokens[34] = 0x0176;     // % (Yes there are two)
    }

    /**
     * A sparse table: 3 and 4 map to 0x017B and 0x017C, 10 to 13 map to 0x0183 to 0x0186, and 38
     * to 41 map to 0x019F to 0x01A2. Index 43 maps to 0x028B, which lies between x5eTokens' 0x028A
     * and x73Tokens' 0x028C. Every unset index reads 0. The table is reached through tokens[99]
     * (0x63), which holds -5.
     */
    final static int x63Tokens[] = new int[256];
    static {
        x63Tokens[3] = 0x017B;
        x63Tokens[4] = 0x017C;
        x63Tokens[10] = 0x0183;
        x63Tokens[11] = 0x0184;
        x63Tokens[12] = 0x0185;
        x63Tokens[13] = 0x0186;
        x63Tokens[26] = 0x0193;
        x63Tokens[33] = 0x019A;
        x63Tokens[38] = 0x019F;
        x63Tokens[39] = 0x01A0;
        x63Tokens[40] = 0x01A1;
        x63Tokens[41] = 0x01A2;
        x63Tokens[43] = 0x028B;
        x63Tokens[54] = 0x01AF;
    }

    /**
     * Three runs: 3 to 12 map to the byte plus 0x1B2 (7 maps to 0x01B9), 18 to 21 map to the byte
     * plus 0x60 (0x0072 to 0x0075), and 22 to 27 map to 0x028C to 0x0291. That last run follows
     * x63Tokens[43]'s 0x028B. The table is reached through tokens[115] (0x73), which holds -6.
     */
    final static int x73Tokens[] = new int[256];
    static {
        x73Tokens[3] = 0x01B5;
        x73Tokens[4] = 0x01B6;  // linSpace(
        x73Tokens[7] = 0x01B9;
        x73Tokens[8] = 0x01BA;
        x73Tokens[9] = 0x01BB;
        x73Tokens[10] = 0x01BC;
        x73Tokens[11] = 0x01BD;
        x73Tokens[12] = 0x01BE;  // lcm(
        x73Tokens[18] = 0x0072;
        x73Tokens[19] = 0x0073;
        x73Tokens[20] = 0x0074;
        x73Tokens[21] = 0x0075;  // arc length
        x73Tokens[22] = 0x028C;
        x73Tokens[23] = 0x028D;
        x73Tokens[24] = 0x028E;
        x73Tokens[25] = 0x028F;
        x73Tokens[26] = 0x0290;   // freq( )
        x73Tokens[27] = 0x0291;   // remain( )
    }


    /**
     * The writes are not in index order (41, 22 and 20 come between 14 and 26). No index is
     * written twice, so the order has no effect on the result. Bytes 8, 9, 10, 20, 37, 38 and 40
     * map, in that order, to 0x0292 through 0x0298, which continues after x73Tokens' 0x0291;
     * tokens[2] then holds 0x0299. Index 39 and the other unset slots read 0. The table is reached
     * through tokens[187] (0xBB), which holds -7.
     */
    final static int xbbTokens[] = new int[256];
    static {
        xbbTokens[1] = 0x01CC;
        xbbTokens[2] = 0x01CD;
        xbbTokens[3] = 0x01CE;
        xbbTokens[5] = 0x01D1;
        xbbTokens[8] = 0x0292; // int_quotient
        xbbTokens[9] = 0x0293; // mod
        xbbTokens[10] = 0x0294; // frac

        xbbTokens[14] = 0x01F0;
        xbbTokens[41] = 0x0221;
        xbbTokens[22] = 0x020E;
        xbbTokens[20] = 0x0295;  // ->x
        xbbTokens[21] = 0x0209; // Copy Var
        xbbTokens[26] = 0x0214;
        xbbTokens[27] = 0x0215;
        xbbTokens[28] = 0x0216;
        xbbTokens[29] = 0x0217;
        xbbTokens[30] = 0x0218;

        xbbTokens[33] = 0x021B;
        xbbTokens[34] = 0x021C;
        xbbTokens[35] = 0x021E; // ANOVA

        xbbTokens[37] = 0x0296;  // Zint(  == Area Under Curve
        xbbTokens[38] = 0x0297;  // Slope of Tangent to Function

        xbbTokens[40] = 0x0298; // nC R

        xbbTokens[42] = 0x0222;
        xbbTokens[43] = 0x0223;
    }


    /**
     * Second bytes 1 to 4 and 7 to 13 are set. Bytes 7 to 13 run consecutively from 0x00EC to
     * 0x00F2, and byte 3 maps to 0x00F3. The first value, 0x00E6, is one past tokens[204]'s
     * 0x00E5. The table is registered as slot 8 of secondByte.
     */
    final static int xf2Tokens[] = new int[256];
    static {
        xf2Tokens[1] = 0x00E6;
        xf2Tokens[2] = 0x00E7;
        xf2Tokens[3] = 0x00F3;
        xf2Tokens[4] = 0x00E9;
        xf2Tokens[7] = 0x00EC;
        xf2Tokens[8] = 0x00ED;
        xf2Tokens[9] = 0x00EE;
        xf2Tokens[10] = 0x00EF;
        xf2Tokens[11] = 0x00F0;
        xf2Tokens[12] = 0x00F1;
        xf2Tokens[13] = 0x00F2;
    }


    /**
     * The array has 0x89 elements, so only second bytes 0 to 0x88 can be used as indexes; a larger
     * byte throws ArrayIndexOutOfBoundsException. The set entries form an 8 by 8 grid: high nibble
     * 1 to 8 and low nibble 1 to 8. The value is 0x02B1 plus (high minus 1) times 8 plus (low
     * minus 1), so 0x23 gives 0x02B1 plus 8 plus 2, which is 0x02BB. The grid starts one past
     * tokens[240]'s 0x02B0 and is reached through tokens[248].
     */
    final static int xf8Tokens[] = new int[0x89];
    static {
        xf8Tokens[0x11] = 0x02B1;
        xf8Tokens[0x12] = 0x02B2;
        xf8Tokens[0x13] = 0x02B3;
        xf8Tokens[0x14] = 0x02B4;
        xf8Tokens[0x15] = 0x02B5;
        xf8Tokens[0x16] = 0x02B6;
        xf8Tokens[0x17] = 0x02B7;
        xf8Tokens[0x18] = 0x02B8;
        xf8Tokens[0x21] = 0x02B9;
        xf8Tokens[0x22] = 0x02BA;
        xf8Tokens[0x23] = 0x02BB;
        xf8Tokens[0x24] = 0x02BC;
        xf8Tokens[0x25] = 0x02BD;
        xf8Tokens[0x26] = 0x02BE;
        xf8Tokens[0x27] = 0x02BF;
        xf8Tokens[0x28] = 0x02C0;
        xf8Tokens[0x31] = 0x02C1;
        xf8Tokens[0x32] = 0x02C2;
        xf8Tokens[0x33] = 0x02C3;
        xf8Tokens[0x34] = 0x02C4;
        xf8Tokens[0x35] = 0x02C5;
        xf8Tokens[0x36] = 0x02C6;
        xf8Tokens[0x37] = 0x02C7;
        xf8Tokens[0x38] = 0x02C8;
        xf8Tokens[0x41] = 0x02C9;
        xf8Tokens[0x42] = 0x02CA;
        xf8Tokens[0x43] = 0x02CB;
        xf8Tokens[0x44] = 0x02CC;
        xf8Tokens[0x45] = 0x02CD;
        xf8Tokens[0x46] = 0x02CE;
        xf8Tokens[0x47] = 0x02CF;
        xf8Tokens[0x48] = 0x02D0;
        xf8Tokens[0x51] = 0x02D1;
        xf8Tokens[0x52] = 0x02D2;
        xf8Tokens[0x53] = 0x02D3;
        xf8Tokens[0x54] = 0x02D4;
        xf8Tokens[0x55] = 0x02D5;
        xf8Tokens[0x56] = 0x02D6;
        xf8Tokens[0x57] = 0x02D7;
        xf8Tokens[0x58] = 0x02D8;
        xf8Tokens[0x61] = 0x02D9;
        xf8Tokens[0x62] = 0x02DA;
        xf8Tokens[0x63] = 0x02DB;
        xf8Tokens[0x64] = 0x02DC;
        xf8Tokens[0x65] = 0x02DD;
        xf8Tokens[0x66] = 0x02DE;
        xf8Tokens[0x67] = 0x02DF;
        xf8Tokens[0x68] = 0x02E0;
        xf8Tokens[0x71] = 0x02E1;
        xf8Tokens[0x72] = 0x02E2;
        xf8Tokens[0x73] = 0x02E3;
        xf8Tokens[0x74] = 0x02E4;
        xf8Tokens[0x75] = 0x02E5;
        xf8Tokens[0x76] = 0x02E6;
        xf8Tokens[0x77] = 0x02E7;
        xf8Tokens[0x78] = 0x02E8;
        xf8Tokens[0x81] = 0x02E9;
        xf8Tokens[0x82] = 0x02EA;
        xf8Tokens[0x83] = 0x02EB;
        xf8Tokens[0x84] = 0x02EC;
        xf8Tokens[0x85] = 0x02ED;
        xf8Tokens[0x86] = 0x02EE;
        xf8Tokens[0x87] = 0x02EF;
        xf8Tokens[0x88] = 0x02F0;
    }

    /**
     * This is the same grid layout with 9 rows and 9 columns, so both nibbles run from 1 to 9 and
     * the array length of 0x9A allows second bytes up to 0x99. The values continue from xf8Tokens
     * at 0x02F1. For 0x57 the value is 0x02F1 plus 4 times 9 plus 6, which is 0x031B. The table is
     * reached through tokens[249].
     */
    final static int xf9Tokens[] = new int[0x9A];
    static {
        xf9Tokens[0x11] = 0x02F1;
        xf9Tokens[0x12] = 0x02F2;
        xf9Tokens[0x13] = 0x02F3;
        xf9Tokens[0x14] = 0x02F4;
        xf9Tokens[0x15] = 0x02F5;
        xf9Tokens[0x16] = 0x02F6;
        xf9Tokens[0x17] = 0x02F7;
        xf9Tokens[0x18] = 0x02F8;
        xf9Tokens[0x19] = 0x02F9;
        xf9Tokens[0x21] = 0x02FA;
        xf9Tokens[0x22] = 0x02FB;
        xf9Tokens[0x23] = 0x02FC;
        xf9Tokens[0x24] = 0x02FD;
        xf9Tokens[0x25] = 0x02FE;
        xf9Tokens[0x26] = 0x02FF;
        xf9Tokens[0x27] = 0x0300;
        xf9Tokens[0x28] = 0x0301;
        xf9Tokens[0x29] = 0x0302;
        xf9Tokens[0x31] = 0x0303;
        xf9Tokens[0x32] = 0x0304;
        xf9Tokens[0x33] = 0x0305;
        xf9Tokens[0x34] = 0x0306;
        xf9Tokens[0x35] = 0x0307;
        xf9Tokens[0x36] = 0x0308;
        xf9Tokens[0x37] = 0x0309;
        xf9Tokens[0x38] = 0x030A;
        xf9Tokens[0x39] = 0x030B;
        xf9Tokens[0x41] = 0x030C;
        xf9Tokens[0x42] = 0x030D;
        xf9Tokens[0x43] = 0x030E;
        xf9Tokens[0x44] = 0x030F;
        xf9Tokens[0x45] = 0x0310;
        xf9Tokens[0x46] = 0x0311;
        xf9Tokens[0x47] = 0x0312;
        xf9Tokens[0x48] = 0x0313;
        xf9Tokens[0x49] = 0x0314;
        xf9Tokens[0x51] = 0x0315;
        xf9Tokens[0x52] = 0x0316;
        xf9Tokens[0x53] = 0x0317;
        xf9Tokens[0x54] = 0x0318;
        xf9Tokens[0x55] = 0x0319;
        xf9Tokens[0x56] = 0x031A;
        xf9Tokens[0x57] = 0x031B;
        xf9Tokens[0x58] = 0x031C;
        xf9Tokens[0x59] = 0x031D;
        xf9Tokens[0x61] = 0x031E;
        xf9Tokens[0x62] = 0x031F;
        xf9Tokens[0x63] = 0x0320;
        xf9Tokens[0x64] = 0x0321;
        xf9Tokens[0x65] = 0x0322;
        xf9Tokens[0x66] = 0x0323;
        xf9Tokens[0x67] = 0x0324;
        xf9Tokens[0x68] = 0x0325;
        xf9Tokens[0x69] = 0x0326;
        xf9Tokens[0x71] = 0x0327;
        xf9Tokens[0x72] = 0x0328;
        xf9Tokens[0x73] = 0x0329;
        xf9Tokens[0x74] = 0x032A;
        xf9Tokens[0x75] = 0x032B;
        xf9Tokens[0x76] = 0x032C;
        xf9Tokens[0x77] = 0x032D;
        xf9Tokens[0x78] = 0x032E;
        xf9Tokens[0x79] = 0x032F;
        xf9Tokens[0x81] = 0x0330;
        xf9Tokens[0x82] = 0x0331;
        xf9Tokens[0x83] = 0x0332;
        xf9Tokens[0x84] = 0x0333;
        xf9Tokens[0x85] = 0x0334;
        xf9Tokens[0x86] = 0x0335;
        xf9Tokens[0x87] = 0x0336;
        xf9Tokens[0x88] = 0x0337;
        xf9Tokens[0x89] = 0x0338;
        xf9Tokens[0x91] = 0x0339;
        xf9Tokens[0x92] = 0x033A;
        xf9Tokens[0x93] = 0x033B;
        xf9Tokens[0x94] = 0x033C;
        xf9Tokens[0x95] = 0x033D;
        xf9Tokens[0x96] = 0x033E;
        xf9Tokens[0x97] = 0x033F;
        xf9Tokens[0x98] = 0x0340;
        xf9Tokens[0x99] = 0x0341;
    }

    /**
     * Both nibbles run from 1 to 0xB, giving an 11 by 11 grid of 121 values from 0x0342 to 0x03BA.
     * The array length of 0xbc admits second bytes up to 0xbb. For 0xa3 the value is 0x0342 plus 9
     * times 11 plus 2, which is 0x03A7. The table is reached through tokens[250].
     */
    final static int xfaTokens[] = new int[0xbc];
    static {
        xfaTokens[0x11] = 0x0342;
        xfaTokens[0x12] = 0x0343;
        xfaTokens[0x13] = 0x0344;
        xfaTokens[0x14] = 0x0345;
        xfaTokens[0x15] = 0x0346;
        xfaTokens[0x16] = 0x0347;
        xfaTokens[0x17] = 0x0348;
        xfaTokens[0x18] = 0x0349;
        xfaTokens[0x19] = 0x034A;
        xfaTokens[0x1a] = 0x034B;
        xfaTokens[0x1b] = 0x034C;
        xfaTokens[0x21] = 0x034D;
        xfaTokens[0x22] = 0x034E;
        xfaTokens[0x23] = 0x034F;
        xfaTokens[0x24] = 0x0350;
        xfaTokens[0x25] = 0x0351;
        xfaTokens[0x26] = 0x0352;
        xfaTokens[0x27] = 0x0353;
        xfaTokens[0x28] = 0x0354;
        xfaTokens[0x29] = 0x0355;
        xfaTokens[0x2a] = 0x0356;
        xfaTokens[0x2b] = 0x0357;
        xfaTokens[0x31] = 0x0358;
        xfaTokens[0x32] = 0x0359;
        xfaTokens[0x33] = 0x035A;
        xfaTokens[0x34] = 0x035B;
        xfaTokens[0x35] = 0x035C;
        xfaTokens[0x36] = 0x035D;
        xfaTokens[0x37] = 0x035E;
        xfaTokens[0x38] = 0x035F;
        xfaTokens[0x39] = 0x0360;
        xfaTokens[0x3a] = 0x0361;
        xfaTokens[0x3b] = 0x0362;
        xfaTokens[0x41] = 0x0363;
        xfaTokens[0x42] = 0x0364;
        xfaTokens[0x43] = 0x0365;
        xfaTokens[0x44] = 0x0366;
        xfaTokens[0x45] = 0x0367;
        xfaTokens[0x46] = 0x0368;
        xfaTokens[0x47] = 0x0369;
        xfaTokens[0x48] = 0x036A;
        xfaTokens[0x49] = 0x036B;
        xfaTokens[0x4a] = 0x036C;
        xfaTokens[0x4b] = 0x036D;
        xfaTokens[0x51] = 0x036E;
        xfaTokens[0x52] = 0x036F;
        xfaTokens[0x53] = 0x0370;
        xfaTokens[0x54] = 0x0371;
        xfaTokens[0x55] = 0x0372;
        xfaTokens[0x56] = 0x0373;
        xfaTokens[0x57] = 0x0374;
        xfaTokens[0x58] = 0x0375;
        xfaTokens[0x59] = 0x0376;
        xfaTokens[0x5a] = 0x0377;
        xfaTokens[0x5b] = 0x0378;
        xfaTokens[0x61] = 0x0379;
        xfaTokens[0x62] = 0x037A;
        xfaTokens[0x63] = 0x037B;
        xfaTokens[0x64] = 0x037C;
        xfaTokens[0x65] = 0x037D;
        xfaTokens[0x66] = 0x037E;
        xfaTokens[0x67] = 0x037F;
        xfaTokens[0x68] = 0x0380;
        xfaTokens[0x69] = 0x0381;
        xfaTokens[0x6a] = 0x0382;
        xfaTokens[0x6b] = 0x0383;
        xfaTokens[0x71] = 0x0384;
        xfaTokens[0x72] = 0x0385;
        xfaTokens[0x73] = 0x0386;
        xfaTokens[0x74] = 0x0387;
        xfaTokens[0x75] = 0x0388;
        xfaTokens[0x76] = 0x0389;
        xfaTokens[0x77] = 0x038A;
        xfaTokens[0x78] = 0x038B;
        xfaTokens[0x79] = 0x038C;
        xfaTokens[0x7a] = 0x038D;
        xfaTokens[0x7b] = 0x038E;
        xfaTokens[0x81] = 0x038F;
        xfaTokens[0x82] = 0x0390;
        xfaTokens[0x83] = 0x0391;
        xfaTokens[0x84] = 0x0392;
        xfaTokens[0x85] = 0x0393;
        xfaTokens[0x86] = 0x0394;
        xfaTokens[0x87] = 0x0395;
        xfaTokens[0x88] = 0x0396;
        xfaTokens[0x89] = 0x0397;
        xfaTokens[0x8a] = 0x0398;
        xfaTokens[0x8b] = 0x0399;
        xfaTokens[0x91] = 0x039A;
        xfaTokens[0x92] = 0x039B;
        xfaTokens[0x93] = 0x039C;
        xfaTokens[0x94] = 0x039D;
        xfaTokens[0x95] = 0x039E;
        xfaTokens[0x96] = 0x039F;
        xfaTokens[0x97] = 0x03A0;
        xfaTokens[0x98] = 0x03A1;
        xfaTokens[0x99] = 0x03A2;
        xfaTokens[0x9a] = 0x03A3;
        xfaTokens[0x9b] = 0x03A4;
        xfaTokens[0xa1] = 0x03A5;
        xfaTokens[0xa2] = 0x03A6;
        xfaTokens[0xa3] = 0x03A7;
        xfaTokens[0xa4] = 0x03A8;
        xfaTokens[0xa5] = 0x03A9;
        xfaTokens[0xa6] = 0x03AA;
        xfaTokens[0xa7] = 0x03AB;
        xfaTokens[0xa8] = 0x03AC;
        xfaTokens[0xa9] = 0x03AD;
        xfaTokens[0xaa] = 0x03AE;
        xfaTokens[0xab] = 0x03AF;
        xfaTokens[0xb1] = 0x03B0;
        xfaTokens[0xb2] = 0x03B1;
        xfaTokens[0xb3] = 0x03B2;
        xfaTokens[0xb4] = 0x03B3;
        xfaTokens[0xb5] = 0x03B4;
        xfaTokens[0xb6] = 0x03B5;
        xfaTokens[0xb7] = 0x03B6;
        xfaTokens[0xb8] = 0x03B7;
        xfaTokens[0xb9] = 0x03B8;
        xfaTokens[0xba] = 0x03B9;
        xfaTokens[0xbb] = 0x03BA;
    }

    /**
     * A 6 by 6 grid with nibbles 1 to 6 and an array length of 0x67, holding values 0x03BB to
     * 0x03DE that continue from xfaTokens. For 0x45 the value is 0x03BB plus 3 times 6 plus 4,
     * which is 0x03D1. The table is reached through tokens[251].
     */
    final static int xfbTokens[] = new int[0x67];
    static {
        xfbTokens[0x11] = 0x03BB;
        xfbTokens[0x12] = 0x03BC;
        xfbTokens[0x13] = 0x03BD;
        xfbTokens[0x14] = 0x03BE;
        xfbTokens[0x15] = 0x03BF;
        xfbTokens[0x16] = 0x03C0;
        xfbTokens[0x21] = 0x03C1;
        xfbTokens[0x22] = 0x03C2;
        xfbTokens[0x23] = 0x03C3;
        xfbTokens[0x24] = 0x03C4;
        xfbTokens[0x25] = 0x03C5;
        xfbTokens[0x26] = 0x03C6;
        xfbTokens[0x31] = 0x03C7;
        xfbTokens[0x32] = 0x03C8;
        xfbTokens[0x33] = 0x03C9;
        xfbTokens[0x34] = 0x03CA;
        xfbTokens[0x35] = 0x03CB;
        xfbTokens[0x36] = 0x03CC;
        xfbTokens[0x41] = 0x03CD;
        xfbTokens[0x42] = 0x03CE;
        xfbTokens[0x43] = 0x03CF;
        xfbTokens[0x44] = 0x03D0;
        xfbTokens[0x45] = 0x03D1;
        xfbTokens[0x46] = 0x03D2;
        xfbTokens[0x51] = 0x03D3;
        xfbTokens[0x52] = 0x03D4;
        xfbTokens[0x53] = 0x03D5;
        xfbTokens[0x54] = 0x03D6;
        xfbTokens[0x55] = 0x03D7;
        xfbTokens[0x56] = 0x03D8;
        xfbTokens[0x61] = 0x03D9;
        xfbTokens[0x62] = 0x03DA;
        xfbTokens[0x63] = 0x03DB;
        xfbTokens[0x64] = 0x03DC;
        xfbTokens[0x65] = 0x03DD;
        xfbTokens[0x66] = 0x03DE;
    }

    /**
     * A 3 by 3 grid with nibbles 1 to 3, so the array length of 0x34 admits second bytes only up
     * to 0x33. For 0x32 the value is 0x03DF plus 2 times 3 plus 1, which is 0x03E6. The table is
     * reached through tokens[252].
     */
    final static int xfcTokens[] = new int[0x34];
    static {
        xfcTokens[0x11] = 0x03DF;
        xfcTokens[0x12] = 0x03E0;
        xfcTokens[0x13] = 0x03E1;
        xfcTokens[0x21] = 0x03E2;
        xfcTokens[0x22] = 0x03E3;
        xfcTokens[0x23] = 0x03E4;
        xfcTokens[0x31] = 0x03E5;
        xfcTokens[0x32] = 0x03E6;
        xfcTokens[0x33] = 0x03E7;
    }

    /**
     * A 5 by 5 grid with nibbles 1 to 5 and an array length of 0x56, holding values 0x03E8 to
     * 0x0400. For 0x24 the value is 0x03E8 plus 1 times 5 plus 3, which is 0x03F0. The table is
     * reached through tokens[253].
     */
    final static int xfdTokens[] = new int[0x56];
    static {
      xfdTokens[0x11] = 0x03E8;
      xfdTokens[0x12] = 0x03E9;
      xfdTokens[0x13] = 0x03EA;
      xfdTokens[0x14] = 0x03EB;
      xfdTokens[0x15] = 0x03EC;
      xfdTokens[0x21] = 0x03ED;
      xfdTokens[0x22] = 0x03EE;
      xfdTokens[0x23] = 0x03EF;
      xfdTokens[0x24] = 0x03F0;
      xfdTokens[0x25] = 0x03F1;
      xfdTokens[0x31] = 0x03F2;
      xfdTokens[0x32] = 0x03F3;
      xfdTokens[0x33] = 0x03F4;
      xfdTokens[0x34] = 0x03F5;
      xfdTokens[0x35] = 0x03F6;
      xfdTokens[0x41] = 0x03F7;
      xfdTokens[0x42] = 0x03F8;
      xfdTokens[0x43] = 0x03F9;
      xfdTokens[0x44] = 0x03FA;
      xfdTokens[0x45] = 0x03FB;
      xfdTokens[0x51] = 0x03FC;
      xfdTokens[0x52] = 0x03FD;
      xfdTokens[0x53] = 0x03FE;
      xfdTokens[0x54] = 0x03FF;
      xfdTokens[0x55] = 0x0400;
    }

    /**
     * This has the same 5 by 5 shape and length as xfdTokens, with values running on from 0x0401
     * to 0x0419; for 0x55 the value is 0x0401 plus 4 times 5 plus 4. The upper run of x5dTokens
     * resumes at 0x041A. The table is reached through tokens[254].
     */
    final static int xfeTokens[] = new int[0x56];
    static {
      xfeTokens[0x11] = 0x0401;
      xfeTokens[0x12] = 0x0402;
      xfeTokens[0x13] = 0x0403;
      xfeTokens[0x14] = 0x0404;
      xfeTokens[0x15] = 0x0405;
      xfeTokens[0x21] = 0x0406;
      xfeTokens[0x22] = 0x0407;
      xfeTokens[0x23] = 0x0408;
      xfeTokens[0x24] = 0x0409;
      xfeTokens[0x25] = 0x040A;
      xfeTokens[0x31] = 0x040B;
      xfeTokens[0x32] = 0x040C;
      xfeTokens[0x33] = 0x040D;
      xfeTokens[0x34] = 0x040E;
      xfeTokens[0x35] = 0x040F;
      xfeTokens[0x41] = 0x0410;
      xfeTokens[0x42] = 0x0411;
      xfeTokens[0x43] = 0x0412;
      xfeTokens[0x44] = 0x0413;
      xfeTokens[0x45] = 0x0414;
      xfeTokens[0x51] = 0x0415;
      xfeTokens[0x52] = 0x0416;
      xfeTokens[0x53] = 0x0417;
      xfeTokens[0x54] = 0x0418;
      xfeTokens[0x55] = 0x0419;
    }

    //================================================================================================================

    private static int i = 0;
    /**
     * Each ++i runs in declaration order, so these fields receive 1 to 15 in the order written,
     * and i ends at 15. Because ++i is not a constant expression, these fields are not
     * compile-time constants. Any static initializer placed above them would read them as 0, so
     * tables and users of these indexes must stay below this block.
     */
    final static int x60TokensIndex = ++i; // 1 // boundby &
    final static int x5eTokensIndex = ++i; //2 // Hyp
    final static int x5dTokensIndex = ++i; //3 // Greek Characters
    final static int x62TokensIndex = ++i; //4 // Tests
    final static int x63TokensIndex = ++i; //5 // Drawing
    final static int x73TokensIndex = ++i; //6 // Better ways to do functions
    final static int xbbTokensIndex = ++i; //7 // Statistic functions
    final static int xf2TokensIndex = ++i; //8 // Graphics
    final static int xf8TokensIndex = ++i; //9 // Graph Func
    final static int xf9TokensIndex = ++i; //10 // Sequence Mode Commands )
    final static int xfaTokensIndex = ++i; //11 // Parametric Mode Commands ;
    final static int xfbTokensIndex = ++i; //12 // Polar Mode Commands  <
    final static int xfcTokensIndex = ++i; //13 // Diff Eqs Mode Commands =
    final static int xfdTokensIndex = ++i; //14 // Unknown Use ? Uses Seq/Param/Polar/Diff Slots
    final static int xfeTokensIndex = ++i; //15 // Unknown Use ? Uses Seq/Param/Polar/Diff Slots

    /**
     * The size is i + 1, which is 16, because i is 15 after the last ++i. This line must stay
     * below every index field: moved earlier, it would size the array too small, and the
     * registration block would throw ArrayIndexOutOfBoundsException. A new table needs its index
     * field declared above this line.
     */
    final static int[][] secondByte = new int[i + 1][];

    static {
        // Indexes start at 1, so negating one gives -1 or lower, and a 0 in tokens can never
        // select slot 0. Because the slot holds an empty array rather than null, reading any
        // element of it throws ArrayIndexOutOfBoundsException instead of NullPointerException.
        secondByte[0] = new int[0]; // Should never be used

        // Each table is stored at the slot named by its own index field, so the negative entries
        // in tokens and these slots stay in step even if the index declarations are reordered. All
        // 15 slots from 1 upward are filled here.
        secondByte[x60TokensIndex] = x60Tokens;
        secondByte[x5eTokensIndex] = x5eTokens;
        secondByte[x5dTokensIndex] = x5dTokens;

        secondByte[x62TokensIndex] = x62Tokens;
        secondByte[x63TokensIndex] = x63Tokens;
        secondByte[x73TokensIndex] = x73Tokens;

        secondByte[xbbTokensIndex] = xbbTokens;

        secondByte[xf2TokensIndex] = xf2Tokens;

        // The tables in slots 9 to 15 are shorter than 256, so a second byte must be below each
        // array's length before it is used as an index.
        secondByte[xf8TokensIndex] = xf8Tokens;
        secondByte[xf9TokensIndex] = xf9Tokens;
        secondByte[xfaTokensIndex] = xfaTokens;
        secondByte[xfbTokensIndex] = xfbTokens;
        secondByte[xfcTokensIndex] = xfcTokens;
        secondByte[xfdTokensIndex] = xfdTokens;
        secondByte[xfeTokensIndex] = xfeTokens;

    }


    // Negative entries select a second-byte table in secondByte
    final static int tokens[] = new int[256];
    static {
// First Byte
        tokens[0] = 0x0000;
        // From 4 through 33, each byte maps to its own value; bytes 2 and 3 leave that run and map
        // to 0x0299 and 0x029A.
        tokens[1] = 0x0001;     // \n
        tokens[2] = 0x0299;     // theta
        tokens[3] = 0x029A;     // exponent e
        tokens[4] = 0x0004;
        tokens[5] = 0x0005;
        tokens[6] = 0x0006;
        tokens[7] = 0x0007;
        tokens[8] = 0x0008;
        tokens[9] = 0x0009;
        tokens[10] = 0x000A;
        tokens[11] = 0x000B;
        tokens[12] = 0x000C;
        tokens[13] = 0x000D;
        tokens[14] = 0x000E;
        tokens[15] = 0x000F;
        tokens[16] = 0x0010;
        tokens[17] = 0x0011;
        tokens[18] = 0x0012;
        tokens[19] = 0x0013;
        tokens[20] = 0x0014;
        tokens[21] = 0x0015;
        tokens[22] = 0x0016;
        tokens[23] = 0x0017;
        tokens[24] = 0x0018;
        tokens[25] = 0x0019;
        tokens[26] = 0x001A;
        tokens[27] = 0x001B;
        tokens[28] = 0x001C;
        tokens[29] = 0x001D;
        tokens[30] = 0x001E;
        tokens[31] = 0x001F;
        tokens[32] = 0x0020;
        tokens[33] = 0x0021;    // !
        tokens[34] = 0x029B;    // matr(
        // Bytes 35 and 36, and 41 to 43, map to the byte minus 1; byte 46 maps to the byte minus
        // 2. From 48 through 91 every entry is the byte minus 1, so 65 maps to 0x0040 and 91 maps
        // to 0x005A.
        tokens[35] = 0x0022;    // #
        tokens[36] = 0x0023;     // $
        tokens[37] = 0x0000;           // % Not on Keyboard
        tokens[38] = 0x029C; // von
        tokens[39] = 0x0000;
        tokens[40] = 0x029D;   //(
        tokens[41] = 0x0028;    // )
        tokens[42] = 0x0029;      // *
        tokens[43] = 0x002A;     // +
        tokens[44] = 0x029E;     // vol
        tokens[45] = 0x0000;        // &ch_E  Not used
        tokens[46] = 0x002C;      // ,
        tokens[47] = 0x029F;    // area
        tokens[48] = 0x002F;     // /
        tokens[49] = 0x0030;        // 0
        tokens[50] = 0x0031;        // 1
        tokens[51] = 0x0032;        // 2
        tokens[52] = 0x0033;        // 3
        tokens[53] = 0x0034;        // 4
        tokens[54] = 0x0035;        // 5
        tokens[55] = 0x0036;        // 6
        tokens[56] = 0x0037;        // 7
        tokens[57] = 0x0038;        // 8
        tokens[58] = 0x0039;        // 9
        tokens[59] = 0x003A;
        tokens[60] = 0x003B;  // ;
        tokens[61] = 0x003C;   // <
        tokens[62] = 0x003D;          //=
        tokens[63] = 0x003E;     //>
        tokens[64] = 0x003F; // ?
        tokens[65] = 0x0040;
        tokens[66] = 0x0041;
        tokens[67] = 0x0042;
        tokens[68] = 0x0043;
        tokens[69] = 0x0044;
        tokens[70] = 0x0045;
        tokens[71] = 0x0046;
        tokens[72] = 0x0047;
        tokens[73] = 0x0048;
        tokens[74] = 0x0049;
        tokens[75] = 0x004A;
        tokens[76] = 0x004B;
        tokens[77] = 0x004C;
        tokens[78] = 0x004D;
        tokens[79] = 0x004E;
        tokens[80] = 0x004F;
        tokens[81] = 0x0050;
        tokens[82] = 0x0051;
        tokens[83] = 0x0052;
        tokens[84] = 0x0053;
        tokens[85] = 0x0054;
        tokens[86] = 0x0055;
        tokens[87] = 0x0056;
        tokens[88] = 0x0057;   // W
        tokens[89] = 0x0058;   // X
        tokens[90] = 0x0059;    // Y
        tokens[91] = 0x005A;    // Z
        tokens[92] = 0x0000;    //  Not used
        // A negative entry hands the next byte to a second table. For the bytes 0x5D and 0x4C,
        // tokens[93] is -3, and secondByte[3][0x4C], which is x5dTokens[0x4C], is 0x0425.
        tokens[93] = -x5dTokensIndex; //  \0xdd Couple Token
        tokens[94] = -x5eTokensIndex; // \0xde Couple Token
        tokens[95] = 0x005B;           // [
        tokens[96] = -x60TokensIndex; // \0xe0 Not a mistake
        tokens[97] = 0x0000;
        tokens[98] = -x62TokensIndex;
        tokens[99] = -x63TokensIndex;  // \0xe3
        tokens[100] = 0x005C;
        tokens[101] = 0x005D;
        tokens[102] = 0x005E;
        tokens[103] = 0x005F;
        // Byte 105 maps to 0x006B, out of step with its neighbours. Bytes 104 and 106 to 114 run
        // 0x0061, then 0x0062 to 0x006A.
        tokens[104] = 0x0061;
        tokens[105] = 0x006B;
        tokens[106] = 0x0062;
        tokens[107] = 0x0063;
        tokens[108] = 0x0064;
        tokens[109] = 0x0065;
        tokens[110] = 0x0066;
        tokens[111] = 0x0067;
        tokens[112] = 0x0068;
        tokens[113] = 0x0069;
        tokens[114] = 0x006A;
        // Byte 115 (0x73) holds -6 and selects x73Tokens.
        tokens[115] = -x73TokensIndex;
        tokens[116] = 0x0000;
        tokens[117] = 0x0000;
        tokens[118] = 0x0000;
        tokens[119] = 0x0000;
        // Bytes 120 to 126 map to the consecutive values 0x02A0 to 0x02A6.
        tokens[120] = 0x02A0;
        tokens[121] = 0x02A1;
        tokens[122] = 0x02A2;
        tokens[123] = 0x02A3;
        tokens[124] = 0x02A4;
        tokens[125] = 0x02A5;
        tokens[126] = 0x02A6;
        // Bytes 127 to 144 map to the byte minus 9 (0x0076 to 0x0086), and byte 145 maps to
        // 0x02A8.
        tokens[127] = 0x0076;
        tokens[128] = 0x0077;
        tokens[129] = 0x0078;
        tokens[130] = 0x0079;
        tokens[131] = 0x007A;
        tokens[132] = 0x02A7;
        tokens[133] = 0x007B;
        tokens[134] = 0x007C;
        tokens[135] = 0x007D;
        tokens[136] = 0x007E;
        tokens[137] = 0x007F;
        tokens[138] = 0x0080;
        tokens[139] = 0x0081;
        tokens[140] = 0x0082;
        tokens[141] = 0x0083;
        tokens[142] = 0x0084;
        tokens[143] = 0x0085;
        tokens[144] = 0x0086;
        tokens[145] = 0x02A8;
        tokens[146] = 0x0000; //  Not used
        // Bytes 147 to 154 map to the byte minus 10 (0x0089 to 0x0090), while 155 to 165 map to
        // the byte minus 8 (0x0093 to 0x009D).
        tokens[147] = 0x0089;
        tokens[148] = 0x008A;
        tokens[149] = 0x008B;
        tokens[150] = 0x008C;
        tokens[151] = 0x008D;
        tokens[152] = 0x008E;
        tokens[153] = 0x008F;
        tokens[154] = 0x0090;
        tokens[155] = 0x0093;
        tokens[156] = 0x0094;
        tokens[157] = 0x0095;
        tokens[158] = 0x0096;
        tokens[159] = 0x0097;
        tokens[160] = 0x0098;
        tokens[161] = 0x0099;
        tokens[162] = 0x009A;
        tokens[163] = 0x009B;
        tokens[164] = 0x009C;
        tokens[165] = 0x009D;
        tokens[166] = 0x0000;
        tokens[167] = 0x02A9;
        tokens[168] = 0x0000;
        tokens[169] = 0x0000;
        tokens[170] = 0x0000;
        // Bytes 171 to 183, 185 and 186 map to the byte minus 10, for example 175 maps to 0x00A5,
        // while 184 is 0.
        tokens[171] = 0x00A1;
        tokens[172] = 0x00A2;
        tokens[173] = 0x00A3;
        tokens[174] = 0x00A4;
        tokens[175] = 0x00A5;
        tokens[176] = 0x00A6;
        tokens[177] = 0x00A7;
        tokens[178] = 0x00A8;
        tokens[179] = 0x00A9;
        tokens[180] = 0x00AA;
        tokens[181] = 0x00AB;
        tokens[182] = 0x00AC;
        tokens[183] = 0x00AD;
        tokens[184] = 0x0000;
        tokens[185] = 0x00AF;
        tokens[186] = 0x00B0;
        // Byte 187 holds -7 and selects xbbTokens. Bytes 188 to 199 after it map to the byte minus
        // 11 (0x00B1 to 0x00BC).
        tokens[187] = -xbbTokensIndex; // \0xbb Couple Token
        tokens[188] = 0x00B1;
        tokens[189] = 0x00B2;
        tokens[190] = 0x00B3;
        tokens[191] = 0x00B4;
        tokens[192] = 0x00B5;
        tokens[193] = 0x00B6;
        tokens[194] = 0x00B7;
        tokens[195] = 0x00B8;
        tokens[196] = 0x00B9;
        tokens[197] = 0x00BA;
        tokens[198] = 0x00BB;
        tokens[199] = 0x00BC;
        // Bytes 200 to 202 map to 0x02AA to 0x02AC, and byte 205 maps to 0x02AD, between the two
        // single-step values at 203 and 204.
        tokens[200] = 0x02AA;
        tokens[201] = 0x02AB;
        tokens[202] = 0x02AC;
        tokens[203] = 0x00E4;// 2 "x"
        tokens[204] = 0x00E5; // 2 "x"
        tokens[205] = 0x02AD;
        // Bytes 206 through 238 map to the byte minus 11, giving 0x00C3 to 0x00E3.
        tokens[206] = 0x00C3;
        tokens[207] = 0x00C4;
        tokens[208] = 0x00C5;
        tokens[209] = 0x00C6;
        tokens[210] = 0x00C7;
        tokens[211] = 0x00C8;
        tokens[212] = 0x00C9;
        tokens[213] = 0x00CA;
        tokens[214] = 0x00CB;
        tokens[215] = 0x00CC;
        tokens[216] = 0x00CD;
        tokens[217] = 0x00CE;
        tokens[218] = 0x00CF;
        tokens[219] = 0x00D0;
        tokens[220] = 0x00D1;
        tokens[221] = 0x00D2;
        tokens[222] = 0x00D3;
        tokens[223] = 0x00D4;
        tokens[224] = 0x00D5;
        tokens[225] = 0x00D6;
        tokens[226] = 0x00D7;
        tokens[227] = 0x00D8;
        tokens[228] = 0x00D9;
        tokens[229] = 0x00DA;
        tokens[230] = 0x00DB;
        tokens[231] = 0x00DC;
        tokens[232] = 0x00DD;
        tokens[233] = 0x00DE;
        tokens[234] = 0x00DF;
        tokens[235] = 0x00E0;
        tokens[236] = 0x00E1;
        tokens[237] = 0x00E2;
        tokens[238] = 0x00E3;
        // Bytes 239 and 240 map to 0x02AF and 0x02B0, and the xf8Tokens grid continues at 0x02B1.
        tokens[239] = 0x02AF;
        tokens[240] = 0x02B0;
        // Bytes 241 to 247 are all 0, so an entry of 0 marks a byte with no value and never a
        // second-table reference.
        tokens[241] = 0x0000;
        tokens[242] = 0x0000;
        tokens[243] = 0x0000;
        tokens[244] = 0x0000;
        tokens[245] = 0x0000;
        tokens[246] = 0x0000;
        tokens[247] = 0x0000;
        // Bytes 248 to 254 hold -9 to -15 and select slots 9 to 15, xf8Tokens through xfeTokens.
        // Those arrays are shorter than 256, so, for example, 0xFC followed by 0x40 falls outside
        // xfcTokens' length of 0x34.
        tokens[248] = -xf8TokensIndex;
        tokens[249] = -xf9TokensIndex;
        tokens[250] = -xfaTokensIndex;
        tokens[251] = -xfbTokensIndex;
        tokens[252] = -xfcTokensIndex;
        tokens[253] = -xfdTokensIndex;
        tokens[254] = -xfeTokensIndex;
        tokens[255] = 0x0000; //  Not used
    }
}
