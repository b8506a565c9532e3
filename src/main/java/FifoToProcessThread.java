/*
 * Drains a shared queue on its own thread, handing each line to the process object until the
 * end-of-queue sentinel from PipeToFifoThread arrives or the thread is interrupted.
 */
import java.util.concurrent.ArrayBlockingQueue;

/**
 * A thread that pulls lines from a fifo
 * and sends them to a process.
 *
 */
public class FifoToProcessThread extends Thread {
    ProcessInterface process;
    ArrayBlockingQueue<String> fifo;

    public FifoToProcessThread(ProcessInterface process,
                               ArrayBlockingQueue<String> fifo) {
        this.process = process;
        this.fifo = fifo;
    }

    public void run() {
        try {
            String line;
            while ((line = fifo.take()) != null) {
                // Compared by identity, so only that exact sentinel object stops the loop, not a
                // line with equal text.
                if (line == PipeToFifoThread.EOQ) {
                    break;
                }
                process.process(line, true);
            }
        }
        catch (InterruptedException ex) {
        }
    }
}
