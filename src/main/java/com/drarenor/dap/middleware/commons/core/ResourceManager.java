package com.drarenor.dap.middleware.commons.core;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Message bundles of the middleware, read as UTF-8 from the class path.
 */
public enum ResourceManager {
    I18N("i18n/dap-middleware.properties"),
    ;

    private final ResourceBundle bundle;

    ResourceManager(String resource) {
        // A UTF-8 Reader keeps non-Latin bundle text intact whatever the platform default charset
        // is.
        try (InputStream in = ResourceManager.class.getClassLoader().getResourceAsStream(resource)) {
            bundle = new PropertyResourceBundle(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Loading runs in the enum constructor, so a read failure surfaces when the enum class
            // initialises.
            throw new UncheckedIOException(e);
        }
    }

    /**
     * The bundle's text for the key, with {0}, {1}… filled from args.
     */
    public String getMessage(String key, Object... args) {
        // Throws MissingResourceException for an unknown key.
        return MessageFormat.format(bundle.getString(key), args);
    }
}
