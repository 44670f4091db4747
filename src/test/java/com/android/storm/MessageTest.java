/*
 * Checks that the game shows at most one message every four seconds, as a toast, and that the
 * message button centres the camera on the stored alert point.
 */
package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class MessageTest extends GameTest {
	@Test
	public void oneMessageShowsPerFourSecondsAndItsButtonCentresTheCamera() {
		play();
		assertTrue(GameScene.showMessage("First"));
		assertFalse(GameScene.showMessage("Second"));
		// 4100 ms is just past the four-second gap, so the third message is accepted where the
		// second was refused.
		run(4100);
		assertTrue(GameScene.showMessage("Third"));
		run(10);
		assertEquals("Third", ShadowToast.getTextOfLatestToast());
		GameScene.alertX = 3000;
		GameScene.alertY = 3000;
		down(GameScene.cameraX + 700, GameScene.cameraY + 160);
		// 2600 is 3000 less half the 800-wide screen, and 2760 below is 3000 less half its 480
		// height, so the alert point ends up in the screen's middle.
		assertEquals(2600f, GameScene.cameraX, 0f);
		assertEquals(2760f, GameScene.cameraY, 0f);
	}
}
