/*
 * Shows a finished game's result, taken from GameScene.won, and Controller's counters, read once
 * when the activity is created. Some lines add counters together: units lost sums soldiers, units
 * and heroes lost. The minutes line is the lifetime total loaded from preferences, not this
 * game's.
 */
package com.android.storm;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.crusadersnew.R;
import com.game.core.control.Controller;

/** Shown after a game: its result and this game's counters. */
public class Stats extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before the findViewById calls, which return null until a layout is set.
		setContentView(R.layout.stats);
		((TextView) findViewById(R.id.result)).setText(GameScene.won ? "Victory" : "Defeat");
		((TextView) findViewById(R.id.counters)).setText("Enemies killed: " + Controller.enemiesKilled
				+ "\nMonsters killed: " + Controller.monstersKilled
				+ "\nUnits lost: " + (Controller.soldiersLost + Controller.unitsLost + Controller.heroesLost)
				+ "\nClerics lost: " + Controller.healersLost
				+ "\nGold earned: " + Controller.goldEarned
				+ "\nBounty collected: " + (Controller.bountyCollected + Controller.goldCollected)
				+ "\nExperience gained: " + Controller.experienceGained
				+ "\nSoldiers recruited: " + Controller.soldiersRecruited
				+ "\nClerics recruited: " + Controller.clericsRecruited
				+ "\nVeterans: " + Controller.veteransCreated
				+ "\nMinutes played (all games): " + Controller.minutesPlayed);
	}
}
