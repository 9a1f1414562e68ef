package com.ti.eps.content.dataModel;

/**
 * An entry of an ordering item; rank is its place in the correct order from 1, or 0 when the
 * document gives it none.
 */
public class OrderAnswer extends Answer {
    /**
     * Defaults to 0, so an entry the reader never ranks counts as unranked.
     */
    int rank;

    public int getRank() {
        return rank;
    }
}
