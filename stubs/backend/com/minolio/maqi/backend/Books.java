/*
 * Stand-in for the app's backend (and the pay host), used by the tests and the start command:
 * makes the files it serves. Chapter books in the MACF layout the reader parses
 * ([resources][UTF-8 JSON FileStructure][8-byte little-endian offset of the JSON]), plain
 * solid-colour PNG images and short WAV clips.
 */
package com.minolio.maqi.backend;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

final class Books {

	static final int W = 360, H = 480;

	private Books() {
	}

	/** A three-page book: a static page, an animated page with a sound and a tap zone, a fade-in page. */
	static byte[] book(String title, int seed) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int c = 0x203040 + (seed * 0x3a2b1c & 0x7f7f7f);
		List<Object> pages = new ArrayList<Object>();

		pages.add(page(list(),
				frame(out, "p0.png", png(W, H, c), 0, list(key(0, 0, 0, W, H, 255)), null)));

		Object ball = frame(out, "p1_ball.png", png(80, 80, 0xe04040), 1,
				list(key(0, 20, 200, 80, 80, 255), key(20, 260, 200, 80, 80, 255)), wav());
		Object tap = Backend.m("StartTime", 0, "EndTime", 20, "Zindex", 1, "Condition", 1, "Doing", 3,
				"ConditionParameters", list("260,200,80,80"), "DoingParameters", list("0"));
		pages.add(page(list(tap), frame(out, "p1.png", png(W, H, c ^ 0x404040), 0,
				list(key(0, 0, 0, W, H, 255), key(20, 0, 0, W, H, 255)), null), ball));

		pages.add(page(list(), frame(out, "p2.png", png(W, H, c ^ 0x602000), 0,
				list(key(0, 0, 0, W, H, 255), key(10, 0, 0, W, H, 255)), null),
				frame(out, "p2_star.png", png(60, 60, 0xf0d020), 1,
						list(key(0, 150, 210, 60, 60, 0), key(10, 150, 210, 60, 60, 255)), null)));

		Map<String, Object> head = Backend.m("MarkLength", 0, "MainVersion", 1, "ScreenSize",
				Backend.m("Width", W, "Heigth", H), "IsLocked", 0, "Name", title, "ChapterCount", "1",
				"Chapter", "0", "KeyWord", title, "Language", "zh", "Description", title, "Author", "",
				"CreatData", "", "Publisher", "", "PublishData", "", "CopyrightData", "", "ReservedF0", "",
				"ReservedF1", "", "ReservedF2", "", "ReservedF3", "");
		byte[] json = Backend.GSON.toJson(Backend.m("Fileheader", head, "MSence", pages))
				.getBytes(StandardCharsets.UTF_8);
		long offset = out.size();
		out.write(json, 0, json.length);
		for (int i = 0; i < 8; i++) {
			out.write((int) (offset >>> (8 * i)) & 0xff);
		}
		return out.toByteArray();
	}

	private static List<Object> list(Object... items) {
		return new ArrayList<Object>(Arrays.asList(items));
	}

	private static Object page(List<Object> events, Object... frames) {
		return Backend.m("Length", 1000, "EffectType", 0, "EffectAttribute", 0, "EffectTime", 0,
				"EffectSound", "", "BackAction", 0, "BackPic", "", "Picnum", frames.length, "Width", W,
				"Height", H, "MFrame", list(frames), "Events", events, "Sound",
				list());
	}

	/** A frame whose picture (and optional sound at its first frame) is appended to out. */
	private static Object frame(ByteArrayOutputStream out, String pic, byte[] bytes, int z,
			List<Object> keys, byte[] sound) {
		int start = out.size();
		out.write(bytes, 0, bytes.length);
		List<Object> audios = new ArrayList<Object>();
		if (sound != null) {
			audios.add(Backend.m("Stime", 0, "ByteStart", out.size(), "ByteLength", sound.length,
					"AudioPath", pic.replace(".png", ".wav")));
			out.write(sound, 0, sound.length);
		}
		Map<?, ?> k0 = (Map<?, ?>) keys.get(0);
		return Backend.m("Name", pic, "isShow", false, "CurrentChange", "", "Length", 1000, "Width", k0.get("W"),
				"Height", k0.get("H"), "X", k0.get("X"), "Y", k0.get("Y"), "Opacity", 1, "Pic", pic, "FType", "png",
				"Zindex", z, "TStart", 0, "Animate", keys, "Audios", audios, "ByteStart", start,
				"ByteLength", bytes.length);
	}

	private static Object key(int t, int x, int y, int w, int h, int alpha) {
		return Backend.m("Id", t, "H", h, "W", w, "Stime", t, "Length", 40, "SpEftid", 0, "X", x, "Y", y,
				"Opacity", alpha, "A", alpha, "RotateAngle", 0, "RotateX1", 0, "RotateY1", 0);
	}

	/** A solid-colour RGB PNG. */
	static byte[] png(int w, int h, int rgb) {
		try {
			ByteArrayOutputStream raw = new ByteArrayOutputStream();
			DeflaterOutputStream z = new DeflaterOutputStream(raw);
			byte[] row = new byte[1 + 3 * w];
			for (int x = 0; x < w; x++) {
				row[1 + 3 * x] = (byte) (rgb >> 16);
				row[2 + 3 * x] = (byte) (rgb >> 8);
				row[3 + 3 * x] = (byte) rgb;
			}
			for (int y = 0; y < h; y++) {
				z.write(row);
			}
			z.close();
			ByteArrayOutputStream png = new ByteArrayOutputStream();
			png.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
			chunk(png, "IHDR", new byte[] { (byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
					(byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0 });
			chunk(png, "IDAT", raw.toByteArray());
			chunk(png, "IEND", new byte[0]);
			return png.toByteArray();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(be(data.length));
		out.write(t);
		out.write(data);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(data);
		out.write(be((int) crc.getValue()));
	}

	private static byte[] be(int v) {
		return new byte[] { (byte) (v >> 24), (byte) (v >> 16), (byte) (v >> 8), (byte) v };
	}

	/** A quarter-second 8-bit mono 8 kHz square tone. */
	static byte[] wav() {
		int n = 2000;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write('R'); out.write('I'); out.write('F'); out.write('F');
		le(out, 36 + n, 4);
		for (char ch : "WAVEfmt ".toCharArray()) {
			out.write(ch);
		}
		le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
		out.write('d'); out.write('a'); out.write('t'); out.write('a');
		le(out, n, 4);
		for (int i = 0; i < n; i++) {
			out.write((i / 10) % 2 == 0 ? 0xa0 : 0x60);
		}
		return out.toByteArray();
	}

	private static void le(ByteArrayOutputStream out, int v, int bytes) {
		for (int i = 0; i < bytes; i++) {
			out.write(v >>> (8 * i) & 0xff);
		}
	}
}
