/*
 * Splits a multichannel image into one image per channel with ImageJ's ChannelSplitter.
 */
package DImage.Utility;

import ij.ImagePlus;
import ij.plugin.ChannelSplitter;

public class ChannelFilter {
	public ImagePlus[] getChannelImagePlus(ImagePlus aIPlus){
		return ChannelSplitter.split(aIPlus);
	}
}
