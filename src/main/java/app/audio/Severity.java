package app.audio;

/**
 * Level handed to MessageStatusIcon through StatusJob's first constructor.
 */
public enum Severity {
	ERROR,
	WARNING,
	INFO,
	SUCCESS
}
