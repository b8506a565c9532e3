public interface ProcessInterface {

	/**
	 * Takes an operation name and a cancel flag.
	 */
	public void process(String op, boolean cancel);
}
