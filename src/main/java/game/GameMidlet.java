/*
 * MIDlet entry point that passes a screen manager to the game loop and reads the MIDlet-Version,
 * JumpCheat and Demo-Version descriptor properties into static state. The platform lifecycle calls
 * go straight to the loop, and quit stops the loop through destroyApp before telling the platform
 * the MIDlet is done. split is a standalone string helper.
 */
package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Cheats;
import unnamed.ExitListener;
import unnamed.GameHost;
import unnamed.GameLoop;
import unnamed.ScreenManager;

public class GameMidlet extends MIDlet implements ExitListener {
    // -- fields --
	private GameLoop engine = new GameLoop(this, Display.getDisplay(this));
    private GameHost screens = new ScreenManager();
    public static String version;
    public static boolean demoEnabled;

    /**
     * Two passes: the first counts delimiter hits to size the array, the second cuts the pieces.
     * Empty pieces are kept, so "a,,b" on "," gives "a", "", "b". A null input throws before the
     * delimiter checks.
     */
    public static String[] split(String input, String delim) {
		int len = input.length();
		if (delim == null) return new String[] { input };
		int delimLen = delim.length();
		if (delimLen == 0) return new String[] { input };

		int count = 0;
		int pos = 0;

		// Skipping the whole delimiter keeps matches from overlapping, so "aaa" split on "aa"
		// yields "" and "a".
		while ((pos = input.indexOf(delim, pos)) != -1) {
			count++;
			pos += delimLen;
		}
		count++;

		String[] tokens = new String[count];

		int last = 0;
		int index = 0;
		while ((pos = input.indexOf(delim, last)) != -1) {
			tokens[index] = input.substring(last, pos);
			index++;
			last = pos + delimLen;
		}
		tokens[index] = input.substring(last, len);
		return tokens;
	}

    public GameMidlet() {
    	engine.setProvider(screens);
    	// read the MIDlet version from the application descriptor
    	version = this.getAppProperty("MIDlet-Version");
    	// read if the cheat is enabled
    	try {
    		// A missing property makes trim throw, and the catch leaves the cheat flag unchanged.
    		// The match is exact and case-sensitive.
    		String tempString = (this.getAppProperty("JumpCheat")).trim();
            if( tempString.equals("on")) {
                Cheats.jumpEnabled = true;
            }
    	} 
        catch (NullPointerException ne) {
		}
        
        try{
		    String tempString = this.getAppProperty("Demo-Version").trim();
            if(tempString.equals("enabled"))  {
                demoEnabled = true;
           } else {
       			demoEnabled = false;
       		}
            
        }catch (NullPointerException ne) {
            demoEnabled = false;
		}
    }
    /**
     * startApp runs at launch and again after each pause, so isStarted chooses between a fresh
     * start and resume.
     */
    public void startApp() {
		if (!engine.isStarted()) engine.start(0);
		else engine.resume();
    }

	public void pauseApp() {
        engine.pause();
    }
    public void destroyApp(boolean unconditional) { 
    	engine.stop();
    }
    public void quit() { 
    	destroyApp(true); 
    	notifyDestroyed(); 
    }
    
    
}
