/*
 * Reads big-endian values through a DataInputStream over a byte array or a stream. Any read
 * failure, including running out of data, becomes 0, so a stored 0 and a failed read look the
 * same.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;

public class DataReader
{
    private DataInputStream datainputstream;

    public DataReader(byte bytes[])
    {
        datainputstream = new DataInputStream(new ByteArrayInputStream(bytes));
    }

    public DataReader(InputStream inputstream)
    {
        datainputstream = new DataInputStream(inputstream);
    }

    public byte readByte()
    {
        try
        {
            // readUnsignedByte followed by the byte cast keeps the 8 bits, so a stored 200 comes
            // back as -56.
            return (byte)datainputstream.readUnsignedByte();
        }
        catch(Throwable throwable)
        {
            return 0;
        }
    }

    public int readInt()
    {
        try
        {
            return datainputstream.readInt();
        }
        catch(Throwable throwable)
        {
            return 0;
        }
    }
}
