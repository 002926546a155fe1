package project;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Starts OneManArmy in MicroEmulator's headless host, as `--appclassloader system
 * project.OneManArmy` with an in-memory record store, and drives it the way the emulator window
 * does: keys and commands go through the display's event queue. Frames are painted by the MIDlet's
 * own timer and, while a test waits, on an image on the event thread.
 */
class Emulator {
	static Common common;
	static Emulator last;
	OneManArmy midlet;
	DisplayAccess display;

	/** Creates and starts a new OneManArmy with nothing saved. */
	static Emulator start() {
		if (common != null) {
			try {
				RecordStore.deleteRecordStore(SaveGame.STORE);
			} catch (RecordStoreException nothingSaved) {
			}
		}
		return restart();
	}

	/** Creates and starts a new OneManArmy over the record store that the last one left. */
	static Emulator restart() {
		if (common == null) {
			Headless.main(new String[] { "--appclassloader", "system", "project.OneManArmy" });
			common = (Common) MIDletBridge.getMicroEmulator();
		} else {
			// A MIDlet that exits shows the launcher before it closes its players: wait until it
			// is gone, so that the new one's players are not closed with them.
			long end = System.currentTimeMillis() + 10000;
			while (MIDletBridge.getCurrentMIDlet() != last.midlet
					&& MIDletBridge.getMIDletContext(last.midlet) != null && System.currentTimeMillis() < end) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
			common.initMIDlet(true);
		}
		Emulator e = new Emulator();
		e.midlet = (OneManArmy) MIDletBridge.getCurrentMIDlet();
		e.display = MIDletBridge.getMIDletAccess(e.midlet).getDisplayAccess();
		last = e;
		return e;
	}

	void press(int key) {
		display.keyPressed(key);
		display.keyReleased(key);
		sync();
	}

	void hold(int key) {
		display.keyPressed(key);
		sync();
	}

	void release(int key) {
		display.keyReleased(key);
		sync();
	}

	void command(Command c) {
		display.commandAction(c, display.getCurrent());
		sync();
	}

	Displayable current() {
		return display.getCurrent();
	}

	/** Runs r on the event thread, between frames and key events, and waits for it. */
	void run(Runnable r) {
		final Object done = new Object();
		final boolean[] ran = { false };
		midlet.display.callSerially(() -> {
			r.run();
			synchronized (done) {
				ran[0] = true;
				done.notifyAll();
			}
		});
		synchronized (done) {
			long end = System.currentTimeMillis() + 10000;
			while (!ran[0] && System.currentTimeMillis() < end) {
				if (MIDletBridge.getCurrentMIDlet() != midlet) {
					// The MIDlet has ended, and its display runs no more tasks.
					r.run();
					return;
				}
				try {
					done.wait(100);
				} catch (InterruptedException ex) {
					throw new RuntimeException(ex);
				}
			}
		}
		if (!ran[0]) {
			throw new AssertionError("event thread did not run the task");
		}
	}

	void sync() {
		run(() -> { });
	}

	interface Check {
		boolean ok();
	}

	/** Paints one frame of the current canvas on an image, as the screen would show it. */
	Image frame() {
		Image img = Image.createImage(midlet.w, midlet.h);
		run(() -> {
			Displayable d = current();
			if (d instanceof Intro) {
				((Intro) d).paint(img.getGraphics());
			} else if (d instanceof Game) {
				((Game) d).paint(img.getGraphics());
			}
		});
		return img;
	}

	/** The colour at (x, y) on the next frame. */
	int pixel(int x, int y) {
		int[] rgb = new int[1];
		frame().getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	/** Waits, painting frames, until the check holds; fails after 20 s. */
	void waitFor(String what, Check check) {
		long end = System.currentTimeMillis() + 20000;
		while (true) {
			final boolean[] ok = { false };
			run(() -> ok[0] = check.ok());
			if (ok[0]) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting for " + what + " (state " + OneManArmy.state + ")");
			}
			frame();
		}
	}

	void waitForState(int state) {
		waitFor("state " + state, () -> OneManArmy.state == state);
	}

	/** From a fresh start: the logo, the sound prompt with Yes(*), the welcome screen, the main menu. */
	Emulator toMenu() {
		waitForState(101);
		press(Canvas.KEY_STAR);
		waitForState(1);
		press(Canvas.KEY_NUM5);
		waitForState(2);
		return this;
	}

	/** From the main menu: Start Game, the story, and fire, until level 1 is in play. */
	Game play() {
		Game game = midlet.game;
		press(Canvas.KEY_NUM5);
		waitForState(20);
		press(Canvas.KEY_NUM5);
		waitFor("level 1 in play", () -> current() == game && game.levelchange == 0 && game.starttime >= 50);
		return game;
	}
}
