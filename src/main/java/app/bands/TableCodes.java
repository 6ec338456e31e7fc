/*
 * Holds named integer codes as public static fields that are not final, so they act as
 * program-wide shared state: any class can read them, and a reassignment is seen by every later
 * reader.
 */
package app.bands;

public class TableCodes {

    //static fields
    public static int codeOne = 1;
    public static int codeZero = 0;
    /**
     * Starts at the same value as codeOne, but it is a separate field, so reassigning either one
     * leaves the other unchanged.
     */
    public static int codeOneAlt = 1;
    public static int codeTwo = 2;
    public static int codeThree = 3;
    public static int codeTen = 10;
    public static int codeEleven = 11;
    public static int codeTwelve = 12;
    public static int codeThirteen = 13;
    public static int codeFourteen = 14;
    public static int codeForty = 40;
    public static int codeFortyOne = 41;
    public static int codeFortyTwo = 42;
    public static int codeFortyThree = 43;
    /**
     * The run from 255 to 266 has no field for 263.
     */
    public static int code255 = 255;
    public static int code256 = 256;
    public static int code257 = 257;
    public static int code258 = 258;
    public static int code259 = 259;
    public static int code260 = 260;
    public static int code261 = 261;
    public static int code262 = 262;
    public static int code264 = 264;
    public static int code265 = 265;
    public static int code266 = 266;
}
