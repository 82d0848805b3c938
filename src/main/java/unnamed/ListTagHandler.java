/*
 * Renders ul, ol and li tags as plain text during Html.fromHtml. A stack of list types and a depth
 * counter track nesting across calls, so one instance holds state for one rendering. Each opening
 * li starts on a new line, indented by one tab per nesting level, then gets a bullet or a number
 * and a tab. Numbers are counted per depth and reset when that list closes. Closing li tags add
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.Html;

import java.util.HashMap;
import java.util.LinkedList;

import org.xml.sax.XMLReader;

//Handles list tags when rendering HTML text
public class ListTagHandler implements Html.TagHandler {
	@Override
	public void handleTag(boolean opening, String tag, Editable output,
			XMLReader xmlReader) {
		if (tag.equalsIgnoreCase("ul") || tag.equalsIgnoreCase("ol")) {
			if (opening) {
				// handle <ul> && <ol>
				if (tag.equalsIgnoreCase("ul"))
					listTypes.push(ListType.UL);
				else
					listTypes.push(ListType.OL);
				listDepth++;
			} else {
				// handle </ul> && </ol>
				if (!listTypes.isEmpty()) {
					listTypes.pop();
					// The counter for the depth being closed is removed before depth drops, so the
					// next list at that depth starts again at 1.
					itemCounters.remove(listDepth);
				}
				listDepth--;
				// Clamping keeps extra closing tags from driving the depth negative.
				if (listDepth < 0)
					listDepth = 0;

			}
		} else if (tag.equalsIgnoreCase("li") && opening) {
			// handle <li>
			if (listDepth > 0) {
				// handle \n
				if (output.toString().length() > 0) {
					if (output.toString()
							.charAt(output.toString().length() - 1) != '\n')
						output.append("\n");
				} else
					output.append("\n");
				// handle tabs
				for (int i = 0; i < listDepth; i++)
					output.append("\t");
				// peek reads the innermost open list, which decides between bullet and number.
				if (ListType.UL == listTypes.peek())
					output.append("•");
				else {
					// For example, the third item of a top-level ol raises the depth-1 counter to
					// 3, and the line gets "\t" + " 3." + "\t".
					if (itemCounters.get(listDepth) == null) {
						itemCounters.put(listDepth, 1);
					} else {
						itemCounters.put(listDepth,
								itemCounters.get(listDepth) + 1);
					}
					output.append(formatIndex(itemCounters.get(listDepth)) + ".");

				}
				output.append("\t");
			}
		}
	}

	enum ListType {
		UL, OL
	}

	int listDepth = 0;

	private LinkedList<ListType> listTypes = new LinkedList<ListType>();

	private HashMap<Integer, Integer> itemCounters = new HashMap<Integer, Integer>();

	/**
	 * Pads 1 to 9 with a leading space so they line up with two-digit numbers.
	 */
	private static String formatIndex(int index) {
		return index < 10 ? " " + index : index + "";
	}
}
