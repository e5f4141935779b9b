/*
 * Byte and hex helpers: toHexDump formats each byte of a buffer, and combineNibbles packs two
 * ASCII hex digit bytes into one byte.
 */
package com.support.reampay.ryf.util;

public final class HexUtil {
    // Builds the two-digit hex form of each byte; the result is not kept.
    public static void toHexDump(byte[] buffer) {
        for (int i = 0; i < buffer.length; i++) {
            // The mask keeps the value in the range 0 to 255. Without it, a negative byte would
            // format as eight sign-extended hex digits.
            int dd = buffer[i] & 0xff;
            String dds = Integer.toHexString(dd);
            if (dds.length() == 1) {
                dds = "0" + dds;
            }
        }
    }
    
	/**
	 * Each argument is one ASCII hex character, which Byte.decode parses after "0x". For '3' and
	 * 'f', b1 is 3 and b2 is 15, and (3<<4)^15 gives 0x3F. XOR acts like OR here because b2 is
	 * below 16. A character that is not a hex digit makes decode throw NumberFormatException.
	 */
	public static byte combineNibbles(byte highNibble, byte lowNibble) {
        byte b1 = Byte.decode("0x" + new String(new byte[] { highNibble }))
                .byteValue();
        byte b2 = Byte.decode("0x" + new String(new byte[] { lowNibble }))
                .byteValue();
        return (byte) ((b1 << 4) ^ b2);
    }
}
