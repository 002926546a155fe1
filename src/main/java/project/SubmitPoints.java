/*
 * Form that uploads the score as an HTTP GET query after a short delay. setData fills the form and
 * sets cnt to 1. FieldMover's 100 ms ticks call scroll, which counts cnt up and submits when it
 * reaches 10, about nine ticks later. Success clears the form and returns to intro. Failure shows
 * a message and a Try Again command that can set the counter again once.
 */
package project;

import java.io.UnsupportedEncodingException;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

/******************************************Submitpoints Class starting********************************************/

class SubmitPoints extends Form implements CommandListener
{
	OneManArmy midlet;
    Command cmTry, cmCancel;
	TextField txtName ;    
    int points, cnt, checkSub;
    String strName, emailstr, countrystr;
    HttpConnection conn;
    
    SubmitPoints(OneManArmy midlet)
	{
        super("Submit Points");
        this.midlet=midlet;
		cmTry = new Command("Try Again", Command.SCREEN,1);
        cmCancel = new Command("Cancel", Command.CANCEL,1);
        this.addCommand(cmCancel);
        this.setCommandListener(this);
    }
   
    public void scroll(){
        // cnt stays 0 until it is set, and after passing 10 it keeps counting, so each setting
        // triggers one submission.
        if(cnt>0){
            cnt++;            
        }
        if(cnt==10){             
            subPoints();         
        }
	}
	
	public void subPoints()
	{
		try
		{
			// Spaces in the name become underscores before encoding. With "" + x, a null email is
			// sent as the text "null".
			String strUrl = "http://scores.example/backend/scoresubmission.asp?game=OneManArmy&name=" + urlEncode(strName.replace(' ', '_')) + "&score=" + points + "&series=N240_320" + "&email=" + urlEncode("" + midlet.entername.emailstr) +"&country=" + urlEncode("" + midlet.entername.countrystr) + "&UID=" + urlEncode("" + midlet.enranpture.uid);
		    conn = (HttpConnection)Connector.open(strUrl);
			// Reading the response code makes the request go out; the returned value is not
			// examined.
			conn.getResponseCode();
			while(this.size()>0){
				this.delete(size()-1);
			}
			this.removeCommand(cmTry);
			midlet.intro.getGlobalScore();
			midlet.display.setCurrent(midlet.intro);
		}catch(Exception e){
			e.printStackTrace();			
			this.addCommand(cmTry);
			while(size()>=1)
			{
				delete(size()-1);
			}
			// Resetting checkSub lets the next Try Again press set the counter again.
			checkSub = 0;
			this.append("Connection Failed\n");
		}finally{
			try{
				if(conn!=null) conn.close();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
    public void commandAction(Command cmd, Displayable d) 
    {
		if(cmd == cmCancel) 
		{			
			while(this.size()>0){
				this.delete(size()-1);
			}			
			this.removeCommand(cmTry);
			OneManArmy.state = 2;
			midlet.display.setCurrent(midlet.intro);
			checkSub = 0;			
        }
        else if(cmd == cmTry){
			checkSub++;
			// Only the first press after setData or a failure sets the counter; further presses
			// are ignored until checkSub is reset. After a failure the form holds one item, so
			// nothing is deleted before the notice is appended.
			if( checkSub == 1)
			{                            
	            cnt = 1; 
	            while(this.size()>1){
					this.delete(size()-1);
				}
				this.append("Submitting your score please wait...");
				
			}
		}

    }
    public void setData(int data,String name)
    {
        points = data;
        cnt = 1;
        checkSub = 0;
        strName = name;
        this.append("Name: "+ name + "\nEmail: "+ midlet.entername.emailstr + "\nCountry: "+ midlet.entername.countrystr + "\nScore: "+ points +"\n");
        this.append("Submitting your score please wait...");
    }
    public int getData()
    {
        return points;
    }
    /**
     * Percent-encodes the UTF-8 bytes and keeps only letters, digits and -_.~ as they are, so "a
     * b" becomes "a%20b" and é becomes "%C3%A9".
     */
    private static String urlEncode(String s) throws UnsupportedEncodingException
    {
        byte[] b = s.getBytes("UTF-8");
        StringBuffer sb = new StringBuffer();
        String hex = "0123456789ABCDEF";
        for(int i=0; i<b.length; i++){
            // Masking with 0xff turns negative byte values into the range 0-255 before the checks
            // and the hex split.
            int c = b[i] & 0xff;
            if((c>='a' && c<='z') || (c>='A' && c<='Z') || (c>='0' && c<='9') || c=='-' || c=='_' || c=='.' || c=='~'){
                sb.append((char)c);
            } else {
                sb.append('%');
                sb.append(hex.charAt(c >> 4));
                sb.append(hex.charAt(c & 15));
            }
        }
        return sb.toString();
    }
}// class ends
