/*
 * Callback for selecting an index and for checking a range given by offset and count.
 */
package unnamed;

public interface IntCallback {
	void onIndexSelected(int position);

	boolean onIndexChecked(int offset, int count);
}
