/*
 * Writes a size-by-size QR code for the given content to a PNG file at the given path.
 */
package com.jalrelia.util.qrcode;

import java.io.File;

import javax.imageio.ImageIO;

public final class QRCodeUtil {

	public static void generateQRCodeFile(String qrFilePath, String qrContent, int size) throws Exception {
		File qrFile = new File(qrFilePath);
		ImageIO.write(QRCodeHelper.enQRCode(qrContent, size), "png", qrFile);
	}
}
