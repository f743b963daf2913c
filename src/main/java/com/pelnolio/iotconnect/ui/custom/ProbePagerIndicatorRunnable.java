/*
 * Wraps one of four indicator updates as a Runnable so it can be run later, and each path receives
 * only the stored indicator. Kind 0 is the page-change callback, 1 setup after inflation, 2 an
 * update after measuring, and any other value an update after a page scroll.
 */
package com.pelnolio.iotconnect.ui.custom;

/**
 * Runnable that forwards to one of the pager indicator updates, chosen by {@code kind}.
 */
public final class ProbePagerIndicatorRunnable implements Runnable {

    public final int kind;
    public final ProbePagerIndicator indicator;

    public ProbePagerIndicatorRunnable(ProbePagerIndicator indicator, int kind) {
        this.kind = kind;
        this.indicator = indicator;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                ProbePagerIndicator$observePageChange$2.onPageChange(indicator);
                return;
            case 1:
                ProbePagerIndicator.setupAfterInflate(indicator);
                return;
            case 2:
                ProbePagerIndicator.updateAfterMeasure(indicator);
                return;
            default:
                ProbePagerIndicator.updateAfterPageScroll(indicator);
                return;
        }
    }
}
