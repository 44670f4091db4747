/*
 * Stand-in for the licence library's callback type (obfuscated name "g"). The game declares a
 * field of it and never sets it.
 */
package com.android.vending.licensing;

public interface g {
}
