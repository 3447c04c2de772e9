// Stand-in for the Facebook Android SDK (AAR only): the content of a game request.
package com.facebook.share.model;

/**
 * Keeps only the data; the message set on the builder is dropped, unlike the SDK's content.
 */
public final class GameRequestContent {
    private final String data;

    private GameRequestContent(Builder builder) {
        this.data = builder.data;
    }

    public String getData() {
        return data;
    }

    public static class Builder {
        private String message;
        private String data;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
