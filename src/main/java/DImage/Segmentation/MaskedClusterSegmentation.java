/*
 * Finds foreground clusters inside mask regions. A copy of the image is blurred,
 * background-subtracted and normalised, then hysteresis-thresholded between lowSeed and highSeed.
 * For each slice, the binary result is ANDed with the mask. Both are then labelled into
 * 4-connected groups, and any cluster smaller than weightCut times the largest cluster area in its
 * mask region is cleared.
 */
package DImage.Segmentation;

import DImage.Utility.UtilityFunction;

import ij.IJ;
import ij.ImagePlus;
import ij.ImageStack;
import ij.process.Blitter;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;
import ij.process.ShortProcessor;

public class MaskedClusterSegmentation {
	private UtilityFunction uf=new UtilityFunction();
	public double gSize, rSize, weightCut, lowSeed, highSeed;

	/** Splits the foreground by the regions of maskIPlus and drops, per region, clusters under weightCut of its largest. */
	public ImagePlus segment(ImagePlus orgIPlus, ImagePlus maskIPlus){
		ImagePlus aIPlus=uf.DuplicateImagePlus(orgIPlus);
		IJ.run(aIPlus, "Gaussian Blur...", "sigma="+gSize+" stack");
		IJ.run(aIPlus, "Subtract Background...", "rolling="+rSize+" stack");
		IJ.run(aIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		HysteresisEdgeSegmentation aHESeg=new HysteresisEdgeSegmentation();
		aHESeg.highEdge=(float)highSeed;
		aHESeg.lowEdge=(float)lowSeed;
		ImagePlus binIPlus=aHESeg.segment(aIPlus);
		ImageStack binStack=binIPlus.getStack(), maskStack=maskIPlus.getStack();
		for (int s=1;s<=binStack.getSize();s++){
			ImageProcessor binIP=binStack.getProcessor(s), maskIP=maskStack.getProcessor(s);
			binIP.copyBits(maskIP,0,0,Blitter.AND);
			ShortProcessor regIP=label(maskIP), cluIP=label(binIP);
			// Labels are 16-bit, so 65536 entries cover every label value.
			int[] area=new int[65536], regionMax=new int[65536];
			int n=binIP.getPixelCount();
			for (int p=0;p<n;p++) area[cluIP.get(p)]++;
			// Background gets area 0, so it adds nothing to any region's maximum.
			area[0]=0;
			for (int p=0;p<n;p++) regionMax[regIP.get(p)]=Math.max(regionMax[regIP.get(p)],area[cluIP.get(p)]);
			// With weightCut 0.6 and a region whose largest cluster has 100 pixels, a 50-pixel
			// cluster there is cleared and a 60-pixel one is kept.
			for (int p=0;p<n;p++) if (area[cluIP.get(p)]<weightCut*regionMax[regIP.get(p)]) binIP.set(p,0);
		}
		return binIPlus;
	}

	/** Numbers the 4-connected groups of pixels above 0 from 1 on. */
	private ShortProcessor label(ImageProcessor aIP){
		ShortProcessor aLabel=new ShortProcessor(aIP.getWidth(),aIP.getHeight());
		// 65535 marks foreground not yet labelled, and each flood fill overwrites one group with
		// the next label.
		for (int p=0;p<aIP.getPixelCount();p++) if (aIP.get(p)>0) aLabel.set(p,65535);
		FloodFiller aFiller=new FloodFiller(aLabel);
		for (int p=0, n=0;p<aIP.getPixelCount();p++) if (aLabel.get(p)==65535){
			aLabel.setValue(++n);
			aFiller.fill(p%aIP.getWidth(),p/aIP.getWidth());
		}
		return aLabel;
	}
}
