/*
 * Decodes a base-64 string into bytes by looking up each UTF-8 byte in
 * Base64Alphabet.DECODE_TABLE. There, a non-negative entry is a 6-bit digit, -1 is skipped and -2
 * closes a partial group. A fast loop turns runs of four digits straight into three bytes.
 * Anything else hands over to a per-character state machine kept in dataLen, and a final switch on
 * dataLen either writes leftover bytes or rejects the input. The result is trimmed to the bytes
 * written unless it filled the estimated buffer exactly.
 */
package unnamed;

import java.nio.charset.Charset;

public abstract class Base64Decoder {
    public static final Charset UTF8_CHARSET = Charset.forName("UTF-8");

    public static byte[] decode(String str) {
        byte[] input = str.getBytes(UTF8_CHARSET);
        int length = input.length;
        // Upper bound on the output size, since four characters yield at most three bytes (e.g. 8
        // characters give 6); skipped characters and closing markers only lower the real count.
        int capacity = length * 3 / 4;
        byte[] output = new byte[capacity];
        int[] table = Base64Alphabet.DECODE_TABLE;
        int index = 0;
        int dataLen = 0;
        int value = 0;
        int out = 0;
        while (true) {
            scan: {
                if (index < length) {
                    if (dataLen == 0) {
                        // fast path: decode whole groups of four valid characters
                        while (true) {
                            int next = index + 4;
                            if (next > length) {
                                break;
                            }
                            // Masking with 0xff keeps bytes above 127 from becoming negative
                            // indexes. Any negative table entry makes the combined value negative,
                            // because its sign bits survive the shift and the OR, and that is how
                            // the check below spots a group that is not four plain digits.
                            value = table[input[index] & 0xff] << 18 | table[input[index + 1] & 0xff] << 12
                                    | table[input[index + 2] & 0xff] << 6 | table[input[index + 3] & 0xff];
                            if (value < 0) {
                                break;
                            }
                            // The 24 bits split into high, middle and low bytes, e.g. "TWFu" gives
                            // 0x4D616E, written as 0x4D, 0x61, 0x6E.
                            output[out + 2] = (byte) value;
                            output[out + 1] = (byte) (value >> 8);
                            output[out] = (byte) (value >> 16);
                            out += 3;
                            index = next;
                        }
                        if (index >= length) {
                            dataLen = 0;
                            break scan;
                        }
                        dataLen = 0;
                    }
                    // dataLen counts the digits in the current group (0 to 3). A value of 4 means
                    // two digits and one -2 were seen, so a second -2 is required. A value of 5
                    // means the group is closed and only -1 entries may follow.
                    int next = index + 1;
                    int digit = table[input[index] & 0xff];
                    if (dataLen != 0) {
                        if (dataLen != 1) {
                            if (dataLen != 2) {
                                if (dataLen != 3) {
                                    if (dataLen != 4) {
                                        if (dataLen == 5 && digit != -1) {
                                            break;
                                        }
                                    } else if (digit == -2) {
                                        dataLen++;
                                    } else if (digit != -1) {
                                        break;
                                    }
                                } else if (digit >= 0) {
                                    value = digit | value << 6;
                                    output[out + 2] = (byte) value;
                                    output[out + 1] = (byte) (value >> 8);
                                    output[out] = (byte) (value >> 16);
                                    out += 3;
                                    dataLen = 0;
                                } else if (digit == -2) {
                                    // Three digits hold 18 bits, and the top 16 are the two
                                    // remaining bytes; e.g. "TWE=" yields 0x4D, 0x61 and leaves
                                    // out at 2.
                                    output[out + 1] = (byte) (value >> 2);
                                    output[out] = (byte) (value >> 10);
                                    out += 2;
                                    dataLen = 5;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else if (digit < 0) {
                                if (digit == -2) {
                                    // Two digits hold 12 bits, and their top 8 form the single
                                    // byte; state 4 then demands a second -2.
                                    output[out] = (byte) (value >> 4);
                                    dataLen = 4;
                                    out++;
                                } else if (digit != -1) {
                                    break;
                                }
                            } else {
                                dataLen++;
                                digit |= value << 6;
                                value = digit;
                            }
                        } else if (digit < 0) {
                            if (digit != -1) {
                                break;
                            }
                        } else {
                            dataLen++;
                            digit |= value << 6;
                            value = digit;
                        }
                    } else if (digit < 0) {
                        if (digit != -1) {
                            break;
                        }
                    } else {
                        dataLen++;
                        value = digit;
                    }
                    index = next;
                    continue;
                }
            }
            // At end of input, a group of 2 or 3 digits still holds unwritten bytes because it
            // ended without a closing marker. One digit, or state 4, cannot be completed, so both
            // fall to the error below; states 0 and 5 return as they are.
            if (dataLen != 1) {
                if (dataLen != 2) {
                    if (dataLen != 3) {
                        if (dataLen == 4) {
                            break;
                        }
                    } else {
                        int second = out + 1;
                        output[out] = (byte) (value >> 10);
                        out += 2;
                        output[second] = (byte) (value >> 2);
                    }
                } else {
                    output[out] = (byte) (value >> 4);
                    out++;
                }
                // An exact fill, as with "TWFu" (capacity 3, out 3), skips the copy; "TWE=" writes
                // 2 of 3 bytes and is trimmed.
                if (out == capacity) {
                    return output;
                }
                byte[] trimmed = new byte[out];
                System.arraycopy(output, 0, trimmed, 0, out);
                return trimmed;
            }
            break;
        }
        // Reached for a negative entry other than -1 where it is not allowed, such as a -2 before
        // two digits of a group or anything but -1 after a closed group, and for input ending in
        // state 1 or 4.
        Errors.throwIllegalArgumentWithMessage("bad base-64");
        return null;
    }
}
