package unnamed;

import java.util.Enumeration;
import java.util.Hashtable;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;

public class SoundPlayer {
	private boolean enabled;
    private Hashtable players;
    public Player player;
  
    public SoundPlayer() {
    	player = null;
    	players = new Hashtable();
        enabled=true;
    }
    /**
     * Keeps one player per resource path, and loading the same path again closes and replaces the
     * earlier entry. A resource that the device gives no player for gets no entry. The MIME type
     * comes from the file extension.
     */
    public void load(String pathname) {
		player=null;
          
		try {
			player = Manager.createPlayer(getClass().getResourceAsStream(pathname),mimeTypeFor(pathname));
			player.realize();
		} catch(Throwable ex) { 
			ex.printStackTrace();
		}
		if(player != null) {
			Player old = (Player) players.put(pathname,player);
			if(old != null) old.close();
		}
    }
    public void releaseAll(){
    	stopAll();
    	Enumeration enumeration = players.keys();
    	while (enumeration.hasMoreElements()){
    		String key=(String)enumeration.nextElement();
    		((Player) players.remove(key)).close();
    	}
    }
 
  public void play(String pathname) {
      // Every sound is stopped first, so at most one plays at a time; this happens even when sound
      // is disabled.
      stopAll();
	  if(enabled && players.containsKey(pathname)){
		player = (Player) players.get(pathname);
		try{
			player.realize();
		} catch(MediaException e){
			System.out.println("i am bug");
			e.printStackTrace();
		}
		try {
			// A stopped clip keeps its position, so it is rewound first. A loop count of 1 plays
			// the clip once.
			player.setMediaTime(0);
			player.setLoopCount(1);
			player.start();
		} catch(Throwable e) {
			System.out.println(e);
		}
	  }
	}
  public void stopAll() {

	  System.out.println("i am wrok");
	  try{
			Enumeration enumeration = players.keys();
	        while (enumeration.hasMoreElements()) {
	            String k = (String) enumeration.nextElement();
	            player = (Player) players.get(k);
	            player.stop();
	        }
	    } catch(Throwable t){
	    	t.printStackTrace();
	    }
	}
    private String mimeTypeFor(String pathname) {
            // The extension "amr", in any case, selects AMR and anything else selects MIDI. The
            // path needs at least three characters.
            if(pathname.substring(pathname.length()-3,pathname.length() ).toUpperCase().equals("AMR")) return "audio/AMR";
            else return "audio/midi";
	} 

}
