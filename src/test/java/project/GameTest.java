/*
 * End-to-end tests of play. Each test starts a fresh MIDlet with nothing saved, goes through
 * Emulator.start().toMenu(), then presses keys and reads or sets Game fields. Field writes happen
 * inside e.run, so they land on the event thread between frames and key events. waitFor paints
 * frames while it polls, which moves the game on. The helpers shootEnemy, onlyFrontEnemy and
 * loseByTime put the board into a known state before an assertion is made.
 */
package project;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class GameTest {

	/** Puts the front enemy, posing, under the crosshair and shoots it. */
	static void shootEnemy(Emulator e, Game g) {
		// Kill count before the shot, so the wait below needs exactly one more.
		int kills = g.kills;
		int i = g.enemyst.length - 1;
		// The front enemy's fields are all written in one event-thread task, so no frame sees a
		// half-placed enemy.
		e.run(() -> {
			g.enemyst[i] = 1000;
			g.enemyt[i] = 10000;
			// The enemy is placed at the crosshair's x and 5 below its y, which puts it under the
			// aim.
			g.enemyx[i] = g.postx;
			g.enemyy[i] = g.posty + 5;
		});
		e.frame();
		// -5 is the fire key, as it is in the menus.
		e.press(-5);
		e.waitFor("a kill", () -> g.kills == kills + 1);
		// A hit enemy's state is checked to be above 3000.
		assertTrue(g.enemyst[i] > 3000);
	}

	/** On the event thread: every enemy waits, but the front one, which takes state st. */
	static void onlyFrontEnemy(Game g, int st) {
		for (int k = 0; k < g.enemyst.length; k++) {
			// Every slot gets state 0 and timer 10000, and the front slot is then given state st.
			g.enemyst[k] = 0;
			g.enemyt[k] = 10000;
		}
		g.enemyst[g.enemyst.length - 1] = st;
	}

	/** Loses the level in play by time, waits for the total scorecard. */
	static void loseByTime(Emulator e, Game g) {
		// Time 1 makes the level clock run out almost at once, instead of after the full 99 a
		// level starts with.
		e.run(() -> g.time = 1);
		// overtime counts up after the loss; once it is past 12, the lose picture's pixel at (64,
		// 80) is checked.
		e.waitFor("lose picture", () -> g.overtime > 12);
		assertEquals(0x780000, e.pixel(64, 80));
		e.waitFor("total scorecard", () -> g.levelchange == 1);
	}

	@Test
	public void startGameShowsStoryThenLevelOneWithScoreZero() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.midlet.game;
		// The score is set before Start Game, so the check below shows that a new game resets it
		// to 0.
		e.run(() -> g.score = 500);
		e.press(-5);
		e.waitForState(20);
		// One press of '8' leaves the story on page 2.
		e.press('8');
		e.frame();
		assertEquals(2, e.midlet.intro.page);
		e.press(-5);
		// The loading bar (levelchange 20, icc above 0) is shown on the Game canvas before play
		// begins at levelchange 0.
		e.waitFor("loading bar", () -> e.current() == g && g.levelchange == 20 && g.icc > 0);
		e.waitFor("play", () -> g.levelchange == 0);
		// A new level 1 starts with 10 rounds and 100 health.
		assertEquals(1, g.levelgame);
		assertEquals(0, g.score);
		assertEquals(10, g.bullets);
		assertEquals(100, g.health);
	}

	@Test
	public void crosshairMovesAndStaysAboveTheBarrier() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// The crosshair starts at x 64, and holding a key moves it until it stops at 8 or 120
		// across, or at 8 at the top.
		assertEquals(64, g.postx);
		e.hold('6');
		e.waitFor("right edge", () -> g.postx == 120);
		e.release('6');
		e.hold(-3);
		e.waitFor("left edge", () -> g.postx == 8);
		e.release(-3);
		e.hold('2');
		e.waitFor("top edge", () -> g.posty == 8);
		e.release('2');
		e.hold(-2);
		// Moving down, it stops 8 above blindagey, and it stays there on the frame after the key
		// is released.
		e.waitFor("barrier", () -> g.posty == g.blindagey - 8);
		e.release(-2);
		e.frame();
		assertEquals(g.blindagey - 8, g.posty);
		assertEquals(0, g.manst);
	}

	@Test
	public void shootingUsesRoundsReloadsAndKills() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// Ten presses spend the clip of 10, one round each; each wait also needs firing back at 0,
		// so shots do not overlap.
		for (int i = 9; i >= 0; i--) {
			e.press('5');
			int left = i;
			e.waitFor("shot", () -> g.bullets == left && g.firing == 0);
		}
		// With no rounds left, fire starts a reload (manst 2) at once; the clip reads 10 again
		// when manst returns to 0.
		e.press('5');
		assertEquals(2, g.manst);
		e.waitFor("reload", () -> g.bullets == 10 && g.manst == 0);
		shootEnemy(e, g);
		// An enemy that goes back to its wait from under the crosshair is not hit by a later shot.
		int i = g.enemyst.length - 1;
		e.run(() -> {
			onlyFrontEnemy(g, 1000);
			g.enemyx[i] = g.postx;
			g.enemyy[i] = g.posty + 5;
		});
		e.frame();
		// The enemy gets one frame under the crosshair and is then sent back to state 0, which
		// sets up the case described above.
		e.run(() -> g.enemyst[i] = 0);
		// left is one round fewer, so the wait confirms that the shot was really fired.
		int kills = g.kills, left = g.bullets - 1;
		e.press('5');
		e.waitFor("shot", () -> g.bullets == left && g.firing == 0);
		e.frame();
		assertEquals(kills, g.kills);
		assertEquals(0, g.enemyst[i]);
	}

	@Test
	public void shootingEnemiesHurtOnlyWhileAimingAndTimeRunsDown() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// Only the front enemy acts, in state 1010; twenty frames without '8' held leave health
		// untouched.
		e.run(() -> onlyFrontEnemy(g, 1010));
		for (int k = 0; k < 20; k++) {
			e.frame();
		}
		assertEquals(100, g.health);
		e.hold('8');
		e.waitFor("damage", () -> g.health < 100);
		e.release('8');
		// After '8' is released, the level clock is seen to run down from 99.
		e.waitFor("time", () -> g.time < 99);
	}

	@Test
	public void levelCompleteCountsScoreAndLevelFiveEndsWithWin() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// One kill short of level 1's target in levelkills[0], so the next shot ends the level.
		e.run(() -> g.kills = g.levelkills[0] - 1);
		shootEnemy(e, g);
		e.waitFor("level scorecard", () -> g.levelchange == 2 && g.tmpadd == 10000);
		// For example, with 90 time left, 90 / 20 is 4 in integer division, so the score is 150 +
		// 40 = 190.
		assertEquals(150 + g.time / 20 * 10, g.score);
		int score = g.score;
		// Skip to the last level: the next one after 4.
		e.run(() -> g.levelgame = 4);
		e.press(-5);
		e.waitFor("level 5", () -> g.levelgame == 5 && g.levelchange == 0 && g.starttime >= 50);
		assertEquals(score, g.score);
		// Paints with no other frame between until enemy 6, the last to start, leaves its first
		// wait: a throw in its first move fails the event thread's task.
		Image img = Image.createImage(e.midlet.w, e.midlet.h);
		e.run(() -> {
			while (g.enemyst[6] == 0) {
				g.paint(img.getGraphics());
			}
		});
		// Reaching levelkills[4] kills wins level 5 straight away.
		e.run(() -> g.kills = g.levelkills[4]);
		e.waitFor("win", () -> g.overtime > 1);
		assertEquals(0x007800, e.pixel(64, 80));
		e.waitFor("last scorecard", () -> g.levelchange == 2 && g.tmpadd == 10000);
		// Fire on the last scorecard leads to state 9, where the menu's first item reads Play
		// Again.
		e.press(-5);
		e.waitForState(9);
		assertEquals("Play Again", e.midlet.intro.menu[0]);
	}

	@Test
	public void gameOverThenAgainThenMenu() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		loseByTime(e, g);
		// From the total scorecard, '*' restarts level 1 with score 0 and time 99.
		e.press('*');
		e.waitFor("level 1 again", () -> g.levelchange == 0 && g.starttime >= 50);
		assertEquals(0, g.score);
		assertEquals(99, g.time);
		// Health 0 ends the level just as running out of time does, and '#' then leads to state 9.
		e.run(() -> g.health = 0);
		e.waitFor("total scorecard", () -> g.levelchange == 1);
		e.press('#');
		e.waitForState(9);
		assertEquals(e.midlet.intro, e.current());
	}

	@Test
	public void hashPausesAndResumes() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// '#' pauses: the pixel at (2, 75) reads 0, and a painted frame leaves gc unchanged until
		// a second '#' lets it move again.
		e.press('#');
		assertTrue(g.checkPause);
		int gc = g.gc;
		assertEquals(0, e.pixel(2, 75));
		e.frame();
		assertEquals(gc, g.gc);
		e.press('#');
		assertFalse(g.checkPause);
		e.waitFor("play goes on", () -> g.gc != gc);
	}

	@Test
	public void inGameMenu() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		// '*' opens and closes the in-game menu; '2' is shown to select index 4.
		e.press('*');
		assertTrue(g.checkRun);
		e.press('2');
		assertEquals(4, g.menuSelectIndex);
		e.press('8');
		e.press('*');
		assertFalse(g.checkRun);
		// Sound Off
		e.press('*');
		// Two steps down and fire on item 2 turn sound off, as in the main menu.
		e.press(-2);
		e.press(-2);
		e.press(-5);
		assertEquals("Sound Off", g.menu[2]);
		assertEquals(1, e.midlet.sound);
		// New Game
		e.run(() -> g.score = 70);
		// -1 moves up to item 1, New Game, which brings back the loading bar with score 0.
		e.press(-1);
		e.press(-5);
		assertEquals(20, g.levelchange);
		assertEquals(0, g.score);
		e.waitFor("play", () -> g.levelchange == 0 && g.starttime >= 50);
		// Main Menu, then Continue
		e.run(() -> g.kills = 3);
		e.press('*');
		// Three steps down reach Main Menu; the main menu's first item then reads Continue.
		e.press('8');
		e.press('8');
		e.press('8');
		e.press('*');
		e.waitForState(2);
		assertEquals("Continue", e.midlet.intro.menu[0]);
		e.press(-5);
		e.waitFor("game again", () -> e.current() == g);
		assertEquals(3, g.kills);
		// Continue comes back unpaused, with the in-game menu closed, and the next frame is still
		// in play.
		assertFalse(g.checkPause);
		assertFalse(g.checkRun);
		e.frame();
		assertEquals(0, g.levelchange);
		// Exit
		e.press('*');
		// '2' selects Exit, and '*' on it ends the MIDlet.
		e.press('2');
		e.press('*');
		e.waitFor("MIDlet ended", () -> MIDletBridge.getCurrentMIDlet() != e.midlet);
	}

	@Test
	public void playAgainShowsBrandingStoryAndNewGame() {
		Emulator e = Emulator.start().toMenu();
		Game g = e.play();
		loseByTime(e, g);
		// Fire on the total scorecard goes to state 9, fire again to state 13, and '#' there goes
		// to the main menu.
		e.press(-5);
		e.waitForState(9);
		e.press(-5);
		e.waitForState(13);
		e.press('#');
		e.waitForState(2);
		// Fire there first shows state 88888, a white frame from the blank branding image, and
		// then the story.
		e.press(-5);
		assertEquals(88888, OneManArmy.state);
		assertEquals(0xffffff, e.pixel(64, 80));
		e.waitForState(20);
		e.press(-5);
		e.waitFor("new game", () -> e.current() == g && g.levelchange == 0 && g.starttime >= 50);
		assertEquals(1, g.levelgame);
		assertEquals(0, g.score);
	}
}
