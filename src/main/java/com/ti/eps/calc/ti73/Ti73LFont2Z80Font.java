/*
 * Builds a 256-entry lookup from TI-73 font byte to Z80 font index, where most bytes map to
 * themselves.
 */
package com.ti.eps.calc.ti73;

public class Ti73LFont2Z80Font {

    public static final int[] table = new int[256];

    static {
      for (int i = 0; i < table.length; i++) {
        switch (i) {
          // Disabled characters
          case 0xF2:
          // Bytes 0xF2 to 0xF4 all map to index 0.
          case 0xF3:
          case 0xF4:
            table[i] = 0;
            break;

          // Mapped diff slots
          case 0xDA:
            // 0xDA and 0xDD map to 256 and 257, outside the single-byte range.
            table[i] = 256;
            break;
          case 0xDD:
            table[i] = 257;
            break;

          // Default : 1:1
          default:
            table[i] = i;
            break;
        }
      }
    }
}
