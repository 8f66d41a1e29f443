// Stand-in for MaterialShowcaseView's ShowcaseConfig (a tutorial-overlay library that is not
// served here): settings a sequence applies to each of its items; only the delay is used.
package uk.co.deanwild.materialshowcaseview;

public class ShowcaseConfig {

    int delay;

    public ShowcaseConfig() {
    }

    /** Milliseconds to wait before each item of the sequence is shown. */
    public void setDelay(int delay) {
        this.delay = delay;
    }
}
