/*
 * Collects the player's name and email after a game and saves the score table. On OK with both
 * fields filled, the score takes the sixth slot of intro.scr1. If it is at least any of the first
 * five, SaveGamedata ranks the table, serializes it with infostr and passes it to SaveGame. The
 * screen then moves to SubmitPoints (state 11) when intro.yes is set, otherwise to intro (state
 * 2).
 */
package project;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class Entername extends Form implements CommandListener{
	OneManArmy midlet;	
	private Display disp;
	Command cmOK, cmCancel;
	TextField name;
	TextField email;
	TextField country;
	String store1, store2, store3, store4, temp1, name1, emailstr, countrystr = "", substr;
	String values[] = new String[4];		
	int temp, xch1, xch2, xch3, xch4;
	Entername(OneManArmy midlet){
		super("Submit Your Score");
		this.midlet = midlet;		
		cmOK = new Command("OK", Command.SCREEN,1);
		cmCancel = new Command("Cancel", Command.CANCEL,1);
		name = new TextField("*Your name:", "",15,TextField.ANY);
		email = new TextField("*Email:", "",30,TextField.ANY);	
		// infostr holds "name::email::country::lvN"; split it into values
		if(midlet.infostr!=null && midlet.infostr!=""){	
			substr = midlet.infostr;
			int i;
			// Each pass copies the text before the next "::" into values and drops it together
			// with the separator, so the text after the last separator stays in substr. The
			// default "::::::" yields three empty strings.
			for(i=0;substr.indexOf("::")!=-1;i++){
				values[i] = substr.substring(0,substr.indexOf("::"));
				substr = substr.substring(substr.indexOf("::")+2);
			}		   
			name.setString(values[0]);
			email.setString(values[1]);
		}	
		addCommand(cmOK);
		addCommand(cmCancel);		
		append(name);
		append(email);
		setCommandListener(this); 
	}

	public void commandAction(Command c, Displayable d) {
		if(c == cmOK) {
			if(name.getString().length()!=0 && email.getString().length()!=0){
				name1 = name.getString();
				emailstr = email.getString();
				midlet.intro.scr1[5] = midlet.game.score;
				// The new score qualifies when it ties or beats any of the five top entries. With
				// scores 500, 400, 300, 200, 100, a score of 150 passes because 150 >= 100.
				if(midlet.game.score>=midlet.intro.scr1[0] || midlet.game.score>=midlet.intro.scr1[1]||midlet.game.score>=midlet.intro.scr1[2]||midlet.game.score>= midlet.intro.scr1[3]||midlet.game.score>=midlet.intro.scr1[4]){
					midlet.intro.scr1[5] = midlet.game.score;
					midlet.intro.str1[5] = midlet.entername.name1; 
					midlet.entername.SaveGamedata();
				}
				if(midlet.intro.yes) {	
					OneManArmy.state = 11;   
					midlet.display.setCurrent(midlet.subPts);
					// setData fills the form and sets the counter that FieldMover's periodic
					// scroll calls count up before submitting.
					midlet.subPts.setData(midlet.game.score, midlet.entername.name1);
				} else {
					OneManArmy.state = 2;   
					midlet.display.setCurrent(midlet.intro);
				}
			}			
			else {
				Alert alert = new Alert("");
				alert.setString("Please fill the fields marked with \'*\'");
				alert.setType(AlertType.INFO);
				alert.setTimeout(Alert.FOREVER);
				midlet.display.setCurrent(alert);
			}
		}
		else if(c == cmCancel) {
			OneManArmy.state = 2;
			midlet.display.setCurrent(midlet.intro);
		}
	}
	/**
	 * Bubble-sorts scr1 into descending order and swaps the matching str1 names so each name stays
	 * with its score. It stops after a pass with no swaps, so 100,300 becomes 300,100 after one
	 * swap.
	 */
	public void Sorting1(){
		int j;
		for(int i=0; i<midlet.intro.scr1.length; i++) {
			xch1 = 0;
			for(j=0; j<(midlet.intro.scr1.length-i-1); j++){
				if(midlet.intro.scr1[j] < midlet.intro.scr1[j+1]) {
				   temp = midlet.intro.scr1[j];
				   temp1 = midlet.intro.str1[j];
			       midlet.intro.scr1[j] = midlet.intro.scr1[j+1];
				   midlet.intro.str1[j] = midlet.intro.str1[j+1];
				   midlet.intro.scr1[j+1] = temp; 
				   midlet.intro.str1[j+1] = temp1;
				   xch1++;
				}
			}
			if(xch1 == 0) {
				break;
			}
		}
	}

	public void Sorting2(){
		int j;
		for(int i=0; i<midlet.intro.scr2.length; i++) {
			xch2 = 0;
			for(j=0; j<(midlet.intro.scr2.length-i-1); j++){
				if(midlet.intro.scr2[j] < midlet.intro.scr2[j+1]) {
				   temp = midlet.intro.scr2[j];
				   temp1 = midlet.intro.str2[j];
			       midlet.intro.scr2[j] = midlet.intro.scr2[j+1];
				   midlet.intro.str2[j] = midlet.intro.str2[j+1];
				   midlet.intro.scr2[j+1] = temp; 
				   midlet.intro.str2[j+1] = temp1;
				   xch2++;
				}
			}
			if(xch2 == 0) {
				break;
			}
		}
	}
	
	public void SaveGamedata(){
		// With intro.yes the current field text is used and written back into values. Otherwise
		// the values parsed from infostr in the constructor are kept.
		if(midlet.intro.yes) {
			name1 = name.getString();
			emailstr = email.getString();
			values[0] = name.getString(); 
			values[1] = email.getString();
		} else {
			name1 = values[0];
			emailstr = values[1]; 
		}
		// Sorting moves the new entry from slot 5 into its ranked place, so slot 5 ends up holding
		// the lowest of the six scores.
		Sorting1();	
		// Each pair is written as a name followed by its score, joined by a different punctuation
		// mark, as in "Ann@500/Bob*400~Cy^300(...".
		store1 = midlet.intro.str1[0] + "@" + midlet.intro.scr1[0] + '/' + midlet.intro.str1[1] + '*' + midlet.intro.scr1[1] + '~' + midlet.intro.str1[2] + '^' + midlet.intro.scr1[2] + '(' + midlet.intro.str1[3] + ')'+ midlet.intro.scr1[3] + '!' + midlet.intro.str1[4] + '#' + midlet.intro.scr1[4] + '%' + midlet.intro.str1[5] + '&' + midlet.intro.scr1[5] ;	
		midlet.infostr = name1 + "::" + emailstr + "::" + countrystr + "::"  + "lv" + midlet.intro.pastlevel;		
		store1 = store1 + '$' + midlet.infostr;
		SaveGame.saveGame(store1);
	}	
}
