import java.util.ArrayList;

/**
 * A pool of buffers for use in searching files.
 *
 */
public class Buffer {

    /**
     * Reused buffers live here until taken again; the list only grows, since get() removes and
     * release() appends.
     */
    private static ArrayList<Buffer> pool = new ArrayList<Buffer>();

    public byte[] ary;
    public int n;

    public Buffer() {
        ary = new byte[4096];
        n = 0;
    }

    /**
     * Get a buffer from the pool.
     */
    static synchronized public Buffer get() {
        Buffer buf = null;
        if (pool.size() > 0) {
            // Takes from the end so removal does not shift the remaining elements.
            buf = pool.remove(pool.size() - 1);
        }
        else {
            buf = new Buffer();
        }
        return buf;
    }

    /**
     * Release the buffer to the pool.
     * The buffer length is reset to 0.
     */
    public void release() {
        // Only the length is reset; the bytes from earlier use stay in the array.
        n = 0;
        // Releasing the same buffer twice puts it in the pool twice, so two later get() calls
        // would share one array. Locks the class, as get() does, to guard the shared pool.
        synchronized (Buffer.class) {
            pool.add(this);
        }
    }
}
