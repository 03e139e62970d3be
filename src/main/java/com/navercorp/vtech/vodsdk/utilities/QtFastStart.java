/*
 * Makes a copy of a QuickTime/MP4 file in which the moov atom, when it is the file's last
 * top-level atom, is moved to sit right after the ftyp atom, ahead of the media data. A Builder
 * collects the paths and optional callbacks, and build() starts a dedicated HandlerThread. start()
 * then drives a chain of messages on that thread: open the files, scan the top-level atoms, patch
 * the chunk offsets and write ftyp plus moov, then copy the remaining bytes in 1 MiB steps. Each
 * stage posts the next one, so the stages run in order and share one QtFastStartInternal. Error,
 * cancel and completion all end by closing the files and quitting the looper.
 */
package com.navercorp.vtech.vodsdk.utilities;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.Locale;

/**
 * Quicktime fast start utility that moves meta data (moov atom) to the start of the file.
 */
public class QtFastStart {
    private static final String TAG = "QtFastStart";
    /**
     * Gates only the extra Log calls wrapped in if (DEBUG); the atom-type and "writing ..." logs
     * run regardless.
     */
    private static boolean DEBUG = false;

    /**
     * Atom type codes built by bytesToInt; findMetaData treats the types listed in its stop check
     * as known top-level atoms, and patchAndWriteMoov matches the stco, co64 and cmov codes.
     */
    private static final int ATOM_TYPE_D = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_E = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_F = bytesToInt(new byte[]{});
    private static final int MOOV_ATOM_TYPE = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_H = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_I = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_J = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_K = bytesToInt(new byte[]{});
    private static final int FTYP_ATOM_TYPE = bytesToInt(new byte[]{});
    private static final int ATOM_TYPE_M = bytesToInt(new byte[]{});
    private static final int CMOV_ATOM_TYPE = bytesToInt(new byte[]{});
    private static final int STCO_ATOM_TYPE = bytesToInt(new byte[]{});
    private static final int CO64_ATOM_TYPE = bytesToInt(new byte[]{});

    /**
     * Owns all run state; the public start and cancel only delegate to it.
     */
    private QtFastStartHandler handler;

    /**
     * Cancel QtFastStart. The result file will be deleted when the QtFastStart is cancelled.
     */
    public void cancel() {
        // Throws IllegalStateException once the run has been released by an error, a cancel or
        // completion.
        handler.cancel();
    }

    /**
     * Executes QtFastStart asynchronously on its own handler thread.
     * Callbacks are delivered on that thread.
     */
    public void start() {
        // Allowed only once: a second call, or a call after release, throws.
        handler.start();
    }

    private QtFastStart(Builder builder) {
        // The thread starts at build time, so its looper exists before start(); it keeps running
        // until an error, a cancel or completion quits it.
        HandlerThread handlerThread = new HandlerThread(TAG+"#"+builder.outputPath);
        handlerThread.start();
        handler = new QtFastStartHandler(handlerThread.getLooper(), builder);
    }

    private static class QtFastStartHandler extends Handler {
        /**
         * Written under lock by start and release but read without it in finish on the handler
         * thread, hence volatile.
         */
        private volatile State state = State.IDLE;
        private final Object lock = new Object();

        private final String inputPath;
        private final String outputPath;
        private final ProcessCallback processCallback;
        private final ErrorCallback errorCallback;

        private FileInputStream inputStream;
        private FileOutputStream outputStream;

        QtFastStartHandler(Looper looper, Builder builder) {
            super(looper);
            inputPath = builder.inputPath;
            outputPath = builder.outputPath;
            processCallback = builder.processCallback;
            errorCallback = builder.errorCallback;
        }

        void cancel() {
            synchronized (lock) {
                if (state == State.RELEASED) {
                    throw new IllegalStateException(TAG + ": encoder already released.");
                }
                // Posted at the front of the queue, so it runs before any pending stage message;
                // release then quits the looper, which drops the stage messages still queued.
                sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_CANCELED, TAG + ": canceled")));
            }
        }

        void start() {
            synchronized (lock) {
                // Only the IDLE to RUNNING transition is allowed here; State never goes back to
                // IDLE.
                if (state != State.IDLE) {
                    throw new IllegalStateException(TAG + ": encoder already started.");
                }
                state = State.RUNNING;
                sendEmptyMessage(CallbackMessage.WHAT_START);
            }
        }

        @Override
        public void handleMessage(Message msg) {
            // Pipeline: START, then FIND_META_DATA, WRITE_META_DATA, COPY_DATA repeated until
            // done, then COMPLETE; any stage may post ERROR instead.
            switch (msg.what) {
                case CallbackMessage.WHAT_START:
                    startInternal();
                    break;
                case CallbackMessage.WHAT_FIND_META_DATA:
                    findMetaData((QtFastStartInternal) msg.obj);
                    break;
                case CallbackMessage.WHAT_WRITE_META_DATA:
                    writeMetaData((QtFastStartInternal) msg.obj);
                    break;
                case CallbackMessage.WHAT_COPY_DATA:
                    copyData((QtFastStartInternal) msg.obj);
                    break;
                case CallbackMessage.WHAT_ERROR:
                    // finish runs before the callback, so by the time onError is called the
                    // streams are closed and the partial output is deleted.
                    finish(false);
                    notifyError((ErrorMessage) msg.obj);
                    release();
                    break;
                case CallbackMessage.WHAT_COMPLETE:
                    finish(true);
                    // The only place progress reaches 1; copyChunk reports progress only for
                    // full-size chunks.
                    reportFullProgress();
                    release();
                    break;
                default:
                    throw new IllegalArgumentException("Undefined message: " + msg.what);
            }
        }

        private void release() {
            synchronized (lock) {
                state = State.RELEASED;
                // quit() discards pending messages, so no stage or second error runs after this.
                getLooper().quit();
            }
        }

        private void startInternal() {
            if (DEBUG) {
                Log.d(TAG, "startInternal");
            }
            try {
                // Parent directories are created first because FileOutputStream fails when the
                // directory is missing; any failure here is reported as ERR_PREPARE.
                createParentDirs(outputPath);
                inputStream = new FileInputStream(inputPath);
                outputStream = new FileOutputStream(outputPath);
                sendMessage(obtainMessage(CallbackMessage.WHAT_FIND_META_DATA, new QtFastStartInternal(inputStream.getChannel(), outputStream.getChannel())));
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, e.getMessage(), e);
                }
                // ERR_PREPARE covers a missing input, an output that cannot be opened, and a path
                // with no separator.
                sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_PREPARE, e.getMessage())));
            }
        }

        private void writeMetaData(QtFastStartInternal qtFastStart) {
            if (DEBUG) {
                Log.d(TAG, "writeMetaData");
            }
            try {
                // Writes ftyp and the patched moov to the output before any media bytes are
                // copied.
                qtFastStart.patchAndWriteMoov();
                sendMessage(obtainMessage(CallbackMessage.WHAT_COPY_DATA, qtFastStart));
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, e.getMessage(), e);
                }
                sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_UNKNOWN, e.getMessage())));
            }
        }

        private void copyData(QtFastStartInternal qtFastStart) {
            if (DEBUG) {
                Log.d(TAG, "copyData");
            }
            try {
                // One MiB per message keeps each step short, so a cancel posted to the front of
                // the queue is handled between chunks.
                if (qtFastStart.copyChunk(1024 * 1024, processCallback)) {
                    sendMessage(obtainMessage(CallbackMessage.WHAT_COPY_DATA, qtFastStart));
                } else {
                    // Example: a 2.5 MiB body takes copies of 1, 1 and 0.5 MiB, and a fourth call
                    // returns false, which posts COMPLETE.
                    sendEmptyMessage(CallbackMessage.WHAT_COMPLETE);
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, e.getMessage(), e);
                }
                sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_UNKNOWN, e.getMessage())));
            }
        }

        private void findMetaData(QtFastStartInternal qtFastStart) {
            if (DEBUG) {
                Log.d(TAG, "findMetaData");
            }
            try {
                // false means the last atom examined was not moov, which is reported as
                // ERR_ALREADY_FAST_START.
                if (qtFastStart.findMetaData()) {
                    sendMessage(obtainMessage(CallbackMessage.WHAT_WRITE_META_DATA, qtFastStart));
                } else {
                    sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_ALREADY_FAST_START, "input file is already fast start")));
                }
            } catch (Exception e) {
                if (DEBUG) {
                    Log.e(TAG, e.getMessage(), e);
                }
                sendMessageAtFrontOfQueue(obtainMessage(CallbackMessage.WHAT_ERROR, new ErrorMessage(ERR_UNKNOWN, e.getMessage())));
            }
        }

        private void reportFullProgress() {
            if (processCallback != null) {
                processCallback.onProcess(1f);
            }
        }

        private void finish(boolean success) {
            // Guards against a second ERROR or COMPLETE after release.
            if (state == State.RELEASED) {
                throw new IllegalStateException(TAG + ": encoder already released.");
            }
            closeQuietly(inputStream);
            closeQuietly(outputStream);
            if (!success) {
                // Only failures and cancels remove the output; on success the written file is
                // kept.
                deleteFile(outputPath);
            }
        }

        private void closeQuietly(Closeable c) {
            // Null checks are needed because ERROR can arrive before startInternal has opened the
            // streams, for example after a cancel before start or after an open failure.
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    Log.e(TAG, "Failed to close file ", e);
                }
            }
        }

        private void notifyError(ErrorMessage errorMessage) {
            if (errorCallback != null) {
                errorCallback.onError(errorMessage.code, errorMessage.message);
            }
        }

        private void deleteFile(String path) {
            File file = new File(path);
            // The result of delete is ignored, so a file that cannot be removed is not reported.
            if (file.exists()) {
                //noinspection ResultOfMethodCallIgnored
                file.delete();
            }
        }

        private static void createParentDirs(String path) {
            File parent = new File(parentDirectory(path));
            if (!parent.exists()) {
                //noinspection ResultOfMethodCallIgnored
                parent.mkdirs();
            }
        }

        private static String parentDirectory(String filePath) {
            // Example: "/sdcard/out/a.mp4" gives "/sdcard/out". A path with no separator makes
            // lastIndexOf return -1 and substring throw, which startInternal reports as
            // ERR_PREPARE.
            return filePath.substring(0, filePath.lastIndexOf(File.separatorChar));
        }

        /**
         * Message what codes handled in handleMessage; any other value throws there.
         */
        private static final class CallbackMessage {
            static final int WHAT_START = 0;
            static final int WHAT_FIND_META_DATA = 1;
            static final int WHAT_WRITE_META_DATA = 2;
            static final int WHAT_COPY_DATA = 3;
            static final int WHAT_ERROR = 4;
            static final int WHAT_COMPLETE = 5;
        }

        /**
         * Carries an ERR_ code and text from the failing stage to notifyError.
         */
        private static class ErrorMessage {
            private final int code;
            private final String message;

            private ErrorMessage(int code, String message) {
                this.code = code;
                this.message = message;
            }
        }

        private enum State {
            IDLE,
            RUNNING,
            RELEASED
        }
    }

    /**
     * Keeps the channels and positions between stages; after findMetaData, atomType and atomSize
     * describe the last atom found (moov), which patchAndWriteMoov relies on.
     */
    private static class QtFastStartInternal {
        private FileChannel inputChannel;
        private FileChannel outputChannel;
        private int atomType = 0;
        private long atomSize = 0;

        private ByteBuffer ftypBuffer = null;
        /**
         * Input position just after ftyp; stays 0 when there is no ftyp, so the body copy then
         * starts at byte 0.
         */
        private long afterFtypPosition = 0;
        /**
         * copyPosition runs from afterFtypPosition up to copyEndPosition, the start of moov; both
         * are set by patchAndWriteMoov.
         */
        private long copyPosition;
        private long copyEndPosition;

        QtFastStartInternal(FileChannel inputChannel, FileChannel outputChannel) {
            this.inputChannel = inputChannel;
            this.outputChannel = outputChannel;
        }

        /**
         * Reads each top-level header (32-bit size and type) and skips its body. The loop stops at
         * end of file, at an unknown type or at a size below 8. It returns true only when the last
         * atom examined was moov, which for a well-formed file means moov is the file's final
         * atom.
         */
        boolean findMetaData() throws IOException, UnsupportedFileException {
            ByteBuffer atomBytes = ByteBuffer.allocate(8).order(ByteOrder.BIG_ENDIAN);
            while (readBuffer(inputChannel, atomBytes)) {
                // The size field is unsigned, so it is widened without a sign so that values above
                // 2^31 stay positive.
                atomSize = toUint64(atomBytes.getInt());
                atomType = atomBytes.getInt();
                if (atomType == FTYP_ATOM_TYPE) {
                    int atomSizeInt = uint32ToInt(atomSize);
                    // The whole ftyp is kept in memory to be written first; uint32ToInt rejects
                    // sizes above Integer.MAX_VALUE.
                    ftypBuffer = ByteBuffer.allocate(atomSizeInt).order(ByteOrder.BIG_ENDIAN);
                    ((Buffer) atomBytes).rewind();
                    // The 8 header bytes go in first so that the buffer holds the complete atom.
                    ftypBuffer.put(atomBytes);
                    if (inputChannel.read(ftypBuffer) < atomSizeInt - 8) {
                        // A short read leaves atomType as ftyp, so the method returns false.
                        break;
                    }
                    ((Buffer) ftypBuffer).flip();
                    afterFtypPosition = inputChannel.position();
                } else if (atomSize == 1) {
                    ((Buffer) atomBytes).clear();
                    if (!readBuffer(inputChannel, atomBytes)) {
                        break;
                    }
                    // A size field of 1 means a 64-bit size follows and counts the 16-byte header,
                    // hence the -16 below; checkUint64 rejects values with the top bit set.
                    atomSize = checkUint64(atomBytes.getLong());
                    inputChannel.position(inputChannel.position() + atomSize - 16);
                } else {
                    // The size includes the 8-byte header. Example: an atom at 0 with size 1000
                    // leaves the position at 8 after the header, and 8 + 1000 - 8 moves it to
                    // 1000.
                    inputChannel.position(inputChannel.position() + atomSize - 8);
                }

                if (DEBUG) {
                    Log.d(TAG, String.format(Locale.US, "",
                            (atomType >> 24) & 255,
                            (atomType >> 16) & 255,
                            (atomType >> 8) & 255,
                            atomType & 255,
                            inputChannel.position() - atomSize, atomSize));
                }

                // stop at the first atom that is not a known top-level atom
                if (atomType != ATOM_TYPE_D
                        && atomType != ATOM_TYPE_E
                        && atomType != ATOM_TYPE_F
                        && atomType != MOOV_ATOM_TYPE
                        && atomType != ATOM_TYPE_H
                        && atomType != ATOM_TYPE_I
                        && atomType != ATOM_TYPE_J
                        && atomType != ATOM_TYPE_K
                        && atomType != ATOM_TYPE_M
                        && atomType != FTYP_ATOM_TYPE) {
                    Log.d(TAG, "encountered non-QT top-level atom (is this a QuickTime file?)");
                    break;
                }
                // A size below 8 would move the position back or leave it in place (size 0 rewinds
                // 8 bytes onto the same header), so the scan stops.
                if (atomSize < 8) {
                    break;
                }
            }
            if (atomType != MOOV_ATOM_TYPE) {
                Log.d(TAG, "last atom in file was not a moov atom");
                return false;
            }
            return true;
        }

        /**
         * Assumes moov is the last atom, so it starts at file size minus moov size. The moov is
         * read whole into memory, and every stco/co64 offset is raised by the moov size, because
         * placing moov before the body shifts the media bytes by that amount. Example: offset 5000
         * with a 2000-byte moov becomes 7000.
         */
        void patchAndWriteMoov() throws IOException, MalformedFileException, UnsupportedFileException {
            int atomSizeInt = uint32ToInt(atomSize);
            long inputSize = inputChannel.size();
            long moovAtomPosition = inputSize - atomSizeInt;

            ByteBuffer atomBytes = ByteBuffer.allocate(atomSizeInt).order(ByteOrder.BIG_ENDIAN);
            // The absolute read leaves the channel position unchanged.
            if (!readBufferAt(inputChannel, atomBytes, moovAtomPosition)) {
                throw new MalformedFileException("failed to read moov atom");
            }

            // check for compressed movie header atom
            if (atomBytes.getInt(8 + 4) == CMOV_ATOM_TYPE) {
                throw new UnsupportedFileException("this utility does not support compressed moov atoms yet");
            }

            // scan byte by byte for stco/co64 atoms and shift their chunk offsets by the moov size
            int i;
            // Steps one byte at a time, so any matching type value within moov, at any alignment,
            // is treated as an stco/co64 atom.
            while (atomBytes.remaining() >= 8) {
                int originalPosition = atomBytes.position();
                // Absolute getInt at +4 reads the type field without moving the position.
                atomType = atomBytes.getInt(originalPosition + 4);
                if (atomType == STCO_ATOM_TYPE
                        || atomType == CO64_ATOM_TYPE) {
                    atomSize = toUint64(atomBytes.getInt(originalPosition));
                    // remaining is counted from this atom's start, so the atom must fit in the
                    // rest of moov.
                    if (atomSize > atomBytes.remaining()) {
                        throw new MalformedFileException("bad atom size");
                    }

                    // Skips the 8-byte header and 4 bytes of version and flags to reach the entry
                    // count.
                    i = originalPosition + 12;
                    ((Buffer) atomBytes).position(i);

                    if (atomBytes.remaining() < 4) {
                        throw new MalformedFileException("malformed atom");
                    }

                    // Relative read, so the position now points at the first offset entry.
                    int offsetCount = checkUint32(atomBytes.getInt());

                    if (atomType == STCO_ATOM_TYPE) {
                        Log.d(TAG, "patching stco atom...");
                        if (atomBytes.remaining() < offsetCount * 4) {
                            throw new MalformedFileException("bad atom size/element count");
                        }

                        for (i = 0; i < offsetCount; i++) {
                            // Absolute get, then relative put, rewrites the same 4 bytes and
                            // advances to the next entry; after the loop the scan resumes past the
                            // table.
                            int offset = atomBytes.getInt(atomBytes.position());
                            int newOffset = offset + atomSizeInt;
                            // offsets are uint32: wrapping from "negative" back to non-negative means overflow
                            if (offset < 0 && newOffset >= 0) {
                                // Example: offset 0xFFFFF000 reads as negative, and adding 0x2000
                                // wraps it to 0x1000, which is non-negative, so the file is
                                // rejected.
                                throw new UnsupportedFileException("This is bug in original qt-faststart.c: stco atom should be extended to co64 atom as new offset value overflows uint32, but is not implemented.");
                            }
                            atomBytes.putInt(newOffset);
                        }
                    } else if (atomType == CO64_ATOM_TYPE) {
                        Log.d(TAG, "patching co64 atom...");
                        if (atomBytes.remaining() < offsetCount * 8) {
                            throw new MalformedFileException("bad atom size/element count");
                        }

                        for (i = 0; i < offsetCount; i++) {
                            // Same read-then-put pattern over 8-byte entries.
                            long offset = atomBytes.getLong(atomBytes.position());
                            offset += atomSizeInt;
                            atomBytes.putLong(offset);
                        }
                    }
                } else {
                    ((Buffer) atomBytes).position(atomBytes.position() + 1);
                }
            }

            inputChannel.position(afterFtypPosition);
            if (ftypBuffer != null) {
                Log.d(TAG, "writing ftyp atom...");
                ((Buffer) ftypBuffer).rewind();
                // Output order is ftyp, then moov, then the body copied by copyChunk.
                outputChannel.write(ftypBuffer);
            }

            Log.d(TAG, "writing moov atom...");
            ((Buffer) atomBytes).rewind();
            // Rewind so the whole patched moov is written from byte 0, not from where the scan
            // stopped.
            outputChannel.write(atomBytes);

            copyPosition = afterFtypPosition;
            // The body is every byte between the end of ftyp and the start of moov; moov itself is
            // not copied again.
            copyEndPosition = moovAtomPosition;
        }

        /**
         * Returns true while a transfer happened in this call and false once copyPosition has
         * reached copyEndPosition. Progress is copyPosition / copyEndPosition, so it starts above
         * 0 when there is an ftyp.
         */
        boolean copyChunk(long chunkSizeToCopy, ProcessCallback processCallback) throws IOException {
            if (DEBUG) {
                Log.d(TAG, "copyCurPosition : " + copyPosition + " copyEndPosition : " + copyEndPosition);
            }
            if (copyPosition < copyEndPosition) {
                if (copyPosition + chunkSizeToCopy < copyEndPosition) {
                    // copy block per block
                    copyPosition += inputChannel.transferTo(copyPosition, chunkSizeToCopy, outputChannel);
                    if (processCallback != null) {
                        processCallback.onProcess((float) copyPosition / copyEndPosition);
                    }

                    return true;
                } else {
                    // Final partial chunk; the following call returns false.
                    copyPosition += inputChannel.transferTo(copyPosition, copyEndPosition - copyPosition, outputChannel);
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Rejects values whose top bit is set, which would be read as negative ints.
     */
    static int checkUint32(int value) throws UnsupportedFileException {
        if (value < 0) {
            throw new UnsupportedFileException("uint32 value is too large");
        }
        return value;
    }

    /**
     * Same check for 64-bit sizes; a negative long means the unsigned value is above
     * Long.MAX_VALUE.
     */
    static long checkUint64(long value) throws UnsupportedFileException {
        if (value < 0l) {
            throw new UnsupportedFileException("uint64 value is too large");
        }
        return value;
    }

    /**
     * Sizes used for in-memory buffers must fit in an int and be non-negative.
     */
    static int uint32ToInt(long uint32) throws UnsupportedFileException {
        if (uint32 > Integer.MAX_VALUE || uint32 < 0) {
            throw new UnsupportedFileException("uint32 value is too large");
        }
        // still have a size limit as we are limited to memory size
        return (int) uint32;
    }

    /**
     * Reads the first four bytes as a big-endian int.
     */
    private static int bytesToInt(byte[] bytes) {
        return ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN).getInt();
    }

    /**
     * Clears before reading and flips after, so the caller reads from the start. It returns true
     * only when one read fills the buffer; a short read or end of file (-1) gives false.
     */
    private static boolean readBuffer(FileChannel fc, ByteBuffer buffer) throws IOException {
        ((Buffer) buffer).clear();
        int read = fc.read(buffer);
        ((Buffer) buffer).flip();
        return read == buffer.capacity();
    }

    /**
     * Positional read: the channel's own position is left unchanged.
     */
    private static boolean readBufferAt(FileChannel fc, ByteBuffer buffer, long position) throws IOException {
        ((Buffer) buffer).clear();
        int read = fc.read(buffer, position);
        ((Buffer) buffer).flip();
        return read == buffer.capacity();
    }

    /**
     * Example: -1 becomes 4294967295.
     */
    static long toUint64(int uint32) {
        return ((long) uint32) & 0xffffffffL;
    }

    /**
     * Common base of the format errors thrown while parsing; the handler stages report them as
     * ERR_UNKNOWN.
     */
    static class QtFastStartException extends Exception {
        private QtFastStartException(String message) {
            super(message);
        }
    }

    static class UnsupportedFileException extends QtFastStartException {
        private UnsupportedFileException(String message) {
            super(message);
        }
    }

    static class MalformedFileException extends QtFastStartException {
        private MalformedFileException(String message) {
            super(message);
        }
    }

    /**
     * Callback for process reporting.
     */
    public interface ProcessCallback {
        /**
         * Triggers process change.
         *
         * @param progress Processed percent in range [0.0, 1.0].
         */
        void onProcess(float progress);
    }

    /**
     * Callback for error reporting.
     */
    public interface ErrorCallback {
        /**
         * Triggers error.
         *
         * @param code    Error code
         * @param message Error message
         */
        void onError(@ErrorType int code, String message);
    }

    /**
     * Marks int parameters that carry one of the ERR_ codes below; with SOURCE retention it is not
     * kept at runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {
    }

    /**
     * Codes passed to ErrorCallback: open or directory failure, cancel(), moov not found last, and
     * any exception in a later stage.
     */
    public static final int ERR_PREPARE = 0;
    public static final int ERR_CANCELED = 1;
    public static final int ERR_ALREADY_FAST_START = 2;
    public static final int ERR_UNKNOWN = -1;

    /**
     * Both paths are required; both callbacks are optional, because the handler checks each for
     * null before calling it.
     */
    public static class Builder {
        private final String inputPath;
        private final String outputPath;
        private ProcessCallback processCallback;
        private ErrorCallback errorCallback;

        public Builder(String inputPath, String outputPath) {
            this.inputPath = inputPath;
            this.outputPath = outputPath;
        }

        public Builder setProcessCallback(ProcessCallback processCallback) {
            this.processCallback = processCallback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public QtFastStart build() {
            // Each call creates and starts a new handler thread.
            return new QtFastStart(this);
        }
    }
}
