/*
 * Runs on construction, taking the active ImageJ image and segmenting it with channel index 1 as
 * FA and 2 as nucleus.
 */
package Tester_;

import DImage.Utility.ChannelFilter;

import ij.IJ;
import ij.ImagePlus;

public class CB_Segment_2CH_FA {
	ChannelFilter cf=new ChannelFilter();
	public CB_Segment_2CH_FA(){
		ImagePlus orgIPlus=IJ.getImage();
		ImagePlus[] allIPlus=cf.getChannelImagePlus(orgIPlus);
		// At least three channels are needed.
		ImagePlus faIPlus=allIPlus[1];
		ImagePlus nukeIPlus=allIPlus[2];
		
		CBSegment2CH seg=new CBSegment2CH();
		ImagePlus cbbinIPlus=seg.segment(faIPlus, nukeIPlus);
		cbbinIPlus.show();
	}


}
