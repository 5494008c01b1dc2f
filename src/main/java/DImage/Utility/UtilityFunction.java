/*
 * Returns a duplicate of an image, so that later filters leave the input unchanged.
 */
package DImage.Utility;

import ij.ImagePlus;

public class UtilityFunction {
	public ImagePlus DuplicateImagePlus(ImagePlus aIPlus){
		return aIPlus.duplicate();
	}
}
