/*
 * Builds fixed lookup tables that turn TI-83 Plus token bytes into integer IDs. For each first
 * byte, tokens holds one of three things: 0, a positive sequential ID, or a negated slot number. A
 * negated slot number picks a second-byte table in secondByte, and that table maps the following
 * byte to an ID. The second-byte tables number their IDs in one chain: matrix 0xF4–0xFD, list
 * 0xFE–0x103, equ 0x104–0x122, pict 0x123–0x12C, gdb 0x12D–0x136, varstr 0x137–0x140, sysout
 * 0x141–0x178, sysinout 0x179–0x1B0, graph 0x1B1–0x1C3, then twobyte from 0x1C4. All of this is
 * filled once, during class initialization, in textual order.
 */
package com.ti.eps.calc.ti83Plus;

/** Token class for TI-83 Plus */
class Ti83Tok2STok {
    /**
     * Indexed by second byte 0..9 and filled with the consecutive IDs 0xF4..0xFD. 0xF4 is 244, one
     * past 243, the last single-byte ID that tokens assigns (to 0xFF), so the two numberings
     * adjoin.
     */
    static final int[]matrixTokens=   new int[10];
    /**
     * The length 92 is the highest assigned index, 0x5B (91), plus one. Indices 0x06..0x40 are
     * never assigned and keep Java's default 0.
     */
    static final int[]listTokens=     new int[92];
    /**
     * The length 131 is the highest assigned index, 0x82 (130), plus one. The unassigned indices
     * between the four filled runs stay 0.
     */
    static final int[]equTokens=      new int[131];
    static final int[]pictTokens=     new int[10];
    static final int[]gdbTokens=      new int[10];
    /**
     * The length 61 is 0x3C (60) plus one.
     */
    static final int[]sysoutTokens=   new int[61];
    /**
     * The length 56 is 0x37 (55) plus one.
     */
    static final int[]sysinoutTokens= new int[56];
    /**
     * The length 19 is 0x12 (18) plus one.
     */
    static final int[]graphTokens=    new int[19];
    static final int[]varstrTokens=   new int[10];
    /**
     * The length 246 equals the exact number of sequential i++ stores below. One more store would
     * throw ArrayIndexOutOfBoundsException inside the static block, and the class would then fail
     * to initialize with ExceptionInInitializerError.
     */
    static final int[]twobyteTokens=  new int[246];
    static {
        // This block runs first and touches only the ten arrays declared above. It does not read
        // counter or the *Index constants, which are still unassigned at this point.
        matrixTokens[0]=0xF4;
        matrixTokens[1]=0xF5;
        matrixTokens[2]=0xF6;
        matrixTokens[3]=0xF7;
        matrixTokens[4]=0xF8;
        matrixTokens[5]=0xF9;
        matrixTokens[6]=0xFA;
        matrixTokens[7]=0xFB;
        matrixTokens[8]=0xFC;
        matrixTokens[9]=0xFD;
    
        // The first list run continues the chain right after matrixTokens, which ends at 0xFD.
        listTokens[0x00]=0xFE;
        listTokens[0x01]=0xFF;
        listTokens[0x02]=0x100;
        listTokens[0x03]=0x101;
        listTokens[0x04]=0x102;
        listTokens[0x05]=0x103;
                            
        // The second list run jumps to a separate ID range, 0x41A + (index − 0x41). For example,
        // index 0x5B gives 0x41A + 0x1A = 0x434. The twobyte table later picks up at 0x435.
        listTokens[0x41]=0x41A;
        listTokens[0x42]=0x41B;
        listTokens[0x43]=0x41C;
        listTokens[0x44]=0x41D;
        listTokens[0x45]=0x41E;
        listTokens[0x46]=0x41F;
        listTokens[0x47]=0x420;
        listTokens[0x48]=0x421;
        listTokens[0x49]=0x422;
        listTokens[0x4A]=0x423;
        listTokens[0x4B]=0x424;
        listTokens[0x4C]=0x425;
        listTokens[0x4D]=0x426;
        listTokens[0x4E]=0x427;
        listTokens[0x4F]=0x428;
        listTokens[0x50]=0x429;
        listTokens[0x51]=0x42A;
        listTokens[0x52]=0x42B;
        listTokens[0x53]=0x42C;
        listTokens[0x54]=0x42D;
        listTokens[0x55]=0x42E;
        listTokens[0x56]=0x42F;
        listTokens[0x57]=0x430;
        listTokens[0x58]=0x431;
        listTokens[0x59]=0x432;
        listTokens[0x5A]=0x433;
        listTokens[0x5B]=0x434;

        // IDs run on without gaps across the four equ runs even though the indices jump. Index
        // 0x19 gets 0x10D and the next assigned index, 0x20, gets 0x10E.
        equTokens[0x10]=0x104;
        equTokens[0x11]=0x105;
        equTokens[0x12]=0x106;
        equTokens[0x13]=0x107;
        equTokens[0x14]=0x108;
        equTokens[0x15]=0x109;
        equTokens[0x16]=0x10A;
        equTokens[0x17]=0x10B;
        equTokens[0x18]=0x10C;
        equTokens[0x19]=0x10D;

        // The second equ run continues at 0x10E, right after the first run's 0x10D.
        equTokens[0x20]=0x10E;
        equTokens[0x21]=0x10F;
        equTokens[0x22]=0x110;
        equTokens[0x23]=0x111;
        equTokens[0x24]=0x112;
        equTokens[0x25]=0x113;
        equTokens[0x26]=0x114;
        equTokens[0x27]=0x115;
        equTokens[0x28]=0x116;
        equTokens[0x29]=0x117;
        equTokens[0x2A]=0x118;
        equTokens[0x2B]=0x119;

        // The third equ run continues at 0x11A, right after 0x119 at index 0x2B.
        equTokens[0x40]=0x11A;
        equTokens[0x41]=0x11B;
        equTokens[0x42]=0x11C;
        equTokens[0x43]=0x11D;
        equTokens[0x44]=0x11E;
        equTokens[0x45]=0x11F;

        // The last equ run ends at 0x122, and pictTokens resumes the chain at 0x123.
        equTokens[0x80]=0x120;
        equTokens[0x81]=0x121;
        equTokens[0x82]=0x122;

        // The ID is 0x123 + index, so index 9 gets 0x12C.
        pictTokens[0x00]=0x123;
        pictTokens[0x01]=0x124;
        pictTokens[0x02]=0x125;
        pictTokens[0x03]=0x126;
        pictTokens[0x04]=0x127;
        pictTokens[0x05]=0x128;
        pictTokens[0x06]=0x129;
        pictTokens[0x07]=0x12A;
        pictTokens[0x08]=0x12B;
        pictTokens[0x09]=0x12C;

        // The ID is 0x12D + index. It ends at 0x136, just below varstrTokens' first ID, 0x137.
        gdbTokens[0x00]=0x12D;
        gdbTokens[0x01]=0x12E;
        gdbTokens[0x02]=0x12F;
        gdbTokens[0x03]=0x130;
        gdbTokens[0x04]=0x131;
        gdbTokens[0x05]=0x132;
        gdbTokens[0x06]=0x133;
        gdbTokens[0x07]=0x134;
        gdbTokens[0x08]=0x135;
        gdbTokens[0x09]=0x136;

        // The explicit 0 at index 0 is the same value Java already gives unassigned slots, so it
        // cannot be told apart from a gap. From index 1 the ID is 0x140 + index, up to 0x176 at
        // 0x36.
        sysoutTokens[0x00]=0;
        sysoutTokens[0x01]=0x141;
        sysoutTokens[0x02]=0x142;
        sysoutTokens[0x03]=0x143;
        sysoutTokens[0x04]=0x144;
        sysoutTokens[0x05]=0x145;
        sysoutTokens[0x06]=0x146;
        sysoutTokens[0x07]=0x147;
        sysoutTokens[0x08]=0x148;
        sysoutTokens[0x09]=0x149;
        sysoutTokens[0x0A]=0x14A;
        sysoutTokens[0x0B]=0x14B;
        sysoutTokens[0x0C]=0x14C;
        sysoutTokens[0x0D]=0x14D;
        sysoutTokens[0x0E]=0x14E;
        sysoutTokens[0x0F]=0x14F;
        sysoutTokens[0x10]=0x150;
        sysoutTokens[0x11]=0x151;
        sysoutTokens[0x12]=0x152;
        sysoutTokens[0x13]=0x153;
        sysoutTokens[0x14]=0x154;
        sysoutTokens[0x15]=0x155;
        sysoutTokens[0x16]=0x156;
        sysoutTokens[0x17]=0x157;
        sysoutTokens[0x18]=0x158;
        sysoutTokens[0x19]=0x159;
        sysoutTokens[0x1A]=0x15A;
        sysoutTokens[0x1B]=0x15B;
        sysoutTokens[0x1C]=0x15C;
        sysoutTokens[0x1D]=0x15D;
        sysoutTokens[0x1E]=0x15E;
        sysoutTokens[0x1F]=0x15F;
        sysoutTokens[0x20]=0x160;
        sysoutTokens[0x21]=0x161;
        sysoutTokens[0x22]=0x162;
        sysoutTokens[0x23]=0x163;
        sysoutTokens[0x24]=0x164;
        sysoutTokens[0x25]=0x165;
        sysoutTokens[0x26]=0x166;
        sysoutTokens[0x27]=0x167;
        sysoutTokens[0x28]=0x168;
        sysoutTokens[0x29]=0x169;
        sysoutTokens[0x2A]=0x16A;
        sysoutTokens[0x2B]=0x16B;
        sysoutTokens[0x2C]=0x16C;
        sysoutTokens[0x2D]=0x16D;
        sysoutTokens[0x2E]=0x16E;
        sysoutTokens[0x2F]=0x16F;
        sysoutTokens[0x30]=0x170;
        sysoutTokens[0x31]=0x171;
        sysoutTokens[0x32]=0x172;
        sysoutTokens[0x33]=0x173;
        sysoutTokens[0x34]=0x174;
        sysoutTokens[0x35]=0x175;
        sysoutTokens[0x36]=0x176;
        // From here the pattern breaks. Index 0x37 and index 0x3A both reuse 0x167, already given
        // to 0x27, and 0x3B and 0x3C repeat 0x177 and 0x178 from 0x38 and 0x39. Bytes that share a
        // value cannot be told apart once mapped.
        sysoutTokens[0x37]=0x167;
        sysoutTokens[0x38]=0x177;
        sysoutTokens[0x39]=0x178;
        sysoutTokens[0x3A]=0x167;
        sysoutTokens[0x3B]=0x177;
        sysoutTokens[0x3C]=0x178;
        
        // The ID is 0x179 + index with no gaps, ending at 0x1B0 for index 0x37.
        sysinoutTokens[0x00]=0x179;
        sysinoutTokens[0x01]=0x17A;
        sysinoutTokens[0x02]=0x17B;
        sysinoutTokens[0x03]=0x17C;
        sysinoutTokens[0x04]=0x17D;
        sysinoutTokens[0x05]=0x17E;
        sysinoutTokens[0x06]=0x17F;
        sysinoutTokens[0x07]=0x180;
        sysinoutTokens[0x08]=0x181;
        sysinoutTokens[0x09]=0x182;
        sysinoutTokens[0x0A]=0x183;
        sysinoutTokens[0x0B]=0x184;
        sysinoutTokens[0x0C]=0x185;
        sysinoutTokens[0x0D]=0x186;
        sysinoutTokens[0x0E]=0x187;
        sysinoutTokens[0x0F]=0x188;
        sysinoutTokens[0x10]=0x189;
        sysinoutTokens[0x11]=0x18A;
        sysinoutTokens[0x12]=0x18B;
        sysinoutTokens[0x13]=0x18C;
        sysinoutTokens[0x14]=0x18D;
        sysinoutTokens[0x15]=0x18E;
        sysinoutTokens[0x16]=0x18F;
        sysinoutTokens[0x17]=0x190;
        sysinoutTokens[0x18]=0x191;
        sysinoutTokens[0x19]=0x192;
        sysinoutTokens[0x1A]=0x193;
        sysinoutTokens[0x1B]=0x194;
        sysinoutTokens[0x1C]=0x195;
        sysinoutTokens[0x1D]=0x196;
        sysinoutTokens[0x1E]=0x197;
        sysinoutTokens[0x1F]=0x198;
        sysinoutTokens[0x20]=0x199;
        sysinoutTokens[0x21]=0x19A;
        sysinoutTokens[0x22]=0x19B;
        sysinoutTokens[0x23]=0x19C;
        sysinoutTokens[0x24]=0x19D;
        sysinoutTokens[0x25]=0x19E;
        sysinoutTokens[0x26]=0x19F;
        sysinoutTokens[0x27]=0x1A0;
        sysinoutTokens[0x28]=0x1A1;
        sysinoutTokens[0x29]=0x1A2;
        sysinoutTokens[0x2A]=0x1A3;
        sysinoutTokens[0x2B]=0x1A4;
        sysinoutTokens[0x2C]=0x1A5;
        sysinoutTokens[0x2D]=0x1A6;
        sysinoutTokens[0x2E]=0x1A7;
        sysinoutTokens[0x2F]=0x1A8;
        sysinoutTokens[0x30] =0x1A9;
        sysinoutTokens[0x31] =0x1AA;
        sysinoutTokens[0x32] =0x1AB;
        sysinoutTokens[0x33] =0x1AC;
        sysinoutTokens[0x34] =0x1AD;
        sysinoutTokens[0x35] =0x1AE;
        sysinoutTokens[0x36] =0x1AF;
        sysinoutTokens[0x37] =0x1B0;

        
        // The ID is 0x1B1 + index, ending at 0x1C3. twobyteTokens resumes the chain at 0x1C4.
        graphTokens[0x00]= 0x1B1;
        graphTokens[0x01]= 0x1B2;
        graphTokens[0x02]= 0x1B3;
        graphTokens[0x03]= 0x1B4;
        graphTokens[0x04]= 0x1B5;
        graphTokens[0x05]= 0x1B6;
        graphTokens[0x06]= 0x1B7;
        graphTokens[0x07]= 0x1B8; 
        graphTokens[0x08]= 0x1B9; 
        graphTokens[0x09]= 0x1BA; 
        graphTokens[0x0A]= 0x1BB; 
        graphTokens[0x0B]= 0x1BC; 
        graphTokens[0x0C]= 0x1BD; 
        graphTokens[0x0D]= 0x1BE;
        graphTokens[0x0E]= 0x1BF;
        graphTokens[0x0F]= 0x1C0; 
        graphTokens[0x10]= 0x1C1; 
        graphTokens[0x11]= 0x1C2;
        graphTokens[0x12]= 0x1C3;

        // These ten IDs, 0x137..0x140, fill the range between gdbTokens' end and sysoutTokens'
        // start. Filling varstr last does not change that chain, because every value is written
        // out explicitly.
        varstrTokens[0x00] = 0x137;
        varstrTokens[0x01] = 0x138;
        varstrTokens[0x02] = 0x139;
        varstrTokens[0x03] = 0x13A;
        varstrTokens[0x04] = 0x13B;
        varstrTokens[0x05] = 0x13C;
        varstrTokens[0x06] = 0x13D;
        varstrTokens[0x07] = 0x13E;  
        varstrTokens[0x08] = 0x13F;
        varstrTokens[0x09] = 0x140;

        // i is the position being filled. After the last store it equals 246, the array length. A
        // store's position is its distance from the first store; for example, the first zero below
        // lands at position 92.
        int i=0;

// The first run occupies positions 0..91 with IDs 0x1C4 + position. Position 91 gets 0x21F, since
// 0x21F − 0x1C4 = 0x5B = 91.
twobyteTokens[i++]=  0x1C4;
twobyteTokens[i++]=  0x1C5;
twobyteTokens[i++]=  0x1C6;
twobyteTokens[i++]=  0x1C7;
twobyteTokens[i++]=  0x1C8;
twobyteTokens[i++]=  0x1C9;
twobyteTokens[i++]=  0x1CA;
twobyteTokens[i++]=  0x1CB;
twobyteTokens[i++]=  0x1CC;
twobyteTokens[i++]=  0x1CD;
twobyteTokens[i++]=  0x1CE;
twobyteTokens[i++]=  0x1CF;
twobyteTokens[i++]=  0x1D0;
twobyteTokens[i++]=  0x1D1;
twobyteTokens[i++]=  0x1D2;
twobyteTokens[i++]=  0x1D3;
twobyteTokens[i++]=  0x1D4;
twobyteTokens[i++]=  0x1D5;
twobyteTokens[i++]=  0x1D6;
twobyteTokens[i++]=  0x1D7;
twobyteTokens[i++]=  0x1D8;
twobyteTokens[i++]=  0x1D9;
twobyteTokens[i++]=  0x1DA;
twobyteTokens[i++]=  0x1DB;
twobyteTokens[i++]=  0x1DC;
twobyteTokens[i++]=  0x1DD;
twobyteTokens[i++]=  0x1DE;
twobyteTokens[i++]=  0x1DF;
twobyteTokens[i++]=  0x1E0;
twobyteTokens[i++]=  0x1E1;
twobyteTokens[i++]=  0x1E2;
twobyteTokens[i++]=  0x1E3;
twobyteTokens[i++]=  0x1E4;
twobyteTokens[i++]=  0x1E5;
twobyteTokens[i++]=  0x1E6;
twobyteTokens[i++]=  0x1E7;
twobyteTokens[i++]=  0x1E8;
twobyteTokens[i++]=  0x1E9;
twobyteTokens[i++]=  0x1EA;
twobyteTokens[i++]=  0x1EB;
twobyteTokens[i++]=  0x1EC;
twobyteTokens[i++]=  0x1ED;
twobyteTokens[i++]=  0x1EE;
twobyteTokens[i++]=  0x1EF;
twobyteTokens[i++]=  0x1F0;
twobyteTokens[i++]=  0x1F1;
twobyteTokens[i++]=  0x1F2;
twobyteTokens[i++]=  0x1F3;
twobyteTokens[i++]=  0x1F4;
twobyteTokens[i++]=  0x1F5;
twobyteTokens[i++]=  0x1F6;
twobyteTokens[i++]=  0x1F7;
twobyteTokens[i++]=  0x1F8;
twobyteTokens[i++]=  0x1F9;
twobyteTokens[i++]=  0x1FA;
twobyteTokens[i++]=  0x1FB;
twobyteTokens[i++]=  0x1FC;
twobyteTokens[i++]=  0x1FD;
twobyteTokens[i++]=  0x1FE;
twobyteTokens[i++]=  0x1FF;
twobyteTokens[i++]=  0x200;
twobyteTokens[i++]=  0x201;
twobyteTokens[i++]=  0x202;
twobyteTokens[i++]=  0x203;
twobyteTokens[i++]=  0x204;
twobyteTokens[i++]=  0x205;
twobyteTokens[i++]=  0x206;
twobyteTokens[i++]=  0x207;
twobyteTokens[i++]=  0x208;
twobyteTokens[i++]=  0x209;
twobyteTokens[i++]=  0x20A;
twobyteTokens[i++]=  0x20B;
twobyteTokens[i++]=  0x20C;
twobyteTokens[i++]=  0x20D;
twobyteTokens[i++]=  0x20E;
twobyteTokens[i++]=  0x20F;
twobyteTokens[i++]=  0x210;
twobyteTokens[i++]=  0x211;
twobyteTokens[i++]=  0x212;
twobyteTokens[i++]=  0x213;
twobyteTokens[i++]=  0x214;
twobyteTokens[i++]=  0x215;
twobyteTokens[i++]=  0x216;
twobyteTokens[i++]=  0x217;
twobyteTokens[i++]=  0x218;
twobyteTokens[i++]=  0x219;
twobyteTokens[i++]=  0x21A;
twobyteTokens[i++]=  0x21B;
twobyteTokens[i++]=  0x21C;
twobyteTokens[i++]=  0x21D;
twobyteTokens[i++]=  0x21E;
twobyteTokens[i++]=  0x21F;
// Positions 92..99 hold 0 and take no ID. Numbering resumes at 0x220 at position 100, so the ID is
// no longer 0x1C4 + position.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x220;
twobyteTokens[i++]=  0x221;
twobyteTokens[i++]=  0x222;
twobyteTokens[i++]=  0x223;
twobyteTokens[i++]=  0x224;
twobyteTokens[i++]=  0x225;
twobyteTokens[i++]=  0x226;
twobyteTokens[i++]=  0x227;
twobyteTokens[i++]=  0x228;
// Position 109 holds 0 without using an ID, so position 110 gets 0x229, right after position 108's
// 0x228.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x229;
twobyteTokens[i++]=  0x22A;
twobyteTokens[i++]=  0x22B;
twobyteTokens[i++]=  0x22C;
twobyteTokens[i++]=  0x22D;
twobyteTokens[i++]=  0x22E;
twobyteTokens[i++]=  0x22F;
twobyteTokens[i++]=  0x230;
twobyteTokens[i++]=  0x231;
twobyteTokens[i++]=  0x232;
twobyteTokens[i++]=  0x233;
twobyteTokens[i++]=  0x234;
twobyteTokens[i++]=  0x235;
twobyteTokens[i++]=  0x236;
twobyteTokens[i++]=  0x237;
twobyteTokens[i++]=  0x238;
// Position 126 holds 0. The values on either side, 0x238 and 0x239, stay consecutive.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x239;
twobyteTokens[i++]=  0x23A;
twobyteTokens[i++]=  0x23B;
twobyteTokens[i++]=  0x23C;
twobyteTokens[i++]=  0x23D;
twobyteTokens[i++]=  0x23E;
twobyteTokens[i++]=  0x23F;
twobyteTokens[i++]=  0x240;
twobyteTokens[i++]=  0x241;
twobyteTokens[i++]=  0x242;
twobyteTokens[i++]=  0x243;
twobyteTokens[i++]=  0x244;
twobyteTokens[i++]=  0x245;
twobyteTokens[i++]=  0x246;
twobyteTokens[i++]=  0x247;
twobyteTokens[i++]=  0x248;
twobyteTokens[i++]=  0x249;
twobyteTokens[i++]=  0x24A;
twobyteTokens[i++]=  0x24B;
twobyteTokens[i++]=  0x24C;
twobyteTokens[i++]=  0x24D;
twobyteTokens[i++]=  0x24E;
twobyteTokens[i++]=  0x24F;
twobyteTokens[i++]=  0x250;
twobyteTokens[i++]=  0x251;
twobyteTokens[i++]=  0x252;
twobyteTokens[i++]=  0x253;
twobyteTokens[i++]=  0x254;
twobyteTokens[i++]=  0x255;
twobyteTokens[i++]=  0x256;
twobyteTokens[i++]=  0x257;
twobyteTokens[i++]=  0x258;
twobyteTokens[i++]=  0x259;
twobyteTokens[i++]=  0x25A;
twobyteTokens[i++]=  0x25B;
twobyteTokens[i++]=  0x25C;
twobyteTokens[i++]=  0x25D;
twobyteTokens[i++]=  0x25E;
twobyteTokens[i++]=  0x25F;
twobyteTokens[i++]=  0x260;
twobyteTokens[i++]=  0x261;
twobyteTokens[i++]=  0x262;
twobyteTokens[i++]=  0x263;
// Position 170 holds 0. Numbering goes from 0x263 at position 169 to 0x264 at position 171.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x264;
twobyteTokens[i++]=  0x265;
twobyteTokens[i++]=  0x266;
twobyteTokens[i++]=  0x267;
twobyteTokens[i++]=  0x268;
twobyteTokens[i++]=  0x269;
twobyteTokens[i++]=  0x26A;
twobyteTokens[i++]=  0x26B;
twobyteTokens[i++]=  0x26C;
twobyteTokens[i++]=  0x26D;
twobyteTokens[i++]=  0x26E;
twobyteTokens[i++]=  0x26F;
twobyteTokens[i++]=  0x270;
twobyteTokens[i++]=  0x271;
twobyteTokens[i++]=  0x272;
twobyteTokens[i++]=  0x273;
// Position 187 holds 0. The run then continues from 0x274 to 0x286 at position 206.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x274;
twobyteTokens[i++]=  0x275;
twobyteTokens[i++]=  0x276;
twobyteTokens[i++]=  0x277;
twobyteTokens[i++]=  0x278;
twobyteTokens[i++]=  0x279;
twobyteTokens[i++]=  0x27A;
twobyteTokens[i++]=  0x27B;
twobyteTokens[i++]=  0x27C;
twobyteTokens[i++]=  0x27D;
twobyteTokens[i++]=  0x27E;
twobyteTokens[i++]=  0x27F;
twobyteTokens[i++]=  0x280;
twobyteTokens[i++]=  0x281;
twobyteTokens[i++]=  0x282;
twobyteTokens[i++]=  0x283;
twobyteTokens[i++]=  0x284;
twobyteTokens[i++]=  0x285;
twobyteTokens[i++]=  0x286;
// At position 207 the values switch to the range that follows listTokens' 0x434, starting at
// 0x435. The next store, 0xA4 (164) at position 208, falls in the single-byte ID range and equals
// the ID that tokens gives byte 0xAE.
twobyteTokens[i++]=  0x435;
twobyteTokens[i++]=  0xA4;
twobyteTokens[i++]=  0x436;
twobyteTokens[i++]=  0x437;
twobyteTokens[i++]=  0x438;
twobyteTokens[i++]=  0x439;
twobyteTokens[i++]=  0x43A;
twobyteTokens[i++]=  0x43B;
twobyteTokens[i++]=  0x43C;
twobyteTokens[i++]=  0x43D;
twobyteTokens[i++]=  0x43E;
// Position 218 holds 0x29F. That value appears nowhere else in these tables; the surrounding 0x43x
// run continues on both sides of it.
twobyteTokens[i++]=  0x29F;
twobyteTokens[i++]=  0x43F;
twobyteTokens[i++]=  0x440;
twobyteTokens[i++]=  0x441;
twobyteTokens[i++]=  0x442;
twobyteTokens[i++]=  0x443;
twobyteTokens[i++]=  0x444;
twobyteTokens[i++]=  0x445;
twobyteTokens[i++]=  0x446;
twobyteTokens[i++]=  0x447;
twobyteTokens[i++]=  0x448;
twobyteTokens[i++]=  0x449;
twobyteTokens[i++]=  0x44A;
twobyteTokens[i++]=  0x44B;
twobyteTokens[i++]=  0x44C;
twobyteTokens[i++]=  0x44D;
twobyteTokens[i++]=  0x44E;
twobyteTokens[i++]=  0x44F;
twobyteTokens[i++]=  0x450;
twobyteTokens[i++]=  0x451;
twobyteTokens[i++]=  0x452;
// Position 239 holds 0. The final stores fill positions 240..245 with 0x453..0x458, so i ends
// exactly at the array length.
twobyteTokens[i++]=  0;
twobyteTokens[i++]=  0x453;
twobyteTokens[i++]=  0x454;
twobyteTokens[i++]=  0x455;
twobyteTokens[i++]=  0x456;
twobyteTokens[i++]=  0x457;
twobyteTokens[i++]=  0x458;
    }

/**
 * counter is used in two phases. First it hands out the table slot numbers 1..10, then the last
 * static block resets it to 0 to number the single-byte tokens. After class initialization it
 * holds 243.
 */
private static int counter=0;

/**
 * Pre-increment makes the slot numbers start at 1, not 0. These constants are not compile-time
 * constants, so they are assigned in textual order during initialization. Any code that reads
 * them, such as the two blocks below, must stay after these lines or it will see 0.
 */
static final int matrixTokensIndex=++counter;
static final int listTokensIndex=++counter;
static final int equTokensIndex=++counter;
static final int pictTokensIndex=++counter;
static final int gdbTokensIndex=++counter;
static final int sysoutTokensIndex=++counter;
static final int sysinoutTokensIndex=++counter;
static final int graphTokensIndex=++counter;
static final int varstrTokensIndex=++counter;
static final int twobyteTokensIndex=++counter;
/**
 * The length is counter + 1 = 11, so the highest slot number, 10, is a valid index. No constant
 * uses slot 0.
 */
static final int[][]secondByte=new int[counter+1][];
static {
    // Slot 0 gets an empty array instead of staying null. No *Index constant is 0, so this slot is
    // reached only by an index outside the assigned ones, and then finds no entries.
    secondByte[0]=new int[0];
    // Each slot stores the array itself, so secondByte[listTokensIndex] and listTokens are the
    // same object.
    secondByte[matrixTokensIndex]=matrixTokens;
    secondByte[listTokensIndex]=listTokens;
    secondByte[equTokensIndex]=equTokens;
    secondByte[pictTokensIndex]=pictTokens;
    secondByte[gdbTokensIndex]=gdbTokens;
    secondByte[sysoutTokensIndex]=sysoutTokens;
    secondByte[sysinoutTokensIndex]=sysinoutTokens;
    secondByte[graphTokensIndex]=graphTokens;
    secondByte[varstrTokensIndex]=varstrTokens;
    secondByte[twobyteTokensIndex]=twobyteTokens;
}

// A negative entry selects the second-byte table secondByte[-entry].
static final int[]tokens=new int[256];
static {
    // Resetting counter is required, because it still holds 10 from the index constants. Without
    // the reset, every single-byte ID would shift up by 10 and overlap matrixTokens' range
    // starting at 0xF4.
    counter=0;
    // Bytes mapped to 0 do not consume a counter value. Because 0x26 is 0, 0x25 gets 37 and 0x27
    // gets 38.
    tokens[0x00]=0;
    tokens[0x01]=++counter;
    tokens[0x02]=++counter;
    tokens[0x03]=++counter;
    tokens[0x04]=++counter;
    tokens[0x05]=++counter;
    tokens[0x06]=++counter;
    tokens[0x07]=++counter;
    tokens[0x08]=++counter;
    tokens[0x09]=++counter;
    tokens[0x0A]=++counter;
    tokens[0x0B]=++counter;
    tokens[0x0C]=++counter;
    tokens[0x0D]=++counter;
    tokens[0x0E]=++counter;
    tokens[0x0F]=++counter;
    tokens[0x10]=++counter;
    tokens[0x11]=++counter;
    tokens[0x12]=++counter;
    tokens[0x13]=++counter;
    tokens[0x14]=++counter;
    tokens[0x15]=++counter;
    tokens[0x16]=++counter;
    tokens[0x17]=++counter;
    tokens[0x18]=++counter;
    tokens[0x19]=++counter;
    tokens[0x1A]=++counter;
    tokens[0x1B]=++counter;
    tokens[0x1C]=++counter;
    tokens[0x1D]=++counter;
    tokens[0x1E]=++counter;
    tokens[0x1F]=++counter;
    tokens[0x20]=++counter;
    tokens[0x21]=++counter;
    tokens[0x22]=++counter;
    tokens[0x23]=++counter;
    tokens[0x24]=++counter;
    tokens[0x25]=++counter;
    tokens[0x26]=0;
    tokens[0x27]=++counter;
    tokens[0x28]=++counter;
    tokens[0x29]=++counter;
    tokens[0x2A]=++counter;
    tokens[0x2B]=++counter;
    tokens[0x2C]=++counter;
    tokens[0x2D]=++counter;
    tokens[0x2E]=++counter;
    tokens[0x2F]=++counter;
    tokens[0x30]=++counter;
    tokens[0x31]=++counter;
    tokens[0x32]=++counter;
    tokens[0x33]=++counter;
    tokens[0x34]=++counter;
    tokens[0x35]=++counter;
    tokens[0x36]=++counter;
    tokens[0x37]=++counter;
    tokens[0x38]=++counter;
    tokens[0x39]=++counter;
    tokens[0x3A]=++counter;
    tokens[0x3B]=++counter;
    tokens[0x3C]=++counter;
    tokens[0x3D]=++counter;
    tokens[0x3E]=++counter;
    tokens[0x3F]=++counter;
    tokens[0x40]=++counter;
    tokens[0x41]=++counter;
    tokens[0x42]=++counter;
    tokens[0x43]=++counter;
    tokens[0x44]=++counter;
    tokens[0x45]=++counter;
    tokens[0x46]=++counter;
    tokens[0x47]=++counter;
    tokens[0x48]=++counter;
    tokens[0x49]=++counter;
    tokens[0x4A]=++counter;
    tokens[0x4B]=++counter;
    tokens[0x4C]=++counter;
    tokens[0x4D]=++counter;
    tokens[0x4E]=++counter;
    tokens[0x4F]=++counter;
    tokens[0x50]=++counter;
    tokens[0x51]=++counter;
    tokens[0x52]=++counter;
    tokens[0x53]=++counter;
    tokens[0x54]=++counter;
    tokens[0x55]=++counter;
    tokens[0x56]=++counter;
    tokens[0x57]=++counter;
    tokens[0x58]=++counter;
    tokens[0x59]=++counter;
    tokens[0x5A]=++counter;
    tokens[0x5B]=++counter;
    // The three prefix bytes store −1, −2 and −3, which select matrix, list and equ. Counter is
    // not incremented here, so 0x5F gets 91, directly after 0x5B's 90.
    tokens[0x5C]=-matrixTokensIndex;
    tokens[0x5D]=-listTokensIndex;
    tokens[0x5E]=-equTokensIndex;
    tokens[0x5F]=++counter;
    // Bytes 0x60..0x63 store −4..−7, which select pict, gdb, sysout and sysinout. Numbering
    // resumes at 0x64 with 92.
    tokens[0x60]=-pictTokensIndex;
    tokens[0x61]=-gdbTokensIndex;
    tokens[0x62]=-sysoutTokensIndex;
    tokens[0x63]=-sysinoutTokensIndex;
    tokens[0x64]=++counter;
    tokens[0x65]=++counter;
    tokens[0x66]=++counter;
    tokens[0x67]=++counter;
    tokens[0x68]=++counter;
    tokens[0x69]=++counter;
    tokens[0x6A]=++counter;
    tokens[0x6B]=++counter;
    tokens[0x6C]=++counter;
    tokens[0x6D]=++counter;
    tokens[0x6E]=++counter;
    tokens[0x6F]=++counter;
    tokens[0x70]=++counter;
    tokens[0x71]=++counter;
    tokens[0x72]=++counter;
    tokens[0x73]=++counter;
    tokens[0x74]=++counter;
    tokens[0x75]=++counter;
    tokens[0x76]=++counter;
    tokens[0x77]=++counter;
    tokens[0x78]=++counter;
    tokens[0x79]=++counter;
    tokens[0x7A]=++counter;
    tokens[0x7B]=++counter;
    tokens[0x7C]=++counter;
    tokens[0x7D]=++counter;
    // 0x7E stores −8, which selects graphTokens. 0x7D holds 117 and 0x7F holds 118.
    tokens[0x7E]=-graphTokensIndex;
    tokens[0x7F]=++counter;
    tokens[0x80]=++counter;
    tokens[0x81]=++counter;
    tokens[0x82]=++counter;
    tokens[0x83]=++counter;
    tokens[0x84]=++counter;
    tokens[0x85]=++counter;
    tokens[0x86]=++counter;
    tokens[0x87]=++counter;
    tokens[0x88]=++counter;
    tokens[0x89]=++counter;
    tokens[0x8A]=++counter;
    tokens[0x8B]=++counter;
    tokens[0x8C]=++counter;
    tokens[0x8D]=++counter;
    tokens[0x8E]=++counter;
    tokens[0x8F]=++counter;
    tokens[0x90]=++counter;
    tokens[0x91]=++counter;
    tokens[0x92]=++counter;
    tokens[0x93]=++counter;
    tokens[0x94]=++counter;
    tokens[0x95]=++counter;
    tokens[0x96]=++counter;
    tokens[0x97]=++counter;
    tokens[0x98]=++counter;
    tokens[0x99]=++counter;
    tokens[0x9A]=++counter;
    tokens[0x9B]=++counter;
    tokens[0x9C]=++counter;
    tokens[0x9D]=++counter;
    tokens[0x9E]=++counter;
    tokens[0x9F]=++counter;
    tokens[0xA0]=++counter;
    tokens[0xA1]=++counter;
    tokens[0xA2]=++counter;
    tokens[0xA3]=++counter;
    tokens[0xA4]=++counter;
    tokens[0xA5]=++counter;
    tokens[0xA6]=++counter;
    tokens[0xA7]=++counter;
    tokens[0xA8]=++counter;
    tokens[0xA9]=++counter;
    // 0xAA stores −9, which selects varstrTokens. 0xA9 is 160 and 0xAB is 161.
    tokens[0xAA]=-varstrTokensIndex;
    tokens[0xAB]=++counter;
    tokens[0xAC]=++counter;
    tokens[0xAD]=++counter;
    tokens[0xAE]=++counter;
    tokens[0xAF]=++counter;
    tokens[0xB0]=++counter;
    tokens[0xB1]=++counter;
    tokens[0xB2]=++counter;
    tokens[0xB3]=++counter;
    tokens[0xB4]=++counter;
    tokens[0xB5]=++counter;
    tokens[0xB6]=++counter;
    tokens[0xB7]=++counter;
    tokens[0xB8]=++counter;
    tokens[0xB9]=++counter;
    tokens[0xBA]=++counter;
    // 0xBB stores −10, which selects twobyteTokens. 0xBA is 176 and 0xBC is 177.
    tokens[0xBB]=-twobyteTokensIndex;
    tokens[0xBC]=++counter;
    tokens[0xBD]=++counter;
    tokens[0xBE]=++counter;
    tokens[0xBF]=++counter;
    tokens[0xC0]=++counter;
    tokens[0xC1]=++counter;
    tokens[0xC2]=++counter;
    tokens[0xC3]=++counter;
    tokens[0xC4]=++counter;
    tokens[0xC5]=++counter;
    tokens[0xC6]=++counter;
    tokens[0xC7]=++counter;
    tokens[0xC8]=++counter;
    tokens[0xC9]=++counter;
    tokens[0xCA]=++counter;
    tokens[0xCB]=++counter;
    tokens[0xCC]=++counter;
    tokens[0xCD]=++counter;
    tokens[0xCE]=++counter;
    tokens[0xCF]=++counter;
    tokens[0xD0]=++counter;
    tokens[0xD1]=++counter;
    tokens[0xD2]=++counter;
    tokens[0xD3]=++counter;
    tokens[0xD4]=++counter;
    tokens[0xD5]=++counter;
    tokens[0xD6]=++counter;
    tokens[0xD7]=++counter;
    tokens[0xD8]=++counter;
    tokens[0xD9]=++counter;
    tokens[0xDA]=++counter;
    tokens[0xDB]=++counter;
    tokens[0xDC]=++counter;
    tokens[0xDD]=++counter;
    tokens[0xDE]=++counter;
    tokens[0xDF]=++counter;
    tokens[0xE0]=++counter;
    tokens[0xE1]=++counter;
    tokens[0xE2]=++counter;
    tokens[0xE3]=++counter;
    tokens[0xE4]=++counter;
    tokens[0xE5]=++counter;
    tokens[0xE6]=++counter;
    tokens[0xE7]=++counter;
    tokens[0xE8]=++counter;
    tokens[0xE9]=++counter;
    tokens[0xEA]=++counter;
    tokens[0xEB]=++counter;
    tokens[0xEC]=++counter;
    tokens[0xED]=++counter;
    tokens[0xEE]=++counter;
    // 0xEF holds 0 and takes no ID, so 0xEE keeps 227 and 0xF0 gets 228.
    tokens[0xEF]=0;
    tokens[0xF0]=++counter;
    tokens[0xF1]=++counter;
    tokens[0xF2]=++counter;
    tokens[0xF3]=++counter;
    tokens[0xF4]=++counter;
    tokens[0xF5]=++counter;
    tokens[0xF6]=++counter;
    tokens[0xF7]=++counter;
    tokens[0xF8]=++counter;
    tokens[0xF9]=++counter;
    tokens[0xFA]=++counter;
    tokens[0xFB]=++counter;
    tokens[0xFC]=++counter;
    tokens[0xFD]=++counter;
    tokens[0xFE]=++counter;
    // The last ID, 243, is one below matrixTokens' first entry, 0xF4 = 244. If a byte here changes
    // between 0 or a negative index and ++counter, every later ID shifts and this boundary moves.
    tokens[0xFF]=++counter;
}

    /**
     * The private constructor means the class exposes only its static tables and is never
     * instantiated.
     */
    private Ti83Tok2STok() {}
}
