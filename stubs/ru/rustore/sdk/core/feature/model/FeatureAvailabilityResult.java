package ru.rustore.sdk.core.feature.model;

/**
 * Stand-in for the RuStore SDK's availability result (no registry serves the SDK).
 */
public abstract class FeatureAvailabilityResult {
    private FeatureAvailabilityResult() {}

    public static final class Available extends FeatureAvailabilityResult {
    }

    public static final class Unavailable extends FeatureAvailabilityResult {
        private final Throwable cause;

        public Unavailable(Throwable cause) {
            this.cause = cause;
        }

        public Throwable getCause() {
            return cause;
        }
    }
}
