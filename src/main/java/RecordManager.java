import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import javax.microedition.rms.RecordStore;

public class RecordManager {
    private RecordStore store;
    private String storeName;

    /**
     * Returns the new record ID, or 0 when the store is not open or writing fails; RMS record IDs
     * start at 1.
     */
    public int addString(String string) {
        int n = 0;
        byte[] byArray;
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
        try {
            // writeUTF adds a two-byte length prefix, which readUTF in readString expects.
            dataOutputStream.writeUTF(string);
            byArray = byteArrayOutputStream.toByteArray();
            n = this.store.addRecord(byArray, 0, byArray.length);
        }
        catch (Exception exception) {}
        return n;
    }

    public void closeStore() {
        try {
            this.store.closeRecordStore();
        }
        catch (Exception exception) {}
    }

    public static void deleteStore(String string) {
        try {
            RecordStore.deleteRecordStore(string);
        }
        catch (Exception exception) {
        }
    }

    public int getRecordCount() {
        int n = 0;
        try {
            n = this.store.getNumRecords();
        }
        catch (Exception exception) {}
        return n;
    }

    /**
     * n is a record ID, not a position; returns null on a missing ID or any failure.
     */
    public String readString(int n) {
        String string = null;
        try {
            byte[] byArray = this.store.getRecord(n);
            ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(byArray);
            DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
            String string2 = dataInputStream.readUTF();
            string = string2;
        }
        catch (Exception exception) {}
        return string;
    }

    /**
     * Creates the store if absent; on failure the previous store field is kept.
     */
    public void openStore(String string) {
        this.storeName = string;
        try {
            this.store = RecordStore.openRecordStore(this.storeName, true);
        }
        catch (Exception exception) {}
    }
}
