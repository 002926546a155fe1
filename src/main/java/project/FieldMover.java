package project;

import java.util.TimerTask;

/* Timer task that advances the scrolling of the current screen */

class FieldMover extends TimerTask
{
	OneManArmy midlet;
        FieldMover(OneManArmy midlet){
    	   this.midlet=midlet;
		}
   	    /**
   	     * Runs on each timer tick and advances whichever screen is active.
   	     */
   	    public void run(){	
		   if(midlet.intro.gameState==0){
		       	midlet.intro.scroll();
		} else if(midlet.intro.gameState == 2){	
			midlet.game.scroll();		
		}
	    
	    if(OneManArmy.state == 11) { 
				midlet.subPts.scroll();
		} else {
				midlet.intro.scroll();
			}

	 }
}
