package com.jalrelia.zxing.client.j2se;

import com.google.zxing.common.BitMatrix;

import java.awt.image.BufferedImage;

public final class MatrixToImageWriter {

	/**
	 * Converts a {@link BitMatrix} to an image, black on white.
	 * @param matrix
	 * @param format image format
	 * @return BufferedImage
	 */
	public static BufferedImage writeToFile(BitMatrix matrix, String format) {
		return com.google.zxing.client.j2se.MatrixToImageWriter.toBufferedImage(matrix);
	}
}
