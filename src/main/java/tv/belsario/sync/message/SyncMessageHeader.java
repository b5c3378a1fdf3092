package tv.belsario.sync.message;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Header of a sync message: a sequence number given at creation, unique within the process.
 */
public class SyncMessageHeader {

    /**
     * Shared by all headers in the process; it starts at 0, so the first header gets 1.
     */
    private static final AtomicInteger NEXT_SEQUENCE = new AtomicInteger();

    private final int mSequence;

    public SyncMessageHeader() {
        // incrementAndGet keeps numbers unique across threads; after Integer.MAX_VALUE it wraps to
        // negative numbers.
        mSequence = NEXT_SEQUENCE.incrementAndGet();
    }

    public int getSequence() {
        return mSequence;
    }

    @Override
    public String toString() {
        // Prints as "#7" for sequence 7.
        return "#" + mSequence;
    }
}
