// Stand-in for the uk.co.deanwild.materialshowcaseview library, which no registry here serves.
// Written for this app from its own calls; it holds only what the app uses.
package uk.co.deanwild.materialshowcaseview;

/** Settings shared by the items of a {@link MaterialShowcaseSequence}. */
public class ShowcaseConfig {
    long delay;

    /** Time in ms to wait before each item of the sequence appears. */
    public void setDelay(long delay) {
        this.delay = delay;
    }
}
