// Stand-in for MaterialShowcaseView's IShowcaseListener (a tutorial-overlay library that is not
// served here): told when a showcase appears and when it is dismissed.
package uk.co.deanwild.materialshowcaseview;

public interface IShowcaseListener {

    void onShowcaseDisplayed(MaterialShowcaseView showcaseView);

    void onShowcaseDismissed(MaterialShowcaseView showcaseView);
}
