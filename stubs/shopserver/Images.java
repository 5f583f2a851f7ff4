// The project's stand-in for the shop server: the images its data names (plain solid-colour PNGs) and uploaded images.
package shopserver;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

/**
 * Serves image bytes by name. Uploads are kept in static maps under a name built from a running
 * counter, and clearUploads empties those maps but does not reset the counter. Any other name
 * ending in .png becomes a solid-colour PNG from png: a named colour at 120x120, or for poster_<n>
 * the colour at n modulo the colour count, at 240x400. png deflates unfiltered RGB rows and writes
 * the IHDR, IDAT and IEND chunks, each with its length and CRC32.
 */
final class Images {

    private static final Map<String, Integer> COLOURS = new LinkedHashMap<>();
    private static final Map<String, byte[]> UPLOADS = new HashMap<>();
    private static final Map<String, String> UPLOAD_TYPES = new HashMap<>();
    private static int uploadCount;

    static {
        COLOURS.put("red", 0xE53935);
        COLOURS.put("orange", 0xFB8C00);
        COLOURS.put("yellow", 0xFDD835);
        COLOURS.put("green", 0x43A047);
        COLOURS.put("teal", 0x00897B);
        COLOURS.put("cyan", 0x00ACC1);
        COLOURS.put("blue", 0x1E88E5);
        COLOURS.put("indigo", 0x3949AB);
        COLOURS.put("purple", 0x8E24AA);
        COLOURS.put("pink", 0xD81B60);
        COLOURS.put("brown", 0x6D4C41);
        COLOURS.put("grey", 0x757575);
        COLOURS.put("black", 0x212121);
        COLOURS.put("lime", 0xC0CA33);
        COLOURS.put("amber", 0xFFB300);
        COLOURS.put("navy", 0x1A237E);
        COLOURS.put("olive", 0x827717);
        COLOURS.put("maroon", 0x880E4F);
        COLOURS.put("sky", 0x81D4FA);
        COLOURS.put("mint", 0xA5D6A7);
    }

    private Images() {
    }

    static void clearUploads() {
        UPLOADS.clear();
        UPLOAD_TYPES.clear();
    }

    /** The image type of these bytes by their signature, or null when they are no image. */
    static String sniff(byte[] d) {
        if (d == null || d.length < 4) {
            return null;
        }
        if ((d[0] & 0xff) == 0x89 && d[1] == 'P' && d[2] == 'N' && d[3] == 'G') {
            return "image/png";
        }
        if ((d[0] & 0xff) == 0xFF && (d[1] & 0xff) == 0xD8) {
            return "image/jpeg";
        }
        if (d[0] == 'G' && d[1] == 'I' && d[2] == 'F') {
            return "image/gif";
        }
        if (d.length >= 12 && d[0] == 'R' && d[1] == 'I' && d[8] == 'W' && d[9] == 'E') {
            return "image/webp";
        }
        return null;
    }

    /** Stores an uploaded image and returns the file name it is served under. */
    static String upload(byte[] data, String type) {
        uploadCount++;
        String name = "upload" + uploadCount + "." + type.substring(6).replace("jpeg", "jpg");
        UPLOADS.put(name, data);
        UPLOAD_TYPES.put(name, type);
        return name;
    }

    static String type(String name) {
        String t = UPLOAD_TYPES.get(name);
        return t != null ? t : "image/png";
    }

    /** The bytes for /img/<name>, or null. Names: <colour>.png (120x120), poster_<n>.png (240x400). */
    static byte[] get(String name) {
        if (UPLOADS.containsKey(name)) {
            return UPLOADS.get(name);
        }
        if (!name.endsWith(".png")) {
            return null;
        }
        String stem = name.substring(0, name.length() - 4);
        if (stem.startsWith("poster_")) {
            int n;
            try {
                n = Integer.parseInt(stem.substring(7));
            } catch (NumberFormatException e) {
                return null;
            }
            Integer[] all = COLOURS.values().toArray(new Integer[0]);
            return png(240, 400, all[Math.abs(n) % all.length]);
        }
        Integer rgb = COLOURS.get(stem);
        return rgb == null ? null : png(120, 120, rgb);
    }

    static byte[] png(int w, int h, int rgb) {
        try {
            byte[] raw = new byte[h * (1 + w * 3)];
            int p = 0;
            for (int y = 0; y < h; y++) {
                raw[p++] = 0;
                for (int x = 0; x < w; x++) {
                    raw[p++] = (byte) (rgb >> 16);
                    raw[p++] = (byte) (rgb >> 8);
                    raw[p++] = (byte) rgb;
                }
            }
            Deflater def = new Deflater();
            def.setInput(raw);
            def.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!def.finished()) {
                z.write(buf, 0, def.deflate(buf));
            }
            def.end();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
            byte[] ihdr = new byte[13];
            put32(ihdr, 0, w);
            put32(ihdr, 4, h);
            ihdr[8] = 8;
            ihdr[9] = 2;
            chunk(out, "IHDR", ihdr);
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws java.io.IOException {
        byte[] len = new byte[4];
        put32(len, 0, data.length);
        out.write(len);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        byte[] c = new byte[4];
        put32(c, 0, (int) crc.getValue());
        out.write(c);
    }

    private static void put32(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }
}
