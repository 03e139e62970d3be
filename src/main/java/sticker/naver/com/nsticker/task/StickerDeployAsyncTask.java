/*
 * Installs one downloaded sticker pack: the HTTP response body is streamed into the pack's zip
 * file, the zip's MD5 is checked against the pack, and a matching zip is unpacked into the pack
 * directory. onPreExecute tells the listener the deploy is starting and wires the zip listener,
 * doInBackground does the file work, and onPostExecute reads the sticker list for the pack and
 * hands it to the listener. The zip is deleted after unzipping whether that succeeds or fails, and
 * also when its checksum does not match.
 */
package sticker.naver.com.nsticker.task;

import android.os.AsyncTask;

import java.io.File;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

import sticker.naver.com.nsticker.GlobalContext;
import sticker.naver.com.nsticker.file.FileManager;
import sticker.naver.com.nsticker.logger.Logger;
import sticker.naver.com.nsticker.network.model.Sticker;
import sticker.naver.com.nsticker.network.model.StickerPack;
import sticker.naver.com.nsticker.utils.StickerInfoFileConverter;
import sticker.naver.com.nsticker.utils.StickerUtils;
import sticker.naver.com.nsticker.zip.ZipManager;

public class StickerDeployAsyncTask extends AsyncTask<StickerPack, Void, StickerPack> {
    private final FileManager fileManager = new FileManager();
    private final ZipManager zipManager = new ZipManager();
    private final ResponseBody responseBody;
    private final OnStickerDeployListener onStickerDeployListener;
    /**
     * Both outcomes delete the zip; a failure is only logged.
     */
    private final ZipManager.OnZipFileManagerListener onZipFileManagerListener =
            new ZipManager.OnZipFileManagerListener() {
                @Override
                public void onUnZip(File file) {
                    Logger.info(StickerDeployAsyncTask.class,
                            "성공적으로 압축을 해제했음으로 " + file + " 을 삭제 합니다.");
                    StickerUtils.deleteFile(file);
                }

                @Override
                public void onError(File file, Exception exception) {
                    Logger.error(StickerDeployAsyncTask.class, file + " Unzip failed", exception);
                    StickerUtils.deleteFile(file);
                }
            };

    public StickerDeployAsyncTask(ResponseBody responseBody, OnStickerDeployListener onStickerDeployListener) {
        this.responseBody = responseBody;
        this.onStickerDeployListener = onStickerDeployListener;
    }

    @Override
    protected void onPreExecute() {
        onStickerDeployListener.onDeployReady();
        zipManager.setOnZipFileManagerListener(onZipFileManagerListener);
    }

    @Override
    protected StickerPack doInBackground(StickerPack... stickerPacks) {
        // Exactly one pack and a non-null body are required; otherwise null is returned and
        // onPostExecute reports an empty list.
        if (stickerPacks == null || stickerPacks.length != 1 || responseBody == null) {
            return null;
        }

        StickerPack stickerPack = stickerPacks[0];
        String md5 = stickerPack.getMd5();
        String packName = stickerPack.getPack();

        // Set here rather than in onPreExecute because the callbacks need this pack's checksum and
        // name.
        fileManager.setOnFileListener(new FileManager.OnFileListener() {
            @Override
            public void onCopySucceed(File file) {
                // A zip whose checksum does not match the pack's md5 is never unzipped.
                if (!zipManager.verifyZipFileChecksum(md5, file)) {
                    StickerUtils.deleteFile(file);
                    Logger.error(StickerDeployAsyncTask.class, packName + " checksum is invalid. ");
                    return;
                }

                zipManager.unzip(file, StickerUtils.getStickerPackDir(GlobalContext.INSTANCE.getContext(), packName), md5);
            }

            @Override
            public void onError(Exception exception) {
                Logger.error(StickerDeployAsyncTask.class, packName + " requestDownload is failed. ", exception);
            }
        });
        fileManager.copy(responseBody.byteStream(),
                StickerUtils.getStickerZipFile(GlobalContext.INSTANCE.getContext(), packName));

        // The pack is returned whatever the copy produced; onPostExecute then reads its sticker
        // list from local files.
        return stickerPack;
    }

    @Override
    protected void onPostExecute(StickerPack stickerPack) {
        // A null pack, from rejected input, yields an empty list so the listener is still called.
        List<Sticker> stickerList = stickerPack == null ? Collections.emptyList()
                : StickerInfoFileConverter.getStickerList(GlobalContext.INSTANCE.getContext(), stickerPack.getPack());
        onStickerDeployListener.onDeployComplete(stickerList);
    }

    public interface OnStickerDeployListener {
        void onDeployReady();

        void onDeployComplete(List<Sticker> stickerList);
    }
}
