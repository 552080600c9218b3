/*
 * Declares a utility class that currently has no members.
 */
package ch.privotix.privotix.utils;

public class FileUtils {
}
