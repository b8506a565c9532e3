/*
 * Reads text lines from an input stream, puts each one into a bounded queue, and finishes with the
 * EOQ marker.
 */
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.concurrent.ArrayBlockingQueue;

public class PipeToFifoThread extends Thread {
	/**
	 * new String makes a distinct instance, so a reference comparison tells EOQ apart from a real
	 * empty line.
	 */
	public static final String EOQ = new String("");

	Thread thread;
	ArrayBlockingQueue<String> fifo;

	BufferedReader in;

	public PipeToFifoThread(Thread thread, InputStream in, ArrayBlockingQueue<String> fifo) {
		this.thread = thread;
		this.fifo = fifo;
		InputStreamReader r = new InputStreamReader(in);
		this.in = new BufferedReader(r);
	}

	@Override
	public void run() {
		try {
			String line;
			while ((line = in.readLine()) != null) {
				// put waits for room when the bounded queue is full.
				fifo.put(line);
			}
			fifo.put(EOQ);
		} catch (IOException | InterruptedException ex) {
			ex.printStackTrace();
		}
	}
}
