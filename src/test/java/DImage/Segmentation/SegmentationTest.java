/*
 * Unit tests run three segmentation classes on small synthetic ImageJ images. Each test sets
 * public threshold fields before calling segment, then checks output pixels, where 255 marks kept
 * pixels and 0 the rest.
 */
package DImage.Segmentation;

import static org.junit.Assert.*;

import ij.ImagePlus;
import ij.ImageStack;
import ij.process.ByteProcessor;
import ij.process.ImageProcessor;
import org.junit.Test;

public class SegmentationTest {
	@Test
	public void hysteresisKeepsWholeGroupsReachingHighEdgeSliceBySlice(){
		ImageStack aStack=new ImageStack(5,2);
		// Index 2 (value 60) touches index 8 (value 100) only diagonally and is kept (-1 is the
		// signed byte 255). Index 0 (value 60) reaches no high pixel, and 40 is below lowEdge.
		aStack.addSlice(new ByteProcessor(5,2,new byte[]{60,0,60,0,0,0,0,0,100,40}));
		// The same 60s with no 100 in this slice are all dropped, so slice 1's high pixel does not
		// carry over.
		aStack.addSlice(new ByteProcessor(5,2,new byte[]{0,0,60,0,0,0,0,0,60,0}));
		HysteresisEdgeSegmentation aHESeg=new HysteresisEdgeSegmentation();
		aHESeg.lowEdge=50;
		aHESeg.highEdge=100;
		ImageStack aBin=aHESeg.segment(new ImagePlus("",aStack)).getStack();
		assertArrayEquals(new byte[]{0,0,-1,0,0,0,0,0,-1,0},(byte[])aBin.getPixels(1));
		assertArrayEquals(new byte[10],(byte[])aBin.getPixels(2));
	}

	@Test
	public void maskedClustersPartAtLinesAndDropSmallOnes(){
		ByteProcessor aFA=new ByteProcessor(40,20), aMask=new ByteProcessor(40,20);
		aFA.setValue(200);
		aFA.fillRect(5,5,30,10);
		aFA.fillRect(1,1,2,2);
		aMask.setValue(255);
		aMask.fill();
		aMask.setValue(0);
		// The zero column at x=20 splits the 30x10 block into two 150-pixel halves, while the 2x2
		// patch has only 4 pixels.
		aMask.drawLine(20,0,20,19);
		MaskedClusterSegmentation masker=new MaskedClusterSegmentation();
		masker.rSize=50;
		masker.weightCut=0.6;
		masker.lowSeed=100;
		masker.highSeed=150;
		ImageProcessor aBin=masker.segment(new ImagePlus("",aFA),new ImagePlus("",aMask)).getProcessor();
		assertEquals(255,aBin.get(10,10));
		assertEquals(255,aBin.get(30,10));
		assertEquals(0,aBin.get(20,10));
		assertEquals(0,aBin.get(1,1));
	}

	@Test
	public void watershedSeedsMaximaAboveNoiseLevelAndDropsEdgeRegions(){
		ByteProcessor aIP=new ByteProcessor(20,20);
		// Two cones: peak 100 at (5,10) and peak 70 at (14,10), each falling 6 per pixel of
		// distance.
		for (int p=0;p<400;p++) aIP.set(p,(int)Math.max(100-6*Math.hypot(p%20-5,p/20-10),70-6*Math.hypot(p%20-14,p/20-10)));
		MaximaWatershedSegmentation seg=new MaximaWatershedSegmentation();
		seg.noiseLevel=50;
		assertEquals(255,seg.segment(new ImagePlus("",aIP)).getProcessor().getStats().min,0);
		seg.excludeEdgeObj=true;
		// Since every pixel was 255 above, the regions reach the border, so edge exclusion leaves
		// none.
		assertEquals(0,seg.segment(new ImagePlus("",aIP)).getProcessor().getStats().max,0);
	}
}
