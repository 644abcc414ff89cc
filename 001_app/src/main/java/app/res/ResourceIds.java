/*
 * Holds two kinds of constant data with no behaviour: small int index constants, and int arrays of
 * ids that those indexes are positions in. Nothing is computed at run time. The index constants
 * are compile-time constants that other classes copy in when they are compiled. The arrays are
 * built once, when the class is initialized, and are then shared as the same objects by every
 * reader. A value read as array[index] is defined only when the index is below that array's
 * length, so an index is meaningful only with the array it was chosen for.
 */
package app.res;

/*
 * Styleable attribute id arrays and the index constants that point into them.
 */
public final class ResourceIds {
    /**
     * Every int constant below has a literal initializer, so each is a compile-time constant:
     * javac copies the value into any class that reads it, and editing a value here does not
     * change such a class until it is recompiled. Reading one of these constants also does not
     * initialize this class, so the arrays further down are not built by it. Across the whole list
     * the values run from 0 to 73 (0x49), all small enough to be array positions.
     */
    public static final int attrA0 = 0x00000003;
    public static final int attrA1 = 0x00000019;
    /**
     * Zero is the first position and is valid for any array with at least one entry. attrSetD and
     * attrSetZ below have no entries, so even index 0 throws ArrayIndexOutOfBoundsException on
     * them.
     */
    public static final int attrA2 = 0x00000000;
    public static final int attrA3 = 0x0000000E;
    public static final int attrA4 = 0x00000009;
    /**
     * attrA5 and attrA6 hold the same value, and so do the digit-5 and digit-6 constants of every
     * letter from A to J: both start at 6 here and reach 15 at attrJ5 and attrJ6. Each such pair
     * therefore picks the same position of whatever array it is applied to. From K on, only the
     * digit-6 name remains, continuing at attrK6 = 16.
     */
    public static final int attrA5 = 0x00000006;
    public static final int attrA6 = 0x00000006;
    /**
     * The digit-7 constants climb by one per letter, from attrA7 = 4 to attrW7 = 26 (0x1A), so
     * only an array with at least 27 entries can take attrW7. attrSetV7 further down has exactly
     * 27 entries.
     */
    public static final int attrA7 = 0x00000004;
    /**
     * The digit-8 constants likewise step by one per letter, from attrA8 = 12 (0x0C) to attrZ8 =
     * 37 (0x25). Changing one value in such a run does not shift the others, because each is an
     * independent literal.
     */
    public static final int attrA8 = 0x0000000C;
    /**
     * Hex 0x42 is 66. The digit-9 constants run from attrLowerA9 = 38 through attrLowerZ9 = 65 and
     * continue here from 66 to attrH9 = 73, with 62 and 63 not used after attrLowerX9 = 61. An
     * index of 73 needs an array of at least 74 entries; attrSetN8 has exactly 74.
     */
    public static final int attrA9 = 0x00000042;
    public static final int attrB0 = 0x00000004;
    public static final int attrB1 = 0x0000001A;
    public static final int attrB2 = 0x00000001;
    public static final int attrB3 = 0x0000000F;
    public static final int attrB4 = 0x0000000A;
    public static final int attrB5 = 0x00000007;
    public static final int attrB6 = 0x00000007;
    public static final int attrB7 = 0x00000005;
    public static final int attrB8 = 0x0000000D;
    public static final int attrB9 = 0x00000043;
    public static final int attrC0 = 0x00000005;
    public static final int attrC1 = 0x0000001B;
    public static final int attrC2 = 0x00000002;
    public static final int attrC3 = 0x00000010;
    public static final int attrC5 = 0x00000008;
    public static final int attrC6 = 0x00000008;
    public static final int attrC7 = 0x00000006;
    public static final int attrC8 = 0x0000000E;
    public static final int attrC9 = 0x00000044;
    public static final int attrD0 = 0x00000006;
    public static final int attrD1 = 0x0000001C;
    public static final int attrD3 = 0x00000013;
    public static final int attrD5 = 0x00000009;
    public static final int attrD6 = 0x00000009;
    public static final int attrD7 = 0x00000007;
    public static final int attrD8 = 0x0000000F;
    public static final int attrD9 = 0x00000045;
    public static final int attrE0 = 0x00000007;
    public static final int attrE1 = 0x0000001D;
    public static final int attrE3 = 0x00000014;
    public static final int attrE4 = 0x00000000;
    public static final int attrE5 = 0x0000000A;
    public static final int attrE6 = 0x0000000A;
    public static final int attrE7 = 0x00000008;
    public static final int attrE8 = 0x00000010;
    public static final int attrE9 = 0x00000046;
    public static final int attrF0 = 0x00000008;
    public static final int attrF1 = 0x0000001E;
    public static final int attrF3 = 0x00000015;
    public static final int attrF4 = 0x00000001;
    public static final int attrF5 = 0x0000000B;
    public static final int attrF6 = 0x0000000B;
    public static final int attrF7 = 0x00000009;
    public static final int attrF8 = 0x00000011;
    public static final int attrF9 = 0x00000047;
    /**
     * The constants with a single letter and no digit climb by one from attrG = 0 to attrZ = 19
     * (0x13), so attrZ is valid only for an array of at least 20 entries.
     */
    public static final int attrG = 0x00000000;
    public static final int attrG0 = 0x00000009;
    public static final int attrG1 = 0x0000001F;
    public static final int attrG4 = 0x00000002;
    public static final int attrG5 = 0x0000000C;
    public static final int attrG6 = 0x0000000C;
    public static final int attrG7 = 0x0000000A;
    public static final int attrG8 = 0x00000012;
    public static final int attrG9 = 0x00000048;
    public static final int attrH = 0x00000001;
    public static final int attrH0 = 0x0000000A;
    public static final int attrH1 = 0x00000020;
    public static final int attrH3 = 0x00000000;
    public static final int attrH4 = 0x00000003;
    public static final int attrH5 = 0x0000000D;
    public static final int attrH6 = 0x0000000D;
    public static final int attrH7 = 0x0000000B;
    public static final int attrH8 = 0x00000013;
    public static final int attrH9 = 0x00000049;
    public static final int attrI = 0x00000002;
    public static final int attrI0 = 0x0000000B;
    public static final int attrI1 = 0x00000021;
    public static final int attrI3 = 0x00000001;
    public static final int attrI5 = 0x0000000E;
    public static final int attrI6 = 0x0000000E;
    public static final int attrI7 = 0x0000000C;
    public static final int attrI8 = 0x00000014;
    public static final int attrJ = 0x00000003;
    public static final int attrJ0 = 0x0000000C;
    public static final int attrJ1 = 0x00000022;
    public static final int attrJ3 = 0x00000002;
    public static final int attrJ4 = 0x00000000;
    public static final int attrJ5 = 0x0000000F;
    public static final int attrJ6 = 0x0000000F;
    public static final int attrJ7 = 0x0000000D;
    public static final int attrJ8 = 0x00000015;
    /**
     * attrJ9 starts a separate run at 0, unrelated to the 66–73 values of attrA9 to attrH9 above.
     * It continues to attrL9 = 2, and a further run restarts at attrO9 = 0 and ends at attrW9 = 8.
     */
    public static final int attrJ9 = 0x00000000;
    public static final int attrK = 0x00000004;
    public static final int attrK0 = 0x0000000D;
    public static final int attrK1 = 0x00000023;
    public static final int attrK3 = 0x00000003;
    public static final int attrK4 = 0x00000001;
    public static final int attrK6 = 0x00000010;
    public static final int attrK7 = 0x0000000E;
    public static final int attrK8 = 0x00000016;
    public static final int attrK9 = 0x00000001;
    public static final int attrL = 0x00000005;
    public static final int attrL0 = 0x0000000E;
    public static final int attrL1 = 0x00000024;
    public static final int attrL6 = 0x00000011;
    public static final int attrL7 = 0x0000000F;
    public static final int attrL8 = 0x00000017;
    public static final int attrL9 = 0x00000002;
    public static final int attrM = 0x00000006;
    public static final int attrM0 = 0x0000000F;
    public static final int attrM1 = 0x00000025;
    public static final int attrM3 = 0x00000001;
    public static final int attrM4 = 0x00000000;
    public static final int attrM6 = 0x00000012;
    public static final int attrM7 = 0x00000010;
    public static final int attrM8 = 0x00000018;
    public static final int attrN = 0x00000007;
    public static final int attrN0 = 0x00000010;
    public static final int attrN1 = 0x00000027;
    public static final int attrN3 = 0x00000002;
    public static final int attrN4 = 0x00000001;
    public static final int attrN6 = 0x00000013;
    public static final int attrN7 = 0x00000011;
    public static final int attrN8 = 0x00000019;
    public static final int attrO = 0x00000008;
    public static final int attrO0 = 0x00000011;
    public static final int attrO1 = 0x00000028;
    public static final int attrO3 = 0x00000003;
    public static final int attrO6 = 0x00000014;
    public static final int attrO7 = 0x00000012;
    public static final int attrO8 = 0x0000001A;
    public static final int attrO9 = 0x00000000;
    public static final int attrP = 0x00000009;
    public static final int attrP0 = 0x00000012;
    public static final int attrP1 = 0x00000029;
    public static final int attrP3 = 0x00000004;
    public static final int attrP6 = 0x00000015;
    public static final int attrP7 = 0x00000013;
    public static final int attrP8 = 0x0000001B;
    public static final int attrP9 = 0x00000001;
    public static final int attrQ = 0x0000000A;
    public static final int attrQ0 = 0x00000013;
    public static final int attrQ3 = 0x00000005;
    public static final int attrQ4 = 0x00000000;
    public static final int attrQ6 = 0x00000016;
    public static final int attrQ7 = 0x00000014;
    public static final int attrQ8 = 0x0000001C;
    public static final int attrQ9 = 0x00000002;
    public static final int attrR = 0x0000000B;
    public static final int attrR0 = 0x00000014;
    public static final int attrR3 = 0x00000007;
    public static final int attrR4 = 0x00000001;
    public static final int attrR6 = 0x00000017;
    public static final int attrR7 = 0x00000015;
    public static final int attrR8 = 0x0000001D;
    public static final int attrR9 = 0x00000003;
    public static final int attrS = 0x0000000C;
    public static final int attrS0 = 0x00000015;
    /**
     * Several digit-1 constants restart low here: attrS1 to attrU1 are 0 to 2, attrW1 and attrX1
     * are 0 and 1, and attrZ1 is 0. By contrast, attrA1 to attrP1 run from 25 to 41.
     */
    public static final int attrS1 = 0x00000000;
    public static final int attrS2 = 0x00000000;
    public static final int attrS3 = 0x00000008;
    public static final int attrS4 = 0x00000002;
    public static final int attrS5 = 0x00000000;
    public static final int attrS6 = 0x00000018;
    public static final int attrS7 = 0x00000016;
    public static final int attrS8 = 0x0000001E;
    public static final int attrS9 = 0x00000004;
    public static final int attrT = 0x0000000D;
    public static final int attrT0 = 0x00000017;
    public static final int attrT1 = 0x00000001;
    public static final int attrT2 = 0x00000001;
    public static final int attrT3 = 0x00000009;
    public static final int attrT6 = 0x00000019;
    public static final int attrT7 = 0x00000017;
    public static final int attrT8 = 0x0000001F;
    public static final int attrT9 = 0x00000005;
    public static final int attrU = 0x0000000E;
    public static final int attrU1 = 0x00000002;
    public static final int attrU2 = 0x00000002;
    public static final int attrU3 = 0x0000000A;
    public static final int attrU4 = 0x00000000;
    public static final int attrU6 = 0x0000001A;
    public static final int attrU7 = 0x00000018;
    public static final int attrU8 = 0x00000020;
    public static final int attrU9 = 0x00000006;
    public static final int attrV = 0x0000000F;
    public static final int attrV4 = 0x00000001;
    public static final int attrV6 = 0x0000001B;
    public static final int attrV7 = 0x00000019;
    public static final int attrV8 = 0x00000021;
    public static final int attrV9 = 0x00000007;
    public static final int attrW = 0x00000010;
    /**
     * attrW1, attrW3 and attrW5 all equal 0, so each of them selects the first entry of whatever
     * array it is used with.
     */
    public static final int attrW1 = 0x00000000;
    public static final int attrW3 = 0x00000000;
    public static final int attrW4 = 0x00000002;
    public static final int attrW5 = 0x00000000;
    public static final int attrW6 = 0x0000001C;
    public static final int attrW7 = 0x0000001A;
    public static final int attrW8 = 0x00000022;
    public static final int attrW9 = 0x00000008;
    public static final int attrX = 0x00000011;
    public static final int attrX0 = 0x00000003;
    public static final int attrX1 = 0x00000001;
    public static final int attrX2 = 0x00000000;
    public static final int attrX3 = 0x00000001;
    public static final int attrX6 = 0x0000001D;
    public static final int attrX8 = 0x00000023;
    public static final int attrY = 0x00000012;
    public static final int attrY2 = 0x00000001;
    public static final int attrY3 = 0x00000002;
    public static final int attrY7 = 0x00000000;
    public static final int attrY8 = 0x00000024;
    public static final int attrZ = 0x00000013;
    public static final int attrZ0 = 0x00000000;
    public static final int attrZ1 = 0x00000000;
    public static final int attrZ2 = 0x00000002;
    public static final int attrZ3 = 0x00000003;
    public static final int attrZ4 = 0x00000000;
    public static final int attrZ5 = 0x00000000;
    public static final int attrZ7 = 0x00000001;
    public static final int attrZ8 = 0x00000025;
    /**
     * attrLowerA0 is 20 (0x14), the same number as attrR0. Two constants with equal values are
     * interchangeable wherever they are used, whatever their names.
     */
    public static final int attrLowerA0 = 0x00000014;
    public static final int attrLowerA2 = 0x00000001;
    public static final int attrLowerA3 = 0x00000003;
    public static final int attrLowerA4 = 0x00000004;
    public static final int attrLowerA5 = 0x00000001;
    public static final int attrLowerA7 = 0x00000000;
    public static final int attrLowerA8 = 0x00000002;
    public static final int attrLowerA9 = 0x00000026;
    public static final int attrLowerB0 = 0x00000015;
    public static final int attrLowerB2 = 0x00000002;
    public static final int attrLowerB3 = 0x00000004;
    public static final int attrLowerB4 = 0x00000005;
    public static final int attrLowerB5 = 0x00000002;
    public static final int attrLowerB7 = 0x00000001;
    public static final int attrLowerB8 = 0x00000003;
    public static final int attrLowerB9 = 0x00000027;
    public static final int attrLowerC0 = 0x00000016;
    public static final int attrLowerC1 = 0x00000000;
    public static final int attrLowerC4 = 0x00000006;
    public static final int attrLowerC5 = 0x00000003;
    public static final int attrLowerC7 = 0x00000002;
    public static final int attrLowerC8 = 0x00000004;
    public static final int attrLowerC9 = 0x00000028;
    public static final int attrLowerD0 = 0x00000017;
    public static final int attrLowerD1 = 0x00000001;
    public static final int attrLowerD4 = 0x00000007;
    public static final int attrLowerD5 = 0x00000004;
    public static final int attrLowerD6 = 0x00000000;
    public static final int attrLowerD7 = 0x00000003;
    public static final int attrLowerD8 = 0x00000005;
    public static final int attrLowerD9 = 0x00000029;
    public static final int attrLowerE0 = 0x00000018;
    public static final int attrLowerE1 = 0x00000003;
    public static final int attrLowerE3 = 0x00000000;
    public static final int attrLowerE4 = 0x00000008;
    public static final int attrLowerE6 = 0x00000001;
    public static final int attrLowerE7 = 0x00000004;
    public static final int attrLowerE8 = 0x00000006;
    public static final int attrLowerE9 = 0x0000002A;
    public static final int attrLowerF0 = 0x00000019;
    public static final int attrLowerF1 = 0x00000004;
    public static final int attrLowerF3 = 0x00000001;
    public static final int attrLowerF4 = 0x00000009;
    public static final int attrLowerF6 = 0x00000002;
    public static final int attrLowerF7 = 0x00000005;
    public static final int attrLowerF8 = 0x00000007;
    public static final int attrLowerF9 = 0x0000002B;
    public static final int attrLowerG0 = 0x0000001A;
    public static final int attrLowerG1 = 0x00000005;
    public static final int attrLowerG3 = 0x00000002;
    public static final int attrLowerG6 = 0x00000003;
    public static final int attrLowerG7 = 0x00000006;
    public static final int attrLowerG8 = 0x00000008;
    public static final int attrLowerG9 = 0x0000002C;
    /**
     * No attrLowerH0 is declared: the digit-0 lowercase run ends at attrLowerG0 = 26 (0x1A) and
     * restarts at attrLowerI0 = 1.
     */
    public static final int attrLowerH1 = 0x00000006;
    public static final int attrLowerH3 = 0x00000003;
    public static final int attrLowerH4 = 0x00000000;
    public static final int attrLowerH6 = 0x00000004;
    public static final int attrLowerH7 = 0x00000007;
    public static final int attrLowerH8 = 0x00000009;
    public static final int attrLowerH9 = 0x0000002D;
    public static final int attrLowerI0 = 0x00000001;
    public static final int attrLowerI1 = 0x00000007;
    public static final int attrLowerI3 = 0x00000004;
    public static final int attrLowerI4 = 0x00000001;
    public static final int attrLowerI6 = 0x00000005;
    public static final int attrLowerI7 = 0x00000008;
    public static final int attrLowerI8 = 0x0000000A;
    public static final int attrLowerI9 = 0x0000002E;
    public static final int attrLowerJ0 = 0x00000002;
    public static final int attrLowerJ1 = 0x00000008;
    public static final int attrLowerJ3 = 0x00000005;
    public static final int attrLowerJ4 = 0x00000002;
    public static final int attrLowerJ6 = 0x00000006;
    public static final int attrLowerJ7 = 0x00000009;
    public static final int attrLowerJ8 = 0x0000000C;
    public static final int attrLowerJ9 = 0x0000002F;
    public static final int attrLowerK0 = 0x00000003;
    public static final int attrLowerK1 = 0x00000009;
    public static final int attrLowerK3 = 0x00000006;
    public static final int attrLowerK4 = 0x00000003;
    public static final int attrLowerK6 = 0x00000007;
    public static final int attrLowerK8 = 0x0000000E;
    public static final int attrLowerK9 = 0x00000030;
    /**
     * attrLowerL through attrLowerT climb by one from 0 to 8, and attrLowerW to attrLowerY restart
     * at 0 to 2.
     */
    public static final int attrLowerL = 0x00000000;
    public static final int attrLowerL0 = 0x00000004;
    public static final int attrLowerL1 = 0x0000000A;
    public static final int attrLowerL4 = 0x00000004;
    public static final int attrLowerL6 = 0x00000008;
    public static final int attrLowerL9 = 0x00000031;
    public static final int attrLowerM = 0x00000001;
    public static final int attrLowerM0 = 0x00000005;
    public static final int attrLowerM1 = 0x0000000B;
    public static final int attrLowerM3 = 0x00000000;
    public static final int attrLowerM4 = 0x00000005;
    public static final int attrLowerM6 = 0x00000009;
    public static final int attrLowerM8 = 0x00000000;
    public static final int attrLowerM9 = 0x00000032;
    public static final int attrLowerN = 0x00000002;
    public static final int attrLowerN0 = 0x00000006;
    public static final int attrLowerN1 = 0x0000000C;
    public static final int attrLowerN3 = 0x00000001;
    public static final int attrLowerN4 = 0x00000006;
    public static final int attrLowerN9 = 0x00000033;
    public static final int attrLowerO = 0x00000003;
    public static final int attrLowerO0 = 0x00000007;
    public static final int attrLowerO1 = 0x0000000D;
    public static final int attrLowerO3 = 0x00000002;
    public static final int attrLowerO4 = 0x00000007;
    public static final int attrLowerO5 = 0x00000000;
    public static final int attrLowerO8 = 0x00000000;
    public static final int attrLowerO9 = 0x00000034;
    public static final int attrLowerP = 0x00000004;
    public static final int attrLowerP0 = 0x00000008;
    public static final int attrLowerP1 = 0x0000000E;
    public static final int attrLowerP3 = 0x00000003;
    /**
     * attrLowerP4 is 11 (0x0B) while attrLowerO4 just above is 7, so 8 to 10 are skipped in this
     * run. Consecutive names do not guarantee consecutive positions, and each value has to be
     * checked on its own.
     */
    public static final int attrLowerP4 = 0x0000000B;
    public static final int attrLowerP5 = 0x00000001;
    public static final int attrLowerP6 = 0x00000002;
    public static final int attrLowerP8 = 0x00000001;
    public static final int attrLowerP9 = 0x00000035;
    public static final int attrLowerQ = 0x00000005;
    public static final int attrLowerQ0 = 0x00000009;
    public static final int attrLowerQ1 = 0x0000000F;
    public static final int attrLowerQ3 = 0x00000004;
    public static final int attrLowerQ4 = 0x0000000C;
    public static final int attrLowerQ5 = 0x00000002;
    public static final int attrLowerQ6 = 0x00000003;
    public static final int attrLowerQ8 = 0x00000002;
    public static final int attrLowerQ9 = 0x00000036;
    public static final int attrLowerR = 0x00000006;
    public static final int attrLowerR1 = 0x00000010;
    public static final int attrLowerR2 = 0x00000000;
    public static final int attrLowerR3 = 0x00000005;
    public static final int attrLowerR5 = 0x00000003;
    public static final int attrLowerR6 = 0x00000004;
    public static final int attrLowerR8 = 0x00000003;
    public static final int attrLowerR9 = 0x00000037;
    public static final int attrLowerS = 0x00000007;
    public static final int attrLowerS1 = 0x00000011;
    public static final int attrLowerS2 = 0x00000001;
    public static final int attrLowerS3 = 0x00000006;
    public static final int attrLowerS4 = 0x00000000;
    public static final int attrLowerS5 = 0x00000004;
    public static final int attrLowerS6 = 0x00000005;
    public static final int attrLowerS7 = 0x00000000;
    public static final int attrLowerS8 = 0x00000004;
    public static final int attrLowerS9 = 0x00000038;
    public static final int attrLowerT = 0x00000008;
    public static final int attrLowerT0 = 0x00000000;
    public static final int attrLowerT1 = 0x00000012;
    public static final int attrLowerT3 = 0x00000007;
    public static final int attrLowerT4 = 0x00000001;
    public static final int attrLowerT6 = 0x00000006;
    public static final int attrLowerT7 = 0x00000001;
    public static final int attrLowerT8 = 0x00000005;
    public static final int attrLowerT9 = 0x00000039;
    public static final int attrLowerU0 = 0x00000001;
    public static final int attrLowerU1 = 0x00000013;
    public static final int attrLowerU3 = 0x00000008;
    public static final int attrLowerU4 = 0x00000002;
    public static final int attrLowerU5 = 0x00000000;
    public static final int attrLowerU7 = 0x00000002;
    public static final int attrLowerU8 = 0x00000006;
    public static final int attrLowerU9 = 0x0000003A;
    public static final int attrLowerV0 = 0x00000002;
    public static final int attrLowerV1 = 0x00000014;
    public static final int attrLowerV2 = 0x00000000;
    public static final int attrLowerV3 = 0x00000009;
    public static final int attrLowerV4 = 0x00000003;
    public static final int attrLowerV5 = 0x00000001;
    public static final int attrLowerV6 = 0x00000000;
    public static final int attrLowerV8 = 0x00000007;
    public static final int attrLowerV9 = 0x0000003B;
    public static final int attrLowerW = 0x00000000;
    public static final int attrLowerW1 = 0x00000015;
    public static final int attrLowerW3 = 0x0000000A;
    public static final int attrLowerW4 = 0x00000004;
    public static final int attrLowerW5 = 0x00000002;
    public static final int attrLowerW6 = 0x00000002;
    public static final int attrLowerW7 = 0x00000000;
    public static final int attrLowerW8 = 0x00000008;
    public static final int attrLowerW9 = 0x0000003C;
    public static final int attrLowerX = 0x00000001;
    public static final int attrLowerX0 = 0x00000000;
    public static final int attrLowerX1 = 0x00000016;
    public static final int attrLowerX3 = 0x0000000B;
    public static final int attrLowerX4 = 0x00000006;
    public static final int attrLowerX5 = 0x00000003;
    public static final int attrLowerX6 = 0x00000003;
    public static final int attrLowerX7 = 0x00000001;
    public static final int attrLowerX8 = 0x00000009;
    public static final int attrLowerX9 = 0x0000003D;
    public static final int attrLowerY = 0x00000002;
    public static final int attrLowerY0 = 0x00000001;
    public static final int attrLowerY1 = 0x00000017;
    public static final int attrLowerY3 = 0x0000000C;
    public static final int attrLowerY4 = 0x00000007;
    public static final int attrLowerY5 = 0x00000004;
    public static final int attrLowerY6 = 0x00000004;
    public static final int attrLowerY7 = 0x00000002;
    public static final int attrLowerY8 = 0x0000000A;
    public static final int attrLowerY9 = 0x00000040;
    public static final int attrLowerZ0 = 0x00000002;
    public static final int attrLowerZ1 = 0x00000018;
    public static final int attrLowerZ3 = 0x0000000D;
    public static final int attrLowerZ4 = 0x00000008;
    public static final int attrLowerZ5 = 0x00000005;
    public static final int attrLowerZ6 = 0x00000005;
    public static final int attrLowerZ7 = 0x00000003;
    public static final int attrLowerZ8 = 0x0000000B;
    public static final int attrLowerZ9 = 0x00000041;
    /**
     * The arrays start here. Each is a public static final int[] built from its initializer when
     * the class is initialized. final fixes only the reference: the entries can still be
     * overwritten, and because every reader holds the same array object, a write here is seen
     * everywhere. attrSetA lists 29 ids in ascending order, so its indexes run from 0 to 28. The
     * trailing comma after the last id adds no entry.
     */
    public static final int[] attrSetA = { 2130968663, 2130968670, 2130968671, 2130968930, 2130968931, 2130968932, 2130968933, 2130968934,
            2130968935, 2130968977, 2130969007, 2130969008, 2130969043, 2130969171, 2130969179, 2130969188,
            2130969189, 2130969193, 2130969213, 2130969238, 2130969366, 2130969501, 2130969560, 2130969579,
            2130969580, 2130969735, 2130969739, 2130969884, 2130969898, };
    /**
     * attrSetB has one entry, so 0 is its only valid index. attrSetQ2Upper, attrSetL2 and
     * attrSetL5Upper all begin with this same id.
     */
    public static final int[] attrSetB = { 16842931, };
    public static final int[] attrSetC = { 16843071, };
    /**
     * attrSetD has length 0: a loop over it runs no iterations, and any index access throws
     * ArrayIndexOutOfBoundsException.
     */
    public static final int[] attrSetD = { };
    /**
     * Five of these six ids also appear in attrSetA, but at different positions. For example,
     * 2130969171 is at index 3 here and at index 13 in attrSetA, so an index chosen for one array
     * reads a different id in the other.
     */
    public static final int[] attrSetE = { 2130968663, 2130968670, 2130968831, 2130969171, 2130969739, 2130969898, };
    public static final int[] attrSetF = { 2130969075, 2130969220, };
    /**
     * Where an array mixes ids near 16.8 million with ids near 2.13 billion, the smaller ones come
     * first because the entries are in ascending order. Here one small id sits at index 0,
     * followed by seven large ones.
     */
    public static final int[] attrSetG = { 16842994, 2130968742, 2130968745, 2130969355, 2130969356, 2130969497, 2130969661, 2130969680, };
    /**
     * attrSetH holds the same six ids, in the same order, as attrSetM7 further down. The two are
     * still separate array objects, so a write to one leaves the other unchanged.
     */
    public static final int[] attrSetH = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533, };
    public static final int[] attrSetI = { 16842960, 16843161, };
    /**
     * Index 0 here holds 16843161, which is also the only entry of attrSetN7 and index 1 of
     * attrSetI.
     */
    public static final int[] attrSetJ = { 16843161, 16843849, 16843850, 16843851, };
    /**
     * The id 2130969043 is at index 3 of attrSetK, index 12 of attrSetA and index 2 of attrSetR0,
     * and it is the only entry of attrSetO2. Its position depends entirely on which array is read.
     */
    public static final int[] attrSetK = { 16842964, 16843919, 16844096, 2130969043, 2130969076, 2130969344, 2130969345, 2130969346,
            2130969725, };
    public static final int[] attrSetU = { 2130969716, 2130969717, 2130969721, 2130969722, };
    public static final int[] attrSetV = { 2130969339, 2130969340, 2130969341, };
    /**
     * attrSetZ is empty like attrSetD, but each array initializer creates its own object, so
     * attrSetD == attrSetZ is false even though both have length 0.
     */
    public static final int[] attrSetZ = { };
    public static final int[] attrSetAUpper = { 16843033, 2130969705, 2130969881, 2130969882, };
    public static final int[] attrSetBUpper = { 16843074, 2130969874, 2130969875, 2130969876, };
    public static final int[] attrSetCUpper = { 16842804, 16843117, 16843118, 16843119, 16843120, 16843666, 16843667, };
    public static final int[] attrSetDUpper = { 16842804, 2130968655, 2130968656, 2130968657, 2130968658, 2130968659, 2130969021, 2130969022,
            2130969023, 2130969024, 2130969026, 2130969027, 2130969028, 2130969029, 2130969047, 2130969110,
            2130969147, 2130969156, 2130969268, 2130969348, 2130969789, 2130969844, };
    /**
     * attrSetEUpper has 127 entries (8 per full row), so its valid indexes are 0 to 126. Its first
     * two ids are the small ones, followed by the large ones in ascending order.
     */
    public static final int[] attrSetEUpper = { 16842839, 16842926, 2130968578, 2130968579, 2130968580, 2130968581, 2130968582, 2130968583,
            2130968584, 2130968585, 2130968586, 2130968587, 2130968588, 2130968589, 2130968590, 2130968592,
            2130968593, 2130968594, 2130968595, 2130968596, 2130968597, 2130968598, 2130968599, 2130968600,
            2130968601, 2130968602, 2130968603, 2130968604, 2130968605, 2130968606, 2130968607, 2130968608,
            2130968609, 2130968610, 2130968616, 2130968625, 2130968626, 2130968627, 2130968628, 2130968652,
            2130968713, 2130968734, 2130968735, 2130968736, 2130968737, 2130968738, 2130968747, 2130968748,
            2130968776, 2130968787, 2130968844, 2130968845, 2130968846, 2130968848, 2130968849, 2130968850,
            2130968851, 2130968876, 2130968878, 2130968900, 2130968945, 2130968997, 2130969002, 2130969003,
            2130969010, 2130969015, 2130969034, 2130969035, 2130969039, 2130969040, 2130969042, 2130969188,
            2130969207, 2130969351, 2130969352, 2130969353, 2130969354, 2130969357, 2130969358, 2130969359,
            2130969360, 2130969361, 2130969362, 2130969363, 2130969364, 2130969365, 2130969531, 2130969532,
            2130969533, 2130969559, 2130969561, 2130969587, 2130969589, 2130969590, 2130969591, 2130969626,
            2130969631, 2130969633, 2130969634, 2130969692, 2130969693, 2130969752, 2130969812, 2130969814,
            2130969815, 2130969816, 2130969818, 2130969819, 2130969820, 2130969821, 2130969832, 2130969833,
            2130969901, 2130969902, 2130969904, 2130969905, 2130969954, 2130969969, 2130969970, 2130969971,
            2130969972, 2130969973, 2130969974, 2130969975, 2130969976, 2130969977, 2130969978, };
    /**
     * attrSetFUpper has 27 entries: three full rows of eight plus three more.
     */
    public static final int[] attrSetFUpper = { 2130968650, 2130968664, 2130968674, 2130968675, 2130968676, 2130968677, 2130968678, 2130968680,
            2130968681, 2130968682, 2130968683, 2130968684, 2130968685, 2130968686, 2130968687, 2130968688,
            2130968689, 2130968690, 2130969190, 2130969191, 2130969267, 2130969424, 2130969429, 2130969508,
            2130969510, 2130969951, 2130969952, };
    public static final int[] attrSetH0 = { 16843065, 2130969176, 2130969214, 2130969219, 2130969441, 2130969652, 2130969654, 2130969915,
            2130969918, 2130969925, };
    /**
     * attrSetR0 has 17 entries; 2130969043 is at index 2, after two smaller large ids.
     */
    public static final int[] attrSetR0 = { 2130968623, 2130968672, 2130969043, 2130969094, 2130969095, 2130969096, 2130969097, 2130969098,
            2130969099, 2130969100, 2130969180, 2130969436, 2130969500, 2130969523, 2130969525, 2130969526,
            2130969601, };
    public static final int[] attrSetS0 = { 16843072, 2130968920, 2130969232, 2130969638, 2130969646, };
    /**
     * The first five ids of attrSetW0 match the first five of attrSetO6. At index 5 they part:
     * 2130968700 here, 2130968948 there. An index below 5 reads the same id from either array; a
     * higher one does not.
     */
    public static final int[] attrSetW0 = { 16843039, 16843040, 16843840, 2130968672, 2130968699, 2130968700, 2130968701, 2130968702,
            2130968703, 2130968705, 2130968706, 2130968707, 2130968708, 2130969164, 2130969371, 2130969372,
            2130969373, 2130969523, 2130969525, 2130969526, 2130969530, 2130969638, 2130969646, 2130969651, };
    public static final int[] attrSetU0Upper = { 2130968632, };
    public static final int[] attrSetV0Upper = { 2130969586, 2130969649, };
    public static final int[] attrSetW0Upper = { 16843071, 16843072, 2130968751, 2130968752, 2130968753, 2130968755, 2130968756, 2130968757,
            2130968936, 2130968937, 2130968939, 2130968940, 2130968942, };
    public static final int[] attrSetY0Upper = { 2130968759, 2130968760, 2130968761, 2130968762, 2130968763, 2130968764, 2130968765, 2130968766,
            2130968767, 2130968768, 2130968769, };
    public static final int[] attrSetA1 = { 16843016, 2130968773, 2130968774, 2130968775, };
    /**
     * attrSetB1 has 42 entries: nine on the first row, eight on each of the next four, and one on
     * the last. Its valid indexes are therefore 0 to 41, and attrP1, the largest digit-1 constant,
     * is 41.
     */
    public static final int[] attrSetB1 = { 16842804, 16842901, 16842904, 16842923, 16843039, 16843087, 16843237, 2130968779, 2130968780,
            2130968784, 2130968785, 2130968788, 2130968789, 2130968790, 2130968792, 2130968793, 2130968794,
            2130968795, 2130968796, 2130968797, 2130968798, 2130968803, 2130968804, 2130968805, 2130968807,
            2130968824, 2130968825, 2130968826, 2130968827, 2130968828, 2130968829, 2130968830, 2130969062,
            2130969177, 2130969194, 2130969199, 2130969606, 2130969638, 2130969646, 2130969657, 2130969834,
            2130969849, };
    public static final int[] attrSetQ1Upper = { 2130968778, 2130968799, 2130968800, 2130968801, 2130969635, 2130969681, 2130969683, };
    public static final int[] attrSetR1Upper = { 2130969215, 2130969217, 2130969218, };
    public static final int[] attrSetV1Upper = { 2130968820, 2130968823, };
    public static final int[] attrSetY1Upper = { 2130968821, 2130969402, 2130969636, };
    /**
     * attrSetC2 has 24 entries over three rows of eight, so its indexes run from 0 to 23.
     */
    public static final int[] attrSetC2 = { 2130968835, 2130968836, 2130968837, 2130968943, 2130969078, 2130969079, 2130969080, 2130969081,
            2130969082, 2130969083, 2130969084, 2130969085, 2130969093, 2130969158, 2130969428, 2130969613,
            2130969615, 2130969726, 2130969884, 2130969886, 2130969887, 2130969894, 2130969897, 2130969900, };
    public static final int[] attrSetD2 = { 2130969277, 2130969278, };
    public static final int[] attrSetE2 = { 16843173, 16843551, 16844359, 2130968633, 2130969263, };
    public static final int[] attrSetF2 = { 16843015, 2130968739, 2130968749, 2130968750, };
    /**
     * attrSetG2 and attrSetJ2 share their first 13 ids (indexes 0 to 12) and then part. At index
     * 13, attrSetG2 has 16843551, while attrSetJ2 has 16843189, followed by 16843190, and reaches
     * 16843551 only at index 15.
     */
    public static final int[] attrSetG2 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843551, 16843552, 16843553, 16843554, 16843555, 16843556,
            16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840, 2130968637, 2130968640,
            2130968694, 2130968695, 2130968696, 2130968771, 2130968925, 2130968926, 2130969020, 2130969126,
            2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132, 2130969133, 2130969134,
            2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141, 2130969142, 2130969143,
            2130969144, 2130969166, 2130969279, 2130969280, 2130969281, 2130969282, 2130969283, 2130969284,
            2130969285, 2130969286, 2130969287, 2130969288, 2130969289, 2130969290, 2130969291, 2130969292,
            2130969293, 2130969294, 2130969295, 2130969296, 2130969297, 2130969298, 2130969299, 2130969300,
            2130969301, 2130969302, 2130969303, 2130969304, 2130969305, 2130969306, 2130969307, 2130969308,
            2130969309, 2130969310, 2130969311, 2130969312, 2130969313, 2130969314, 2130969315, 2130969316,
            2130969317, 2130969318, 2130969319, 2130969320, 2130969321, 2130969322, 2130969323, 2130969324,
            2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331, 2130969332, 2130969333,
            2130969334, 2130969337, 2130969342, 2130969491, 2130969492, 2130969539, 2130969547, 2130969556,
            2130969581, 2130969582, 2130969583, 2130969928, 2130969930, 2130969932, 2130969959, };
    /**
     * attrSetH2 repeats many ids of attrSetG2 but leaves out 16842960 and inserts 16842965 to
     * 16842969 near the start, so the two arrays' positions already disagree from index 1 onward.
     */
    public static final int[] attrSetH2 = { 16842948, 16842965, 16842966, 16842967, 16842968, 16842969, 16842972, 16842996, 16842997,
            16842998, 16842999, 16843000, 16843001, 16843002, 16843039, 16843040, 16843071, 16843072, 16843699,
            16843700, 16843701, 16843702, 16843840, 16844091, 16844092, 2130968694, 2130968695, 2130968696,
            2130968771, 2130968811, 2130968812, 2130968813, 2130968814, 2130968815, 2130968922, 2130968925,
            2130968926, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130, 2130969131, 2130969132,
            2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138, 2130969140, 2130969141,
            2130969142, 2130969143, 2130969144, 2130969166, 2130969271, 2130969279, 2130969280, 2130969281,
            2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288, 2130969289,
            2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296, 2130969297,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320, 2130969321,
            2130969322, 2130969323, 2130969324, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330,
            2130969331, 2130969332, 2130969333, 2130969334, 2130969337, 2130969338, 2130969342, };
    public static final int[] attrSetI2 = { 2130968928, 2130969552, };
    /**
     * Compared with attrSetG2, this array adds 16843189 and 16843190 at indexes 13 and 14, which
     * shifts every later shared id two places further on.
     */
    public static final int[] attrSetJ2 = { 16842948, 16842960, 16842972, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002,
            16843039, 16843040, 16843071, 16843072, 16843189, 16843190, 16843551, 16843552, 16843553, 16843554,
            16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843701, 16843702, 16843770, 16843840,
            2130968637, 2130968640, 2130968694, 2130968695, 2130968696, 2130968771, 2130968921, 2130968925,
            2130968926, 2130968996, 2130969020, 2130969126, 2130969127, 2130969128, 2130969129, 2130969130,
            2130969131, 2130969132, 2130969133, 2130969134, 2130969135, 2130969136, 2130969137, 2130969138,
            2130969140, 2130969141, 2130969142, 2130969143, 2130969144, 2130969166, 2130969279, 2130969280,
            2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287, 2130969288,
            2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295, 2130969296,
            2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305,
            2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311, 2130969312, 2130969313,
            2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969321, 2130969322,
            2130969323, 2130969324, 2130969326, 2130969327, 2130969328, 2130969329, 2130969330, 2130969331,
            2130969332, 2130969333, 2130969334, 2130969337, 2130969342, 2130969491, 2130969492, 2130969539,
            2130969547, 2130969556, 2130969583, 2130969930, 2130969932, };
    public static final int[] attrSetK2 = { 2130969262, 2130969724, };
    public static final int[] attrSetL2 = { 16842931, 2130969274, 2130969275, 2130969276, 2130969325, 2130969335, 2130969336, };
    public static final int[] attrSetM2 = { 2130968649, 2130968971, 2130968972, 2130968973, 2130968974, 2130968975, 2130968976, 2130968978,
            2130968979, 2130968980, 2130969438, };
    public static final int[] attrSetN2 = { 2130968646, 2130968647, 2130968691, 2130968843, 2130969025, 2130969163, 2130969691, 2130969855, };
    /**
     * attrSetO2 has a single entry, so any index other than 0 throws.
     */
    public static final int[] attrSetO2 = { 2130969043, };
    public static final int[] attrSetP2 = { 2130968834, 2130969043, 2130969086, 2130969087, 2130969177, 2130969657, 2130969672, };
    public static final int[] attrSetQ2 = { 2130968697, 2130968698, };
    /**
     * attrSetT2 has 17 entries; it begins with the small id 16842766, and its large ids include
     * 2130969043 at index 4.
     */
    public static final int[] attrSetT2 = { 16842766, 2130968672, 2130968673, 2130968712, 2130969043, 2130969062, 2130969101, 2130969102,
            2130969177, 2130969192, 2130969427, 2130969577, 2130969606, 2130969638, 2130969646, 2130969657,
            2130969944, };
    public static final int[] attrSetU2 = { 2130968697, };
    public static final int[] attrSetW2 = { 2130969249, 2130969349, };
    public static final int[] attrSetX2 = { 2130969148, 2130969149, 2130969150, 2130969151, 2130969152, 2130969153, 2130969154, };
    public static final int[] attrSetY2 = { 16844082, 16844083, 16844095, 16844143, 16844144, 2130969146, 2130969155, 2130969156, 2130969157,
            2130969937, };
    public static final int[] attrSetZ2 = { 16843017, 16843264, 2130969160, };
    /**
     * 16842961 is at index 2 here but at index 1 in attrSetE2Upper on the next line, because this
     * array also holds 16842960.
     */
    public static final int[] attrSetD2Upper = { 16842755, 16842960, 16842961, };
    public static final int[] attrSetE2Upper = { 16842755, 16842961, };
    public static final int[] attrSetF2Upper = { 16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048,
            16844049, 16844050, 16844051, };
    public static final int[] attrSetG2Upper = { 16843173, 16844052, };
    public static final int[] attrSetH2Upper = { 2130968635, 2130968709, 2130968732, 2130968944, 2130968966, 2130969208, 2130969209, 2130969210,
            2130969211, 2130969521, 2130969608, 2130969609, 2130969610, 2130969961, };
    public static final int[] attrSetI2Upper = { 2130969371, 2130969372, 2130969373, 2130969523, 2130969525, 2130969526, 2130969528, 2130969530, };
    public static final int[] attrSetJ2Upper = { 16843551, 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559,
            16843560, 16843770, 16843840, 2130968970, 2130969162, 2130969491, 2130969493, 2130969928, 2130969930,
            2130969932, };
    /**
     * attrSetK2Upper and attrSetM2Upper both have 21 entries and agree up to index 15. At index
     * 16, this array holds 2130969963 and attrSetM2Upper holds 2130969962, and from there to the
     * end attrSetM2Upper's entries are one id lower than this array's.
     */
    public static final int[] attrSetK2Upper = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968970, 2130969162, 2130969491, 2130969493, 2130969930, 2130969932, 2130969963,
            2130969964, 2130969965, 2130969966, 2130969967, };
    public static final int[] attrSetL2Upper = { 2130968970, 2130969020, 2130969162, 2130969260, 2130969493, 2130969539, 2130969541, 2130969542,
            2130969543, 2130969544, 2130969684, 2130969930, };
    public static final int[] attrSetM2Upper = { 16843551, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560, 16843770,
            16843840, 2130968970, 2130969162, 2130969491, 2130969493, 2130969930, 2130969932, 2130969962,
            2130969963, 2130969964, 2130969965, 2130969966, };
    public static final int[] attrSetN2Upper = { 2130969162, 2130969493, 2130969494, 2130969495, 2130969511, 2130969513, 2130969514, 2130969934,
            2130969935, 2130969936, 2130969956, 2130969957, 2130969958, };
    /**
     * attrSetO2Upper begins with nine small ids, then continues with large ones in ascending
     * order; its long middle stretch runs one apart except where an id is left out, such as
     * 2130969313 and 2130969325.
     */
    public static final int[] attrSetO2Upper = { 16842948, 16842996, 16842997, 16842999, 16843000, 16843001, 16843002, 16843701, 16843702,
            2130968694, 2130968695, 2130968696, 2130968771, 2130968925, 2130968926, 2130969166, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283, 2130969284, 2130969285, 2130969286, 2130969287,
            2130969288, 2130969289, 2130969290, 2130969291, 2130969292, 2130969293, 2130969294, 2130969295,
            2130969296, 2130969297, 2130969298, 2130969299, 2130969300, 2130969301, 2130969302, 2130969303,
            2130969304, 2130969305, 2130969306, 2130969307, 2130969308, 2130969309, 2130969310, 2130969311,
            2130969312, 2130969314, 2130969315, 2130969316, 2130969317, 2130969318, 2130969319, 2130969320,
            2130969321, 2130969322, 2130969323, 2130969324, 2130969326, 2130969327, 2130969328, 2130969329,
            2130969330, 2130969331, 2130969332, 2130969333, 2130969334, 2130969337, 2130969342, 2130969425,
            2130969432, 2130969440, 2130969444, };
    /**
     * attrSetP2Upper has five small ids at indexes 0 to 4 and four large ids at 5 to 8.
     */
    public static final int[] attrSetP2Upper = { 16842927, 16842948, 16843046, 16843047, 16843048, 2130969008, 2130969013, 2130969434, 2130969655, };
    public static final int[] attrSetQ2Upper = { 16842931, 16842996, 16842997, 16843137, };
    public static final int[] attrSetR2Upper = { 2130969212, 2130969216, 2130969924, };
    public static final int[] attrSetV2Upper = { 16843436, 16843437, };
    public static final int[] attrSetW2Upper = { 2130968665, 2130968666, 2130968667, 2130968668, 2130968672, };
    public static final int[] attrSetC3 = { 2130969374, 2130969375, 2130969376, 2130969377, 2130969378, 2130969379, };
    public static final int[] attrSetD3 = { 16843296, 16843916, 2130969033, 2130969676, 2130969677, 2130969678, 2130969679, };
    /**
     * attrSetL3 has 22 entries, with six small ids at indexes 0 to 5 before the large ones start.
     */
    public static final int[] attrSetL3 = { 16842964, 16843191, 16843192, 16843193, 16843194, 16843237, 2130968672, 2130968673, 2130968954,
            2130969043, 2130969193, 2130969195, 2130969196, 2130969197, 2130969200, 2130969201, 2130969606,
            2130969638, 2130969646, 2130969727, 2130969728, 2130969899, };
    public static final int[] attrSetG3Upper = { 16842766, 2130968777, 2130969635, 2130969683, };
    public static final int[] attrSetL3Upper = { 16843277, 2130968672, 2130968981, 2130968982, 2130968983, 2130968984, 2130969507, 2130969588,
            2130969983, 2130969984, 2130969985, };
    public static final int[] attrSetV3Upper = { 16843191, 16843192, 16843193, 16843194, 2130969230, 2130969242, 2130969243, 2130969250,
            2130969251, 2130969256, };
    public static final int[] attrSetG4 = { 16843237, 2130968754, 2130968779, 2130968781, 2130968782, 2130968783, 2130968784, 2130969606,
            2130969638, 2130969646, 2130969718, 2130969727, 2130969728, };
    /**
     * The last id of attrSetR4, at index 10, is also index 1 of attrSetI4Upper and the only entry
     * of attrSetQ7.
     */
    public static final int[] attrSetR4 = { 16843015, 2130968739, 2130968741, 2130968743, 2130968744, 2130968749, 2130968770, 2130968786,
            2130969065, 2130969072, 2130969946, };
    public static final int[] attrSetC4Upper = { 2130969719, 2130969720, };
    public static final int[] attrSetD4Upper = { 2130969009, 2130969011, 2130969012, 2130969014, 2130969269, };
    public static final int[] attrSetI4Upper = { 2130968749, 2130969946, };
    public static final int[] attrSetL4Upper = { 2130969638, 2130969646, };
    public static final int[] attrSetO4Upper = { 2130969859, 2130969860, 2130969861, 2130969862, 2130969919, 2130969920, 2130969921, };
    /**
     * attrSetP4Upper and attrSetT4Upper differ only at index 0; indexes 1 and 2 read the same ids
     * from both.
     */
    public static final int[] attrSetP4Upper = { 16843958, 16844159, 2130969348, };
    public static final int[] attrSetT4Upper = { 16842804, 16844159, 2130969348, };
    public static final int[] attrSetX4Upper = { 2130968672, 2130968822, 2130969261, };
    public static final int[] attrSetY4Upper = { 2130969367, 2130969369, 2130969500, 2130969736, 2130969885, };
    public static final int[] attrSetE5 = { 16842766, 16842960, 16843156, 16843230, 16843231, 16843232, };
    /**
     * attrSetF5 has 23 entries, the first 13 of them small ids in ascending order; index 13 is the
     * first large one.
     */
    public static final int[] attrSetF5 = { 16842754, 16842766, 16842960, 16843014, 16843156, 16843230, 16843231, 16843233, 16843234,
            16843235, 16843236, 16843237, 16843375, 2130968591, 2130968611, 2130968613, 2130968634, 2130968929,
            2130969200, 2130969201, 2130969509, 2130969653, 2130969907, };
    public static final int[] attrSetG5 = { 16842926, 16843052, 16843053, 16843054, 16843055, 16843056, 16843057, 2130969576, 2130969729, };
    public static final int[] attrSetH5 = { 2130969445, 2130969446, 2130969447, 2130969448, 2130969449, 2130969450, };
    public static final int[] attrSetI5 = { 2130968637, 2130968640, 2130969020, 2130969490, 2130969492, 2130969539, 2130969581, 2130969582,
            2130969583, 2130969930, };
    public static final int[] attrSetJ5 = { 2130969512, 2130969515, };
    public static final int[] attrSetK5 = { 2130968644, 2130968967, 2130969271, 2130969451, 2130969491, 2130969658, };
    public static final int[] attrSetL5 = { 2130968985, 2130969272, };
    public static final int[] attrSetM5 = { 2130969786, 2130969787, 2130969788, };
    public static final int[] attrSetN5 = { 16843093, 16843097, 16843173, 2130969370, 2130969638, };
    public static final int[] attrSetT5 = { 2130968614, 2130968672, 2130969043, 2130969228, 2130969229, 2130969234, 2130969235, 2130969239,
            2130969240, 2130969241, 2130969253, 2130969254, 2130969255, 2130969256, 2130969266, 2130969435, };
    public static final int[] attrSetK5Upper = { 2130969170, 2130969237, 2130969437, 2130969523, 2130969528, 2130969530, 2130969638, 2130969646, };
    /**
     * attrSetL5Upper has 36 entries; its first four are small ids, and 2130969043 is at index 8.
     */
    public static final int[] attrSetL5Upper = { 16842931, 16842964, 16842973, 16843039, 2130968716, 2130969011, 2130969012, 2130969031,
            2130969043, 2130969170, 2130969229, 2130969231, 2130969233, 2130969234, 2130969235, 2130969236,
            2130969241, 2130969242, 2130969243, 2130969244, 2130969245, 2130969246, 2130969247, 2130969248,
            2130969252, 2130969254, 2130969256, 2130969257, 2130969435, 2130969638, 2130969646, 2130969730,
            2130969731, 2130969732, 2130969733, 2130969909, };
    public static final int[] attrSetM5Upper = { 2130968818, 2130969785, };
    public static final int[] attrSetN5Upper = { 2130968651, 2130969016, 2130969017, 2130969018, 2130969347, 2130969421, 2130969430, 2130969496,
            2130969505, 2130969517, 2130969607, 2130969700, 2130969701, 2130969702, 2130969703, 2130969704,
            2130969910, 2130969911, 2130969912, };
    public static final int[] attrSetO5Upper = { 16843126, 16843465, 2130969520, };
    /**
     * Each of these single-entry arrays accepts only index 0.
     */
    public static final int[] attrSetP5Upper = { 2130969715, };
    public static final int[] attrSetQ5Upper = { 16842972, 16843551, 2130969313, 2130969491, 2130969959, };
    public static final int[] attrSetR5Upper = { 2130969402, };
    public static final int[] attrSetT5Upper = { 2130969442, 2130969950, };
    public static final int[] attrSetU5Upper = { 2130969522, 2130969529, };
    public static final int[] attrSetV5Upper = { 16842948, 16842987, 16842993, 2130969103, 2130969104, 2130969105, 2130969106, 2130969107,
            2130969273, 2130969604, 2130969690, 2130969706, };
    public static final int[] attrSetX5Upper = { 2130969222, };
    public static final int[] attrSetY5Upper = { 2130968704, };
    public static final int[] attrSetA6 = { 16842804, 16843087, 16843088, 2130968672, 2130968987, 2130968989, 2130969043, 2130969159,
            2130969178, 2130969500, 2130969727, 2130969728, 2130969883, };
    /**
     * attrSetB6 has 29 entries: seven small ids at indexes 0 to 6, then 22 large ones.
     */
    public static final int[] attrSetB6 = { 16842804, 16842970, 16843039, 16843087, 16843088, 16843296, 16843364, 2130968638, 2130968639,
            2130968654, 2130968662, 2130968672, 2130968824, 2130968919, 2130968988, 2130969165, 2130969170,
            2130969178, 2130969202, 2130969270, 2130969584, 2130969585, 2130969622, 2130969623, 2130969625,
            2130969734, 2130969743, 2130969945, 2130969960, };
    public static final int[] attrSetC6 = { 2130968949, 2130968950, 2130968951, 2130968952, 2130968953, 2130968955, 2130968956, 2130968957,
            2130968958, 2130968959, };
    public static final int[] attrSetN6 = { 2130968936, 2130968937, 2130968938, 2130968939, 2130968940, 2130968941, 2130968942, 2130969638,
            2130969646, 2130969727, 2130969728, };
    public static final int[] attrSetO6 = { 16843039, 16843040, 16843840, 2130968672, 2130968699, 2130968948, 2130969638, 2130969646, };
    /**
     * attrSetU6 has 30 entries; five small ids come first, then large ids in ascending order
     * ending at 2130969924, index 29.
     */
    public static final int[] attrSetU6 = { 16842766, 16842788, 16843078, 16843486, 16843487, 2130969167, 2130969168, 2130969264, 2130969265,
            2130969443, 2130969856, 2130969857, 2130969858, 2130969863, 2130969864, 2130969865, 2130969869,
            2130969870, 2130969871, 2130969872, 2130969873, 2130969877, 2130969878, 2130969879, 2130969915,
            2130969916, 2130969917, 2130969922, 2130969923, 2130969924, };
    public static final int[] attrSetY6Upper = { 2130969686, 2130969687, 2130969688, };
    public static final int[] attrSetZ6Upper = { 16843039, 2130968612, 2130968641, 2130968669, 2130968672, 2130968673, 2130969043, 2130969422,
            2130969638, 2130969646, };
    public static final int[] attrSetK7 = { 16842930, 16843126, 16843131, 16843362, 2130969560, };
    public static final int[] attrSetL7 = { 16842960, 2130968927, };
    /**
     * Same six ids and order as attrSetH, in a separate array object.
     */
    public static final int[] attrSetM7 = { 16843036, 16843156, 16843157, 16843158, 16843532, 16843533, };
    public static final int[] attrSetN7 = { 16843161, };
    public static final int[] attrSetO7 = { 2130968990, };
    public static final int[] attrSetP7 = { 16843044, 16843045, 16843074, 2130969660, 2130969699, 2130969748, 2130969749, 2130969753,
            2130969866, 2130969867, 2130969868, 2130969914, 2130969926, 2130969927, };
    public static final int[] attrSetQ7 = { 2130969946, };
    public static final int[] attrSetR7 = { 16842754, 16842994, 16843087, };
    /**
     * attrSetV7 has 27 entries, so indexes 0 to 26 are valid. The ids rise by one except where
     * 2130969778 and 2130969781 are left out, so from index 22 onward an entry is not simply the
     * first id plus its index.
     */
    public static final int[] attrSetV7 = { 2130969756, 2130969757, 2130969758, 2130969759, 2130969760, 2130969761, 2130969762, 2130969763,
            2130969764, 2130969765, 2130969766, 2130969767, 2130969768, 2130969769, 2130969770, 2130969771,
            2130969772, 2130969773, 2130969774, 2130969775, 2130969776, 2130969777, 2130969779, 2130969780,
            2130969782, 2130969783, 2130969784, };
    /**
     * attrSetX7Upper has 16 entries: 12 small ids at indexes 0 to 11 and four large ones at 12 to
     * 15.
     */
    public static final int[] attrSetX7Upper = { 16842901, 16842902, 16842903, 16842904, 16842906, 16842907, 16843105, 16843106, 16843107,
            16843108, 16843692, 16844165, 2130969147, 2130969156, 2130969789, 2130969844, };
    /**
     * attrSetL8 has one entry, so only index 0 is valid.
     */
    public static final int[] attrSetL8 = { 2130969839, };
    /**
     * attrSetN8 has 74 entries: nine on the first row, eight on each of the next eight rows, and
     * one on the last. Its valid indexes are 0 to 73, and 73 (attrH9) is the largest index
     * constant in the class.
     */
    public static final int[] attrSetN8 = { 16842766, 16842906, 16843039, 16843071, 16843088, 16843095, 16843098, 2130968721, 2130968722,
            2130968723, 2130968724, 2130968725, 2130968726, 2130968727, 2130968728, 2130968729, 2130968730,
            2130968731, 2130968960, 2130968961, 2130968962, 2130968963, 2130968964, 2130968965, 2130968968,
            2130968969, 2130969052, 2130969053, 2130969054, 2130969055, 2130969056, 2130969057, 2130969058,
            2130969059, 2130969066, 2130969067, 2130969068, 2130969069, 2130969070, 2130969071, 2130969073,
            2130969074, 2130969077, 2130969172, 2130969173, 2130969174, 2130969175, 2130969184, 2130969185,
            2130969186, 2130969187, 2130969534, 2130969535, 2130969536, 2130969537, 2130969538, 2130969549,
            2130969550, 2130969551, 2130969573, 2130969574, 2130969575, 2130969638, 2130969646, 2130969708,
            2130969709, 2130969710, 2130969711, 2130969712, 2130969713, 2130969714, 2130969740, 2130969741,
            2130969742, };
    public static final int[] attrSetI9Upper = { 16842804, 2130969060, 2130969061, };
    /**
     * attrSetM9Upper has 30 entries; two small ids come first, followed by 28 large ones in
     * ascending order.
     */
    public static final int[] attrSetM9Upper = { 16842927, 16843072, 2130968740, 2130968832, 2130968833, 2130968930, 2130968931, 2130968932,
            2130968933, 2130968934, 2130968935, 2130969366, 2130969368, 2130969423, 2130969435, 2130969498,
            2130969499, 2130969560, 2130969735, 2130969737, 2130969738, 2130969884, 2130969888, 2130969889,
            2130969890, 2130969891, 2130969892, 2130969893, 2130969895, 2130969896, };
    public static final int[] attrSetN9Upper = { 16842804, 16842904, 16842965, 16842998, 16843071, 16843072, 16843087, 2130968672, 2130969656, };
    /**
     * The first 11 ids here are small and ascending, and index 11 holds the only large one.
     */
    public static final int[] attrSetX9Upper = { 16843552, 16843553, 16843554, 16843555, 16843556, 16843557, 16843558, 16843559, 16843560,
            16843770, 16843840, 2130969928, };
    public static final int[] attrSetY9Upper = { 16842960, 2130968660, 2130968923, 2130968924, 2130969037, 2130969272, 2130969488, 2130969539,
            2130969707, 2130969929, 2130969931, };
    public static final int[] attrSetZ9Upper = { 2130968927, 2130969597, 2130969598, 2130969599, 2130969600, };
    /**
     * attrSetAa begins with 16842752, the smallest id in any array here; indexes 2 to 4 hold large
     * ids.
     */
    public static final int[] attrSetAa = { 16842752, 16842970, 2130969524, 2130969527, 2130969854, };
    public static final int[] attrSetBa = { 16842964, 2130968672, 2130968673, };
    public static final int[] attrSetCa = { 16842948, };
    /**
     * attrSetDa holds three small ids in ascending order, so indexes 0 to 2 are valid.
     */
    public static final int[] attrSetDa = { 16842960, 16842994, 16842995, };
}
