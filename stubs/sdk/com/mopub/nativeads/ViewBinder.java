package com.mopub.nativeads;

/**
 * Stand-in for the MoPub SDK (not served by any registry): which views of a layout show a native
 * ad's parts.
 */
public class ViewBinder {

    final int layoutId;
    final int titleId;
    final int textId;
    final int iconImageId;
    final int daaIconImageId;
    final int callToActionId;

    private ViewBinder(Builder builder) {
        layoutId = builder.layoutId;
        titleId = builder.titleId;
        textId = builder.textId;
        iconImageId = builder.iconImageId;
        daaIconImageId = builder.daaIconImageId;
        callToActionId = builder.callToActionId;
    }

    /**
     * Unlike MoPub's builder, this one has no main image id and no extras, so such views cannot be
     * bound.
     */
    public static class Builder {
        private final int layoutId;
        private int titleId;
        private int textId;
        private int iconImageId;
        private int daaIconImageId;
        private int callToActionId;

        public Builder(int layoutId) {
            this.layoutId = layoutId;
        }

        public Builder titleId(int titleId) {
            this.titleId = titleId;
            return this;
        }

        public Builder textId(int textId) {
            this.textId = textId;
            return this;
        }

        public Builder iconImageId(int iconImageId) {
            this.iconImageId = iconImageId;
            return this;
        }

        public Builder daaIconImageId(int daaIconImageId) {
            this.daaIconImageId = daaIconImageId;
            return this;
        }

        public Builder callToActionId(int callToActionId) {
            this.callToActionId = callToActionId;
            return this;
        }

        public ViewBinder build() {
            return new ViewBinder(this);
        }
    }
}
