/*
 * Keeps a counter that survives restarts, stored as a single int written with DataOutputStream.
 * Every method first updates the shared static number and then writes it to a file. The
 * constructor uses a file under HyperView.userDir, while the static methods use the relative name
 * incrementalID.dat. next reads the stored value, adds one and writes it back. If reading fails,
 * the current in-memory value is written instead, so the first call with no file creates one.
 */
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class IncrementalID {
    /**
     * Static, so every instance and every static call shares one value, which is the last value
     * read or written.
     */
    static int number;

    IncrementalID() {
        this("incrementalID.dat");
    }

    IncrementalID(String tName) {
        InputStream in = null;
        DataInputStream din = null;
        File integerFile = new File(HyperView.userDir + HyperView.fileSeparator + tName);
        // Starts at 0, so an unreadable file is rewritten holding 0.
        number = 0;
        try {
            in = new FileInputStream(integerFile);
            din = new DataInputStream(in);
            number = din.readInt();
            number++;
            in.close();
            FileOutputStream fos = new FileOutputStream(integerFile);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(number);
            fos.close();
        } catch (IOException ioex) {
            System.out.println("Exception");
            try {
                if (in != null) {
                    in.close();
                }
                FileOutputStream fos = new FileOutputStream(integerFile);
                DataOutputStream dos = new DataOutputStream(fos);
                dos.writeInt(number);
                fos.close();
            } catch (IOException ioex2) {
                System.out.println("IncrementalID() error");
            }
        }
    }

    /**
     * Wraps to 0 once the count passes maxNumber: with max 99 and 99 stored, next makes 100, and 0
     * is written and returned.
     */
    static int next(int maxNumber) {
        next();
        if (number > maxNumber) {
            number = 0;
            File tintegerFile = new File("incrementalID.dat");
            try {
                FileOutputStream fos = new FileOutputStream(tintegerFile);
                DataOutputStream dos = new DataOutputStream(fos);
                dos.writeInt(number);
                dos.close();
                fos.close();
            } catch (IOException ioex2) {
                System.out.println("IncrementalID() error");
            }
        }
        return number;
    }

    /**
     * Writes resetValue and returns it even if the write fails.
     */
    static int reset(int resetValue) {
        number = resetValue;
        File tintegerFile = new File("incrementalID.dat");
        try {
            FileOutputStream fos = new FileOutputStream(tintegerFile);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(number);
            dos.close();
            fos.close();
        } catch (IOException ioex2) {
            System.out.println("IncrementalID() error");
        }
        return number;
    }

    static int next() {
        InputStream in = null;
        DataInputStream din = null;
        File tintegerFile = new File("incrementalID.dat");
        try {
            in = new FileInputStream(tintegerFile);
            din = new DataInputStream(in);
            number = din.readInt();
            number++;
            in.close();
            FileOutputStream fos = new FileOutputStream(tintegerFile);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(number);
            fos.close();
        } catch (IOException ioex) {
            System.out.println("EXcpetion");
            try {
                if (in != null) {
                    in.close();
                }
                FileOutputStream fos = new FileOutputStream(tintegerFile);
                DataOutputStream dos = new DataOutputStream(fos);
                dos.writeInt(number);
                fos.close();
            } catch (IOException ioex2) {
                System.out.println("IncrementalID()  error");
            }
        }
        return number;
    }

    /**
     * Writes 0 and tries the same write once more if the first attempt throws.
     */
    static int reset() {
        DataInputStream din = null;
        File tintegerFile = new File("incrementalID.dat");
        try {
            number = 0;
            FileOutputStream fos = new FileOutputStream(tintegerFile);
            DataOutputStream dos = new DataOutputStream(fos);
            dos.writeInt(number);
            fos.close();
        } catch (IOException ioex) {
            System.out.println("Excpetion");
            try {
                FileOutputStream fos = new FileOutputStream(tintegerFile);
                DataOutputStream dos = new DataOutputStream(fos);
                dos.writeInt(number);
                fos.close();
            } catch (IOException ioex2) {
                System.out.println("IncrementalID() error");
            }
        }
        return number;
    }
}
