/*
 * Pairs a batch_ring flag with a countdown, which can be filled by either constructor or by the
 * setters.
 */
package com.app.model.protocol.bean;

import com.app.model.protocol.BaseProtocol;

public class BatchRing extends BaseProtocol {
    private boolean batch_ring;
    private int countdown;

    /**
     * Leaves batch_ring false and countdown 0 until they are set.
     */
    public BatchRing() {
    }

    public BatchRing(boolean batch_ring, int countdown) {
        this.batch_ring = batch_ring;
        this.countdown = countdown;
    }

    public int getCountdown() {
        return countdown;
    }

    public boolean isBatch_ring() {
        return batch_ring;
    }

    public void setBatch_ring(boolean batch_ring) {
        this.batch_ring = batch_ring;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
