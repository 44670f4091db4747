package com.android.storm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltatec.VeltaTec;

import org.junit.Test;

public class EnemyAiTest extends GameTest {
	@Test
	public void theEnemyOpensWithTowersAndSendsAGroupOut() {
		play();
		run(1000);
		assertTrue(VeltaTec.rightCount > 0);
		assertTrue(MainActivity.enemyAi.groupASize > 0);
		assertEquals(1, MainActivity.enemyAi.groupA[0].controller.state);
	}
}
