/*
 * Builds a six-letter code in a shared static buffer and checks six-digit answers derived from
 * byte input. Call resetCode before setCodeChar, which fills one slot with a random letter whose
 * range depends on the slot; getCode reads the buffer back. verify does not use the buffer: it
 * transforms the first six entries of bytes, failing on fewer, and compares the resulting digits
 * with input.
 */
package app.util;

public final class CodeGenerator {
    private static char[] ALPHABET = new char[] { 'a', 'b', 'c', 'd', 'e', 'f', 'g', 'h', 'i', 'j', 'k', 'l', 'm', 'n', 'o', 'p', 'q', 'r', 's', 't', 'u', 'v', 'w', 'x', 'y', 'z' };
    private static char[] code;

    public static void resetCode() {
        code = new char[6];
    }

    public static void setCodeChar(int index) {
        // RandomUtil gives 0..25 here, and every branch below keeps the index within the alphabet;
        // for example, slot 1 maps 12 to 8, which is 'i'.
        int code_char_index = RandomUtil.randomIndex(0, 25);

        if (index == 1) {
            if (code_char_index > 10) {
                code_char_index -= 4;
            } else {
                code_char_index += 3;
            }
        } else if (index == 2) {
            code_char_index = code_char_index >> 1;
        } else if (index == 3) {
            if (code_char_index > 13) {
                code_char_index /= 5;
            } else {
                code_char_index /= 2;
            }
        } else if (index == 4) {
            if (code_char_index > 13) {
                code_char_index -= 4;
            } else {
                code_char_index += 5;
            }
        }

        // Throws if resetCode has not run or if index is outside 0..5; slots 0 and 5 can take any
        // letter.
        code[index] = ALPHABET[code_char_index];
    }

    public static String getCode() {
        return new String(code);
    }

    // Scrambles the inverted bytes into six digits and compares them with the low nibbles of input.
    public static boolean verify(byte[] bytes, byte[] input) {
        int[] temp = new int[bytes.length];

        for (int i = 0; i < temp.length; i++) {
            // Masking undoes sign extension, so the byte 0x0F inverts to 0xF0.
            temp[i] = 0xFF & bytes[i];
            temp[i] = ~temp[i] & 0xFF;
        }

        int[] code = temp.clone();

        temp[0] = code[4];
        temp[1] = code[3];
        temp[2] = code[0];
        temp[3] = code[2];
        temp[4] = code[5];
        temp[5] = code[1];

        code = temp.clone();

        // Example: code[1]=0xAB and code[5]=0x3C give 0xA3, which becomes 0xA4 after the
        // increment, 82 after halving, and digit 2.
        temp[0] = (0xFF & (code[1] & 0xF0 | code[5] >> 4));
        temp[1] = (0xFF & (code[3] & 0xF0 | code[4] & 0xF));
        temp[2] = (0xFF & (code[1] << 4 | code[0] >> 4));
        temp[3] = (0xFF & (code[4] & 0xF0 | code[5] & 0xF));
        temp[4] = (0xFF & (code[2] & 0xF0 | code[3] & 0xF));
        temp[5] = (0xFF & (code[0] << 4 | code[2] & 0xF));

        for (int i = 0; i < temp.length; i++) {
            // Addition binds tighter than the mask, so 0xFF wraps to 0.
            temp[i] = 0xFF & temp[i] + 1;
        }

        int[] xxx = new int[8];

        xxx[0] = temp[0];
        xxx[1] = temp[1];
        xxx[2] = temp[2];
        xxx[3] = temp[3];
        xxx[4] = temp[4];
        xxx[5] = temp[5];
        xxx[6] = 0xFF & (temp[2] & 0xF) + 5;
        xxx[7] = 0xFF & (temp[0] & 0xF) + 8;

        for (int i = 0; i < xxx.length; i++) {
            xxx[i] = 0xFF & xxx[i] >> 1;
        }

        for (int i = 0; i < xxx.length; i++) {
            xxx[i] = (byte)(xxx[i] % 10);
        }

        temp = new int[6];

        temp[0] = xxx[0];
        temp[1] = xxx[1];
        temp[2] = xxx[3];
        temp[3] = xxx[4];
        temp[4] = xxx[5];
        temp[5] = xxx[7];

        // Only the low nibble of each input byte counts, so both the value 3 and the character '3'
        // match digit 3.
        if (input.length != temp.length) {
            return false;
        }

        for (int i = 0; i < temp.length; i++) {
            int test_byte = input[i] & 0xF;

            if (temp[i] != test_byte) {
                return false;
            }
        }

        return true;
    }
}
