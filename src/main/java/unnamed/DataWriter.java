/*
 * Builds a byte record in memory: each write goes through a DataOutputStream into a growable
 * buffer, and any write failure is silently dropped. toByteArray and size flush first and return
 * null or 0 if that fails.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

public class DataWriter {
	private DataOutputStream out;
	private ByteArrayOutputStream baos = new ByteArrayOutputStream();

	public DataWriter() {
		out = new DataOutputStream(baos);
	}

	public void writeBoolean(boolean value) {
		try {
			out.writeBoolean(value);
		} catch(Throwable t) { }
	}

	public void writeByte(int value) {
		try {
			out.writeByte(value);
		} catch(Throwable t) { }
	}

	public void writeInt(int value) {
		try {
			out.writeInt(value);
		} catch(Throwable t) { }
	}

	public byte[] toByteArray() {
		try {
			out.flush();
			return baos.toByteArray();
		} catch(Throwable t) {
			return null;
		}
	}

	public int size() {
		try {
			out.flush();
			return baos.size();
		} catch(Throwable t) {
			return 0;
		}
	}
}
