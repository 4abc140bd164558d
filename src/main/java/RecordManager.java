/*
 * Stores and reads strings in a MIDP record store, with one writeUTF-encoded string per record.
 * openStore must run first because the instance methods use the store it opens. Each method
 * catches any exception, so a failure shows up only as a 0 or null result, or as no effect.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RecordManager {
    private RecordStore store;
    private String storeName;

    /**
     * Returns the new record ID; record IDs start at 1, so 0 means encoding or adding failed, as
     * for text whose encoding exceeds 65535 bytes.
     */
    public int addString(String text) {
        int recordId = 0;
        byte[] bytes;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            dataOutputStream.writeUTF(text);
            bytes = byteArrayOutputStream.toByteArray();
            recordId = this.store.addRecord(bytes, 0, bytes.length);
        }
        catch (Exception exception) {}
        return recordId;
    }

    public void closeStore() {
        try {
            this.store.closeRecordStore();
        }
        catch (Exception exception) {}
    }

    /**
     * Works by name, with no need for openStore; RMS refuses to delete a store that is still open,
     * and that failure is swallowed here.
     */
    public static void deleteStore(String name) {
        try {
            RecordStore.deleteRecordStore(name);
        }
        catch (Exception exception) {
        }
    }

    public int getRecordCount() {
        int count = 0;
        try {
            count = this.store.getNumRecords();
        }
        catch (Exception exception) {}
        return count;
    }

    /**
     * Takes a record ID, not a position; returns null on a missing ID or any failure.
     */
    public String readString(int recordId) {
        String text = null;
        try {
            byte[] bytes = this.store.getRecord(recordId);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(bytes);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            text = dataInputStream.readUTF();
        }
        catch (Exception exception) {}
        return text;
    }

    public void openStore(String name) {
        this.storeName = name;
        try {
            // Passing true creates the store when none of that name exists.
            this.store = RecordStore.openRecordStore(this.storeName, true);
        }
        catch (Exception exception) {}
    }
}
