package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceLoader
{	
	/**
	 * The result holds the bytes followed by -1; it grows when available() reports less than the
	 * whole resource. The state is static, so an IOException before allocation returns the
	 * previous call's array, and calls must not overlap. The stream is closed either way.
	 */
	public static int[] loadBytes(String fname)
	{	
		is = ResourceLoader.class.getResourceAsStream(fname);
 
		int index = 0;
 
		try
		{                                   
			data = new int[is.available()+1];                         	// +1 leaves room for the -1 end marker
			System.out.println("BytesTotal: " + data.length);
	
			for(;;)
			{	
				current = is.read();
               
				if(index == data.length)
				{
					int[] grown = new int[index * 2];
					System.arraycopy(data, 0, grown, 0, index);
					data = grown;
				}
				data[index] = current;
				if(current == -1) break;
				else ++index;
			}
		}
		catch (IOException ioerr)
		{
			System.out.println("Read Error: " + ioerr);
		}
		finally
		{
			try
			{
				is.close();
			}
			catch (IOException closeErr)
			{
			}
		}
       
		return data;
	}
 	
        
	private static InputStream is;
	private static int[] data;
	private static int current;

}
