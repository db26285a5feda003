/*
 * An in-meeting tip: its id (the tag it is shown under), a title and a message, either may be
 * missing.
 */
package com.belrozo.videobox.conference.viewmodel.model.ui;

import androidx.annotation.Nullable;

/**
 * The fields are final and set only by the private constructor from a Builder, so a tip's id,
 * title and message cannot change once built.
 */
public class NormalMessageTip {
    private final String id;
    private final String title;
    private final String message;

    /**
     * Copies the builder's values at build time, so setter calls on the same builder after build
     * do not change a tip already made.
     */
    private NormalMessageTip(Builder builder) {
        id = builder.id;
        title = builder.title;
        message = builder.message;
    }

    public String getId() {
        return id;
    }

    @Nullable
    public String getTitle() {
        return title;
    }

    @Nullable
    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final String id;
        private String title;
        private String message;

        public Builder(String id) {
            this.id = id;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        /**
         * Each setter returns the builder, so calls chain, as in new
         * Builder(id).setTitle(t).setMessage(m).build().
         */
        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public NormalMessageTip build() {
            return new NormalMessageTip(this);
        }
    }
}
