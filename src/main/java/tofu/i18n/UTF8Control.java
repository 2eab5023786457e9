/*
 * Loads a bundle's .properties file through a reader, so non-ASCII text in it is read as UTF-8.
 */
package tofu.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Locale;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

/**
 * Reads .properties bundles as UTF-8 instead of ISO-8859-1.
 */
public class UTF8Control extends ResourceBundle.Control {
	@Override
	public ResourceBundle newBundle(String baseName, Locale locale, String format, ClassLoader loader,
			boolean reload) throws IllegalAccessException, InstantiationException, IOException {
		String resourceName = toResourceName(toBundleName(baseName, locale), "properties");
		// For base name "messages" and Locale "vi", the file looked up is messages_vi.properties.
		InputStream stream = loader.getResourceAsStream(resourceName);
		if (stream == null)
			return null;
		try {
			return new PropertyResourceBundle(new InputStreamReader(stream, "UTF-8"));
		} finally {
			stream.close();
		}
	}
}
