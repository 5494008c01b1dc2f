/*
 * Segments a pair of channel images. Each channel is turned into a smoothed landscape, and the two
 * landscapes are averaged. A maxima watershed splits the average into regions, and a masked
 * cluster segmentation of the first channel within those regions gives the returned image.
 * Settings are public fields that segment reads on each call.
 */
package Tester_;

import DImage.Segmentation.HysteresisEdgeSegmentation;
import DImage.Segmentation.MaskedClusterSegmentation;
import DImage.Segmentation.MaximaWatershedSegmentation;
import DImage.Utility.UtilityFunction;

import ij.IJ;
import ij.ImagePlus;
import ij.plugin.ImageCalculator;

public class CBSegment2CH {
	private UtilityFunction uf=new UtilityFunction();
	private ImageCalculator aCal=new ImageCalculator();
	public double sgSize=6.0;
	public double srSize =512.0;
	public double sWeight=0.6;
	public double slowSeed=100;
	public double shighSeed=150.0;
	public double noise=50.0;
	public double farSize =6.0;
	public double fahlseed=50.0;
	public double fahhseed=100.0;
	public double fahgSize=4.0;
	public double fahrSize =256.0;
	public double ngSize =4.0;
	public double nrSize =256.0;
	public double nhlseed=50.0;
	public double nhhseed=100.0;
	
	public  ImagePlus segment(ImagePlus faIPlus, ImagePlus nukeIPlus){
		
		ImagePlus fabgIPlus=uf.DuplicateImagePlus(faIPlus);
		fabgIPlus=this.getFALandscape(fabgIPlus,this.farSize,this.fahgSize,this.fahrSize, this.fahlseed,this.fahhseed);
		
		ImagePlus nukebgIPlus=uf.DuplicateImagePlus(nukeIPlus);
		nukebgIPlus=getNukeLandscape(nukebgIPlus, this.ngSize,this.nrSize, this.nhlseed,this.nhhseed);
		
		// Without the "create" option the average is written into fabgIPlus, so the watershed
		// below runs on the combined landscape.
		aCal.run("Average stack", fabgIPlus,nukebgIPlus);
		
		fabgIPlus.show();
		nukebgIPlus.show();

		MaximaWatershedSegmentation seg=new MaximaWatershedSegmentation();
		seg.noiseLevel=this.noise;
		// Objects touching the image border are kept as regions.
		seg.excludeEdgeObj=false;
		ImagePlus wIPlus=seg.segment(fabgIPlus);
		wIPlus.show();
		
		MaskedClusterSegmentation masker=new MaskedClusterSegmentation();
		masker.gSize=this.sgSize;
		masker.rSize=this.srSize;
		masker.weightCut=this.sWeight;
		masker.lowSeed=this.slowSeed;
		masker.highSeed=this.shighSeed;
		// The first channel image as passed in is clustered, not its landscape, with the watershed
		// regions as the mask.
		ImagePlus bincbIPlus=masker.segment(faIPlus,wIPlus);
		return bincbIPlus;
		
	}
	
	
	/**
	 * Normalizes, blurs and subtracts background, then applies hysteresis thresholding with hlseed
	 * and hhseed and splits touching objects. A final blur at four times gSize (16 with the
	 * default 4) turns the masks into smooth hills.
	 */
	private ImagePlus getNukeLandscape(ImagePlus nukeIPlus, double gSize, double rSize, double hlseed,
			double hhseed) {
		IJ.run(nukeIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		IJ.run(nukeIPlus, "Gaussian Blur...", "sigma="+gSize+" stack");
		IJ.run(nukeIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		IJ.run(nukeIPlus, "Subtract Background...", "rolling="+rSize+" stack");
		HysteresisEdgeSegmentation aHESeg=new HysteresisEdgeSegmentation();
		aHESeg.highEdge=(float)hhseed;
		aHESeg.lowEdge=(float)hlseed;
		nukeIPlus=aHESeg.segment(nukeIPlus);
		IJ.run(nukeIPlus, "Watershed", "stack");
		IJ.run(nukeIPlus, "Gaussian Blur...", "sigma="+4.0*gSize+" stack");
		IJ.run(nukeIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		return nukeIPlus;
	}


	/**
	 * Builds a distance-map landscape from the hysteresis-segmented channel.
	 */
	private ImagePlus getFALandscape(ImagePlus fabgIPlus, double rSize, double hgSize, double hrSize,double hlseed,double hhseed){
		// Called with farSize, so this pass uses a small ball (6 by default). With "create" it
		// keeps the estimated background instead of subtracting it.
		IJ.run(fabgIPlus, "Subtract Background...", "rolling="+rSize+" create stack");
		IJ.run(fabgIPlus, "Enhance Contrast", "saturated=0.5 normalize equalize normalize_all");
		IJ.run(fabgIPlus,"Gaussian Blur...", "sigma="+hgSize+" stack");
		IJ.run(fabgIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		IJ.run(fabgIPlus, "Subtract Background...", "rolling="+hrSize+" stack");
		IJ.run(fabgIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		HysteresisEdgeSegmentation aHESeg=new HysteresisEdgeSegmentation();
		aHESeg.highEdge=(float)hhseed;
		aHESeg.lowEdge=(float)hlseed;
		fabgIPlus=aHESeg.segment(fabgIPlus);
		// The distance map makes object centres peaks, which the watershed treats as maxima.
		IJ.run(fabgIPlus,"Distance Map","stack");
		IJ.run(fabgIPlus, "Enhance Contrast", "saturated=0.5 normalize normalize_all");
		return fabgIPlus;
	}
	
}
