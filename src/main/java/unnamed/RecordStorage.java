package unnamed;

import java.io.InputStream;

import javax.microedition.rms.RecordStore;

public class RecordStorage
{
    public RecordStorage()
    {
    }

    /**
     * Reads record 1 of the named store. On any failure it falls back to a bundled resource of the
     * same name, and returns null if neither exists.
     */
    public DataReader loadRecord(String s)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(s, false);
            DataReader bytereader = new DataReader(recordstore.getRecord(1));
            recordstore.closeRecordStore();
            return bytereader;
        }
        catch(Throwable throwable)
        {
            InputStream inputstream = getClass().getResourceAsStream(s);
            if(inputstream == null)
                return null;
            else
                return new DataReader(inputstream);
        }
    }

    public boolean saveRecord(String s, DataWriter bytewriter)
    {
        try
        {
            RecordStore recordstore = RecordStore.openRecordStore(s, true);
            // The store holds a single record: the first save adds it and later saves overwrite
            // record 1.
            if(recordstore.getNumRecords() == 0)
                recordstore.addRecord(bytewriter.toByteArray(), 0, bytewriter.size());
            else
                recordstore.setRecord(1, bytewriter.toByteArray(), 0, bytewriter.size());
            recordstore.closeRecordStore();
            return true;
        }
        catch(Throwable throwable)
        {
            // Any storage failure is reported only as false.
            return false;
        }
    }
}
