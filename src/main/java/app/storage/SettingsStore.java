/*
 * Stores a single game-mode byte as record 1 of a named record store. initStore creates the store
 * and the record, after which loadMode and saveMode read and overwrite it, and hasRecord reports
 * whether it exists. A static helper also fills an array with a color gradient.
 */
package app.storage;

import javax.microedition.rms.RecordStore;

public class SettingsStore
{
  private String storeName;
  private RecordStore store;

  public SettingsStore(String storeName)
  {
    this.storeName = storeName;
  }

  public final int loadMode()
  {
      byte gmode = 0;
      try
      {
          store = RecordStore.openRecordStore(storeName, false);
          byte[] gModeBytes = store.getRecord(1);
          // Only the first byte is used; on any failure gmode stays 0, so a missing store reads as
          // mode 0.
          gmode = gModeBytes[0];
          store.closeRecordStore();
      }
      catch(Exception ex)
      {
      }
      System.out.println("LOAD GMode -> "+gmode);

      return (int)gmode;
  }

    public final void saveMode(int mode)
    {
        System.out.println("SET UNLOCK DATA BASE -> "+mode);

        byte[] gModeBytes = new byte[1];
        // The cast keeps the low 8 bits, so modes above 127 read back negative; for example, 200
        // loads as -56.
        gModeBytes[0] = (byte) mode;

        try
        {
            // create is false, so initStore must have run first, or the save is only logged as an
            // error.
            store = RecordStore.openRecordStore(storeName, false);
            store.setRecord(1, gModeBytes, 0, gModeBytes.length);
            store.closeRecordStore();
        }
        catch(Exception e)
        {
            System.out.println("ERROR: can't setUlock()");
        }
    }

  public final void initStore(int mode)
  {
      System.out.println("Create first time COMPLETE!");
      byte[] gModeBytes = new byte[1];
      gModeBytes[0] = (byte) mode;

      try
      {
          store = RecordStore.openRecordStore(storeName, true);
          // Calling this again on an existing store adds another record rather than replacing
          // record 1.
          store.addRecord(gModeBytes, 0, gModeBytes.length);
          store.closeRecordStore();
      }
      catch(Exception e)
      {
          System.out.println("ERROR: can't createFirstTime()");
      }
  }

  public final boolean hasRecord()
  {
    try
    {
      store = RecordStore.openRecordStore(storeName, false);
      store.getRecord(1);
      store.closeRecordStore();
      System.out.println("I have a record!!!!!!!!");
      return true;
    }
    catch(Exception e)
    {
      return false;
    }
  }

  public SettingsStore() {}

  public static void fillGradient(int buffer[], int starting_clr, int ending_clr)
    {
        int last = buffer.length;
        char c1r = (char)(starting_clr >> 16 & 0xff);
        char c1g = (char)(starting_clr >> 8 & 0xff);
        char c1b = (char)(starting_clr & 0xff);
        char c2r = (char)(ending_clr >> 16 & 0xff);
        char c2g = (char)(ending_clr >> 8 & 0xff);
        char c2b = (char)(ending_clr & 0xff);
        // Each step is the color distance divided by the buffer length, and the first entry
        // already has one step added, so the last entry lands on ending_clr apart from rounding.
        // Example: red from 0 to 255 over five entries gives 51, 102, 153, 204, 255.
        double rinc = (double)(c2r - c1r) / (double)last;
        double ginc = (double)(c2g - c1g) / (double)last;
        double binc = (double)(c2b - c1b) / (double)last;
        double r = c1r + rinc;
        double g = c1g + ginc;
        double b = c1b + binc;
        int clr[] = new int[4];
        for (int i = 0; i < last; i++)
        {
            clr[0] = (int)r;
            clr[1] = (int)g;
            clr[2] = (int)b;
            // Alpha is forced to 0xff, so every gradient pixel is opaque.
            buffer[i] = 0xff000000 | clr[0] << 16 | clr[1] << 8 | clr[2];
            r += rinc;
            g += ginc;
            b += binc;
        }

    }
}
