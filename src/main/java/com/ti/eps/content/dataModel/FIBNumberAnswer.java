package com.ti.eps.content.dataModel;

/**
 * A blank filled with a number: the number within its tolerance, or any value of a range.
 */
public class FIBNumberAnswer extends FIBAnswer {
    double number;
    double tolerance;
    /**
     * When isRange is true, rangeMin and rangeMax decide the answer; otherwise number and
     * tolerance do.
     */
    boolean isRange;
    double rangeMin;
    double rangeMax;

    public double getNumber() {
        return number;
    }

    public double getTolerance() {
        return tolerance;
    }

    public boolean getIsRange() {
        return isRange;
    }

    public double getRangeMin() {
        return rangeMin;
    }

    public double getRangeMax() {
        return rangeMax;
    }
}
