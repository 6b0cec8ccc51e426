package com.jalrelia.util;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Transparency;
import java.awt.geom.AffineTransform;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageOutputStream;

/**
 * The utility of ImageIO.
 * 
 *
 */
public class ImageUtil {

	/**
	 * Zoom picture file 
	 * If the width of the image exceeds its height, then scale the width to zoomSize and scale height with the same factor
	 * If the height of the image exceeds its width, similarly.
	 * 
	 * The output format is PNG.
	 * 
	 * @param picFileName
	 * @param zoomSize
	 * @param out
	 * @throws Exception
	 */
	public static void zoomPicture(String picFileName, int zoomSize, OutputStream out) throws Exception {
		
		// Closes the file stream it opened even when zooming fails; the inner overload closes out.
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(picFileName);
			zoomPicture(fis, zoomSize, out);
		} finally {
			if (fis != null) {
				fis.close();
			}
		}
	}

	/**
	 * Zoom image stream 
	 * If the width of the image exceeds its height, then scale the width to zoomSize and scale height with the same factor
	 * If the height of the image exceeds its width, similarly.
	 * 
	 * The output format is PNG.
	 * 
	 * @param sourceImageStream
	 * @param zoomSize
	 * @param out
	 * @throws Exception
	 */
	public static void zoomPicture(InputStream sourceImageStream, int zoomSize, OutputStream out) throws Exception {
		
		BufferedImage image;
		try {
			image = ImageIO.read(sourceImageStream);
			// ImageIO.read returns null when no registered reader recognises the data, so stop
			// here instead of failing later.
			if (image == null) {
				throw new Exception("ImageIO read method return null.");
			}
			zoomPicture(image, zoomSize, out);

		} catch (IOException ex) {
			throw ex;
		}
	}

	/**
	 * Zoom image 
	 * If the width of the image exceeds its height, then scale the width to zoomSize and scale height with the same factor
	 * If the height of the image exceeds its width, similarly.
	 * 
	 * The output format is PNG.
	 * 
	 * @param image
	 * @param zoomSize
	 * @param out
	 * @throws Exception
	 */
	public static void zoomPicture(BufferedImage image, int zoomSize, OutputStream out) throws Exception {
		
		float zoomLevel = 0.0f;
		try {
			int sourceImgWidth = image.getWidth(null);
			int sourceImgHeight = image.getHeight(null);

			int imgType = image.getType();
			// The BufferedImage constructor rejects TYPE_CUSTOM, so a fixed TYPE_3BYTE_BGR is used
			// instead.
			if (imgType == BufferedImage.TYPE_CUSTOM) {
				imgType = BufferedImage.TYPE_3BYTE_BGR;
			}

			// If width is higher than height, then use width to calculate transform factor
			// Otherwise, use height to calculate transform factor
			if (sourceImgWidth > sourceImgHeight) {
				// Example: 800x600 with zoomSize 200 gives zoomLevel 0.25 and a 200x150 result.
				// Square images take the height branch with the same result.
				zoomLevel = (float) zoomSize / sourceImgWidth;
			} else {
				zoomLevel = (float) zoomSize / sourceImgHeight;
			}

			float targetImgWidth = Math.max(1, sourceImgWidth * zoomLevel);
			float targetImgHeight = Math.max(1, sourceImgHeight * zoomLevel);

			// The float sizes are truncated, but kept at one pixel or more: a 1000x2 image zoomed
			// to 100 gets 100x1.
			BufferedImage resizedImage = new BufferedImage((int) targetImgWidth, (int) targetImgHeight, imgType);
			Graphics2D g = resizedImage.createGraphics();

			g.drawImage(image, 0, 0, (int) targetImgWidth, (int) targetImgHeight, null);

			g.dispose();

			ImageIO.write(resizedImage, "png", out);

			// The caller's stream is closed, so nothing more can be written to it.
			out.close();
		} catch (IOException ex) {
			throw ex;
		}
	}

	/**
	 * This method is used to add image on the center of given qrCode.
	 * @param qrCodeStream
	 * @param topImageStream
	 * @param out
	 * @throws Exception
	 */
	public static void addImgToQRCode(InputStream qrCodeStream, InputStream topImageStream, OutputStream out) throws Exception {
		
		BufferedImage image = null;
		BufferedImage topImage = null;

		try {
			image = ImageIO.read(qrCodeStream);
			topImage = ImageIO.read(topImageStream);
			if (image == null || topImage == null) {
				throw new Exception("ImageIO read method return null.");
			}

			int imageWidth = image.getWidth(null);
			int imageHeight = image.getHeight(null);

			int topImageWidth = topImage.getWidth(null);
			int topImageHeight = topImage.getHeight(null);

			// Centres the top image. Example: a 300-wide code with a 60-wide logo starts at x =
			// 120. A logo larger than the code gets a negative start and is clipped.
			int startX = imageWidth / 2 - topImageWidth / 2;
			int startY = imageHeight / 2 - topImageHeight / 2;

			// JPEG carries no alpha, so a code with alpha is drawn on white on a TYPE_3BYTE_BGR image.
			int imgType = image.getType();
			if (imgType == BufferedImage.TYPE_CUSTOM || image.getColorModel().hasAlpha()) {
				imgType = BufferedImage.TYPE_3BYTE_BGR;
			}

			BufferedImage resizedImage = new BufferedImage(imageWidth, imageHeight, imgType);
			Graphics2D g = resizedImage.createGraphics();

			// The code is drawn first so that the logo covers its centre.
			g.drawImage(image, 0, 0, imageWidth, imageHeight, Color.WHITE, null);
			g.drawImage(topImage, startX, startY, topImageWidth, topImageHeight, null);

			g.dispose();

			// Written as JPEG, and out is closed afterwards.
			ImageIO.write(resizedImage, "jpg", out);
			out.close();
		} catch (IOException e) {
			throw e;
		}
	}

	/**
	 * rotate image
	 * @param image
	 * @param degree
	 * @param bgcolor
	 * @return
	 * @throws IOException
	 */
	public static InputStream rotateImg(BufferedImage image,int degree,Color bgcolor) throws IOException {
		int iw = image.getWidth();
		int ih = image.getHeight();
		int w = 0;
		int h = 0;
		int x = 0;
		int y = 0;
		// Brings degree into 0..359, so -90 becomes 270.
		degree = degree % 360;
		if (degree < 0)
		degree = 360 + degree;
		double ang = Math.toRadians(degree);
		if(degree == 180 || degree == 0 || degree == 360){
			w = iw;
			h = ih;
		}else if(degree == 90 || degree == 270){
			w = ih;
			h = iw;
		}else{
			double cosVal = Math.abs(Math.cos(ang));
			double sinVal = Math.abs(Math.sin(ang));
			// Bounding box of the rotated image. Example: 100x50 at 45 degrees gives sin = cos ≈
			// 0.707, so w = 35 + 70 = 105 and h = 70 + 35 = 105.
			w = (int)(sinVal * ih) + (int)(cosVal * iw);
			h = (int)(sinVal * iw) + (int)(cosVal * ih);
		}
		// Offsets that centre the original on the new canvas. Example: 100x50 at 90 degrees gives
		// w = 50, h = 100, x = -25, y = 25.
		x = w / 2 - iw / 2;
		y = h / 2 - ih / 2;
		int imgType = image.getType();
		if (imgType == BufferedImage.TYPE_CUSTOM) {
			imgType = BufferedImage.TYPE_3BYTE_BGR;
		}
		BufferedImage rotatedImage = new BufferedImage(w,h,imgType);
		Graphics2D gs = (Graphics2D)rotatedImage.getGraphics();
		// With no background colour, the target is replaced by a translucent image, so the
		// uncovered corners stay transparent.
		if(bgcolor==null){
		rotatedImage = gs.getDeviceConfiguration().createCompatibleImage(w, h, Transparency.TRANSLUCENT);
		}else{
		gs.setColor(bgcolor);
		gs.fillRect(0, 0, w, h);
		}
		gs.dispose();
		AffineTransform at = new AffineTransform();
		// The translate is applied to points first, then the rotation about the canvas centre.
		at.rotate(ang,w / 2.0, h / 2.0);
		at.translate(x,y);
		AffineTransformOp op = new AffineTransformOp(at,AffineTransformOp.TYPE_BICUBIC);
		op.filter(image,rotatedImage);
		ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
		ImageOutputStream imageOut = ImageIO.createImageOutputStream(byteOut);
		ImageIO.write(rotatedImage, "png", imageOut);
		imageOut.close();
		return new ByteArrayInputStream(byteOut.toByteArray());
	}
}
