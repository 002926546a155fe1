/*
 * MIDlet that builds the screens and the shared font, loads saved scores at start and drives
 * periodic updates through a FieldMover run every 100 ms on a Timer. Screens reach each other
 * through its fields, and FieldMover reads the static state to choose which screen to scroll.
 * Hiding the app stops the intro music or marks the game paused, and pausing it exits.
 */
package project;

import java.util.Timer;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.media.MediaException;
import javax.microedition.midlet.MIDlet;

public class OneManArmy extends MIDlet {
	
    Display display;
	Intro intro;
	Game game;
	Entername entername;
	SubmitPoints subPts;
	FontClass textFont;
	FieldMover mover; 
	Timer timer;
	Enranpture enranpture;
	public static int state;
	public int w=128,h=160,won,lost;
	String infostr="::::::";
	String store;

    Font pSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Font bSmall = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_SMALL);
    Font pMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
    Font bMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);
    Font pLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_LARGE);
    Font bLarge = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	Font ubMedium = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD| Font.STYLE_UNDERLINED, Font.SIZE_MEDIUM);
	byte sound = 0; 
	public OneManArmy() {
		entername = new Entername(this);
		display = Display.getDisplay(this);
		intro = new Intro(this);
		game = new Game(this);
		game.setFullScreenMode(true);
		intro.setFullScreenMode(true);
		subPts = new SubmitPoints(this);
		mover=new FieldMover(this);
		enranpture = new Enranpture(this);
		try	{
			// If loading fails, textFont stays null.
			textFont = FontClass.factory("/text_N60.fnt", FONT_COLORS);
		}
		catch(Exception e){			
			System.out.println("Exception while loading font images...");
		} 
	}
	protected void startApp() {		
		try{
			OneManArmy.state=10; 
			// Saved score text is held in entername.store1 and parsed by intro. The Entername is
			// then rebuilt so that its constructor reads infostr as it stands after loading.
			entername.store1 = SaveGame.getGameData();			
			intro.loadGameData(entername.store1);
			enranpture.store = Enranpture.getGameData();
			enranpture.getEnranptureData(enranpture.store);
			entername=new Entername(this);
			timer=new Timer();
			timer.schedule(mover,0l,100l);	
			display.setCurrent(intro);
		} 
		catch(Exception e){
			e.printStackTrace();			
		}
	}

	/**
	 * Pausing ends the MIDlet outright instead of suspending it.
	 */
	protected void pauseApp() {
		exitMIDlet();
	}

	protected void destroyApp(boolean unconditional) {
		if (timer != null) {
			timer.cancel();
		}
		if (intro != null) {            
			intro = null;
        }
		if (game != null) {
            game = null;
        }
	}

	public void playagain() {
		game = new Game(this);
	}

	public void exitMIDlet() {
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Color pairs passed to FontClass.factory when the font is loaded.
	 */
	private static final int[][] FONT_COLORS = new int[][]{

		{0x0000ff, 0},
		{0xffffff, 0},
		{0xffff00, 0},
		{0, 0},

	}; 

	public void hideNotify(){
		// Only the intro (gameState 0) and game (gameState 2) states react; other states ignore
		// being hidden.
		switch(intro.gameState){
			case 0:
				if(sound==0){
					
					try{
						intro.pintro.stop();
					} catch(MediaException me){
						me.printStackTrace();
					}
				}
				break;
			case 2:
				// The flag is set and a repaint is requested so that Game picks it up on its next
				// paint; showNotify does not clear it.
				game.checkPause = true;
				game.repaint();
				break;    			 
		}
	}

	public void showNotify(){
		switch(intro.gameState){
			case 0:
				if(sound==0){
					try{
						intro.pintro.start();
					}
					catch(MediaException me){
						me.printStackTrace();
					}
				}				
				break;
		}
	}
}
