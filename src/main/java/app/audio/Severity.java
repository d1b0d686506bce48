package app.audio;

/**
 * Level handed to StatusBanner through StatusJob's first constructor.
 */
public enum Severity {
	ERROR,
	WARNING,
	INFO,
	SUCCESS
}
