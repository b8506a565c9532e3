public interface ProcessInterface {

	/**
	 * Takes a path to search and whether the user named it, as on the command line.
	 */
	public void process(String path, boolean isCommandLine);
}
