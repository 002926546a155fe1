/*
 * Runs the play screen of a shooting game on an MIDP canvas. Each paint call is one frame: it
 * advances counters, moves enemies through a numeric state machine and draws the scene, while the
 * key callbacks only set fields that the next frame reads. The field levelchange picks the screen:
 * 0 plays, 20 shows a loading bar that reloads images and calls playagain, and 100 or 200 tallies
 * the score and drops to scorecard 1 or 2. In a play frame an enemylv method calls drawenemy to
 * fill had_collide, then a checklevel method marks hit enemies, then enemylogic moves them; after
 * that paint draws the panel, the crosshair and the shooter. playagain copies the per-level tables
 * into the working enemy arrays that every later step indexes, so it must run before any play
 * frame.
 */
package project;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

/**
 * All state lives in fields that every method shares rather than passing it along, so the order of
 * calls within a frame decides what each method sees.
 */
class Game extends Canvas{
	/**
	 * Owner that supplies the fonts, the sound flag, the display and the screen size; the
	 * constructor copies w and h once, so a later size change on the owner is not seen here.
	 */
	OneManArmy midlet;	
	/**
	 * levelchange selects the screen paint draws: 0 play, 1 game-over card, 2 level card, 20
	 * loading, and 100 or 200 for one-frame transitions. gc counts frames and paces animation and
	 * the timer. starttime counts intro frames and overtime counts frames since the level ended;
	 * both gate play input. health runs from 100 down to 0, and time runs from 99 down to 0.
	 */
	int					w,h,lvscore,score,gc,gametime,gamePaint,levelgame,levelchange,time,go,gover,health,menuSelectIndex,
						kills,overtime,starttime;
	Image				mbg,bg,panel,post,blindage,bullet,healthy,levelstart,gameover,gamewin,shot,lbg;
	/**
	 * Frame arrays filled by imgload. The indexing elsewhere assumes four frames per run, roll and
	 * die set, three per shoot set, two per fire set, eleven man images and six reload images.
	 */
	Image[]				man,manreload,thing,elrun,elroll,eldie,elshoot,emrun,emroll,emdie,emshoot,esrun,esroll,esdie,esshoot,elfire,emfire,esfire,gameno;
	/**
	 * Items are drawn bottom-up in 15-pixel rows. The text at index 2 also serves as the sound
	 * state, because the toggle compares that string to decide which way to switch.
	 */
	String[]			menu={"Continue","New Game","Sound On","Main Menu","Exit"};
	/**
	 * checkPause shows the pause banner and checkRun shows the in-game menu. While either is set,
	 * paint skips every level screen, so enemies, the timer and scoring all stop.
	 */
	boolean				checkPause,checkRun;
	/**
	 * Clips that paint starts when enemysound asks for one; imgload releases the old pair and
	 * creates a new pair each time it runs.
	 */
	public Player		pshoot,enemydown;
	public InputStream	shootIS,enemydownIS;
	/**
	 * Shared generator; callers take Math.abs of nextInt() % n to get a value from 0 to n-1.
	 */
	Random mRandom = new Random();
	
	/**
	 * tmpadd is the score shown during the scorecard count-up, raised by 10 per frame, and 10000
	 * is the mark that the count-up has finished. enemysound is 0 for nothing, 1 for the hit clip
	 * and 2 for the shot clip; paint plays the clip and sets it back to 0.
	 */
	int tmpadd,enemysound;

	/**
	 * Only stores the owner and copies its size. Images and level arrays come later from imgload
	 * and playagain, so no play frame can be drawn before both have run.
	 */
	public Game(OneManArmy midlet) {
		super();
		this.midlet = midlet;
		w = midlet.w;
		h = midlet.h;
	}
	
	/**
	 * manx, many is the shooter's base point, which drawman offsets per pose.
	 * levelkills[levelgame-1] is the kill count that ends a level. efiringx and efiringy hold the
	 * muzzle point inside a shoot frame, indexed [size][pose]. The unsuffixed enemy arrays are
	 * working copies that playagain sizes for each level. esrunm, emrunm and elrunm are the run
	 * steps in pixels per frame for sizes 0, 1 and 2.
	 */
	int manx=45,many=110,levelkills[]={15,20,25,30,35,40}, tscore,
		efiringx[][]={{10,13,12},{14,20,17},{18,26,23}}, efiringy[][]={{11,5,12},{16,9,16},{23,12,22}},
		enemyst[], enemyx[], enemyy[], tpi[], enemysize[], enemyt[], esrunm=6,emrunm=8,elrunm=10,esrollm=8,emrollm=12,elrollm=16,enemysr[][],shootd[], tpst[], enemysst[][], thingt, thingx[], thingy[];
	/**
	 * had_collide[i] is true when this frame's drawenemy found the crosshair over enemy i; the
	 * checklevel methods read it later in the same frame.
	 */
	boolean had_collide[];
	//level 1
	int enemysstlv1[][]={
		{400,600},{4,6},{60},{60},{400,600},{400,600},{4,6},
	};	
	/**
	 * Row i of each level table describes enemy i, so all tables of one level need the same row
	 * count. An enemysst row lists the actions the enemy may pick when idle. Entry k of the
	 * matching enemysr row is the start x for action k. For running actions, column 0 is the right
	 * edge and column 1 the left edge, so those rows need two entries. Example: enemy 0 here picks
	 * 400 to start near x 111 and run left toward 14.
	 */
	int enemysrlv1[][]={
		{111,14},{111,14},{111},{122},{128,0},{128,0},{128,0},
	};
	/**
	 * Baseline y of each enemy. Sprites are drawn with their bottom edge on it, so a larger value
	 * places the enemy lower and nearer the cover.
	 */
	int enemyylv1[]={60,63,66,74,80,85,90};
	
	/**
	 * Size per enemy: 0, 1 or 2 selects the es, em or el image sets and the matching run step.
	 */
	int enemysizelv1[]={0,0,0,1,1,2,2};
	/**
	 * playagain sizes enemyt, shootd and tpst from this table's length and fills the start delays
	 * itself.
	 */
	int enemytlv1[]={0,0,0,0,0,0,0};
	/**
	 * Top-left corners of the scenery images. In level 1 the three entries belong to the three
	 * intro animation frames that enemylv1 cycles through.
	 */
	int thingxlv1[]={97,98,99};
	int thingylv1[]={0,0,0};
	//level 2
	int enemysstlv2[][]={
		{40000,60000},{4,6},{40000,60000},{400,600},{40000,60000},{400,600},{4,6},
	};	
	/**
	 * Level 2 is drawn by enemylv2, which draws seven enemies and uses checklevel1, so these
	 * tables must stay at seven rows.
	 */
	int enemysrlv2[][]={
		{128,0},{128,0},{128,0},{128,0},{128,0},{128,0},{128,0},
	};
	int enemyylv2[]={40,45,55,70,75,95,100};
	int enemysizelv2[]={0,0,1,1,1,2,2};
	int enemytlv2[]={0,0,0,0,0,0,0};
	/**
	 * Top-left corners of thing[0] to thing[2], which enemylv2 draws between enemy groups so each
	 * image covers the enemies drawn before it.
	 */
	int thingxlv2[]={98,0,99};
	int thingylv2[]={43,30,62};
		
	//level 3
	int enemysstlv3[][]={
		{40},{60},{40000,60000},{400,600},{60},{40},{40000,60000},{4,6},
	};
	/**
	 * Eight rows, matching the eight fixed indices in enemylv3 and checklevel3.
	 */
	int enemysrlv3[][]={
		{21},{43},{128,0},{128,0},{128},{0},{128,0},{128,0},
	};
	int enemyylv3[]={35,49,54,58,62,85,90,95};
	int enemysizelv3[]={0,0,1,1,2,2,2,2};
	int enemytlv3[]={0,0,0,0,0,0,0,0};
	/**
	 * Two scenery images, drawn after enemies 0 to 3 and before enemies 4 to 7.
	 */
	int thingxlv3[]={0,92};
	int thingylv3[]={50,50};
	
	
	//level 4
	int enemysstlv4[][]={
		{40},{60},{4,6},{4,6},{40000,60000},{40},{4},{60},{4},
	};
	/**
	 * Nine rows for enemylv4 and checklevel4. An action row with one entry always takes column 0
	 * of its enemysr row, so {4} paired with {126,0} always starts at 126 and runs left.
	 */
	int enemysrlv4[][]={
		{41},{60},{68,126},{126,68},{126,68},{13},{126,0},{128},{126,0},
	};
	int enemyylv4[]={42,46,56,56,56,62,90,95,100};
	int enemysizelv4[]={0,0,1,1,1,2,2,2,2};
	int enemytlv4[]={0,0,0,0,0,0,0,0,0};
	/**
	 * One scenery image, drawn between enemies 0 to 4 and enemies 5 to 8.
	 */
	int thingxlv4[]={65};
	int thingylv4[]={2};


	//level 5
	int enemysstlv5[][]={
		{40000,60000},{40000},{60},{40},{4,6},{40000,60000},{40},{60000},{400,600},
	};
	int enemysrlv5[][]={
		{125,37},{37},{84},{93},{160,0},{160,0},{0},{160},{160,0},
	};
	int enemyylv5[]={61,93,75,75,95,100,110,110,110};
	int enemysizelv5[]={0,0,1,1,1,1,2,2,2};
	int enemytlv5[]={0,0,0,0,0,0,0,0,0};

	//level 6
	int enemysstlv6[][]={
		{40},{60},{4,6},{40000,60000},{400,600},{60},{40000},{60},{40000,60000},{4,6},
	};
	/**
	 * Ten rows. playagain copies these when levelgame is 5, and enemylv6 with checklevel6 draws
	 * and tests them.
	 */
	int enemysrlv6[][]={
		{35},{98},{124,0},{124,0},{124,0},{108},{0,0},{128},{124,0},{124,0},
	};
	int enemyylv6[]={44,43,45,60,75,65,90,100,102,105};
	int enemysizelv6[]={0,0,0,0,1,1,2,2,2,2};
	int enemytlv6[]={0,0,0,0,0,0,0,0,0,0};
	/**
	 * Positions for the two scenery images that imgload reads from the lv5 folder when levelgame
	 * is 5.
	 */
	int thingxlv6[]={480,105};
	int thingylv6[]={340,0};
	
	/**
	 * manst and firing are read by drawman, keyPressed and enemylogic, and enemies drain health
	 * only while manst is 1. postdir holds the keypad digit of the held direction (2 up, 4 left, 6
	 * right, 8 down) or 0, and postmvt is the crosshair step per frame. postx, posty is the
	 * crosshair centre. blindagex, blindagey place the cover image, and its top edge caps how far
	 * down the crosshair moves.
	 */
	int manst,firing,reloadt,bullets,postdir,postmvt=8,blindagex,blindagey,postx,posty;
	/**
	 * Loading bar width in pixels, raised by 4 per loading frame. The values 40 and 80 trigger the
	 * image reload and the level reset.
	 */
	int icc;



	/**
	 * Hides the intro's menu. During play only, it also reloads every image and both sound
	 * players, since imgstop or imgsstop may have dropped them.
	 */
	public void imgcreate() {
		midlet.intro.menuhide();
		if ( levelchange == 0 ) {
			imgload();
		}
	}
	
	/**
	 * Drops the image references, asks for a collection, and sets checkPause so that play resumes
	 * paused behind the banner.
	 */
	public void imgstop() {
		try{
			imgsstop();
			System.gc();
		} catch (Exception e) { System.out.println("Error in image loading" + e);}
		checkPause=true;
	}
	
	/**
	 * Clears the image fields so their memory can be reclaimed; levelstart, shot and lbg are kept.
	 * After this, a play frame needs imgload to have run again, which the loading screen and
	 * imgcreate both do.
	 */
	public void imgsstop() {
		try{
			bullet=null;
			healthy=null;
			gameno=null;
			gameover=null;
			gamewin=null;
			mbg=null;
			bg=null;
			panel=null;
			post=null;
			man=null;
			manreload=null;
			blindage=null;
			thing=null;
			elrun=null;
			elroll=null;
			eldie=null;
			elshoot=null;
			emrun=null;
			emroll=null;
			emdie=null;
			emshoot=null;
			esrun=null;
			esroll=null;
			esdie=null;
			esshoot=null;			
			elfire=null;
			emfire=null;
			esfire=null;			
			
		} catch (Exception e) { System.out.println("Error in image loading" + e);}
	}
	
	/**
	 * MIDP calls this each time the canvas is about to be shown, so coming back to the game
	 * reloads assets through imgcreate.
	 */
	public void showNotify() {
		imgcreate();
	} 

	/**
	 * Tests a point against a sprite anchored at its bottom centre. x, y is first moved to the
	 * sprite's top-left, and the crosshair point becomes a 2x2 box one pixel up and left of it;
	 * edges that touch count as overlap. Example: a 20x30 image at (100,80) spans x 90 to 110 and
	 * y 50 to 80. A crosshair at (95,60) becomes the box 94 to 96, 59 to 61, so the result is
	 * true.
	 */
	public boolean hit(Graphics g, Image img, int x, int y, int px, int py){
		int imgW = img.getWidth();
		int imgH = img.getHeight();
		int boxW = 2;
		int boxH = 2;
		x-=imgW/2;
		y-=imgH;
		px--;
		py--;
		return x+imgW>=px&&x<=px+boxW&&py+boxH>=y&&y+imgH>=py;
	}
	
	/**
	 * Game logic advances only inside paint. Every counter is therefore measured in frames, and
	 * the game runs exactly as fast as repaints arrive.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, w, h);
		g.setFont(midlet.pSmall);
		if(!checkPause&&!checkRun){
			switch(levelchange){
				case 0:
					// gc wraps from 100 back to 1, never to 0, so a test such as gc%10==0 passes
					// ten times per cycle and gc%2 alternates steadily.
					if(gc<100)
						gc++;
					else
						gc=1;
					g.drawImage(bg,0,0,Graphics.TOP | Graphics.LEFT);
					// levelgame 5 is drawn by enemylv6, which matches the lv6 tables that
					// playagain copies for that level.
					switch(levelgame){
					case 1:enemylv1(g);break;
					case 2:enemylv2(g);break;
					case 3:enemylv3(g);break;
					case 4:enemylv4(g);break;
					case 5:enemylv6(g);break;
					default:break;
					}
					try{				
						// A queued sound is played once and then cleared. While sound is off
						// (midlet.sound not 0) the request stays queued until a later frame with
						// sound on.
						if (enemysound==1 && midlet.sound==0){
							enemydown.start(); 
							enemysound=0;
						}else if (enemysound==2 && midlet.sound==0){
							pshoot.start(); 
							enemysound=0;
						}
					}catch (MediaException e) {e.printStackTrace();}
					// Draw order sets the layering: scenery and enemies at the back, then the
					// panel, the cover image, the crosshair, and the shooter on top.
					drawpanel(g);
					g.drawImage(blindage,blindagex,blindagey,Graphics.TOP | Graphics.LEFT);
					drawpost(g);
					drawman(g);
					// starttime rises on every play frame here, and enemylv1 raises it again in
					// level 1. The title therefore shows for 50 frames in most levels but only
					// about 25 in level 1.
					if(starttime++<50)
						g.drawImage(levelstart,midlet.w/2,midlet.h/2+8,Graphics.HCENTER | Graphics.VCENTER);
					// While the shooter aims, the shot overlay appears on frames where health is a
					// multiple of 3, so it comes and goes as enemy fire lowers health.
					if(manst==1&&health%3==0)//man anim post shoot
						g.drawImage(shot,0,0,Graphics.TOP | Graphics.LEFT);
					// One timer tick every 10 frames, only after the intro and before the level
					// ends; time stops at 0.
					if(gc%10==0&&starttime>=50&&overtime==0)
						if (time>0)
							time--;
					//get kills for certain level to complete level
					if (levelkills[levelgame-1]<=kills)//end level
					{
						// overtime++ runs before the level test. On levels below 5, overtime
						// therefore becomes 1, which freezes enemies and the timer, and the same
						// frame switches to 200. On level 5 the win image shows for 70 frames
						// first.
						if( overtime++<70 && levelgame==5){
							g.drawImage(gamewin,midlet.w/2,midlet.h/2,Graphics.HCENTER | Graphics.VCENTER);
						}else{
							levelchange=200;
						}
					}else{ 
						// The kill target is tested first, so it wins even on a frame where health
						// is also 0. On a loss, overtime 1 to 12 flashes the shot overlay on every
						// third frame, 13 to 50 shows the lose image on black, and the next frame
						// switches to 100.
						if(health==0||time<=0){ //end game
							if(overtime++<50){
								if(overtime<=12){
									if(overtime%3==0)
										g.drawImage(shot,0,0,Graphics.TOP | Graphics.LEFT);
								}else{
									g.setColor(0,0,0);
									g.fillRect(0,0,w,h+20);
									g.drawImage(gameover,midlet.w/2,midlet.h/2,Graphics.HCENTER | Graphics.VCENTER);
								}
							}else{ 
								g.setColor(0,0,0);
								g.fillRect(0,0,w,h+20);
								levelchange=100;
							}
						}
					}
					//softkeys
					midlet.textFont.setColor(1);    		
					// Labels for the soft keys that keyPressed handles: the left one opens the
					// menu and the right one pauses.
					midlet.textFont.drawString(g,"MENU(*)",5, midlet.h-12 , Graphics.TOP|Graphics.LEFT );
					midlet.textFont.drawString(g,"PAUSE(#)",midlet.w-5, midlet.h-12 , Graphics.TOP|Graphics.RIGHT );				
				break;
				case 1:
					//game over, score here
					g.drawImage(bg,0,0,Graphics.TOP | Graphics.LEFT);
					// Game-over card. bg now holds the menu background that the 100 transition
					// loaded, and the total counts up from 0.
					g.setColor(0x740000);
					g.fillRect(0,45,midlet.w,15);
					midlet.textFont.drawString(g,"SCORECARD", w/2,50 , Graphics.TOP|Graphics.HCENTER );
					midlet.textFont.drawString(g,"TOTAL SCORE:",w/2+30,h/2+10 , Graphics.TOP|Graphics.RIGHT );
					// tmpadd climbs by 10 per frame until it passes score; then score itself is
					// shown and tmpadd is parked at 10000. Example: a score of 170 shows 10, 20,
					// and so on up to 170, and on the next frame 180 exceeds it.
					tmpadd+=10;
					if(tmpadd<=score)
						midlet.textFont.drawString(g,"  "+tmpadd,w/2,h/2+30 , Graphics.TOP|Graphics.LEFT );
					else{
						midlet.textFont.drawString(g,"  "+score,w/2,h/2+30 , Graphics.TOP|Graphics.LEFT );
						tmpadd=10000;
					}
					
					midlet.textFont.setColor(1);    		
					midlet.textFont.drawString(g,"AGAIN(*)",5, midlet.h-20+3 , Graphics.TOP|Graphics.LEFT );
					midlet.textFont.drawString(g,"MENU(#)",midlet.w-5, midlet.h-20+3 , Graphics.TOP|Graphics.RIGHT );
							
				break;
				case 2: //level score
					g.drawImage(bg,0,0,Graphics.TOP | Graphics.LEFT);
					g.setColor(0x740000);
					g.fillRect(0,50,midlet.w,20);
					midlet.textFont.drawString(g,"SCORECARD", midlet.w/2,50 , Graphics.TOP|Graphics.HCENTER );
					// Five alternating grey bands, each 15 pixels tall and starting at h/2-30, one
					// behind each score row below.
					for(int i=0;i<5;i++){
						if(i%2==0)
							g.setColor(0x353535);
						else
							g.setColor(0x282828);
						g.fillRect(0,h/2-30+i*15,midlet.w,15);
					}
					g.setColor(255,255,255);
	
					midlet.textFont.drawString(g,"KILL SCORE:",w/2+20,h/2-30 , Graphics.TOP|Graphics.RIGHT);
					midlet.textFont.drawString(g,"  "+kills,w/2+30,h/2-30 , Graphics.TOP|Graphics.LEFT);
					
					midlet.textFont.drawString(g,"TOTAL SCORE:",w/2+20,h/2-15 , Graphics.TOP|Graphics.RIGHT);
					midlet.textFont.drawString(g,"  "+lvscore,w/2+30,h/2-15 , Graphics.TOP|Graphics.LEFT);
					
					midlet.textFont.drawString(g,"TIME BONUS:",w/2+20,h/2 , Graphics.TOP|Graphics.RIGHT);
					midlet.textFont.drawString(g,"  "+tscore,w/2+30,h/2 , Graphics.TOP|Graphics.LEFT);

					// lvscore and tscore were computed by the 200 transition, which had already
					// added both to score.
					int levelscore=tscore+lvscore;
					midlet.textFont.drawString(g,"LEVEL SCORE:",w/2+20,h/2+15 , Graphics.TOP|Graphics.RIGHT);
					midlet.textFont.drawString(g,"  "+levelscore,w/2+30,h/2+15 , Graphics.TOP|Graphics.LEFT);

					midlet.textFont.drawString(g,"SCORE:",w/2+20,h/2+35 , Graphics.TOP|Graphics.RIGHT);
					// The same count-up as on the game-over card; keyPressed lets the fire key
					// continue only once tmpadd reads 10000.
					tmpadd+=10;
					if(tmpadd<=score)
						midlet.textFont.drawString(g,"  "+tmpadd,w/2+30,h/2+35 , Graphics.TOP|Graphics.LEFT );
					else{
						midlet.textFont.drawString(g,"  "+score,w/2+30,h/2+35 , Graphics.TOP|Graphics.LEFT );
						tmpadd=10000;
					}
						
					midlet.textFont.drawString(g,"NEXT LEVEL", w/2,h-20 , Graphics.TOP|Graphics.HCENTER );
					
				break;
				// The loading screen lasts 31 frames: icc goes 4, 8 and on up to 124, and the bar
				// is full at 120.
				case 20:	//level loading
					g.setColor(0);
					g.fillRect(0, 0, 320, 320);	   		      
					// The splash image is loaded once per loading screen and released when the
					// screen ends; level 1 uses a different splash.
					if (lbg==null) try{
						if(levelgame==1)
							lbg=Image.createImage("/intro.png");
						else
							lbg=Image.createImage("/levelup1.png");
					}catch(IOException e){e.printStackTrace();}
					g.drawImage(lbg, midlet.w/2, midlet.h/2, Graphics.VCENTER | Graphics.HCENTER);
					// The bar is drawn in three passes: a black track 120 pixels wide, a red fill
					// icc pixels wide, then a black outline.
					g.fillRect(midlet.w/2-60, 151, 120, 8); //bar
					g.setColor(255, 0, 0);
		    		g.fillRect(midlet.w/2-60, 151, icc, 8); //bar
					g.setColor(0, 0, 0);
					g.drawRect(midlet.w/2-60, 151, 120, 8); //bar
					// icc must land exactly on 40 and 80, so its step of 4 has to divide both. At
					// 40 the old images are dropped and those for the new levelgame are loaded. At
					// 80 playagain rebuilds the enemy arrays. Both therefore finish before
					// levelchange returns to 0.
					icc+=4;	
					if(icc>120){
						levelchange=0;
						lbg=null;
						icc=0;
					}else if (icc==40){
						imgsstop();
						imgload();
					}else if (icc==80){
						playagain();
					}
				break;
				// A one-frame transition. It frees the play images, loads the menu background for
				// the card, scores the level, and divides levelchange by 100 to pick card 1 or 2.
				case 100://game over
				case 200://level complete
					g.setColor(0, 0, 0);
					g.fillRect(0, 0, 320, 320);
		    	    g.setColor(255, 255, 255);
		    		g.drawString("LOADING...", midlet.w/2, h/2-15, Graphics.TOP|Graphics.HCENTER);	    		
					imgsstop();
					try{
						bg=Image.createImage("/menubg.png");
					} catch (Exception e) { System.out.println("Error in image loading" + e);}
					
					// Each kill is worth 10, and every full 20 timer units left add 10 more; only
					// a completed level (200) adds these to score. Example: 15 kills with time 47
					// gives 150 + (47/20)*10 = 150 + 20 = 170.
					lvscore=kills*10;
					tscore=(time/20)*10;
					if(levelchange==200)
						score=score+lvscore+tscore;
					// 100 becomes 1, the game-over card, and 200 becomes 2, the level card.
					levelchange=levelchange/100;
				break;
			}

		}else{
			// While paused or in the menu, no counter advances and only the banner or the menu is
			// drawn.
			if(checkPause){
				g.setColor(0,0,0);
				g.fillRect(0,h/2-10,w,20);
				midlet.textFont.setColor(1);    		
				midlet.textFont.drawString(g,"PAUSED", w/2,h/2 - 15 + 8 , Graphics.TOP|Graphics.HCENTER );
			}else{
				if(checkRun){	
					g.setColor(0,0,0);
					// The menu box is 105 pixels wide with 15 pixels per item and sits against the
					// bottom edge; the selected row is filled dark red instead of its band colour.
					g.fillRect(0,h-menu.length*15,105,menu.length*15);
					g.setColor(255,255,255);
					g.drawRect(0,h-menu.length*15,105,menu.length*15);
					for(int i=0;i<menu.length;i++){
						if(i%2==0)
							g.setColor(0x353535);
						else
							g.setColor(0x282828);
						if(i==menuSelectIndex)
							g.setColor(0x740000);
						g.fillRect(0,h-menu.length*15+i*15,105,15);
						midlet.textFont.drawString(g,menu[i],5,h-7-menu.length*15+i*15+4+8 , Graphics.TOP|Graphics.LEFT );
					}
				}
			}
		}

		//cover the area outside the play field
		g.setColor(0,0,0);
		// Blanks everything from y 320 down, the same limit used by the fixed 320 fills and by the
		// repaint area.
		g.fillRect(0,320,w,100);
		g.fillRect(w,0,w,h);

    }
	/**
	 * Draws the panel. It shows one health pip per full 10 health (100 gives 10 pips, 47 gives 4),
	 * one ammo icon per bullet, and two-digit counters for time and kills.
	 */
	private void drawpanel(Graphics g){
		g.drawImage(panel,0,0,Graphics.TOP | Graphics.LEFT);
		for(int i=0;i<health/10;i++){
			g.drawImage(healthy,25+i*4,10,Graphics.TOP | Graphics.LEFT);
		}
		for(int i=0;i<bullets;i++){
			g.drawImage(bullet,88+i*4,8,Graphics.TOP | Graphics.LEFT);
		}
		
		drawNum (g,gameno, 6,8, Graphics.TOP | Graphics.LEFT,7,time,2);
		drawNum (g,gameno, 69,8, Graphics.TOP | Graphics.LEFT,7,kills,2);

	}
	
    /**
     * The fire key (-5 or KEY_NUM5) does different jobs per screen. In play it
     * shoots, or starts a reload when out of ammo. In the menu it activates the item. On the level
     * card it moves on once the score count-up is done. Nothing fires during the intro or after
     * the level ends (overtime not 0).
     */
    public void keyPressed(int keyCode) {
    	switch(keyCode) {
	    	case -5:
	    	case Canvas.KEY_NUM5:
				if (!checkPause&&!checkRun){
					switch (levelchange){
				    case 0:
				    	// starttime>=50 and overtime==0 limit play input to the span between the
				    	// level title and the level end; go is set to 1 by playagain.
				    	if(starttime>=50&&overtime==0)
					    	if (go==1&&manst<=1&&firing==0){
								// A shot spends one bullet and sets firing to 1, and drawman then
								// runs the shot frame and the check frame. With no bullets left,
								// the key starts the reload animation and stops the crosshair
								// instead.
								if(bullets>0){
									//yes fire
									manst=1;
									bullets--;
									firing=1;
								}else{
									//out of ammo, reload
									reloadt=0;
									postdir=0;
									manst=2;
								}
							}
				    break;
	    			case 1:
	    				gamePaint=0;
	    				OneManArmy.state = 17;
	    				midlet.display.setCurrent(midlet.intro);
	    			break;
	    			case 2:
    					// Continues only after the count-up has finished. After level 5 the key
    					// returns to the intro instead of loading another level.
    					if (tmpadd==10000)
    						if(levelgame<5){
    		    				levelgame++;
    							levelchange=20;
    						}else{
    							gamePaint=0;
    							OneManArmy.state = 17;
    							midlet.display.setCurrent(midlet.intro);
    						}
    				break;
					}
				}else if (checkRun){
    	    		// These menu actions are repeated under the left soft key below, so a change
    	    		// must be made in both places. Item 2 flips the label and midlet.sound
    	    		// together; 1 means off, and paint plays clips only at 0.
    	    		switch (menuSelectIndex){
    	    			case 0:
    	    				checkRun=false;
    	    				repaint();
    	    				break;
    	    			case 1:
    	    				// New game: score and level are reset, and the loading screen runs,
    	    				// which calls playagain.
    	    				score=0;
    	    				levelgame=1;
    	    				levelchange=20;
    	    				checkRun=false;
    	    				break;	    	    				
    	    			case 2:
    	    				if(menu[2].equals("Sound On")){
    	    					menu[2]="Sound Off";
    	    					midlet.sound=1;
    	    				}else if(menu[2].equals("Sound Off")){
    	    					menu[2]="Sound On";
    	    					midlet.sound=0;
    	    				}
    	    			break;
    	    			case 3:
    	    				gamePaint=0;
    	    				OneManArmy.state = 15;
    	    				midlet.display.setCurrent(midlet.intro);
    	    				break;
    	    			case 4:
    	    				midlet.destroyApp(false);
    	    				midlet.notifyDestroyed();
    	    				break;
    	    		}
				}
	    		break;
	    	// Direction keys start moving the crosshair and raise the aim pose; they are ignored
	    	// while reloading or mid-shot. In the menu, up and down move the selection and wrap
	    	// around at both ends.
	    	case -2:
	    	case Canvas.KEY_NUM8:
				if (!checkPause&&!checkRun){	    		
					switch (levelchange){
				    case 0:
				    	if(starttime>=50&&overtime==0)
					    	if (go==1&&manst!=2&&firing==0){
					    		manst=1;
								postdir=8;
							}
				    break;
	    			case 1:
	    			break;
	    			case 2:
	    			break;
					}
				}else{
					if (checkRun)
						menuSelectIndex=(menuSelectIndex>=menu.length-1)?0:menuSelectIndex+1;
				}
	    		break;
	    	case -1:      
	    	case Canvas.KEY_NUM2:
				if (!checkPause&&!checkRun){	    		
					switch (levelchange){
				    case 0:
				    	if(starttime>=50&&overtime==0)
							if (go==1&&manst!=2&&firing==0){
								manst=1;
								postdir=2;
							}
				    break;
	    			case 1:
	    			break;
	    			case 2:
	    			break;
					}
				}else{
					if (checkRun)
						menuSelectIndex=(menuSelectIndex<=0)?menu.length-1:menuSelectIndex-1;
				}
				break;
	    	case -4:
	    	case Canvas.KEY_NUM6:
				if (!checkPause&&!checkRun){	    		
					switch (levelchange){
				    case 0:
				    	if(starttime>=50&&overtime==0)
							if (go==1&&manst!=2&&firing==0){
								manst=1;
								postdir=6;
							}
				    break;
	    			case 1:
	    			break;
	    			case 2:
	    			break;
					}
				}
	    		break;	    	
	    	case -3:
	    	case Canvas.KEY_NUM4:
				if (!checkPause&&!checkRun){	    		
					switch (levelchange){
				    case 0:
				    	if(starttime>=50&&overtime==0)
							if (go==1&&manst!=2&&firing==0){
								manst=1;
								postdir=4;
							}
				    break;
	    			case 1:
	    			break;
	    			case 2:
	    			break;
					}
				}
	    		break;
   		 	// Left soft key. In play it opens the menu at the first item, or runs the selected
   		 	// item if the menu is already open, and does nothing while paused. On the game-over
   		 	// card it starts a new game.
   		 	case -6:
   		 	case -21: 
   		 	case '*':
   		 	case 21:
   		 		switch (levelchange){
				case 0:
					if (checkPause)
					{}
					else if (checkRun){		    											    		    	
	    	    		switch (menuSelectIndex){
	    	    			case 0:
	    	    				checkRun=false;
	    	    				repaint();
	    	    				break;
	    	    			case 1:
	    	    				score=0;
	    	    				levelgame=1;
	    	    				levelchange=20;
	    	    				checkRun=false;
	    	    				break;	    	    				
	    	    			case 2:
	    	    				if(menu[2].equals("Sound On")){
	    	    					menu[2]="Sound Off";
	    	    					midlet.sound=1;
	    	    				}else if(menu[2].equals("Sound Off")){
	    	    					menu[2]="Sound On";
	    	    					midlet.sound=0;
	    	    				}
	    	    			break;
	    	    			case 3:
	    	    				gamePaint=0;
	    	    				OneManArmy.state = 15;
	    	    				midlet.display.setCurrent(midlet.intro);
	    	    				break;
	    	    			case 4:
	    	    				midlet.destroyApp(false);
	    	    				midlet.notifyDestroyed();
	    	    				break;
	    	    		}
		    		}else{
		    			checkRun=true;
		    			menuSelectIndex=0;
		    			repaint();
			    	}
			    break;
   				case 1:
   					score=0;
   					levelgame=1;
   					levelchange=20;
   					checkRun=false;
   				break;
   				case 2:
   				break;
   			}   		 		
   			break;
   		 	// Right soft key. In play it toggles pause unless the menu is open; on the game-over
   		 	// card it returns to the intro. The level card and the loading screen ignore it.
   		 	case -7:
   		 	case -22: 
   		 	case '#':
   		 	case 22:
   		 		switch (levelchange){
				case 0:
					if (!checkRun){
						checkPause=!checkPause;
						repaint();
					}
			    break;
    			case 1:
    				gamePaint=0;
    				OneManArmy.state = 17;
    				midlet.display.setCurrent(midlet.intro);
    			break;
				}
   			break;
	    	default:break;
    		}
    }    
   
    /**
     * postdir holds only one direction, so releasing any direction key stops the crosshair even if
     * another is still held. The aim pose is dropped only when no shot is in progress; otherwise
     * drawman ends the pose after the check frame.
     */
    public void keyReleased(int keyCode) {
		switch(keyCode){
			case -2:
			case -1:      
			case -4:      
			case -3:
	    	case Canvas.KEY_NUM8:
	    	case Canvas.KEY_NUM2:
	    	case Canvas.KEY_NUM6:
	    	case Canvas.KEY_NUM4:
				if (!checkPause&&!checkRun){	    		
					switch (levelchange){
				    case 0:
				    	if (go==1){
							if(postdir!=0){
								postdir=0;
							}
							if(manst==1&&firing==0)
								manst=0;
						}
				    break;
	
	    			case 1:
	    			break;
	    			case 2:
	    			break;
					}
				}
				break;
			case 8:
				break;
            default:break;
	   }
    }


	/**
	 * Draws an image with a Sprite transform. The Graphics anchor is turned into a top-left corner
	 * because Sprite is placed by its upper-left corner. Example: HCENTER|BOTTOM for a 20x30 image
	 * at (100,80) gives a top-left of (90,50). A new Sprite is built on every call.
	 */
	public static void drawSprite(Graphics g, Image img,int x,int y,int anchor,int transform){
		int dx=0, dy=0;
		if((anchor&Graphics.RIGHT)!=0) dx=-img.getWidth();
		else if((anchor&Graphics.HCENTER)!=0) dx=-(img.getWidth()>>1);
	
		if((anchor&Graphics.BOTTOM)!=0) dy=-img.getHeight();
		else if((anchor&Graphics.VCENTER)!=0) dy=-(img.getHeight()>>1);
	    Sprite s = new Sprite(img);
	    s.setTransform(transform);
	    s.setPosition(x+dx,y+dy);
	    s.paint(g);
	}


	/**
	 * Draws enemy chk in state st and records in had_collide[chk] whether the crosshair overlaps
	 * it. Most sprites are anchored HCENTER|BOTTOM at (x,y), which is the anchor hit expects.
	 * States 4, 40, 400 and 41 use the mirrored image. A state with no case draws nothing and
	 * leaves had_collide[chk] false, so an enemy that is not drawn cannot be shot.
	 */
	void drawenemy(Graphics g, int st, int x, int y,int size, int actiont,int chk) {	
				// had_collide is read later in this same frame by checklevel, so a leftover true
				// from the previous frame would let a shot land where the enemy no longer is.
				had_collide[chk]=false;
				switch(st){
					case 4:	//running by enemy from right							
						switch(size){
							case 0://small
								// actiont is the run frame that enemylogic cycles from 0 to 3; any
								// value above 2 uses frame 3.
								if(actiont<=2){
									drawSprite(g,esrun[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,esrun[actiont],x,y,postx,posty);
								}else{
									drawSprite(g,esrun[3],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,esrun[3],x,y,postx,posty);
								}break;
							case 1://medium
								if(actiont<=2){
									drawSprite(g,emrun[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,emrun[actiont],x,y,postx,posty);
								}else{
									drawSprite(g,emrun[3],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,emrun[3],x,y,postx,posty);
								}break;
							case 2://large
								if(actiont<=2){
									drawSprite(g,elrun[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,elrun[actiont],x,y,postx,posty);
								}else{
									drawSprite(g,elrun[3],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
									had_collide[chk]=hit(g,elrun[3],x,y,postx,posty);
								}break;
							default:
						}
						break;
					case 6:	//running by enemy from left								
						switch(size){
							case 0://small
								if(actiont<=2){
									g.drawImage(esrun[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,esrun[actiont],x,y,postx,posty);
								}else{
									g.drawImage(esrun[3],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,esrun[3],x,y,postx,posty);
								}break;
							case 1://medium
								if(actiont<=2){
									g.drawImage(emrun[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,emrun[actiont],x,y,postx,posty);
								}else{
									g.drawImage(emrun[3],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,emrun[3],x,y,postx,posty);
								}break;
							case 2://large
								if(actiont<=2){
									g.drawImage(elrun[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,elrun[actiont],x,y,postx,posty);
								}else{
									g.drawImage(elrun[3],x, y,Graphics.HCENTER|Graphics.BOTTOM);
									had_collide[chk]=hit(g,elrun[3],x,y,postx,posty);
								}break;
							default:
						}						
						break;
					case 60:
					case 61:	//rolling down							
						switch(size){
							case 0://small
								// The image is anchored on its right edge, so the x given to the
								// hit test is moved left by half of run frame 3's width for the
								// same size, turning it into the centre that hit expects.
								g.drawImage(esroll[3],x, y,Graphics.RIGHT|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esroll[3],x-esrun[3].getWidth()/2,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emroll[3],x, y,Graphics.RIGHT|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emroll[3],x-emrun[3].getWidth()/2,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elroll[3],x, y,Graphics.RIGHT|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elroll[3],x-elrun[3].getWidth()/2,y,postx,posty);
								break;
							default:
						}						
						break;
					case 40:
					case 41://rolling down							
						switch(size){
							case 0://small
								// Mirrored and anchored on its left edge at x; the hit test moves
								// x right by half of run frame 3's width.
								drawSprite(g,esroll[3],x,y,Graphics.LEFT|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,esroll[3],x+esrun[3].getWidth()/2,y,postx,posty);
								break;
							case 1://medium
								drawSprite(g,emroll[3],x,y,Graphics.LEFT|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,emroll[3],x+emrun[3].getWidth()/2,y,postx,posty);
								break;
							case 2://large
								drawSprite(g,elroll[3],x,y,Graphics.LEFT|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,elroll[3],x+elrun[3].getWidth()/2,y,postx,posty);
								break;
							default:
						}						
						break;	
					case 400:	//running left
						switch(size){
							case 0://small
								if(actiont<=2){
									// States 400 and 600 draw roll frames 0 to 2 by actiont, with
									// frame 1 standing in for 3; the hit box comes from frame
									// actiont.
									drawSprite(g,esroll[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								}else
									drawSprite(g,esroll[1],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,esroll[actiont],x,y,postx,posty);
								break;
							case 1://medium
								if(actiont<=2){
									drawSprite(g,emroll[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								}else
									drawSprite(g,emroll[1],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,emroll[actiont],x,y,postx,posty);
								break;
							case 2://large
								if(actiont<=2){
									drawSprite(g,elroll[actiont],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								}else
									drawSprite(g,elroll[1],x,y,Graphics.HCENTER|Graphics.BOTTOM ,Sprite.TRANS_MIRROR);
								had_collide[chk]=hit(g,elroll[actiont],x,y,postx,posty);
								break;
							default:
						}break;
					case 600:	//running right
						switch(size){
							case 0://small
								if(actiont<=2){
									g.drawImage(esroll[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								}else
									g.drawImage(esroll[1],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esroll[actiont],x,y,postx,posty);
								break;
							case 1://medium
								if(actiont<=2){
									g.drawImage(emroll[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								}else
									g.drawImage(emroll[1],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emroll[actiont],x,y,postx,posty);
								break;
							case 2://large
								if(actiont<=2){
									g.drawImage(elroll[actiont],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								}else
									g.drawImage(elroll[1],x, y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elroll[actiont],x,y,postx,posty);
								break;
							default:
						}break;
					case 1000://get ready to shoot
						switch(size){
							case 0://small
								g.drawImage(esshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[0],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[0],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[0],x,y,postx,posty);
								break;
							default:
						}
						break;
					case 1001:
						switch(size){
							case 0://small
								g.drawImage(esshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[1],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[1],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[1],x,y,postx,posty);
								break;
							default:
						}
						break;
					case 1002:
						switch(size){
							case 0://small
								g.drawImage(esshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[2],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[2],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[2],x,y,postx,posty);
								break;
							default:
						}
						break;
					case 1010:
						switch(size){
							case 0://small
								g.drawImage(esshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[0],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[0],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[0],x,y,postx,posty);
								break;
							default:
						}	
						// The muzzle image alternates between two frames on even and odd gc. Its
						// centre is the sprite's top-left plus the efiringx, efiringy entry for
						// this size and pose, minus 8 and 6. Example for size 0, pose 0: the
						// offset from the top-left is (10-8, 11-6) = (2,5).
						if (gc%2==0)
							switch(size){
								case 0://small
									g.drawImage(esfire[0],x-esshoot[0].getWidth()/2+efiringx[0][0]-8,y-esshoot[0].getHeight()+efiringy[0][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								case 1://medium
									g.drawImage(emfire[0],x-emshoot[0].getWidth()/2+efiringx[1][0]-8,y-emshoot[0].getHeight()+efiringy[1][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								case 2://large
									g.drawImage(elfire[0],x-elshoot[0].getWidth()/2+efiringx[2][0]-8,y-elshoot[0].getHeight()+efiringy[2][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								default:
							}
						else
							switch(size){
								case 0://small
									g.drawImage(esfire[1],x-esshoot[0].getWidth()/2+efiringx[0][0]-8,y-esshoot[0].getHeight()+efiringy[0][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								case 1://medium
									g.drawImage(emfire[1],x-emshoot[0].getWidth()/2+efiringx[1][0]-8,y-emshoot[0].getHeight()+efiringy[1][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								case 2://large
									g.drawImage(elfire[1],x-elshoot[0].getWidth()/2+efiringx[2][0]-8,y-elshoot[0].getHeight()+efiringy[2][0]-6,Graphics.VCENTER|Graphics.HCENTER);
								break;
								default:
							}
						break;
					case 1011:
						switch(size){
							case 0://small
								g.drawImage(esshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[1],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[1],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[1],x,y,postx,posty);
								break;
							default:
						}	
						if (gc%2==0)
							switch(size){
								case 0://small
									g.drawImage(esfire[0],x-esshoot[1].getWidth()/2+efiringx[0][1]-8,y-esshoot[1].getHeight()+efiringy[0][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 1://medium
									g.drawImage(emfire[0],x-emshoot[1].getWidth()/2+efiringx[1][1]-8,y-emshoot[1].getHeight()+efiringy[1][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 2://large
									g.drawImage(elfire[0],x-elshoot[1].getWidth()/2+efiringx[2][1]-8,y-elshoot[1].getHeight()+efiringy[2][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								default:
						}else
							switch(size){
								case 0://small
									g.drawImage(esfire[1],x-esshoot[1].getWidth()/2+efiringx[0][1]-8,y-esshoot[1].getHeight()+efiringy[0][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 1://medium
									g.drawImage(emfire[1],x-emshoot[1].getWidth()/2+efiringx[1][1]-8,y-emshoot[1].getHeight()+efiringy[1][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 2://large
									g.drawImage(elfire[1],x-elshoot[1].getWidth()/2+efiringx[2][1]-8,y-elshoot[1].getHeight()+efiringy[2][1]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								default:
							}						
						break;
					case 1012:
						switch(size){
							case 0://small
								g.drawImage(esshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,esshoot[2],x,y,postx,posty);
								break;
							case 1://medium
								g.drawImage(emshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,emshoot[2],x,y,postx,posty);
								break;
							case 2://large
								g.drawImage(elshoot[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
								had_collide[chk]=hit(g,elshoot[2],x,y,postx,posty);
								break;
							default:
						}
						if (gc%2==0)
							switch(size){
								case 0://small
									g.drawImage(esfire[0],x-esshoot[2].getWidth()/2+efiringx[0][2]-8,y-esshoot[2].getHeight()+efiringy[0][2]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 1://medium
									g.drawImage(emfire[0],x-emshoot[2].getWidth()/2+efiringx[1][2]-8,y-emshoot[2].getHeight()+efiringy[1][2]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								case 2://large
									g.drawImage(elfire[0],x-elshoot[2].getWidth()/2+efiringx[2][2]-8,y-elshoot[2].getHeight()+efiringy[2][2]-6,Graphics.VCENTER|Graphics.HCENTER);
									break;
								default:
							}else
								switch(size){
									case 0://small
										g.drawImage(esfire[1],x-esshoot[2].getWidth()/2+efiringx[0][2]-8,y-esshoot[2].getHeight()+efiringy[0][2]-6,Graphics.VCENTER|Graphics.HCENTER);
										break;
									case 1://medium
										g.drawImage(emfire[1],x-emshoot[2].getWidth()/2+efiringx[1][2]-8,y-emshoot[2].getHeight()+efiringy[1][2]-6,Graphics.VCENTER|Graphics.HCENTER);
										break;
									case 2://large
										g.drawImage(elfire[1],x-elshoot[2].getWidth()/2+efiringx[2][2]-8,y-elshoot[2].getHeight()+efiringy[2][2]-6,Graphics.VCENTER|Graphics.HCENTER);
										break;
									default:
								}
						break;
					case 3000:
					case 3001:
					case 3002:
					case 3003://hit, die
						switch(size){
							case 0://small
								switch(st){
									case 3000:	//draw hit
										g.drawImage(esdie[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3001:	//draw pain
										g.drawImage(esdie[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3002:	//draw flycropse
										g.drawImage(esdie[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3003:	//draw cropse
										g.drawImage(esdie[3],x,y,Graphics.HCENTER|Graphics.BOTTOM);
									break;
									}
								break;
							case 1://medium
								switch(st){
									case 3000:	//draw hit
										g.drawImage(emdie[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3001:	//draw pain
										g.drawImage(emdie[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3002:	//draw flycropse
										g.drawImage(emdie[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3003:	//draw cropse
										g.drawImage(emdie[3],x,y,Graphics.HCENTER|Graphics.BOTTOM);
									break;
									}
								break;
							case 2://large
								switch(st){
									case 3000:	//draw hit
										g.drawImage(eldie[0],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3001:	//draw pain
										g.drawImage(eldie[1],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3002:	//draw flycropse
										g.drawImage(eldie[2],x,y,Graphics.HCENTER|Graphics.BOTTOM);
										break;
									case 3003:	//draw cropse
										g.drawImage(eldie[3],x,y,Graphics.HCENTER|Graphics.BOTTOM);
									break;
									}
								break;
							default:
						}				
						// 3000 lasts for one draw, and enemylogic has no case for it, so it
						// changes only here. The kill is counted once, further hits are blocked,
						// and the enemy moves to a random death frame from 3001 to 3003, which
						// enemylogic holds for 20 frames.
						if(st==3000){
							had_collide[chk]=false;
							enemyt[chk]=20;
						kills++;
						enemyst[chk]=3001+Math.abs(mRandom.nextInt()%3);}
						break;
				}
	}
	
	/**
	 * Level 1 frame. During the intro only the three-frame scenery animation plays, stepping every
	 * second frame. After it, seven enemies are drawn, checked for hits and moved. Drawing comes
	 * before the check because drawenemy fills had_collide, and the check comes before enemylogic
	 * so that a shot lands where the enemy was drawn.
	 */
	void enemylv1(Graphics g) {
				//show thing
		if(starttime++<50){
			g.drawImage(thing[thingt],thingx[thingt],thingy[thingt], Graphics.TOP | Graphics.LEFT);
			if(gc%2==0)
				if(thingt<2)
					thingt++;
				else
					thingt=0;
		}else{
			if(starttime>=50&&overtime==0){
				// The last argument is the enemy index, under which drawenemy writes had_collide
				// and, on death, enemyt and enemyst.
				drawenemy(g,enemyst[0],enemyx[0],enemyy[0],enemysize[0],enemyt[0],0);
				drawenemy(g,enemyst[1],enemyx[1],enemyy[1],enemysize[1],enemyt[1],1);
				drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
				drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
				drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
				drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
				drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);			
				checklevel1();

				enemylogic();
			}
		}
	}
	
	/**
	 * Enemies and scenery are drawn in layers: enemies 0 to 2, thing 0, enemies 3 and 4, thing 1,
	 * enemies 5 and 6, then thing 2. Each scenery image thus covers the enemies drawn before it.
	 * Scenery shows during the intro as well, but enemies only between the intro and the level
	 * end. There are seven enemies, so checklevel1 applies.
	 */
	void enemylv2(Graphics g) {
		
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[0],	enemyx[0],	enemyy[0],	enemysize[0],	enemyt[0],	0);
			drawenemy(g,	enemyst[1],	enemyx[1],	enemyy[1],	enemysize[1],	enemyt[1],	1);
			drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
		}
		g.drawImage(thing[0],thingx[0],thingy[0], Graphics.TOP | Graphics.LEFT);

		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
			drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
		}
		g.drawImage(thing[1],thingx[1],thingy[1], Graphics.TOP | Graphics.LEFT);

		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
			drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);			
			checklevel1();
			enemylogic();
		}
		g.drawImage(thing[2], thingx[2], thingy[2], Graphics.TOP | Graphics.LEFT);
		
	}
	
	/**
	 * Eight enemies in two groups separated by both scenery images, tested by checklevel3 before
	 * enemylogic moves them.
	 */
	void enemylv3(Graphics g) {
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[0],	enemyx[0],	enemyy[0],	enemysize[0],	enemyt[0],	0);
			drawenemy(g,	enemyst[1],	enemyx[1],	enemyy[1],	enemysize[1],	enemyt[1],	1);
			drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
			drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
		}
		g.drawImage(thing[0],thingx[0],thingy[0], Graphics.TOP | Graphics.LEFT);

		g.drawImage(thing[1],thingx[1],thingy[1], Graphics.TOP | Graphics.LEFT);
			
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
			drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
			drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);
			drawenemy(g,	enemyst[7],	enemyx[7],	enemyy[7],	enemysize[7],	enemyt[7],	7);
			checklevel3();
	
			enemylogic();
		}
	}

	/**
	 * Nine enemies split around one scenery image: 0 to 4 behind it and 5 to 8 in front, tested by
	 * checklevel4.
	 */
	void enemylv4(Graphics g) {
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[0],	enemyx[0],	enemyy[0],	enemysize[0],	enemyt[0],	0);
			drawenemy(g,	enemyst[1],	enemyx[1],	enemyy[1],	enemysize[1],	enemyt[1],	1);
			drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
			drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
			drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
		}
		g.drawImage(thing[0],thingx[0],thingy[0], Graphics.TOP | Graphics.LEFT);

		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
			drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);
			drawenemy(g,	enemyst[7],	enemyx[7],	enemyy[7],	enemysize[7],	enemyt[7],	7);
			drawenemy(g,	enemyst[8],	enemyx[8],	enemyy[8],	enemysize[8],	enemyt[8],	8);
			checklevel4();
	
			enemylogic();
		}
	}

	/**
	 * Nine enemies with no scenery layer. It shares checklevel4's nine-index test and follows the
	 * same draw, check, move order as the other levels.
	 */
	void enemylv5(Graphics g) {
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[0],	enemyx[0],	enemyy[0],	enemysize[0],	enemyt[0],	0);
			drawenemy(g,	enemyst[1],	enemyx[1],	enemyy[1],	enemysize[1],	enemyt[1],	1);
			drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
			drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
			drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
			drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
			drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);
			drawenemy(g,	enemyst[7],	enemyx[7],	enemyy[7],	enemysize[7],	enemyt[7],	7);
			drawenemy(g,	enemyst[8],	enemyx[8],	enemyy[8],	enemysize[8],	enemyt[8],	8);
			checklevel4();
			enemylogic();
		}
	}

	
	/**
	 * Ten enemies layered around two scenery images (0 to 4, thing 0, enemy 5, thing 1, 6 to 9)
	 * and tested by checklevel6; paint uses this method for levelgame 5.
	 */
	void enemylv6(Graphics g) {
		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[0],	enemyx[0],	enemyy[0],	enemysize[0],	enemyt[0],	0);
			drawenemy(g,	enemyst[1],	enemyx[1],	enemyy[1],	enemysize[1],	enemyt[1],	1);
			drawenemy(g,	enemyst[2],	enemyx[2],	enemyy[2],	enemysize[2],	enemyt[2],	2);
			drawenemy(g,	enemyst[3],	enemyx[3],	enemyy[3],	enemysize[3],	enemyt[3],	3);
			drawenemy(g,	enemyst[4],	enemyx[4],	enemyy[4],	enemysize[4],	enemyt[4],	4);
		}
		g.drawImage(thing[0],thingx[0],thingy[0], Graphics.TOP | Graphics.LEFT);

		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[5],	enemyx[5],	enemyy[5],	enemysize[5],	enemyt[5],	5);
		}
		g.drawImage(thing[1],thingx[1],thingy[1], Graphics.TOP | Graphics.LEFT);

		if(starttime>=50&&overtime==0){
			drawenemy(g,	enemyst[6],	enemyx[6],	enemyy[6],	enemysize[6],	enemyt[6],	6);
			drawenemy(g,	enemyst[7],	enemyx[7],	enemyy[7],	enemysize[7],	enemyt[7],	7);
			drawenemy(g,	enemyst[8],	enemyx[8],	enemyy[8],	enemysize[8],	enemyt[8],	8);
			drawenemy(g,	enemyst[9],	enemyx[9],	enemyy[9],	enemysize[9],	enemyt[9],	9);
			checklevel6();
	
			enemylogic();
		}
	}


	
	/**
	 * Runs only on the frame where firing is 2. drawman sets that value one frame after the fire
	 * key, and resets it on the next frame, so each shot is checked exactly once. Enemy i is
	 * marked 3000 only if the crosshair overlaps it and overlaps no higher-index enemy. Higher
	 * indices are drawn later, on top, so when sprites overlap, the front one takes the shot.
	 * Indices 0 to 6 are fixed here, so the level's tables must have seven rows. Every branch
	 * writes enemysound, so the last line sets it back to the hit clip when any enemy was hit.
	 */
	void checklevel1(){
	
		if(firing==2){
		if(had_collide[0]&&!had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]){
			enemyst[0]=3000;
			enemysound=1;		
		}else
			enemysound=2;
		if(had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]){
			enemyst[1]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]){
			enemyst[2]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]){
			enemyst[3]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[4]&&!had_collide[5]&&!had_collide[6]){
			enemyst[4]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[5]&&!had_collide[6]){
			enemyst[5]=3000;
			enemysound=1;
		}else
				enemysound=2;
		if(had_collide[6]){
			enemyst[6]=3000;
			enemysound=1;
		}else
			enemysound=2;
		for(int i=0;i<had_collide.length;i++) if(had_collide[i]) enemysound=1;
		}
	}

	/**
	 * Same rule as checklevel1, for the eight enemies of level 3: only the highest-index enemy
	 * under the crosshair is marked 3000. enemysound is set as there.
	 */
	void checklevel3(){
		
		if(firing==2){
			if(had_collide[0]&&!had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[0]=3000;
				enemysound=1;		
			}else
				enemysound=2;
			if(had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[1]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[2]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[3]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[4]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[5]&&!had_collide[6]&&!had_collide[7]){
				enemyst[5]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[6]&&!had_collide[7]){
				enemyst[6]=3000;
				enemysound=1;
			}else
				enemysound=2;
			if(had_collide[7]){
				enemyst[7]=3000;
				enemysound=1;
			}else
				enemysound=2;
			for(int i=0;i<had_collide.length;i++) if(had_collide[i]) enemysound=1;
		}
	}

	/**
	 * The nine-enemy form of checklevel1's rule. On the check frame (firing 2), only the
	 * highest-index overlapped enemy becomes 3000, and enemysound ends as 1 if any enemy
	 * overlapped, or 2 otherwise. Indices 0 to 8 are fixed, so the tables of a level that uses
	 * this method need nine rows.
	 */
	void checklevel4(){
	
		if(firing==2){
		if(had_collide[0]&&!had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[0]=3000;
			enemysound=1;		
		}else
			enemysound=2;
		if(had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[1]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[2]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[3]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[4]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[5]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[6]&&!had_collide[7]&&!had_collide[8]){
			enemyst[6]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[7]&&!had_collide[8]){
			enemyst[7]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[8]){
			enemyst[8]=3000;
			enemysound=1;
		}else
			enemysound=2;
		for(int i=0;i<had_collide.length;i++) if(had_collide[i]) enemysound=1;
		
		}
	}
	
	/**
	 * The ten-enemy form of the same rule, used for levelgame 5. Indices 0 to 9 are fixed, so the
	 * lv6 tables must keep ten rows.
	 */
	void checklevel6(){
		
		if(firing==2){
		if(had_collide[0]&&!had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[0]=3000;
			enemysound=1;		
		}else
			enemysound=2;
		if(had_collide[1]&&!had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[1]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[2]&&!had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[2]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[3]&&!had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[3]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[4]&&!had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[4]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[5]&&!had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[5]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[6]&&!had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[6]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[7]&&!had_collide[8]&&!had_collide[9]){
			enemyst[7]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[8]&&!had_collide[9]){
			enemyst[8]=3000;
			enemysound=1;
		}else
			enemysound=2;
		if(had_collide[9]){
			enemyst[9]=3000;
			enemysound=1;
		}else
			enemysound=2;
		for(int i=0;i<had_collide.length;i++) if(had_collide[i]) enemysound=1;
		
		}
		
	}


	
	/**
	 * Moves every enemy one step per frame. An enemy waits at 0, picks an action from its enemysst
	 * row, runs or rolls into place, holds a ready pose (1000 to 1002), then fires (1010 to 1012),
	 * draining health while the shooter aims, and finally leaves or waits again. enemyt is a
	 * countdown in timed states and the animation frame in moving states. tpst remembers the state
	 * that led to firing, so the exit path and the x correction match it.
	 */
	void enemylogic(){
		for(int i=0;i<enemyst.length;i++){
			switch(enemyst[i]){
			//wait
			case 0:
				if(enemyt[i]>0)
					enemyt[i]--;
				else{//pick the next action
					// tpi picks a column of the action row, and the same column of the enemysr row
					// supplies the start x below.
					tpi[i]=Math.abs(mRandom.nextInt()%enemysst[i].length);
					enemyst[i]=enemysst[i][tpi[i]];
					
					// 40000 and 60000 also take these branches, but neither this method nor
					// drawenemy has a case for them, so an enemy that picks one stays undrawn and
					// unchanged for the rest of the level.
					if(enemyst[i]==4||enemyst[i]==400||enemyst[i]==40000){//running left
						// Distance to run before stopping to shoot: half the range width, scaled
						// by a random 0 to 10 tenths. Example with the range 111 to 14: 97/2 = 48,
						// and a draw of 7 gives 48*7/10 = 33 pixels, which is six steps of 6 for a
						// small enemy. A draw of 0 makes it fire at once.
						shootd[i]=(enemysr[i][0]-enemysr[i][1])/2*Math.abs(mRandom.nextInt()%11)/10;
						switch(enemysize[i]){
							case 0://small
								// Drawing is centre-anchored, so the start x is pulled in by half
								// a run frame, keeping the sprite inside the range edge.
								enemyx[i]=enemysr[i][tpi[i]]-esrun[0].getWidth()/2;
								break;
							case 1://med
								enemyx[i]=enemysr[i][tpi[i]]-emrun[0].getWidth()/2;
								break;
							case 2://large
								enemyx[i]=enemysr[i][tpi[i]]-elrun[0].getWidth()/2;
								break;
							default:
						}
					}else if(enemyst[i]==6||enemyst[i]==600||enemyst[i]==60000){//running right
					shootd[i]=(enemysr[i][0]-enemysr[i][1])/2*Math.abs(mRandom.nextInt()%11)/10;
					switch(enemysize[i]){
						case 0://small
							enemyx[i]=enemysr[i][tpi[i]]+esrun[0].getWidth()/2;
							break;
						case 1://med
							enemyx[i]=enemysr[i][tpi[i]]+emrun[0].getWidth()/2;
							break;
						case 2://large
							enemyx[i]=enemysr[i][tpi[i]]+elrun[0].getWidth()/2;
							break;
						default:
					}
					
					}else if(enemyst[i]==40||enemyst[i]==60){//rolling/falling/rolling_away
						// Roll states start exactly at the table x and wait a random 0 to 49
						// frames before the ready pose.
						enemyx[i]=enemysr[i][tpi[i]];
						enemyt[i]=Math.abs(mRandom.nextInt()%50);
					}
					
				}
				break;
			case 4:
				switch(enemysize[i]){
					case 0://small
						// While distance remains, the enemy moves left by its size's step and
						// cycles the run frame from 0 to 3. Then it stores 4 in tpst and takes one
						// of three ready poses with a random hold of 0 to 49 frames.
						if(shootd[i]>0){
								shootd[i]-=esrunm;
								enemyx[i]-=esrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;						
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 1://med
						if(shootd[i]>0){
								shootd[i]-=emrunm;
								enemyx[i]-=emrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;						
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 2://large
						if(shootd[i]>0){
								shootd[i]-=elrunm;
								enemyx[i]-=elrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;						
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
				}
			break;
			case 6:
				switch(enemysize[i]){
					case 0://small
						if(shootd[i]>0){
								shootd[i]-=esrunm;
								enemyx[i]+=esrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;					
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 1://med
						if(shootd[i]>0){
								shootd[i]-=emrunm;
								enemyx[i]+=emrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;							
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 2://large
						if(shootd[i]>0){
								shootd[i]-=elrunm;
								enemyx[i]+=elrunm;
								if(enemyt[i]<3)
									enemyt[i]++;
								else
									enemyt[i]=0;							
						}else{
								tpst[i]=enemyst[i];
								enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
								enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
				}
			break;
			case 41://back from shooting: wait again or roll away
			case 61:
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					// (41-1) times a random 0 or 1 gives 40, another shot from the same spot, or
					// 0, idle; 61 likewise gives 60 or 0.
					enemyst[i]=(enemyst[i]-1)*Math.abs(mRandom.nextInt()%2);
					enemyt[i]=Math.abs(mRandom.nextInt()%50);
				}
			break;
			case 40:
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					tpst[i]=enemyst[i];
					enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
					// Shoot frames are centre-anchored, while the roll frame is anchored on its
					// left edge at x. So x moves right by half of the chosen shoot frame, and the
					// exit from 1010 to 1012 subtracts the same half, returning x exactly to where
					// it was.
					switch(enemysize[i]){
						case 0://small
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]+esshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]+esshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]+esshoot[2].getWidth()/2;break;
								default:
							}break;
						case 1://med
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]+emshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]+emshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]+emshoot[2].getWidth()/2;break;
								default:
							}break;
						case 2://large
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]+elshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]+elshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]+elshoot[2].getWidth()/2;break;
								default:
							}break;
						default:
					}
				}
			break;
			case 60:
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					tpst[i]=enemyst[i];
					enemyst[i]=1000+Math.abs(mRandom.nextInt()%3);
					// The mirror of state 40: the roll frame is anchored on its right edge, so x
					// moves left by half the shoot frame here and is moved back after firing.
					switch(enemysize[i]){
						case 0://small
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]-esshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]-esshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]-esshoot[2].getWidth()/2;break;
								default:
							}break;
						case 1://med
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]-emshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]-emshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]-emshoot[2].getWidth()/2;break;
								default:
							}break;
						case 2://large
							switch(enemyst[i]){
								case 1000:enemyx[i]=enemyx[i]-elshoot[0].getWidth()/2;break;
								case 1001:enemyx[i]=enemyx[i]-elshoot[1].getWidth()/2;break;
								case 1002:enemyx[i]=enemyx[i]-elshoot[2].getWidth()/2;break;
								default:
							}break;
						default:
					}
				}
			break;

			//enterance/exit from right
			case 400:
				switch(enemysize[i]){
					case 0://small
						// Runs until within one step of the left edge enemysr[i][1], then idles
						// with a random wait of 0 to 49 frames; an enemy already at the edge idles
						// at once.
						if(enemyx[i]>enemysr[i][1]+esrunm){
							enemyx[i]-=esrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 1://med
						if(enemyx[i]>enemysr[i][1]+emrunm){
							enemyx[i]-=emrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 2://large
						if(enemyx[i]>enemysr[i][1]+elrunm){
							enemyx[i]-=elrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
				}
			break;
			//enterance/exit from left
			case 600:
				switch(enemysize[i]){
					case 0://small
						// Runs right until within one step of the right edge enemysr[i][0], then
						// idles with a random wait of 0 to 49 frames.
						if(enemyx[i]<enemysr[i][0]-esrunm){
							enemyx[i]+=esrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 1://med
						if(enemyx[i]<enemysr[i][0]-emrunm){
							enemyx[i]+=emrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
					case 2://large
						if(enemyx[i]<enemysr[i][0]-elrunm){
							enemyx[i]+=elrunm;
							if(enemyt[i]<3)
								enemyt[i]++;
							else
								enemyt[i]=0;							
						}else{
							enemyst[i]=0;
							enemyt[i]=Math.abs(mRandom.nextInt()%50);
						}
					break;
				}
			break;
			case 1000://show get ready
			case 1001:
			case 1002:
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					// Ready pose 1000+k becomes firing pose 1010+k, keeping the same frame index
					// k, which the x corrections depend on. Firing then lasts 20 frames.
					enemyst[i]=enemyst[i]+10;
					enemyt[i]=20;//shot wait
				}
			break;
			
			//shoot
			case 1010:
				// Health drops on every fourth frame and only while the shooter aims, so idling or
				// reloading avoids damage. Each firing enemy drains health separately, about 5 per
				// 20-frame burst.
				if(gc%4==0)
					if(manst==1&&health>0)
						health--;
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					// A runner (tpst 4 or 6) leaves at random through 400 or 600 from where it
					// stands. A roller undoes its x shift and moves to 41 or 61 with a wait of 0
					// to 19 frames.
					switch(tpst[i]){
						case 4:
						case 6:
							enemyst[i]=400+Math.abs(mRandom.nextInt()%2)*200;
						break;
						case 40:
							switch(enemysize[i]){
								case 0://small
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-esshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-esshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-esshoot[2].getWidth()/2;break;
										default:
									}break;
								case 1://med
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-emshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-emshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-emshoot[2].getWidth()/2;break;
										default:
									}break;
								case 2://large
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-elshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-elshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-elshoot[2].getWidth()/2;break;
										default:
									}
								break;
								default:
							}
							enemyst[i]=tpst[i]+1;
							enemyt[i]=Math.abs(mRandom.nextInt()%20);
						break;
						case 60:
							switch(enemysize[i]){
								case 0://small
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+esshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+esshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+esshoot[2].getWidth()/2;break;
										default:
									}break;
								case 1://med
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+emshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+emshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+emshoot[2].getWidth()/2;break;
										default:
									}break;
								case 2://large
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+elshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+elshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+elshoot[2].getWidth()/2;break;
										default:
									}
								break;
								default:
							}
							enemyst[i]=tpst[i]+1;
							enemyt[i]=Math.abs(mRandom.nextInt()%20);
						break;
					}
				}
			break;
			case 1011:
				if(gc%4==0)
					if(manst==1&&health>0)
						health--;
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					switch(tpst[i]){
					case 4:
					case 6:
						enemyst[i]=400+Math.abs(mRandom.nextInt()%2)*200;
					break;
					case 40:
						switch(enemysize[i]){
						case 0://small
							switch(enemyst[i]){
							case 1010:enemyx[i]=enemyx[i]-esshoot[0].getWidth()/2;break;
							case 1011:enemyx[i]=enemyx[i]-esshoot[1].getWidth()/2;break;
							case 1012:enemyx[i]=enemyx[i]-esshoot[2].getWidth()/2;break;
							default:
							}break;
						case 1://med
							switch(enemyst[i]){
							case 1010:enemyx[i]=enemyx[i]-emshoot[0].getWidth()/2;break;
							case 1011:enemyx[i]=enemyx[i]-emshoot[1].getWidth()/2;break;
							case 1012:enemyx[i]=enemyx[i]-emshoot[2].getWidth()/2;break;
							default:
							}break;
						case 2://large
							switch(enemyst[i]){
								case 1010:enemyx[i]=enemyx[i]-elshoot[0].getWidth()/2;break;
								case 1011:enemyx[i]=enemyx[i]-elshoot[1].getWidth()/2;break;
								case 1012:enemyx[i]=enemyx[i]-elshoot[2].getWidth()/2;break;
								default:
							}
						break;
						default:
					}
					enemyst[i]=tpst[i]+1;
					enemyt[i]=Math.abs(mRandom.nextInt()%20);
					break;
					case 60:
						switch(enemysize[i]){
							case 0://small
								switch(enemyst[i]){
									case 1010:enemyx[i]=enemyx[i]+esshoot[0].getWidth()/2;break;
									case 1011:enemyx[i]=enemyx[i]+esshoot[1].getWidth()/2;break;
									case 1012:enemyx[i]=enemyx[i]+esshoot[2].getWidth()/2;break;
									default:
								}break;
							case 1://med
								switch(enemyst[i]){
									case 1010:enemyx[i]=enemyx[i]+emshoot[0].getWidth()/2;break;
									case 1011:enemyx[i]=enemyx[i]+emshoot[1].getWidth()/2;break;
									case 1012:enemyx[i]=enemyx[i]+emshoot[2].getWidth()/2;break;
									default:
								}break;
							case 2://large
								switch(enemyst[i]){
									case 1010:enemyx[i]=enemyx[i]+elshoot[0].getWidth()/2;break;
									case 1011:enemyx[i]=enemyx[i]+elshoot[1].getWidth()/2;break;
									case 1012:enemyx[i]=enemyx[i]+elshoot[2].getWidth()/2;break;
									default:
								}
							break;
							default:
						}
						enemyst[i]=tpst[i]+1;
						enemyt[i]=Math.abs(mRandom.nextInt()%20);
					break;
					}
				}
				break;
			case 1012:
				if(gc%4==0)
					if(manst==1&&health>0)
						health--;
				if(enemyt[i]>0)
					enemyt[i]--;
				else{
					switch(tpst[i]){
						case 4:
						case 6:
							enemyst[i]=400+Math.abs(mRandom.nextInt()%2)*200;
						break;
						case 40:
							switch(enemysize[i]){
								case 0://small
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-esshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-esshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-esshoot[2].getWidth()/2;break;
										default:
									}break;
								case 1://med
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-emshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-emshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-emshoot[2].getWidth()/2;break;
										default:
									}break;
								case 2://large
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]-elshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]-elshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]-elshoot[2].getWidth()/2;break;
										default:
									}
								break;
								default:
							}
							enemyst[i]=tpst[i]+1;
							enemyt[i]=Math.abs(mRandom.nextInt()%20);
						break;
						case 60:
							switch(enemysize[i]){
								case 0://small
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+esshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+esshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+esshoot[2].getWidth()/2;break;
										default:
									}break;
								case 1://med
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+emshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+emshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+emshoot[2].getWidth()/2;break;
										default:
									}break;
								case 2://large
									switch(enemyst[i]){
										case 1010:enemyx[i]=enemyx[i]+elshoot[0].getWidth()/2;break;
										case 1011:enemyx[i]=enemyx[i]+elshoot[1].getWidth()/2;break;
										case 1012:enemyx[i]=enemyx[i]+elshoot[2].getWidth()/2;break;
										default:
									}
								break;
								default:
							}
							enemyst[i]=tpst[i]+1;
							enemyt[i]=Math.abs(mRandom.nextInt()%20);
						break;
					}
				}
				break;

			// Death frames hold for the 20 frames drawenemy set. The enemy then waits at 0 with
			// enemyt already 0, so it picks a new action on the next frame.
			case 3001:
			case 3002:
			case 3003:
				if(enemyt[i]>0)
					enemyt[i]--;
				else
					enemyst[i]=0;
				break;
			}
		}
	}

	/**
	 * Offsets from manx, many for the six reload frames, indexed by reloadt.
	 */
	int tpreloadx[]={-24,-13,-16,-16,-13,9},tpreloady[]={3,3,3,3,3,6};
	/**
	 * Offsets from manx, many for man[0] to man[9]: 0 is idle, and each screen third has an aim,
	 * post-shot and shot-frame image (7, 8, 9 left; 1, 2, 3 middle; 4, 5, 6 right).
	 */
	int tpmanx[]={0,-1,-1,10,-5,-5,25,-6,-6,-10};
	int tpmany[]={0,-19,-18,-31,-21,-21,-28,-20,-20,-35};
	
	/**
	 * Draws the shooter and advances the shot and reload sequences. While aiming, the pose follows
	 * the crosshair's third of the screen; with w 240, a postx below 80 takes the left poses, 80
	 * to 160 the middle ones and above 160 the right ones. A shot spans two calls: firing 1 draws
	 * the shot frame and moves to 2, which lets the next frame's checklevel test hits, and firing
	 * 2 draws the post-shot pose and returns to idle.
	 */
	void drawman(Graphics g) {
		switch(manst){
//	0=>idle		1=>aim/shoot		2=>reloading
			case 0:
				g.drawImage(man[0],manx+tpmanx[0],many+tpmany[0],Graphics.TOP | Graphics.LEFT);
			break;
			case 1:
				if(postx<w/3)
					switch(firing){
					case 0:g.drawImage(man[7],manx+tpmanx[7],many+tpmany[7],Graphics.TOP | Graphics.LEFT);
					break;
					case 1:g.drawImage(man[9],manx+tpmanx[9],many+tpmany[9],Graphics.TOP | Graphics.LEFT);
						   g.drawImage(man[7],manx+tpmanx[7],many+tpmany[7],Graphics.TOP | Graphics.LEFT);
						   firing=2;
					break;
					case 2:
						g.drawImage(man[8],manx+tpmanx[8],many+tpmany[8],Graphics.TOP | Graphics.LEFT);
						manst=0;
						firing=0;
					break;
				}else if(postx>=w/3&&postx<=w*2/3)
					switch(firing){
					case 0:g.drawImage(man[1],manx+tpmanx[1],many+tpmany[1],Graphics.TOP | Graphics.LEFT);
					break;
					case 1:g.drawImage(man[3],manx+tpmanx[3],many+tpmany[3],Graphics.TOP | Graphics.LEFT);
							g.drawImage(man[1],manx+tpmanx[1],many+tpmany[1],Graphics.TOP | Graphics.LEFT);
							firing=2;
					break;
					case 2:g.drawImage(man[2],manx+tpmanx[2],many+tpmany[2],Graphics.TOP | Graphics.LEFT);
						 manst=0;
						  firing=0;
					break;
				}else if(postx>w*2/3)
					switch(firing){
					case 0:g.drawImage(man[4],manx+tpmanx[4],many+tpmany[4],Graphics.TOP | Graphics.LEFT);
					break;
					case 1:g.drawImage(man[6],manx+tpmanx[6],many+tpmany[6],Graphics.TOP | Graphics.LEFT);
							g.drawImage(man[4],manx+tpmanx[4],many+tpmany[4],Graphics.TOP | Graphics.LEFT);
							firing=2;
					break;
					case 2:g.drawImage(man[5],manx+tpmanx[5],many+tpmany[5],Graphics.TOP | Graphics.LEFT);
						 manst=0;
						  firing=0;
					break;
				}
			break;
			case 2:
				g.drawImage(manreload[reloadt],manx+tpreloadx[reloadt],many+tpreloady[reloadt],Graphics.TOP | Graphics.LEFT);
				// Reload frames advance on even frames. After frame 5 the clip refills to 10 and
				// the shooter idles, about 12 frames in all; reloadt is reset by the fire key, not
				// here.
				if(gc%2==0){
					if(reloadt<5)
						reloadt++;
					else{
						bullets=10;
						manst=0;								
					}
				}
			break;
		}
	}

	
	/**
	 * Draws the crosshair centred at postx, posty, then moves it one postmvt step in postdir, so
	 * the new position shows on the next frame. It is clamped to stay on screen and above the
	 * cover's top edge. Example with a 16-pixel image and a step of 8, moving up from posty 20: 20
	 * > 16 gives 12; then 12 is not above 16, so it snaps to 8.
	 */
	void drawpost(Graphics g) {
		g.drawImage(post,postx,posty,Graphics.VCENTER | Graphics.HCENTER);
		switch(postdir){
			case 2:if(posty>0+post.getHeight()/2+postmvt)
					posty-=postmvt;
				else
					posty=post.getHeight()/2;
			break;//up
			case 4:if(postx>0+post.getWidth()/2+postmvt)
					postx-=postmvt;
				else
					postx=post.getWidth()/2;
			break;//left
			case 6:if(postx<w-post.getWidth()/2-postmvt)
					postx+=postmvt;	
				else
					postx=w-post.getWidth()/2;
			break;//right
			case 8:if(posty<blindagey-post.getHeight()/2-postmvt)
					posty+=postmvt;								
				else
					posty=blindagey-post.getHeight()/2;
			break;//down
		}
	}

	
	/**
	 * Rebuilds both sound players and loads every image for the current levelgame, including the
	 * level's background, cover and scenery from its lv folder. All loading sits in one try, so
	 * the first missing resource stops the rest and leaves the later fields null; the error is
	 * only printed.
	 */
	void imgload() {
		try{
			// Each call creates a new pair of players, so the previous pair is released first.
			if(pshoot!=null) pshoot.deallocate();
			if(enemydown!=null) enemydown.deallocate();
			shootIS = getClass().getResourceAsStream("/shoot.wav");
			pshoot = Manager.createPlayer(shootIS, "audio/x-wav");
			enemydownIS = getClass().getResourceAsStream("/hit.wav");
			enemydown= Manager.createPlayer(enemydownIS, "audio/x-wav");
			// Only the shot player is realized here; starting a player that has not been realized
			// makes MMAPI realize and prefetch it first.
			pshoot.realize();
			mbg=Image.createImage("/menubg.png");
			bg=Image.createImage("/lv"+levelgame+"/bg.png");
			blindage=Image.createImage("/lv"+levelgame+"/blindage.png");

			post=Image.createImage("/post.png");

			panel=Image.createImage("/panel/panel.png");
			healthy=Image.createImage("/panel/health.png");
			bullet=Image.createImage("/panel/ammo.png");
			
			gameover=Image.createImage("/go_lose.png");
			gamewin=Image.createImage("/go_win.png");
			shot=Image.createImage("/shot.png");
			
			gameno=new Image[10];
			man=new Image[11];
			manreload=new Image[6];
			
			elrun=new Image[4];
			elroll=new Image[4];
			eldie=new Image[4];
			elshoot=new Image[3];
			emrun=new Image[4];
			emroll=new Image[4];
			emdie=new Image[4];
			emshoot=new Image[3];
			esrun=new Image[4];
			esroll=new Image[4];
			esdie=new Image[4];
			esshoot=new Image[3];			
			elfire=new Image[2];
			emfire=new Image[2];
			esfire=new Image[2];			
			
			for(int i=0;i<gameno.length;i++)
				gameno[i]=Image.createImage("/panel/"+i+".png");
			for(int i=0;i<elrun.length;i++){
				elrun[i]=Image.createImage("/enemy/lroll"+i+".png");
				emrun[i]=Image.createImage("/enemy/mroll"+i+".png");
				esrun[i]=Image.createImage("/enemy/sroll"+i+".png");
			}
			for(int i=0;i<elroll.length;i++){
				elroll[i]=Image.createImage("/enemy/lrun"+i+".png");
				emroll[i]=Image.createImage("/enemy/mrun"+i+".png");
				esroll[i]=Image.createImage("/enemy/srun"+i+".png");
			}
			for(int i=0;i<eldie.length;i++){
				eldie[i]=Image.createImage("/enemy/ldie"+i+".png");
				emdie[i]=Image.createImage("/enemy/mdie"+i+".png");
				esdie[i]=Image.createImage("/enemy/sdie"+i+".png");
			}
			for(int i=0;i<elshoot.length;i++){
				elshoot[i]=Image.createImage("/enemy/lshoot"+i+".png");
				emshoot[i]=Image.createImage("/enemy/mshoot"+i+".png");
				esshoot[i]=Image.createImage("/enemy/sshoot"+i+".png");
			}
			for(int i=0;i<elfire.length;i++){
				elfire[i]=Image.createImage("/efire/lfire"+i+".png");
				emfire[i]=Image.createImage("/efire/mfire"+i+".png");
				esfire[i]=Image.createImage("/efire/sfire"+i+".png");
			}
			for(int i=0;i<man.length;i++)
				man[i]=Image.createImage("/man/"+i+".png");
			for(int i=0;i<manreload.length;i++)
				manreload[i]=Image.createImage("/man/reload"+i+".png");
			// Level title and scenery per level. Level 1 has three scenery frames that enemylv1
			// animates, and level 5's two images pair with thingxlv6.
			switch(levelgame){
			case 1:
					levelstart=Image.createImage("/l1.png");
					thing=new Image[3];
					for(int i=0;i<thing.length;i++)
						thing[i]=Image.createImage("/lv1/"+i+".png");
				break;
			case 2:
					levelstart=Image.createImage("/l2.png");
					thing=new Image[3];
					for(int i=0;i<thing.length;i++)
						thing[i]=Image.createImage("/lv2/"+i+".png");
				break;
			case 3:
					levelstart=Image.createImage("/l3.png");
					thing=new Image[2];
					for(int i=0;i<thing.length;i++)
						thing[i]=Image.createImage("/lv3/"+i+".png");
				break;
			case 4:
					levelstart=Image.createImage("/l4.png");
					thing=new Image[1];
					for(int i=0;i<thing.length;i++)
						thing[i]=Image.createImage("/lv4/"+i+".png");
				break;
			case 5:
					levelstart=Image.createImage("/l5.png");
					thing=new Image[2];
					for(int i=0;i<thing.length;i++)
						thing[i]=Image.createImage("/lv5/"+i+".png");
				break;
			}
		} catch (Exception e) {System.out.println("Error in image loading" + e);}
	}
	
	
	/**
	 * Resets the run for the current levelgame: full ammo and health, 99 on the timer, no kills,
	 * intro and end counters at 0, and fresh enemy arrays copied from that level's tables. score
	 * is kept, so totals carry across levels. It allocates every array that enemylogic and
	 * drawenemy index, so it must run before the first play frame; the loading screen calls it
	 * when icc reaches 80.
	 */
	public void playagain() {
		go=1;
		gc=1;

		firing=0;//0=not, 1=yes fire, 2=drop
		reloadt=0;
		bullets=10;
		postdir=0;
		tmpadd=0;

		health=100;
		time=99;
		kills=0;
		thingt=0;
		starttime=0;
		overtime=0;
		switch(levelgame){
		case 1:
			// blindagey also caps how far down drawpost lets the crosshair move.
			blindagex=0;
			blindagey=92;
			// Every working array takes its length from the level tables, so all tables of a level
			// must agree in row count.
			had_collide=new boolean[enemyylv1.length];
			enemyst=new int[enemyylv1.length];
			enemyx=new int[enemyylv1.length];
			enemyy=new int[enemyylv1.length];
			tpi=new int[enemyylv1.length];
			enemysize=new int[enemysizelv1.length];
			enemyt=new int[enemytlv1.length];
			shootd=new int[enemytlv1.length];
			tpst=new int[enemytlv1.length];
			enemysr=new int[enemysrlv1.length][];
			enemysst=new int[enemysstlv1.length][];
			thingx=new int[thingxlv1.length];
			thingy=new int[thingylv1.length];
			// The rows are copied element by element, so the working arrays never write through to
			// the level tables.
			for(int i=0;i<enemysr.length;i++)
				enemysr[i]=new int[enemysrlv1[i].length];
			for(int i=0;i<enemysr.length;i++)
				for(int j=0;j<enemysr[i].length;j++)
					enemysr[i][j]=enemysrlv1[i][j];
			for(int i=0;i<enemysst.length;i++)
				enemysst[i]=new int[enemysstlv1[i].length];
			for(int i=0;i<enemysst.length;i++)
				for(int j=0;j<enemysst[i].length;j++)
					enemysst[i][j]=enemysstlv1[i][j];
												
			for(int i=0;i<enemyst.length;i++){
				enemyst[i]=0;
				enemyy[i]=enemyylv1[i];
				enemysize[i]=enemysizelv1[i];
				// The start delays are staggered. % binds before *, so this is 10 plus 5 times a
				// value from 0 to n-1; with seven enemies each first delay is one of 10, 15 and so
				// on up to 40 frames.
				enemyt[i]=10+Math.abs(mRandom.nextInt()%enemyst.length*5);
			}
			for(int i=0;i<thingx.length;i++){
				thingx[i]=thingxlv1[i];
				thingy[i]=thingylv1[i];
			}

		break;
		case 2:
			blindagex=0;
			blindagey=108;
			had_collide=new boolean[enemyylv2.length];
			enemyst=new int[enemyylv2.length];
			enemyx=new int[enemyylv2.length];
			enemyy=new int[enemyylv2.length];
			tpi=new int[enemyylv2.length];
			enemysize=new int[enemysizelv2.length];
			enemyt=new int[enemytlv2.length];
			shootd=new int[enemytlv2.length];
			tpst=new int[enemytlv2.length];
			enemysr=new int[enemysrlv2.length][];
			enemysst=new int[enemysstlv2.length][];
			thingx=new int[thingxlv2.length];
			thingy=new int[thingylv2.length];
			for(int i=0;i<enemysr.length;i++)
				enemysr[i]=new int[enemysrlv2[i].length];
			for(int i=0;i<enemysr.length;i++)
				for(int j=0;j<enemysr[i].length;j++)
					enemysr[i][j]=enemysrlv2[i][j];
			for(int i=0;i<enemysst.length;i++)
				enemysst[i]=new int[enemysstlv2[i].length];
			for(int i=0;i<enemysst.length;i++)
				for(int j=0;j<enemysst[i].length;j++)
					enemysst[i][j]=enemysstlv2[i][j];
												
			for(int i=0;i<enemyst.length;i++){
				enemyst[i]=0;
				enemyy[i]=enemyylv2[i];
				enemysize[i]=enemysizelv2[i];
				enemyt[i]=10+Math.abs(mRandom.nextInt()%enemyst.length*5);
			}
			for(int i=0;i<thingx.length;i++){
				thingx[i]=thingxlv2[i];
				thingy[i]=thingylv2[i];
			}
		break;
		case 3:
			blindagex=50;
			blindagey=95;
			had_collide=new boolean[enemyylv3.length];
			enemyst=new int[enemyylv3.length];
			enemyx=new int[enemyylv3.length];
			enemyy=new int[enemyylv3.length];
			tpi=new int[enemyylv3.length];
			enemysize=new int[enemysizelv3.length];
			enemyt=new int[enemytlv3.length];
			shootd=new int[enemytlv3.length];
			tpst=new int[enemytlv3.length];
			enemysr=new int[enemysrlv3.length][];
			enemysst=new int[enemysstlv3.length][];
			thingx=new int[thingxlv3.length];
			thingy=new int[thingylv3.length];
			for(int i=0;i<enemysr.length;i++)
				enemysr[i]=new int[enemysrlv3[i].length];
			for(int i=0;i<enemysr.length;i++)
				for(int j=0;j<enemysr[i].length;j++)
					enemysr[i][j]=enemysrlv3[i][j];
			for(int i=0;i<enemysst.length;i++)
				enemysst[i]=new int[enemysstlv3[i].length];
			for(int i=0;i<enemysst.length;i++)
				for(int j=0;j<enemysst[i].length;j++)
					enemysst[i][j]=enemysstlv3[i][j];
												
			for(int i=0;i<enemyst.length;i++){
				enemyst[i]=0;
				enemyy[i]=enemyylv3[i];
				enemysize[i]=enemysizelv3[i];
				enemyt[i]=10+Math.abs(mRandom.nextInt()%enemyst.length*5);
			}
			for(int i=0;i<thingx.length;i++){
				thingx[i]=thingxlv3[i];
				thingy[i]=thingylv3[i];
			}
		break;
		case 4:
			blindagex=25;
			blindagey=105;
			had_collide=new boolean[enemyylv4.length];
			enemyst=new int[enemyylv4.length];
			enemyx=new int[enemyylv4.length];
			enemyy=new int[enemyylv4.length];
			tpi=new int[enemyylv4.length];
			enemysize=new int[enemysizelv4.length];
			enemyt=new int[enemytlv4.length];
			shootd=new int[enemytlv4.length];
			tpst=new int[enemytlv4.length];
			enemysr=new int[enemysrlv4.length][];
			enemysst=new int[enemysstlv4.length][];
			thingx=new int[thingxlv4.length];
			thingy=new int[thingylv4.length];
			for(int i=0;i<enemysr.length;i++)
				enemysr[i]=new int[enemysrlv4[i].length];
			for(int i=0;i<enemysr.length;i++)
				for(int j=0;j<enemysr[i].length;j++)
					enemysr[i][j]=enemysrlv4[i][j];
			for(int i=0;i<enemysst.length;i++)
				enemysst[i]=new int[enemysstlv4[i].length];
			for(int i=0;i<enemysst.length;i++)
				for(int j=0;j<enemysst[i].length;j++)
					enemysst[i][j]=enemysstlv4[i][j];
												
			for(int i=0;i<enemyst.length;i++){
				enemyst[i]=0;
				enemyy[i]=enemyylv4[i];
				enemysize[i]=enemysizelv4[i];
				enemyt[i]=10+Math.abs(mRandom.nextInt()%enemyst.length*5);
			}
			for(int i=0;i<thingx.length;i++){
				thingx[i]=thingxlv4[i];
				thingy[i]=thingylv4[i];
			}
		break;
		case 5:
			blindagex=0;
			blindagey=108;
			had_collide=new boolean[enemyylv6.length];
			enemyst=new int[enemyylv6.length];
			enemyx=new int[enemyylv6.length];
			enemyy=new int[enemyylv6.length];
			tpi=new int[enemyylv6.length];
			enemysize=new int[enemysizelv6.length];
			enemyt=new int[enemytlv6.length];
			shootd=new int[enemytlv6.length];
			tpst=new int[enemytlv6.length];
			enemysr=new int[enemysrlv6.length][];
			enemysst=new int[enemysstlv6.length][];
			thingx=new int[thingxlv6.length];
			thingy=new int[thingylv6.length];
			for(int i=0;i<enemysr.length;i++)
				enemysr[i]=new int[enemysrlv6[i].length];
			for(int i=0;i<enemysr.length;i++)
				for(int j=0;j<enemysr[i].length;j++)
					enemysr[i][j]=enemysrlv6[i][j];
			for(int i=0;i<enemysst.length;i++)
				enemysst[i]=new int[enemysstlv6[i].length];
			for(int i=0;i<enemysst.length;i++)
				for(int j=0;j<enemysst[i].length;j++)
					enemysst[i][j]=enemysstlv6[i][j];
												
			for(int i=0;i<enemyst.length;i++){
				enemyst[i]=0;
				enemyy[i]=enemyylv6[i];
				enemysize[i]=enemysizelv6[i];
				enemyt[i]=10+Math.abs(mRandom.nextInt()%enemyst.length*5);
			}
			for(int i=0;i<thingx.length;i++){
				thingx[i]=thingxlv6[i];
				thingy[i]=thingylv6[i];
			}
		break;
		}
		
		// The crosshair starts at mid-width, halfway down to the cover, inside drawpost's clamp
		// range.
		postx=w/2;
		posty=blindagey/2;
	}
	/**
	 * Draws num as a fixed number of digits, with the least significant digit in the rightmost
	 * slot and img[d] for digit d. Example: 47 with 2 digits, spacing 7 and x 6 puts the 7 at x 13
	 * and the 4 at x 6; 123 shows as 23, and 5 shows as 05. num must not be negative, or the digit
	 * index falls below 0.
	 */
	static void drawNum (Graphics g, Image[] img, int x,int y,int anchor,int spacing,int num, int digits) {
		int temp=0;
		for (int i=0; i<digits; i++) {	  
			temp=num%10; // unit place
			g.drawImage(img[temp], x+ (digits-i-1)*spacing, y, anchor);
			num=num/10;
		}
	}
	/**
	 * Requests a repaint of the 320x320 area, which runs one paint frame; the game advances only
	 * as often as this is called.
	 */
	public void scroll() {
		repaint(0,0,320,320);
	}
}
