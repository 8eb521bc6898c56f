/*
 * Moves MediaCodec input submission onto a dedicated HandlerThread. Each queue or parameter call
 * packs its arguments, using a pooled MessageParams for buffers, and posts a numbered message to
 * an EnqueuerHandler on that thread's looper: 1 from queueInputBuffer, 2 from
 * queueSecureInputBuffer, 3 from flush and 4 from setParameters. start must run first, because it
 * creates the handler that the queue and parameter calls use without checking. flush drops waiting
 * messages and blocks the caller on a BlockingFlag until the flag reopens, and shutdown flushes
 * before quitting the thread. A RuntimeException placed in pendingException is thrown to the
 * caller on its next queue or parameter call.
 */
package unnamed;

import android.media.MediaCodec;
import android.os.Bundle;
import android.os.HandlerThread;

import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

public final class AsyncCodecBridge implements BufferEnqueuer {
    /**
     * Shared by all instances and guarded by its own monitor; obtainMessageParams takes from here
     * before allocating, so parameter objects can be reused instead of created per buffer.
     */
    public static final ArrayDeque messageParamsPool = new ArrayDeque();
    public static final Object lock = new Object();
    public final MediaCodec codec;
    public final HandlerThread handlerThread;
    /**
     * Null until start runs; the queue and parameter methods dereference it directly, so calling
     * them before start throws NullPointerException.
     */
    public EnqueuerHandler handler;
    /**
     * Makes start idempotent and turns flush and shutdown into no-ops before start.
     */
    public boolean started = false;
    /**
     * Holds at most one RuntimeException; maybeThrowException reads and clears it atomically, so
     * each stored exception is thrown once.
     */
    public final AtomicReference pendingException = new AtomicReference();
    /**
     * Handshake flag for flush: it is closed before message 3 is posted, and the caller waits on
     * its monitor until isOpen is true again.
     */
    public final BlockingFlag flushed = new BlockingFlag();

    public AsyncCodecBridge(MediaCodec mediaCodec, HandlerThread handlerThread) {
        this.codec = mediaCodec;
        this.handlerThread = handlerThread;
    }

    /**
     * Returns the oldest pooled MessageParams, or a new one when the pool is empty; a reused
     * object keeps its previous field values, so callers must set every field they rely on.
     */
    public static MessageParams obtainMessageParams() {
        ArrayDeque arrayDeque = messageParamsPool;
        synchronized (arrayDeque) {
            if (!arrayDeque.isEmpty()) {
                return (MessageParams) arrayDeque.removeFirst();
            }
            return new MessageParams();
        }
    }

    @Override
    public final void start() {
        // A second call returns early because calling Thread.start twice throws
        // IllegalThreadStateException; the thread is started before getLooper so the looper exists
        // when the handler is built.
        if (this.started) {
            return;
        }
        HandlerThread thread = this.handlerThread;
        thread.start();
        this.handler = new EnqueuerHandler(this, thread.getLooper());
        this.started = true;
    }

    @Override
    public final void flush() {
        // Does nothing before start, since there is no handler or thread to flush.
        if (this.started) {
            try {
                EnqueuerHandler currentHandler = this.handler;
                currentHandler.getClass();
                // Clears every message still waiting in the handler's queue before the flush
                // message is posted.
                currentHandler.removeCallbacksAndMessages(null);
                BlockingFlag flag = this.flushed;
                synchronized (flag) {
                    // Closed before message 3 is sent, so the wait below cannot see an open state
                    // left over from an earlier flush.
                    flag.isOpen = false;
                }
                EnqueuerHandler currentHandler2 = this.handler;
                currentHandler2.getClass();
                currentHandler2.obtainMessage(3).sendToTarget();
                // Waits until the handler thread has processed the flush message
                synchronized (flag) {
                    // Loops so that a spurious wakeup from wait does not end the wait early.
                    while (!flag.isOpen) {
                        flag.wait();
                    }
                }
            } catch (InterruptedException e) {
                // Restores the interrupt status before reporting, so code further up can still see
                // the interruption.
                Thread.currentThread().interrupt();
                Unreachable.report(e);
            }
        }
    }

    @Override
    public final void setParameters(Bundle bundle) {
        // Surfaces any stored failure before more work is queued; message 4 carries the Bundle as
        // its obj.
        maybeThrowException();
        EnqueuerHandler currentHandler = this.handler;
        String tag = Constants.TAG;
        currentHandler.obtainMessage(4, bundle).sendToTarget();
    }

    @Override
    public final void queueInputBuffer(int index, int offset, int flags, long presentationTimeUs) {
        maybeThrowException();
        // Only index, offset, time and flags are set on the possibly reused object; cryptoInfo
        // keeps whatever it held before, and message 1 marks a plain buffer.
        MessageParams params = obtainMessageParams();
        params.index = index;
        params.offset = offset;
        params.presentationTimeUs = presentationTimeUs;
        params.flags = flags;
        EnqueuerHandler currentHandler = this.handler;
        String tag = Constants.TAG;
        currentHandler.obtainMessage(1, params).sendToTarget();
    }

    @Override
    public final void shutdown() {
        if (this.started) {
            // Flushing first empties the thread's queue and returns only after message 3 is
            // handled; then the looper quits. started is cleared either way.
            flush();
            this.handlerThread.quit();
        }
        this.started = false;
    }

    /**
     * Copies the crypto description into the pooled MediaCodec.CryptoInfo and posts it as message
     * 2; offset is always 0 on this path.
     */
    @Override
    public final void queueSecureInputBuffer(int index, CryptoData cryptoData, long presentationTimeUs, int flags) {
        maybeThrowException();
        MessageParams params = obtainMessageParams();
        params.index = index;
        params.offset = 0;
        params.presentationTimeUs = presentationTimeUs;
        params.flags = flags;
        MediaCodec.CryptoInfo cryptoInfo = params.cryptoInfo;
        cryptoInfo.numSubSamples = cryptoData.numSubSamples;
        // Existing arrays are reused when they are large enough
        int[] clearSource = cryptoData.numBytesOfClearData;
        int[] clearTarget = cryptoInfo.numBytesOfClearData;
        // A null source array leaves the pooled target as it was. A longer reused target keeps its
        // trailing old entries, e.g. a 4-slot target receiving 2 clear counts keeps slots 2 and 3,
        // and numSubSamples says how many entries count.
        if (clearSource != null) {
            if (clearTarget != null) {
                int length = clearSource.length;
                if (clearTarget.length >= length) {
                    System.arraycopy(clearSource, 0, clearTarget, 0, length);
                } else {
                    // A fresh exact-length copy is made only when the reused target is too short.
                    clearTarget = Arrays.copyOf(clearSource, clearSource.length);
                }
            } else {
                clearTarget = Arrays.copyOf(clearSource, clearSource.length);
            }
        }
        cryptoInfo.numBytesOfClearData = clearTarget;
        int[] encryptedSource = cryptoData.numBytesOfEncryptedData;
        int[] encryptedTarget = cryptoInfo.numBytesOfEncryptedData;
        if (encryptedSource != null) {
            if (encryptedTarget != null) {
                int length2 = encryptedSource.length;
                if (encryptedTarget.length >= length2) {
                    System.arraycopy(encryptedSource, 0, encryptedTarget, 0, length2);
                } else {
                    encryptedTarget = Arrays.copyOf(encryptedSource, encryptedSource.length);
                }
            } else {
                encryptedTarget = Arrays.copyOf(encryptedSource, encryptedSource.length);
            }
        }
        cryptoInfo.numBytesOfEncryptedData = encryptedTarget;
        byte[] keySource = cryptoData.key;
        byte[] keyTarget = cryptoInfo.key;
        if (keySource != null) {
            if (keyTarget != null) {
                int length3 = keySource.length;
                if (keyTarget.length >= length3) {
                    System.arraycopy(keySource, 0, keyTarget, 0, length3);
                } else {
                    keyTarget = Arrays.copyOf(keySource, keySource.length);
                }
            } else {
                keyTarget = Arrays.copyOf(keySource, keySource.length);
            }
        }
        // getClass throws NullPointerException when neither the incoming data nor the pooled info
        // has a key array.
        keyTarget.getClass();
        cryptoInfo.key = keyTarget;
        byte[] ivSource = cryptoData.iv;
        byte[] ivTarget = cryptoInfo.iv;
        if (ivSource != null) {
            if (ivTarget != null) {
                int length4 = ivSource.length;
                if (ivTarget.length >= length4) {
                    System.arraycopy(ivSource, 0, ivTarget, 0, length4);
                } else {
                    ivTarget = Arrays.copyOf(ivSource, ivSource.length);
                }
            } else {
                ivTarget = Arrays.copyOf(ivSource, ivSource.length);
            }
        }
        // The same null check as for the key, applied to the IV.
        ivTarget.getClass();
        cryptoInfo.iv = ivTarget;
        cryptoInfo.mode = cryptoData.mode;
        // A new Pattern is built on every call from the encrypt and skip block counts.
        cryptoInfo.setPattern(new MediaCodec.CryptoInfo.Pattern(cryptoData.encryptBlocks, cryptoData.skipBlocks));
        EnqueuerHandler currentHandler = this.handler;
        String tag = Constants.TAG;
        currentHandler.obtainMessage(2, params).sendToTarget();
    }

    @Override
    public final void maybeThrowException() {
        AtomicReference atomicReference = this.pendingException;
        // getAndSet(null) reads and clears in one step, so two threads never both throw the same
        // stored exception.
        RuntimeException runtimeException = (RuntimeException) atomicReference.getAndSet(null);
        if (runtimeException != null) {
            throw runtimeException;
        }
    }
}
