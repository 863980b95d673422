/*
 * Wraps an AWT cursor with a display name: either a standard cursor chosen by its type code, or a
 * 32 by 32 custom cursor built from an image URL. A static block first fills a message table. The
 * image constructor and the image loader use it for log text and for the custom cursor's name. The
 * shared name is one static value for all instances.
 */
package unnamed;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

public class CursorInfo{
    
	private String name="";
    private Cursor cursor=null;
    private Dimension size=new Dimension();
    private static String sharedName;
    /**
     * Filled once by the static block. Entries 0 and 2 frame the missing-image error, 1 prefixes
     * loader errors, and 3 names the custom cursor.
     */
    private static final String[] messages;

	static{
    	String[] statics=new String[4];
    	int count=0;
    	String data="";
    	int len=data.length();
    	setSharedName(null);
    	int size=10;
    	int index=-1;
    	// The strings come in two parts, each decoded with its own key
    	int xor=57;
    	boolean secondPart=false;
    	// Each pass takes a chunk of size characters starting after index. After the chunk, the
    	// character at the next position, if any, gives the next chunk's length, and the increment
    	// at the top skips it.
    	while(true){
    			index++;
    			if(index+size>data.length()) break;
    			char[] chars=data.substring(index,index+size).toCharArray();
    			int part=0;
    			// For chunks longer than one character, the first inner pass only sets the flag.
    			// So every character ends up XORed with the part key and a mask that cycles over
    			// seven values by position.
    			boolean decode=chars.length<=1;
    			while(true){
    				if(decode){
		    			byte val;
		    			switch(part%7){
		    			case 0: val=54;break;
		    			case 1: val=117;break;
		    			case 2: val=63;break;
		    			case 3: val=82;break;
		    			case 4: val=42;break;
		    			case 5: val=44;break;
		    			default: val=79;
		    			}
    					chars[part]=(char)(chars[part]^xor^val);
    					part++;
    				}
    				if(chars.length<=part){
    					break;
    				}
    				decode=true;
    			}
    			statics[count++]=new String(chars).intern();
    			index+=size;
    			if(index<len){
    				size=data.charAt(index);
    				continue;
    			}
    			if(secondPart){
    				break;
    			}
    			data="";
    			len=data.length();
    			size=19;
    			index=-1;
    			xor=14;
    			secondPart=true;
    	}
    	messages=statics;
    }

    /**
     * Class-wide instance with the platform default cursor type and an empty name.
     */
    public static CursorInfo defaultInstance=new CursorInfo(Cursor.DEFAULT_CURSOR);

    public void setName(String name){
        this.name=name;
    }
    
    public String getName(){
        return this.name;
    }
    
    public Cursor getCursor(){
        return this.cursor;
    }
    
    public CursorInfo(int cursor){
        this.cursor=new Cursor(cursor);
    }

    /**
     * Errors from the toolkit are logged with the URL and yield null. The toolkit may also load
     * the image lazily, after this returns.
     */
    private static Image loadImage(URL imgURL) {
    	try {
            return Toolkit.getDefaultToolkit().getImage(imgURL);
		}catch(Exception e) {
        	Log.logger.error(messages[1]+imgURL+"");
        	Log.logger.error(Log.stackTraceOf(e));
        	return null;
		}
    }
    
    /**
     * Creates a 32x32 custom cursor from the image at the given location.
     * Logs an error when no location is given; makes no cursor when the image cannot be read.
     */
    public CursorInfo(URL imgLoc,Point hotSpot, String strCursorName){
        if (imgLoc != null) {

            Toolkit toolkit = Toolkit.getDefaultToolkit();
            BufferedImage img = null;
            try {
                // A read failure only prints its stack trace. img stays null, so no cursor is
                // made: cursor stays null and name stays empty.
                img = ImageIO.read(imgLoc);
            } catch (IOException e) {
                e.printStackTrace();
            }
            int iCursorSize=32;
            if (img != null) {
                // The image is scaled to 32 by 32 whatever its size, so the hot spot is taken in
                // that scaled space.
                this.cursor=toolkit.createCustomCursor(img.getScaledInstance(iCursorSize, iCursorSize, Image.SCALE_DEFAULT), hotSpot, messages[3]);
                this.name=strCursorName;
            }
        } else {
            Log.logger.error(messages[0]+strCursorName+messages[2]);
        }
    }

    public static void setSharedName(String sharedName) {
        CursorInfo.sharedName = sharedName;
    }

    public static String getSharedName() {
        return sharedName;
    }
}
