package com.android.storm;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.crusadersnew.R;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** Starts the game as a player would and plays it: frames, touches at world points, dialogs. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi")
public abstract class GameTest {
	/** Hours the device has been up; it grows from game to game as on a device. */
	private static long uptimeHours = 0;
	protected ActivityController<MainActivity> game;
	protected MainActivity activity;

	/** A new game, sound off unless the intent says otherwise. */
	protected MainActivity start(Intent intent) {
		if (!intent.hasExtra(MainActivity.SOUND)) {
			intent.putExtra(MainActivity.SOUND, false);
		}
		// The game's times are uptime stamps kept in statics from one game to the next, while
		// Robolectric starts every test's clock anew.
		ShadowSystemClock.advanceBy(Duration.ofHours(++uptimeHours));
		game = Robolectric.buildActivity(MainActivity.class, reinstalled(intent)).setup();
		activity = game.get();
		// The same play every run.
		GameScene.random.setSeed(7);
		return activity;
	}

	/**
	 * Each frame of a game clears flags of the application's info, the installed flag among them,
	 * which Robolectric checks when it starts an activity.
	 */
	protected static Intent reinstalled(Intent intent) {
		RuntimeEnvironment.getApplication().getApplicationInfo().flags |= ApplicationInfo.FLAG_INSTALLED;
		return intent;
	}

	/** A new game, played past the 3 s start. */
	protected MainActivity play() {
		start(new Intent());
		run(3100);
		return activity;
	}

	/** Moves the view's top left corner to a world point, as a scroll does. */
	protected void view(float worldX, float worldY) {
		GameScene.cameraX = worldX;
		GameScene.cameraY = worldY;
		GameScene.window.a(worldX, worldY);
	}

	/** Runs the game's frames for the given time. */
	protected void run(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	protected void down(float worldX, float worldY) {
		touch(MotionEvent.ACTION_DOWN, worldX, worldY);
	}

	protected void move(float worldX, float worldY) {
		touch(MotionEvent.ACTION_MOVE, worldX, worldY);
	}

	protected void up(float worldX, float worldY) {
		touch(MotionEvent.ACTION_UP, worldX, worldY);
	}

	/** A tap: down and up at one world point. */
	protected void tap(float worldX, float worldY) {
		down(worldX, worldY);
		up(worldX, worldY);
	}

	private void touch(int action, float worldX, float worldY) {
		View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		float x = (worldX - GameScene.cameraX) * view.getWidth() / 800f;
		float y = (worldY - GameScene.cameraY) * view.getHeight() / 480f;
		long now = SystemClock.uptimeMillis();
		MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Builds an archer tower on the open cell right of the castle, as a player does. */
	protected void buildTowerBesideTheCastle() {
		up(1200, 680);
		press(AlertDialog.BUTTON_POSITIVE);
		// Scroll right until the screen centre is over the cell, then double-tap it.
		down(GameScene.cameraX + 750, GameScene.cameraY + 240);
		run(700);
		up(GameScene.cameraX + 750, GameScene.cameraY + 240);
		run(100);
		tap(1800, 700);
		tap(1805, 705);
	}

	protected AlertDialog dialog() {
		return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
	}

	protected String dialogText() {
		return ((TextView) dialog().findViewById(R.id.text)).getText().toString();
	}

	/** Presses a button (AlertDialog.BUTTON_POSITIVE, ...) of the dialog on screen. */
	protected void press(int button) {
		dialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
