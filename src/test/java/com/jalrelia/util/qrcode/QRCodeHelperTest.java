/*
 * Generates QR, Code 39 and EAN-13 images and reads them back with the ZXing decoder to check both
 * size and content.
 */
package com.jalrelia.util.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.client.j2se.BufferedImageLuminanceSource;
import com.google.zxing.common.HybridBinarizer;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import org.junit.Test;

public class QRCodeHelperTest {

	/**
	 * Decodes whatever barcode format ZXing finds in the image and returns its text.
	 */
	private static String decode(BufferedImage image) throws Exception {
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(new BufferedImageLuminanceSource(image)))).getText();
	}

	@Test
	public void generateQRCodeFileWritesAReadableCode() throws Exception {
		File file = File.createTempFile("qrcode", ".png");
		file.deleteOnExit();
		// The width given is kept exactly: 200 for the file, 500 for enQRCode.
		QRCodeUtil.generateQRCodeFile(file.getPath(), "app://pay?id=42", 200);
		BufferedImage image = ImageIO.read(file);
		assertEquals(200, image.getWidth());
		assertEquals("app://pay?id=42", decode(image));
		BufferedImage wide = QRCodeHelper.enQRCode("app://pay?id=43", 500);
		assertEquals(500, wide.getWidth());
		assertEquals("app://pay?id=43", decode(wide));
	}

	@Test
	public void encodeBarCode39IsHalfAsHighAsWide() throws Exception {
		// The height is half the width, so 300 gives 150.
		BufferedImage image = QRCodeHelper.encodeBarCode39("ABC-123", 300);
		assertEquals(150, image.getHeight());
		assertEquals("ABC-123", decode(image));
	}

	@Test
	public void enBarCodeMakesEan13OrNullForBadInput() throws Exception {
		// A valid 13-digit EAN-13 with its check digit decodes back unchanged, while letters give
		// null rather than an exception.
		assertEquals("5901234123457", decode(QRCodeHelper.enBarCode("5901234123457", 200, 80)));
		assertNull(QRCodeHelper.enBarCode("12AB", 200, 80));
	}

	@Test
	public void drawStringWritesTheCaptionOnAWhiteCard() throws Exception {
		File file = File.createTempFile("card", ".png");
		file.deleteOnExit();
		ImageIO.write(QRCodeHelper.enQRCode("card", 120), "png", file);
		// The caption is drawn on a card the width of the source image, 120. Its bottom-right
		// pixel stays pure white, and at least one pure black pixel must appear in row 25 between
		// x 5 and 99.
		BufferedImage card = QRCodeHelper.drawString(file.getPath(), "Caption");
		assertEquals(120, card.getWidth());
		assertEquals(0xFFFFFFFF, card.getRGB(119, 119));
		boolean black = false;
		for (int x = 5; x < 100; x++) {
			black |= card.getRGB(x, 25) == 0xFF000000;
		}
		assertEquals(true, black);
	}
}
