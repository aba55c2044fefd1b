package com.brilalor.marketplace;

/**
 * Colors of the marketplace. A getter returns Integer.MAX_VALUE to keep the current color.
 */
public interface MarketplaceStyle {

    /**
     * So 0x7FFFFFFF, which equals Integer.MAX_VALUE, can never be set as a color.
     */
    public int getIndicatorBackgroundColor();

    public int getIndicatorStripColor();

    public int getTitleTextColor();

    public int getDescriptionTextColor();
}
