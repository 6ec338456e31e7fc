/*
 * Produces altered copies of images by reading their ARGB pixels, rewriting them and building a
 * new RGB image with alpha. The operations are vertical or horizontal flips, alpha replacement,
 * blending toward a color, and a five-column gradient bar. Grid-based steps copy the flat pixel
 * array into the static work grid (and into original for flips), edit it row by row, then write it
 * back through gridToPixels, which clears both grids. Because the grids are static, one operation
 * must finish before another starts. Some helpers work directly on the flat array instead.
 */
package app.sprite;

import app.storage.SettingsStore;

import javax.microedition.lcdui.Image;

public final class ImageFilter
{
    /**
     * Scratch grids indexed [y][x]; they are non-null only between loadGrid or saveToGrids and the
     * gridToPixels call that follows.
     */
    private static int work[][];
    private static int original[][];
    
    public static Image flipImage(Image img, int flip)
    {
        int pixelsGrid[] = new int[img.getWidth() * img.getHeight()];
        img.getRGB(pixelsGrid, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
 
        // flipPixels edits pixelsGrid in place, so createRGBImage receives the flipped pixels.
        flipPixels(pixelsGrid, img.getWidth(), img.getHeight(), flip);
        Image result = Image.createRGBImage(pixelsGrid, img.getWidth(), img.getHeight(), true);
            
        System.gc();        
        return result;        
    }   
    
    private static void flipPixels(int buffer[], int Bw, int Bh, int flip)
    {
        // Flips read from original while writing to work, so no source pixel is overwritten before
        // it is read.
        saveToGrids(buffer, Bw, Bh);
    
        // Case 0 reverses the row order (upside down), and case 1 reverses each row (mirror). Any
        // other value writes work back unchanged, because saveToGrids filled it from the buffer.
        switch(flip)
        {
            case 0:
                // For Bh = 3, work rows 0, 1 and 2 take original rows 2, 1 and 0.
                int i = Bh-1;
                for(int y=0; y < Bh; y++)
                {
                    for(int x=0; x < Bw; x++)
                        work[y][x] = original[i][x];
        
                    i--;
                }
            break;
        
            case 1:        
            {
                for(int y=0; y < Bh; y++)
                {
                    int j = Bw-1;
                    for(int x=0; x < Bw; x++)
                    {
                        work[y][x] = original[y][j];
                        j--;
                    }
                }
            }
            break;
        }            
        
        gridToPixels(buffer, Bw, Bh);
        original = null;
        work = null;
        System.gc();
    }
    
    public static Image withAlpha(Image img, int alpha)
    {       
        int pixelsGrid[] = new int[img.getWidth() * img.getHeight()];
        img.getRGB(pixelsGrid, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
 
        setAlphaGrid(pixelsGrid, img.getWidth(), img.getHeight(), alpha);
        Image result = Image.createRGBImage(pixelsGrid, img.getWidth(), img.getHeight(), true);
            
        System.gc();        
        return result;
    }   
    
    /**
     * Replaces the alpha byte of every non-transparent pixel and keeps its RGB. alpha should be 0
     * to 255, since only its low 8 bits survive the shift.
     */
    public static void setAlphaPixels(int buffer[], int alpha)
    {
        int pAlpha = 0;
        for(int i=0; i < buffer.length; i++)
        {
            // The shift sign-extends, so any nonzero alpha byte, including 0x80 and above, gives a
            // nonzero value; only fully transparent pixels are skipped.
            pAlpha = buffer[i] >> 24;
            if(pAlpha != 0)
              buffer[i] = alpha << 24 | (buffer[i] & 0xffffff);
        }
    }
    
    public static void setAlphaPixels(int buffer[], int color, int alpha)
    {
        // Visible pixels take color at the given alpha; fully transparent pixels stay as they are.
        for(int i=0; i < buffer.length; i++)
        {
            if((buffer[i] >> 24) != 0)
              buffer[i] = alpha << 24 | (color & 0xffffff);
        }
    }
    
    /**
     * Applies the same rule as setAlphaPixels, through the work grid.
     */
    private static void setAlphaGrid(int buffer[], int Bw, int Bh, int alpha)
    {
        loadGrid(buffer, Bw, Bh);    
        
        int pAlpha = 0;
        for(int y=0; y < Bh; y++)
            for(int x=0; x < Bw; x++)
            {
                pAlpha = work[y][x] >> 24;
                if(pAlpha != 0)
                  work[y][x] = alpha << 24 | (work[y][x] & 0xffffff);
            }
        gridToPixels(buffer, Bw, Bh);        
    }

    // the bar is always 5 pixels wide
    public static Image createGradientBar(int Bw, int Bh, int start_clr, int end_clr)
    {
        int pixelsGrid[] = new int[Bh * 5];
                
        // Each row runs from start_clr to end_clr across the five columns, and every row is
        // identical.
        fillGradientRows(pixelsGrid, 5, Bh, start_clr, end_clr);        
        Image result =  Image.createRGBImage(pixelsGrid, 5, Bh, true);
        System.gc();
        return result;
    }    
    
    private static void fillGradientRows(int buffer[], int Bw, int Bh, int start_clr, int end_clr)
    {
        loadGrid(buffer, Bw, Bh);            
        int clrGradient[] = new int[Bw];
    
        // fillGradient writes one row of Bw opaque colors, and the loop then copies that row into
        // every row.
        SettingsStore.fillGradient(clrGradient, start_clr, end_clr);        
        for(int y=0; y < Bh; y++)
            for(int x=0; x < Bw; x++)
                work[y][x] = clrGradient[x];
        gridToPixels(buffer, Bw, Bh);        
    }
    
    public static Image fadeImage(Image img, int darkclr, int level)
    {
        int pixelsGrid[] = new int[(img.getWidth() * img.getHeight())];
        img.getRGB(pixelsGrid, 0, img.getWidth(), 0, 0, img.getWidth(), img.getHeight());
        
        blendGrid(pixelsGrid, img.getWidth(), img.getHeight(), darkclr, level);    
        Image result = Image.createRGBImage(pixelsGrid, img.getWidth(), img.getHeight(), true);

        System.gc();        
        return result;
    }
    
    /**
     * Moves each non-transparent pixel's RGB toward darkclr by level/256 of the distance, so level
     * 0 leaves it as it is and 256 reaches darkclr. Example: red 200 blended toward 0 at level 128
     * changes by -200/256*128 = -100, giving 100.
     */
    public static void blendPixels(int buffer[], int darkclr, int level)
    {
        char c2r = (char)((darkclr >> 16) & 0xFF);
        char c2g = (char)((darkclr >> 8) & 0xFF);
        char c2b = (char)(darkclr & 0xFF);        
        
        for(int i=0; i < buffer.length; i++)
        {   
            // The shift sign-extends alpha into the char, but alpha << 24 later drops the extra
            // high bits, so the original alpha byte is restored.
            char alpha = (char)(buffer[i]  >> 24);
            char c1r = (char)((buffer[i] >> 16) & 0xFF);
            char c1g = (char)((buffer[i] >> 8) & 0xFF);
            char c1b = (char)(buffer[i] & 0xFF);
            
            if(alpha != 0)
            {                
                float rchange = (float)(c2r - c1r) / 256;
                float gchange = (float)(c2g - c1g) / 256;
                float bchange = (float)(c2b - c1b) / 256;
                                
                // The compound assignment casts the float result back to char, which truncates the
                // fraction.
                c1r += (rchange * level);
                c1g += (gchange * level);
                c1b += (bchange * level);
            }
                    // Pixels with alpha 0 fall through and are rebuilt from their unchanged
                    // channels.
                    buffer[i] = (alpha << 24) | ((c1r << 16) | (c1g << 8) | c1b);                
        }          
    }
    
    /**
     * Performs the same blend as blendPixels, but through the work grid.
     */
    private static void blendGrid(int pixelsGrid[], int Bw, int Bh, int darkclr, int level)
    {
        loadGrid(pixelsGrid, Bw, Bh);    
        char c2r = (char)((darkclr >> 16) & 0xFF);
        char c2g = (char)((darkclr >> 8) & 0xFF);
        char c2b = (char)(darkclr & 0xFF);
        
        for(int y=0; y < Bh; y++)
            for(int x = 0; x < Bw; x++)
            {
                char alpha = (char)(work[y][x]  >> 24);
                char c1r = (char)((work[y][x] >> 16) & 0xFF);
                char c1g = (char)((work[y][x] >> 8) & 0xFF);
                char c1b = (char)(work[y][x] & 0xFF);
                
                if(alpha!= 0)
                {
                    float rchange = (float)(c2r - c1r) / 256;
                    float gchange = (float)(c2g - c1g) / 256;
                    float bchange = (float)(c2b - c1b) / 256;
                                    
                    c1r += (rchange * level);
                    c1g += (gchange * level);
                    c1b += (bchange * level);
                }    
                work[y][x] =  (alpha << 24) | ((c1r << 16) | (c1g << 8) | c1b);
            }
        gridToPixels(pixelsGrid, Bw, Bh);        
    }   
    
    /**
     * Fills both work and original with copies of the flat row-major buffer, where pixel (x, y)
     * sits at index y * Bw + x.
     */
    private static void saveToGrids(int buffer[], int Bw, int Bh)
    {
        work = new int[Bh][];
        original = new int[Bh][];
        for(int y = 0; y < Bh; y++)
        {
            work[y] = new int[Bw];
            original[y] = new int[Bw];            
            for(int x=0; x < Bw; x++)
            {
                work[y][x] = buffer[ (y * Bw) + x];
                original[y][x] = buffer[ (y * Bw) + x];
            }
        }
    }
    
    /**
     * Works like saveToGrids but fills only work.
     */
    private static void loadGrid(int buffer[], int Bw, int Bh)
    {
        work = new int[Bh][];
        for(int y = 0; y < Bh; y++)
        {
            work[y] = new int[Bw];
            for(int x=0; x < Bw; x++)
                work[y][x] = buffer[ (y * Bw) + x];
        }
    }
   
    /**
     * Writes work back over buffer row by row, then clears both grids; it must follow loadGrid or
     * saveToGrids.
     */
    private static void gridToPixels(int buffer[], int Bw, int Bh)
    {  
        int i=0;
        for(int y = 0; y < Bh; y++)        
            for(int x = 0; x < Bw; x++)
                buffer[i++] = work[y][x];                                
        work = null;
        original = null;
    }    
}
