/*
 * Holds a flat table of one-byte codes, each bound to a name through a public static byte field,
 * with no methods and no state beyond the fields themselves. The codes climb from 0x01 to 0xFE in
 * mostly single steps. Digits, capital letters and numbered items sit in unbroken runs that
 * callers can index by offset from the first field of the run. Because the fields are bytes, every
 * code of 0x80 or more reads as negative in Java, so comparing against an unsigned value needs a
 * 0xFF mask. The fields are not final, so none of them is a compile-time constant.
 */
package com.ti.eps.nav.host.model.device;

/**
 * Since no field is final, none can serve as a case label in a switch statement, so callers
 * compare with == in if chains instead. The class has only the implicit public constructor, so
 * instances can be made but carry nothing, and all use goes through the static fields.
 */
public class TI83PlusKeycodes
{
    // Special KEYCODE CODES
    public static byte KRIGHT             =   ((byte)0x01);
    public static byte KLEFT              =   ((byte)0x02);
    public static byte KUP                =   ((byte)0x03);
    public static byte KDOWN              =   ((byte)0x04);
    public static byte KENTER             =   ((byte)0x05);
    public static byte KALPHAENTER        =   ((byte)0x06);    // alpha-ENTER
    public static byte KALPHAUP           =   ((byte)0x07);
    public static byte KALPHADOWN         =   ((byte)0x08);
    public static byte KCLEAR             =   ((byte)0x09);
    public static byte KDEL               =   ((byte)0x0A);
    public static byte KINS               =   ((byte)0x0B);
    public static byte KRECALL            =   ((byte)0x0C);
    public static byte KLASTENT           =   ((byte)0x0D);
    public static byte KBOL               =   ((byte)0x0E);
    public static byte KEOL               =   ((byte)0x0F);
    public static byte KSELALL            =   ((byte)0x10);
    public static byte KUNSELALL          =   ((byte)0x11);
    public static byte KLTOTI82           =   ((byte)0x12);
    public static byte KBACKUP            =   ((byte)0x13);
    public static byte KRECIEVE           =   ((byte)0x14);
    public static byte KLNKQUIT           =   ((byte)0x15);
    public static byte KTRANS             =   ((byte)0x16);
    public static byte KRENAME            =   ((byte)0x17);
    public static byte KOVERW             =   ((byte)0x18);
    public static byte KOMIT              =   ((byte)0x19);
    public static byte KCONT              =   ((byte)0x1A);
    public static byte KSENDID            =   ((byte)0x1B);
    public static byte KSENDSW            =   ((byte)0x1C);
    public static byte KYES               =   ((byte)0x1D);
    public static byte KNOWAY             =   ((byte)0x1E);
    public static byte KVSENDTYPE         =   ((byte)0x1F);
    public static byte KOVERWALL          =   ((byte)0x20);
    public static byte KBACKSPACE         =   ((byte)0x21);
    /**
     * After KBACKSPACE at 0x21 the sequence jumps to 0x25, and no field takes 0x22, 0x23 or 0x24.
     * Single gaps follow at 0x2A and 0x3D, and 0xFD is skipped near the end, so code that walks
     * the table by arithmetic must not assume every value in the range has a name.
     */
    public static byte KNO                =   ((byte)0x25);
    public static byte KKRESET            =   ((byte)0x26);
    public static byte KAPP               =   ((byte)0x27);
    public static byte KDOUG              =   ((byte)0x28);
    public static byte KLISTFLAG          =   ((byte)0x29);
    public static byte KAREYOUSURE        =   ((byte)0x2B);
    public static byte KAPPSMENU          =   ((byte)0x2C);
    public static byte KPRGM              =   ((byte)0x2D);
    public static byte KZOOM              =   ((byte)0x2E);
    public static byte KDRAW              =   ((byte)0x2F);
    public static byte KSPLOT             =   ((byte)0x30);
    public static byte KSTAT              =   ((byte)0x31);
    public static byte KMATH              =   ((byte)0x32);
    public static byte KTEST              =   ((byte)0x33);
    public static byte KCHAR              =   ((byte)0x34);
    public static byte KVARS              =   ((byte)0x35);
    public static byte KMEM               =   ((byte)0x36);
    public static byte KMATRIX            =   ((byte)0x37);
    public static byte KDIST              =   ((byte)0x38);
    public static byte KANGLE             =   ((byte)0x39);
    public static byte KLIST              =   ((byte)0x3A);
    public static byte KCALC              =   ((byte)0x3B);
    public static byte KFIN               =   ((byte)0x3C);
    public static byte KCATALOG           =   ((byte)0x3E);
    public static byte KINPUTDONE         =   ((byte)0x3F);
    public static byte KQUIT              =   ((byte)0x40);
    public static byte KLINKIO            =   ((byte)0x41);
    public static byte KMATRIXED          =   ((byte)0x42);
    public static byte KSTATED            =   ((byte)0x43);
    public static byte KGRAPH             =   ((byte)0x44);
    public static byte KMODE              =   ((byte)0x45);
    public static byte KPRGMED            =   ((byte)0x46);
    public static byte KPRGMCR            =   ((byte)0x47);
    public static byte KWINDOW            =   ((byte)0x48);
    public static byte KYEQU              =   ((byte)0x49);
    public static byte KTABLE             =   ((byte)0x4A);
    public static byte KTBLSET            =   ((byte)0x4B);
    public static byte KCHKRAM            =   ((byte)0x4C);
    public static byte KDELMEM            =   ((byte)0x4D);
    public static byte KRESETMEM          =   ((byte)0x4E);
    public static byte KRESETDEF          =   ((byte)0x4F);
    public static byte KPRGMINPUT         =   ((byte)0x50);
    public static byte KZFACTED           =   ((byte)0x51);
    public static byte KERROR             =   ((byte)0x52);
    public static byte KSOLVETVM          =   ((byte)0x53);
    public static byte KSOLVEROOT         =   ((byte)0x54);
    public static byte KSTATP             =   ((byte)0x55);
    public static byte KINFSTAT           =   ((byte)0x56);
    public static byte KFORMAT            =   ((byte)0x57);
    public static byte KEXTAPPS           =   ((byte)0x58);
    public static byte KNEWAPPS           =   ((byte)0x59);
    /**
     * ECHOSTART1 and KTRACE both hold 0x5A, so a test against either matches the same byte. A
     * lookup built from value to name will meet two names for this value, and in a map keyed by
     * value the later put replaces the earlier one.
     */
    public static byte ECHOSTART1         =   ((byte)0x5A);
    public static byte KTRACE             =   ((byte)0x5A);
    public static byte KZFIT              =   ((byte)0x5B);
    public static byte KZIN               =   ((byte)0x5C);
    public static byte KZOUT              =   ((byte)0x5D);
    public static byte KZPREV             =   ((byte)0x5E);
    public static byte KBOX               =   ((byte)0x5F);
    public static byte KDECML             =   ((byte)0x60);
    public static byte KSETZM             =   ((byte)0x61);
    public static byte KSQUAR             =   ((byte)0x62);
    public static byte KSTD               =   ((byte)0x63);
    public static byte KTRIG              =   ((byte)0x64);
    public static byte KUSRZM             =   ((byte)0x65);
    public static byte KZSTO              =   ((byte)0x66);
    public static byte KZINT              =   ((byte)0x67);
    public static byte KZSTAT             =   ((byte)0x68);
    public static byte KSELECT            =   ((byte)0x69);
    public static byte KCIRCL             =   ((byte)0x6A);
    public static byte KCLDRW             =   ((byte)0x6B);
    public static byte KLINE              =   ((byte)0x6C);
    public static byte KPEN               =   ((byte)0x6D);
    public static byte KPTCHG             =   ((byte)0x6E);
    public static byte KPTOFF             =   ((byte)0x6F);
    public static byte KPTON              =   ((byte)0x70);
    public static byte KVERT              =   ((byte)0x71);
    public static byte KHORIZ             =   ((byte)0x72);
    public static byte KTEXT              =   ((byte)0x73);
    public static byte KTANLN             =   ((byte)0x74);
    public static byte KEVAL              =   ((byte)0x75);
    public static byte KINTERS            =   ((byte)0x76);
    public static byte KDYDX              =   ((byte)0x77);
    public static byte KFNINTG            =   ((byte)0x78);
    public static byte KROOTG             =   ((byte)0x79);
    public static byte KDYDT              =   ((byte)0x7A);
    public static byte KDXDT              =   ((byte)0x7B);
    public static byte KDRDO              =   ((byte)0x7C);
    public static byte KGFMIN             =   ((byte)0x7D);
    public static byte KGFMAX             =   ((byte)0x7E);
    public static byte KLISTNAME          =   ((byte)0x7F);
    /**
     * From KADD onward every code is 0x80 or more, which Java stores as a negative byte: KADD is
     * -128 and KEXTENDECHO at 0xFE is -2. Comparing one of these fields with an int from
     * InputStream.read(), which returns 0 to 255, fails unless the field is masked first. For
     * example, (KADD & 0xFF) == 128 is true while KADD == 128 is false.
     */
    public static byte KADD               =   ((byte)0x80);    // +
    public static byte KSUB               =   ((byte)0x81);    // -
    public static byte KMUL               =   ((byte)0x82);    // *
    public static byte KDIV               =   ((byte)0x83);    // /
    public static byte KEXPON             =   ((byte)0x84);    // ^
    public static byte KLPAREN            =   ((byte)0x85);    // (
    public static byte KRPAREN            =   ((byte)0x86);    // )
    public static byte KLBRACK            =   ((byte)0x87);    // [
    public static byte KRBRACK            =   ((byte)0x88);    // ]
    public static byte KSHADE             =   ((byte)0x89);
    public static byte KSTORE             =   ((byte)0x8A);    // ->
    public static byte KCOMMA             =   ((byte)0x8B);    // ,
    public static byte KCHS               =   ((byte)0x8C);    // (-)
    public static byte KDECPNT            =   ((byte)0x8D);    // .
    /**
     * K0 through K9 occupy 0x8E to 0x97 in order, so the code for a digit d is (byte)(K0 + d). For
     * d = 7 that is 0x8E + 7 = 0x95, which matches K7. The sum must be cast back to byte because
     * byte addition in Java yields an int. Going the other way, (code & 0xFF) - 0x8E returns the
     * digit: 0x95 - 0x8E = 7.
     */
    public static byte K0                 =   ((byte)0x8E);
    public static byte K1                 =   ((byte)0x8F);
    public static byte K2                 =   ((byte)0x90);
    public static byte K3                 =   ((byte)0x91);
    public static byte K4                 =   ((byte)0x92);
    public static byte K5                 =   ((byte)0x93);
    public static byte K6                 =   ((byte)0x94);
    public static byte K7                 =   ((byte)0x95);
    public static byte K8                 =   ((byte)0x96);
    public static byte K9                 =   ((byte)0x97);
    public static byte KEE                =   ((byte)0x98);    // *10^
    /**
     * KSPACE sits at 0x99, directly before KCAPA, so the run from KSPACE through KCAPZ is unbroken
     * as well.
     */
    public static byte KSPACE             =   ((byte)0x99);    // <space>" "
    /**
     * KCAPA through KCAPZ fill 0x9A to 0xB3 in alphabet order with no gaps, so the code for an
     * uppercase char c is (byte)(KCAPA + (c - 'A')). For 'C' that is 0x9A + 2 = 0x9C, which is
     * KCAPC, and for 'Z' it is 0x9A + 25 = 0xB3. Only 'A' to 'Z' map this way; lowercase letters
     * fed through the same formula land on other fields, e.g. 'a' gives 0x9A + 32 = 0xBA, which is
     * KACOS.
     */
    public static byte KCAPA              =   ((byte)0x9A);
    public static byte KCAPB              =   ((byte)0x9B);
    public static byte KCAPC              =   ((byte)0x9C);
    public static byte KCAPD              =   ((byte)0x9D);
    public static byte KCAPE              =   ((byte)0x9E);
    public static byte KCAPF              =   ((byte)0x9F);
    public static byte KCAPG              =   ((byte)0xA0);
    public static byte KCAPH              =   ((byte)0xA1);
    public static byte KCAPI              =   ((byte)0xA2);
    public static byte KCAPJ              =   ((byte)0xA3);
    public static byte KCAPK              =   ((byte)0xA4);
    public static byte KCAPL              =   ((byte)0xA5);
    public static byte KCAPM              =   ((byte)0xA6);
    public static byte KCAPN              =   ((byte)0xA7);
    public static byte KCAPO              =   ((byte)0xA8);
    public static byte KCAPP              =   ((byte)0xA9);
    public static byte KCAPQ              =   ((byte)0xAA);
    public static byte KCAPR              =   ((byte)0xAB);
    public static byte KCAPS              =   ((byte)0xAC);
    public static byte KCAPT              =   ((byte)0xAD);
    public static byte KCAPU              =   ((byte)0xAE);
    public static byte KCAPV              =   ((byte)0xAF);
    public static byte KCAPW              =   ((byte)0xB0);
    public static byte KCAPX              =   ((byte)0xB1);
    public static byte KCAPY              =   ((byte)0xB2);
    public static byte KCAPZ              =   ((byte)0xB3);
    public static byte KVARX              =   ((byte)0xB4);
    public static byte KPI                =   ((byte)0xB5);
    public static byte KINV               =   ((byte)0xB6); // -1
    /**
     * KSIN through KATAN alternate, so each name is followed by its A-prefixed partner one higher,
     * e.g. KCOS 0xB9 and KACOS 0xBA. KLN/KEXP and KLOG/KALOG pair the same way at 0xBF to 0xC2.
     * The six codes KSINH to KATANH at 0xE6 to 0xEB list the three plain names first and the three
     * A-prefixed ones after, so a step of one pairs partners here but a step of three is needed
     * there.
     */
    public static byte KSIN               =   ((byte)0xB7);
    public static byte KASIN              =   ((byte)0xB8);
    public static byte KCOS               =   ((byte)0xB9);
    public static byte KACOS              =   ((byte)0xBA);
    public static byte KTAN               =   ((byte)0xBB);
    public static byte KATAN              =   ((byte)0xBC);
    public static byte KSQUARE            =   ((byte)0xBD);
    public static byte KSQRT              =   ((byte)0xBE);
    public static byte KLN                =   ((byte)0xBF);
    public static byte KEXP               =   ((byte)0xC0);
    public static byte KLOG               =   ((byte)0xC1);
    public static byte KALOG              =   ((byte)0xC2);
    public static byte KTOABC             =   ((byte)0xC3);
    public static byte KCLRTBL            =   ((byte)0xC4);
    public static byte KANS               =   ((byte)0xC5);
    public static byte KCOLON             =   ((byte)0xC6);
    public static byte KNDERIV            =   ((byte)0xC7);
    public static byte KFNINT             =   ((byte)0xC8);
    public static byte KROOT              =   ((byte)0xC9);
    public static byte KQUEST             =   ((byte)0xCA);
    public static byte KQUOTE             =   ((byte)0xCB);
    public static byte KTHETA             =   ((byte)0xCC);
    public static byte KIF                =   ((byte)0xCD);
    public static byte KTHEN              =   ((byte)0xCE);
    public static byte KELSE              =   ((byte)0xCF);
    public static byte KFOR               =   ((byte)0xD0);
    public static byte KWHILE             =   ((byte)0xD1);
    public static byte KREPEAT            =   ((byte)0xD2);
    public static byte KEND               =   ((byte)0xD3);
    public static byte KPAUSE             =   ((byte)0xD4);
    public static byte KLBL               =   ((byte)0xD5);
    public static byte KGOTO              =   ((byte)0xD6);
    public static byte KISG               =   ((byte)0xD7);
    public static byte KDSL               =   ((byte)0xD8);
    public static byte KMENU              =   ((byte)0xD9);
    public static byte KEXEC              =   ((byte)0xDA);
    public static byte KRETURN            =   ((byte)0xDB);
    public static byte KSTOP              =   ((byte)0xDC);
    public static byte KINPUT             =   ((byte)0xDD);
    public static byte KPROMPT            =   ((byte)0xDE);
    public static byte KDISP              =   ((byte)0xDF);
    public static byte KDISPG             =   ((byte)0xE0);
    public static byte KDISPT             =   ((byte)0xE1);
    public static byte KOUTPUT            =   ((byte)0xE2);
    public static byte KGETKEY            =   ((byte)0xE3);
    public static byte KCLRHOME           =   ((byte)0xE4);
    public static byte KPRTSCR            =   ((byte)0xE5);
    public static byte KSINH              =   ((byte)0xE6);
    public static byte KCOSH              =   ((byte)0xE7);
    public static byte KTANH              =   ((byte)0xE8);
    public static byte KASINH             =   ((byte)0xE9);
    public static byte KACOSH             =   ((byte)0xEA);
    public static byte KATANH             =   ((byte)0xEB);
    public static byte KLBRACE            =   ((byte)0xEC);
    public static byte KRBRACE            =   ((byte)0xED);
    public static byte KI                 =   ((byte)0xEE);
    public static byte KCONSTEA           =   ((byte)0xEF); // "EA"
    public static byte KPLOT3             =   ((byte)0xF0);
    public static byte KFMIN              =   ((byte)0xF1);
    public static byte KFMAX              =   ((byte)0xF2);
    /**
     * KL1A through KL6A occupy 0xF3 to 0xF8 in order, so the field for n from 1 to 6 is
     * (byte)(KL1A + n - 1). For n = 4 that gives 0xF3 + 3 = 0xF6, matching KL4A.
     */
    public static byte KL1A               =   ((byte)0xF3);
    public static byte KL2A               =   ((byte)0xF4);
    public static byte KL3A               =   ((byte)0xF5);
    public static byte KL4A               =   ((byte)0xF6);
    public static byte KL5A               =   ((byte)0xF7);
    public static byte KL6A               =   ((byte)0xF8);
    public static byte KUNA               =   ((byte)0xF9);
    public static byte KVNA               =   ((byte)0xFA);
    public static byte KWNA               =   ((byte)0xFB);
    /**
     * KEXTENDECHO2 at 0xFC and KEXTENDECHO at 0xFE are the two highest codes, -4 and -2 as signed
     * bytes. 0xFD and 0xFF belong to no field in the table.
     */
    public static byte KEXTENDECHO2       =   ((byte)0xFC);
    public static byte KEXTENDECHO        =   ((byte)0xFE);
}
