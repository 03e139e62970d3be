/*
 * Wraps a native audio resampler and native PCM helpers. create records the input rate and channel
 * counts, maps each sample format to its native code and keeps the id the native side returns.
 * convert, release and compareParameters then act on that stored id or those fields, so create
 * must be called first. Mix and ChangeVolume are static and need no resampler.
 */
package com.navercorp.vtech.commonlib;

import java.nio.ByteBuffer;

public class AudioProc {

    public enum SampleFormat{
        AV_SAMPLE_FMT_S16
    }

    public int mInputSampleRate = -1;
    public int mInputChannel = -1;
    public int mOutputChannel = -1;

    private int mSamplerIndex = -1;

    // maps the format to the value passed to the native resampler
    private int getSampleFormat(SampleFormat format){
        // Switching on a null format throws NullPointerException; no current constant reaches the
        // trailing -1.
        switch(format){
            case AV_SAMPLE_FMT_S16:
                return 1;
        }
        return -1;
    }

    public int create(int inputSampleRate, int inputChannel, SampleFormat inputSampleFormat, int outputSampleRate, int outputChannel, SampleFormat outputSampleFormat){
        mInputSampleRate = inputSampleRate;
        mInputChannel = inputChannel;
        mOutputChannel = outputChannel;
        mSamplerIndex = CreateResampler(inputSampleRate, inputChannel, getSampleFormat(inputSampleFormat), outputSampleRate, outputChannel, getSampleFormat(outputSampleFormat));
        return mSamplerIndex;
    }

    // returns the resampled count scaled by the input length per frame and per input channel
    public int convert(ByteBuffer inBuffer, int inBufferLength, int sampleSizePerFrame, ByteBuffer outBuffer){
        int resampledSampleSize = Resample(mSamplerIndex, inBuffer, sampleSizePerFrame, outBuffer);
        // Worked example: an inBufferLength of 4096, 1024 resampled samples, a sampleSizePerFrame
        // of 1024 and two input channels give 4096 * 1024 / 1024 / 2 = 2048. The product is
        // computed in int arithmetic before either division truncates.
        int resampledBufferSize = (inBufferLength * resampledSampleSize / sampleSizePerFrame) / mInputChannel;
        return resampledBufferSize;
    }

    /**
     * Returns true only when both the rate and the channel count match what create stored; output
     * settings are not compared.
     */
    public boolean compareParameters(int inSampleRate, int inChannel){
        if(inSampleRate == mInputSampleRate && inChannel == mInputChannel)
            return true;
        return false;
    }

    public boolean release(){
        return ReleaseResampler(mSamplerIndex);
    }

    public native static int Mix(ByteBuffer aBuffer, int aBufferLength, ByteBuffer bBuffer, int bBufferLength, int volumePercent, boolean signed);
    private native boolean ReleaseAllResampler();

    private native int CreateResampler(int inputSampleRate, int inputChannel, int inSampleFormat, int outputSampleRate, int outputChannel, int outSampleFormat);
    private native int Resample(int resamplerId, ByteBuffer pcmBuffer, int sampleSizePerFrame, ByteBuffer resampledPcmBuffer);
    private native boolean ReleaseResampler(int resamplerId);

    public native static int ChangeVolume(ByteBuffer input, int size, int volumePercent, boolean signed);

    static {
        System.loadLibrary("avutil");
        System.loadLibrary("swresample");
        System.loadLibrary("AudioProc");
    }
}
