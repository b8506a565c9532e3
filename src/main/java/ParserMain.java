import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/** 
 * ParserMain - test code for parser
 */
public class ParserMain {
	private static final boolean verbose = true;
	
	public static void main(String[] args) {
		boolean ignoreCase = false;
		
		int idx = 0;
		// Fails with an index error when no arguments are given.
		if ("-i".equals(args[idx])) {
			idx++;
			ignoreCase = true;
		}
		Scanner scanner = new Scanner(args, idx);
		Parser parser = new Parser(scanner, ignoreCase, verbose);
		Op root = parser.run();
		StringBuffer sb = new StringBuffer();
		root.dump(sb);
		System.err.println("==>  " + sb.toString());

		// Process the files
		for (int i = scanner.idx-1; i < args.length; i++) {
			System.out.println("+ " + args[i]);
			ParserMain.process(new File(args[i]), root);
		}
	}
	
	/**
	 * Walks the directory and calls the operation on each line in each file.
	 * @param f - {@link File} or directory to process.
	 * @param op - {@link Op} to evaluate on each line in each file.
	 */
	public static void process(File f, Op op) {
		if (f == null || !f.exists()) {
			return;
		}
		if (f.isFile()) {
			// Go through each line in the file
			if (!FileUtils.isAscii(f)) {
				// Skip files that are not ASCII
				return;
			}

			// Read all the lines from the file.
			// The reader is closed also when reading or matching fails partway.
			try (FileReader src = new FileReader(f);
				BufferedReader in = new BufferedReader(src)) {

				String line;
				OpResult or;
				while ((line = in.readLine()) != null) {
					or = op.matches(line);
					if (or.result) {
						// Prints the start and end of the match span, -1 when none, then the line.
						System.out.println(or.start + " " + or.end + "  " + line);
					}
				}
			} catch (IOException ex) {
				ex.printStackTrace();
			}
		} else if (f.isDirectory()) {
			// List the files and recurse.
			File[] kids = f.listFiles();
			if (kids != null) {
				for (File kid : kids) {
					process(kid, op);
				}
			}
		}
	}
}
