/*
 * Writes sticker pack zips to a temporary folder and runs them through ZipManager.unzip with a
 * checksum. Each manager made by zipManager() reports into the shared results list: the string
 * "unzipped" on success, or the exception on failure. The first test refuses a made-up checksum,
 * an empty one and the upper-cased digest, then unpacks with the matching MD5. The second unpacks
 * an entry whose parent folder has no directory entry of its own.
 */
package sticker.naver.com.nsticker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import sticker.naver.com.nsticker.zip.ZipManager;
import sticker.naver.com.nsticker.zip.exception.InvalidChecksumException;

/** A pack zip is unpacked only when its MD5 matches the checksum the pack list gave. */
public class StickerZipChecksumTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Every manager built by zipManager() shares this list, and reports are added in callback
     * order; JUnit makes a new instance for each test, so each test starts with an empty list.
     */
    private final List<Object> results = new ArrayList<>();

    private ZipManager zipManager() {
        ZipManager zipManager = new ZipManager();
        zipManager.setOnZipFileManagerListener(new ZipManager.OnZipFileManagerListener() {
            @Override
            public void onUnZip(File zipFile) {
                results.add("unzipped");
            }

            @Override
            public void onError(File zipFile, Exception e) {
                results.add(e);
            }
        });
        return zipManager;
    }

    @Test
    public void matchingChecksumUnpacksAndWrongOrBlankChecksumIsRefused() throws Exception {
        byte[] bytes = StickerPanelTest.packZip();
        File zip = folder.newFile("p1.zip");
        try (FileOutputStream out = new FileOutputStream(zip)) {
            out.write(bytes);
        }
        String md5 = StickerPanelTest.md5(bytes);

        File refused = folder.newFolder("refused");
        // A made-up 32-digit hex checksum must be refused: the first report is
        // InvalidChecksumException and nothing is written into the target folder.
        zipManager().unzip(zip, refused, "0123456789abcdef0123456789abcdef");
        assertTrue(results.get(0) instanceof InvalidChecksumException);
        assertEquals(0, refused.list().length);
        assertFalse(zipManager().verifyZipFileChecksum("", zip));
        // Expects the upper-cased digest to be refused, so the match must not ignore case.
        assertFalse(zipManager().verifyZipFileChecksum(md5.toUpperCase(), zip));

        File unpacked = folder.newFolder("unpacked");
        // Cleared so the check below sees only this unzip's report, not the earlier exception.
        results.clear();
        zipManager().unzip(zip, unpacked, md5);
        assertEquals("[unzipped]", results.toString());
        assertTrue(new String(Files.readAllBytes(new File(unpacked, "info.txt").toPath())).contains("p1_001"));
    }

    @Test
    public void entryInSubfolderWithoutDirectoryEntryIsUnpacked() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            // Only a file entry is written, with no "xxhdpi/" directory entry, so unzip has to
            // create the parent folder itself.
            out.putNextEntry(new ZipEntry("xxhdpi/p1_001.png"));
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        }
        File zip = folder.newFile("sub.zip");
        Files.write(zip.toPath(), bytes.toByteArray());

        File unpacked = folder.newFolder("unpacked");
        // The checksum is taken over the same bytes written to disk, so it matches.
        zipManager().unzip(zip, unpacked, StickerPanelTest.md5(bytes.toByteArray()));
        assertEquals("[unzipped]", results.toString());
        assertTrue(new File(unpacked, "xxhdpi/p1_001.png").isFile());
    }
}
