package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader
{	
	/**
	 * The result holds the bytes followed by -1. The state is static, so an IOException before
	 * allocation returns the previous call's array, and calls must not overlap.
	 */
	public static int[] loadBytes(String fname)
	{	
		loader = new ResourceLoader();
	
		is = loader.getClass().getResourceAsStream(fname);
 
		int index = 0;
 
		try
		{                                   
			data = new int[is.available()+1];                         	// +1 leaves room for the -1 end marker
			System.out.println("BytesTotal: " + data.length);
	
			for(;;)
			{	
				current = is.read();
               
				data[index] = current;
				if(current == -1) break;
				else ++index;
			}
		}
		catch (IOException ioerr)
		{
			System.out.println("Read Error: " + ioerr);
		}
       
		return data;
	}
 	
        
	private static ResourceLoader loader;
	private static InputStream is;
	private static int[] data;
	private static int current;

}
