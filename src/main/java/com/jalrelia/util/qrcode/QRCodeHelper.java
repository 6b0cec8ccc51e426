/*
 * Turns text into barcode images with ZXing. The encode methods ask MultiFormatWriter for a
 * BitMatrix of the requested format and size, and toBufferedImage paints each set module black and
 * each clear one white on a grayscale image. enQRCode and encodeBarCode39 go through enCode and
 * throw encoding errors, while enBarCode handles EAN-13 itself and returns null on failure.
 * drawString works apart from these: it writes text onto a white canvas sized like an existing
 * image file.
 */
package com.jalrelia.util.qrcode;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.jalrelia.zxing.client.j2se.MatrixToImageWriter;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.Map;

import javax.imageio.ImageIO;

public class QRCodeHelper {

	private static final int BLACK = 0xFF000000;
	private static final int WHITE = 0xFFFFFFFF;

	public static BufferedImage enQRCode(String contents, int size) throws IOException, WriterException {
		// The result is square: size is used for both width and height.
		return enCode(contents, BarcodeFormat.QR_CODE, size, size, null);
	}

	public static BufferedImage encodeBarCode39(String contents, int width) throws IOException, WriterException {
		// Height is half the width, so width 200 gives a 200 by 100 image.
		return enCode(contents, BarcodeFormat.CODE_39, width, width / 2, null);
	}

	public static BufferedImage enBarCode(String contents, int width, int height) {
		BufferedImage image = null;
		// EAN-13 needs 95 modules across (3 + 42 + 5 + 42 + 3), so a smaller requested width is
		// raised to 95; for example, width 60 becomes 95.
		int codeWidth = 3 + // start guard
				(7 * 6) + // left bars
				5 + // middle guard
				(7 * 6) + // right bars
				3; // end guard
		codeWidth = Math.max(codeWidth, width);
		try {
			BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, BarcodeFormat.EAN_13, codeWidth, height, null);
			image = MatrixToImageWriter.writeToFile(bitMatrix, "png");
		} catch (Exception e) {
			// Any failure is printed and the method returns null instead of throwing.
			e.printStackTrace();
		}
		return image;
	}

	public static BufferedImage enCode(String contents, BarcodeFormat format, int width, int height, Map<EncodeHintType, ?> hints) throws IOException, WriterException {
		BitMatrix bitMatrix = new MultiFormatWriter().encode(contents, format, width, height);
		return writeToStream(bitMatrix, "png");
	}

	/**
	 * Converts a {@link BitMatrix} to an image.
	 *
	 * @param matrix
	 *            {@link BitMatrix} to convert.
	 * @param format
	 *            image format.
	 * @return BufferedImage.
	 * @throws IOException
	 */
	public static BufferedImage writeToStream(BitMatrix matrix, String format) throws IOException {
		return toBufferedImage(matrix);
	}

	/**
	 * Converts a {@link BitMatrix} to a grayscale image.
	 *
	 * @param matrix
	 *            {@link BitMatrix} to convert.
	 * @return BufferedImage.
	 */
	public static BufferedImage toBufferedImage(BitMatrix matrix) {
		int width = matrix.getWidth();
		int height = matrix.getHeight();
		// Pixels are set only to the opaque black and white values, so the gray image comes out
		// pure black and white.
		BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_BYTE_GRAY);
		// x runs over columns and y over rows, matching BitMatrix.get(x, y).
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				image.setRGB(x, y, matrix.get(x, y) ? BLACK : WHITE);
			}
		}
		return image;
	}
	
	public static BufferedImage drawString(String imageFile, String contents) {
		BufferedImage image = null;
		BufferedImage img = null;
		Graphics2D g2d = null;
		File file = null;
		
		try {
			file = new File(imageFile);
			// When the file is missing or cannot be read, img stays null and null is returned.
			if (file.exists()) {
				image = ImageIO.read(file);
				img = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
				g2d = img.createGraphics();
				g2d.drawImage(image, 0, 0, null);
				g2d.setPaint(Color.white);
				// The white fill covers the copied image, so the result is a white canvas the size
				// of the source with black text on it.
				g2d.fillRect(0, 0, image.getWidth(), image.getHeight());
				g2d.setPaint(Color.black);
				g2d.setFont(new Font("Serif", Font.BOLD, 20));
				// The text baseline sits at (5, 30), which places the 20-point text near the
				// top-left corner.
				g2d.drawString(contents, 5, 30);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally {
			// The graphics context is released even if drawing throws.
			if(null != g2d){
				g2d.dispose();
			}
		}
		return img;
	}

}
