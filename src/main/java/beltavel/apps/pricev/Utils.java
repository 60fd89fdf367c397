package beltavel.apps.pricev;

/**
 * Helper that Security keeps one of; nothing calls into it yet.
 */
public class Utils {
}
