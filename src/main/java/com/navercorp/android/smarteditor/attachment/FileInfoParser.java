/*
 * Maps file extensions to editor icons and derives names, extensions, MIME types and audio
 * durations from paths. IconType is the icon table that parseFileIconResId and FileHelper search.
 * The name and extension helpers start from makeFileName, which reduces a path or URL to its last
 * segment, and getDuration reads media metadata from the file itself.
 */
package com.navercorp.android.smarteditor.attachment;

import android.media.MediaMetadataRetriever;
import android.webkit.MimeTypeMap;

import com.navercorp.android.smarteditor.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.regex.Pattern;

public class FileInfoParser {
    /**
     * Each constant pairs a drawable with an extension. Lookups compare ignoring case, so the
     * upper-case 'HWP' entry still matches 'hwp'; PROPERTIES reuses the ETC drawable.
     */
    public enum IconType {
        _3GP(R.drawable.se_3gp, "3gp"),
        _3GPP(R.drawable.se_3gpp, "3gpp"),
        _3G2(R.drawable.se_3g2, "3g2"),
        ALZ(R.drawable.se_alz, "alz"),
        ASF(R.drawable.se_asf, "asf"),
        AVI(R.drawable.se_avi, "avi"),
        BMP(R.drawable.se_bmp, "bmp"),
        DOC(R.drawable.se_doc, "doc"),
        DOCX(R.drawable.se_docx, "docx"),
        ETC(R.drawable.se_etc, "etc"),
        EXE(R.drawable.se_exe, "exe"),
        FAIL(R.drawable.se_fail, "fail"),
        FILE(R.drawable.se_file, "file"),
        FLA(R.drawable.se_fla, "fla"),
        GIF(R.drawable.se_gif, "gif"),
        GUL(R.drawable.se_gul, "gul"),
        HTL(R.drawable.se_hml, "hml"),
        HTM(R.drawable.se_htm, "htm"),
        HTML(R.drawable.se_html, "html"),
        HWP(R.drawable.se_hwp, "HWP"),
        ICO(R.drawable.se_ico, "ico"),
        JPEG(R.drawable.se_jpeg, "jpeg"),
        JPG(R.drawable.se_jpg, "jpg"),
        K3G(R.drawable.se_k3g, "k3g"),
        M1V(R.drawable.se_m1v, "m1v"),
        M2V(R.drawable.se_m2v, "m2v"),
        MKV(R.drawable.se_mkv, "mkv"),
        MOV(R.drawable.se_mov, "mov"),
        MP3(R.drawable.se_mp3, "mp3"),
        MP4(R.drawable.se_mp4, "mp4"),
        MPEG(R.drawable.se_mpeg, "mpeg"),
        MPG(R.drawable.se_mpg, "mpg"),
        MTS(R.drawable.se_mts, "mts"),
        NDOC(R.drawable.se_ndoc, "ndoc"),
        NFRM(R.drawable.se_nfrm, "nfrm"),
        NPPT(R.drawable.se_nppt, "nppt"),
        NXLS(R.drawable.se_nxls, "nxls"),
        PDF(R.drawable.se_pdf, "pdf"),
        PNG(R.drawable.se_png, "png"),
        PPT(R.drawable.se_ppt, "ppt"),
        PPTX(R.drawable.se_pptx, "pptx"),
        PSD(R.drawable.se_psd, "psd"),
        RM(R.drawable.se_rm, "rm"),
        RTF(R.drawable.se_rtf, "rtf"),
        SENDING(R.drawable.se_sending, "sending"),
        SKM(R.drawable.se_skm, "skm"),
        SWF(R.drawable.se_swf, "swf"),
        TIF(R.drawable.se_tif, "tif"),
        TIFF(R.drawable.se_tiff, "tiff"),
        TS(R.drawable.se_ts, "ts"),
        TXT(R.drawable.se_txt, "txt"),
        WAV(R.drawable.se_wav, "wav"),
        WEBM(R.drawable.se_webm, "webm"),
        WMA(R.drawable.se_wma, "wma"),
        WMV(R.drawable.se_wmv, "wmv"),
        WORKING(R.drawable.se_working, "working"),
        XLS(R.drawable.se_xls, "xls"),
        XLSX(R.drawable.se_xlsx, "xlsx"),
        ZIP(R.drawable.se_zip, "zip"),
        PROPERTIES(R.drawable.se_etc, "properties");

        private final int resId;
        private final String ext;

        IconType(int resId, String ext) {
            this.resId = resId;
            this.ext = ext;
        }

        public String getExt() {
            return ext;
        }

        public int getResId() {
            return resId;
        }
    }

    /**
     * Returns the first entry, in declaration order, whose extension matches ignoring case; a null
     * or unknown extension yields the ETC icon.
     */
    public static int parseFileIconResId(String ext) {
        for (IconType iconType : IconType.values()) {
            if (iconType.getExt().equalsIgnoreCase(ext)) {
                return iconType.getResId();
            }
        }

        return IconType.ETC.getResId();
    }

    /**
     * Takes the text after the last '/' and cuts it at the first '?': 'dir/a.jpg?x=1' gives
     * 'a.jpg'. String.split drops trailing empty pieces, so 'a/b/' gives 'b'.
     */
    public static String makeFileName(String path) {
        String[] split = path.split(Pattern.quote("/"));
        String[] split2 = split[split.length - 1].split(Pattern.quote("?"));
        return split2[0];
    }

    /**
     * Percent-escapes are decoded as EUC-KR. If that encoding is unsupported or an escape is
     * malformed, the undecoded name is returned.
     */
    public static String makeDecodedFileName(String filePath) {
        String fileName = makeFileName(filePath);
        try {
            // URLDecoder also turns '+' into a space, so 'a+b.txt' becomes 'a b.txt'.
            fileName = URLDecoder.decode(fileName, "EUC-KR");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
        }
        return fileName;
    }

    public static String getMimeType(String path) {
        String mimeType = null;
        String extension = getFileExtension(path);

        if (extension != null) {

            // HEIF and HEIC are built directly as 'image/' plus the extension as written; other
            // extensions go to MimeTypeMap, which may return null.
            if ("heif".equalsIgnoreCase(extension) || "heic".equalsIgnoreCase(extension)) {
                mimeType = "image/" + extension;
            } else {
                MimeTypeMap mime = MimeTypeMap.getSingleton();
                mimeType = mime.getMimeTypeFromExtension(extension);
            }
        }

        return mimeType;
    }

    /**
     * Returns the last dot-separated piece of the file name: 'photo.JPG' gives 'JPG', and a name
     * with no dot comes back whole, so 'README' gives 'README'.
     */
    public static String getFileExtension(String path) {
        String[] splitName = makeFileName(path).split(Pattern.quote("."));
        return splitName[splitName.length - 1];
    }

    /**
     * Returns the duration in milliseconds as a string, or null when the source cannot be read or
     * has no duration entry. The retriever is released in every case, and a checked IOException
     * from release is rethrown unchecked.
     */
    public static String getDuration(String path) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();


        try {
            mmr.setDataSource(path);
            return mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                mmr.release();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        return null;
    }
}
