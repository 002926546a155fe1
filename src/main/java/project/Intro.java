/*
 * Draws and drives the game's front-end screens on one Canvas: splash and loading bars, the sound
 * prompt, intro, main menu and submenu, story, instructions, about text, local top scores, the
 * score-submit prompt and the global scoreboard. The shared static OneManArmy.state selects what
 * paint draws and what the keys do. keyPressed and KeyFire react by changing that state and
 * related fields, or by switching the display, and several paint cases themselves change state,
 * reload resources or swap the current Displayable. menuhide and menushow release and rebuild the
 * MIDI player and menu background, and most return states call them in that order. Global scores
 * arrive over HTTP through getScore, or through getGlobalScore and getServerData, are split on
 * "~~" into buffers and appear in state 255, while loadGameData fills the local table from a saved
 * record.
 */
package project;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/*
 * Intro Screen
 */

public class Intro extends Canvas {
	/**
	 * Owning midlet, read for the screen size w and h, the fonts, the Display, the game canvas,
	 * the score forms and the sound flag; sound 0 means music on, and the Sound Off paths set it
	 * to 1.
	 */
	OneManArmy midlet;
	/**
	 * pastlevel is the final digit of a saved score record read by loadGameData; strPages is the
	 * page count of the last text drawn by drawstr.
	 */
	int pastlevel, strPages, gc = 1;
	int plevel, icolour;
	String infostr;
	/**
	 * menubg is loaded only by menushow, so it is null until that runs; voice1 and voice2 are the
	 * empty and the filled volume bar.
	 */
	Image loading, fuguloading, imgintro, menubg, sound, voice1, voice2;
	/**
	 * Page of the paged text screens. Keys move it freely, drawstr clamps it into 1..strPages and
	 * stores the clamped value, and KeyFire resets it to 0, which drawstr treats as page 1.
	 */
	public int page;
	/**
	 * Grows by 5 per paint in the loading and branding states and returns to 0 at 120, so each of
	 * those screens lasts 24 repaints; 120 stays inside the byte range.
	 */
	byte count; //loading count.
	Random mRandom = new Random();
        
        /**
         * checkPause blocks the arrow, volume and fire keys in keyPressed but not the soft, star
         * and pound keys; yes records whether the submit prompt was answered with star (true) or
         * pound (false).
         */
        boolean checkPause, yes;
	/**
	 * Set by state 15 and cleared when a new game is chosen; while true, state 20 skips the story
	 * and goes straight back to the game canvas.
	 */
	boolean isContinue;
        int len[]={1,1,1,1,1,  1};
	/**
	 * str1 and scr1 hold the local high-score names and scores: slots 0 to 4 are the table that
	 * state 23 shows and that saves compare against, and slot 5 holds the score being saved, with
	 * its name.
	 */
	String str1[] = { "A", "B", "C", "D", "E",  "F" };
	int scr1[] = new int[6];
	String str2[] = { "A", "B", "C", "D", "E",  "F" };
	int scr2[] = new int[6];
	String str3[] = { "A", "B", "C", "D", "E",  "F" };
	int scr3[] = new int[6];
	String str4[] = { "A", "B", "C", "D", "E",  "F" };
	int scr4[] = new int[6];
	/**
	 * Main menu labels. Slot 0 switches among Start Game, Play Again and Continue, and KeyFire
	 * picks its action by that text; slot 2 shows the sound setting; for the other slots KeyFire
	 * opens state index + 20, so Instructions opens 21, Top Score 23, About 24 and Exit 25.
	 */
	String menu[] = { "Start Game", "Instructions", "Sound On", "Top Score","About Kestrel Games", "Exit" };
	/**
	 * Submenu of state 100; KeyFire treats its four indexes as resume, new game, main menu and
	 * exit.
	 */
	String tmpmenu[] = { "Continue", "New Game", "Main Menu", "Exit" };
	String text[]; //Paged screen text
	/**
	 * gameState is set to 2 whenever control passes to the game canvas and to 0 when a return
	 * state rebuilds the menu.
	 */
	int menuSelectIndex, tmpmenuSelectIndex, gameState, gameselect;
	int trackselect, conditionselect;
	
	String mcountry[] = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
		    "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	String country[][];
        String countrystr;
        int mci;
        int ci;
        /**
         * setlevel is the volume step, which the left and right keys keep in 0..5; state 2 sets
         * the volume to setlevel * 20 (0..100) and shows 5 * setlevel pixels of the filled bar.
         * checkselect cycles through 0..2 in state 7777, and strlength is the entry count read by
         * formatScore.
         */
        int setlevel = 5, checkselect, strlength, tpi;
	/**
	 * gsc holds the entry buffers returned by getServerData, and score holds the eleven score
	 * buffers filled with them; state 255 reads both.
	 */
	public StringBuffer gsc[], score[];
	/**
	 * The upper-cased first server entry when it begins with the rank phrase, otherwise null;
	 * state 255 shows it and then skips gsc[0].
	 */
	public String rank;
	String strglobe[], strglobe1[];
	String gname, gemail;
        VolumeControl volumeControl;
        private String strr,urlstr;
	/**
	 * Connection opened by getScore and closed in its finally block; getServerData uses a local
	 * connection of its own.
	 */
	HttpConnection c;
        public Player pintro;
        public InputStream introIS;
	/**
	 * gsSelectIndex is the scroll offset of the global scoreboard, which the up and down keys keep
	 * in 0..5 and every KeyFire call resets to 0.
	 */
	int gsSelectIndex, iselected, ropey, dbt;
        
	/**
	 * Loads the splash, intro, sound-prompt and volume images and builds a realized MIDI player
	 * with its volume control. All the steps share one try, so the first failure leaves that field
	 * and every later one unset, and the error is only printed.
	 */
	public Intro(OneManArmy midlet) {
		this.midlet = midlet;

		try {
                    
                    fuguloading = Image.createImage("/fugulogo.png");
                    loading = Image.createImage("/loading.png");
                    
                    imgintro = Image.createImage("/intro.png");
                    sound = Image.createImage("/sound.png");
                    voice1 = Image.createImage("/vol0.png");
                    voice2 = Image.createImage("/vol1.png");
                    introIS = getClass().getResourceAsStream("/intro.mid");
                    pintro = Manager.createPlayer(introIS, "audio/midi");
                    pintro.realize();
                    volumeControl = (VolumeControl) pintro.getControl("VolumeControl");
		} catch (Exception e) {
                    e.printStackTrace();
		}
	}

        /**
         * Deallocates the player and drops the references so System.gc() can reclaim the intro images,
         * the menu background and the player.
         * voice1 and voice2 are kept, so the volume bar still draws. Any state
         * that draws menubg or starts pintro after this needs menushow() first, which is why the
         * return states call both in that order.
         */
        public void menuhide(){
            fuguloading = null;
            loading = null;
            imgintro = null;
            menubg = null;
            introIS = null;
            // Deallocating before the reference is dropped makes the player release the resources
            // it holds. menushow builds a new player but does not reload sound, loading,
            // fuguloading or imgintro.
            if(pintro!=null) pintro.deallocate();
            pintro = null;
            sound = null;
            System.gc();
        }
        /**
         * Deallocates the old player, then builds a fresh realized MIDI player and volume control and
         * reloads the menu background.
         * Any failure is only printed and leaves those fields unset; the paint code wraps its
         * pintro calls in try blocks.
         */
        public void menushow(){
              midlet.game.imgstop();
		try {
                    // The old player is released before it is replaced, and a new resource stream
                    // is opened on each call, so the fresh player reads the MIDI data from its
                    // start.
                    if(pintro!=null) pintro.deallocate();
                    introIS = getClass().getResourceAsStream("/intro.mid");
                    pintro = Manager.createPlayer(introIS, "audio/midi");
                    pintro.realize();
                    volumeControl = (VolumeControl) pintro.getControl("VolumeControl");
                    menubg = Image.createImage("/menubg.png");
		} catch (Exception e) {
                    e.printStackTrace();
		}
        }

	/**
	 * Draws the screen for OneManArmy.state. Several cases also change the state, swap the current
	 * Displayable or reload resources while painting, so those transitions take effect on the
	 * repaint after the state is set.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, midlet.w, midlet.h);
		g.setFont(midlet.pSmall);
		g.setColor(0,0,0);
                // Clears a fixed 320 by 320 area before any state draws; states that draw the
                // background image then cover it.
                g.fillRect(0, 0, 320, 320);
		switch(OneManArmy.state){
                    case 10: {//Loading logo
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, midlet.w, 360);
                        g.drawImage(fuguloading, midlet.w / 2, midlet.h / 2, Graphics.HCENTER | Graphics.VCENTER);
                        midlet.textFont.setColor(3);
                        midlet.textFont.drawString(g, "Loading...", midlet.w / 2, midlet.h - 12, Graphics.BOTTOM | Graphics.HCENTER);
                        g.setColor(255, 255, 255);
                        // The loading bar is a 120-pixel white track centred on the screen and
                        // filled red for count pixels; with w = 240 the track spans x 60..180, and
                        // a count of 60 fills half of it.
                        g.fillRect(midlet.w / 2 - 60, midlet.h - 10, 120, 8);
                        g.setColor(255, 0, 0);
                        g.fillRect(midlet.w / 2 - 60, midlet.h - 10, count, 8);
                        g.setColor(0, 0, 0);
                        g.drawRect(midlet.w / 2 - 60, midlet.h - 10, 120, 8);
                        count += 5;
                        // After 24 paints count reaches 120; it is reset for the next timed
                        // screen, and the sound prompt, state 101, follows.
                        if (count >= 120) {
                            count = 0;
                            OneManArmy.state = 101;
                        }
                        }break;
                    // Same bar and timing as state 10, with the other splash image and a 320-high
                    // white fill; it also leads to state 101.
                    case 0://Loading
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, midlet.w, 320);
                        g.drawImage(loading, midlet.w / 2, midlet.h / 2, Graphics.HCENTER | Graphics.VCENTER);
                        midlet.textFont.setColor(3);
                        midlet.textFont.drawString(g, "Loading...", midlet.w / 2, midlet.h - 12, Graphics.BOTTOM | Graphics.HCENTER);
                        g.setColor(255, 255, 255);
                        g.fillRect(midlet.w / 2 - 60, midlet.h - 10, 120, 8);
                        g.setColor(255, 0, 0);
                        g.fillRect(midlet.w / 2 - 60, midlet.h - 10, count, 8);
                        g.setColor(0, 0, 0);
                        g.drawRect(midlet.w / 2 - 60, midlet.h - 10, 120, 8);
                        count += 5;
                        if (count >= 120) {
                            count = 0;
                            OneManArmy.state = 101;
                        }
                        break;
                    case 101://Sound on,off.
                        g.setColor(255, 255, 255);
                        g.fillRect(0, 0, midlet.w, 320);
                        g.drawImage(sound, midlet.w / 2, midlet.h / 2, Graphics.HCENTER | Graphics.VCENTER);
                        g.setColor(0, 0, 0);
                        g.fillRect(0, midlet.h - 20, midlet.w, 20);
                        midlet.textFont.setColor(1);
                        // Star answers yes through KeyFire and leaves sound on, while pound turns
                        // sound off; both go on to the intro, state 1.
                        midlet.textFont.drawString(g, "Yes(*)", 5, midlet.h - 19, Graphics.TOP | Graphics.LEFT);
                        midlet.textFont.drawString(g, "No(#)", midlet.w - 5, midlet.h - 19, Graphics.TOP | Graphics.RIGHT);
                        break;

                    case 1://Intro Welcome Screen
                        // Player.start returns at once on a player that is already started, so
                        // calling it on every repaint keeps the music going without restarting it;
                        // any exception, a null player included, is swallowed.
                        if (midlet.sound == 0) {
                            try {
                            pintro.start();
                            } catch (Exception e) {
                            }
                        }
                        g.drawImage(imgintro, 0,0, Graphics.TOP | Graphics.LEFT);
                        midlet.textFont.drawString(g, "Press Joystick/5", midlet.w / 2, midlet.h, Graphics.HCENTER | Graphics.BOTTOM);
                        break;

                    case 2: {//Menu Options
                        if (midlet.sound == 0) {
                            try {
                                pintro.start();
                            } catch (Exception e) {
                            }
                        }
                        g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                        // Six rows, each 15 pixels high, from y 50; item i sits at y 50 + 15 * i,
                        // so Sound (index 2) is at y 80, where the volume bar below is drawn.
                        for (int i = 0; i < menu.length; ++i) {
                            // Even rows use the lighter grey and odd rows the darker one; the
                            // selected row is overridden with dark red and text colour 1.
                            if (i % 2 == 0) {
                                g.setColor(53, 53, 53);
                            } else {
                                g.setColor(40, 40, 40);
                            }
                            if (i == menuSelectIndex) {
                                g.setColor(116, 0, 0);
                                midlet.textFont.setColor(1);
                            }
                            g.fillRect(0, 50 + i * 15, midlet.w, 15);
                            midlet.textFont.drawString(g, menu[i], midlet.w / 2, (50 + 15 * i) + 3, Graphics.TOP | Graphics.HCENTER);
                        }
                        // The current step is applied on every repaint, so a left or right key
                        // takes effect on the next paint.
                        volumeControl.setLevel(setlevel * 20);
                        if (midlet.sound == 0) {//Volume bar, clipped to the current level
                            g.drawImage(voice1, midlet.w / 2 + 29, 80, Graphics.TOP | Graphics.LEFT);
                            // Clipping the filled image to 5 * setlevel pixels shows the level:
                            // setlevel 3 reveals 15 pixels and sets volume 60. The clip is then
                            // restored to the full screen for the drawing that follows.
                            g.setClip(midlet.w / 2 + 38, 81, 5 * setlevel,15);
                            g.drawImage(voice2, midlet.w / 2 + 38, 81, Graphics.TOP | Graphics.LEFT);
                            g.setClip(0, 0, midlet.w, midlet.h);
                        }
                        break;
                        }
                    // Background only; a fire key here opens the submit prompt, state 13, through
                    // keyPressed.
                    case 9:
                        g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                        break;

                    case 15://Back to the menu with Continue
                        drawLoading(g);
                        // menushow deallocates the old player itself, so this state calls it
                        // without menuhide first.
                        menushow();
                        menu[0] = "Continue";
                        isContinue = true;
                        tmpmenuSelectIndex = 0;
                        OneManArmy.state = 2;
                        gameState = 0;
                        midlet.display.setCurrent(midlet.intro);
                        break;

                    case 16://Save a high score and back to the menu
                        drawLoading(g);
                        menuhide();
                        menushow();
                        // Saves when the final score ties or beats any of the five table scores,
                        // for example 300 against a table whose lowest entry is 250; the score
                        // goes into slot 5 under the fixed name "E" before SaveGamedata is called.
                        if (midlet.game.score >= scr1[0] || midlet.game.score >= scr1[1] || midlet.game.score >= scr1[2] || midlet.game.score >= scr1[3] || midlet.game.score >= scr1[4]) {

                            scr1[5] = midlet.game.score;
                            str1[5] = "E";
                            midlet.entername.SaveGamedata();
                        }
                        menu[0] = "Play Again";
                        OneManArmy.state = 2;
                        gameState = 0;
                        midlet.display.setCurrent(midlet.intro);
                        break;

                    // Rebuilds the menu resources and parks on the background of state 9, where
                    // fire leads to the submit prompt instead of the menu.
                    case 17:
                        menuhide();
                        menushow();
                        drawLoading(g);
                        menu[0] = "Play Again";
                        gameState = 0;
                        OneManArmy.state = 9;
                        midlet.display.setCurrent(midlet.intro);
                        break;

                    // Same save check as state 16, but the menu then offers Continue, and
                    // isContinue is left unchanged; KeyFire's Continue branch recreates the game
                    // images and resumes.
                    case 18:
                        drawLoading(g);
                        menuhide();
                        menushow();
                        if (midlet.game.score >= scr1[0] || midlet.game.score >= scr1[1] || midlet.game.score >= scr1[2] || midlet.game.score >= scr1[3] || midlet.game.score >= scr1[4]) {
                            scr1[5] = midlet.game.score;
                            str1[5] = "E";
                            midlet.entername.SaveGamedata();
                        }
                        menu[0] = "Continue";
                        OneManArmy.state = 2;
                        gameState = 0;
                        midlet.display.setCurrent(midlet.intro);
                        break;

                    // Same effect as state 16.
                    case 19:
                        drawLoading(g);
                        menuhide();
                        menushow();
                        if (midlet.game.score >= scr1[0] || midlet.game.score >= scr1[1] || midlet.game.score >= scr1[2] || midlet.game.score >= scr1[3] || midlet.game.score >= scr1[4]) {

                            scr1[5] = midlet.game.score;
                            str1[5] = "E";
                            midlet.entername.SaveGamedata();
                        }
                        menu[0] = "Play Again";
                        OneManArmy.state = 2;
                        gameState = 0;
                        midlet.display.setCurrent(midlet.intro);
                        break;


                    case 20://Story screen, or straight back to the game when continuing
                    if (!isContinue) {
                        if (midlet.sound == 0) {
                            try {
                                pintro.start();
                            } catch (Exception e) {
                            }
                        }
                        g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                        text = new String[]{"Under the cover of","darkness, while the","city sleeps, a strike","force of low life","terrorists have crawled","out of their holes to","take over the city and","control its main","institutions. As the","only professional","trained in low-light","urban combat, armed","with your trusted M16","rifle with night vision","scope, take out these","terrorists before they","overrun the city and","its citizens awake to a","new and terrifying dawn."};
                        // 19 lines at 6 per page give 4 pages, and the last page shows only the
                        // final line.
                        drawstr(g, text, 5, 50, 6, 15, 1);
                        midlet.textFont.drawString(g, "Press Joystick/5", midlet.w / 2, midlet.h, Graphics.HCENTER | Graphics.BOTTOM);
                        break;
                    }
                    // When continuing, nothing is drawn: the game canvas is shown again with
                    // gameState 2.
                    gameState = 2;
                    midlet.display.setCurrent(midlet.game);
                    break;


                    case 21://Instructions Screen
                        if (midlet.sound == 0) {
                            try {
                                pintro.start();
                            } catch (Exception e) {
                            }
                        }
                        g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                        midlet.textFont.setColor(1);
                        g.setColor(116, 0, 0);
                        g.fillRect(0, 45, midlet.w, 15);
                        midlet.textFont.drawString(g, menu[1], midlet.w / 2, 48, Graphics.TOP | Graphics.HCENTER);
                        midlet.textFont.setColor(1);
                        midlet.textFont.drawString(g, "Back(#)", midlet.w, midlet.h - 20 + 1, Graphics.TOP | Graphics.RIGHT);
                        text = new String[]{"Use your mobile","keypad or","joystick to control","the cross hairs of","your gun and press","5 / joystick to","shoot down the","enemy. You need to", "kill a minimum", "number of enemy", "combatants to move", "to the next level"};
                        // 12 lines at 5 per page give 3 pages, and the last page holds 2 lines.
                        drawstr(g, text, 5, 65, 5, 15, 1);
                        break;
                    case 24://About Screen
                    g.drawImage(menubg, 0,0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(116, 0, 0);
                    g.fillRect(0, 45, midlet.w, 15);
                    midlet.textFont.setColor(1);
                    midlet.textFont.drawString(g, menu[4], midlet.w / 2, 48, Graphics.TOP | Graphics.HCENTER);
                    text = new String[]{"Did you know that", "Fugu is a fatal delicacy?", "Now experience the same", "heart pounding ", "but yet deliciously", "prepared menu of games", "@ www.kestrelgames.example.", "What are you waiting for?", "Get Hooked!"};
                    g.setColor(0, 0, 0);
                    g.fillRect(0, midlet.h - 20, midlet.w, 20);
                    midlet.textFont.setColor(1);
                    midlet.textFont.drawString(g, "Back(#)", midlet.w, midlet.h - 20 + 1, Graphics.TOP | Graphics.RIGHT);
                    // 9 lines at 5 per page give 2 pages; drawstr does not use the x argument of
                    // 15 and centres each line.
                    drawstr(g, text, 15, 65, 5, 15, 1);
                    break;
                    case 23: { //Top Score Screen
                        g.drawImage(menubg, 0,0, Graphics.TOP | Graphics.LEFT);
                        midlet.textFont.setColor(1);
                        midlet.textFont.drawString(g, menu[3], midlet.w / 2, 44, Graphics.TOP | Graphics.HCENTER);
                        g.setColor(153, 153, 153);
                        g.fillRect(10, 60, midlet.w - 20, 90);
                        // These two loops draw six alternating 13-pixel stripes from y 65 to 143:
                        // black at 65, 91 and 117, and grey at 78, 104 and 130.
                        for (int i = 0; i < 3; i++) {
                            g.setColor(0, 0, 0);
                            g.fillRect(15, 65 + 26 * i, midlet.w - 30, 13);
                        }
                        for (int i = 0; i < 3; i++) {
                            g.setColor(91, 91, 91);
                            g.fillRect(15, 65 + 26 * i + 13, midlet.w - 30, 13);
                        }
                        int strHeight = 80;
                        midlet.textFont.drawString(g, "Rank", 20, 70, Graphics.TOP | Graphics.LEFT);
                        midlet.textFont.drawString(g, "Score", midlet.w / 2, 70, Graphics.TOP | Graphics.LEFT);
                        // Stops at scr1.length - 1, so only slots 0 to 4 are listed and slot 5
                        // stays hidden; rows start at y 81 and step by 13 to 133.
                        for (int k = 0; k < scr1.length - 1; k++) {
                            midlet.textFont.drawString(g, (k + 1) + "", 25, strHeight + 1, Graphics.TOP | Graphics.LEFT);
                            midlet.textFont.drawString(g, "" + scr1[k], midlet.w / 2 + 5, strHeight + 1, Graphics.TOP | Graphics.LEFT);
                            strHeight += 13;
                        }
                        g.setColor(255, 255, 255);
                        // White divider at x 50 between the rank and score columns, 85 pixels
                        // tall, across the stripes.
                        g.fillRect(50, 65, 2, 85);
                        g.setColor(0, 0, 0);
                        g.fillRect(0,midlet.h - 15, midlet.w, 20);
                        midlet.textFont.drawString(g, "Back(#)", midlet.w - 2, midlet.h - 4, Graphics.BOTTOM | Graphics.RIGHT);
                        break;
                    }

                    case 13://Submitting your score to Global Scoreboard Screen
                    g.setColor(0,0,0);
                    g.fillRect(0, 0, midlet.w, midlet.h);
                    g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    text = new String[]{"Submit your score", "to compete with ", "gamers all round", "the globe. (This", " eature will", "depend on carrier", "networks and handset", "compatibility.)"};
                    drawstr(g, text, 15, 50, 9, 13, 1);
                    g.setColor(0,0,0);
                    g.fillRect(0, midlet.h-20, midlet.w, 20);
                    midlet.textFont.setColor(1);
                    // Star opens the name entry form and pound keeps the score on the handset
                    // only; keyPressed handles both.
                    midlet.textFont.drawString(g, "Yes(*)", 2, midlet.h-4, Graphics.BOTTOM | Graphics.LEFT);
                    midlet.textFont.drawString(g, "No(#)", midlet.w-2 , midlet.h - 4, Graphics.BOTTOM | Graphics.RIGHT);
                    break;

                    case 255: {//Global Scoreboard Screen
                    g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                    g.setColor(0,0,0);
                    g.fillRect(10, 60, midlet.w - 20, 90);
                    midlet.textFont.setColor(1);
                    midlet.textFont.drawString(g,"GLOBAL SCORECARD",midlet.w / 2,44,Graphics.TOP | Graphics.HCENTER);
                    for (int i=0;i<3;i++){
                        g.setColor(153,153,153);
                        g.fillRect(15,72+26*i,midlet.w -30, 13);
                    }
                    for (int i=0;i<2;i++){
                        g.setColor(91,91,91);
                        g.fillRect(15, 72+26*i+13, midlet.w-30, 13);
                    }
                    int strHeight = 74;
                  // Both branches draw five rows. With a rank line i runs 1..5, so gsc[0], the
                  // rank entry, is skipped; without one i runs 0..4. k starts at 1 because
                  // getServerData stores the first score in score[1]. At gsSelectIndex 2 with a
                  // rank, the rows pair gsc[3..7] with score[3..7].
                  int length=0, k=1, i=0;
									if(rank!=null){
									 midlet.textFont.drawString(g,rank+"", midlet.w / 2, 65, Graphics.TOP | Graphics.HCENTER);
									 length = 6;
									 i = 1;
                                    }
									else{
									length = 5;
                                     i = 0;
                                     }
                 try{
                    while(i<length){
                            // Any exception is printed and ends the rows, but the footer below is
                            // still drawn.
                            midlet.textFont.drawString(g,gsc[gsSelectIndex+i].toString(), 20,strHeight+1, Graphics.TOP | Graphics.LEFT);
                            midlet.textFont.drawString(g,score[k+gsSelectIndex].toString(), midlet.w - 20,strHeight+1,Graphics.TOP | Graphics.RIGHT);
                            strHeight+=13;
                            i++;
                            k++;
                    }
										}catch(Exception e){e.printStackTrace();}
                    g.setColor(0,0,0);
	                  g.fillRect(0,midlet.h-15, midlet.w, 19);
                    midlet.textFont.drawString(g,"Back(#)",midlet.w-2,midlet.h-4,Graphics.BOTTOM|Graphics.RIGHT);

                    // Each scroll mark shows only when scrolling that way is possible, matching
                    // the 0..5 range that keyPressed keeps.
                    if(gsSelectIndex > 0)
                    	midlet.textFont.drawString(g,"{",midlet.w/2,midlet.h-7,Graphics.BOTTOM|Graphics.HCENTER);
                    if(gsSelectIndex <5)
                    	midlet.textFont.drawString(g,"}",midlet.w/2,midlet.h-7,Graphics.TOP|Graphics.HCENTER);
                    break;
                    }

                    case 100: //Submenu
                        if (midlet.sound == 0) {
                         try {
                            pintro.start();//Play the track.
                         } catch (Exception e) {
                         }
                        }
                        g.drawImage(menubg, 0,0, Graphics.TOP | Graphics.LEFT);
                        for (int i = 0; i < tmpmenu.length; i++) {
                            if (i != tmpmenuSelectIndex) {
                                midlet.textFont.setColor(1);
                            } else {
                                midlet.textFont.setColor(0);
                            }
                            // Items sit 20 pixels apart from y 134 at x 17; the selected one uses
                            // text colour 0 and the rest colour 1.
                            midlet.textFont.drawString(g, tmpmenu[i], 17, (130 + 20 * i) + 4, Graphics.TOP | Graphics.LEFT);
                        }
                        break;

                    case 910:
                        g.drawImage(menubg, 0, 0, Graphics.TOP | Graphics.LEFT);
                        break;

                    case 25://Exit
                    if (midlet.sound==0){
                            try{
                            pintro.stop();
                            }catch (Exception e){}
                    }
                    // destroyApp(false) runs the midlet's shutdown before notifyDestroyed tells
                    // the platform that the midlet has ended.
                    midlet.destroyApp(false);
                    midlet.notifyDestroyed();
                    break;

                    case 8888://Branding Screen, then the intro
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, midlet.w, midlet.h);
		    // Shows the image held by midlet.enranpture for the same 24 repaints that the loading
		    // bar lasts.
		    g.drawImage(midlet.enranpture.ad, midlet.w/2, midlet.h/2, Graphics.HCENTER|Graphics.VCENTER);
                    count += 5;
                    if (count >= 120) {
                        count = 0;
                        OneManArmy.state = 1;
                    }
                    break;

                    // KeyFire reaches this state when midlet.enranpture.gprs is 1; it leads to the
                    // story screen rather than the intro.
                    case 88888://Branding Screen, then the story
                    g.setColor(255, 255, 255);
                    g.fillRect(0, 0, midlet.w, midlet.h);
		    g.drawImage(midlet.enranpture.ad, midlet.w/2, midlet.h/2, Graphics.HCENTER|Graphics.VCENTER);
                    count += 5;
                    if (count >= 120) {
                        count = 0;
                        OneManArmy.state = 20;
                    }
                    break;

                    case 7778://Start a new game
                      g.setColor(255, 255, 255);
                      g.drawString("LOADING...", midlet.w / 2, midlet.h / 2 - 15, Graphics.TOP | Graphics.HCENTER);

                    if (midlet.sound == 0) {
                        try {
                            pintro.stop();
                        } catch (Exception e) {}
                    }
                    // Counts the start in midlet.enranpture.adcount, resets the game to level 1
                    // with score 0 and levelchange 20, and hands the display to the game canvas.
                    midlet.enranpture.adcount++;
                    midlet.game.levelgame = 1;
                    midlet.game.score = 0;
                    midlet.game.levelchange = 20;
                    gameState = 2;
                    midlet.display.setCurrent(midlet.game);
                    break;

                    // Like state 17, but parks on state 910, whose fire key also opens the submit
                    // prompt.
                    case 9999:
                        drawLoading(g);
                        menuhide();
                        menushow();
                        menu[0] = "Play Again";
                        OneManArmy.state = 910;
                        gameState = 0;
                        midlet.display.setCurrent(midlet.intro);
                        break;

                    // Draws only the loading text and changes nothing, so the screen stays until
                    // something else sets a new state.
                    case 999:
                        drawLoading(g);
                        break;

                    case 11112://Leave the intro for the menu
                        if (midlet.sound == 0) {
                            try {
                                pintro.stop();
                            } catch (Exception e) {}
                        }
                        count = 0;
                        // menuhide frees the intro and splash images, then menushow builds a fresh
                        // player and loads the menu background that state 2 draws.
                        menuhide();
                        menushow();
                        OneManArmy.state = 2;
                        break;

                    default:
                        break;

		}
                // Blacks out a 240 by 50 band below y 320 after every state.
                g.setColor(0,0,0);
                g.fillRect(0, 320, 240, 50);
	}

	/**
	 * Repaints the fixed 320 by 320 area that paint clears.
	 */
	public void scroll() {
		repaint(0, 0, 320, 320);
	}

        /**
         * The code treats the negative codes as device keys: -1 and -2 as up and down, -3 and -4
         * as left and right, -5 as fire, and -6 and -7 as the soft keys, which share their
         * handling with -21, 21, -22 and 22. Keys only change fields, state or the display; the
         * screen updates on the next repaint.
         */
        public void keyPressed(int keyCode) {
      switch(keyCode){

                case -2:
                case Canvas.KEY_NUM8:
                if (!checkPause){
                    if(OneManArmy.state == 2){
                        // Down wraps from the last item to the first, so index 5 becomes 0.
                        menuSelectIndex = (menuSelectIndex >= menu.length -1)? 0:menuSelectIndex+1;
                    }else if(OneManArmy.state==100){
                        tmpmenuSelectIndex = (tmpmenuSelectIndex >= tmpmenu.length -1)? 0:tmpmenuSelectIndex+1;
                    }else if(OneManArmy.state==255){
                        // The scoreboard clamps instead of wrapping; at offset 5 the last rows
                        // read are gsc[10] and score[10].
                        if(gsSelectIndex<5)gsSelectIndex++;
                    }
                    else if(OneManArmy.state == 99999){
                    }else if(OneManArmy.state == 7777){
                        // In the text screens page is only raised or lowered here; drawstr clamps
                        // and stores it on the next draw.
                        if(checkselect<2)  checkselect++;
                        else checkselect=0;
                    }else if(OneManArmy.state==21 || OneManArmy.state==20 || OneManArmy.state==210 || OneManArmy.state==212 || OneManArmy.state==213 || OneManArmy.state==214 || OneManArmy.state==24)page++;
                }
                break;


                case -1:
                case Canvas.KEY_NUM2:
                if (!checkPause){
                    if(OneManArmy.state == 2){
                        // Up wraps from the first item to the last.
                        menuSelectIndex = (menuSelectIndex <= 0)? menu.length-1: menuSelectIndex-1;
                    }else if(OneManArmy.state==100){
                        tmpmenuSelectIndex = (tmpmenuSelectIndex <= 0)? tmpmenu.length-1: tmpmenuSelectIndex-1;
                    }else if(OneManArmy.state==255){
                        if(gsSelectIndex>0)gsSelectIndex--;
                    }
                    else if(OneManArmy.state == 99999){
                    }else if(OneManArmy.state == 7777){
                        if(checkselect>0) checkselect--;
                        else checkselect=2;
                    }else if(OneManArmy.state==21 || OneManArmy.state==20 || OneManArmy.state==210 || OneManArmy.state==212 || OneManArmy.state==213 || OneManArmy.state==214 || OneManArmy.state==24)page--;
                }
                break;

                case Canvas.KEY_NUM4:
                case -3:
                // Volume steps down whenever the Sound item is selected, whatever the state, and
                // stops at 0.
                if(!checkPause && menuSelectIndex==2){
                    if(setlevel>0)setlevel--;
                }
                break;

                case Canvas.KEY_NUM6:
                case -4:
                if(!checkPause && menuSelectIndex==2){
                if(setlevel<5)setlevel++;
                }
                break;

                case -5:
                case Canvas.KEY_NUM5:
                if(!checkPause){
                    // Fire calls KeyFire except in states 10, 7, 13, 11 and 9; in state 9 it opens
                    // the submit prompt instead.
                    if(OneManArmy.state!=10 && OneManArmy.state!=7 && OneManArmy.state!=13 && OneManArmy.state!=11 && OneManArmy.state!=9)KeyFire();
                    else if(OneManArmy.state==9){
                        OneManArmy.state = 13;
                        midlet.display.setCurrent(midlet.intro);
                    }
                }
                break;

                default:
                    //Left soft key or star acts as fire
                    if (keyCode== -21 || keyCode == Canvas.KEY_STAR || keyCode == 21 || keyCode == -6) {
                        // On the submit screens star means yes and hands
                        // over to the score forms, and KeyFire is skipped for those states.
                        if (OneManArmy.state == 11) {
                            yes = true;
                            midlet.display.setCurrent(midlet.subPts);
                        }else if(OneManArmy.state == 13){
                            yes = true;
                            midlet.display.setCurrent(midlet.entername);
                        }
                        if (OneManArmy.state != 10 && OneManArmy.state != 7 && OneManArmy.state != 13 && OneManArmy.state != 11) {
                            KeyFire();
                        }
                    }
                    //Right soft key or pound acts as back / no
                    if (keyCode== -22 || keyCode == Canvas.KEY_POUND || keyCode == 22 || keyCode == -7) {
                        // From the sound prompt it turns sound off and
                        // goes on to the intro. From the submit prompt it keeps the score on the
                        // handset only.
                        if (OneManArmy.state == 24 || OneManArmy.state == 21 || OneManArmy.state == 23 || OneManArmy.state == 25 || OneManArmy.state == 255) {
                            // Pound acts as back from the instructions, about, top score, exit and
                            // global scoreboard states.
                            OneManArmy.state = 2;
                        }else if(OneManArmy.state == 101) {
                            menu[2] = "Sound Off";
                            midlet.sound=1;
                            OneManArmy.state = 1;
                        }else if(OneManArmy.state == 13){
                             yes = false;
                             // Slot 5 gets the score before the check, so it holds the score even
                             // when it does not qualify; when it qualifies, the name comes from
                             // the entry form's name1 and the data is saved.
                             scr1[5] = midlet.game.score;
                             if (midlet.game.score >= scr1[0] || midlet.game.score >= scr1[1] || midlet.game.score >= scr1[2] || midlet.game.score >= scr1[3] || midlet.game.score >= scr1[4]) {
                                    midlet.intro.scr1[5] = midlet.game.score;
                                    midlet.intro.str1[5] = midlet.entername.name1;
                                    midlet.entername.SaveGamedata();
                             }
                             OneManArmy.state = 2;
                             midlet.display.setCurrent(midlet.intro);
                        }
                    }
        }
       }

	  /**
	   * Acts on fire for the current state: text screens return to the menu, the sound prompt and
	   * intro move on, menu and submenu choices start, resume, open or exit, state 240 fetches the
	   * global scores and state 910 opens the submit prompt. Every call ends by resetting
	   * gsSelectIndex and page.
	   */
	  public void KeyFire(){
		if (OneManArmy.state == 23 || OneManArmy.state == 21 || OneManArmy.state == 24 || OneManArmy.state == 211 || OneManArmy.state == 212 || OneManArmy.state == 213 || OneManArmy.state == 214 || OneManArmy.state == 255) {
			OneManArmy.state = 2;
		}else if(OneManArmy.state == 101){
			// Goes on to the intro without changing midlet.sound.
			OneManArmy.state = 1;
                }else if (OneManArmy.state == 1){
                    OneManArmy.state = 11112;
		}else if (OneManArmy.state == 20){
                    OneManArmy.state = 7778;
		}else if (OneManArmy.state == 2){
			// Index 2 toggles sound without leaving the menu; other indexes above 0 open state
			// index + 20, so About at 4 opens 24.
			if(menuSelectIndex>0){
                        if(menuSelectIndex==2){
                                // The label decides the toggle: Sound On stops the music and sets
                                // sound to 1, while Sound Off starts it and sets sound to 0.
                                if (menu[2].equals("Sound On")) {
                                        menu[2] = "Sound Off";
                            try{
                                    pintro.stop();
                            } catch (Exception e){}
                                        midlet.sound = 1;
                                } else if (menu[2].equals("Sound Off")) {
                                        menu[2] = "Sound On";
                            try {
                                            pintro.start();
                                } catch (Exception e){}
                                        midlet.sound = 0;
                                }
                            }else
                        OneManArmy.state = menuSelectIndex+20;
                        }
                        else{
                            // Index 0 first clears the game's pause and run flags, then acts on
                            // whichever of the three labels slot 0 shows; the labels exclude each
                            // other, so only one branch runs.
                            midlet.game.checkPause = false;
                            midlet.game.checkRun = false;
                             if (menu[0].equals("Play Again")){
                                isContinue = false;
                                // gprs 1 routes through branding state 88888, which then opens the
                                // story.
                                if(midlet.enranpture.gprs==1){
                                   OneManArmy.state = 88888;
                                }else{
                                    OneManArmy.state = 20;
                                    midlet.display.setCurrent(midlet.intro);
                                }
                            }
                             if (menu[0].equals("Start Game")){
                                OneManArmy.state = 20;
                                midlet.display.setCurrent(midlet.intro);
                            }
                            if (menu[0].equals("Continue")){
                                if (midlet.sound == 0) {
                                        try{
				       pintro.stop(); //Stop Menu music
                                        }catch (Exception e){}
				}
                                midlet.game.checkRun = false;
                                // Continue recreates the game images and shows the game canvas
                                // without touching its level or score.
                                midlet.game.imgcreate();
                                gameState = 2;
                                midlet.display.setCurrent(midlet.game);
                            }
                        }
        }else if(OneManArmy.state==240){
            // Runs the blocking HTTP fetch in getScore from inside the key handler.
            getScore();
      } else if(OneManArmy.state==100){
        switch(tmpmenuSelectIndex){
            // Resume works like the menu's Continue but does not recreate the game images.
            case 0:
			   if (midlet.sound == 0) {
				   try{
				   pintro.stop();
                                   }catch(Exception e){}
			   }
            gameState = 2;
            midlet.display.setCurrent(midlet.game);
                  break;
            // New game clears isContinue, so state 20 draws the story instead of skipping it.
            case 1:
			  isContinue =false;
              if(midlet.enranpture.gprs==1)
                 OneManArmy.state = 88888;
              else
                 OneManArmy.state = 20;
              midlet.display.setCurrent(midlet.intro);
              break;
          case 2: //Return
			  OneManArmy.state = 2;
              midlet.display.setCurrent(midlet.intro);
                  break;
            case 3: //Exit
              OneManArmy.state = 25;
              break;
            default:
              break;
        }
    }else if(OneManArmy.state == 910){
        // States 9 and 910 both lead to the submit prompt, state 9 through keyPressed and 910
        // here.
        OneManArmy.state = 13;
        midlet.display.setCurrent(midlet.intro);
    }
		// Reset on every fire, so each text screen reopens at its first page and the scoreboard at
		// its top.
		gsSelectIndex = 0;
		page = 0;
	}

        /**
         * Clears the whole screen to black and writes the loading text in the default font; the
         * return states draw it while they rebuild resources.
         */
        public void drawLoading(Graphics g){
            g.setColor(0, 0, 0);
            g.fillRect(0, 0, midlet.w, midlet.h);
            g.setColor(255, 255, 255);
            g.drawString("LOADING...", midlet.w / 2, midlet.h / 2 - 15, Graphics.TOP | Graphics.HCENTER);
        }

	/**
	 * Draws one page of str1 with l lines per page, lanespace pixels apart from y, in text colour
	 * n and centred on the screen (x is not used), then the scroll marks. It recomputes strPages
	 * and clamps page on every call.
	 */
	public  void drawstr(Graphics g, String str1[], int x, int y, int l, int lanespace, int n) {
		// Ceiling division: 19 lines at 6 per page make 3 full pages plus one, so 4.
		if(str1.length % l == 0) strPages = str1.length / l;
		else strPages = str1.length / l + 1;
		if(page < 1) page = 1;
		if(page > strPages) page = strPages;
		midlet.textFont.setColor(n);
		for (int i = page*l-l; i < page*l; i++) {
			midlet.textFont.drawString(g, str1[i], midlet.w / 2, y + (i-page*l+l) * lanespace, Graphics.TOP | Graphics.HCENTER);
			// Setting i to 100 ends the loop after the last line of a short final page, which
			// holds while page * l stays at or below 101; story page 4 draws only index 18.
			if(i == str1.length-1) i = 100;
		}
		// The first of several pages shows only the down mark, the last only the up mark and
		// middle pages both; a single page shows neither.
		if(page == 1 && strPages != 1){
			midlet.textFont.drawString(g, "}", midlet.w / 2, midlet.h- 18, Graphics.TOP | Graphics.HCENTER);
		} else if(page == strPages && strPages != 1){
			midlet.textFont.drawString(g, "{", midlet.w / 2, midlet.h - 12, Graphics.BOTTOM | Graphics.HCENTER);
		} else if(strPages > 1){
			midlet.textFont.drawString(g, "}", midlet.w / 2 , midlet.h - 12, Graphics.TOP | Graphics.HCENTER);
			midlet.textFont.drawString(g, "{", midlet.w / 2, midlet.h - 12, Graphics.BOTTOM | Graphics.HCENTER);
		}
	}


	/**
	 * Draws text centred at x with a one-pixel outline: four copies offset left, right, down and
	 * up in the first colour, then the text on top in the second colour.
	 */
	public void paintString(Graphics g, String text, int x, int y, int ss1, int ss2, int ss3, int txt1, int txt2, int txt3) {
                g.setColor(ss1, ss2, ss3);
		g.drawString(text, x - 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x + 1, y, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y + 1, Graphics.TOP | Graphics.HCENTER);
		g.drawString(text, x, y - 1, Graphics.TOP | Graphics.HCENTER);
                g.setColor(txt1, txt2, txt3); // String color
		g.drawString(text, x, y, Graphics.TOP | Graphics.HCENTER);
	}

	   /**
	    * Parses a saved record of six name and score pairs separated, in order, by @ / * ~ ^ ( ) !
	    * # % &, followed by the sixth score, an optional $ with extra text, and a final single
	    * digit that becomes pastlevel. Each delimiter is found at its first occurrence, so names
	    * must not contain any of them. A failure is printed, and fields assigned before it keep
	    * their new values.
	    */
	   void loadGameData(String temp)
	    {
	        try
	        {
	            str1[0] = temp.substring(0, temp.indexOf('@'));
	            scr1[0] = Integer.parseInt(temp.substring(temp.indexOf('@') + 1, temp.indexOf('/')));
	            str1[1] = temp.substring(temp.indexOf('/') + 1, temp.indexOf('*'));
	            scr1[1] = Integer.parseInt(temp.substring(temp.indexOf('*') + 1, temp.indexOf('~')));
	            str1[2] = temp.substring(temp.indexOf('~') + 1, temp.indexOf('^'));
	            scr1[2] = Integer.parseInt(temp.substring(temp.indexOf('^') + 1, temp.indexOf('(')));
	            str1[3] = temp.substring(temp.indexOf('(') + 1, temp.indexOf(')'));
	            scr1[3] = Integer.parseInt(temp.substring(temp.indexOf(')') + 1, temp.indexOf('!')));
	            str1[4] = temp.substring(temp.indexOf('!') + 1, temp.indexOf('#'));
	            scr1[4] = Integer.parseInt(temp.substring(temp.indexOf('#') + 1, temp.indexOf('%')));
	            str1[5] = temp.substring(temp.indexOf('%') + 1, temp.indexOf('&'));
	            
	            // With a '$' the sixth score ends there; without one it runs to just before the
	            // final digit. A tail "&250$xy3" gives scr1[5] 250, infostr "xy" and pastlevel 3,
	            // and "&2503" gives 250 and 3.
	            if(temp.indexOf("$")!=-1){
	            	 scr1[5] = Integer.parseInt(temp.substring(temp.indexOf('&') + 1, temp.indexOf('$')));
	            	 // infostr becomes the text after '$', minus the final level digit.
	            	 midlet.infostr = temp.substring(temp.indexOf('$') + 1, temp.length()-1);
                    }
	            else scr1[5] = Integer.parseInt(temp.substring(temp.indexOf('&') + 1, temp.length()-1));
	            pastlevel = Integer.parseInt(temp.substring(temp.length() - 1));
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	    } 

	/**
	 * Fetches score data over HTTP with the entry form's name and email, reads the reply into strr
	 * and passes it to formatScore, which shows the global scoreboard. A failure returns to the
	 * menu, and the finally block closes the connection.
	 */
	public void getScore() {
        try
        {

            try {
                	 // Missing values become empty strings, so the query always carries both
                	 // parameters.
                	 if((midlet.entername.values[0]!= null) && (midlet.entername.values[0]!= ""))
                		 gname=""+midlet.entername.values[0];
                	 else gname="";
                	 if((midlet.entername.values[1]!= null) && (midlet.entername.values[1]!= ""))
                		 gemail=""+midlet.entername.values[1];
                	 else gemail="";
                	 
                     strr = "";
  				     urlstr = "http://www.kestrelgames.example/backend/globalhighscore1.asp?game=OneManArmy&name="+urlEncode(gname)+"&email="+urlEncode(gemail);

  				     c = (HttpConnection) Connector.open(urlstr);
                     
                     InputStream is = c.openInputStream();
                    int ch;
                    while ((ch = is.read()) != -1) {
                        strr += (char) ch;
                    }
                    is.close();
                    System.out.println(strr);
                    formatScore();

            }catch (Exception e){
              // A failure to connect or read goes back to the main menu.
              OneManArmy.state = 2;
              e.printStackTrace();
              }
        }
        finally {
            try {
                // Runs after success or failure; the reference is dropped and System.gc is called
                // so the connection can be reclaimed.
                c.close();
                c = null;
                System.gc();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

	    // Percent-encodes a value for use in a query string
	    private static String urlEncode(String s) {
	        StringBuffer out = new StringBuffer();
	        try {
	            // Encodes the UTF-8 bytes, not the chars, so a two-byte character yields two
	            // escapes.
	            byte[] bytes = s.getBytes("UTF-8");
	            for (int i = 0; i < bytes.length; i++) {
	                int b = bytes[i] & 0xFF;
	                // Letters, digits and - _ . * pass through unchanged; every other byte, spaces
	                // included, is escaped.
	                if ((b >= 'a' && b <= 'z') || (b >= 'A' && b <= 'Z') || (b >= '0' && b <= '9')
	                        || b == '-' || b == '_' || b == '.' || b == '*') {
	                    out.append((char) b);
	                } else {
	                    out.append('%');
	                    // OR-ing with 0x100 forces three hex digits, so substring(1) always leaves
	                    // two: space 0x20 becomes "120", then "20", then %20, and 0x0a becomes
	                    // "10a", then "0a", then %0A.
	                    out.append(Integer.toHexString(0x100 | b).substring(1).toUpperCase());
	                }
	            }
	        } catch (java.io.UnsupportedEncodingException e) {
	            // Without UTF-8 support the input is returned unencoded.
	            return s;
	        }
	        return out.toString();
	    }



	    /**
	     * Creates eleven empty score buffers before calling getServerData, which appends into
	     * score[] without creating it, so this order is required; the returned entry buffers
	     * become gsc.
	     */
	    public void getGlobalScore(){
	             score = new StringBuffer[11];
	             for(int i=0;i<score.length;i++){
	                 score[i] = new StringBuffer("");
	            }
	             gsc = getServerData();
	    }

	   
	    /*
	     * Fetches the global score list. Entries are separated by "~~"; the text after a '-'
	     * in an entry is collected into score[], the rest into the returned buffers.
	     * If the first entry holds the player's rank, it is kept in rank.
	     */

	    public StringBuffer[] getServerData(){

	        StringBuffer rawDataBuffer[] = null;

	        HttpConnection c = null;

	        try {

	            // 100 empty entry buffers are created up front, and entry x receives the text of
	            // the x-th entry ending in "~~".
	            rawDataBuffer = new StringBuffer[100];
	            
	            if((midlet.entername.values[0]!= null) && (midlet.entername.values[0]!= ""))
	           	 gname=""+midlet.entername.values[0];
	           	 else gname="";
	           	 if((midlet.entername.values[1]!= null) && (midlet.entername.values[1]!= ""))
	           		 gemail=""+midlet.entername.values[1];
	           	 else gemail="";
	           	 for(int i =0 ; i<rawDataBuffer.length;i++){
	      	      rawDataBuffer[i] = new StringBuffer("");
	      	      }
	        StringBuffer str = new StringBuffer("");

        					    String urlstr = "http://www.kestrelgames.example/backend/globalhighscore1.asp?game=OneManArmy&name="+urlEncode(gname)+"&email="+urlEncode(gemail);

						     c = (HttpConnection) Connector.open(urlstr);
                            InputStream is = c.openInputStream();

                            int ch;
                            while ((ch = is.read()) != -1) {
                                str.append((char) ch);
                            }
                            is.close();
                            System.out.println(str);
	        int x = 0, sx=0;
	        boolean firstTime = true;
	        boolean getScore = false;
	        rank = null;
	        String temp = null;
	        
	        // Walks the reply one char at a time in two modes: in entry mode, chars go to the
	        // current entry; after a '-', they go to score[sx] until the next "~~". For the reply
	        // "your rank is 7~~Bob-120~~", entry 0 is the rank text, entry 1 is "Bob" and score[1]
	        // is "120".
	        for(int i=0;i < str.length();i++){	                
		        	 if((str.charAt(i)== '~') && str.charAt(i+1)=='~'){
		        		 
		        		 if(firstTime){
		        			 firstTime = !firstTime;
		        			 // Only the first entry is checked. If it starts with "your rank is",
		        			 // the whole entry, upper-cased, becomes rank.
		        			 temp = rawDataBuffer[x].toString();
		        			 System.out.println("temp="+temp);
		        			if(temp.startsWith("your rank is")){
		        				rank = rawDataBuffer[x].toString().toUpperCase();
		        				System.out.println("rank="+rank);
		        			}
		        			temp=null;
		        		 }
		                 // Skips the second '~' and returns to entry mode for the next entry.
		                 i++;
		                 ++x;
		                 getScore = false;
		             }
		             else if(rawDataBuffer[x] == null){
		                rawDataBuffer[x] = new StringBuffer(str.charAt(i));
		             }else if(getScore && sx < 11){		                  
		                  score[sx].append(str.charAt(i));
		            }else if(str.charAt(i)=='-'){
		             	getScore = true;
		             	sx++;
		            }
		             else{
		                 rawDataBuffer[x].append(str.charAt(i));
		             }
		                 				 }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally{
            try {
                c.close();
                c = null;
                System.gc();
                // The scoreboard state is set here, in finally, after the connection is closed.
                OneManArmy.state = 255;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return rawDataBuffer;
    }


/**
 * Reads the entry count written after '{', then splits strr on "~~" into strglobe1 (raw) and
 * strglobe (decoded). The count is read first because the loop consumes strr. When the index
 * reaches count - 1, the scoreboard is shown, and any further entries overwrite that last slot. A
 * count of 0 throws on the first entry, and the catch below returns to the menu.
 */
private void formatScore() {


		  try{
			  // For the reply "A~~B~~{2" the count is 2; the loop stores "A" in slot 0 and "B" in
			  // slot 1, switches to state 255 when i becomes 1, and stops with "{2" left in strr
			  // because no "~~" follows it.
			  strlength = Integer.parseInt(strr.substring(strr.indexOf('{')+1, strr.length()));
			  strglobe1 = new String[strlength];
			  strglobe = new String[strlength];
			  int i=0;

			  while(strr.indexOf("~~")!=-1){

				  strglobe1[i] = strr.substring(0, strr.indexOf("~~"));
				  strglobe[i] = decodeUnicode(strglobe1[i]);
				  strr = strr.substring(strr.indexOf("~~")+2);
				  if(i < strlength-1){
					  i++;
					  if(i==strlength-1){
                          OneManArmy.state = 255;
                          midlet.display.setCurrent(midlet.intro);
					  }
				  }
			  }

		}catch (Exception e) {
	           e.printStackTrace();
	           OneManArmy.state = 2;
	       }
}



	public static String decodeUnicode(String dataStr) {
	        int start = 0;
	        int end = 0;
	        final StringBuffer buffer = new StringBuffer();
	        // start begins at -2, so the first indexOf searches from 0, since a negative start
	        // counts as 0, and the loop condition holds on the first pass.
	        start = -2;
	        
	        end = dataStr.indexOf("\\u", start);
	        while (start != end) {
	           if(end == -1){
	              buffer.append(dataStr);
	              break;
	           }
	            
	           if(start < 0) start = 0;
	            
	           // When the string opens with an escape, the first token must run to the next escape
	           // rather than be empty, so the search restarts past it.
	           if(end == 0) end = dataStr.indexOf("\\u", start+2);
	           
	           // With no second escape, an empty first token is decoded and the next pass takes
	           // the whole string as one token.
	           if(end == -1) end = 0;
	           String tempString = dataStr.substring(start, end);
	           decodeToken(tempString, buffer);
	            start = end;
	            // Searching from start + 2 skips the escape the current token begins with; when
	            // none is left, the token runs to the end, and on the next pass start equals end
	            // and the loop stops.
	            end = dataStr.indexOf("\\u", start+2);
	            if(end == -1) end = dataStr.length();
	       }
	        return buffer.toString();
	}
	
	private static void decodeToken(String element, StringBuffer buffer) {
       String unicodeStr = null;
        String unUnicodeStr = null;
        char letter;
        if (element.indexOf("\\u") >= 0){
            unicodeStr = element.substring(2, 6);
            unUnicodeStr = element.substring(6, element.length());
            letter = (char)Integer.parseInt(unicodeStr, 16);
            buffer.append(letter);
            buffer.append(unUnicodeStr);
        }
        else buffer.append(element);
    }

}
