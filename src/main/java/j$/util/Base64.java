/*
 * Decodes base64 text into bytes using the URL-alphabet lookup table, through the single shared
 * decoder that getUrlDecoder hands out. The static block fills two 256-entry tables that map each
 * input byte to its 6-bit value: -1 marks an invalid byte and -2 marks the '=' padding byte.
 * decode first estimates the output length from the input length and padding, then runs a fast
 * loop over whole four-character units and a slower per-character loop for the tail and padding.
 * Finally it writes the one or two bytes left in a partial unit and trims the array if the
 * estimate was too large.
 */
package j$.util;

import j$.sun.nio.cs.c;
import j$.time.f;

import java.util.Arrays;

public class Base64 {
    public static Decoder getUrlDecoder() {
        // Returns the same shared instance on every call; decode keeps no state between calls.
        return Decoder.c_3;
    }

    public static class Decoder {
        /**
         * Indexed by (byte & 255); after the static block, only the 64 bytes listed in a_2.a and
         * byte 61 ('=') hold non-negative or -2 entries, every other entry stays -1.
         */
        public static final int[] a;
        public static final int[] b;
        public static final Decoder c_3;

        static {
            int[] standardTable = new int[256];
            a = standardTable;
            Arrays.fill(standardTable, -1);
            for (int i = 0; i < 64; i++) {
                a[a_2.a[i]] = i;
            }
            // 61 is ASCII '='; -2 lets decode tell padding apart from an invalid byte (-1).
            a[61] = -2;
            int[] urlTable = new int[256];
            b = urlTable;
            Arrays.fill(urlTable, -1);
            for (int i = 0; i < 64; i++) {
                b[a_2.b[i]] = i;
            }
            b[61] = -2;
            c_3 = new Decoder();
        }

        public byte[] decode(String str) {
            int outLength;
            // Works on the encoded bytes of the string, so each table lookup is indexed by one
            // byte.
            byte[] bytes = str.getBytes(c.a);
            int length = bytes.length;
            if (length == 0) {
                outLength = 0;
            } else {
                if (length < 2) {
                    // A single input byte cannot carry a whole output byte, so lengths of 1 are
                    // rejected, while an empty string decodes to an empty array.
                    throw new IllegalArgumentException("Input byte[] should at least have 2 bytes for base64 bytes");
                }
                int padding = bytes[length - 1] == 61 ? bytes[length - 2] == 61 ? 2 : 1 : 0;
                if (padding == 0) {
                    // Unpadded input is treated as if it were padded to a multiple of four: a
                    // length of 6 gives 4 - 2 = 2 missing characters.
                    padding = (length & 3) != 0 ? 4 - (length & 3) : 0;
                }
                // Worked example: a length of 8 ending in "=" gives ((8+3)/4)*3 - 1 = 6 - 1 = 5
                // bytes, and an unpadded length of 6 gives 6 - 2 = 4 bytes.
                outLength = (((length + 3) / 4) * 3) - padding;
            }
            byte[] decoded = new byte[outLength];
            int sourceLength = bytes.length;
            int position = 0;
            int shift = 18;
            int bits = 0;
            int outPosition = 0;
            while (position < sourceLength) {
                int[] table = b;
                // The fast path runs only at a unit boundary and when more than four bytes remain,
                // leaving at least the last unit for the careful loop below.
                if (shift == 18 && position + 4 < sourceLength) {
                    // Decode whole 4-character units until a padding or invalid character shows up
                    int fastEnd = ((sourceLength - position) & -4) + position;
                    while (position < fastEnd) {
                        int first = table[bytes[position] & 255];
                        int second = table[bytes[position + 1] & 255];
                        int third = table[bytes[position + 2] & 255];
                        int fourth = table[bytes[position + 3] & 255];
                        // A negative entry means either padding or an invalid byte; OR-ing the
                        // four values detects both at once, and the loop hands that unit to the
                        // per-character code below.
                        if ((first | second | third | fourth) < 0) {
                            break;
                        }
                        int unit = (first << 18) | (second << 12) | (third << 6) | fourth;
                        decoded[outPosition] = (byte) (unit >> 16);
                        decoded[outPosition + 1] = (byte) (unit >> 8);
                        decoded[outPosition + 2] = (byte) unit;
                        outPosition += 3;
                        position += 4;
                    }
                    if (position >= sourceLength) {
                        break;
                    }
                }
                int next = position + 1;
                byte current = bytes[position];
                int value = table[current & 255];
                if (value >= 0) {
                    // Values fill the 24-bit buffer from the top, at shifts 18, 12, 6 and 0; once
                    // the fourth value is in, shift goes negative and three bytes are written out.
                    bits |= value << shift;
                    shift -= 6;
                    if (shift < 0) {
                        decoded[outPosition] = (byte) (bits >> 16);
                        decoded[outPosition + 1] = (byte) (bits >> 8);
                        decoded[outPosition + 2] = (byte) bits;
                        outPosition += 3;
                        shift = 18;
                        bits = 0;
                    }
                    position = next;
                } else {
                    if (value != -2) {
                        throw new IllegalArgumentException("Illegal base64 character " + Integer.toString(current, 16));
                    }
                    // '=' padding: two characters must be followed by "==", three by "="
                    if (shift == 6) {
                        if (next == sourceLength || bytes[next] != 61) {
                            throw new IllegalArgumentException("Input byte array has wrong 4-byte ending unit");
                        }
                        position = next + 1;
                    } else {
                        position = next;
                    }
                    // Padding at shift 18 means '=' arrived at the start of a unit, which is
                    // rejected.
                    if (shift == 18) {
                        throw new IllegalArgumentException("Input byte array has wrong 4-byte ending unit");
                    }
                    break;
                }
            }
            // Two leftover characters (shift 6) yield one byte and three (shift 0) yield two,
            // while a lone character (shift 12) has too few bits and is rejected.
            if (shift == 6) {
                decoded[outPosition] = (byte) (bits >> 16);
                outPosition++;
            } else if (shift == 0) {
                decoded[outPosition] = (byte) (bits >> 16);
                decoded[outPosition + 1] = (byte) (bits >> 8);
                outPosition += 2;
            } else if (shift == 12) {
                throw new IllegalArgumentException("Last unit does not have enough valid bits");
            }
            // Bytes remaining after the padding break lead to a call to f.e and a null result
            // instead of an array.
            if (position < sourceLength) {
                f.e("Input byte array has incorrect ending byte at ", position);
                return null;
            }
            if (outPosition == outLength) {
                return decoded;
            }
            // The length estimate can overshoot when unpadded input is treated as padded, so the
            // array is cut to the bytes actually written.
            return Arrays.copyOf(decoded, outPosition);
        }
    }
}
