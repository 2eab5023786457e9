/*
 * Loads one ResourceBundle at construction, through UTF8Control, and looks up strings in it by
 * key; the no-argument constructor uses DEFAULT_LANGUAGE as the base name.
 */
package tofu.i18n;

import java.util.Locale;
import java.util.ResourceBundle;

public class LanguageManager {
	
	public static final String PATH_LANGUAGE = "lang";
	private static final String DEFAULT_LANGUAGE = "vi_VN";
	
	private ResourceBundle resourceBundle;

	public LanguageManager() {
		this(DEFAULT_LANGUAGE);
	}
	
	public LanguageManager(String defaultLangFile) {
		resourceBundle = ResourceBundle.getBundle(defaultLangFile, new UTF8Control());
	}
	
	public LanguageManager(String langFile, Locale locale) {
		resourceBundle = ResourceBundle.getBundle(langFile, locale, new UTF8Control());
	}
	
	/**
	 * A missing key raises MissingResourceException.
	 */
	public String getString(String key) { return resourceBundle.getString(key); }
	
	public static void main(String[] args) {
	}
}
