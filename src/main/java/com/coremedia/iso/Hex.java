/*
 * Converts bytes to upper-case hex text, optionally with a dash every patternPos bytes, and parses
 * hex digit pairs back into bytes.
 */
package com.coremedia.iso;

import java.io.ByteArrayOutputStream;

public final class Hex {
	   private static final char[] HEX_DIGITS = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};

	   public static String encodeHex(byte[] data) {
	      return encodeHex(data, 0);
	   }

	   public static String encodeHex(byte[] data, int patternPos) {
	      int dataLength = data.length;
	      // Two chars per byte plus one dash per group boundary: 5 bytes with patternPos 2 give 10
	      // + (4 / 2) = 12 chars, as in "0102-0304-05".
	      char[] hex = new char[(dataLength << 1) + (patternPos > 0 && dataLength > 0?(dataLength - 1) / patternPos:0)];
	      int value = 0;

	      for(int j = 0; j < dataLength; ++j) {
	         // The value > 0 test keeps a dash from leading the output.
	         if(patternPos > 0 && j % patternPos == 0 && value > 0) {
	            hex[value++] = 45;
	         }

	         hex[value++] = HEX_DIGITS[(240 & data[j]) >>> 4];
	         hex[value++] = HEX_DIGITS[15 & data[j]];
	      }

	      return new String(hex);
	   }

	   public static byte[] decodeHex(String hex) {
	      ByteArrayOutputStream bytes = new ByteArrayOutputStream();

	      // Takes two chars per byte, so an odd-length string throws at its last pair.
	      for(int i = 0; i < hex.length(); i += 2) {
	         bytes.write(Integer.parseInt(hex.substring(i, i + 2), 16));
	      }

	      return bytes.toByteArray();
	   }
	}
