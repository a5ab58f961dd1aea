/*
 * The firmware package the backend replacement offers (setFirmware, Hardware/getFirmwareVersion):
 * a DFU zip of the form the Nordic DFU library reads, written for this project and made here from
 * bytes, not copied from any firmware. manifest.json names the application's image and init
 * packet; application.bin is an image whose bytes follow from the version; application.dat is the
 * init packet, a protobuf message as Nordic's Secure DFU describes it: Packet{command{op_code
 * INIT, init{fw_version, type APPLICATION, app_size, hash{SHA256, digest}}}}. fw_version carries
 * the version "Va.b.c" as a << 16 | b << 8 | c; the device stand-in (stubs.device.DfuTarget) reads
 * it back from the init packet it receives.
 */
package stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

final class DfuPackage {
    static final int IMAGE_SIZE = 10240;

    private DfuPackage() {
    }

    static byte[] of(String version) {
        byte[] image = new byte[IMAGE_SIZE];
        new Random(version.hashCode()).nextBytes(image);
        String[] parts = (version.replaceAll("[^0-9.]", "") + ".0.0").split("\\.");
        long fwVersion = Long.parseLong(parts[0]) << 16 | Long.parseLong(parts[1]) << 8 | Long.parseLong(parts[2]);
        byte[] hash = message(1, 3L, 2, sha256(image));
        byte[] init = message(1, message(1, 1L, 2, message(1, fwVersion, 4, 0L, 7, (long) image.length, 8, hash)));
        String manifest = "{\"manifest\":{\"application\":{\"bin_file\":\"application.bin\",\"dat_file\":\"application.dat\"}}}";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "manifest.json", manifest.getBytes(StandardCharsets.UTF_8));
            entry(zip, "application.bin", image);
            entry(zip, "application.dat", init);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return bytes.toByteArray();
    }

    private static void entry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(content);
        zip.closeEntry();
    }

    /** A protobuf message from (field number, value) pairs: a Long as a varint, a byte[] length-delimited. */
    private static byte[] message(Object... fields) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < fields.length; i += 2) {
            int number = (Integer) fields[i];
            if (fields[i + 1] instanceof byte[]) {
                byte[] b = (byte[]) fields[i + 1];
                varint(out, number << 3 | 2);
                varint(out, b.length);
                out.write(b, 0, b.length);
            } else {
                varint(out, number << 3);
                varint(out, (Long) fields[i + 1]);
            }
        }
        return out.toByteArray();
    }

    private static void varint(ByteArrayOutputStream out, long v) {
        for (; (v & ~0x7FL) != 0; v >>>= 7) out.write((int) (v & 0x7F) | 0x80);
        out.write((int) v);
    }

    private static byte[] sha256(byte[] b) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(b);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
