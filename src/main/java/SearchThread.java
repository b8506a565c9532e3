/*
 * Searches files for matching lines and builds a result tree of the hits. Paths come from the
 * command-line argument list or, when that list is empty, from standard input through a bounded
 * queue read by two helper threads, and run waits for the consuming thread to finish. Each
 * readable ASCII file is scanned line by line with the context's matcher, and every hit becomes an
 * HTML node under a chain of directory nodes rooted at the shared root. The timer starts at the
 * first hit and stops when run ends.
 */
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.concurrent.ArrayBlockingQueue;

import org.apache.commons.lang.StringEscapeUtils;

public class SearchThread 
	extends Thread implements ProcessInterface {

	FileGrep2 inst;
	MyTreeNode root;
	FileComparator fileComparator = new FileComparator();
	
	/**
	 * Puts directories before files, then orders by lower-cased name, so "B.txt" sorts after
	 * "a.txt".
	 */
	private class FileComparator implements Comparator<File> {
		public int compare(File f1, File f2) {
			if (f1.isDirectory() && f2.isFile())
 				return -1;
			if (f1.isFile() && f2.isDirectory())
				return 1;
			return f1.getName().toLowerCase().compareTo(f2.getName().toLowerCase());
		}
	};

	/**
	 * Stays true until the first matching line, so startTimer is called at most once per thread.
	 */
	private boolean empty = true;

	public SearchThread(FileGrep2 inst) {
		super();
		this.inst = inst;
		root = inst.getRoot();
	}

	public void run() {
		inst.switchToResultsTab();
		if (inst.getContext().argList.size() > 0) {
			for (String name : inst.getContext().argList)
				process(name, true);
		} else { 
			// The queue holds up to 4096 paths and hands them out in fair order; this thread is
			// passed in as the processor for dequeued paths.
			ArrayBlockingQueue<String> fifo = new ArrayBlockingQueue<String>(4096, true);
			FifoToProcessThread fifoToProcessThread = new FifoToProcessThread(this, fifo);
			fifoToProcessThread.start();
			PipeToFifoThread pipeToFifoThread = new PipeToFifoThread(
				fifoToProcessThread, System.in, fifo);
			pipeToFifoThread.start();
			try {
				fifoToProcessThread.join();
			} catch (InterruptedException e) {
				System.err.println("(fifoToProcessThread was interrupted)");
			}
		}
		inst.stopTimer();
	}

	public void process(String path, boolean isCommandLine) {
		process(new File(path), isCommandLine);
	}

	public void process(File f, boolean isCommandLine) {
		// Skips missing paths, ".svn", names starting or ending with "~", and dot-names other than
		// "." and "..".
		if (!f.exists() || ".svn".equals(f.getName()) ||
			f.getName().startsWith("~") || f.getName().endsWith("~"))
			return;
		if (f.getName().startsWith(".") && !(".".equals(f.getName()) ||
			"..".equals(f.getName())))
			return;
		BufferedReader r = null;
		try {
			if (!f.isFile() || !f.canRead() || f.isHidden()) {
				// Command-line entries are expanded even without recursion; nested directories are
				// expanded only when recurse is set.
				if (isCommandLine || (inst.getContext().recurse && f.isDirectory())) {
					File[] list = f.listFiles();
					if (list != null) {
						Arrays.sort(list, fileComparator);
						for (File kid : list)
							process(kid, false);
					}
				}
				return;
			}
			if (!FileUtils.isAscii(f))
				return;
			MyTreeNode parent = null;
			MyTreeNode prev = null;
			int count = 0;
			r = new BufferedReader(new FileReader(f));
			String s;
			for (int line = 1; (s = r.readLine()) != null; line++) {
				if (inst.getContext().trim)
					s = s.trim();
				OpResult result = inst.getContext().op.matches(s);
				if (result.result) {
					int start = result.start;
					int end = result.end;
					// The file node is created only on the first hit, so files without hits add no
					// nodes.
					if (parent == null) 
						parent = addFileNode(f);
					StringBuffer html = new StringBuffer();
					// For "abcdef" with start 2 and end 4, this yields "ab<u>cd</u>ef", each piece
					// escaped separately.
					if (start != -1 && end != -1) {
						html.append(encode(s.substring(0, start)));
						html.append("<u>");
						html.append(encode(s.substring(start, end)));
						html.append("</u>");
						html.append(encode(s.substring(end)));
					} else {
						html.append(encode(s));
					}
					MyTreeNode node = new MyTreeNode(inst, line, html.toString());
					prev = node;
					parent.add(node);
					count++;
					if (empty) {
						empty = false;
						inst.startTimer();
					}
				}
			}
			// prev's parent is this file's node, which records the number of matching lines.
			if (count > 0) 
				((MyTreeNode) prev.getParent()).setLineNumber(count);
		}  catch (FileNotFoundException e) {
			System.err.println(e.toString() + " " + f.getPath());
		} catch (IOException e) {
			System.err.println(e.toString());
		} catch (Exception e) {
			e.printStackTrace();
			System.exit(1);
		} finally {
			// Closed also when reading fails partway through the file.
			if (r != null) {
				try {
					r.close();
				} catch (IOException e) {
					System.err.println(e.toString());
				}
			}
		}
	}

	/**
	 * Escapes the given string for HTML
	 * @param s the string
	 * @return the escaped string
	 */
	private static String encode(String s)
	{
		return StringEscapeUtils.escapeHtml(s);
	}

    /**
     * Recurses up to a null parent, which maps to root, then reuses a child with the same name or
     * appends a new one, so "/a/x" and "/a/y" share the node "a".
     */
    private MyTreeNode addFileNode(File f) throws Exception {
        if (f == null)
            return root;

        MyTreeNode myParent = addFileNode(f.getParentFile());
        for (int i=0; i < myParent.getChildCount(); i++) {
            MyTreeNode kid = (MyTreeNode)myParent.getChildAt(i);
            if (kid.getName().equals(f.getName()))
            	return kid;
        }
        MyTreeNode me = new MyTreeNode(inst, f);
        myParent.add(me);   
        return me;
    }





}
