/*
 * Turns each slice into a binary mask by hysteresis: pixels at or above lowEdge are candidates,
 * and only candidate groups holding a pixel at or above highEdge become 255.
 */
package DImage.Segmentation;

import ij.ImagePlus;
import ij.ImageStack;
import ij.LookUpTable;
import ij.Prefs;
import ij.process.ByteProcessor;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;

public class HysteresisEdgeSegmentation {
	public float highEdge;
	public float lowEdge;

	/** Per slice: 255 where 8-connected through pixels >= lowEdge to one >= highEdge. */
	public ImagePlus segment(ImagePlus aIPlus){
		ImageStack aStack=aIPlus.getStack();
		int w=aStack.getWidth(), h=aStack.getHeight();
		ImageStack aBinStack=new ImageStack(w,h);
		for (int s=1;s<=aStack.getSize();s++){
			ImageProcessor aIP=aStack.getProcessor(s);
			ByteProcessor aBin=new ByteProcessor(w,h);
			// Candidates are marked 1 rather than 255 so that filled groups can be told apart from
			// unfilled ones.
			for (int p=0;p<w*h;p++) if (aIP.getf(p)>=lowEdge) aBin.set(p,1);
			aBin.setValue(255);
			FloodFiller aFiller=new FloodFiller(aBin);
			// The check for 1 skips pixels already filled to 255, so each group is filled once.
			for (int p=0;p<w*h;p++) if (aIP.getf(p)>=highEdge && aBin.get(p)==1) aFiller.fill8(p%w,p/w);
			// threshold(1) sets unfilled candidates (1) to 0 and keeps filled pixels (255).
			aBin.threshold(1);
			aBinStack.addSlice(aBin);
		}
		aBinStack.setColorModel(LookUpTable.createGrayscaleColorModel(!Prefs.blackBackground));
		return new ImagePlus(aIPlus.getShortTitle()+"-hysteresis",aBinStack);
	}
}
