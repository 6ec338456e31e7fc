package app.io;

import java.io.IOException;
import java.io.InputStream;

public final class ResourceReader 
{
	/**
	 * Returns the bytes followed by a -1 marker; the array grows when available() reports less
	 * than the full length. On IOException the array is returned as filled so far.
	 */
	public final int[] readResource(String location)
	{
		is = getClass().getResourceAsStream(location);
 
		int index = 0;
 
		try
		{                                   
			data = new int[is.available()+1];                         	// +1 leaves room for the -1 end marker
       
			do
       		{	
				current = is.read();
               
				if(index == data.length)
				{
					int[] grown = new int[index * 2];
					System.arraycopy(data, 0, grown, 0, index);
					data = grown;
				}
				data[index] = current;
				++index;
			}
			while(current != -1);
		}
		catch (IOException ioerr)
		{
			System.out.println("Read Error: " + ioerr);
		}
       
		return data;
	}
 	
	public final void close()
	{
		try
		{
			is.close();
		}
		catch (IOException closeErr)
		{
		}
		is = null;
       	data = null;
	}
	
	private InputStream is;
	private int[] data;
	private int current;

}
