/**
* OpResult - the result of matching a line against an Op tree.
*/
public class OpResult {
	/**
	 * result is the match outcome; start and end stay -1 when there is no span.
	 */
	boolean result;
	int start = -1;
	int end = -1;
}
