/*
 * Runs the CB_Segment_2CH_FA plugin in batch mode on a three-channel image of two overlapping
 * elliptical cells. The test then checks that the binary output keeps both cells as separate
 * objects.
 */
package Tester_;

import static org.junit.Assert.*;

import ij.IJ;
import ij.ImagePlus;
import ij.macro.Interpreter;
import ij.process.FloodFiller;
import ij.process.ImageProcessor;
import java.util.Random;
import org.junit.Test;

public class CB_Segment_2CH_FATest {
	/** Two touching cells with fibres in channel 2, a bright nucleus in each in channel 3. */
	@Test
	public void pluginPartsTwoTouchingCells(){
		Random rnd=new Random(1);
		ImagePlus aIPlus=IJ.createImage("cells","8-bit black",160,100,3,1,1);
		for (int p=0;p<48000;p++){
			int x=p%160, y=p/160%100, ch=p/16000;
			// d is the elliptical distance to the nearer cell centre, and it is below 1 inside
			// either cell.
			double d=Math.min(Math.hypot((x-55)/36.0,(y-50)/30.0),Math.hypot((x-105)/36.0,(y-50)/30.0));
			// Slice 1 holds cell bodies with a brighter row every 15 pixels. Slice 2 holds the
			// nuclei, and every slice gets noise of 10–19.
			aIPlus.getStack().setVoxel(x,y,ch,10+rnd.nextInt(10)+(ch==1&&d<1?(y%15==0?150:80):0)+(ch==2&&d<0.3?190:0));
		}
		Interpreter.batchMode=true;
		aIPlus.show();
		IJ.runPlugIn("Tester_.CB_Segment_2CH_FA","");
		ImageProcessor aResult=IJ.getImage().getProcessor();
		assertTrue(aResult.isBinary());
		assertEquals(255,aResult.get(55,50));
		assertEquals(255,aResult.get(105,50));
		aResult.setValue(128);
		// The fill must not reach the right cell, which shows that a gap separates the two cells.
		new FloodFiller(aResult).fill8(55,50);
		assertEquals(255,aResult.get(105,50));
	}
}
