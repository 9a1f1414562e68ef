{"sin(", 0x05, 0x5E},
{"", 0x06, 0x5E},
char primeToken[] = {
    "",      // 00
    "sin(",  // 01
    "(",     // 02
};
