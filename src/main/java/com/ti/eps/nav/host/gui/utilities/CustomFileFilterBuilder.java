/*
 * Builds file-chooser filters from message lookups. Keys "<messageId>.ext.<n>" and
 * "<messageId>.desc.<n>" are read for n = 0, 1, 2 and so on. Each pair becomes one filter that is
 * added to the chooser. The filters are also returned in index order.
 */
package com.ti.eps.nav.host.gui.utilities;

import com.ti.eps.nav.host.MessageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

import javax.swing.JFileChooser;

public class CustomFileFilterBuilder
{
	public static List<CustomFileFilter> addFilters(String messageId, JFileChooser fileChooser)
	{
		List<CustomFileFilter> filterList = new ArrayList<CustomFileFilter>();
		int index = 0;
		String extension = MessageUtils.lookupMessage(messageId + ".ext." + index);
		String description = MessageUtils.lookupMessage(messageId + ".desc." + index);
		// Stops at the first index where either message is "###", so indices must run without gaps
		// from 0.
		while (!extension.equals("###") && !description.equals("###"))
		{
			StringTokenizer st = new StringTokenizer(extension, ",");
			// The first comma token creates the filter and later tokens are added to it; an
			// extension with no tokens makes nextToken throw.
			CustomFileFilter customFileFilter = new CustomFileFilter(st.nextToken(), description);
			while (st.hasMoreTokens())
			{
				customFileFilter.addExtension(st.nextToken());
			}
			fileChooser.addChoosableFileFilter(customFileFilter);
			filterList.add(customFileFilter);
			index++;
			extension = MessageUtils.lookupMessage(messageId + ".ext." + index);
			description = MessageUtils.lookupMessage(messageId + ".desc." + index);
		}
		return filterList;
	}
}
