/*
 * Checks ImageUtil's scaling, logo overlay and rotation. Each test builds images in memory, passes
 * them through as PNG data and reads the results back with ImageIO to test sizes and pixel
 * colours.
 */
package com.jalrelia.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

import javax.imageio.ImageIO;

import org.junit.Test;

public class ImageUtilTest {

	/**
	 * Sets every pixel to one colour; TYPE_INT_RGB has no alpha, so each pixel is opaque.
	 */
	private static BufferedImage filled(int width, int height, Color color) {
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, color.getRGB());
			}
		}
		return image;
	}

	/**
	 * Encodes the image as PNG into memory and returns it as a stream, the form that ImageUtil's
	 * stream-taking methods read.
	 */
	private static InputStream png(BufferedImage image) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return new ByteArrayInputStream(out.toByteArray());
	}

	/**
	 * An 800×600 picture zoomed to 200 keeps its aspect ratio: the longer side becomes 200 and the
	 * shorter one 600 × 200 / 800 = 150.
	 */
	@Test
	public void zoomPictureScalesTheLongerSideToTheGivenSize() throws Exception {
		File file = File.createTempFile("picture", ".png");
		file.deleteOnExit();
		ImageIO.write(filled(800, 600, Color.BLUE), "png", file);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageUtil.zoomPicture(file.getPath(), 200, out);
		BufferedImage zoomed = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(200, zoomed.getWidth());
		assertEquals(150, zoomed.getHeight());
	}

	/**
	 * Bytes that ImageIO cannot decode must make zoomPicture throw rather than write a result.
	 */
	@Test(expected = Exception.class)
	public void zoomPictureRejectsDataThatIsNoImage() throws Exception {
		ImageUtil.zoomPicture(new ByteArrayInputStream("not an image".getBytes()), 100, new ByteArrayOutputStream());
	}

	/**
	 * A red 60×60 logo goes on a white 300×300 code. The centre pixel must be red (high red, low
	 * green), and a corner must stay white, shown by its high green.
	 */
	@Test
	public void addImgToQRCodePutsTheLogoInTheCentre() throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageUtil.addImgToQRCode(png(filled(300, 300, Color.WHITE)), png(filled(60, 60, Color.RED)), out);
		BufferedImage image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		assertEquals(300, image.getWidth());
		Color centre = new Color(image.getRGB(150, 150));
		Color corner = new Color(image.getRGB(5, 5));
		assertTrue(centre.getRed() > 200 && centre.getGreen() < 60);
		assertTrue(corner.getGreen() > 200);

		// A code with a transparent background still comes out as a JPEG, on white.
		out = new ByteArrayOutputStream();
		ImageUtil.addImgToQRCode(png(new BufferedImage(300, 300, BufferedImage.TYPE_INT_ARGB)), png(filled(60, 60, Color.RED)), out);
		image = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
		// A fresh ARGB image is all zero, which is transparent black; a bright corner shows those
		// pixels came out white, not black.
		assertTrue(new Color(image.getRGB(5, 5)).getGreen() > 200);
	}

	/**
	 * Rotating a 100×50 image by -90 swaps the sides to 50×100, and the pixel at (25, 50) in the
	 * middle stays blue.
	 */
	@Test
	public void rotateImgTurnsTheImageOnABackgroundOrTransparent() throws Exception {
		BufferedImage image = filled(100, 50, Color.BLUE);
		BufferedImage quarter = ImageIO.read(ImageUtil.rotateImg(image, -90, Color.WHITE));
		assertEquals(50, quarter.getWidth());
		assertEquals(100, quarter.getHeight());
		assertEquals(Color.BLUE.getRGB(), quarter.getRGB(25, 50));

		// At 45 degrees with no background the image is widened to hold the turned picture. ">>>
		// 24" takes the alpha byte: 0 in the empty corner and 255 in the middle, where the image
		// lies.
		BufferedImage slanted = ImageIO.read(ImageUtil.rotateImg(image, 45, null));
		assertEquals(105, slanted.getWidth());
		assertEquals(0, slanted.getRGB(0, 0) >>> 24);
		assertEquals(255, slanted.getRGB(52, 52) >>> 24);

		// An image built from its own gray-with-alpha colour model checks that rotation also copes
		// with layouts other than the standard RGB types; a 90-degree turn makes its height 100.
		ColorModel grayAlpha = new ComponentColorModel(ColorSpace.getInstance(ColorSpace.CS_GRAY), true, false, Transparency.TRANSLUCENT, DataBuffer.TYPE_BYTE);
		BufferedImage custom = new BufferedImage(grayAlpha, grayAlpha.createCompatibleWritableRaster(100, 50), false, null);
		assertEquals(100, ImageIO.read(ImageUtil.rotateImg(custom, 90, Color.WHITE)).getHeight());
	}
}
