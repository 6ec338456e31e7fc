/*
 * Loads a bitmap font from a resource into per-glyph pixel arrays and draws strings with it on an
 * LCDUI Graphics. The constructor parses the header and glyph records into glyphMetrics, indexed
 * by character code, and glyphPixels, indexed by glyph number. Each draw method walks the string,
 * looks up each character's metrics and hands its pixels to drawRGB, advancing x by the glyph
 * width. measureWidth and measureHeight give the block size the aligned and centered variants use
 * to shift the start point.
 */
package app.font;

import app.sprite.ImageFilter;
import app.io.ResourceLoader;
import app.log.Log;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class BitmapFont
{	
	//=============== PUBLIC ===============//
	
	public BitmapFont(String sbf, byte mode)
	{
		this(sbf);
	}
	
	/**
	 * Characters must have codes below 255, the size of glyphMetrics. A newline returns to x and
	 * moves down by lineHeight plus letterSpacing; a space draws nothing but still advances by its
	 * stored width, which is spaceWidth unless the font has its own glyph 32.
	 */
	public final void drawText(Graphics g, String str, int x, int y)
	{
		char[] ch = str.toCharArray();
		
		int xx = x;
		int yy = y;
		
		for(int c = 0; c < ch.length; c++)
		{
			char chr = ch[c];
			
			if(chr == '\n')
			{
				xx = x;
				yy += lineHeight + letterSpacing;
			}
			else if(chr != ' ')
			{
				drawRGB(g,
					glyphPixels[(int)glyphMetrics[chr][3]],
					0,
					(int)glyphMetrics[chr][1],
					xx,
					yy + (int)glyphMetrics[chr][0],
					(int)glyphMetrics[chr][1],
					(int)glyphMetrics[chr][2],
					true
				);
			}
			
			xx += glyphMetrics[chr][1];
		}
	}

	/**
	 * The block is the whole measured text, so for width 50 and x 120 with HCENTER the text starts
	 * at 95; RIGHT subtracts the full width, and LEFT or no horizontal flag leaves x as given. The
	 * vertical flags work the same way on the height.
	 */
	public final void drawTextAligned(Graphics g, String str, int x, int y, int align)
	{
		int width = measureWidth(str);
		int height = measureHeight(str);
		
		if((align & Graphics.HCENTER) != 0)
			x -= (width / 2);
		else if((align & Graphics.LEFT) == 0)
		{
			if((align & Graphics.RIGHT) != 0)
				x -= width;
		}
	 
		if((align & Graphics.VCENTER) != 0)
			y -= (height / 2);
		else if((align & Graphics.TOP) == 0)
		{
			if((align & Graphics.BOTTOM) != 0)
				y -= height;
		}
	 
		drawText(g, str, x, y);
	}

	private void drawTintedText(Graphics g, String str, int x, int y, int alpha)
	{
		char[] ch = str.toCharArray();
		
		int xx = x;
		int yy = y;
		
		for(int c = 0; c < ch.length; ++c)
		{
			char chr = ch[c];
			
			if(chr == '\n')
			{
				xx = x;
				yy += lineHeight + letterSpacing;
			}
			else if(chr != ' ')
			{
				// The filter runs on a fresh copy for each glyph drawn, so the stored glyphPixels
				// are never passed to it.
				int[] tmpTexture = new int[glyphPixels[(int)glyphMetrics[chr][3]].length]; 
				
				for(int i=0; i<tmpTexture.length; ++i)
				{
					tmpTexture[i] = glyphPixels[(int)glyphMetrics[chr][3]][i];
				}
			   
				ImageFilter.setAlphaPixels(tmpTexture, alpha);
   
				drawRGB(g,
					tmpTexture,
					0,
					(int)glyphMetrics[chr][1],
					xx,
					yy + (int)glyphMetrics[chr][0],
					(int)glyphMetrics[chr][1],
					(int)glyphMetrics[chr][2],
					true                                                               
				);
			}
			
			xx += glyphMetrics[chr][1];
		}
	}
	
	public final void drawTintedTextAligned(Graphics g, String str, int x, int y, int alpha, int align)
	{
		int width = measureWidth(str);
		int height = measureHeight(str);
		
		if((align & Graphics.HCENTER) != 0)
			x -= (width / 2);
		else if((align & Graphics.LEFT) == 0)
		{
			if((align & Graphics.RIGHT) != 0)
				x -= width;
		}
		 
		if((align & Graphics.VCENTER) != 0)
			y -= (height / 2);
		else if((align & Graphics.TOP) == 0)
		{
			if((align & Graphics.BOTTOM) != 0)
				y -= height;
		}
		 
		drawTintedText(g, str, x, y, alpha);
	}

	/**
	 * Only the horizontal position is centered; y is the top of the text, align is not read, and
	 * the text is drawn underlined.
	 */
	public final void drawCentered(Graphics g, String str,  int x, int y, int align)
	{
		x -= measureWidth(str) / 2; 		
		drawUnderlined(g, str, x, y);
	}
	
	private void drawUnderlined(Graphics g, String str,  int x, int y)
	{
 		char[] ch = str.toCharArray();
		
 		int xx = x;
		
		int width = measureWidth(str);
		 
		for(int c=0; c < ch.length; ++c)
		{
			char chr = ch[c];
		
 			if(chr != ' ')
 			{
 				int[] tmpTexture = new int[glyphPixels[(int)glyphMetrics[chr][3]].length];
 			   
 				for(int i=0; i<tmpTexture.length; ++i)
 				{
 					tmpTexture[i] = glyphPixels[(int)glyphMetrics[chr][3]][i];
 				}
 			   
 				ImageFilter.setAlphaPixels(tmpTexture, 255, 255);
 		   
 				drawRGB(g,
 					tmpTexture,
 					0,
 					(int)glyphMetrics[chr][1],
 					xx,
 					y + (int)glyphMetrics[chr][0],
 					(int)glyphMetrics[chr][1],
 					(int)glyphMetrics[chr][2],
 					true
 				);  	
 			}
 			xx += glyphMetrics[chr][1];
 		}
 		// line appended under text
 		g.setColor(255);
 		
 		// setColor(255) selects pure blue in 0xRRGGBB, and the two lines at lineHeight and
 		// lineHeight+1 below y form a 2-pixel rule across the measured width.
 		g.drawLine(x, y + lineHeight, x + width, y + lineHeight);
 		g.drawLine(x, y + lineHeight + 1, x + width, y + lineHeight + 1);
	}

	/**
	 * align is not read; x moves left by half the measured width, and drawTinted does not break
	 * lines at newlines.
	 */
	public final void drawCenteredTinted(Graphics g, String str, int x, int y, int color, int alpha, int align)
	{
		x -= measureWidth(str) / 2;
		
		drawTinted(g, str, x, y, color, alpha);
	}
	
	private void drawTinted(Graphics g, String str, int x, int y, int color, int alpha)
	{
		char[] ch = str.toCharArray();
		
		int xx = x;
		int yy = y;
		
		int width = measureWidth(str);
		
		for(int c=0; c < ch.length; ++c)
		{
			char chr = ch[c];
			
			if(chr != ' ')
			{
				int[] tmpTexture = new int[glyphPixels[(int)glyphMetrics[chr][3]].length];
				
				for(int i=0; i<tmpTexture.length; ++i)
				{
					tmpTexture[i] = glyphPixels[(int)glyphMetrics[chr][3]][i];
				}
				ImageFilter.setAlphaPixels(tmpTexture, color, alpha);
      
				drawRGB(g,
					tmpTexture,
					0,
					(int)glyphMetrics[chr][1],
					xx,
					yy + (int)glyphMetrics[chr][0],
					(int)glyphMetrics[chr][1],
					(int)glyphMetrics[chr][2],
					true
				); 	
			}
			xx += glyphMetrics[chr][1];
		}
	}
	
	public final void setLetterSpacing(int ls)
	{
		letterSpacing = ls;
	}
	
	public final void setSpaceWidth(int sw)
	{
		spaceWidth = sw;
		
		// Writing glyph 32's width keeps measureWidth and every draw method, which read widths
		// only from glyphMetrics, in step with the new value.
		glyphMetrics[32][1] = (char)spaceWidth;
	}
	
	public final int getSpaceWidth()
	{
		return spaceWidth;
	}
	
	/**
	 * Returns the widest line: for "ab", a newline and "c" with widths 6, 6 and 4 it returns 12,
	 * not 16. Spaces count at their stored width; letterSpacing is not included.
	 */
	public final int measureWidth(String str)
	{
		char[] ch = str.toCharArray();
		
		int max = 0;
		int width = 0;
		
		for(int c = 0; c < ch.length; c++)
		{
			char chr = ch[c];
			
			if(chr == '\n')
			{
				if(width > max) max = width;
				width = 0;
			}
			else
			{
				width += (int)glyphMetrics[chr][1];
				if(width > max) max = width;
			}
		}
		return max;
	}
	
	/**
	 * Every newline adds lineHeight plus letterSpacing to a single lineHeight: with lineHeight 12
	 * and letterSpacing 2, two lines measure 26.
	 */
	public final int measureHeight(String str)
	{
		char[] ch = str.toCharArray();
		
		int height = lineHeight;
		
		for(int c = 0; c < ch.length; c++)
		{
			char chr = ch[c];
			
			if(chr == '\n')
				height += (lineHeight + letterSpacing);
		}
		return height;
	}
	
	public final int getLineHeight()
	{
		return lineHeight;
	}
	
	//=============== PRIVATE ===============//
	
	// Draws the pixels through an RGB image, which the host clips and blends; MicroEmulator's own
	// drawRGB does neither and throws for a glyph that crosses the screen edge.
	private static void drawRGB(Graphics g, int[] rgb, int offset, int scanlength, int x, int y, int width, int height, boolean processAlpha)
	{
		g.drawImage(Image.createRGBImage(rgb, width, height, processAlpha), x, y, Graphics.TOP | Graphics.LEFT);
	}
	
	/**
	 * The header sits at fixed offsets: the marker BF at bytes 0 and 1, a zero-terminated name in
	 * 16 to 47, then symbol count, color mode, size and style, and the grid cell size at 53 and
	 * 54, whose height becomes lineHeight. Logging is muted while parsing and unmuted on both
	 * exits.
	 */
	private BitmapFont(String sbf) 									// Constructors
	{
		Log.mute();
		Log.print("****** Creating bitmap font ******");
		
		int[] sbfData = ResourceLoader.loadBytes(sbf);
		
		if(sbfData[0] == 'B' && sbfData[1] == 'F')
			Log.print("sbf check OK");
		else 
		{
			Log.print("This is not a simple bitmap font ->" + sbf);
			Log.unmute();
			return;
		}
		
		for(int s = 16; s < 48; s++)
		{
			char n = (char)sbfData[s];
			if(n == '\0') break;
			else fontName += n;
		}
		Log.print("Font Name: " + fontName);
		
		symbols = sbfData[48];
		Log.print("Symbols: " + symbols);
						
		colorMode = sbfData[49];
		
		if(colorMode == 0xC0) Log.print("ARGB_8888");
		else if(colorMode == 0x30) Log.print("ARGB_4444");
		else if(colorMode == 0x80) Log.print("RGB_888");
		else if(colorMode == 0x37) Log.print("RGB_565");
		else if(colorMode == 0x12) Log.print("RGB_332");
		fontSize = sbfData[50];
		Log.print("Font Size: " + fontSize);
		
		int style = sbfData[51];
		
		// Bit 0 marks italic; bit 1 sets bold only when bit 0 is clear.
		if((style&1) == 1) { italic = true; }
		else if(((style>>1)&1) == 1) { bold = true; }
		
		Log.print("Bold: " + bold + "\nItalic: " + italic);
		
		gridWidth = sbfData[53];
		gridHeight = sbfData[54];
		
		Log.print("Grid: " + gridWidth + "x" + gridHeight);
		
		lineHeight = gridHeight;
		
		int index = 144; 											// glyph records start after the header
		
		glyphPixels = new int[symbols][];
		// Metrics cover codes 0 to 254 and start at zero, so a character without a glyph record
		// has zero width and points at glyph 0. Each row holds y offset, width, height and glyph
		// number in that order.
		glyphMetrics = new char[255][];
		glyphChars = new char[symbols];
			
		for(int g = 0; g < 255; g++)
		{
			glyphMetrics[g] = new char[4];
			glyphMetrics[g][0] = 0;
			glyphMetrics[g][1] = 0;
			glyphMetrics[g][2] = 0;
			glyphMetrics[g][3] = 0;
		}
			
		// Set before the records are read, so a font that defines its own glyph 32 overrides
		// spaceWidth.
		glyphMetrics[32][1] = (char)spaceWidth;
		
		for(int b = 0; b < symbols; b++)
		{
			// Each record is code, width minus one, height minus one and y offset, then width
			// times height pixels; a stored width of 7 and height of 11 gives an 8x12 glyph of 96
			// pixels.
			char _sname_ = (char)sbfData[index++];
			char _swidth_ = (char)((sbfData[index++])+1);
			char _sheight_ = (char)((sbfData[index++])+1);
			char _syoffset_ = (char)sbfData[index++];
				
			int _total_data_ = _swidth_*_sheight_;
			
			glyphMetrics[_sname_][1] = (char)_swidth_;
			glyphMetrics[_sname_][2] = (char)_sheight_;
			glyphMetrics[_sname_][0] = (char)_syoffset_;
			glyphMetrics[_sname_][3] = (char)b;
			
			glyphChars[b] = _sname_;
			
			Log.print("<<==================>>");
			Log.print("_sname_: " + _sname_);
			Log.print("_swidth_: " + (int)_swidth_);
			Log.print("_sheight_: " + (int)_sheight_);
			Log.print("_syoffset_: " + (int)_syoffset_);
			Log.print("_total_data_: " + _total_data_);
			
			glyphPixels[b] = new int[_total_data_];
				
			// Each pass decodes one pixel and advances t: 0xC0 reads 4 bytes, 0x30 and 0x37 read
			// 2, 0x80 reads 3 and 0x12 reads 1.
			for(int t = 0; t < glyphPixels[b].length;)
			{
				if(colorMode == 0xC0)
				{
					int red = sbfData[index++];
					int green = sbfData[index++];
					int blue = sbfData[index++];
					int alpha = sbfData[index++];
					int color = red<<24|green<<16|blue<<8|alpha;
					
					glyphPixels[b][t++] = color;
				}
				if(colorMode == 0x30)
				{
					int pixel1 = sbfData[index++];
					int pixel2 = sbfData[index++];
						
					// Each 4-bit channel is scaled to 0..255 by *255/15: a nibble of 8 gives 136,
					// 15 gives 255.
					int red = (pixel1>>4)*255/15;
					int green = (pixel1&0x0F)*255/15;
					int blue = (pixel2>>4)*255/15;
					int alpha = (pixel2&0x0F)*255/15;
					int color = red<<24|green<<16|blue<<8|alpha;
						
					glyphPixels[b][t++] = color;
				}
				if(colorMode == 0x80)
				{
					int red = sbfData[index++];
					int green = sbfData[index++];
					int blue = sbfData[index++];
					int alpha = 255;
						
					int color = alpha<<24|red<<16|green<<8|blue;
					// Opaque magenta is the transparent key in the modes without alpha and becomes
					// fully transparent 0.
					if(color == 0xFFFF00FF)
						color = 0x00000000;
					glyphPixels[b][t++] = color;
				}
				if(colorMode == 0x37)
				{
					int pixel1 = sbfData[index++];
					int pixel2 = sbfData[index++];
						
					// Red is the top 5 bits of the first byte, green its low 3 bits plus the top 3
					// of the second, blue the low 5 bits of the second; bytes 0xF8 and 0x1F decode
					// to the magenta key.
					int red = (pixel1>>3)*255/31;
					int green = (((pixel1&0x7)<<3)|(pixel2>>5))*255/63;
					int blue = (pixel2&0x1F)*255/31;
					int alpha = 255;
						
					int color = alpha<<24|red<<16|green<<8|blue;
					if(color == 0xFFFF00FF)
						color = 0x00000000;
					glyphPixels[b][t++] = color;	
				}
				if(colorMode == 0x12)
				{
					int pixel1 = sbfData[index++];
						
					// Red takes bits 7-5, green bits 4-2 and blue bits 1-0, scaled by *255/7 or
					// *255/3.
					int red = (pixel1>>5)*255/7;
					int green = ((pixel1&0x1F)>>2)*255/7;
					int blue = (pixel1&0x3)*255/3;
					int alpha = 255;
						
					int color = alpha<<24|red<<16|green<<8|blue;
					if(color == 0xFFFF00FF)
						color = 0x00000000;
					glyphPixels[b][t++] = color;
				}
			}
		}
		
		Log.unmute();
	}
			
	private char[][] glyphMetrics;									// Data
	
	private int[][] glyphPixels;
	
	private char[] glyphChars;
	
	private String fontName = "";
	private int symbols;

	private int colorMode;
	
	private int fontSize;
	private boolean bold = false, italic = false;
	
	private int gridWidth, gridHeight;
	private int lineHeight;
	
	private int spaceWidth = 5;
	private int spare = 0;
	
	private int letterSpacing = 0;
		
}
