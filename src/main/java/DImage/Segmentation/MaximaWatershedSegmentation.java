/*
 * Builds a watershed segmentation of each slice with ImageJ's MaximumFinder in SEGMENTED mode.
 * Each maximum standing out by more than noiseLevel seeds a region, and excludeEdgeObj drops
 * regions that touch the border. No threshold is applied, and each slice is handled on its own.
 */
package DImage.Segmentation;

import ij.ImagePlus;
import ij.ImageStack;
import ij.plugin.filter.MaximumFinder;
import ij.process.ImageProcessor;

public class MaximaWatershedSegmentation {
	public double noiseLevel;
	public boolean excludeEdgeObj;

	/** Per slice: one region (255) for each maximum above noiseLevel, parted by watershed lines (0). */
	public ImagePlus segment(ImagePlus aIPlus){
		ImageStack aStack=aIPlus.getStack();
		ImageStack aSegStack=new ImageStack(aStack.getWidth(),aStack.getHeight());
		for (int s=1;s<=aStack.getSize();s++)
			aSegStack.addSlice(new MaximumFinder().findMaxima(aStack.getProcessor(s),noiseLevel,ImageProcessor.NO_THRESHOLD,MaximumFinder.SEGMENTED,excludeEdgeObj,false));
		return new ImagePlus(aIPlus.getShortTitle()+"-watershed",aSegStack);
	}
}
