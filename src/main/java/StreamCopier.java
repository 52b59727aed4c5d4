/*
 * Thread that reads a stream one character at a time using the platform default charset and
 * appends each one to a caller-supplied StringBuffer until end of stream; a read failure appends
 * an error message instead.
 */
import java.io.InputStream;
import java.io.InputStreamReader;

/**
   Liest einen InputStream nach StringBuffer ein
 */
public class StreamCopier extends Thread {
    StringBuffer buffer;
    InputStreamReader reader;

    public StreamCopier(InputStream is, StringBuffer sb) {
        buffer = sb;
        reader = new InputStreamReader(is);
    }

    public void run() {
        try {
            int ch;
            while(-1!=(ch=reader.read())) {
                buffer.append((char)ch);
            }
        } catch(Exception ex) {
            buffer.append("\nRead error:"+ex.getMessage());
        }
    }

    public int getLength() {
        return buffer.length();
    }
}
