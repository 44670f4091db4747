/*
 * Holds three shared static int counters, each starting at zero.
 */
package com.a.a.unitai;

public final class SquadCounter {
	public static int secondSquadSize, thirdSquadSize, fourthSquadSize;
}
