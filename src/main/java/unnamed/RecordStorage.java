/*
 * Saves and loads a single record per named record store. loadRecord falls back to a bundled
 * resource of the same name when the store cannot be read, and returns null if that is missing
 * too.
 */
package unnamed;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage
{
    public RecordStorage()
    {
    }

    public DataReader loadRecord(String name)
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(name, false);
            // Record 1 is read because saveRecord keeps the data in the store's first record. The
            // bytes are wrapped whole, so the reader still works after the store closes.
            DataReader reader = new DataReader(recordstore.getRecord(1));
            recordstore.closeRecordStore();
            return reader;
        }
        catch(Throwable throwable)
        {
            // A store left open by the failed step is closed first.
            try { recordstore.closeRecordStore(); } catch(Throwable closing) { }
            // The same name is used as a resource path, which Class.getResourceAsStream resolves
            // against this class's package unless it starts with a slash.
            InputStream inputstream = getClass().getResourceAsStream(name);
            if(inputstream == null)
                return null;
            else
                return new DataReader(inputstream);
        }
    }

    public boolean saveRecord(String name, DataWriter writer)
    {
        RecordStore recordstore = null;
        try
        {
            recordstore = RecordStore.openRecordStore(name, true);
            // In a new store, addRecord gives record ID 1, and later saves overwrite that record
            // rather than adding more.
            if(recordstore.getNumRecords() == 0)
                recordstore.addRecord(writer.toByteArray(), 0, writer.size());
            else
                recordstore.setRecord(1, writer.toByteArray(), 0, writer.size());
            recordstore.closeRecordStore();
            return true;
        }
        catch(Throwable throwable)
        {
            // Any storage failure is reported only as false, and a store left open is closed.
            try { recordstore.closeRecordStore(); } catch(Throwable closing) { }
            return false;
        }
    }
}
