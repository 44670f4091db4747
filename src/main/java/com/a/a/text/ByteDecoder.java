package com.a.a.text;

import java.io.UnsupportedEncodingException;

/** Translate byte values to encoding specified. */
public final class ByteDecoder {
  /** Return byte array value decoded for specified encoding. */
  public static String decode(byte[] bytes, String inputEncoding) {
    try {
      // Null input returns null without looking up the encoding name.
      return bytes == null ? null : new String(bytes, inputEncoding);
    } catch (UnsupportedEncodingException e) {
      // An unsupported name is rethrown unchecked, with a message that starts with the name.
      throw new IllegalStateException(inputEncoding + ": " + e);
    }
  }
}
