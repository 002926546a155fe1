/*
 * Tests of start-up: the logo's colour at (64, 80), the sound prompt's '*' and '#' answers, and a
 * saved high score that survives a restart over the same record store.
 */
package project;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class StartTest {

	@Test
	public void startShowsLogoThenSoundPromptThenMenu() {
		Emulator e = Emulator.start();
		assertEquals(0xe67814, e.pixel(64, 80));
		e.waitForState(101);
		e.press('*');
		e.waitForState(1);
		e.press(-5);
		e.waitForState(2);
		assertEquals(6, e.midlet.intro.menu.length);
		assertEquals("Start Game", e.midlet.intro.menu[0]);
	}

	@Test
	public void noAtSoundPromptTurnsSoundOff() {
		Emulator e = Emulator.start();
		e.waitForState(101);
		e.press('#');
		e.waitForState(1);
		e.press(-5);
		e.waitForState(2);
		assertEquals(1, e.midlet.sound);
		assertEquals("Sound Off", e.midlet.intro.menu[2]);
	}

	@Test
	public void savedHighScoreIsInTopScoreAfterRestart() {
		Emulator e = Emulator.start();
		e.run(() -> {
			// Slot 5 holds a score above the five shown; once saved and reloaded, it sorts to the
			// top.
			e.midlet.intro.scr1[5] = 98765;
			e.midlet.intro.str1[5] = "E";
			e.midlet.entername.SaveGamedata();
		});
		Emulator again = Emulator.restart();
		assertEquals(98765, again.midlet.intro.scr1[0]);
	}
}
