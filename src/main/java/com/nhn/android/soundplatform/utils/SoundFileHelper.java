/*
 * Joins, copies, replaces and splits recorded audio files, and splices the audio at ttsFilePath
 * into a recording at page boundaries. In splitAndMerge, GetSplitTimeListAndType turns page events
 * into split points and a SoundSplitType. A background task then passes these to splitAudioFiles,
 * which cuts the kept segments into record<point>.m4a files beside the source. appendFiles chains
 * those segments with the TTS file through append, which either copies onto an empty target or
 * muxes both files into a .tmp file with concatenateFiles and copies that back. replaceFile
 * finally moves the result over the original recording.
 */
package com.nhn.android.soundplatform.utils;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.os.AsyncTask;
import android.util.SparseIntArray;

import com.coremedia.iso.boxes.Container;
import com.googlecode.mp4parser.FileDataSourceImpl;
import com.googlecode.mp4parser.authoring.Movie;
import com.googlecode.mp4parser.authoring.Track;
import com.googlecode.mp4parser.authoring.builder.DefaultMp4Builder;
import com.googlecode.mp4parser.authoring.container.mp4.MovieCreator;
import com.googlecode.mp4parser.authoring.tracks.AppendTrack;
import com.nhn.android.soundplatform.model.PageEvent;
import com.nhn.android.soundplatform.model.TimeEvent;
import com.ringdroid.soundfile.SoundFile;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.WritableByteChannel;
import java.util.ArrayList;
import java.util.List;

/**
 * 사운드(음성) 파일 공통 클래스
 */
public class SoundFileHelper {
    /**
     * FORMER keeps audio from the start to the first split point, LATTER keeps it from the last
     * split point to the end, and EDGE keeps both of those and drops the span between them;
     * splitAudioFiles and appendFiles both switch on it.
     */
    public enum SoundSplitType {
        SPLIT_TYPE_FORMER,
        SPLIT_TYPE_LATTER,
        SPLIT_TYPE_EDGE
    }

    /**
     * Receives the Boolean produced by the background task in splitAndMerge; it is not called when
     * the listener passed in is null.
     */
    public interface OnAsyncTaskDoneLisetner {
        public void onAsyncTaskDone(boolean result);
    }

    /**
     * 대상 파일들을 하나의 파일로 merge
     *
     * @param destinationPath - merge할 destination 파일의 절대경로
     * @param sourcePaths     - source 파일 경로(절대경로)의 가변 인자(,로 하나씩 추가 가능)
     * @return merge 결과 값
     */
    public static boolean concatenateFiles(final String destinationPath, final String... sourcePaths) {
        // Null or empty input fails at once, before the destination file is touched.
        if (destinationPath == null || sourcePaths == null || sourcePaths.length == 0) {
            return false;
        }

        final File destinationFile = new File(destinationPath);
        if (destinationFile.exists() == false) {
            try {
                // A failure to create the file is ignored; the MediaMuxer constructor below opens
                // the path itself and throws IOException if it cannot.
                destinationFile.createNewFile();
            } catch (IOException e) {
            }
        }

        File[] sourceFiles = new File[sourcePaths.length];
        for (int i = 0; i < sourcePaths.length; ++i) {
            sourceFiles[i] = new File(sourcePaths[i]);
        }

        MediaExtractor extractor = null;

        // Set up MediaMuxer for the destination.
        MediaMuxer muxer = null;
        // Lets the IOException path call stop() only when start() actually ran.
        boolean muxerStarted = false;

        try {
            muxer = new MediaMuxer(destinationFile.getPath(), MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);

            // Copy the samples from MediaExtractor to MediaMuxer. We will loop
            // for copying multiple audio trackIndex and fix the time stamp.
            boolean sawEOS = false;
            int frameCount = 0;
            // Each sample is read into dstBuf starting at byte 100, and bufferInfo.offset points
            // there, so a sample has 7,900 of the 8,000 bytes available.
            int offset = 100;
            int sampleSize = 8000;
            ByteBuffer dstBuf = ByteBuffer.allocate(sampleSize);
            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            // Running sum of the last sample time of each finished file, used to shift the next
            // file's timestamps. For example, if the first file ends with a sample at 1,950,000
            // us, a second-file sample at 20,000 us is written at 1,970,000 us.
            long timeOffsetUs = 0;
            int trackIndex = -1;
            int dstTrackIndex = -1;

            for (int fileIndex = 0; fileIndex < sourceFiles.length; fileIndex++) {
                long lastPresentationTimeUs = 0;
                int trackCount = 0;

                File sourceFile = sourceFiles[fileIndex];
                // Taken in a separate pass; it caps how many samples are written for every file
                // except the last.
                int numberOfSamples = getNumberOfSamples(sourceFile);

                extractor = new MediaExtractor();

                extractor.setDataSource(sourceFile.getPath());

                trackCount = extractor.getTrackCount();

                SparseIntArray trackIndexMap = new SparseIntArray(trackCount);

                // Every track of every source is selected and mapped to one destination track,
                // which is created from the first track format seen. The muxer is started right
                // after that single addTrack, since MediaMuxer accepts no tracks after start().
                for (trackIndex = 0; trackIndex < trackCount; trackIndex++) {
                    extractor.selectTrack(trackIndex);

                    MediaFormat format = extractor.getTrackFormat(trackIndex);

                    if (dstTrackIndex < 0) {
                        dstTrackIndex = muxer.addTrack(format);
                        muxer.start();
                        muxerStarted = true;
                    }
                    trackIndexMap.put(trackIndex, dstTrackIndex);
                }

                sawEOS = false;
                frameCount = 0;
                while (!sawEOS) {
                    bufferInfo.offset = offset;
                    // readSampleData returns a negative size at end of stream.
                    bufferInfo.size = extractor.readSampleData(dstBuf, offset);

                    if (bufferInfo.size < 0) {
                        sawEOS = true;
                        bufferInfo.size = 0;
                        // At end of stream nothing is written; this file's last sample time is
                        // added to the offset used for the next file.
                        timeOffsetUs += lastPresentationTimeUs;
                    } else {
                        lastPresentationTimeUs = extractor.getSampleTime();

                        bufferInfo.presentationTimeUs = extractor.getSampleTime() + timeOffsetUs;
                        bufferInfo.flags = extractor.getSampleFlags();
                        trackIndex = extractor.getSampleTrackIndex();
                        // 마지막 파일이 아니면 원본 샘플 수까지만 기록
                        if ((frameCount < numberOfSamples) || (fileIndex == (sourceFiles.length - 1))) {
                            muxer.writeSampleData(trackIndexMap.get(trackIndex), dstBuf, bufferInfo);
                        }
                        extractor.advance();
                        // frameCount counts every sample read, written or not, so the cap is
                        // measured from the start of the file.
                        frameCount++;
                    }
                }
                // Releasing and nulling per file means the catch blocks release at most the one
                // extractor still open.
                extractor.release();
                extractor = null;
            }
        } catch (IOException e) {
            // An IOException releases whatever is open and reports false instead of throwing.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                if (muxerStarted) {
                    muxer.stop();
                }
                muxer.release();
            }
            return false;
        } catch (Throwable t) {
            // Any other error releases what is open and is rethrown to the caller.
            if (extractor != null) {
                extractor.release();
            }
            if (muxer != null) {
                muxer.stop();
                muxer.release();
            }
            throw t;
        }

        // Tear down the muxer.
        muxer.stop();
        // Reached only after every source was copied; stop() before release() completes the MP4
        // output.
        muxer.release();
        return true;
    }

    /**
     * Counts successful advance() steps on track 0, so a single-track file of n samples gives n -
     * 1. The cap in concatenateFiles therefore leaves out the last sample of each non-final file.
     * Returns -1 if the file can't be opened, which makes that cap write none of its samples.
     */
    public static int getNumberOfSamples(File m4aFile) {
        MediaExtractor extractor = new MediaExtractor();
        int frames = 0;
        try {
            extractor.setDataSource(m4aFile.getPath());
            extractor.selectTrack(0);
            while (extractor.advance()) {
                frames++;
            }
        } catch (IOException e) {
            return -1;
        } finally {
            extractor.release();
        }
        return frames;
    }

    /**
     * Uses mp4parser to build an MP4 whose track i plays track i of file A followed by track i of
     * file B, then writes it to destPath. Errors while opening or building propagate as
     * IOException.
     */
    private static boolean appendFile(String destPath, String fileAPath, String fileBPath) throws IOException {
        FileDataSourceImpl fileBDataSource = new FileDataSourceImpl(fileBPath);
        FileDataSourceImpl fileADataSource = new FileDataSourceImpl(fileAPath);

        Movie fileAMovie = MovieCreator.build(fileADataSource);
        Movie fileBMovie = MovieCreator.build(fileBDataSource);
        List<Track> fileATracks = fileAMovie.getTracks();
        List<Track> fileBTracks = fileBMovie.getTracks();

        Movie result = new Movie();
        // Tracks are paired by index, so both files need the same track count and order.
        for (int i = 0; i < fileATracks.size() || i < fileBTracks.size(); i++) {
            result.addTrack(new AppendTrack(fileATracks.get(i), fileBTracks.get(i)));
        }

        Container out = new DefaultMp4Builder().build(result);

        FileOutputStream fileOutputStream = new FileOutputStream(new File(String.format(destPath)));
        WritableByteChannel wbc = Channels.newChannel(fileOutputStream);

        // An IOException from writeContainer is absorbed here, and true is still returned; all
        // four handles are closed either way.
        try {
            out.writeContainer(wbc);
        } catch (IOException e) {
        } finally {
            IOUtils.closeSilently(fileADataSource);
            IOUtils.closeSilently(fileBDataSource);
            IOUtils.closeSilently(fileOutputStream);
            IOUtils.closeSilently(wbc);
        }

        return true;
    }

    /**
     * 대상 미디어 소스 파일2를 파일1 끝에 붙힘
     *
     * @param toFilePath  - 대상 미디어 파일 경로1 - append 의 대상 파일 경로
     * @param fromFilePath - 붙힐 대상 미디어 파일 경로2 - toFilePath 파일의 끝에 붙을 소스 파일경로
     * @return 성공여부 - 파일이 성공적으로 끝에 붙은 경우 true 반환
     */
    public static boolean append(final String toFilePath, final String fromFilePath) {
        // result stays false if any step throws, since every Throwable is swallowed below.
        boolean result = false;
        try {
            File toFile = new File(toFilePath);
            File fromFile = new File(fromFilePath);
            // When the target is missing or empty, the source is copied over it and then deleted.
            // The source is deleted only after a successful copy, and the result reflects both.
            if (toFile.exists() == false || toFile.length() <= 0) {
                if (toFile.exists() || toFile.createNewFile()) {
                    result = copy(new File(fromFilePath), new File(toFilePath)) && fromFile.delete();
                }
            } else {
                // 파일 붙이기
                String tempPath = toFilePath + ".tmp";
                // For a non-empty target, both files are muxed into a sibling file, e.g.
                // rec.m4a.tmp for rec.m4a, which is then copied over the target.
                if (concatenateFiles(tempPath, toFilePath, fromFilePath) == false) {
                    return false;
                }

                // On either early return the source is kept; after a failed copy the .tmp file
                // remains on disk.
                if (copy(new File(tempPath), new File(toFilePath)) == false) {
                    return false;
                }

                // The target already holds the joined audio at this point; true is returned only
                // if both the source and the .tmp file are deleted.
                if (fromFile.delete() && new File(tempPath).delete()) {
                    result = true;
                }
            }
        } catch (Throwable t) {
        }
        return result;
    }

    /**
     * 파일을 복사함. 기존 파일이 있을 경우, 덮어씌움.
     *
     * @param src  - 원본 파일
     * @param dest - 타겟 파일
     * @return 성공 여부
     */
    public static boolean copy(File src, File dest) {
        boolean isSuccess = false;

        FileInputStream s = null;
        FileOutputStream t = null;
        try {
            s = new FileInputStream(src);
            // Parent directories are made first, so a copy into a new folder can succeed.
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            if (!dest.exists()) {
                dest.createNewFile();
            }

            // append=false truncates an existing dest, so a shorter src leaves no old trailing
            // bytes.
            t = new FileOutputStream(dest, false);
            int temp;
            byte[] buf = new byte[1024];
            // Copies in 1 KB chunks until read() returns -1. Any exception, including a missing
            // src, leaves isSuccess false, and dest may be partly written.
            while ((temp = s.read(buf)) != -1) {
                t.write(buf, 0, temp);
            }

            isSuccess = true;
        } catch (Exception e) {
        } finally {
            // Both streams are closed whether or not the copy succeeded.
            IOUtils.closeSilently(t);
            IOUtils.closeSilently(s);
        }
        return isSuccess;
    }

    /**
     * 미디어 인덱싱에서 제외할 nomedia 파일 생성
     */
    public static boolean makeNoMediaFile(File folder) {
        // Concatenating the File uses its path, giving <folder>/.nomedia; a file already there
        // counts as success.
        File nomediaFile = new File(folder + "/.nomedia");
        if (nomediaFile.exists()) {
            return true;
        } else if (nomediaFile.exists() == false) {
            try {
                return nomediaFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 파일은 바꿈 (기존 파일은 삭제됨)
     *
     * @param targetFilePath 정식 파일 명으로 바꾸어야하는 대상 파일 경로
     * @param sourceFilePath 새 파일 경로
     */
    public static void replaceFile(final String targetFilePath, final String sourceFilePath) {
        File targetFile = new File(targetFilePath);

        // The results of the delete and the rename are both ignored; the method returns normally
        // either way.
        SoundFileHelper.renameAndDeleteFile(targetFile);
        new File(sourceFilePath).renameTo(targetFile);
    }

    /**
     * 파일을 삭제함.
     * 파일 이름 뒤에 현재 시각을 붙여 바꾼 뒤 삭제하는 방식
     *
     * @param file - 파일
     */
    public static void renameAndDeleteFile(File file) {
        // The current time in milliseconds is appended directly to the path, e.g. /d/a.m4a becomes
        // /d/a.m4a123456. If the rename fails, the delete targets the new name, so the original is
        // not removed.
        File to = new File(file.getAbsolutePath() + System.currentTimeMillis());
        file.renameTo(to);
        to.delete();
    }

    /**
     * 음악파일을 분할 하여 분할된 파일들의 배열을 반환한다.
     *
     * @param filePath  - 분할 대상 파일
     * @param splitList - 분할지점들의 시간 초 배열
     * @return ArrayList<File> - 분할된 파일들의 배열
     * @throws java.io.IOException
     * @throws com.ringdroid.soundfile.SoundFile.InvalidInputException
     */
    public static ArrayList<File> splitAudioFiles(final String filePath, ArrayList<Integer> splitList, SoundSplitType splitType) throws IOException, SoundFile.InvalidInputException {
        ArrayList<File> fileList = null;
        // null is returned when no split points are given, or when EDGE has fewer than two.
        if (splitList != null && splitList.isEmpty() == false) {
            if (splitType == SoundSplitType.SPLIT_TYPE_EDGE && splitList.size() < 2) {
                return fileList;
            }

            // Load the sound file - ringdroid
            final SoundFile soundFile = SoundFile.create(filePath, new SoundFile.ProgressListener() {
                // A progress listener
                public boolean reportProgress(double fractionComplete) {
                    return true;
                }
            });

            File outputFile = null;

            File inFile = new File(filePath);
            int startFrame = 0;
            int endFrame = 0;
            float totalSec = 0;
            fileList = new ArrayList<File>();

            // Each split point is divided by totalSec to get a fraction of the file, so both must
            // be in the same unit.
            totalSec = MediaUtils.getDuration(filePath);
            final int MAX_FRAMES = soundFile.getNumFrames();

            int splitIndex0 = splitList.get(0);
            int splitIndex1 = splitList.get(splitList.size() - 1);

            // The caller's splitList is rewritten in place: FORMER keeps only the first point,
            // LATTER only the last, and EDGE the first and last.
            switch (splitType) {
                case SPLIT_TYPE_FORMER: {
                    splitList.clear();
                    splitList.add(splitIndex0);
                }
                break;
                case SPLIT_TYPE_LATTER: {
                    splitList.clear();
                    splitList.add(splitIndex1);
                }
                break;
                case SPLIT_TYPE_EDGE: {
                    splitList.clear();
                    splitList.add(splitIndex0);
                    splitList.add(splitIndex1);
                }
                break;
            }

            // 시작지점부터 이전 분할지점까지, 또는 마지막 분할지점에서 EOF 까지
            if (splitType != SoundSplitType.SPLIT_TYPE_FORMER) {
                // For non-FORMER types the truncated total length is added as a final point, so
                // the last segment runs to the end of the file.
                splitList.add((int) totalSec);
            }

            for (int i = 0; i < splitList.size(); i++) {
                // Maps a split point to a frame by proportion in float arithmetic. With MAX_FRAMES
                // 2400 and totalSec 60.0, points 10, 40 and 60 give frames 400, 1600 and 2400.
                endFrame = (int) (MAX_FRAMES * (splitList.get(i) / totalSec));

                // 분할 파일 로컬 경로 지정
                outputFile = new File(inFile.getParent() + "/record" + String.valueOf(splitList.get(i)) + ".m4a");

                // LATTER skips its first segment and EDGE its second. For EDGE with points [10,
                // 40, 60], frames 0-400 go to record10.m4a and 1600-2400 to record60.m4a, while
                // 400-1600 are dropped.
                if (!((splitType == SoundSplitType.SPLIT_TYPE_LATTER && i == 0)
                        || (splitType == SoundSplitType.SPLIT_TYPE_EDGE && i == 1))) {
                    soundFile.WriteFile(outputFile, startFrame, endFrame - startFrame);
                    fileList.add(outputFile);
                }

                // startFrame advances even for skipped segments, so each written segment begins at
                // the previous split point.
                startFrame = endFrame;
            }
        }
        return fileList;
    }

    /**
     * 녹음 재생시간과 녹음하지 않은 현재 페이지 및 tts 재생시간에 따라 splitAndMerge 처리
     */
    public static void splitAndMerge(int recordedPageIndex, List<TimeEvent> eventList, final String filePath, final String ttsFilePath, final OnAsyncTaskDoneLisetner listener) {
        // Page 0 counts as the intro; the last-part check runs only when the intro was not
        // recorded.
        boolean isIntroRecorded = recordedPageIndex == 0;
        boolean isLastPartRecorded = !isIntroRecorded && SoundFileHelper.isLastPartRecorded(recordedPageIndex, eventList);

        // Split points and type are worked out on the calling thread; cutting and joining happen
        // in the background task.
        GetSplitTimeListAndType getSplit = new GetSplitTimeListAndType(recordedPageIndex, eventList, isIntroRecorded, isLastPartRecorded).invoke();
        final SoundSplitType finalSpitType = getSplit.getSpitType();
        final ArrayList<Integer> splitTimeList = getSplit.getSplitTimeList();

        SPAsyncExecutor.execute(new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                try {
                    // If no page event matched, the list is empty, so splitAudioFiles returns null
                    // before using the type, and appendFiles turns that into false.
                    ArrayList<File> files = splitAudioFiles(filePath, splitTimeList, finalSpitType);
                    if (!appendFiles(files, finalSpitType, ttsFilePath, filePath)) {
                        return false;
                    }
                    return true;
                } catch (IOException e) {
                    return false;
                } catch (SoundFile.InvalidInputException e) {
                    return false;
                } catch (Throwable t) {
                    return false;
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                // onPostExecute runs on the main thread, and o is a Boolean because doInBackground
                // only returns true or false.
                if (listener == null) {
                    return;
                }

                listener.onAsyncTaskDone((Boolean) o);
                super.onPostExecute(o);
            }
        });
    }

    /**
     * Relies on the order of files from splitAudioFiles: index 0 is the first written segment and,
     * for EDGE, index 1 is the tail. append deletes the file it appends, so the TTS file is
     * consumed in FORMER and EDGE. In LATTER it receives the tail instead and is then moved over
     * filePath.
     */
    private static boolean appendFiles(List<File> files, SoundSplitType splitType, String ttsFilePath, String filePath) {
        if (files == null || files.isEmpty()) {
            return false;
        }

        switch (splitType) {
            case SPLIT_TYPE_FORMER: {
                // FORMER: the head of the recording followed by the TTS audio replaces the
                // original.
                if (!append(files.get(0).getAbsolutePath(), ttsFilePath)) {
                    return false;
                }
                replaceFile(filePath, files.get(0).getAbsolutePath());
            }
            break;
            case SPLIT_TYPE_LATTER: {
                // LATTER: the TTS audio followed by the tail of the recording replaces the
                // original.
                if (!append(ttsFilePath, files.get(0).getAbsolutePath())) {
                    return false;
                }
                replaceFile(filePath, ttsFilePath);
            }
            break;
            case SPLIT_TYPE_EDGE: {
                // EDGE: head, TTS and tail are joined in that order into the first segment file
                // before it replaces the original.
                if (!append(files.get(0).getAbsolutePath(), ttsFilePath)) {
                    return false;
                }

                if (!append(files.get(0).getAbsolutePath(), files.get(1).getAbsolutePath())) {
                    return false;
                }
                replaceFile(filePath, files.get(0).getAbsolutePath());
            }
            break;
        }
        return true;
    }

    /**
     * Holds the split points and the type computed by invoke(); both getters return null until
     * invoke() has run.
     */
    public static class GetSplitTimeListAndType {
        private int recordedPageIndex;
        private List<TimeEvent> eventList;
        private boolean isIntroRecorded;
        private boolean isLastPartRecorded;
        private SoundSplitType spitType;
        private ArrayList<Integer> splitTimeList;

        public GetSplitTimeListAndType(int recordedPageIndex, List<TimeEvent> eventList, boolean isIntroRecorded, boolean isLastPartRecorded) {
            this.recordedPageIndex = recordedPageIndex;
            this.eventList = eventList;
            this.isIntroRecorded = isIntroRecorded;
            this.isLastPartRecorded = isLastPartRecorded;
        }

        public SoundSplitType getSpitType() {
            return spitType;
        }

        public ArrayList<Integer> getSplitTimeList() {
            return splitTimeList;
        }

        /**
         * Each page event is tested in order. Page 1 with a recorded intro gives LATTER; the
         * recorded page, when it is the last part, gives FORMER; otherwise the recorded page or
         * the one after it gives EDGE. The type comes from whichever event matched last. For
         * example, recordedPageIndex 2 (not last) with page events 1@0, 2@15, 3@30 and 4@50 yields
         * [15, 30] and EDGE.
         */
        public GetSplitTimeListAndType invoke() {
            splitTimeList = new ArrayList<Integer>();
            for (TimeEvent item : eventList) {
                if (item.isPageEvent()) {
                    int pageIndex;
                    pageIndex = ((PageEvent) (item)).getPageIndex();

                    if (isIntroRecorded && pageIndex == 1) {
                        splitTimeList.add(item.getTime());
                        spitType = (SoundSplitType.SPLIT_TYPE_LATTER);
                    } else if (isLastPartRecorded && pageIndex == recordedPageIndex) {
                        splitTimeList.add(item.getTime());
                        spitType = SoundSplitType.SPLIT_TYPE_FORMER;
                    } else if ((pageIndex == recordedPageIndex || pageIndex == recordedPageIndex + 1)) {
                        splitTimeList.add(item.getTime());
                        spitType = SoundSplitType.SPLIT_TYPE_EDGE;
                    }
                }
            }
            return this;
        }
    }

    /**
     * Compares against the page index of the last page event in list order, not the highest index;
     * with no page events it compares against -1.
     */
    public static boolean isLastPartRecorded(int recordedPageIndex, List<TimeEvent> eventList) {
        int lastRecord = -1;
        for (TimeEvent item : eventList) {
            if (item.isPageEvent()) {
                lastRecord = ((PageEvent) item).getPageIndex();
            }
        }

        return recordedPageIndex == lastRecord;
    }
}
