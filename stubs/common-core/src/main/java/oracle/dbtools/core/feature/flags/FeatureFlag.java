package oracle.dbtools.core.feature.flags;

/**
 * Stand-in for the host console's feature flags: a flag is on unless the JVM property
 * {@code feature.<parts joined by dots>} is set to false, e.g. {@code -Dfeature.ai.extension=false}.
 */
public final class FeatureFlag {
    private final String property;

    private FeatureFlag(String property) {
        this.property = property;
    }

    public static FeatureFlag of(String... parts) {
        return new FeatureFlag("feature." + String.join(".", parts));
    }

    public boolean isEnabled() {
        return !"false".equalsIgnoreCase(System.getProperty(property));
    }
}
