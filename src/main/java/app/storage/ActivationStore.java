/*
 * Keeps a request code and an activation code as records 1 and 2 of a named record store, whose
 * name setStoreName sets. saveRequestCode creates both records, saveActivationCode later replaces
 * record 2, and isActivated reads both back and passes them to CodeGenerator.verify. Each reading
 * or writing method opens the store itself, closes it on success, and reports failure through its
 * return value or a console message.
 */
package app.storage;

import app.util.CodeGenerator;

import javax.microedition.rms.RecordStore;

public final class ActivationStore
{
   private static String storeName;   
   private static RecordStore store;

   public static void setStoreName(String tname)
   {
       storeName = tname;
   }
    
   public static void saveRequestCode(String code)
   {
       // getBytes uses the platform default encoding, and loadRequestCode decodes with the same
       // default.
       byte[] data = code.getBytes();
       byte[] update = {68, 85, 77, 77, 89};
        
       try
       {
           // Opening with create set to true and adding two records gives them IDs 1 and 2 only
           // when the store starts empty, because record IDs count up from 1.
           store = RecordStore.openRecordStore(storeName, true);
           store.addRecord(data, 0, data.length);
           store.addRecord(update, 0, update.length);
           store.closeRecordStore();
       }
       catch (Exception e)
       {
           System.out.println("Error setting request code");
       }
   }
  
   public static void saveActivationCode(String code)
   {      
       byte[] data = code.getBytes();
                
       try
       {           
           // create is false, so this fails unless saveRequestCode has already made the store.
           store = RecordStore.openRecordStore(storeName, false);
           store.setRecord(2, data, 0, data.length);
           store.closeRecordStore();
       }
       catch (Exception e)
       {
           System.out.println("Error setting act code");
       }
   }
    
   public static String loadRequestCode()
   {
       byte[] data = null;      
        
       try
       {         
           store = RecordStore.openRecordStore(storeName, false);
           data = store.getRecord(1);
           store.closeRecordStore();
       }
       catch (Exception e)
       {
           System.out.println("Can't get req code DB!");        
           // An unreadable store yields an empty string rather than null.
           return new String("");
       }
    
       return new String(data);  
   }
    
   public static boolean isActivated()
   {
       byte[] reqData = null;
       byte[] actData = null;
       boolean val = false;         
        
       try
       {         
           store = RecordStore.openRecordStore(storeName, false);
           reqData = store.getRecord(1);
           actData = store.getRecord(2);
           store.closeRecordStore();
            
           val = CodeGenerator.verify(reqData, actData);
       }
       catch (Exception e)
       {
           System.out.println("Can't open activation DB!");
           // A missing store or missing records count as not activated.
           return false;
       }
    
       return val;
   }
    
   public static boolean hasStoredKey()
   {
       byte[] data = null;
        
       try
       {
           store = RecordStore.openRecordStore(storeName, false);
           data = store.getRecord(1);
           store.closeRecordStore();
           System.out.println("already had the key!");        
       }
       catch (Exception e)
       {
           return false;
       }
        
       return true;
   }  
}
