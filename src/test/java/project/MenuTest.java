/*
 * Tests of the main-menu keys, each run from a fresh MIDlet at state 2: moving between items, the
 * sound toggle and volume bar, paging in the text screens, the saved top-score table and Exit.
 */
package project;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest {

	@Test
	public void upAndDownWrapOverTheSixItems() {
		Emulator e = Emulator.start().toMenu();
		// Up (-1) from the first item wraps to 5, and down (-2) wraps back to 0; four '8' presses
		// and one '2' then land on 3.
		e.press(-1);
		assertEquals(5, e.midlet.intro.menuSelectIndex);
		e.press(-2);
		assertEquals(0, e.midlet.intro.menuSelectIndex);
		for (int i = 0; i < 4; i++) {
			e.press('8');
		}
		e.press('2');
		assertEquals(3, e.midlet.intro.menuSelectIndex);
	}

	@Test
	public void soundItemTogglesAndSetsTheVolume() {
		Emulator e = Emulator.start().toMenu();
		e.press(-2);
		e.press(-2);
		// Fire on item 2 toggles sound: its label reads Sound Off while sound is 1 and Sound On
		// while it is 0.
		e.press(-5);
		assertEquals("Sound Off", e.midlet.intro.menu[2]);
		assertEquals(1, e.midlet.sound);
		e.press(-5);
		assertEquals("Sound On", e.midlet.intro.menu[2]);
		assertEquals(0, e.midlet.sound);
		// Seven lefts bring the volume down to 0, and two rights then raise it to 2.
		for (int i = 0; i < 7; i++) {
			e.press(-3);
		}
		assertEquals(0, e.midlet.intro.setlevel);
		e.press('6');
		e.press('6');
		assertEquals(2, e.midlet.intro.setlevel);
		// The bar's green part is 5 pixels a step, from x 102.
		assertEquals(0x00c800, e.pixel(111, 85));
		// Two steps make 10 green pixels, x 102 to 111, so x 112 already shows the bar's grey.
		assertEquals(0x505050, e.pixel(112, 85));
	}

	@Test
	public void instructionsAndAboutPageAndReturn() {
		Emulator e = Emulator.start().toMenu();
		e.press(-2);
		e.press(-5);
		e.waitForState(21);
		// Five '8' presses on state 21 leave page 3, so paging stops there; '2' goes back one
		// page.
		for (int i = 0; i < 5; i++) {
			e.press('8');
			e.frame();
		}
		assertEquals(3, e.midlet.intro.page);
		e.press('2');
		e.frame();
		assertEquals(2, e.midlet.intro.page);
		e.press('#');
		e.waitForState(2);
		for (int i = 0; i < 3; i++) {
			e.press(-2);
		}
		// Three downs select item 3, which leads to state 24; there two downs leave page 2, and
		// fire returns to the menu.
		e.press(-5);
		e.waitForState(24);
		e.press(-2);
		e.press(-2);
		e.frame();
		assertEquals(2, e.midlet.intro.page);
		e.press(-5);
		e.waitForState(2);
	}

	@Test
	public void topScoreListsTheFiveBestHighestFirst() {
		Emulator e = Emulator.start().toMenu();
		// Each score, times 1000, passes through state 13, whose '#' returns to the menu. After
		// the restart the table holds only the five best, highest first, so 10000 and 20000 are
		// dropped.
		int[] scores = { 10, 600, 30, 500, 200, 400, 20 };
		for (int s : scores) {
			e.run(() -> {
				e.midlet.game.score = s * 1000;
				OneManArmy.state = 13;
			});
			e.press('#');
			e.waitForState(2);
		}
		Emulator again = Emulator.restart().toMenu();
		for (int i = 0; i < 3; i++) {
			again.press(-2);
		}
		again.press(-5);
		again.waitForState(23);
		int[] top = new int[5];
		System.arraycopy(again.midlet.intro.scr1, 0, top, 0, 5);
		assertArrayEquals(new int[] { 600000, 500000, 400000, 200000, 30000 }, top);
	}

	@Test
	public void exitEndsTheMIDlet() {
		Emulator e = Emulator.start().toMenu();
		e.press(-1);
		e.press(-5);
		// -1 wraps from the first item to Exit; as the MIDlet ends, its intro and game fields
		// become null.
		e.waitFor("MIDlet ended", () -> e.midlet.intro == null);
		assertNull(e.midlet.game);
		assertNotSame(e.midlet, MIDletBridge.getCurrentMIDlet());
		// Exit in the pause menu
		Emulator again = Emulator.start().toMenu();
		again.run(() -> {
			// State 100 with tmpmenuSelectIndex 3 puts fire on Exit in the pause menu.
			OneManArmy.state = 100;
			again.midlet.intro.tmpmenuSelectIndex = 3;
		});
		again.press(-5);
		again.waitFor("MIDlet ended", () -> again.midlet.intro == null);
	}
}
