package com.dalmenia.betdroid_lib.pos;

/**
 * One page of a tutorial. A page counts as empty until any of its fields is set.
 */
public class TutorialData {

    private String mainText;
    private String imageUrl;
    private String title;
    private String relatedFeature;
    private boolean sliderGame;
    private boolean tutorialPageEmpty = true;

    public String getMainText() {
        return mainText;
    }

    public void setMainText(String mainText) {
        this.mainText = mainText;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRelatedFeature() {
        return relatedFeature;
    }

    public void setRelatedFeature(String relatedFeature) {
        this.relatedFeature = relatedFeature;
    }

    public boolean isSliderGame() {
        return sliderGame;
    }

    /**
     * The content flag arrives as text: "1" marks a slider-game page, anything else does not.
     */
    public void setSliderGame(String sliderGame) {
        this.sliderGame = "1".equals(sliderGame);
    }

    public boolean isTutorialPageEmpty() {
        return tutorialPageEmpty;
    }

    public void setTutorialPageEmpty(boolean tutorialPageEmpty) {
        this.tutorialPageEmpty = tutorialPageEmpty;
    }
}
