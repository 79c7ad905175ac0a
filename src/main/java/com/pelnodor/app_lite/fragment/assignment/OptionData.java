/*
 * One answer option: the label and image URL are fixed at creation, while the option key and
 * selected flag can change, so a list can mark the chosen option.
 */
package com.pelnodor.app_lite.fragment.assignment;

public class OptionData {
    private final String label;
    private final String imageUrl;
    /**
     * Null until setOptionKey is called; selected starts false.
     */
    private String optionKey;
    private boolean selected;

    public OptionData(String label, String imageUrl) {
        this.label = label;
        this.imageUrl = imageUrl;
    }

    public String getLabel() {
        return label;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getOptionKey() {
        return optionKey;
    }

    public void setOptionKey(String optionKey) {
        this.optionKey = optionKey;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
