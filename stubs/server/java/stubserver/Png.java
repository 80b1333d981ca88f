package stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/** Small PNG images made in code (no AWT): a background with digits drawn in a 3x5 pixel font. */
public class Png {
	/** Rows of the digits 0-9, 3 bits a row, top row first. */
	private static final int[] FONT = { 075557, 026227, 071747, 071717, 055711, 074717, 074757, 071111, 075757,
			075717 };

	/** A w x h image of colour bg (0xRRGGBB) with the digits of text in fg, centred. */
	public static byte[] make(int w, int h, int bg, int fg, String text) {
		int scale = Math.max(1, Math.min(h / 7, w / Math.max(1, 4 * text.length() + 1)));
		int x0 = (w - (4 * text.length() - 1) * scale) / 2;
		int y0 = (h - 5 * scale) / 2;
		ByteArrayOutputStream raw = new ByteArrayOutputStream();
		for (int y = 0; y < h; y++) {
			raw.write(0);
			for (int x = 0; x < w; x++) {
				int c = ink(text, (x - x0) / scale, (y - y0) / scale, x >= x0 && y >= y0) ? fg : bg;
				raw.write(c >> 16);
				raw.write(c >> 8);
				raw.write(c);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			raw.writeTo(d);
		} catch (java.io.IOException e) {
			throw new IllegalStateException(e);
		}
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		png.writeBytes(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
		chunk(png, "IDAT", z.toByteArray());
		chunk(png, "IEND", new byte[0]);
		return png.toByteArray();
	}

	/** Whether cell (cx, cy) of the text, 4 cells a character, is inked. */
	private static boolean ink(String text, int cx, int cy, boolean inside) {
		int i = cx / 4;
		if (!inside || cy > 4 || i >= text.length() || cx % 4 == 3 || !Character.isDigit(text.charAt(i))) {
			return false;
		}
		return (FONT[text.charAt(i) - '0'] >> (3 * (4 - cy) + 2 - cx % 4) & 1) == 1;
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
		out.writeBytes(t);
		out.writeBytes(data);
		out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}
}
