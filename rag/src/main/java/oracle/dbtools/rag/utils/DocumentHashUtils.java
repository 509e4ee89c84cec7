package oracle.dbtools.rag.utils;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/** Fingerprints of document files, to find a file that was ingested before. */
public final class DocumentHashUtils {
    private DocumentHashUtils() {
    }

    /**
     * SHA-256, in hex, of the file's size, its first bytes and its last bytes, each part at most
     * the given count long: a file no longer than twice the count is hashed whole.
     */
    public static String computeHeadTailSha256(Path path, int bytes) throws IOException, NoSuchAlgorithmException {
        long size = Files.size(path);
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        digest.update(ByteBuffer.allocate(Long.BYTES).putLong(size).flip());
        try (InputStream in = Files.newInputStream(path)) {
            digest.update(in.readNBytes(bytes));
            in.skipNBytes(Math.max(0, size - 2L * bytes));
            digest.update(in.readNBytes(bytes));
        }
        return HexFormat.of().formatHex(digest.digest());
    }
}
