/*
 * Holds the settings of one run: option flags and search arguments parsed from the command line,
 * and editors and window bounds read from a properties file in the user's home directory. The
 * constructor parses options, hands the remaining arguments to Scanner and Parser to build the
 * search operator, then loads the properties. saveProperties writes the bounds back when the
 * window closes.
 */
import java.awt.Rectangle;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The search context.
 * Holds the parameters, arguments, properties, etc.
 *
 */
public class FileGrep2Context {

	private final static String PROPERTIES_FNAME = "FileGrep2.properties";
		
	/**
	 * Fallback window of 800 by 800 at the screen's top-left corner.
	 */
	private final static Rectangle defaultBounds = new Rectangle(0, 0, 800, 800);

	boolean recurse = false;

	boolean ignoreCase = false;
	
	boolean trim = false;
	
	boolean verbose = false;

	ArrayList<String> argList = new ArrayList<String>();

	String userHome = System.getProperty("user.home");
  LinkedProperties properties = new LinkedProperties();
	ArrayList<Editor> editorList = new ArrayList<Editor>();

	/**
   * Logical operator for combining searches.
   */
	Op op;

	// Window bounds.
	Rectangle bounds = defaultBounds;

	/**
	 * Display usage message to stderr and exit.
	 */
	public static void usage() {
		System.err.println
						(""
										 + "Usage: java FileGrep2 [options] <regex> <file(s)|dir(s)>\r\n"
										 + "Usage: <task> | java FileGrep2 [options] <regex>\r\n"
										 + "Options:\r\n"
										 + " -i     ignore case\r\n"
										 + " -t     trim\r\n"
										 + " -r     recurse\r\n"
										 + " -v     verbose\r\n"
										 + "Regular expressions may be combined using the logical operators:\r\n"
										 +" '(', ')', '!', '-not', '-and', and '-or'"
										 )
						;
		// Exits with status 1, so a caller never gets a context from bad arguments.
		System.exit(1);
	}

	public FileGrep2Context(String[] args) {
		int idx;
		for (idx=0; idx < args.length; ++idx) {
			String flag = args[idx];
			// Options end at the first argument not starting with "-"; other words starting with
			// "-" are passed over.
			if (!flag.startsWith("-")) {
				break;
			}
			else if ("-r".equals(flag)) {
				recurse = true;
			}
			else if ("-i".equals(flag)) {
				ignoreCase = true;
			}
			else if ("-t".equals(flag)) {
				trim = true;
			}
			else if ("-v".equals(flag)) {
				verbose = true;
			}
		}

		// At least one argument must remain after the options; with none the program exits.
		if (args.length - idx < 1) {
			usage();
		}

		// Parse the search criteria
		Scanner scanner = new Scanner(args, idx);
		Parser parser = new Parser(scanner, ignoreCase, verbose);
		op = parser.run();
		StringBuffer buffer = new StringBuffer();
		op.dump(buffer);
		// The parsed operator is echoed to stderr.
		System.err.println("==>  " + buffer.toString());
		
		// Names of directories and/or files to search.
		for (int i=scanner.idx-1; i < args.length; ++i) {
			argList.add(args[i]);
		}
		loadProperties();
	}

  public void loadProperties() {
    if (userHome != null) {
      try {
        // The file sits in the user's home directory.
        properties.load(userHome + File.separator + PROPERTIES_FNAME);
      } catch (FileNotFoundException e) {
      	e.printStackTrace();
      } catch (IOException e) {
      	e.printStackTrace();
      }
    }
    // Reads ten editor slots, editor0 to editor9, each from keys such as editor3name and
    // editor3withfilename; slots that fail isValid are dropped.
    for (int i=0; i < 10; ++i) {
    	String baseName = "editor" + Integer.toString(i);
    	Editor editor = new Editor();
    	editor.setName(properties.getProperty(baseName + "name"));
    	editor.setWithDirectoryName(properties.getProperty(baseName + "withdirectoryname"));
    	editor.setWithFileName(properties.getProperty(baseName + "withfilename"));
    	editor.setWithFileNameAndLineNumber(properties.getProperty(baseName + "withfilenameandlinenumber"));
    	if (editor.isValid()) {
    		editorList.add(editor);
    	}
    }

    bounds = properties.getRectangleProperty("bounds", defaultBounds);
    // Falls back to the default when the saved top-left corner lies outside the rectangle
    // WindowUtils.getDeviceRectangle returns for the bounds.
    if (!WindowUtils.getDeviceRectangle(bounds).contains(bounds.x, bounds.y)) {
    	bounds = defaultBounds;
    }
  }

  public void saveProperties() {
    // Set before the store, so the bounds are kept in memory even when there is no home directory
    // to write to.
    properties.setRectangleProperty("bounds", bounds);
      if (userHome != null) {
      	try {
		      properties.store(userHome + File.separator + PROPERTIES_FNAME, "For Java program: FileGrep2");
        } catch (FileNotFoundException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        }
      }
  }
}
